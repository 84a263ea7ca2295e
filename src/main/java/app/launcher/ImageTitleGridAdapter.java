/*
 * Feeds a list of GridItem objects to a grid view, one cell per item, and inflates a child layout
 * holding a round-rect icon and a title. A new cell keeps its views in a ViewHolder stored as the
 * view tag, so a recycled cell skips the view lookups. The style given at construction can add a
 * photo type and a shadow to every icon.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovia.org.view.RoundRectImageView;

import java.util.List;

public class ImageTitleGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<GridItem> items;

    private int style;

    public ImageTitleGridAdapter(Context context, List<GridItem> items, int style) {
        this.items = items;
        this.style = style;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflating with a null parent ignores the layout's root parameters. The holder is created
        // only here and is reused each time the grid passes back a recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_layout_child_view, null);

            holder = new ViewHolder();

            holder.icon = (RoundRectImageView) convertView.findViewById(R.id.child_view_icon);
            holder.title = (TextView) convertView.findViewById(R.id.child_view_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GridItem item = items.get(position);

        if (item != null) {
            if (item.getIcon() != null) {
                holder.icon.setIcon(item.getIcon());
            }
            // Only style 2 changes the icon's look; with any other style the icon keeps the look
            // the layout defines.
            if (style == 2) {
                holder.icon.setPhotoType(2);
                holder.icon.setNeedShadowEffect(true);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.title.setText(item.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setText("");
            }

        }

        return convertView;
    }

    class ViewHolder {
        RoundRectImageView icon;
        TextView title;
    }
}
