/*
 * Bottom navigation bar for the search browser that turns button taps into calls on the main UI,
 * logging most of them. Back, forward, stop, home and menu share one 300 ms tap throttle through
 * lastClickTime. The menu button either opens an expanded shortcut panel or just refreshes the
 * page, and this is fixed once at construction by whether the view factory supplies a settings
 * fragment. The panel's close, clear-data and exit buttons hide it again. updateNavState takes the
 * page's loading and history flags, swapping forward and stop and dimming unavailable buttons.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.launcher.BooleanPrefs;
import app.launcher.ChannelResources.ChannelDrawables;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.PreferenceUtils;
import app.launcher.SearchMainUi;
import app.launcher.SearchEventLogger2;
import app.launcher.SearchViewFactory;

public class ShortcutMenuBar extends FrameLayout implements View.OnClickListener {

	private FrameLayout menuLayout;
	private ImageView menuButton;
	private FrameLayout backLayout;
	private ImageView backButton;
	private FrameLayout forwardLayout;
	private FrameLayout homeLayout;
	private FrameLayout stopLayout;
	private ImageView closeButton, clearDataButton, exitButton;
	private View hotPoint;
	private View homeRedDot;
	/**
	 * True when a settings fragment exists; then the menu button opens the shortcut panel.
	 * Otherwise it shows the refresh icon and refreshes the page.
	 */
	private boolean useRefreshMenu;

	private SearchMainUi mainUI;
	private LinearLayout afterClickMenu;
	/**
	 * Shared by all five navigation buttons, so a tap on one blocks taps on the others for 300 ms.
	 */
	private long lastClickTime = 0;
	private Context context;

	public ShortcutMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				ChannelLayoutIds.tersearch_shotcut_menu_bar, this);
		this.context = context;
		useRefreshMenu = SearchViewFactory.createSettingsFragment() != null;
		backLayout = (FrameLayout) findViewById(ChannelViewIds.back_layout);
		backLayout.setOnClickListener(this);
		backButton = (ImageView) findViewById(ChannelViewIds.back);
		forwardLayout = (FrameLayout) findViewById(ChannelViewIds.forward_layout);
		forwardLayout.setOnClickListener(this);
		stopLayout = (FrameLayout) findViewById(ChannelViewIds.stop_layout);
		stopLayout.setOnClickListener(this);
		homeLayout = (FrameLayout) findViewById(ChannelViewIds.home_layout);
		homeLayout.setOnClickListener(this);
		menuLayout = (FrameLayout) findViewById(ChannelViewIds.menu_layout);
		menuButton = (ImageView) findViewById(ChannelViewIds.menu);
		if (!useRefreshMenu) {
			menuButton
					.setImageResource(ChannelDrawables.tersearch_menu_refresh);
		}
		menuLayout.setOnClickListener(this);

		afterClickMenu = (LinearLayout) findViewById(ChannelViewIds.after_click_shortcut_menu);
		closeButton = (ImageView) findViewById(ChannelViewIds.close);
		closeButton.setOnClickListener(this);
		clearDataButton = (ImageView) findViewById(ChannelViewIds.menu_clear_data);
		clearDataButton.setOnClickListener(this);
		exitButton = (ImageView) findViewById(ChannelViewIds.exit);
		exitButton.setOnClickListener(this);

		hotPoint = findViewById(ChannelViewIds.hot_point);
		homeRedDot = findViewById(ChannelViewIds.home_red_dot);

		// The hot point stays only until the menu has been opened once, a flag persisted in
		// preferences, and never shows when the menu only refreshes.
		if (BooleanPrefs.getBooleanPref(
				this.context.getApplicationContext(),
				"sp_key_has_click_shortcutmenu", false)
				|| !useRefreshMenu) {
			hotPoint.setVisibility(View.GONE);
		}

		// The home red dot is hidden in either case.
		if (PreferenceUtils.getCrossProcessBoolean(this.context
				.getApplicationContext(), "cross_process_sp",
				"show_add_icon_red_dot", true)) {
			homeRedDot.setVisibility(View.GONE);
		} else {
			homeRedDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}

		int id = v.getId();
		if (id == ChannelViewIds.back_layout) {
			// Example: back tapped at 1000 ms and forward at 1200 ms gives a difference of 200, so
			// forward is ignored; a tap at 1350 would pass. Math.abs also lets a tap through after
			// the clock moves back by more than 300 ms.
			if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
				lastClickTime = System.currentTimeMillis();
				goBack();
			}
		} else if (id == ChannelViewIds.forward_layout) {
			if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
				lastClickTime = System.currentTimeMillis();
				goForward();
			}
		} else if (id == ChannelViewIds.stop_layout) {
			if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
				lastClickTime = System.currentTimeMillis();
				stopLoading();
			}
		} else if (id == ChannelViewIds.home_layout) {
			if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
				lastClickTime = System.currentTimeMillis();
				goHome();
			}
		} else if (id == ChannelViewIds.menu_layout) {
			if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
				lastClickTime = System.currentTimeMillis();
				if (useRefreshMenu) {
					// Opening the panel toggles the main UI's option menu, and hideShortcutMenu
					// toggles it again on close, keeping the two in step.
					afterClickMenu.setVisibility(View.VISIBLE);
					// 打开菜单的事件
					notifyMenuToggle();

					BooleanPrefs.setBooleanPref(context,
							"sp_key_has_click_shortcutmenu", true);
				} else {
					openMenu();
				}
			}
			// Runs even for a throttled tap, so any tap on the menu hides the hot point.
			if (hotPoint != null) {
				hotPoint.setVisibility(View.GONE);
			}
		} else if (id == ChannelViewIds.close) {
			hideShortcutMenu();
		} else if (id == ChannelViewIds.exit) {
			// The panel is hidden first, which also toggles the option menu, before the main UI
			// exits to home.
			hideShortcutMenu();
			exitSearch();
		} else if (id == ChannelViewIds.menu_clear_data) {
			// Clear data removes the home red dot, then closes the panel the same way as the close
			// button before the main UI opens its settings.
			if (homeRedDot != null) {
				homeRedDot.setVisibility(View.GONE);
			}
			hideShortcutMenu();
			if (mainUI != null) {
				mainUI.openSettings();
			}
		}
	}

	public void setMainUI(SearchMainUi ui) {
		mainUI = ui;
	}

	private void goBack() {
		if (mainUI != null) {
			SearchEventLogger2.logSourceEvent("ter_back", "ter_internet");
			mainUI.goBack();
		}
	}

	private void goForward() {
		if (mainUI != null) {
			SearchEventLogger2.logSourceEvent("ter_ahead", "ter_internet");
			mainUI.goForward();
		}
	}

	private void stopLoading() {
		if (mainUI != null) {
			mainUI.stopLoading();
		}
	}

	private void goHome() {
		if (mainUI != null) {
			SearchEventLogger2.logSourceEvent("ter_homepage", "ter_internet");
			mainUI.goHome();
		}
	}

	/**
	 * Logs the event and calls the main UI's toggle. It is used both when the panel opens and when
	 * it closes.
	 */
	private void notifyMenuToggle() {
		if (mainUI != null) {
			SearchEventLogger2.logSourceEvent("ter_menu", "ter_internet");
			mainUI.toggleOptionMenu();
		}
	}

	private void hideShortcutMenu() {
		afterClickMenu.setVisibility(View.GONE);
		notifyMenuToggle();
	}

	private void exitSearch() {
		if (mainUI != null) {
			SearchEventLogger2
					.logSimpleEvent("ter_search_internet_menu_exit");
			mainUI.exitToHome();
		}
	}

	/**
	 * In refresh-icon mode the menu button reloads through the main UI instead of opening a menu.
	 */
	private void openMenu() {
		if (mainUI != null) {
			mainUI.refresh();
		}
	}

	/**
	 * Example: while loading, forward is replaced by stop and its enabled state is left as it was.
	 * After loading with canGoForward false, forward shows at 0.2 alpha and ignores taps. Back is
	 * dimmed on its image but disabled on its layout, which carries the click listener.
	 */
	public void updateNavState(boolean isLoading, boolean canGoBack,
			boolean canGoForward) {
		if (isLoading) {
			forwardLayout.setVisibility(View.GONE);
			stopLayout.setVisibility(View.VISIBLE);
		} else {
			forwardLayout.setVisibility(View.VISIBLE);
			stopLayout.setVisibility(View.GONE);
			if (canGoForward) {
				forwardLayout.setAlpha(1.0f);
				forwardLayout.setEnabled(true);
			} else {
				forwardLayout.setAlpha(0.2f);
				forwardLayout.setEnabled(false);
			}
		}
		if (canGoBack) {
			backButton.setAlpha(1.0f);
			backLayout.setEnabled(true);
		} else {
			backButton.setAlpha(0.2f);
			backLayout.setEnabled(false);
		}
	}

	/**
	 * Unlike the close button, this only hides the panel. It neither toggles the main UI's option
	 * menu nor logs anything.
	 */
	public void hideAfterClickMenu() {
		if (afterClickMenu != null) {
			afterClickMenu.setVisibility(View.GONE);
		}
	}
}
