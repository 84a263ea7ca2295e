/*
 * Maps gesture types 1 to 4 to action codes 0 to 5, stored as ints in the "l_func_sp" preferences.
 * loadOption reads a type's code, falling back to actionToValue, and turns it into a cached
 * ActionOption. saveOption runs applyOption's side effect, writes the code and updates the
 * in-memory selection. getOptions builds the list offered for selection once per type. The single
 * instance is created on the first getInstance call.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class GestureActionManager {
	
	private static GestureActionManager instance;

	public static GestureActionManager getInstance() {
		if (instance == null) {
			instance = new GestureActionManager();
		}
		return instance;
	}

	/**
	 * Three caches: option lists per gesture type, the last loaded or saved option per type, and
	 * one shared ActionOption per action code.
	 */
	private SparseArray<List<ActionOption>> optionsByType = new SparseArray<List<ActionOption>>();
	private SparseArray<ActionOption> selectedOptions = new SparseArray<ActionOption>();
	private SparseArray<ActionOption> defaultOptions = new SparseArray<ActionOption>();

	/**
	 * Codes 1 to 5 get their own string resource. Any other code, including an unknown stored
	 * value, yields a no-action option whose value is 0.
	 */
	private static ActionOption defaultOption(int action) {
		switch (action) {
		case 1:
			return new ActionOption(R.string.show_notifications_action, 1);
		case 2:
			return new ActionOption(R.string.close_notifications_action, 2);
		case 3:
			return new ActionOption(R.string.lock_desktop_action, 3);
		case 4:
			return new ActionOption(R.string.theme_settings_action, 4);
		case 5:
			return new ActionOption(R.string.launcher_settings_action, 5);
		default:
			return new ActionOption(R.string.not_perform_action, 0);
		}
	}
	
	public ActionOption loadOption(Context context, int type) {
		// Fallback code when nothing is stored: type 1 gives 1, type 2 gives 2, type 3 gives 4,
		// and any other type gives 0.
		int def = actionToValue(type);
		String actionName = null;
		switch (type) {
		case 1:
			actionName = "key_settings_gesture_scroll_up_action";
			break;
		case 2:
			actionName = "key_settings_gesture_scroll_down_action";
			break;
		case 3:
			actionName = "key_settings_gesture_double_tap_action";
			break;
		case 4:
			actionName = "key_settings_gesture_home_tap_action";
			break;
		}
		int value = def;
		// A type outside 1 to 4 has no key, so its fallback code is used without reading
		// preferences.
		if (!TextUtils.isEmpty(actionName))
			value = PreferenceUtils.getInt(context, "l_func_sp", actionName, value);
		ActionOption selectedOption = getDefaultOption(value);
		selectedOptions.put(type, selectedOption);
		return selectedOption;
	}
	
	/**
	 * Repeat calls return the same instance for a code, so options from getOptions and from
	 * loadOption can be matched by identity. An unknown code such as 9 is cached under 9 with
	 * value 0.
	 */
	public ActionOption getDefaultOption(int val) {
		ActionOption option = defaultOptions.get(val);
		if (option == null) {
			option = defaultOption(val);
			defaultOptions.put(val, option);
		}
		return option;
	}
	
	public void saveOption(Context context, int type, ActionOption option) {
		applyOption(type, option);
		String actionName = null;
		switch (type) {
		case 1:
			actionName = "key_settings_gesture_scroll_up_action";
			break;
		case 2:
			actionName = "key_settings_gesture_scroll_down_action";
			break;
		case 3:
			actionName = "key_settings_gesture_double_tap_action";
			break;
		case 4:
			actionName = "key_settings_gesture_home_tap_action";
			break;
		}
		PreferenceUtils.put(context, "l_func_sp", actionName, option.value);
		selectedOptions.put(type, option);
	}
	
	/**
	 * Acts only on code 0 for types 1 and 2, forwarding a fixed event number for each. Every other
	 * combination does nothing.
	 */
	private static void applyOption(int type, ActionOption option) {
		switch (option.value) {
		case 0:
			switch (type) {
			case 1:
				EventForwarder.forwardEvent(16963701);
				break;
			case 2:
				EventForwarder.forwardEvent(16963957);
				break;
			}
			break;
		}
	}
	
	public List<ActionOption> getOptions(int type) {
		List<ActionOption> options = optionsByType.get(type);
		if (options != null) 
			return options;
		// The list is registered before it is filled and then returned as the cached instance, so
		// a caller's changes to it persist into later calls.
		options = new ArrayList<ActionOption>();
		optionsByType.put(type, options);
		// This first entry is a new object, not the cached one that getDefaultOption(0) returns.
		// Types 1 to 4 then get the same order of codes 1, 3, 2, 4, 5. Any other type ends with
		// just this entry.
		options.add(new ActionOption(R.string.not_perform_action, 0));
		switch (type) {
		case 1:
			options.add(getDefaultOption(1));
			options.add(getDefaultOption(3));
			options.add(getDefaultOption(2));
			options.add(getDefaultOption(4));
			options.add(getDefaultOption(5));
			break;
		case 2:
			options.add(getDefaultOption(1));
			options.add(getDefaultOption(3));
			options.add(getDefaultOption(2));
			options.add(getDefaultOption(4));
			options.add(getDefaultOption(5));
			break;
		case 3:
			options.add(getDefaultOption(1));
			options.add(getDefaultOption(3));
			options.add(getDefaultOption(2));
			options.add(getDefaultOption(4));
			options.add(getDefaultOption(5));
			break;
		case 4:
			options.add(getDefaultOption(1));
			options.add(getDefaultOption(3));
			options.add(getDefaultOption(2));
			options.add(getDefaultOption(4));
			options.add(getDefaultOption(5));
			break;
		}
		return options;
	}
	
	public static int actionToValue(int type) {
		switch(type) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 4;
		case 4:
			return 0;
		default:
			return 0;
		}
	}
	
	public static class ActionOption {		
		
		public ActionOption(int resId, int value) {
			this.resId = resId;
			this.value = value;
		}

		public int resId;
		public int value;
	}
}
