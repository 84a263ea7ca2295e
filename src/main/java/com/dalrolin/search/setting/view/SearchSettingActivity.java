/*
 * Search settings screen showing a list of engines plus eight on/off rows, all read from and
 * written to one SearchSettings instance. Picking an engine saves it, returns result code 201 to
 * the caller and closes the screen. Each switch row is first set from its stored value and only
 * then given a listener that writes later changes straight back. Because of that order, opening
 * the screen does not rewrite any setting through these listeners.
 */
package com.dalrolin.search.setting.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.search.main.widget.SearchTitleBar;
import com.wx.widget.ListItem;

import java.util.List;

import app.launcher.EngineListAdapter;
import app.launcher.ResourceIds;
import app.launcher.SearchSettings;
import app.launcher.SearchSettingsImpl;

import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchSettingActivity extends Activity implements View.OnClickListener {

    private SearchTitleBar titleBar;
    private RecyclerView engineRecyclerView;
    private EngineListAdapter engineAdapter;
    private ListItem hotwordSwitch, suggestionSwitch, historySwitch, appsSwitch;
    // 结果页来源开关
    private ListItem resultAppsSwitch, resultContactsSwitch, resultMusicSwitch, resultVideoSwitch;
    /**
     * Created in onCreate before initViews, because every init step reads from it; it is shared by
     * the engine list and all switch rows.
     */
    private SearchSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.activity_search_settings);
        settings = new SearchSettingsImpl(SearchSettingActivity.this);
        initViews();
    }

    /**
     * The order matters: initSwitches and initResultSwitches apply the stored values before
     * initListeners attaches the write-back listeners.
     */
    private void initViews() {
        titleBar = findViewById(ResourceIds.Id.setting_search_title);
        initEngineList();
        initSwitches();
        initResultSwitches();
        initListeners();
    }

    private void initEngineList() {
        engineRecyclerView = findViewById(ResourceIds.Id.engine_recycler_view);
        engineAdapter = new EngineListAdapter(SearchSettingActivity.this);

        List<SEInfo> engines = settings.getEngines(SearchSettingActivity.this, "");

        engineAdapter.setEngines(engines);
        engineAdapter.setOnEngineSelectedListener(new EngineListAdapter.OnEngineSelectedListener() {
            @Override
            public void onEngineSelected(SEInfo engine, int position) {
                // The engine is saved before setResult and finish, so it is already stored when
                // the caller receives result code 201 in onActivityResult.
                settings.saveEngine(engine);
                setResult(201);
                engineAdapter.notifyDataSetChanged();
                finish();
            }
        });

        engineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        engineRecyclerView.setAdapter(engineAdapter);
    }

    private void initSwitches() {
        hotwordSwitch = findViewById(ResourceIds.Id.setting_hotword_switch);
        suggestionSwitch = findViewById(ResourceIds.Id.setting_suggestion_switch);
        historySwitch = findViewById(ResourceIds.Id.setting_history_switch);
        appsSwitch = findViewById(ResourceIds.Id.setting_apps_switch);

        // No listener is attached yet, so these calls only show the stored state and write nothing
        // back.
        hotwordSwitch.setChecked(settings.isHotwordEnabled());
        suggestionSwitch.setChecked(settings.isSuggestionEnabled());
        historySwitch.setChecked(settings.isHistoryEnabled());
        appsSwitch.setChecked(settings.isAppsEnabled());
    }

    private void initResultSwitches() {
        resultAppsSwitch = findViewById(ResourceIds.Id.setting_result_apps_switch);
        resultContactsSwitch = findViewById(ResourceIds.Id.setting_result_contacts_switch);
        resultMusicSwitch = findViewById(ResourceIds.Id.setting_result_music_switch);
        resultVideoSwitch = findViewById(ResourceIds.Id.setting_result_video_switch);

        // Same pattern as initSwitches for the four result-source rows: stored values first,
        // listeners later in initListeners.
        resultAppsSwitch.setChecked(settings.isResultAppsEnabled());
        resultContactsSwitch.setChecked(settings.isResultContactsEnabled());
        resultMusicSwitch.setChecked(settings.isResultMusicEnabled());
        resultVideoSwitch.setChecked(settings.isResultVideoEnabled());
    }

    private void initListeners() {
        // Back closes the screen without calling setResult, so the caller gets the default result
        // code rather than 201.
        titleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hotwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch listener writes its new state immediately; nothing is saved
                // separately when the screen closes.
                settings.setHotwordEnabled(isChecked);
            }
        });

        suggestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setSuggestionEnabled(isChecked);
            }
        });

        historySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setHistoryEnabled(isChecked);
            }
        });

        appsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAppsEnabled(isChecked);
            }
        });

        // 结果页来源开关监听
        resultAppsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setResultAppsEnabled(isChecked);
            }
        });

        resultContactsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setResultContactsEnabled(isChecked);
            }
        });

        resultMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setResultMusicEnabled(isChecked);
            }
        });

        resultVideoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setResultVideoEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty; the back button and the switches use their own anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {

    }

}
