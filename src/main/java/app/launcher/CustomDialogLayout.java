/*
 * Builds a dialog body entirely in code: a vertical LinearLayout, centred in this RelativeLayout,
 * stacks a title bar, a one-pixel divider, a content container, a second container and a button
 * bar, in that order. The title bar holds the title text plus a close button and an exit button,
 * both hidden at first; the bar holds a positive button on the right with the negative button
 * placed to its left. Public setters swap content views, toggle visibility and restyle these
 * children. Almost all setters dereference views created in initViews, so they rely on the
 * constructor having run it first.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialogLayout extends RelativeLayout {
    private View contentView;
    private View divider;
    private View secondContentView;

    private Context context;
    private Resources resources;

    private TextView closeButton;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleText;
    private Button titleExitButton;
    private RelativeLayout titleBar;

    private LinearLayout rootLayout;

    private RelativeLayout contentContainer;
    private RelativeLayout secondContainer;

    private RelativeLayout buttonBar;

    /**
     * The context is stored before initViews because initViews reads every dimension and drawable
     * through it.
     */
    public CustomDialogLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * A null view is ignored. A previous content view is removed first, so the container holds at
     * most one view set through here.
     */
    public void setContentView(View view) {
        if (view == null) {
            return;
        }

        if (contentView != null) {
            contentContainer.removeView(contentView);
        }

        contentView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentContainer.addView(contentView, params);
    }

    /**
     * Works like setContentView, but centres the view and also makes the second container visible,
     * since initViews starts it as GONE.
     */
    public void setSecondContentView(View view) {
        if (view == null) {
            return;
        }

        if (secondContentView != null) {
            secondContainer.removeView(secondContentView);
        }
        secondContentView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondContainer.setVisibility(VISIBLE);
        secondContainer.addView(secondContentView, params);
    }

    /**
     * Views are added to rootLayout in the order they should stack, so moving an addView call
     * reorders the dialog.
     */
    private void initViews() {
        resources = context.getResources();

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootLayout, rootParams);

        titleBar = new RelativeLayout(context);
        // The title padding is reused as the side padding of every section and as the divider's
        // side margins, which keeps all sections lined up.
        int titlePadding = resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_bar_padding);
        titleBar.setPadding(titlePadding, 0, titlePadding, 0);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.addView(titleBar, topParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_text_size));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(titleText, titleParams);

        // The close button stays GONE until setBtnCloseVisible(true); only setCloseButtonListener
        // gives it a click handler.
        closeButton = new TextView(context);
        closeButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(closeButton, closeParams);

        titleExitButton = new Button(context);
        // The exit button is square, with width and height both taken from one dimension.
        int LayoutSize = resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_exit_size);
        RelativeLayout.LayoutParams titleExitParams = new RelativeLayout.LayoutParams(LayoutSize, LayoutSize);
        titleExitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleExitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(titleExitButton, titleExitParams);
        titleExitButton.setVisibility(View.GONE);
        setTitleExitVisible(false);

        divider = new View(context);
        divider.setBackgroundDrawable(resources.getDrawable(AnimationResources.drawable.titlebar_divider));
        // The divider is exactly one pixel tall and spans the row, inset on both sides by the
        // title padding.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = titlePadding;
        dividerParams.rightMargin = titlePadding;
        rootLayout.addView(divider, dividerParams);

        // The same top margin separates the content container, the second container and the button
        // bar from whatever sits above each of them.
        int margin = resources.getDimensionPixelSize(AnimationResources.dimen.uma_padding_big);
        contentContainer = new RelativeLayout(context);
        contentContainer.setPadding(titlePadding, 0, titlePadding, 0);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = margin;
        rootLayout.addView(contentContainer, contentParams);

        secondContainer = new RelativeLayout(context);
        secondContainer.setPadding(titlePadding, 0, titlePadding, 0);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        secondParams.topMargin = margin;
        rootLayout.addView(secondContainer, secondParams);
        // Hidden until setSecondContentView supplies a view, so an empty second container takes no
        // space.
        secondContainer.setVisibility(GONE);

        int buttonHeightMin = resources.getDimensionPixelSize(AnimationResources.dimen.uma_dialog_btn_height_min);
        int buttonWidthMin = resources.getDimensionPixelSize(AnimationResources.dimen.uma_dialog_btn_width_min);
        int buttonPadding = resources.getDimensionPixelSize(AnimationResources.dimen.uma_padding);

        buttonBar = new RelativeLayout(context);
        // Only the button bar has bottom padding, giving the dialog its bottom inset.
        buttonBar.setPadding(titlePadding, 0, titlePadding, titlePadding);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_button_bar_height));
        bottomParams.topMargin = margin;
        rootLayout.addView(buttonBar, bottomParams);

        int buttonHeight = resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_button_height);
        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        // The positive button needs an id because the negative button's LEFT_OF rule refers to
        // that id.
        positiveButton.setId(AnimationResources.id.custom_dialog_last_btn);
        positiveButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        positiveButton.setMinHeight(buttonHeightMin);
        positiveButton.setSingleLine(true);
        positiveButton.setMinWidth(buttonWidthMin);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_text_size));

        negativeButton = new TextView(context);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setSingleLine(true);
        negativeButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        negativeButton.setMinHeight(buttonHeightMin);
        negativeButton.setMinWidth(buttonWidthMin);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(AnimationResources.dimen.custom_dlg_title_text_size));

        // Both buttons get a fixed height from a dimension, while their minimum width and height
        // set the smallest size a short label can shrink to.
        RelativeLayout.LayoutParams buttonParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        buttonParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonBar.addView(positiveButton, buttonParams1);

        RelativeLayout.LayoutParams buttonParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        buttonParams2.addRule(RelativeLayout.LEFT_OF, positiveButton.getId());
        buttonBar.addView(negativeButton, buttonParams2);
    }

    /**
     * Resolves the resource to a string and delegates to the CharSequence overload.
     */
    public void setTitle(int resId) {
        setTitle(resources.getString(resId));
    }

    public void setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleExitVisible(boolean visible) {
        if (titleExitButton != null) {
            titleExitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleExitClickListener(OnClickListener l) {
        titleExitButton.setOnClickListener(l);
    }

    public void setBtnCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButtonText(int resId) {
        setPositiveButtonText(resources.getString(resId));
    }

    public void setPositiveButtonText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setPositiveButtonVisible(boolean visible) {
        positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButtonListener(OnClickListener l) {
        positiveButton.setOnClickListener(l);
    }

    public void setCloseButtonListener(OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    public void setNegativeButtonVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNegativeButtonText(int resId) {
        setNegativeButtonText(context.getResources().getString(resId));
    }

    /**
     * Setting negative text also makes the button visible, which undoes an earlier
     * setNegativeButtonVisible(false); the Builder only calls this for non-null text.
     */
    public void setNegativeButtonText(CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setNegativeButtonListener(OnClickListener l) {
        negativeButton.setOnClickListener(l);
    }

    /**
     * The title bar and the divider are shown or hidden together, so hiding the title never leaves
     * a lone divider.
     */
    public void setTitleVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleBar.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    public void setButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        buttonBar.setVisibility(visibility);
    }

    public void setButtonBarBackgroundDrawable(Drawable drawable) {
        buttonBar.setBackgroundDrawable(drawable);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * The drawable replaces the button's background; passing null clears it.
     */
    public void setNegativeBackground(int textColor, Drawable drawable) {
        negativeButton.setBackgroundDrawable(drawable);
        negativeButton.setTextColor(textColor);
    }

    public void setPositiveBackground(int textColor, Drawable drawable) {
        positiveButton.setBackgroundDrawable(drawable);
        positiveButton.setTextColor(textColor);
    }

    public void setButtonDrawable(int res) {
        positiveButton.setBackgroundDrawable(resources.getDrawable(res));
        negativeButton.setBackgroundDrawable(resources.getDrawable(res));
    }

    /**
     * The argument is passed to getDrawable, so it must be a drawable resource id.
     */
    public void setDivider(int color) {
        divider.setBackgroundDrawable(resources.getDrawable(color));
    }

    /**
     * A null view is ignored. Otherwise every existing child of the title bar is removed,
     * including the title text and both title buttons, so later setTitle or exit-button calls
     * change views that are no longer displayed.
     */
    public void setTitleView(View view) {
        if (view == null) {
            return;
        }

        titleBar.removeAllViews();
        // The height change uses the layout params that initViews assigned when it added the title
        // bar.
        titleBar.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        // A view that arrives without RelativeLayout params gets wrap-content params so the
        // RelativeLayout can place it.
        if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        titleBar.addView(view);
    }
}
