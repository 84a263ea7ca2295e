/*
 * Card that lists contacts matching a query in a list view and hides itself when none match.
 * search stores the query and hands it to ContactFilterController, which was built with this card
 * as its listener. onFilterResults copies the matches into the adapter, logs them and notifies the
 * matching listener. onCountChanged sets the show-more state that onClick reads. Tapping a row
 * opens that contact. onNumbersChosen shows a number dialog that is created once and reused. Page
 * callbacks decide when the contacts observer is registered, and a pause also clears the list.
 */
package com.dalrolin.search.main.contact;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalrolin.search.main.framework.SearchCardTitleBar;
import com.dalrolin.search.main.widget.InnerScrollListView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ContactFilterListener;
import app.launcher.ContactInfo;
import app.launcher.ContactListAdapter;
import app.launcher.ContactFilterController;
import app.launcher.ContactNumberDialog;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.ContactListListener;
import app.launcher.SearchEventLogger;
import app.launcher.SearchPageListener;

/**
 * Card that lists matching contacts. While registered, from onPageStart/onPageResume until onPagePause, it
 * repeats the last search whenever the contacts provider changes.
 */
public class SearchContactCardView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ContactFilterListener, ContactListListener,
        SearchCard, SearchPageListener {
    private Context context;
    private ContactFilterController searcher;
    private ContactListAdapter contactAdapter;
    private List<ContactInfo> contacts;
    private SearchCardTitleBar titleBar;
    /**
     * Built on the main looper, so the observer's onChange, and the search it repeats, run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last query passed to search. The content observer replays it, and that is null if no
     * search has run yet.
     */
    private String query;
    private String fromSource;
    private MatchingDegreeListener matchingListener;
    private ContactNumberDialog dialog;
    /**
     * Set only after a registration succeeds and cleared only after an unregistration succeeds, so
     * the two calls stay balanced.
     */
    private boolean observerRegistered;
    /**
     * Starts true, so a show-more tap before onCountChanged has run shows every contact.
     */
    private boolean expanded = true;
    private long lastSearchTime = 0;

    /**
     * Any contacts change reruns the stored query, which refreshes the card through
     * onFilterResults.
     */
    private ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            search(query);
        }
    };

    public SearchContactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchContactCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Shared by both constructors. The layout must be inflated before the title bar and list view
     * are looked up.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(ResourceIds.Layout2.search_contact_card, this, true);
        InnerScrollListView listView =  (InnerScrollListView) findViewById(ResourceIds.Id.contact_listview);
        searcher = new ContactFilterController(context, this);
        titleBar = (SearchCardTitleBar) findViewById(ResourceIds.Id.search_card_title_bar);
        titleBar.setTile(ResourceIds.Strings.search_contact);
        titleBar.setShowMoreOnClickListener(this);
        contactAdapter = new ContactListAdapter(context, this);
        if (null != listView) {
            listView.setAdapter(contactAdapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Same as the app card's show-more handling, but the collapsed limit here is three
        // contacts.
        if (titleBar.isShowMoreView(view)) {
            if (null == contactAdapter) {
                return;
            }
            if (expanded) {
                contactAdapter.showAll();
            } else {
                contactAdapter.setVisibleLimit(3);
                contactAdapter.refreshVisible();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == contactAdapter) {
            return;
        }
        // Out-of-range positions are ignored without logging. A null contact is not opened, but
        // the tap is still logged below.
        if (position < 0 || position >= contactAdapter.getCount()) {
            return;
        }
        ContactInfo contact = contactAdapter.getContact(position);
        if (null != contact) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The contact id is appended to the contacts content URI. For example, id 42 gives
                // that URI followed by /42.
                intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                        String.valueOf(contact.contactId)));
                context.startActivity(intent);
            } catch (Exception e) {}
        }
        SearchEventLogger.logNameTypeSource(String.valueOf(position),
                "ter_contacts", "ter_search_local");
    }

    @Override
    public void onFilterResults(CharSequence query, List<ContactInfo> resultList) {
        // Unlike the app card, every non-empty result is logged, since this card has no navigation
        // mode.
        if (null != resultList && !resultList.isEmpty()) {
            setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
            if (null == contacts) {
                contacts = new ArrayList<ContactInfo>();
            }
            contacts.clear();
            contacts.addAll(resultList);
            contactAdapter.setContacts(contacts);
            SearchEventLogger.logNameFlagSource("ter_search_local",
                    "ter_contacts", "ter_search_local");
        } else {
            setVisibility(GONE);
            titleBar.setVisibility(GONE);
        }
        notifyMatchingDegree(query, resultList);
    }

    /**
     * Sends the constant 9993 whenever a listener is set, whatever the query or the results.
     */
    private void notifyMatchingDegree(CharSequence query, List<ContactInfo> resultList) {
        TextUtils.isEmpty(query);
        if (null != matchingListener) {
            matchingListener.onMatchingDegreeChanged(9993);
        }
    }

    @Override
    public void setOnMatchingDegreeChangedListener(MatchingDegreeListener listener) {
        matchingListener = listener;
    }

    /**
     * The query is stored after filterContacts is called, and the content observer repeats
     * whatever is stored here.
     */
    public void search(String query) {
        lastSearchTime = System.currentTimeMillis();
        searcher.filterContacts(query);
        this.query = query;
    }

    public void setFromSource(String source) {
        this.fromSource = source;
    }

    private void expandCard() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(true);
        expanded = true;
    }

    private void collapseCard() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(false);
        expanded = false;
    }

    /**
     * Example: with totalItems 5 and autoExpand false, the card is visible and collapsed. With 2
     * items, show-more is hidden. With autoExpand true, the card expands whatever the count.
     */
    @Override
    public void onCountChanged(int totalItems, boolean autoExpand) {
        if (totalItems <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        if (autoExpand) {
            expandCard();
        } else {
            // Show-more appears only beyond three items, the collapsed count also used in onClick
            // and onPagePause.
            if (totalItems > 3) {
                collapseCard();
            } else {
                titleBar.hideShowMore();
            }
        }
    }

    /**
     * The dialog is built on first use and kept. show is called only when showNumbers reports it
     * should be shown and the dialog is not already open.
     */
    @Override
    public void onNumbersChosen(List<String> list, int nameIndex) {
        if (null == dialog) {
            dialog = new ContactNumberDialog(context);
        }
        boolean shouldShow = dialog.showNumbers(list, nameIndex);
        if (shouldShow && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onPageStart() {
        registerObserver();
    }

    @Override
    public void onPageResume() {
        // onPageStart and onPageResume both register. The observerRegistered flag turns the second call
        // into a no-op.
        registerObserver();
    }

    /**
     * Puts the adapter back to the three-item limit with no contacts before unregistering, so the
     * card comes back empty until the next search.
     */
    @Override
    public void onPagePause() {
        if (null != contactAdapter) {
            contactAdapter.setVisibleLimit(3);
            contactAdapter.setContacts(null);
            contactAdapter.refreshVisible();
        }
        unregisterObserver();
    }

    @Override
    public void onPageStop() {
    }

    /**
     * Registration is idempotent. If it throws, the flag stays false, so the next onPageStart or
     * onPageResume tries again.
     */
    private void registerObserver() {
        if (observerRegistered) {
            return;
        }

        try {
            // Passing true for notifyForDescendants also reports changes to URIs below the
            // contacts URI, such as a single contact's entry.
            context.getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
        } catch (Exception e) {
            observerRegistered = false;
            return;
        }

        observerRegistered = true;
    }

    /**
     * If unregistering throws, the flag stays true, so the next pause tries again and
     * registerObserver keeps skipping.
     */
    private void unregisterObserver() {
        if (!observerRegistered) {
            return;
        }

        try {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
            return;
        }

        observerRegistered = false;
    }
}
