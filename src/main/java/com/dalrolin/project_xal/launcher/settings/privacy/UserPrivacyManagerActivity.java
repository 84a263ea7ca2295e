/*
 * Shows a privacy screen with a header back arrow and two summary entries; tapping an entry opens
 * the link held in the same string resource shown as its summary. onClick handles only the back
 * arrow, which finishes the activity. expandTouchArea waits for layout and then enlarges the
 * arrow's tap area through a TouchDelegate on its parent.
 */
package com.dalrolin.project_xal.launcher.settings.privacy;

import androidx.appcompat.R;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wx.widget.ListItem;

import app.launcher.IconFontText;
import app.launcher.LinkUtils;
import app.launcher.ListItemFactory;

public class UserPrivacyManagerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131493429);
        ViewGroup container = (ViewGroup)findViewById(2131298327);
        setupHeader();
        // Each entry's summary string id, 2131756783 or 2131756792, is the same id its click
        // handler opens as a URL, so the shown text and the opened link always match.
        addItemGroup(container,
			ListItemFactory.createSummaryItem(this).withTitle(2131756784).withSummary(2131756783).withClickListener(this::onPolicyClick),
			ListItemFactory.createSummaryItem(this).withTitle(2131756793).withSummary(2131756792).withClickListener(this::onTermsClick)
        );
    }

    private void onPolicyClick(View view)
    {
		LinkUtils.openUrl(this, getResources().getString(2131756783));
	} 
 	private void onTermsClick(View view)
    {
		LinkUtils.openUrl(this, getResources().getString(2131756792));
    }
	private void addItemGroup(ViewGroup container, ListItem... items)
    {
        ListItemFactory.addItems(container, 0.500f, 0.500f, 0, 0, items);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back arrow id set up in setupHeader is handled; any other view id is ignored.
        switch (view.getId())
        {
            case 2131296321:
                finish();
                break;
        }
    }

    private void setupHeader()
    {
        TextView tv = (TextView) findViewById(2131297943);
        tv.setText(2131756789);
        ImageView iv = (ImageView) findViewById(2131296321);
        iv.setVisibility(View.VISIBLE);
        Drawable arrow = IconFontText.createIcon(2131755832, R.string.abc_font_family_display_1_material);
        iv.setImageDrawable(arrow);
        iv.setOnClickListener(this);
        // The arrow is made visible and given this activity as its listener before its touch area
        // is widened.
        expandTouchArea(iv);
    }

    private void expandTouchArea(View view)
    {
        final int offset = 100;
        final ViewGroup parent = (ViewGroup) view.getParent();
        // Posted so the hit rect is read after layout; before layout getHitRect would return empty
        // bounds.
        parent.post(() -> {
            Rect r = new Rect();
            view.getHitRect(r);
            // Grows the rect by 100 px up and left and by 200 px right and down; for example a hit
            // rect (10,10,60,60) becomes (-90,-90,260,260). Setting the delegate replaces any
            // earlier one on the parent.
            r.top -= offset;
            r.left -= offset;
            r.right += offset * 2;
            r.bottom += offset * 2;
            TouchDelegate delegate = new TouchDelegate(r, view);
            parent.setTouchDelegate(delegate);
        });
    }
}
