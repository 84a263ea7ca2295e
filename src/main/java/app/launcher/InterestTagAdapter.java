/*
 * Turns a list of ChannelItem objects into tag views for a FlowLayout. The list is passed to
 * TagFlowAdapter and also kept here: getCount reports its size, and getView inflates one tag view
 * per position and logs a show event.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.lorvovia.widget.FlowLayout;

import java.util.List;

public class InterestTagAdapter extends TagFlowAdapter {
    private Context context;
    private List<ChannelItem> channels;
    public InterestTagAdapter(Context context,List<ChannelItem> items) {
        super(items);
        this.context = context;
        this.channels = items;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        View view = LayoutInflater.from(context).inflate(2131493224,parent,false);
        TextView textView = view.findViewById(2131297521);
        if (channels != null) {
            // A null item or empty text leaves the label with whatever text the inflated layout
            // already holds.
            if (channels.get(position) != null && !TextUtils.isEmpty(channels.get(position).getText())) {
                textView.setText(channels.get(position).getText());
            }
        }
        FeedStatsReporter.reportShow("news_card_interest","interest","spread_screen","news_card",null);
        return view;
    }
}
