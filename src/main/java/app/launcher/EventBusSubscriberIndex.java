package app.launcher;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.clean.NotificationModuleConfig;
import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.dalrolin.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.dalrolin.project_xal.launcher.settings.main.XalSettingsActivity;
import com.dalrolin.project_xal.launcher.lorvovia.holder.SearchTitleCardViewHolder;
import com.dalrolin.xallauncher.Launcher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The table is keyed by subscriber class and filled once, when the class loads.
 */
public class EventBusSubscriberIndex implements fcp {
    private static final Map<Class<?>, fco> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        putSubscriberInfo(new fcn(SearchTitleCardViewHolder.class,
                true, new fcq[]{new fcq("onEventMainThread",
                CardEvent.class, ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(LauncherFragment.class, true,
                new fcq[]{new fcq("onEventMainThread", TrackEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(XalSettingsActivity.class, true,
                new fcq[]{new fcq("onEventMainThread", TrackEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(LorvoViaController.class, true,
                new fcq[]{new fcq("onMainThread", CardEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(XalLauncherSettingsActivity.class,
                true, new fcq[]{new fcq("onEventMainThread",
                TrackEvent.class, ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(LauncherGuideController.class, true,
                new fcq[]{new fcq("onEventMainThread", TrackEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(LauncherActivity.class, true,
                new fcq[]{new fcq("onEventMainThread", TrackEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new fcn(CleanChessView.class, true,
                new fcq[]{new fcq("onEventMainThread", TrackEvent.class,
                        ThreadMode.MAIN)}));
        // Launcher is the only class with several handlers: four take TrackEvent and one takes
        // CardEvent.
        putSubscriberInfo(new fcn(Launcher.class, true,
                new fcq[]{new fcq("refreshChessViewTextColor",
                        TrackEvent.class, ThreadMode.MAIN), new fcq(
                        "refreshChessViewText", TrackEvent.class,
                        ThreadMode.MAIN), new fcq(
                        "refreshAllChessViewIcon", TrackEvent.class,
                        ThreadMode.MAIN), new fcq(
                        "reshapeAllChessViewIcon", TrackEvent.class,
                        ThreadMode.MAIN), new fcq(
                        "onEventMainThread", CardEvent.class,
                        ThreadMode.MAIN)}));
        // The only entry that gives no ThreadMode.
        putSubscriberInfo(new fcn(NotificationModuleConfig.class, true,
                new fcq[]{new fcq("onEventMainThread",
                        TaggedObject.class)}));
    }

    /**
     * A class registered twice keeps only its last entry, because the map key is the value
     * returned by a().
     */
    private static void putSubscriberInfo(
            fco subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.a(), subscriberInfo);
    }

    /**
     * Returns null for any class not in the table.
     */
    @Override
    public fco a(
            Class<?> subscriberClass) {
        fco info = SUBSCRIBER_INDEX
                .get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
