/*
 * Shows the personalized content recommendation screen, with a light status bar on API 23 and
 * later. onCreate applies that flag before inflating the layout, then initViews titles the toolbar
 * and shows a font-icon back arrow; its clicks reach onClick, which finishes the activity.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize;

import androidx.appcompat.R;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.IconFontText;

public class UserPersonalizedContentRecommendationActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag was added in API 23, hence the check for above 22; setting it
        // alone replaces whatever system UI flags the decor view held.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_user_personalized_content_recommendation);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(R.string.user_personalized_content_recommendation_title);

        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);
        expandTouchArea(back);
    }

    private void expandTouchArea(final View expandedView) {
        final Rect area = new Rect();
        // From a zeroed Rect the area becomes (-100, -100, 200, 200). The parent must be a
        // ViewGroup for the cast below, and it holds one touch delegate, so this replaces any it
        // had.
        area.top -= 100;
        area.left -= 100;
        area.right += 200;
        area.bottom += 200;

        ((ViewGroup) expandedView.getParent()).setTouchDelegate(new TouchDelegate(area, expandedView));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_arrow:
                finish();
                break;

            default:
                break;
        }
    }
}
