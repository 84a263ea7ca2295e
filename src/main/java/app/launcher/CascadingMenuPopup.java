/*
 * Shows a menu and its submenus as a stack of popup windows, normally placing each submenu beside
 * the row in the previous popup that opened it. Menus given before show wait in pendingMenus;
 * after that, setMenu shows them at once. openPopups holds the stack in open order, and
 * onCloseMenu trims it, closing deeper menus first; when it empties, the anchor listeners are
 * removed and the dismiss listener is told. Hovering a row switches submenus after a 200 ms delay
 * through handler, and a layout listener re-shows or dismisses every popup when the anchor
 * changes.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CascadingMenuPopup
    extends MenuPopupBase
    implements android.view.View.OnKeyListener, android.widget.PopupWindow.OnDismissListener, PanelPresenter
{
    /**
     * Pairs an open popup with the menu it shows and with the direction that was current as
     * shownDirection when it was added.
     */
    static class OpenPopupEntry
    {

        public ListView getListView()
        {
            return popup.getListView();
        }

        public final int position;
        public final MenuBuilder menu;
        public final MenuPopupWindow popup;

        public OpenPopupEntry(MenuPopupWindow menupopupwindow, MenuBuilder menubuilder, int i)
        {
            popup = menupopupwindow;
            menu = menubuilder;
            position = i;
        }
    }


    public CascadingMenuPopup(Context context1, View view, int layoutId, int themeId, boolean flag)
    {
        pendingMenus = new ArrayList();
        openPopups = new ArrayList();
        // Runs on every layout pass of the anchor's tree while the cascade shows. A hidden or
        // missing anchor dismisses everything; otherwise each popup is shown again so it can
        // follow the anchor. Nothing happens while the root popup is already dismissing.
        globalLayoutListener = new android.view.ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout()
            {
                if (isShowing() && openPopups.size() > 0 && !((OpenPopupEntry)openPopups.get(0)).popup.isDismissing())
                {
                    View view1 = anchorView;
                    if (view1 == null || !view1.isShown())
                    {
                        dismiss();
                        return;
                    }
                    Iterator iterator = openPopups.iterator();
                    while (iterator.hasNext()) 
                        ((OpenPopupEntry)iterator.next()).popup.show();
                }
            }
        };
        attachStateListener = new android.view.View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View view1)
            {
            }

            @Override
            public void onViewDetachedFromWindow(View view1)
            {
                // The observer saved in show may have died; a fresh one from the detached view is
                // then used so the layout listener is still removed. The attach listener removes
                // itself, and show adds it again on its next call.
                if (treeObserver != null)
                {
                    if (!treeObserver.isAlive())
                        treeObserver = view1.getViewTreeObserver();
                    treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                view1.removeOnAttachStateChangeListener(this);
            }
        };
        // Entering a row cancels every pending hover callback. After 200 ms it closes the popup
        // below the hovered menu, if any, and opens the row's own submenu when the row is enabled.
        // Each callback is posted with the hovered menu as its token.
        menuItemHoverListener = new MenuItemHoverListener() {

            @Override
            public void onItemHoverEnter(final MenuBuilder menubuilder, final MenuItem item)
            {
                final OpenPopupEntry openpopupentry;
                // A null token clears callbacks for every menu, so only the latest hover can act.
                handler.removeCallbacksAndMessages(null);
                int j = openPopups.size();
                int i = 0;
                // Linear search for the hovered menu in openPopups; a menu not in the stack ends
                // the hover handling.
                do
                {
                    if (i >= j)
                    {
                        i = -1;
                        break;
                    }
                    if (menubuilder == ((OpenPopupEntry)openPopups.get(i)).menu)
                        break;
                    i++;
                } while (true);
                if (i == -1)
                    return;
                // The entry right after the hovered menu is the next deeper popup, the one to
                // close before another opens.
                int k = i + 1;
                if (k < openPopups.size())
                    openpopupentry = (OpenPopupEntry)openPopups.get(k);
                else
                    openpopupentry = null;
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run()
                    {
                        if (openpopupentry != null)
                        {
                            // skipDismissCallback is true only while this close runs, so
                            // onCloseMenu also clears the closing popup's selected item and resets
                            // its selection to 0.
                            skipDismissCallback = true;
                            openpopupentry.menu.close(false);
                            skipDismissCallback = false;
                        }
                        if (item.isEnabled() && item.hasSubMenu())
                            menubuilder.performItemAction(item, 4);
                    }
                }, menubuilder, SystemClock.uptimeMillis() + 200L);
            }

            @Override
            public void onItemHoverExit(MenuBuilder menubuilder, MenuItem menuitem)
            {
                // Cancels only callbacks posted with this menu as token, that is, a pending switch
                // started by hovering one of its rows.
                handler.removeCallbacksAndMessages(menubuilder);
            }
        };
        gravity = 0;
        resolvedGravity = 0;
        context = context1;
        anchor = view;
        popupStyleAttr = layoutId;
        popupStyleRes = themeId;
        overflowOnly = flag;
        forceShowIcon = false;
        shownDirection = resolveLayoutDirection();
        Resources resources = context1.getResources();
        // The maximum content width is the larger of half the screen width and the configured
        // dialog width. For example, a 1080 px screen with a 580 px dimension gives max(540, 580)
        // = 580.
        menuWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        handler = new Handler();
    }

    @Override
    public void setForceShowIcon(boolean flag)
    {
        forceShowIcon = flag;
    }

    /**
     * Every popup in the cascade reports hover, item clicks and dismissal back to this presenter
     * and takes the resolvedGravity current at creation. Input mode 2 is
     * PopupWindow.INPUT_METHOD_NOT_NEEDED.
     */
    private MenuPopupWindow createPopupWindow()
    {
        MenuPopupWindow menupopupwindow = new MenuPopupWindow(context, null, popupStyleAttr, popupStyleRes);
        menupopupwindow.setHoverListener(menuItemHoverListener);
        menupopupwindow.setOnItemClickListener(this);
        menupopupwindow.setOnDismissListener(this);
        menupopupwindow.setAnchorView(anchor);
        menupopupwindow.setGravity(resolvedGravity);
        menupopupwindow.setModal(true);
        menupopupwindow.setInputMethodMode(2);
        return menupopupwindow;
    }

    @Override
    public void show()
    {
        // A second show while the root popup is visible does nothing; later menus are shown by
        // setMenu directly.
        if (isShowing())
            return;
        Iterator iterator = pendingMenus.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            // Queued menus are shown in the order setMenu added them, so the first one becomes the
            // root popup.
            showMenu((MenuBuilder)iterator.next());
        } while (true);
        pendingMenus.clear();
        anchorView = anchor;
        if (anchorView != null)
        {
            boolean flag;
            // The layout listener is added only when no observer is held, so repeated shows do not
            // register it twice. onCloseMenu sets treeObserver back to null once the last popup
            // closes.
            if (treeObserver == null)
                flag = true;
            else
                flag = false;
            treeObserver = anchorView.getViewTreeObserver();
            if (flag)
                treeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            anchorView.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void dismiss()
    {
        // Dismisses from the deepest popup back to the root. It loops over an array copy because
        // entries can leave openPopups (onCloseMenu removes them) while popups close.
        int j = openPopups.size();
        if (j > 0)
        {
            OpenPopupEntry aopenpopupentry[] = (OpenPopupEntry[])openPopups.toArray(new OpenPopupEntry[j]);
            for (int i = j - 1; i >= 0; i--)
            {
                OpenPopupEntry openpopupentry = aopenpopupentry[i];
                if (openpopupentry.popup.isShowing())
                    openpopupentry.popup.dismiss();
            }

        }
    }

    @Override
    public boolean flagActionItems()
    {
        return false;
    }

    @Override
    public ListView getListView()
    {
label0:
        {
            // Returns the deepest open popup's list, or null when nothing is open.
            if (openPopups.isEmpty())
                break label0;
            List list = openPopups;
            OpenPopupEntry openpopupentry = (OpenPopupEntry)list.get(-1 + list.size());
            return openpopupentry.getListView();
        }
        return null;
    }

    @Override
    public boolean handleEvent(PanelEvent panelevent)
    {
        // An event for a menu already on screen only moves focus to its list; the match is decided
        // by identity, not equals.
        Iterator iterator = openPopups.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            OpenPopupEntry openpopupentry = (OpenPopupEntry)iterator.next();
            if (panelevent != openpopupentry.menu)
                continue;
            openpopupentry.getListView().requestFocus();
            return true;
        } while (true);
        // Otherwise, a menu with visible items joins the cascade and is reported through
        // onOpenSubMenu; the cast requires the event to be a MenuBuilder. A menu with no visible
        // items is refused with false.
        if (panelevent.hasVisibleItems())
        {
            setMenu((MenuBuilder)panelevent);
            PanelPresenter.Callback callback = this.callback;
            if (callback != null)
                callback.onOpenSubMenu(panelevent);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean isShowing()
    {
        // Only the root popup decides the showing state; deeper popups are not checked.
        return openPopups.size() > 0 && ((OpenPopupEntry)openPopups.get(0)).popup.isShowing();
    }

    @Override
    protected boolean isStartAligned()
    {
        return false;
    }

    @Override
    public void onDismiss()
    {
        // Finds the first popup, from the root down, that is no longer showing and closes its
        // menu, which takes deeper menus with it through onCloseMenu. If every popup is still
        // showing, nothing is closed.
        int j = openPopups.size();
        int i = 0;
        OpenPopupEntry openpopupentry;
        do
        {
            if (i >= j)
            {
                openpopupentry = null;
                break;
            }
            openpopupentry = (OpenPopupEntry)openPopups.get(i);
            if (!openpopupentry.popup.isShowing())
                break;
            i++;
        } while (true);
        if (openpopupentry != null)
            openpopupentry.menu.close(false);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // 1 and 82 are KeyEvent.ACTION_UP and KEYCODE_MENU, so releasing the menu key dismisses
        // the whole cascade; other keys are left to the list.
        if (keyevent.getAction() == 1 && i == 82)
        {
            dismiss();
            return true;
        } else
        {
            return false;
        }
    }

    // 1 opens submenus to the right, 0 to the left
    private int resolveLayoutDirection()
    {
        return ViewCompat.getLayoutDirection(anchor) == 1 ? 0 : 1;
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable)
    {
    }

    @Override
    public void setAnchorView(View view)
    {
        if (anchor != view)
        {
            anchor = view;
            // resolvedGravity is recomputed for the new anchor's layout direction, turning start
            // or end gravity into left or right. Only popups created afterwards use it.
            resolvedGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    public void setCallback(PanelPresenter.Callback callback1)
    {
        callback = callback1;
    }

    @Override
    public void updateMenuView(boolean flag)
    {
        // Refreshes the adapter of every open popup so each list redraws its items.
        for (Iterator iterator = openPopups.iterator(); iterator.hasNext(); asMenuAdapter(((OpenPopupEntry)iterator.next()).getListView().getAdapter()).notifyDataSetChanged());
    }

    @Override
    public void setGravity(int i)
    {
        if (gravity != i)
        {
            gravity = i;
            resolvedGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    public void setHorizontalOffset(int i)
    {
        // A flag is kept beside the offset so that 0 can be told apart from unset. showMenu
        // applies it only to popups not placed beside a parent row.
        hasXOffset = true;
        xOffset = i;
    }

    @Override
    public void onCloseMenu(MenuBuilder menubuilder, boolean flag)
    {
        // A menu this presenter never showed is ignored.
        int i = indexOf(menubuilder);
        if (i < 0)
            return;
        int j = i + 1;
        // The next deeper menu is closed before this entry is removed, so a cascade is taken down
        // from the bottom up.
        if (j < openPopups.size())
            ((OpenPopupEntry)openPopups.get(j)).menu.close(false);
        OpenPopupEntry openpopupentry = (OpenPopupEntry)openPopups.remove(i);
        openpopupentry.menu.removeMenuPresenter(this);
        if (skipDismissCallback)
        {
            openpopupentry.popup.clearSelectedItem(null);
            openpopupentry.popup.setSelection(0);
        }
        openpopupentry.popup.dismiss();
        int k = openPopups.size();
        // The next submenu's direction becomes the one recorded by the now-deepest popup, or the
        // anchor's default once all popups are closed.
        if (k > 0)
            shownDirection = ((OpenPopupEntry)openPopups.get(k - 1)).position;
        else
            shownDirection = resolveLayoutDirection();
        if (k == 0)
        {
            // With the last popup gone, the callback gets onItemChanged with true. The layout
            // listener is removed if its observer is alive, and treeObserver is cleared so a later
            // show registers the listener again. This path expects show to have set anchorView and
            // setOnDismissListener to have been called.
            dismiss();
            PanelPresenter.Callback callback1 = callback;
            if (callback1 != null)
                callback1.onItemChanged(menubuilder, true);
            if (treeObserver != null)
            {
                if (treeObserver.isAlive())
                    treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                treeObserver = null;
            }
            anchorView.removeOnAttachStateChangeListener(attachStateListener);
            dismissListener.onDismiss();
            return;
        }
        // When popups remain, a true flag also closes the root menu, which takes the rest of the
        // cascade down.
        if (flag)
            ((OpenPopupEntry)openPopups.get(0)).menu.close(false);
    }

    @Override
    public void setMenu(MenuBuilder menubuilder)
    {
        // The presenter is registered in both branches; a menu set before show waits in
        // pendingMenus until show runs.
        menubuilder.addMenuPresenter(this, context);
        if (isShowing())
        {
            showMenu(menubuilder);
            return;
        } else
        {
            pendingMenus.add(menubuilder);
            return;
        }
    }

    @Override
    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener ondismisslistener)
    {
        dismissListener = ondismisslistener;
    }

    @Override
    public void setVerticalOffset(int i)
    {
        hasYOffset = true;
        yOffset = i;
    }

    private void showMenu(MenuBuilder menubuilder)
    {
        // Builds one popup for the menu and pushes it on openPopups. A root popup uses the
        // caller's forceShowIcon; a submenu forces icons only when its menu has a visible icon
        // item. The content width is measured from the adapter and capped by menuWidth.
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        MenuAdapter menuadapter = new MenuAdapter(menubuilder, layoutinflater, overflowOnly, itemLayoutRes);
        if (!isShowing() && forceShowIcon)
            menuadapter.setForceShowIcon(true);
        else
        if (isShowing())
            menuadapter.setForceShowIcon(MenuPopupBase.hasVisibleIconItem(menubuilder));
        int i = measureContentWidth(menuadapter, null, context, menuWidth);
        MenuPopupWindow menupopupwindow = createPopupWindow();
        menupopupwindow.setAdapter(menuadapter);
        menupopupwindow.setContentWidth(i);
        menupopupwindow.setGravity(resolvedGravity);
        OpenPopupEntry openpopupentry;
        View view;
        // Only a submenu with a parent popup looks for the parent row it belongs to; a null view
        // leads to root placement below.
        if (openPopups.size() > 0)
        {
            List list = openPopups;
            openpopupentry = (OpenPopupEntry)list.get(-1 + list.size());
            view = findItemView(openpopupentry, menubuilder);
        } else
        {
            openpopupentry = null;
            view = null;
        }
        if (view != null)
        {
            menupopupwindow.setOverlapAnchor(false);
            menupopupwindow.setSelectedItem(null);
            // Picks right (1) or left (0) from the room next to the parent list; flag1 is true
            // when opening to the right.
            int j = findDirectionForWidth(i);
            boolean flag1;
            if (j == 1)
                flag1 = true;
            else
                flag1 = false;
            shownDirection = j;
            int l;
            int i1;
            // From API 26 the row itself is the anchor, so both offsets start at 0. Earlier
            // versions measure the row's position relative to the anchor on screen instead.
            if (Build.VERSION.SDK_INT >= 26)
            {
                menupopupwindow.setAnchorView(view);
                l = 0;
                i1 = 0;
            } else
            {
                int ai[] = new int[2];
                anchor.getLocationOnScreen(ai);
                int ai1[] = new int[2];
                view.getLocationOnScreen(ai1);
                // 7 masks horizontal gravity and 5 is Gravity.RIGHT; with right gravity, both
                // positions are taken from the views' right edges.
                if ((7 & resolvedGravity) == 5)
                {
                    ai[0] = ai[0] + anchor.getWidth();
                    ai1[0] = ai1[0] + view.getWidth();
                }
                l = ai1[0] - ai[0];
                i1 = ai1[1] - ai[1];
            }
            int byte0;
            boolean flag;
            if ((5 & resolvedGravity) == 5)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            // Horizontal offset from the row position l. Without right alignment, opening right
            // adds the row width and opening left subtracts the popup width: l = 100, row width
            // 200 and popup width 150 give 300 to the right or -50 to the left. Right alignment
            // swaps which width is used.
            if (!flag)
                if (flag1)
                    byte0 = l + view.getWidth();
                else
                    byte0 = l - i;
            else
            if (flag1)
                byte0 = l + i;
            else
                byte0 = l - view.getWidth();
            menupopupwindow.setHorizontalOffset(byte0);
            menupopupwindow.setDropDownAlwaysVisible(true);
            menupopupwindow.setVerticalOffset(i1);
        } else
        {
            // A root popup, or a submenu whose parent row is off screen, uses the caller's offsets
            // when set and the bounds from getEpicenterBounds.
            if (hasXOffset)
                menupopupwindow.setHorizontalOffset(xOffset);
            if (hasYOffset)
                menupopupwindow.setVerticalOffset(yOffset);
            menupopupwindow.setEpicenterBounds(getEpicenterBounds());
        }
        // The entry records the direction used, which onCloseMenu restores when deeper popups
        // close.
        OpenPopupEntry openpopupentry1 = new OpenPopupEntry(menupopupwindow, menubuilder, shownDirection);
        openPopups.add(openpopupentry1);
        menupopupwindow.show();
        ListView listview = menupopupwindow.getListView();
        // The key listener lets the menu key dismiss the cascade from any popup's list.
        listview.setOnKeyListener(this);
        // Only the root popup gets a title header, added as a disabled, unselectable row; show is
        // called a second time once the header is in the list.
        if (openpopupentry == null && showTitle && menubuilder.getHeaderTitle() != null)
        {
            FrameLayout framelayout = (FrameLayout)layoutinflater.inflate(R.layout.abc_popup_menu_header_item_layout, listview, false);
            TextView textview = (TextView)framelayout.findViewById(android.R.id.title);
            framelayout.setEnabled(false);
            textview.setText(menubuilder.getHeaderTitle());
            listview.addHeaderView(framelayout, null, false);
            menupopupwindow.show();
        }
    }

    private MenuItem findItemWithSubmenu(MenuBuilder menubuilder, MenuBuilder menubuilder1)
    {
        // Returns the first item in the parent whose submenu is the given menu by identity, or
        // null.
        int j = menubuilder.size();
        for (int i = 0; i < j; i++)
        {
            MenuItem menuitem = menubuilder.getItem(i);
            if (menuitem.hasSubMenu() && menubuilder1 == menuitem.getSubMenu())
                return menuitem;
        }

        return null;
    }

    /**
     * Maps the submenu's parent item to its row view. The item's adapter position is shifted by
     * the header rows and the first visible position: position 5 with 1 header and first visible
     * position 3 gives child 3. A row scrolled out of view gives null.
     */
    private View findItemView(OpenPopupEntry openpopupentry, MenuBuilder menubuilder)
    {
        MenuItem menuitem = findItemWithSubmenu(openpopupentry.menu, menubuilder);
        if (menuitem == null)
            return null;
        ListView listview = openpopupentry.getListView();
        ListAdapter listadapter = listview.getAdapter();
        int j;
        MenuAdapter menuadapter;
        int l;
        int i1;
        // A list with header views wraps the MenuAdapter, and the header count shifts every item
        // position.
        if (listadapter instanceof HeaderViewListAdapter)
        {
            HeaderViewListAdapter headerviewlistadapter = (HeaderViewListAdapter)listadapter;
            j = headerviewlistadapter.getHeadersCount();
            menuadapter = (MenuAdapter)headerviewlistadapter.getWrappedAdapter();
        } else
        {
            menuadapter = (MenuAdapter)listadapter;
            j = 0;
        }
        l = menuadapter.getCount();
        i1 = -1;
        for (int k = 0; k < l; k++)
        {
            if (menuitem != menuadapter.getMenuItem(k))
                continue;
            i1 = k;
            break;
        }

        if (i1 == -1)
            return null;
        i1 = i1 + j - listview.getFirstVisiblePosition();
        if (i1 >= 0 && i1 < listview.getChildCount())
            return listview.getChildAt(i1);
        else
            return null;
    }

    /**
     * Keeps the current direction when the new popup fits beside the deepest list and flips
     * otherwise. Going right, a list at x 600 that is 300 wide plus a 250 wide popup ends at 1150;
     * past a frame right edge of 1080, it turns left (0). Going left, it turns right when x minus
     * the width falls below 0.
     */
    private int findDirectionForWidth(int i)
    {
        ListView listview = ((OpenPopupEntry)openPopups.get(-1 + openPopups.size())).getListView();
        int ai[] = new int[2];
        listview.getLocationOnScreen(ai);
        Rect rect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(rect);
        if (shownDirection == 1)
        {
            if (i + (ai[0] + listview.getWidth()) > rect.right)
                return 0;
            else
                return 1;
        }
        if (ai[0] - i < 0)
            return 1;
        else
            return 0;
    }

    /**
     * Index of a menu in openPopups by identity, or -1.
     */
    private int indexOf(MenuBuilder menubuilder)
    {
        int j = openPopups.size();
        for (int i = 0; i < j; i++)
        {
            if (menubuilder == ((OpenPopupEntry)openPopups.get(i)).menu)
                return i;
        }

        return -1;
    }

    @Override
    public void setShowTitle(boolean flag)
    {
        showTitle = flag;
    }

    /**
     * Direction the next submenu opens in, updated by showMenu and onCloseMenu.
     */
    private int shownDirection;
    private View anchor;
    private final int popupStyleAttr;
    private final int popupStyleRes;
    private final int menuWidth;
    /**
     * Open popups from the root at index 0 to the deepest.
     */
    final List<OpenPopupEntry> openPopups;
    final Handler handler;
    private final Context context;
    /**
     * Menus set before show; cleared once show has displayed them.
     */
    private final List<MenuBuilder> pendingMenus;
    private PanelPresenter.Callback callback;
    /**
     * Observer holding the layout listener; null until show and again after the last popup closes.
     */
    ViewTreeObserver treeObserver;
    private android.widget.PopupWindow.OnDismissListener dismissListener;
    /**
     * Anchor captured by show; later setAnchorView calls change only anchor.
     */
    View anchorView;
    private final android.view.View.OnAttachStateChangeListener attachStateListener;
    final android.view.ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private final boolean overflowOnly;
    private boolean hasXOffset;
    private int xOffset;
    /**
     * True only while the hover handler closes a deeper menu.
     */
    boolean skipDismissCallback;
    private boolean hasYOffset;
    private int yOffset;
    private boolean forceShowIcon;
    private boolean showTitle;
    private final MenuItemHoverListener menuItemHoverListener;
    private int gravity;
    /**
     * gravity made absolute for the anchor's layout direction; new popups are created with it.
     */
    private int resolvedGravity;

    private static final int itemLayoutRes;

    static 
    {
        itemLayoutRes = R.layout.abc_cascading_menu_item_layout;
    }
}
