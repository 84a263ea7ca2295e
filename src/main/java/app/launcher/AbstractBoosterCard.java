/*
 * Base for result cards that fill a fixed inflated layout with values chosen by subclasses. The
 * constructor inflates the layout into the card and looks up the title, summary, icon and
 * background views. It fills them through the abstract getters and sends a click anywhere on the
 * card to onCardClick. Every such card can close and reports a ten-second auto-close duration.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evernote.android.job.R;
import com.dalrolin.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

public abstract class AbstractBoosterCard extends BoostSceneCardBase {
    private TextView titleView;
    protected TextView summaryView;
    private ImageView iconView;
    private final CardView backgroundView;

    public AbstractBoosterCard(final Context context) {
        super(context);
        View.inflate(getContext(), 2131492959, this);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(2131296854);
        iconView = (ImageView) findViewById(R.id.icon);
        backgroundView = (CardView) findViewById(2131297990);

        // These getters run inside the superclass constructor, before a subclass's own field
        // initializers. Implementations must therefore return values without relying on subclass
        // instance fields.
        iconView.setImageResource(getIconResId());
        titleView.setText(getTitleTextResId());
        summaryView.setText(getSummaryTextResId());
        backgroundView.setBackgroundResource(getBgResId());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onCardClick();
            }
        });
    }

    protected abstract int getTitleTextResId();

    protected abstract int getSummaryTextResId();

    protected abstract int getIconResId();

    protected abstract int getBgResId();

    protected abstract void onCardClick();

    @Override
    public boolean canClose() {
        return true;
    }

    @Override
    public long getAutoCloseDuration() {
        return 10 * 1000;
    }
}
