/*
 * Supplies the pages of a fragment pager: a home page, a wallpaper tabs page, an optional video
 * wallpaper page and a theme tabs page. The hasVideoTab flag is fixed at construction. It decides
 * both the page count and which fragment each index maps to, so getItem and getCount must stay in
 * step.
 */
package app.launcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;


public class DetailPagerAdapter extends FragmentPagerAdapter {
    private int fragmentType;
    private boolean hasVideoTab;

    public DetailPagerAdapter(FragmentManager fm, int fragmentType, boolean hasVideoTab) {
        super(fm);
        this.fragmentType = fragmentType;
        this.hasVideoTab = hasVideoTab;
    }

    @Override
    public Fragment getItem(int index) {
        // With the video page present, the theme tabs page moves from index 2 to index 3.
        if (hasVideoTab) {
            switch (index) {
                case 0:
                    return new ThemeHomeFragment();
                case 1:
                    return new WallpaperTabsFragment();
                case 2:
                    return VideoWallpaperFragment.newInstance(10);
                case 3:
                    return ThemeTabsFragment.newInstance(fragmentType);
                default:
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    return new ThemeHomeFragment();
                case 1:
                    return new WallpaperTabsFragment();
                case 2:
                    return ThemeTabsFragment.newInstance(fragmentType);
                default:
                    break;
            }
        }

        // Reached for any index outside the page range.
        return null;
    }

    @Override
    public int getCount() {
        return hasVideoTab ? 4 : 3;
    }
}
