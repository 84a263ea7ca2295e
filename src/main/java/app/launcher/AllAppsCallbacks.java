/*
 * A contract of callbacks with no bodies: the lifecycle events of an activity (create through
 * destroy, saved state, new intents, results, permission answers, window attach and detach),
 * launcher events (state and page changes, drags, binding, clicks and view attachment), actions
 * the activity can ask for (opening settings, starting a search, building an overlay), and queries
 * of which features are switched on. Every method is abstract, so an implementer must provide each
 * one, even as an empty body.
 */
package app.launcher;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dalrolin.xallauncher.InsettableFrameLayout;
import com.dalrolin.xallauncher.Launcher;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The hooks the launcher activity calls into at each step of its life and of the user's
 * interaction, so the launcher's own features (the smart screen, settings pages) can take part.
 */
public interface AllAppsCallbacks {
    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    /**
     * Receives the intent the activity is relaunched with while it is already running.
     */
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The arguments match the activity's own permission callback: the request code, then the
     * permissions and their grant results, index for index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean onBackPressed();

    boolean onPrepareOptionsMenu(Menu menu);

    void onHomeIntent();

    void onStateChanged(int type);

    void onResumeStateChanged(boolean isResumed);

    void onWorkspaceShown(boolean preserveScroll);

    void onPageSwitched();

    void onInteractionBegin();

    void onInteractionEnd();

    void onDragStarted();

    void onDragEnded();

    void onBindingFinished();

    /**
     * Receives the full list of drawer apps as AllAppsEntry objects.
     */
    void bindAllApplications(ArrayList<AllAppsEntry> apps);

    void onViewClicked(View view);

    void onViewLongClicked(View view);

    void onItemClicked(Object tag);

    void onShortcutsShown(View view, int shortcutsHeight);

    void onViewAttached(View view);

    void onViewDetached(View view);

    void onViewRemoved(View view);

    void openSettings(View view);

    void openThemeSettings(View view);

    /**
     * Takes the query, whether to load only apps, extra options, and where the search view sits on
     * screen, and returns a boolean.
     */
    boolean startSearch(String searchQuery, boolean onlyLoadApps, Bundle extras, Rect searchViewLocationOnScreen);

    /**
     * Gets the insettable root layout and the drag controller, and returns the launcher's overlay
     * type.
     */
    Launcher.Overlay createOverlay(InsettableFrameLayout ifl, DragController dragController);

    boolean hasOverlay();

    boolean isLorvoViaEnabled();

    void setupLorvoVia();

    View getSearchBar();

    boolean isAllAppsEnabled();

    boolean isWidgetsEnabled();

    boolean isCustomContentEnabled();

    boolean isSearchOverlayEnabled();

    PageController getPageController();

    /**
     * The arguments follow the activity dump signature: a prefix for each line, the file
     * descriptor, the writer and the dump arguments.
     */
    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
