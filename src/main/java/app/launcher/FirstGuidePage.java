/*
 * Guide page that is always available and supplies a welcome fragment; it reports zero as its
 * title resource id and an appcompat drawable as its icon.
 */
package app.launcher;

import androidx.appcompat.R;

import androidx.fragment.app.Fragment;

/**
 * Description: First Guide Page. <br/>
 * 1. always available<br/>
 * 2. creates the welcome fragment<br/>
 */
public class FirstGuidePage extends GuidePage {
    @Override
    public Fragment createFragment() {
        return new WelcomeFragment();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getIconResId() {
        return R.drawable.abc_btn_check_to_on_mtrl_000;
    }
}
