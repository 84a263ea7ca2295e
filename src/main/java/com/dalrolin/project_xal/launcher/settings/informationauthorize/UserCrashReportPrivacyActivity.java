/*
 * Shows the crash report privacy screen: onCreate inflates the layout, then initViews titles the
 * toolbar and shows a font-icon back arrow whose clicks come to onClick, which finishes the
 * activity. A touch delegate on the arrow's parent widens the area that sends touches to it.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize;

import androidx.appcompat.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.IconFontText;

public class UserCrashReportPrivacyActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_crash_report_privacy);
        // Must follow setContentView, because the toolbar views it looks up exist only once the
        // layout is inflated.
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(R.string.user_crash_report_privacy_title);

        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);
        expandTouchArea(back);
    }

    private void expandTouchArea(final View expandedView) {
        final Rect area = new Rect();
        // The new Rect starts at zero on every side, so the area becomes left -100, top -100,
        // right 200, bottom 200 in the parent's coordinates, and touches there go to the arrow.
        area.top -= 100;
        area.left -= 100;
        area.right += 200;
        area.bottom += 200;

        ((ViewGroup)expandedView.getParent()).setTouchDelegate(new TouchDelegate(area, expandedView));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_arrow :
                finish();
                break;

            default:
                break;
        }

    }
}
