/*
 * A precomputed subscriber index for greenrobot EventBus. For each listed class it records handler
 * method names, event types and delivery thread, so the bus reads handlers from this table instead
 * of scanning the class by reflection. The static block fills the map once when the class loads,
 * and getSubscriberInfo answers per class with null for unlisted ones, which EventBus then
 * resolves by reflection. Method names are plain strings, so a handler renamed in a subscriber
 * must be renamed here too. The true argument in each entry tells EventBus to check superclasses
 * as well.
 */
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
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // Each entry gives the subscriber class, the superclass flag and its handler methods; the
        // handlers here use ThreadMode.MAIN, so they are delivered on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchTitleCardViewHolder.class,
                true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread",
                EventMessage.class, ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(LauncherFragment.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CodeEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(XalSettingsActivity.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CodeEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(LorvoViaController.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMainThread", EventMessage.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(XalLauncherSettingsActivity.class,
                true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread",
                CodeEvent.class, ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(LauncherGuideController.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CodeEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(LauncherActivity.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CodeEvent.class,
                        ThreadMode.MAIN)}));
        putSubscriberInfo(new SimpleSubscriberInfo(CleanChessView.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CodeEvent.class,
                        ThreadMode.MAIN)}));
        // Launcher is the only class with several handlers: four take CodeEvent and one takes
        // EventMessage.
        putSubscriberInfo(new SimpleSubscriberInfo(Launcher.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("refreshChessViewTextColor",
                        CodeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo(
                        "refreshChessViewText", CodeEvent.class,
                        ThreadMode.MAIN), new SubscriberMethodInfo(
                        "refreshAllChessViewIcon", CodeEvent.class,
                        ThreadMode.MAIN), new SubscriberMethodInfo(
                        "reshapeAllChessViewIcon", CodeEvent.class,
                        ThreadMode.MAIN), new SubscriberMethodInfo(
                        "onEventMainThread", EventMessage.class,
                        ThreadMode.MAIN)}));
        // The two-argument SubscriberMethodInfo constructor defaults to ThreadMode.POSTING, so
        // this handler runs on whatever thread posts the TaggedObject, unlike the main-thread
        // handlers above.
        putSubscriberInfo(new SimpleSubscriberInfo(NotificationModuleConfig.class, true,
                new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread",
                        TaggedObject.class)}));
    }

    /**
     * A class registered twice keeps only its last entry, because the map key is the value
     * returned by getSubscriberClass().
     */
    private static void putSubscriberInfo(
            SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Looks up only the exact class given; an unlisted class gets null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(
            Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX
                .get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
