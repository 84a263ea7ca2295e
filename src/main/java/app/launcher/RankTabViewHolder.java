/*
 * Renders one rank tab: the title, plus a bottom line and bold text when the tab is selected.
 * Colours come from setColors and the minimum width from the adapter, and clicks report the tab
 * index to TabSelectListener.
 */
package app.launcher;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ralmeno.hotwordrank.model.RankTab;

public class RankTabViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    private TextView titleView;
    private View bottomLine;

    private int normalColor = Integer.MAX_VALUE;
    private int selectedColor = -1;

    public RankTabViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.search_rank_tab_layout);
        titleView = itemView.findViewById(R.id.search_rank_tab_title);
        bottomLine = itemView.findViewById(R.id.search_rank_tab_bottom_line);
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void bindItem(RankTab item, TabSelectListener listener, int index, int viewWidth) {
        // Both the layout and the underline get the same minimum width, so the line spans the
        // whole tab.
        layout.setMinimumWidth(viewWidth);
        bottomLine.setMinimumWidth(viewWidth);
        // A null item keeps the previous title and styling, but still gets the new width and click
        // handler.
        if (item != null) {
            titleView.setText(item.title);
            if (item.selected) {
                titleView.setTextColor(selectedColor);
                bottomLine.setBackgroundColor(selectedColor);
                bottomLine.setVisibility(View.VISIBLE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                titleView.setTextColor(normalColor);
                // The line is hidden when unselected, so its background colour matters only in the
                // selected state.
                bottomLine.setVisibility(View.GONE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // With a null listener, any click handler from an earlier bind stays attached.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTabSelected(index);
                }
            });
        }
    }

}
