/*
 * Shows a consent panel that lists the modules the user has not yet consented to and records
 * whether the user agrees or rejects. Construction inflates the layout and wires both buttons to
 * this view. It then fills the title, subtitle and list right away from exposed data fetched for
 * the "locker_search" key. A click on either button hides the panel and reports to the listener
 * set through setFantasyCallback. Agreeing also requests locker consent before that listener is
 * told.
 */
package org.ralmeno.libsearchfantasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;

import app.launcher.BookmarkManager;
import app.launcher.BookmarkRequest;
import app.launcher.ConsentListener;
import app.launcher.LockerAdapter;
import app.launcher.LockerRes;
import app.launcher.SearchFantasyManager;

public class SearchFantasyLockerView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView subTitleView;
    private RecyclerView recyclerView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private LockerAdapter lockerAdapter;
    private ConsentListener fantasyCallback;

    public SearchFantasyLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFantasyLockerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Both constructors call this, so the content is loaded synchronously while the view is built.
     * A callback set later never sees the load, only the button clicks.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(LockerRes.LayoutIds.layout_search_fantasy_locker, this);

        titleView = findViewById(LockerRes.ViewIds.consent_title);
        subTitleView = findViewById(LockerRes.ViewIds.consent_sub_title);
        agreeButton = findViewById(LockerRes.ViewIds.btn_agree);
        agreeButton.setOnClickListener(this);
        disagreeButton = findViewById(LockerRes.ViewIds.btn_disagree);
        disagreeButton.setOnClickListener(this);
        recyclerView = findViewById(LockerRes.ViewIds.consent_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        lockerAdapter = new LockerAdapter(getContext());
        recyclerView.setAdapter(lockerAdapter);

        getLockerSearchPermission();
    }

    /**
     * Consent is requested through SearchFantasyManager before the listener is told. With no
     * listener set, the consent request still happens.
     */
    private void notifyAgreed() {
        SearchFantasyManager.requestLockerConsent(getContext());
        if (fantasyCallback != null) {
            fantasyCallback.onAgree();
        }
    }

    /**
     * For each module it gathers the ids of the module's data items and asks BookmarkManager
     * whether that module, with those ids, is consented. A null or empty module list gives the
     * adapter an empty list, but the title and subtitle are still applied.
     */
    private void getLockerSearchPermission() {
        ExposedDataWrapper dataWrapper = BookmarkRequest.fetchExposedData(getContext(),
                "g_search_c", "locker_search");
        String title = dataWrapper.getTitle();
        String subTitle = dataWrapper.getSubTitle();
        ArrayList<GdprModule> moduleList = dataWrapper.getModuleList();
        ArrayList<GdprModule> lockerModules = new ArrayList<>();
        if(moduleList != null && moduleList.size() > 0) {
            for(GdprModule module : moduleList) {
                String moduleID = module.getModuleId();
                ArrayList<String> dataIDs = new ArrayList<String>();
                ArrayList<GdprModule.ModuleData> itemList = module.getDataList();
                // A module without a data list is still checked, with an empty id list, rather
                // than skipped.
                if(itemList != null) {
                    for (GdprModule.ModuleData itemData : itemList) {
                        dataIDs.add(itemData.id);
                    }
                }

                // only modules not yet consented to are shown
                if(!BookmarkManager.isModuleConsented(getContext(), moduleID, dataIDs)) {
                    lockerModules.add(module);
                }
            }
        }

        lockerAdapter.setModules(lockerModules);
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    @Override
    public void onClick(View v) {
        // Both branches hide the whole view first. A rejection only notifies the listener and
        // makes no consent request.
        if (v.getId() == LockerRes.ViewIds.btn_disagree) {
            setVisibility(View.GONE);
            if (fantasyCallback != null) {
                fantasyCallback.onReject();
            }
        } else if (v.getId() == LockerRes.ViewIds.btn_agree) {
            setVisibility(View.GONE);
            notifyAgreed();
        }
    }

    /**
     * The callback may stay null, and every use of it checks for null.
     */
    public void setFantasyCallback(ConsentListener callback) {
        fantasyCallback = callback;
    }
}
