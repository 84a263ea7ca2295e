/*
 * Footer presenter that shows load-more progress. onViewCreated finds the tip text and the
 * progress bar and makes the whole view clickable. setState maps states 0 to 3 to a message and a
 * progress-bar visibility. A click calls retry on the base class, which resumes the loader.
 */
package app.launcher;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooterHolder extends BaseLoadMoreViewHolder implements View.OnClickListener {
    private TextView tipView;
    private ProgressBar progressBar;

    @Override
    public void setState(int state) {
        // Until onViewCreated has run, the views are missing and state changes are dropped.
        if (tipView == null) {
            return;
        }
        switch (state) {
            // State 0 changes only the text and leaves the progress bar's visibility as it was.
            case 0:
                tipView.setText(R.string.af_load_more);
                break;
            case 1:
                tipView.setText(R.string.af_loading);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                tipView.setText(R.string.af_load_fail);
                progressBar.setVisibility(View.GONE);
                break;
            case 3:
                tipView.setText(R.string.af_no_more_data);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException("Illegal state: " + state);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cardlist_load_more_view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tipView = view.findViewById(R.id.tip);
        progressBar = view.findViewById(R.id.progress_bar);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        retry();
    }

    /**
     * Binds nothing: the footer's look comes only from setState.
     */
    @Override
    public void bindData(CardModel model, int position) {
    }
}
