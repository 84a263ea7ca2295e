/*
 * Settings screen that previews and edits desktop icon size, label color, label line count and
 * icon reshaping on a non-scrolling grid of sample icons. initPreview must run before initViews,
 * because initViews uses what it sets up. It picks the narrower of layout contexts -100 and -101
 * as the preview and derives the icon-size range and the seek bar's starting position. Edits are
 * written straight into the shared IconLayout objects held by IconLayoutManager and copied into
 * the other context types. They are also persisted through LauncherSettings and announced with
 * EventBus CodeEvents, and visible ChessViews are rebuilt or invalidated after each change.
 */
package com.dalrolin.project_xal.launcher.settings;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.R;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.FastBitmapDrawable;
import com.wx.widget.ListItem;

import java.util.concurrent.Callable;

import app.launcher.AppEnvironment;
import app.launcher.BadgeNode;
import app.launcher.ChessAdapter;
import app.launcher.CodeEvent;
import app.launcher.DensityUtils;
import app.launcher.EventBuilders;
import app.launcher.IconDrawables;
import app.launcher.IconFontText;
import app.launcher.IconLayout;
import app.launcher.IconLayoutManager;
import app.launcher.IconStyleAdapter;
import app.launcher.LauncherSettings;
import app.launcher.PopupListMenu;
import app.launcher.ReshapableAppItem;
import app.launcher.ThemeManager;
import app.launcher.TrackerApi;
import app.launcher.ViewContext;
import app.launcher.WallpaperColorCheck;
import bolts.Task;
import bolts.Continuation;

