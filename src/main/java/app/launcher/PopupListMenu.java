/*
 * Shows the entries of a string-array resource as a popup list placed over an anchor view, with
 * the selected entry highlighted. The constructor builds the list and adapter once. show() moves
 * the highlight, creates the PopupWindow on its first call and reuses it afterwards. Item clicks
 * go straight to the caller's listener, so apart from outside touches the popup closes only
 * through dismiss().
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class PopupListMenu {

    private Context context;

    private PopupWindow popupWindow;
    private PopupAdapter adapter;
    private ListView listView;
    private View contentView;

    public PopupListMenu(Context context, int choiceValuesArrayRes, int selectedIndex, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_list_menu, null);
        this.listView = (ListView) contentView.findViewById(R.id.list_view);
        this.adapter = new PopupAdapter(this.context, choiceValuesArrayRes);
        this.adapter.setSelected(selectedIndex);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(onItemClickListener);
        // Requests a redraw on the next turn of the message loop, after construction has finished.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.invalidate();
            }
        });
    }

    /**
     * choiceIndex replaces the selection given to the constructor. notifyDataSetChanged makes
     * visible rows bind again so the accent colour moves to the new row.
     */
    public void show(View anchorView, int choiceIndex) {
        adapter.setSelected(choiceIndex);
        adapter.notifyDataSetChanged();
        if (popupWindow == null) {
            // The final argument makes the popup focusable so it receives key events such as back.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background is required on older platform versions for touches outside the
            // popup to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        // Places the popup's top-left corner at the anchor's top-left in window coordinates, so it
        // covers the anchor rather than opening below it.
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, loc[0], loc[1]);
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * A non-static inner class, so getView can use the outer class's context for colours.
     */
    class PopupAdapter extends BaseAdapter {

        private List<CharSequence> items;
        private int selected;
        private LayoutInflater inflater;

        public PopupAdapter(Context context, int choiceValueArray) {
            // Arrays.asList returns a fixed-size list backed by the resource array.
            CharSequence[] csa = context.getResources().getTextArray(choiceValueArray);
            items = Arrays.asList(csa);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * No bounds check is made; an index outside the list, such as -1, highlights no row.
         */
        public void setSelected(int s) {
            this.selected = s;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {
            View vw = convertView;
            if (vw == null) {
                vw = inflater.inflate(R.layout.popup_list_menu_item, parent, false);
            }

            CharSequence item = items.get(positon);
            TextView textView = (TextView) vw.findViewById(R.id.text);
            textView.setText(item);
            // Recycled rows are recoloured on every bind, so a previous highlight does not remain:
            // the selected row gets the accent colour and every other row gets grey.
            textView.setTextColor(context.getResources().getColor(positon == selected ? R.color.accent : R.color.grey));

            return vw;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each item's id is its position.
            return position;
        }
    }

}
