/*
 * Holds the circular indeterminate progress bar of a loading row, looked up once when the holder
 * is built.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import com.velsania.incubator.cards.widget.ProgressBarCircularIndeterminate;

public class LoadingHolder extends BaseViewHolder{
    public ProgressBarCircularIndeterminate progressBar;
    public LoadingHolder(View view, Context context) {
        super(view, context);
        progressBar = (ProgressBarCircularIndeterminate)view.findViewById(FeedResourceIds.ViewIds.progress_bar_pbci);
    }
}
