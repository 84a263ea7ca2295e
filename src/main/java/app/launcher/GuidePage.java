/*
 * Serializable page contract: each subclass supplies its fragment, an availability test, and title
 * and icon resource ids.
 */
package app.launcher;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Description: guide page. <br/>
 */
public abstract class GuidePage implements Serializable {
    public abstract Fragment createFragment();

    public abstract boolean isAvailable();

    public abstract int getTitleResId();

    public abstract int getIconResId();
}
