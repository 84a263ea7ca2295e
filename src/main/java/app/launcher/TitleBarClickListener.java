package app.launcher;

import android.view.View;

import com.lorvovia.org.widget.TitleBarView;

/**
 * A title bar listener for cards that act on the bar's right-hand action (image or text) only:
 * both reach onTitleBarClick, the other parts of the bar do nothing.
 */
public abstract class TitleBarClickListener implements TitleBarView.OnTitleBarClickListener {

    public void onTitleBarClick(View view) {
    }

    @Override
    public void onLayoutClick(View v) {
    }

    @Override
    public void onLeftImageClick(View v) {
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightImageClick(View v) {
        onTitleBarClick(v);
    }

    @Override
    public void onRightTextClick(View v) {
        onTitleBarClick(v);
    }
}
