/*
 * Bottom-anchored dialog listing a contact's phone numbers. Picking one dials it (action 0) or
 * opens an SMS to it (action 1), then dismisses the dialog. Layout and views are set up in the
 * constructor, so showNumbers can be called right after construction; the close image also
 * dismisses.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ContactNumberDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private ListView listView;
	private Dialog dialog;
	
	public ContactNumberDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setupWindow();
		// Holds this same instance so the inner adapter and the click handler can dismiss it.
		dialog = this;
	}
	
	private void setupWindow() {
		setContentView(R.layout.contact_number_dialog);
		Window window = getWindow();
        window.setWindowAnimations(R.style.popup_custom_dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
		bindViews();
	}
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.listview);
		ImageView closeBtn = (ImageView) findViewById(R.id.dialog_close);
		closeBtn.setOnClickListener(this);
	}
	
	/**
	 * Returns false and leaves the list as it was when numbers is null or empty or the list view
	 * was not found. Otherwise it installs a new adapter that also handles item clicks. It does
	 * not call show.
	 */
	public final boolean showNumbers(List<String> numbers, int actionType) {
		if (numbers == null || numbers.size() == 0 || listView == null) {
			return false;
		}
		NumberAdapter adapter = new NumberAdapter(numbers, actionType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		return true;
	}

	/**
	 * Uses the given list directly; rows inflate search_contact_number_item and keep its name text
	 * view in a NumberViewHolder.
	 */
	class NumberAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		
		private List<String> numbers;
		private int actionType;
		NumberAdapter(List<String> numbers, int actionType) {
			synchronized (numbers) {
				this.numbers = numbers;
				this.actionType = actionType;
			}
		}
	
		@Override
		public int getCount() {
			synchronized (numbers) {
				if (numbers == null || numbers.size() == 0) {
					return 0;
				}
				return numbers.size();
			}
		}
		
		public String getNumber(int position) {
			 return numbers.get(position);
		}
		
		@Override
		public Object getItem(int position) {
			return getNumber(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NumberViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_contact_number_item, parent, false);
				holder = new NumberViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (NumberViewHolder) convertView.getTag();
			}
			if (numbers != null) {
				String number = numbers.get(position);
				holder.text.setText(number);
			}
			return convertView;
		}
		
		/**
		 * An actionType other than 0 or 1 does nothing with the number but still dismisses the
		 * dialog.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (numbers != null) {
				String number = numbers.get(position);
				switch (actionType) {
				case 0: 
					ContactUtils.dial(context, number);
					break;
				case 1:
					ContactUtils.sendSms(context, number, "");
					break;
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_close) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

}
