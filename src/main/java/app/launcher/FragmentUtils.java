package app.launcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment helpers of the call-show screens.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Whether users may submit their own call videos; the submission is made by mail. */
    public static boolean canRelease() {
        return true;
    }
}
