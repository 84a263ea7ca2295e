/*
 * Shows a tab strip over a ViewPager, but wires the tabs only once the fragment is both visible to
 * the user and has a view, whichever comes last. initTabs looks up the views and links the tabs to
 * the pager. It then calls onRootCreated and onPagerCreated, so subclasses build their page list
 * before the adapter, and it keeps the selected tab's title bold. The initialized flag is cleared
 * along with the view, so a recreated view is wired again.
 */
package app.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class BaseTabFragment extends Fragment {
    protected LayoutInflater inflater;
    private boolean userVisible = false;
    private boolean viewCreated = false;
    private boolean tabsInitialized = false;
    private ViewGroup rootView;
    protected TabLayout tabLayout;
    protected FrameLayout headerView;
    private ViewPager viewPager;
    protected ThemePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = (ViewGroup) inflater.inflate(ThemeStoreResourceIds.LayoutRes.base_fragment, container, false);
        // Already visible before the view existed: wire the tabs now, since the visibility hint
        // will not turn true again to do it.
        if (userVisible) {
            initTabs();
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Runs only the first time the hint turns true while the current view exists.
        if (isVisibleToUser && viewCreated && !tabsInitialized) {
            initTabs();
        }
    }

    private void initTabs() {
        tabsInitialized = true;
        headerView = rootView.findViewById(ThemeStoreResourceIds.IdRes.header_view);
        tabLayout = rootView.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_table_layout);
        viewPager = rootView.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_base_fragment_view_pager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIndicatorFullWidth(false);
        // The grey colour is for unselected tab text and the black colour for the selected tab.
        setTabColors(getActivity().getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ff666666),
                getActivity().getResources().getColor(ThemeStoreResourceIds.ColorRes.text_black));
        // onRootCreated runs before onPagerCreated, so subclasses can fill their page list before
        // the adapter is built from it.
        onRootCreated(rootView);
        onPagerCreated(viewPager);
        // Bolds the first tab before the listener exists; from then on the listener moves the bold
        // along with the selection.
        setTabBold(0, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabBold(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected void setTabColors(int unselColor, int selColor) {
        // The indicator colour comes from a fixed resource, not from the arguments.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ff7966fe));
        tabLayout.setTabTextColors(unselColor, selColor);
    }

    protected void setTabBold(int position, boolean bold) {
        // Walks TabLayout's child views: the first child holds the tabs, the child at position is
        // that tab's view, and its second child is cast to the title TextView, so this depends on
        // that internal layout.
        TextView tabTitle = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position)).getChildAt(1);
        tabTitle.getPaint().setFakeBoldText(bold);
    }

    protected void onRootCreated(ViewGroup rootView) {
    }

    protected void onPagerCreated(ViewPager viewPager) {

    }

    public void setHeaderVisibility(int visibility) {
        // headerView is only set by initTabs, so this must be called after the tabs are wired.
        headerView.setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        tabsInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored page position to 0 when the fragment is destroyed, so a later
        // initSubpage reads 0 from storage.
        ThemeStorePreferences.setMinePageItemPosition(getContext(), 0);
    }
}
