package app.launcher;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.Workspace;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Puts the smart screen (LorvoVia) on the home screen as the page left of the first one, with the
 * blurred wallpaper as its background. Its cards are reset when the user changes them (message 7
 * of the card store), and hear when its page comes into view and leaves it: a page switch reports
 * show/hide type 0, the launcher going away and coming back while the page shows type 1.
 */
public class LorvoViaController {
    /** The screen id of the smart-screen page; below every page the model keeps. */
    public static final long SCREEN_ID = -301L;

    /** What the launcher's keys do on the smart screen. */
    public interface SmartScreen {
        boolean onMenuPressed();

        boolean onBackPressed();
    }

    private final LauncherActivity launcher;
    private LorvoViaScreen lorvoVia;
    private final LorvoViaCardLoader cardLoader = new LorvoViaCardLoader();
    private SmartScreen smartScreen;
    private boolean pageShown;
    private boolean leftWhileShown;

    public LorvoViaController(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    /** The smart screen's key handling; null before setUp. */
    public SmartScreen getLorvoVia() {
        return smartScreen;
    }

    /** Makes the smart screen once and puts its page on the workspace when it is not there. */
    public void setUp() {
        if (lorvoVia == null) {
            LorvoViaInitializer.init();
            lorvoVia = new LorvoViaScreen(launcher);
            // the launcher's switches for the card list: long-press drag on, item swipe off
            LorvoViaRegistry.getInstance().setDragSwipeFlags(new DragSwipeFlags() {
                @Override
                public boolean isLongPressDragEnabled() {
                    return true;
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return false;
                }
            });
            lorvoVia.setCallback(new LorvoViaCardLoader.CardViewHolderFactory(launcher, lorvoVia.getController()));
            cardLoader.loadCards(lorvoVia, launcher);
            launcher.getWorkspace().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    boolean shown = position == launcher.getWorkspace().getPageIndexForScreenId(SCREEN_ID);
                    if (shown != pageShown) {
                        pageShown = shown;
                        if (shown) {
                            lorvoVia.reportShow(0);
                        } else {
                            lorvoVia.reportHide(0);
                        }
                    }
                }
            });
            smartScreen = new SmartScreen() {
                @Override
                public boolean onMenuPressed() {
                    return false;
                }

                @Override
                public boolean onBackPressed() {
                    Workspace workspace = launcher.getWorkspace();
                    if (workspace.getPageIndexForScreenId(SCREEN_ID) != workspace.getCurrentPage()) {
                        return false;
                    }
                    workspace.snapToPage(workspace.getDefaultPageIndex());
                    return true;
                }
            };
        }
        EventBus cardStore = SmartCenterManager.getInstance().getCardStore();
        if (!cardStore.isRegistered(this)) {
            cardStore.register(this);
        }
        addPage();
        registerHandler();
    }

    private void addPage() {
        Workspace workspace = launcher.getWorkspace();
        if (workspace.getScreenWithId(SCREEN_ID) != null) {
            return;
        }
        CellLayout page = workspace.insertNewScreen(SCREEN_ID);
        if (lorvoVia.getView().getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) lorvoVia.getView().getParent()).removeView(lorvoVia.getView());
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, page.getCountX(), page.getCountY());
        page.addViewToCellLayout(lorvoVia.getView(), -1, (int) SCREEN_ID, lp, true);
        if (workspace.getPageCount() > 1) {
            // the page went in at the left: the page that was shown stays shown
            workspace.setCurrentPage(workspace.getCurrentPage() + 1);
        }
    }

    /** Asks for the blurred wallpaper; it arrives on the smart screen's handler as its background. */
    public void registerHandler() {
        if (lorvoVia != null) {
            AppEnvironment.getInstance().getBlurHelper().blur(lorvoVia.getHandler(), WallpaperBlur.DEFAULT_OPTIONS);
        }
    }

    /** The launcher comes back: the cards hear it on the smart screen, or when it went away from there. */
    public void onResume() {
        if (pageShown || leftWhileShown) {
            leftWhileShown = false;
            lorvoVia.reportShow(1);
        }
    }

    public void onPause() {
        if (pageShown) {
            leftWhileShown = true;
            lorvoVia.reportHide(1);
        }
    }

    public void tearDown() {
        EventBus cardStore = SmartCenterManager.getInstance().getCardStore();
        if (cardStore.isRegistered(this)) {
            cardStore.unregister(this);
        }
    }

    /** The user changed the cards (message 7): the shown ones are dropped and loaded anew. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventMessage message) {
        if (message != null && message.id == 7 && lorvoVia != null) {
            lorvoVia.reset();
            cardLoader.loadCards(lorvoVia, launcher);
        }
    }
}
