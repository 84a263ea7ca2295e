/*
 * Row view for one popup shortcut, styled entirely in code and filled by DeepShortcutsContainer
 * through one of two bind methods. bindItemShortcut shows a ShortcutItem's long label when it fits
 * the row and its short label otherwise, with the icon forced to a square size. bindSystemShortcut
 * shows a system action's label with its icon at intrinsic size. Both make the Launcher the click
 * listener and store the bound info object as the view tag.
 */
package com.dalrolin.xallauncher.deepshortcuts_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolin.xallauncher.Launcher;

import app.launcher.FeatureFlags2;

@SuppressLint("AppCompatCustomView")
public class DeepShortcutView extends TextView {

    /**
     * Edge length of the square bounds applied to item shortcut icons.
     */
    private int mIconSize;
    /**
     * Only assigned when the constructor builds default layout params; otherwise it stays 0.
     */
    private int mDefaultHeight;

    public DeepShortcutView(Context context) {
        this(context, null);
    }

    public DeepShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeepShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        setTextColor(resources.getColor(2131099886));
        // The single-argument setTextSize is in scaled pixels, so this is 14sp.
        setTextSize(14);
        setSingleLine(true);
        setBackground(resources.getDrawable(2131231115));
        setGravity(Gravity.CENTER_VERTICAL);

        int padding = resources.getDimensionPixelSize(2131165418);

        mIconSize = resources.getDimensionPixelSize(2131165419);
        int paddingH = resources.getDimensionPixelSize(2131165422);

        // Padding is horizontal only; vertical placement comes from the CENTER_VERTICAL gravity.
        setPadding(paddingH, 0, paddingH, 0);
        setCompoundDrawablePadding(padding);

        // A view built in code has no parent yet, so its layout params are normally null and a
        // default width and height from dimensions are created here; the height is also stored in
        // mDefaultHeight.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    resources.getDimensionPixelSize(2131165323),
                    mDefaultHeight = resources.getDimensionPixelSize(2131165322));
        }
        setLayoutParams(lp);
    }

    void bindItemShortcut(DeepShortcutsContainer.ItemShortcutInfo shortcutInfo) {
        CharSequence fullLabel = shortcutInfo.item.getLongLabel();
        CharSequence label = shortcutInfo.item.getShortLabel();
        Drawable icon = shortcutInfo.item.getIcon();

        // Total padding includes the compound drawable and its padding. Example: width 400 with
        // total paddings 40 and 100 leaves 260, so a long label measuring 300px falls back to the
        // short label. If the view is not laid out yet, getWidth() is 0, this is negative, and the
        // short label is always chosen.
        int availableTextWidth =
                getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();

        boolean useFullLabel = !TextUtils.isEmpty(fullLabel) &&
                getPaint().measureText(fullLabel.toString()) <= availableTextWidth;

        setText(useFullLabel ? fullLabel : label);

        // setCompoundDrawables uses the drawable's current bounds, so they are set to the icon
        // size first.
        icon.setBounds(0, 0, mIconSize, mIconSize);

        // The relative variant places the icon at the start edge, so it moves to the right in RTL;
        // the other variant always puts it on the left.
        if (FeatureFlags2.SUPPORTS_RELATIVE_DRAWABLES) {
            setCompoundDrawablesRelative(icon, null, null, null);
        } else {
            setCompoundDrawables(icon, null, null, null);
        }

        Launcher launcher = Launcher.getLauncher(getContext());
        setOnClickListener(launcher);

        setTag(shortcutInfo);
    }

    void bindSystemShortcut(DeepShortcutsContainer.SystemShortcutInfo shortcutInfo) {
        setText(shortcutInfo.getLabel());

        if (FeatureFlags2.SUPPORTS_RELATIVE_DRAWABLES) {
            // Unlike item shortcuts, the icon is sized from the drawable's own intrinsic bounds.
            setCompoundDrawablesRelativeWithIntrinsicBounds(shortcutInfo.getIconDrawable(), null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(shortcutInfo.getIconDrawable(), null, null, null);
        }

        Launcher launcher = Launcher.getLauncher(getContext());
        setOnClickListener(launcher);

        setTag(shortcutInfo);
    }

}
