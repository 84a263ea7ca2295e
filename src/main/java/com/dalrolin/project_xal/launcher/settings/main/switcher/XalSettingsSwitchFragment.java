/*
 * Shows a grid of quick toggle switches above a brightness bar. onViewCreated creates a
 * SwitchController, wires the bar to it, sets the grid's column count from the device profile and
 * asks the controller asynchronously for the default switches, adding one GestureIconView per
 * item. Clicks and long clicks read the item from the view's tag and pass it to the controller,
 * which calls onItemChanged back to redraw views. onResume refreshes all switches, permission
 * results are passed on, and onDestroyView tears down the controller and the bar's observers.
 */
package com.dalrolin.project_xal.launcher.settings.main.switcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrolin.project_xal.launcher.widget.BrightnessSeekBar;

import app.launcher.EventCallbackAdapter;
import app.launcher.IconLayoutManager;
import app.launcher.GestureIconView;
import app.launcher.SwitchController;
import app.launcher.SwitchItem;
import app.launcher.SwitchList;
import app.launcher.DeviceProfile;
import app.launcher.AppEnvironment;

public class XalSettingsSwitchFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, SwitchController.Listener {
    private IconLayoutManager settingsStore;

    private GridLayout switchGrid;
    private BrightnessSeekBar brightnessBar;

    private SwitchController switchController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared singleton; ensureFolderContext runs before addSwitchView binds any view through
        // it.
        settingsStore = IconLayoutManager.getInstance();
        settingsStore.ensureFolderContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493315, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created per view, not in onCreate, because onDestroyView destroys it; a recreated view
        // gets a fresh controller.
        switchController = new SwitchController(getActivity(), this);

        switchGrid = (GridLayout) view.findViewById(2131298063);
        brightnessBar = (BrightnessSeekBar) view.findViewById(2131296559);
        // Paired with unregisterObservers in onDestroyView.
        brightnessBar.registerObservers();
        brightnessBar.setSwitchController(switchController);

        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();
        switchGrid.setColumnCount(profile.numColumns);

        loadSwitches();
    }

    private void loadSwitches() {
        switchController.loadDefaultSwitches(new EventCallbackAdapter<SwitchList>() {
            @Override
            public void onEvent(int status, String message, SwitchList item) {
                // The callback can arrive after the fragment is detached or while the activity is
                // finishing; nothing is added then.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                final int size = item.size();
                for (int i = 0; i < size; i++) {
                    SwitchItem switchItem = item.getItem(i);
                    // INVALID_POSITION is -1, which ViewGroup.addView treats as append, so views
                    // keep the list's order.
                    addSwitchView(switchItem, AdapterView.INVALID_POSITION);
                }
            }
        });
    }

    private void addSwitchView(SwitchItem switchItem, int position) {
        FragmentActivity activity = getActivity();
        GestureIconView view = new GestureIconView(activity);
        // Bound with -104L before the item is set.
        settingsStore.bindView(view, -104L);
        view.setItem(switchItem);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        switchGrid.addView(view, position);
    }

    @Override
    public void onClick(View view) {
        // Reads the tag as the SwitchItem, the same tag onItemChanged searches by; a null item or
        // a not-yet-created controller does nothing.
        SwitchItem switchItem = (SwitchItem) view.getTag();
        SwitchController controller = this.switchController;
        if (controller != null && switchItem != null) {
            controller.performClick(view, switchItem);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        SwitchItem switchItem = (SwitchItem) view.getTag();

        SwitchController controller = this.switchController;
        // The long click is consumed only when the controller exists and applyToggle returns true.
        return controller != null && controller.applyToggle(getContext(), switchItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        switchController.destroy();
        brightnessBar.unregisterObservers();
    }

    @Override
    public void onItemChanged(SwitchController controller, SwitchItem switchItem) {
        // Same guard as the load callback, since the controller can report changes after the
        // fragment has left its activity.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A view not yet added to the grid is skipped.
        GestureIconView view = (GestureIconView) switchGrid.findViewWithTag(switchItem);
        if (view != null) {
            view.setItem(switchItem);
        }

        boolean permissionGranted = controller.hasPermissions(getContext());
        // For types 2 and 4 a paired item is fetched by type. When permissions are granted, its
        // view is disabled, the paired item's state is set to 2 and the view is redrawn with the
        // changed item; otherwise the paired view is re-enabled.
        if (switchItem.type == 2 || switchItem.type == 4) {
            SwitchItem pairItem = controller.getItem(switchItem.type);
            if (pairItem == null) {
                return;
            }

            GestureIconView pairView = (GestureIconView) switchGrid.findViewWithTag(pairItem);
            if (pairView != null) {
                if (permissionGranted) {
                    pairView.setEnabled(false);
                    pairItem.setState(2);
                    pairView.setItem(switchItem);
                } else {
                    pairView.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SwitchController controller = this.switchController;
        if (controller != null) {
            // Null until onViewCreated has run, hence the check; refreshes every switch on each
            // resume.
            controller.refreshAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SwitchController controller = this.switchController;
        if (controller != null) {
            // Receives the results the hosting activity forwards by fragment tag.
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
