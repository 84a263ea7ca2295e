/*
 * Backs the RecyclerView of the SMS contact picker: a ShareRecord with a null phone number is a
 * header row showing its index key, and any other record is a contact row. A record's enabled flag
 * holds its check state, so getSelectedContacts reads the choices straight from the list, and
 * getPositionForIndex finds the row of a group's index key.
 */
package app.launcher;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS contact picker's list: group headers (records without a number) and contacts, each
 * contact with a check box; a tap on the row toggles it.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTACT = 1;

    private List<ShareRecord> contacts = new ArrayList<>();

    public void setContacts(List<ShareRecord> contacts) {
        // Null becomes an empty list; the list is held by reference, and nothing is notified here,
        // so the caller must refresh the adapter.
        this.contacts = contacts == null ? new ArrayList<ShareRecord>() : contacts;
    }

    public List<ShareRecord> getSelectedContacts() {
        List<ShareRecord> selected = new ArrayList<>();
        for (ShareRecord contact : contacts) {
            if (contact.phoneNumber != null && contact.enabled) {
                selected.add(contact);
            }
        }
        return selected;
    }

    /** The position of the group's header, or -1. */
    public int getPositionForIndex(String index) {
        for (int i = 0; i < contacts.size(); i++) {
            // Returns the first row whose indexKey matches; TextUtils.equals also treats two nulls
            // as equal.
            if (TextUtils.equals(contacts.get(i).indexKey, index)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).phoneNumber == null ? TYPE_HEADER : TYPE_CONTACT;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_HEADER ? R.layout.layout_sms_pinyin_item : R.layout.layout_sms_contact_item;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShareRecord record = contacts.get(position);
        View view = holder.itemView;
        if (record.phoneNumber == null) {
            ((TextView) view.findViewById(R.id.tv_pinyin)).setText(record.indexKey);
            return;
        }
        ((TextView) view.findViewById(R.id.tv_sms_name)).setText(record.title);
        ((TextView) view.findViewById(R.id.tv_sms_number)).setText(record.phoneNumber);
        final CheckBox checkBox = view.findViewById(R.id.cb_sms_select);
        // The listener is cleared before setChecked so that a recycled holder's old listener does
        // not write this state into the record it was bound to before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(record.enabled);
        checkBox.setOnCheckedChangeListener((button, checked) -> record.enabled = checked);
        // A tap anywhere on the row flips the box, and the box's listener then stores the new
        // state in the record.
        view.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
