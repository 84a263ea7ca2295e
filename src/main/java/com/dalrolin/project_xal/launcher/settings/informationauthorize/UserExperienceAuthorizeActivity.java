/*
 * Shows the user experience screen, with a light status bar where the platform supports it.
 * onCreate sets that flag, inflates the layout and calls initViews, which titles the toolbar and
 * shows a font-icon back arrow; onClick finishes the activity when that arrow is tapped.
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

public class UserExperienceAuthorizeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so this check skips it on 22 and
        // below; passing only this flag also clears any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_user_experience_authorize);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(R.string.user_experience_title);

        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);
        expandTouchArea(back);
    }

    private void expandTouchArea(final View expandedView) {
        final Rect area = new Rect();
        // Rect() starts at zero, so the delegate area becomes (-100, -100, 200, 200) in the
        // parent's coordinates, and any touch there is sent to the arrow.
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