public class BeautifyDesktopActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar sizeSeekBar;
    private ImageView previewImage;
    private ListItem appLabelItem;
    private RecyclerView iconList;
    private PopupListMenu colorPopup;

    private IconLayout previewMetrics;
    private View colorOption;
    private ChessAdapter iconAdapter;

    private CharSequence[] colorNames;
    /**
     * Indexed by color option position in the order of the cases in applyFontColor, so logging
     * expects positions 0 to 2.
     */
    private String[] colorKeys = new String[]{"auto", "white", "black"};

    private ViewContext previewItem;
    private int fontColorIndex;
    /**
     * Either -100 or -101, the id of the context chosen as preview; it decides which other
     * contexts later edits also update.
     */
    private int iconMode;
    private int iconColumns;
    private int centerY;
    private int maxIconSize;
    private int minIconSize;
    private int iconSize;
    private int sizeRange;
    private int defaultIconSize;
    /**
     * Seek bar position of the size in effect when the screen opened; onPause compares against it.
     */
    private int initialProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are requested only from API 23, where
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
        if (Build.VERSION.SDK_INT > 22) {
            Window window = this.getWindow();
            View view = window.getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.setContentView(2131492954);
        this.initPreview();
        this.initViews();
    }

    private void initPreview() {
        IconLayoutManager manager = IconLayoutManager.getInstance();
        ViewContext ctx1 = (ViewContext)manager.getContext(-101L);
        ViewContext ctx2 = (ViewContext)manager.getContext(-100L);
        // The context with the smaller width becomes the preview. Ties go to -101, which then
        // takes the dock cell count as its columns and copies the text color of -100.
        if(ctx1.styleParams.width > ctx2.styleParams.width) {
            this.previewItem = ctx2;
            this.iconMode = -100;
            this.iconColumns = AppEnvironment.getInstance().getDeviceProfile().numColumns;
        } else {
            this.previewItem = ctx1;
            this.iconMode = -101;
            this.iconColumns = AppEnvironment.getInstance().getDeviceProfile().numDockCells;
            this.previewItem.styleParams.textPaint.setColor(ctx2.styleParams.textPaint.getColor());
        }

        // Falls back to 4 columns when the device profile reports none.
        if(this.iconColumns <= 0) {
            this.iconColumns = 4;
        }

        this.previewMetrics = this.previewItem.styleParams;
        this.defaultIconSize = LauncherSettings.getInstance().getInt("sp_icon_default_size", 0);
        this.iconSize = this.previewMetrics.iconWidth;
        // 0 means no default size was saved, so the current icon width serves as the default.
        if(this.defaultIconSize == 0) {
            this.defaultIconSize = this.previewMetrics.iconWidth;
        }

        int availableHeight = this.previewMetrics.width;
        // The size may move three quarters of the slack between cell width and default size in
        // either direction. Example: width 100 and default 60 give delta 30, so sizes run from 30
        // to 90 over a range of 60, and a current size of 60 starts the bar at 50.
        int delta = (int)((float)(availableHeight - this.defaultIconSize) * 3.0F / 4.0F);
        this.maxIconSize = this.defaultIconSize + delta;
        this.minIconSize = this.defaultIconSize - delta;
        this.sizeRange = delta * 2;
        this.initialProgress = (int)((float)(this.iconSize - this.minIconSize) * 1.0F / (float)this.sizeRange * 100.0F);
        // Kept fixed so that onProgressChanged grows and shrinks the icon around the same vertical
        // centre.
        this.centerY = this.previewMetrics.iconTop + this.iconSize / 2;
    }

    private void enlargeTouchArea(View target) {
        // The delegate rect starts from an empty Rect, so it spans -100 to 200 on both axes in the
        // parent's coordinates, whatever the target's position.
        Rect rect = new Rect();
        rect.top -= 100;
        rect.left -= 100;
        rect.right += 200;
        rect.bottom += 200;
        ((ViewGroup)target.getParent()).setTouchDelegate(new TouchDelegate(rect, target));
    }

    private void initViews() {
        TextView titleView = (TextView)this.findViewById(2131297943);
        titleView.setText(2131756486);
        ImageView backButton = (ImageView)this.findViewById(2131296321);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(IconFontText.createIcon(2131755832, R.string.abc_font_family_display_1_material));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautifyDesktopActivity.this.onBackPressed();
            }
        });
        this.enlargeTouchArea(backButton);
        // This index selects from both colorNames and colorKeys.
        this.fontColorIndex = LauncherSettings.getInstance().getInt("sp_last_settings_text_color_type", 0);
        this.colorNames = this.getResources().getTextArray(2130903045);
        this.colorOption = this.findViewById(2131296703);
        TextView colorText = (TextView)this.colorOption.findViewById(2131296705);
        this.previewImage = (ImageView)this.colorOption.findViewById(2131296704);
        IconFontText fontIcon = IconFontText.createIcon(2131756228, 2131099780, (short)1);
        this.previewImage.setImageDrawable(fontIcon);
        colorText.setText(this.colorNames[this.fontColorIndex].toString());
        // Only builds the popup; onClick shows it.
        this.showColorPicker(2130903045, this.fontColorIndex, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeautifyDesktopActivity.this.dismissColorPopup();
                // Choosing the current option just closes the popup. saveFontColor logs the old
                // fontColorIndex, so the index is updated last.
                if(position != BeautifyDesktopActivity.this.fontColorIndex) {
                    LauncherSettings.getInstance().putInt("sp_last_settings_text_color_type", position);
                    colorText.setText(BeautifyDesktopActivity.this.colorNames[position].toString());
                    BeautifyDesktopActivity.this.saveFontColor(position);
                    BeautifyDesktopActivity.this.applyFontColor(position);
                    BeautifyDesktopActivity.this.fontColorIndex = position;
                }
            }
        });
        this.colorOption.setOnClickListener(this);
        // The id is replaced with 16 so that onClick can recognise this view.
        this.colorOption.setId(16);
        this.appLabelItem = (ListItem)this.findViewById(2131297382);
        // The switch is checked when two label lines are stored (default 2); the row is shown only
        // while the enable flag, default true, holds.
        boolean currentSetting = LauncherSettings.getInstance().getInt("sp_font_app_label_lines", 2) == 2;
        boolean editable = LauncherSettings.getInstance().getBoolean("sp_font_app_label_lines_enable", true);
        if(editable) {
            this.appLabelItem.setVisibility(View.VISIBLE);
        } else {
            this.appLabelItem.setVisibility(View.GONE);
        }

        this.appLabelItem.setCheckedAnimate(currentSetting, false);
        this.appLabelItem.setTitle(2131756467).setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.onLabelLinesChanged(buttonView, isChecked);
        });
        this.iconList = (RecyclerView)this.findViewById(2131297208);
        this.sizeSeekBar = (SeekBar)this.findViewById(2131297983);
        this.sizeSeekBar.setMax(100);
        // The listener is attached after the initial progress is set, so opening the screen does
        // not run onProgressChanged and rewrite the metrics.
        this.sizeSeekBar.setProgress(this.initialProgress);
        int margin = DensityUtils.dp2px(this, 8.0F);
        this.sizeSeekBar.setPadding(margin, 0, margin, 0);
        this.sizeSeekBar.setOnSeekBarChangeListener(this);
        // Vertical scrolling is disabled so that the grid stays a fixed preview.
        GridLayoutManager layoutManager = new GridLayoutManager(this, iconColumns) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter gets the same column count and context id as the preview.
        this.iconAdapter = new ChessAdapter(this, iconColumns, iconMode);
        this.iconList.setLayoutManager(layoutManager);
        this.iconList.setAdapter(iconAdapter);
        ImageView leftArrow = (ImageView)this.findViewById(2131297204);
        leftArrow.setImageResource(2131231307);
        // Height of the preview area: twice the preview offset plus 36dp.
        this.findViewById(2131297205).getLayoutParams().height = this.previewItem.getOffset(null) * 2 + DensityUtils.dp2px(this, 36.0F);
        ListItem reshapeItem = (ListItem)this.findViewById(2131297385);
        boolean reshapeSelected = LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false);
        // Reshaping applies only to the default theme; on other themes its row is hidden and no
        // icon reload is scheduled.
        if(ThemeManager.getInstance().isDefaultTheme()) {
            this.iconList.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        } else {
            reshapeItem.setVisibility(View.GONE);
        }

        reshapeItem.setCheckedAnimate(reshapeSelected, false);
        reshapeItem.setTitle(2131756488).setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.onReshapeChanged(buttonView, isChecked);
        });
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            // Removed first so that it runs once, after the RecyclerView has laid out its children
            // and reloadIconDrawables has views to visit.
            iconList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            boolean reshape = LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false);
            reloadIconDrawables(reshape);
        }
    };

    private void onLabelLinesChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means two label lines, unchecked means one. The contexts are updated before
        // CodeEvent 1010012 is posted and the visible cells are rebuilt.
        if(isChecked) {
            LauncherSettings.getInstance().putInt("sp_font_app_label_lines", 2);
            this.updateLabelPreviews();
            EventBuilders.stateChange("setting_foldline").setFromState("true").setToState("true").send();
        } else {
            LauncherSettings.getInstance().putInt("sp_font_app_label_lines", 1);
            this.updateLabelPreviews();
            EventBuilders.stateChange("setting_foldline").setFromState("false").setToState("true").send();
        }

        EventBus.getDefault().post(new CodeEvent(1010012));

        RecyclerView.LayoutManager layoutManager = this.iconList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = layoutManager.getChildAt(i);
            if(child instanceof ChessView) {
                ChessView itemView = (ChessView)child;
                itemView.rebuildLayout();
                itemView.invalidate();
            }
        }
    }

    private void onReshapeChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            LauncherSettings.getInstance().putBoolean("sp_reshape_icons", true);
        } else {
            LauncherSettings.getInstance().putBoolean("sp_reshape_icons", false);
        }

        // On other themes the choice is only stored.
        if(ThemeManager.getInstance().isDefaultTheme()) {
            this.reloadIconDrawables(isChecked);
            EventBus.getDefault().post(new CodeEvent(1010022, isChecked));
        }
    }

    private boolean isLabelLinesEnabled() {
        // Tells whether a label fits in context type 2; refreshChessViews uses this to show or
        // hide the label lines option.
        return IconLayoutManager.fitsLabel(IconLayoutManager.getInstance().getContextByType(2));
    }

    private void saveFontColor(int option) {
        // Must be called before fontColorIndex changes, since it logs the old key and the new one.
        TrackerApi.getTracker().logChange("setting_fontscolor", this.colorKeys[this.fontColorIndex], this.colorKeys[option]);
    }

    private void applyFontColor(int option) {
        switch(option) {
            // Option 0 follows the wallpaper: a light wallpaper gets the color resource and a dark
            // one gets -1, opaque white. The check runs on the background executor, and the result
            // is applied on the UI thread because it touches views.
            case 0:
                // Pick the label color from the wallpaper brightness in the background, apply it on the UI thread.
                Task.call(new Callable() {
                    public Boolean loadIsLight() throws Exception {
                        return WallpaperColorCheck.isLightWallpaper(BeautifyDesktopActivity.this);
                    }

                    @Override
                    public Object call() throws Exception {
                        return this.loadIsLight();
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation() {
                    public Void applyResult(Task<Boolean> task) throws Exception {
                        if(task.getResult()) {
                            BeautifyDesktopActivity.this.applyPreviewColor(BeautifyDesktopActivity.this.getResources().getColor(2131099780));
                        } else {
                            BeautifyDesktopActivity.this.applyPreviewColor(-1);
                        }

                        return null;
                    }

                    @Override
                    public Object then(Task task) throws Exception {
                        return this.applyResult(task);
                    }
                }, Task.UI_THREAD_EXECUTOR);
                break;
            // Option 1 is opaque white, and option 2 is the same color resource used for light
            // wallpapers; any other index changes nothing.
            case 1:
                this.applyPreviewColor(-1);
                break;
            case 2:
                this.applyPreviewColor(this.getResources().getColor(2131099780));
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0..100 onto minIconSize..maxIconSize. With min 30 and range 60, progress
        // 75 gives 30 + 45 = 75. With cell width 100 the icon's left becomes (100 - 75) / 2 = 12,
        // and the text size becomes 75 / 3 = 25.
        float ratio = (float)progress * 1.0F / 100.0F;
        this.iconSize = (int)((float)this.sizeRange * ratio) + this.minIconSize;
        int size = this.iconSize;
        IconLayout metrics = this.previewMetrics;
        metrics.iconWidth = size;
        metrics.iconHeight = size;
        int availableHeight = this.previewMetrics.width;
        metrics = this.previewMetrics;
        metrics.iconLeft = (availableHeight - size) / 2;
        // The top is measured from the fixed centerY so that the icon scales about its centre.
        metrics.iconTop = this.centerY - size / 2;
        metrics.iconBottom = metrics.iconTop + this.previewMetrics.iconHeight;
        this.previewMetrics.textPaint.setTextSize((float)this.previewMetrics.iconWidth * 1.0F / 3.0F);
        // Anchors are refreshed after the metrics change and before the cells redraw.
        this.previewItem.updateAnchors();
        this.refreshChessViews();
        this.refreshPreviews();
    }

    private void refreshChessViews() {
        RecyclerView.LayoutManager layoutManager = this.iconList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = layoutManager.getChildAt(i);
            if(child instanceof ChessView) {
                ChessView itemView = (ChessView)child;
                // Setting the same view model and view context again makes each cell rebind with
                // the new metrics.
                BadgeNode badgeNode = (BadgeNode)itemView.getViewModel();
                itemView.setViewModel(badgeNode);
                itemView.setViewContext(itemView.getViewContext());
                // The label lines option is shown, and its enable flag stored, only while a label
                // still fits at the new size; otherwise updateLabelPreviews drops to one line.
                if(this.isLabelLinesEnabled()) {
                    this.appLabelItem.setVisibility(View.VISIBLE);
                    LauncherSettings.getInstance().putBoolean("sp_font_app_label_lines_enable", true);
                } else {
                    this.appLabelItem.setVisibility(View.GONE);
                    LauncherSettings.getInstance().putBoolean("sp_font_app_label_lines_enable", false);
                }

                this.updateLabelPreviews();
                itemView.rebuildLayout();
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The size is persisted and CodeEvent 1010011 posted only when a drag ends, not on every
        // progress step.
        LauncherSettings.getInstance().putInt("sp_icon_size", this.previewMetrics.iconWidth);
        EventBus.getDefault().post(new CodeEvent(1010011, false));
    }

    private void applyPreviewColor(int color) {
        this.previewMetrics.textPaint.setColor(color);
        RecyclerView.LayoutManager layoutManager = this.iconList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            layoutManager.getChildAt(i).invalidate();
        }

        // In -101 mode the preview copied its color from -100 in initPreview, so -100 is kept in
        // step.
        if(this.iconMode == -101) {
            IconLayoutManager.getInstance().getContext(-100L).styleParams.textPaint.setColor(color);
        }

        EventBus.getDefault().post(new CodeEvent(1010015));
    }

    private void showColorPicker(int arrayId, int selected, AdapterView.OnItemClickListener listener) {
        this.colorPopup = new PopupListMenu(this, arrayId, selected, listener);
    }

    private void showColorPopup() {
        // Anchored to the color preview image, with the current option selected.
        this.colorPopup.show(this.previewImage, this.fontColorIndex);
    }

    private void dismissColorPopup() {
        if(this.colorPopup != null) {
            this.colorPopup.dismiss();
        }

    }

    private void refreshPreviews() {
        IconLayoutManager manager = IconLayoutManager.getInstance();
        ViewContext homeCtx = (ViewContext)manager.getContextByType(3);
        ViewContext desktopCtx;
        // Type 3 always receives the preview metrics; the second target is type 1 in -100 mode and
        // type 2 in -101 mode.
        if(this.iconMode == -100) {
            desktopCtx = (ViewContext)manager.getContextByType(1);
        } else {
            desktopCtx = (ViewContext)manager.getContextByType(2);
        }

        this.copyPreviewMetrics(this.previewMetrics, new IconStyleAdapter[]{homeCtx, desktopCtx});
    }

    private void updateLabelPreviews() {
        IconLayoutManager manager = IconLayoutManager.getInstance();
        ViewContext ctx1 = (ViewContext)manager.getContextByType(3);
        ViewContext ctx2 = (ViewContext)manager.getContextByType(1);
        ViewContext ctx3 = (ViewContext)manager.getContextByType(4);
        ViewContext ctx4 = (ViewContext)manager.getContextByType(6);
        ViewContext ctx5 = (ViewContext)manager.getContextByType(2);
        int currentValue = LauncherSettings.getInstance().getInt("sp_font_app_label_lines", 2);
        boolean enabled = LauncherSettings.getInstance().getBoolean("sp_font_app_label_lines_enable", true);
        // A disabled label lines option forces one line regardless of the stored count; the value
        // goes to context types 3, 1, 4, 6 and 2.
        if(!enabled) {
            currentValue = 1;
        }

        this.applyPreviewValue(currentValue, new IconStyleAdapter[]{ctx1, ctx2, ctx3, ctx4, ctx5});
    }

    private void reloadIconDrawables(boolean reshape) {
        RecyclerView.LayoutManager layoutManager = this.iconList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = layoutManager.getChildAt(i);
            if(child instanceof ChessView) {
                ChessView itemView = (ChessView)child;
                BadgeNode badgeNode = (BadgeNode)itemView.getViewModel();

                FastBitmapDrawable drawable;
                try {
                    // Only ReshapableAppItem models carry both icons; other models get a null
                    // icon. A failure while building a drawable skips that cell and leaves its
                    // icon as it was.
                    if(badgeNode instanceof ReshapableAppItem) {
                        ReshapableAppItem appItem = (ReshapableAppItem)badgeNode;
                        if(reshape) {
                            drawable = IconDrawables.createBitmapDrawable(appItem.reshapedIcon);
                        } else {
                            drawable = IconDrawables.createBitmapDrawable(appItem.originalIcon);
                        }
                    } else {
                        drawable = null;
                    }
                } catch (Exception e) {
                    continue;
                }

                badgeNode.setIcon(drawable);
                itemView.setViewModel(badgeNode);
                child.invalidate();
            }
        }
    }

    private void applyPreviewValue(int value, IconStyleAdapter... items) {
        IconStyleAdapter[] all = items;
        int count = items.length;
        for(int index = 0; index < count; ++index) {
            IconStyleAdapter item = all[index];
            item.setMaxLines(value);
        }
    }

    private void copyPreviewMetrics(IconLayout source, IconStyleAdapter... targets) {
        IconStyleAdapter[] all = targets;
        int count = targets.length;
        for(int index = 0; index < count; ++index) {
            IconStyleAdapter item = all[index];
            IconLayout params = item.styleParams;
            params.iconWidth = source.iconWidth;
            params.iconHeight = source.iconHeight;
            // Each target centres the icon horizontally in its own width and centres the icon plus
            // one text line vertically. Example: height 120, icon 60 and text 20 give top 20 and
            // bottom 80. The text height comes from the paint before its size is reset to a third
            // of the icon width.
            params.iconLeft = (params.width - params.iconWidth) / 2;
            Paint.FontMetrics metrics = params.textPaint.getFontMetrics();
            int textHeight = (int)Math.ceil((double)(metrics.descent - metrics.ascent));
            params.iconTop = (params.height - params.iconHeight - textHeight) / 2;
            params.iconBottom = params.iconTop + params.iconHeight;
            params.textPaint.setTextSize((float)params.iconWidth * 1.0F / 3.0F);
            // Only ViewContext targets have anchors to update.
            if(item instanceof ViewContext) {
                ViewContext ctx = (ViewContext)item;
                ctx.updateAnchors();
            }
        }
    }

    public String formatPercent(int progress) {
        // Integer arithmetic reduces this to progress * 2, so 50 reads "100%" and 25 reads "50%".
        return progress * 2 * 100 / 100 + "%";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports a size change only when the bar ends somewhere other than where it started; the
        // size itself is saved in onStopTrackingTouch.
        if(this.sizeSeekBar != null && this.initialProgress != this.sizeSeekBar.getProgress()) {
            EventBuilders.stateChange("setting_iconsize").setFromState(this.formatPercent(this.initialProgress)).setToState(this.formatPercent(this.sizeSeekBar.getProgress())).send();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == 16) {
            this.showColorPopup();
        }
    }
}
