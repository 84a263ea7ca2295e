/*
 * Builds a row of switch icons inside tools_bar_container and routes their taps to a
 * SwitchController. Once the view exists, the fragment creates the controller and fixes a 34 dp
 * icon size with one slot per grid column. It then waits for the first layout that gives the
 * container a width, derives even spacing from that width and asks the controller to load the
 * switches. The load callback adds one image view per switch, up to the column count, tags each
 * view with its item and keys it in itemViews, which onItemChanged uses to redraw icons; clicks
 * and long clicks read the item back from the tag and hand it to the controller.
 */
package com.dalrolin.project_xal.launcher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalrolin.xallauncher.R;

import java.util.HashMap;

import app.launcher.AppEnvironment;
import app.launcher.DensityUtils;
import app.launcher.EventCallbackAdapter;
import app.launcher.SwitchController;
import app.launcher.SwitchItem;
import app.launcher.SwitchList;

public class AllAppsToolsBarFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
        SwitchController.Listener {

    /**
     * current all views.
     */
    private HashMap<SwitchItem, ToolsBarItemView> itemViews;

    /**
     * current grid number.
     */
    private int itemCount;

    /**
     * current icon size in px.
     */
    private int iconSize;

    /**
     * current item spacing.
     */
    private int itemSpacing;

    /**
     * current item container.
     */
    private FrameLayout container;

    /**
     * current types.
     */
    private int[] itemTypes;

    /**
     * current switch controller.
     */
    private SwitchController controller;

    /**
     * on create method.
     * @param savedInstanceState savedInstanceState.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are the switch type codes requested in loadItems; the number of icons shown is
        // capped by the column count, not by the length of this list.
        itemTypes = new int[]{2, 4, 13, 5, 1};
        itemViews = new HashMap<>();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the controller to refresh every switch; before onViewCreated the
        // controller is null and refresh does nothing.
        refresh();
    }

    /**
     * refresh items.
     */
    public void refresh() {
        if (this.controller != null) {
            this.controller.refreshAll();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_allapps_toolsbar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is the controller's listener, so item changes arrive in onItemChanged.
        controller = new SwitchController(getActivity(), this);
        iconSize = DensityUtils.dpToPx(view.getContext(), 34);
        itemCount = AppEnvironment.get().getDeviceProfile().numColumns;
        container = view.findViewById(R.id.tools_bar_container);
        // Spacing needs the container's measured width, which only a layout that shows the row
        // gives (the drawer starts hidden). The listener then removes itself so items load once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Returning without removing the listener keeps it waiting
                                        // until a layout gives a real width.
                                        if (container.getMeasuredWidth() == 0) {
                                            return;
                                        }
                                        container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        // Leftover width is split among the gaps between icons: a
                                        // 1080 px container with no padding, 102 px icons and 5
                                        // columns gives (1080 - 510) / 4 = 142 px, with integer
                                        // division dropping any remainder.
                                        itemSpacing = (container.getMeasuredWidth() - iconSize * itemCount -
                                                container.getPaddingLeft() - container.getPaddingRight())
                                                / (itemCount - 1);
                                        // Items are placed only now because their left margins
                                        // depend on itemSpacing.
                                        loadItems();
                                    }
                                });
    }

    /**
     * load current items.
     */
    private void loadItems() {
        controller.loadSwitches(new EventCallbackAdapter<SwitchList>() {
            @Override
            public void onEvent(int resultCode, String arg1, SwitchList result) {
                // The load may finish after the fragment is detached or while the activity is
                // closing, and in that case no views are added.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                final int count = result.size();
                for (int i = 0; i < count; i++) {
                    // Switches beyond the column count are dropped, so the row never holds more
                    // icons than there are grid columns.
                    if (i >= itemCount) {
                        break;
                    }
                    // Continuing the example, i = 2 puts the icon (102 + 142) * 2 = 488 px from
                    // the container's left padding edge.
                    final int left = (iconSize + itemSpacing) * i;
                    SwitchItem item = result.getItem(i);
                    ToolsBarItemView itemView = new ToolsBarItemView(getActivity());
                    itemView.setItem(item);
                    itemView.setOnClickListener(AllAppsToolsBarFragment.this);
                    itemView.setOnLongClickListener(AllAppsToolsBarFragment.this);
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
                    ((FrameLayout.LayoutParams) params).leftMargin = left;
                    container.addView(itemView, params);
                    // onClick and onLongClick recover the switch from this tag.
                    itemView.setTag(item);
                    // Lookups in onItemChanged find this view only when the controller's item
                    // matches this key under SwitchItem's equals and hashCode.
                    itemViews.put(item, itemView);
                }
            }
        }, itemTypes);
    }

    @Override
    public void onItemChanged(SwitchController controller, SwitchItem item) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ToolsBarItemView view = itemViews.get(item);
        if (view != null) {
            view.setItem(item);
        }

        boolean hasPermission = controller.hasPermissions(getContext());

        // For types 2 and 4 only, the view's enabled state follows the controller's permission
        // check. With permission, the view is disabled, the related item from controller.getItem
        // is set to state 2 and the icon is redrawn; without it, the view is enabled again.
        if (item.type == 2 || item.type == 4) {
            SwitchItem related = controller.getItem(item.type);
            if (related != null) {
                ToolsBarItemView itemView = itemViews.get(item);
                if (itemView != null) {
                    if (hasPermission) {
                        itemView.setEnabled(false);
                        related.setState(2);
                        itemView.setItem(item);
                    } else {
                        itemView.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a switch tag are ignored.
        SwitchItem item = (SwitchItem) v.getTag();
        if (controller != null && item != null) {
            controller.performClick(v, item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        SwitchItem item = (SwitchItem) v.getTag();
        // The long press counts as handled only when applyToggle reports true.
        return controller != null && controller.applyToggle(getActivity().getApplicationContext(), item);
    }

    /**
     * this item view class.
     */
    @SuppressLint("AppCompatCustomView")
    static class ToolsBarItemView extends ImageView {

        public ToolsBarItemView(Context context) {
            super(context);
        }

        public void setItem(SwitchItem item) {
            // The icon follows the item's current state and is drawn centered at its own size,
            // since CENTER does no scaling.
            setImageDrawable(item.getCurrentState().icon);
            setScaleType(ScaleType.CENTER);
        }
    }
}
