/*
 * Keeps the process-wide icon styles (ViewContext objects) for dock, desktop, search, widget,
 * label and badge cells, plus a folder style, and binds them to views by container id.
 * ensureContexts and ensureFolderContext build missing styles, each from an IconLayout computed
 * from the current device profile's page layout for the current orientation. refreshContexts adds
 * and selects layouts for another orientation. setWorkArea and relayout resize the page layout and
 * rebuild the widget, badge and label styles in place. Callers share the single instance returned
 * by getInstance.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;

public class IconLayoutManager {
    //ViewContext Configuration for various views
    private ViewContext dockContext;
    private ViewContext desktopContext;
    private ViewContext searchContext;
    private ViewContext widgetContext;
    /**
     * Created only by ensureFolderContext and given to every GestureIconView in bindView.
     */
    private GestureIconModel folderLabelContext;
    private ViewContext labelContext;
    private ViewContext badgeContext;
    /**
     * The last applied work area; setWorkArea compares against it to skip repeated calls.
     */
    private final Rect workArea = new Rect();
    /**
     * Read at construction and re-read in refreshContexts; applyInsets adds it to every side of
     * the work area.
     */
    private int labelPadding = LauncherApp.getAppResources()
            .getDimensionPixelSize(2131165393);

    /**
     * Creates the single manager lazily under a class lock, checking again inside the lock so two
     * racing first callers end up with one instance.
     */
    public static IconLayoutManager getInstance() {
        if (instance == null) {
            synchronized (IconLayoutManager.class) {
                if (instance == null) {
                    instance = new IconLayoutManager();
                }
            }
        }

        return instance;
    }

    /**
     * Ids that toContextType maps to 0 return null here instead of reaching getContextByType's
     * exception; the generic result is an unchecked cast to whatever type the caller expects.
     */
    public <T extends IconStyleAdapter> T getContext(long itemId) {
        int contextType = toContextType(itemId);
        T viewContext = null;

        if (contextType > 0) {
            viewContext = getContextByType(contextType);
        }

        return viewContext;
    }

    /**
     * Each listed type returns its field, which stays null until ensureContexts creates it; type 5
     * and unknown values throw, so the folder style is reached only through bindView.
     */
    public <T extends IconStyleAdapter> T getContextByType(int contextType) {
        switch (contextType) {
            case 2:
                return (T) (dockContext == null ? null : dockContext);
            case 1:
                return (T) (desktopContext == null ? null : desktopContext);
            case 3:
                return (T) (searchContext == null ? null : searchContext);
            case 4:
                return (T) (widgetContext == null ? null : widgetContext);
            case 6:
                return (T) (labelContext == null ? null : labelContext);
            case 7:
                return (T) (badgeContext == null ? null : badgeContext);
            default:
                throw new RuntimeException(" There is no viewContext prepared");
        }
    }

    /**
     * Convert item type to context type.
     *
     * @param itemType The item type to be converted.
     *
     * @return The converted context type, or 0 if cannot find one that matches.
     */
    private int toContextType(long itemType) {
        // Any positive id, for example 12, gets the same type as -100.
        if (-100L == itemType || itemType > 0) {
            return 2;
        }

        if (-103L == itemType) {
            return 3;
        }

        if (-102L == itemType) {
            return 4;
        }

        if (-101L == itemType) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns the cell width in x and the cell height in y for a context type, taken from the page
     * layout.
     */
    private static Point computeIconPoint(int regionFlag, LauncherPageLayout pageLayout) {
        Point point = new Point();

        int iconSize = 0;
        int textSize = 0;

        int workspaceWidth = pageLayout.availableWidth;

        switch (regionFlag) {
            case 2:
                iconSize = pageLayout.deviceProfile.dockIconSize;
                textSize = pageLayout.deviceProfile.dockTextSize;
                point.x = pageLayout.cellWidth;
                point.y = pageLayout.cellHeight;
                break;

            case 1:
                iconSize = pageLayout.deviceProfile.desktopIconSize;
                point.x = pageLayout.desktopCellWidth;
                point.y = pageLayout.desktopCellHeight;
                break;

            case 3:
                point.x = pageLayout.cellWidth;
                point.y = pageLayout.cellHeight;
                break;

            case 5:
                LauncherPageLayout folderPageLayout = pageLayout.deviceProfile.getPageLayout();

                // The available width is divided evenly among folder columns: 1080 px over 4
                // columns gives 270 px per cell.
                point.x = workspaceWidth / folderPageLayout.folderColumns;
                point.y = folderPageLayout.folderCellHeight;
                break;

            case 4:
            case 7:
                iconSize = pageLayout.widgetItemSize;
                point.x = pageLayout.widgetCellWidth;
                point.y = pageLayout.widgetCellHeight;
                break;
            case 6:
                point.x = pageLayout.labelCellWidth;
                point.y = pageLayout.labelCellHeight;
                break;
            default:
                // Only types 1 through 7 are accepted.
                throw new LoaderException("Buggy!");
        }

        return point;
    }

    private static IconLayout createIconLayout(Context context, LauncherPageLayout pageLayout,
                                               int contextType) {
        Point point = computeIconPoint(contextType, pageLayout);

        Resources res = context.getResources();
        IconLayout iconLayout = new IconLayout();
        iconLayout.width = point.x;
        iconLayout.height = point.y;

        iconLayout.textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        iconLayout.textPaint
                .setTypeface(Typeface.create(res.getString(2131755519), Typeface.NORMAL));

        // The "sp_icon_size" preference overrides the page icon size for types 1, 2 and 3; types 4
        // to 7 replace it with their own sizes below.
        int defaultIconSize = LauncherSettings.getPrefs().getInt("sp_icon_size",
                pageLayout.iconSize);
        int defaultTextSize = pageLayout.textSize;

        switch (contextType) {
            case 3:
                iconLayout.textPaint.setColor(res.getColor(R.string.abc_font_family_headline_material));
                iconLayout.textPaint.clearShadowLayer();
                // Text may use 90% of the cell width: a 200 px cell gives 180 px.
                iconLayout.textWidth = (int) (iconLayout.width * 0.9f);
                break;

            case 1:

                iconLayout.textPaint.setColor(Color.WHITE);
                iconLayout.textWidth = (int) (iconLayout.width * 0.9f);
                break;

            case 2:
                iconLayout.textPaint.setColor(Color.WHITE);
                TextLayoutUtils.applyShadow(iconLayout.textPaint);
                iconLayout.textWidth = (int) (iconLayout.width * 0.9f);
                break;

            case 5:
                iconLayout.textPaint.setColor(res.getColor(2131100215));
                iconLayout.textPaint.clearShadowLayer();

                defaultIconSize = pageLayout.folderIconSize;
                defaultTextSize = pageLayout.folderTextSize;
                iconLayout.textWidth = (int) (iconLayout.width * 0.94f);
                break;

            case 4:
                iconLayout.textPaint.setColor(res.getColor(R.string.abc_font_family_headline_material));
                iconLayout.textPaint.clearShadowLayer();

                defaultIconSize = pageLayout.widgetIconSize;
                defaultTextSize = pageLayout.widgetTextSize;
                iconLayout.textWidth = (int) (iconLayout.width * 0.94f);
                break;

            case 6:
                iconLayout.textPaint.setColor(res.getColor(R.string.abc_font_family_headline_material));
                iconLayout.textPaint.clearShadowLayer();

                defaultIconSize = pageLayout.widgetIconSize;
                defaultTextSize = pageLayout.widgetTextSize;
                iconLayout.textWidth = (int) (iconLayout.width * 0.94f);
                break;

            case 7:
                iconLayout.textPaint.setColor(res.getColor(R.string.abc_font_family_headline_material));
                iconLayout.textPaint.clearShadowLayer();

                defaultIconSize = pageLayout.widgetIconSize;
                defaultTextSize = pageLayout.widgetTextSize;
                iconLayout.textWidth = (int) (iconLayout.width * 0.94f);
                break;
            default:
                throw new LoaderException("Buggy!");
        }

        // icon image
        iconLayout.iconWidth = defaultIconSize;
        iconLayout.iconHeight = defaultIconSize;
        // Centres the icon horizontally: a 200 px cell with a 120 px icon gives iconLeft 40.
        iconLayout.iconLeft = (iconLayout.width - iconLayout.iconWidth) / 2;

        // text
        iconLayout.textPaint.setTextSize(defaultTextSize);
        Paint.FontMetrics metrics = iconLayout.textPaint.getFontMetrics();
        // Single-line height from font metrics, rounded up so the text is never clipped by
        // truncation.
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);

        iconLayout.textLeft = (iconLayout.width - iconLayout.textWidth) / 2;

        // Folders use a fixed top and gap; desktop centres the icon alone, since bindView hides
        // its text. Other types centre icon plus one text line as a block: height 240, icon 120
        // and text 30 give iconTop 45 and textTop 165.
        if (5 == contextType) {
            iconLayout.iconTop = pageLayout.folderIconTop;
            iconLayout.textTop = iconLayout.iconTop + defaultIconSize + pageLayout.folderIconTextGap;
        } else if (1 == contextType) {
            iconLayout.iconTop = (iconLayout.height - defaultIconSize) / 2;
            iconLayout.textTop = iconLayout.iconTop + defaultIconSize;
        } else {
            iconLayout.iconTop = (iconLayout.height - defaultIconSize - textHeight) / 2;
            iconLayout.textTop = iconLayout.iconTop + defaultIconSize;
        }

        return iconLayout;
    }

    /**
     * Builds a new style, or refreshes the one passed in so views already holding it see the
     * change. The layout goes into the slot for the current orientation, badge text is a third of
     * the icon width (120 gives 40), margins come from dp values, and max lines come from a
     * preference defaulting to 2.
     */
    private ViewContext createContext(Context context, int contextType,
                                      ViewContext existingContext) {
        boolean isPortrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;

        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();

        IconLayout theOnlyLayout = createIconLayout(context, profile.getPageLayout(), contextType);

        // Only the slot for the current orientation is filled; the other stays null until
        // updateContext supplies it.
        IconLayout portraitIconLayout = isPortrait ? theOnlyLayout : null;
        IconLayout landscapeIconLayout = isPortrait ? null : theOnlyLayout;

        ViewContext viewContext = existingContext != null ? existingContext
                : new ViewContext(contextType, portraitIconLayout, landscapeIconLayout);

        // A reused context gets the fresh layout as its active style params before the badge size
        // is derived from them.
        if (existingContext != null) {
            viewContext.styleParams = theOnlyLayout;
        }

        if (isPortrait) {
            viewContext.bounds = theOnlyLayout;
        } else {
            viewContext.altBounds = theOnlyLayout;
        }

        int textSize = viewContext.styleParams.iconWidth / 3;
        viewContext.badgePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        viewContext.badgePaint.setTextSize(textSize);
        viewContext.badgePaint.setTextAlign(Paint.Align.CENTER);
        viewContext.badgePaint
                .setColor(LauncherApp.getAppResources().getColor(2131099958));
        viewContext.badgePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // text margin
        viewContext.textMargin = DensityUtils.dpToPx(context, 4);
        viewContext.marginTop = DensityUtils.dpToPx(context, 6);
        viewContext.marginBottom = DensityUtils.dpToPx(context, 4);
        viewContext.marginHorizontal = DensityUtils.dpToPx(context, 5);

        // Only the dock style records whether two label lines fit, and it stores that result in a
        // preference.
        if (viewContext.getType() == 2) {
            LauncherSettings.getPrefs().putBoolean("sp_font_app_label_lines_enable", fitsLabel(viewContext));
        }

        int lines = LauncherSettings.getPrefs().getInt("sp_font_app_label_lines", 2);
        viewContext.setMaxLines(lines);
        viewContext.refresh();

        return viewContext;
    }

    /**
     * Lays out 35 '#' characters at the text width, capped at two ellipsized lines, and checks
     * whether they end inside the cell. Example: textTop 165 plus a 60 px layout gives 225, which
     * fits a 240 px cell.
     */
    public static boolean fitsLabel(IconStyleAdapter style) {
        final IconLayout iconLayout = style.styleParams;

        String text = "###################################";
        Layout result = TextLayoutUtils
                .createStaticLayout(text, 0, 35, iconLayout.textPaint, iconLayout.textWidth,
                        Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false, TextUtils.TruncateAt.END,
                        iconLayout.textWidth, 2);

        final int availHeight = iconLayout.textTop + result.getHeight();
        return availHeight <= iconLayout.height;
    }

    /**
     * Creates each missing style once and leaves existing ones untouched; the folder style is
     * handled separately by ensureFolderContext.
     */
    public void ensureContexts() {
        Context context = LauncherApp.getAppContext();

        if (dockContext == null) {
            dockContext = createDefaultContext(context, 2);
        }

        if (desktopContext == null) {
            desktopContext = createDefaultContext(context, 1);
        }

        if (searchContext == null) {
            searchContext = createDefaultContext(context, 3);
        }

        if (widgetContext == null) {
            widgetContext = createDefaultContext(context, 4);
        }

        if (labelContext == null) {
            labelContext = createDefaultContext(context, 6);
        }

        if (badgeContext == null) {
            badgeContext = createDefaultContext(context, 7);
        }
    }

    /**
     * The next ensureContexts call rebuilds the nulled styles from the current profile.
     */
    public void clearContexts() {
        dockContext = null;
        desktopContext = null;
        searchContext = null;
        widgetContext = null;
        labelContext = null;
    }

    /**
     * The container id selects the style and text visibility: -101 hides text, while -103 and any
     * positive id share type 3. Ids matching no branch leave the view's context unchanged.
     */
    public <T extends ViewContext> void bindView(View childView, long itemId) {
        if (childView instanceof AbsChessView) {
            final AbsChessView view = (AbsChessView) childView;

            IconStyleAdapter style = null;

            if (itemId == -101L) {
                style = getContextByType(1);
                view.setTextVisibility(false);
            } else if (itemId == -100L) {
                style = getContextByType(2);
                view.setTextVisibility(true);
            } else if (itemId == -102L) {
                style = getContextByType(4);
                view.setTextVisibility(true);
            } else if (itemId == -106L) {
                style = getContextByType(6);
                view.setTextVisibility(true);
            } else if (itemId == -103L || itemId > 0) {
                style = getContextByType(3);
                view.setTextVisibility(true);
            } else if (itemId == -107L) {
                style = getContextByType(7);
                view.setTextVisibility(true);
            }

            if (style != null) {
                view.setViewContext((ViewContext) style);
            }
        } else if (childView instanceof GestureIconView) {
            final GestureIconView view = (GestureIconView) childView;
            view.setViewContext(folderLabelContext);
        }
    }

    /**
     * Only the dock, search, desktop and folder styles get orientation layouts here; the widget,
     * label and badge styles are rebuilt through the work-area path instead.
     */
    public void refreshContexts(int orientation) {
        labelPadding = LauncherApp.getAppResources()
                .getDimensionPixelSize(2131165393);
        updateContext(dockContext, orientation);
        updateContext(searchContext, orientation);
        updateContext(desktopContext, orientation);

        updateFolderContext(folderLabelContext, orientation);
    }

    private static void updateContext(ViewContext viewContext, int orientation) {
        Context context = LauncherApp.getAppContext();
        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();

        if (viewContext != null) {
            // A layout for an orientation is computed once and cached in the context; later calls
            // only switch to it.
            if (!viewContext.hasBounds(orientation)) {
                viewContext.setBounds(orientation,
                        createIconLayout(context, profile.getPageLayout(), viewContext.type));
            }

            viewContext.selectBounds(orientation);
        }
    }

    public void updateDynamicContexts() {
        // The existing objects are passed back in, so they are updated in place rather than
        // replaced.
        widgetContext = createContext(LauncherApp.getAppContext(), 4, widgetContext);
        badgeContext = createContext(LauncherApp.getAppContext(), 7,
                badgeContext);
    }

    private ViewContext createDefaultContext(Context context, int contextType) {
        return createContext(context, contextType, null);
    }

    private GestureIconModel createFolderContext(Context context) {
        boolean isPortrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;

        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();

        IconLayout theOnlyLayout = createIconLayout(context, profile.getPageLayout(),
                5);

        IconLayout portraitIconLayout = isPortrait ? theOnlyLayout : null;
        IconLayout landscapeIconLayout = isPortrait ? null : theOnlyLayout;

        GestureIconModel viewContext = new GestureIconModel(5,
                portraitIconLayout, landscapeIconLayout);

        if (isPortrait) {
            viewContext.iconNormal = theOnlyLayout;
        } else {
            viewContext.iconSelected = theOnlyLayout;
        }

        int textSize = DensityUtils.dpToPx(context, 8);
        viewContext.textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        viewContext.textPaint.setTextSize(textSize);
        viewContext.textPaint.setColor(Color.RED);

        // text margin
        viewContext.textMargin = DensityUtils.dpToPx(context, 4);
        viewContext.setMaxLines(1);
        return viewContext;
    }

    public void ensureFolderContext() {
        Context context = LauncherApp.getAppContext();

        if (folderLabelContext == null) {
            folderLabelContext = createFolderContext(context);
        }
    }

    private static void updateFolderContext(GestureIconModel viewContext, int orientation) {
        Context context = LauncherApp.getAppContext();

        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();

        if (viewContext != null) {
            if (!viewContext.hasIcon(orientation)) {
                viewContext.setIcon(orientation,
                        createIconLayout(context, profile.getPageLayout(), viewContext.type));
            }

            viewContext.setState(orientation);
        }
    }

    /**
     * Returns early when the area is unchanged and not forced; otherwise it stores a copy, then
     * resizes the page layout and rebuilds the dynamic and label styles.
     */
    public void setWorkArea(Rect originRect, boolean forceApply) {
        if (workArea.equals(originRect) && !forceApply) {
            return;
        }

        workArea.set(originRect);
        applyInsets(originRect);
        updateLabelContext();
    }

    public void relayout() {
        applyInsets(workArea);
    }

    private void applyInsets(Rect workArea) {
        Rect paddingRect = new Rect(workArea.left + labelPadding, workArea.top + labelPadding,
                workArea.right + labelPadding, workArea.bottom + labelPadding);
        LauncherPageLayout pageLayout = AppEnvironment.getInstance().getDeviceProfile().getPageLayout();
        // Example: available width 1080 with a zero work area and padding 16 gives 1080 - 16 - 16
        // = 1048.
        int viewportWidth = pageLayout.availableWidth - paddingRect.left - paddingRect.right;
        pageLayout.onSizeChanged(LauncherApp.getAppResources(), viewportWidth);
        updateDynamicContexts();
    }

    /**
     * The current label context is reused, so views already bound to it pick up the new layout.
     */
    private void updateLabelContext() {
        labelContext = createContext(LauncherApp.getAppContext(), 6,
                labelContext);
    }

    private static IconLayoutManager instance = null;
}
