/*
 * ListView adapter that shows one row per ProcessRunningInfo, with an app icon, a label, and
 * either a memory size or an ignored label. Rows use the view-holder pattern, so findViewById runs
 * only when a row is first inflated. hideIcon switches the title colour to white and hides the
 * memory text.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter {
    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
        public ImageView badge;
        public TextView memoryText;

        public ViewHolder() {
            super();
        }
    }

    private Context context;
    private boolean hideIcon;
    private LayoutInflater inflater;
    private List<ProcessRunningInfo> processes;
    /**
     * When false, the memory text is hidden on every row; defaults to true.
     */
    private boolean showMemory = true;
    private String ignoredText;
    private int titleColor;
    private int summaryColor;


    public ProcessListAdapter(Context context, List<ProcessRunningInfo> processes, boolean hideIcon) {
        super();
        this.context = context;
        this.processes = processes;
        this.hideIcon = hideIcon;

        this.inflater = (LayoutInflater)SystemServices.getSystemService(context, "layout_inflater");
        // The title colour is white when hideIcon is set and the preference title colour
        // otherwise; ignored rows always use the summary colour.
        ProcessListAdapter.this.titleColor = (!hideIcon ? context.getResources().getColor(ResIds.color.cc_preference_title) : context.getResources().getColor(android.R.color.white));
        ProcessListAdapter.this.ignoredText = context.getResources().getString(ResIds.string.cc_boost_ignored);
        this.summaryColor = context.getResources().getColor(ResIds.color.cc_preference_summary);
    }

    @Override
    public int getCount() {
        return this.processes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return ((long)position);
    }

    public void setShowMemory(boolean showMem) {
        this.showMemory = showMem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated without a parent and its child views are cached in a ViewHolder
        // tag; a recycled row reuses that holder.
        if(convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(ResIds.layout.layout_cpu_cooler_scan_list_item, null);
            holder.icon = (ImageView)view.findViewById(ResIds.id.icon);
            holder.label = (TextView)view.findViewById(ResIds.id.label);
            holder.memoryText = (TextView)view.findViewById(ResIds.id.use_memory);
            holder.badge = (ImageView)view.findViewById(ResIds.id.bw_white);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        ProcessRunningInfo info = this.processes.get(position);
        // A null entry leaves the row's views as inflated or as last bound.
        if(info != null) {
            holder.label.setText(info.getLabel(this.context));
            if(this.showMemory) {
                // INVISIBLE keeps the row's layout. hideIcon hides the text even when
                // memory display is on.
                holder.memoryText.setVisibility((!this.hideIcon ? View.VISIBLE : View.INVISIBLE));
            }
            else {
                holder.memoryText.setVisibility(View.INVISIBLE);
            }

            // When the process has no icon of its own, the provider looks one up by package name.
            Drawable icon = info.getIcon(null);
            if(icon == null) {
                holder.icon.setImageDrawable(CpuTempConfig.getProvider().getAppIcon(this.context, info.packageName));
            }
            else {
                holder.icon.setImageDrawable(icon);
            }

            // Ignored processes are shown dimmed
            if(info.mBwType == 103) {
                // Alpha 50 out of 255 dims the icon to about a fifth of full opacity; normal rows
                // use 250.
                this.setIconAlpha(holder.icon, 50);
                holder.label.setTextColor(this.summaryColor);
                holder.memoryText.setText(this.ignoredText);
            }
            else {
                // Normal rows show the formatted memory use, and the text is set even when
                // showMemory or hideIcon has hidden it.
                holder.label.setTextColor(this.titleColor);
                this.setIconAlpha(holder.icon, 250);
                holder.memoryText.setText(SizeFormatter.formatSize(info.useMemory*1024));
            }
        }

        return view;
    }

    /**
     * Both calls take 0 to 255; setImageAlpha exists from API 16, and older versions fall back to
     * the deprecated ImageView.setAlpha(int).
     */
    public void setIconAlpha(ImageView imageView, int alpha) {
        if(Build.VERSION.SDK_INT >= 16) {
            imageView.setImageAlpha(alpha);
        }
        else {
            imageView.setAlpha(alpha);
        }
    }
}
