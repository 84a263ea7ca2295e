/*
 * Shows the personalized ad recommendation screen: onCreate inflates its layout, then initViews
 * titles the toolbar and shows a font-icon back arrow that reports clicks to this activity.
 * onClick finishes the activity only for the arrow's id and ignores other views.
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

public class UserPersonalizedAdRecommendationActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personalized_ad_recommendation);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(R.string.user_personalized_ad_recommendation_title);

        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);
        // Called after the click listener is set, so touches the delegate forwards from the
        // widened area also reach onClick.
        expandTouchArea(back);
    }

    private void expandTouchArea(final View expandedView) {
        final Rect area = new Rect();
        // Rect() starts at zero on each side, giving an area of left -100, top -100, right 200,
        // bottom 200 in the parent's coordinates.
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
