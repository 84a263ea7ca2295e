/*
 * Decides whether the launcher still needs to show its one-step beginner guide. getCurrentState
 * picks the state once: GUIDE_FINISHED if the Test step's preference flag is already set,
 * otherwise GUIDE_UN_FINISH. The base enum's listener methods are empty, so only GUIDE_UN_FINISH
 * reacts: it records the page, the launcher and workspace states and whether the screen is
 * resumed, and onResume calls tryShowGuide. The guide appears only when every condition holds and
 * more than one minute has passed since the time last saved in shared preferences. After a
 * successful show the shared state switches to GUIDE_FINISHED, so later calls reach the empty base
 * methods.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.dalrolin.beginnerguide.BeginnerGuideView;
import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public enum BeginnerGuideState {
    GUIDE_FINISHED,
    GUIDE_UN_FINISH {
        // The view the step highlights; showStep returns false while this reference is null or
        // cleared.
        private WeakReference<View> anchor;
        private boolean isResumed;
        private WeakReference<ViewStub> viewStubRef;
        private WeakReference<BeginnerGuideView> guideViewRef;
        private Launcher.HintListener launcherState = Launcher.HintListener.WORKSPACE;
        private Workspace.State workspaceState = Workspace.State.NORMAL;
        private int currentPage = 1;
        private boolean guideShown = false;

        // Inflates the view stub at most once, then clears and nulls the stub reference so later
        // calls only read guideViewRef. That weak reference can still return null once the view is
        // collected.
        private BeginnerGuideView getGuideView() {
            if (this.guideViewRef != null) {
                return this.guideViewRef.get();
            }
            if (this.viewStubRef != null && this.viewStubRef.get() != null) {
                BeginnerGuideView guideView = BeginnerGuideView.inflate(this.viewStubRef.get());
                this.guideViewRef = new WeakReference<>(guideView);
                this.viewStubRef.clear();
                this.viewStubRef = null;
                return guideView;
            }
            return null;
        }

        @Override
        public void setLauncherState(Launcher.HintListener launcherState) {
            this.launcherState = launcherState;
        }

        // Returning to page 1 clears guideShown, so the next onResume can try the guide again.
        @Override
        public void setCurrentPage(int page) {
            this.currentPage = page;
            if (page == 1) {
                this.guideShown = false;
            }
        }

        @Override
        public void setWorkspaceState(Workspace.State state) {
            this.workspaceState = state;
        }

        @Override
        public void onResume() {
            this.isResumed = true;
            tryShowGuide();
        }

        @Override
        public void onPause() {
            this.isResumed = false;
        }

        // Returns false if the anchor reference is missing or already cleared. When the step
        // shows, the current time is saved as the cooldown start. If the Test step's flag is then
        // set, the shared state becomes GUIDE_FINISHED.
        private boolean showStep(BeginnerGuideStep step, WeakReference<View> weakReference, BeginnerGuideView guideView) {
            if (weakReference == null) {
                return false;
            }
            if (weakReference.get() == null) {
                return false;
            }
            boolean shown = step.show(guideView, weakReference.get());
            if (shown) {
                BeginnerGuideState.saveLastGuideTime();
            }
            if (BeginnerGuideState.isGuideFinished()) {
                BeginnerGuideState.current = GUIDE_FINISHED;
            }
            return shown;
        }

        private void tryShowGuide() {
            if (this.currentPage != 1) {
                return;
            }
            if (this.guideShown) {
                return;
            }
            if (this.launcherState != Launcher.HintListener.WORKSPACE) {
                return;
            }
            if (this.workspaceState != Workspace.State.NORMAL) {
                return;
            }
            if (!this.isResumed) {
                return;
            }
            // The minimum gap is 60,000 ms. With no saved time the default of -1 makes the gap
            // larger than the current time itself, so the first check passes.
            if (!BeginnerGuideState.hasCooldownElapsed(TimeUnit.MINUTES.toMillis(1L))) {
                return ;
            }
            BeginnerGuideView guideView = getGuideView();
            if (guideView == null) {
                return;
            }
            // guideShown is set only when the step really showed, so a refused attempt can be
            // retried on a later resume.
            if (showStep(BeginnerGuideStep.Test, this.anchor, guideView)) {
                markGuideShown();
            }
        }

        private void markGuideShown() {
            this.guideShown = true;
        }

        @Override
        public void onViewAttached(View child) {}

        @Override
        public void onChessStateChanged(AbsChessView chessView, boolean active) {}
    };

    /**
     * Set lazily by getCurrentState; showStep can later replace it with GUIDE_FINISHED.
     */
    private static BeginnerGuideState current;

    private static Context getAppContext() {
        return LauncherApp.get();
    }

    private static boolean hasCooldownElapsed(long minGap) {
        long lastGuideTime = PreferenceUtils.getLong(getAppContext(), "launcher.beginner.GuideSharedPref_beginner_guide_sp", "launcher.beginner.GuideSharedPref_l_last_guide_time", -1L);
        // Example: a time saved at 1,000,000 ms checked at 1,070,000 ms gives 70,000 > 60,000, so
        // the cooldown has elapsed. The comparison is strict, so a gap of exactly minGap does not
        // pass.
        return System.currentTimeMillis() - lastGuideTime > minGap;
    }

    private static void saveLastGuideTime() {
        PreferenceUtils.putLong(getAppContext(), "launcher.beginner.GuideSharedPref_beginner_guide_sp", "launcher.beginner.GuideSharedPref_l_last_guide_time", System.currentTimeMillis());
    }

    /**
     * The guide counts as finished once the Test step's shown flag is stored.
     */
    private static boolean isGuideFinished() {
        return BeginnerGuideStep.Test.wasShown();
    }

    public static BeginnerGuideState getCurrentState() {
        if (current == null) {
            current = isGuideFinished() ? GUIDE_FINISHED : GUIDE_UN_FINISH;
        }
        return current;
    }

    public void onViewAttached(View child) {}

    public void setCurrentPage(int page) {}

    public void setLauncherState(Launcher.HintListener launcherState) {}

    public void setWorkspaceState(Workspace.State state) {}

    public void onChessStateChanged(AbsChessView chessView, boolean active) {}

    public void onResume() {}

    public void onPause() {}
}
