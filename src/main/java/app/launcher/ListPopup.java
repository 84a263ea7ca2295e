/*
 * Shows a string-array resource as a list in a PopupWindow just below an anchor and flush with the
 * right side of the screen, drawing the selected row in another color. The constructor inflates
 * the content and adapter once. show updates the selection, refreshes the rows, and creates the
 * PopupWindow on its first call and reuses it after that. Row clicks go to the caller's listener;
 * this class doesn't dismiss on a click, so the caller must call dismiss.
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

import com.dalrolin.project_xal.launcher.R;

import java.util.Arrays;
import java.util.List;

/**
 * 列表弹窗组件
 *
 * <p>提供列表选项菜单的弹窗UI。主要功能：
 * <ul>
 *   <li>列表显示：显示可选择的列表项</li>
 *   <li>选中状态：标记当前选中的选项</li>
 *   <li>颜色适配：根据是否选中设置颜色</li>
 * </ul>
 */
public class ListPopup {
    private Context context;
    private ListView listView;
    private View contentView;
    private PopupWindow popupWindow;
    private OptionAdapter adapter;

    public ListPopup(Context context, int arrayResourceId, int selectedIndex, AdapterView.OnItemClickListener mOnItemClickListener) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.option_list_popup, null);
        listView = contentView.findViewById(R.id.list_popup);
        adapter = new OptionAdapter(this.context, arrayResourceId);
        // This initial index is replaced by the one passed to each show call.
        adapter.setSelectedIndex(selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
    }

    public void show(View anchorView, int selectedIndex) {
        adapter.setSelectedIndex(selectedIndex);
        // Redrawing the rows makes the highlight follow the new index.
        adapter.notifyDataSetChanged();
        if (popupWindow == null) {
            // Focusable plus outside-touchable with a background drawable lets a tap outside, or
            // back, dismiss the popup.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // 显示在锚点下方 4dp 处，靠右对齐
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        // Example: an anchor whose top is at y 200 px, 48 px tall, at density 3: 200 + 48 + 12 =
        // 260.
        int y = loc[1] + anchorView.getHeight() + DensityUtils.dp2px(anchorView.getContext(), 4.0F);
        // RIGHT|TOP with x 0 places the popup against the right edge, with y measured from the
        // top.
        popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    class OptionAdapter extends BaseAdapter {
        private List<CharSequence> strings;
        private int selectedIndex;
        private LayoutInflater inflater;

        public OptionAdapter(Context context, int arrayResourceId) {
            // Arrays.asList gives a fixed-size list backed by the resource array.
            strings = Arrays.asList(context.getResources().getTextArray(arrayResourceId));

            // Cache the LayoutInflate to avoid asking for a new one
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.applock_adapter_option_list_item, parent, false);
            }
            CharSequence item = strings.get(position);
            // The cast requires the item layout's root view to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(item);
            // Only the row whose position equals selectedIndex is highlighted; an index such as -1
            // highlights none.
            textView.setTextColor(context.getResources().getColor(position == selectedIndex ? R.color.text_dark_lc : R.color.text_default));
            return convertView;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

    }
}
