/*
 * Shows a CPU temperature and the processes using the CPU before a cool-down. It reads "temp",
 * "pkgs" and "from" from the intent. With no processes it goes straight to
 * CpuCoolDownProgressActivity with no extras and finishes. Otherwise it maps the temperature to a
 * level from CpuTempPrefs; that level picks the header colour, the status-bar colour, the
 * description and the button text. The process list gets its labels and is sorted by memory before
 * going to a horizontal list. The boost button, or the exit dialog's right button, forwards the
 * temperature and processes to the progress screen and closes this one.
 */
package com.lib.cpucool.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.cpucool.view.HorizontalListView;
import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.launcher.CpuTempConfig;
import app.launcher.CpuTempPrefs;
import app.launcher.DialogUtils3;
import app.launcher.CpuCoolerStatsReporter;
import app.launcher.MessageDialog4;
import app.launcher.ProcessListAdapter;
import app.launcher.ResIds;
import app.launcher.TemperatureFormatter;
import app.launcher.TextHighlighter;

public class CpuCoolerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //Views
    private View titleLayout = null;
    /**
     * These fields are assigned only after the empty-process check, so on the redirect path they
     * stay null.
     */
    private View temperatureLayout = null;
    private TextView tipsView = null;
    private TextView boostButton = null;
    private TextView tempValue = null;
    private TextView tempUnit = null;
    private TextView tempDesc = null;
    private View normalTempLayout = null;
    private View abnormalTempLayout = null;

    //Data
    private float temperature = -1;
    private List<ProcessRunningInfo> processes = null;
    /**
     * The level from CpuTempPrefs. The code handles 0, 1, 2 and 4; any other value matches no
     * case, so it keeps the default blue and the layout's own text.
     */
    private int coolState = 0;
    /**
     * Created lazily by handleExit on the first exit at a hot level, then reused, and dismissed in
     * onDestroy.
     */
    private MessageDialog4 dialog = null;
    private HorizontalListView listView;
    /**
     * Passed only to the stats report made by the boost button.
     */
    private String fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.Layouts.layout_cpu_cooler_activity);
        titleLayout = findViewById(ResIds.Ids.title_layout);
        temperatureLayout = findViewById(ResIds.Ids.temperature_layout);
        findViewById(ResIds.Ids.back).setOnClickListener(this);
        //读取传递过来的参数
        readIntent(getIntent());
        //检查参数的有效性
        if(processes == null || processes.size() == 0) {
            // The progress screen gets no extras, so it takes its no-process path and shows the
            // generic "dropping" title.
            Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        //设置冷却列表
        tipsView = (TextView)findViewById(ResIds.Ids.tips);
        // Highlights the process count in the tip text; for example, 5 processes put "5" into
        // cc_cpu_occupy_list_cout in the highlight colour.
        SpannableStringBuilder spanBuilder = TextHighlighter.highlight(this,
                ResIds.Strings.cc_cpu_occupy_list_cout,
                ResIds.Colors.cc_apec_blue,
                0, "" + processes.size());
        tipsView.setText(spanBuilder);
        boostButton = (TextView)findViewById(ResIds.Ids.boost);
        boostButton.setOnClickListener(this);
        //设置温度
        tempValue = (TextView) findViewById(ResIds.Ids.cpu_temp);
        tempUnit = (TextView)findViewById(ResIds.Ids.cpu_temp_unit);
        normalTempLayout = findViewById(ResIds.Ids.normal_temp_layout);
        abnormalTempLayout = findViewById(ResIds.Ids.abnormal_temp_layout);
        tempDesc = (TextView)findViewById(ResIds.Ids.cpu_temp_desc);
        // temperature is -1 when the intent carries no "temp"; the level CpuTempPrefs gives for
        // that decides the layout.
        coolState = CpuTempPrefs.getTempLevel(getApplicationContext(), temperature);
        // This must follow the lookups above, because it writes to boostButton, tempValue,
        // tempUnit and tempDesc.
        updateTemperatureView();
        // Labels and sort order are settled before the adapter receives the same list.
        loadProcessLabels();
        //Cpu消耗占用大户列表
        listView = (HorizontalListView) findViewById(ResIds.Ids.listview);
        listView.setOnItemClickListener(this);
        ProcessListAdapter adapter = new ProcessListAdapter(this, processes, false);
        adapter.setShowMemory(false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == ResIds.Ids.back) {
            handleExit();
        } else if(viewId == ResIds.Ids.boost) {
            Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            intent.putExtra("temp", temperature);
            // processes came from getParcelableArrayListExtra, which returns an ArrayList, so the
            // raw cast holds.
            intent.putParcelableArrayListExtra("pkgs", (ArrayList) processes);
            startActivity(intent);
            // Only the boost button reports stats; the dialog's cool-down button starts the same
            // screen without reporting.
            CpuCoolerStatsReporter.reportNameContainer("cpu_cooler", null, fromSource);
            finish();
        } else if(viewId == ResIds.Ids.btn_left) {
            DialogUtils3.dismissSafely(dialog);
            //直接退出
            finish();
        } else if(viewId == ResIds.Ids.btn_right) {
            DialogUtils3.dismissSafely(dialog);
            Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            intent.putExtra("temp", temperature);
            intent.putParcelableArrayListExtra("pkgs", (ArrayList) processes);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void readIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        temperature = intent.getFloatExtra("temp", -1);
        processes = intent.getParcelableArrayListExtra("pkgs");
        fromSource = intent.getStringExtra("from");
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // Only levels other than 0 and 4 ask for confirmation before leaving; level 0 or 4 closes
        // at once.
        if(coolState != 4 && coolState != 0) {
            if(dialog == null) {
                dialog = new MessageDialog4(this);
                dialog.setMessage(ResIds.Strings.cc_cpu_cooler_detention_tips);
                dialog.setLeftButton(ResIds.Strings.cc_cpu_cooler_let_it_be, this);
                dialog.setRightButton(ResIds.Strings.cc_cpu_cooler_cool_down, this);
            }
            DialogUtils3.showSafely(dialog);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        DialogUtils3.dismissSafely(dialog);
        super.onDestroy();
    }

    private void updateTemperatureView() {
        if(coolState == 4 || coolState == 1 || coolState == 2) {
            // Expects a value and a unit, such as two parts for one decimal. A null result or any
            // other length demotes the state to 0 and shows the abnormal layout; two parts with an
            // empty one keep the state but leave the text unchanged.
            String[] array = TemperatureFormatter.splitTemperature(getApplicationContext(), temperature, 1);
            if(array != null && array.length == 2) {
                if(!TextUtils.isEmpty(array[0]) && !TextUtils.isEmpty(array[1])) {
                    tempValue.setText(array[0]);
                    tempUnit.setText(array[1]);
                }
            } else {
                coolState = 0;
            }
        }

        // This default covers levels that the switch below does not handle.
        int titleBackground = getApplicationContext().getResources().getColor(ResIds.Colors.cc_blue);
        switch (coolState) {
            case 0:
                titleBackground = getApplicationContext().getResources().getColor(ResIds.Colors.cc_blue);
                boostButton.setText(ResIds.Strings.cc_continue_cool_down);
                break;

            case 1:
                titleBackground = getApplicationContext().getResources().getColor(ResIds.Colors.cc_dark_red);
                break;

            case 2:
                titleBackground = getApplicationContext().getResources().getColor(ResIds.Colors.cc_orange);
                break;

            case 4:
                titleBackground = getApplicationContext().getResources().getColor(ResIds.Colors.cc_blue);
                boostButton.setText(ResIds.Strings.cc_continue_cool_down);
                break;
        }
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status-bar
        // colour.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//5.0
            getWindow().setStatusBarColor(titleBackground);
        }
        titleLayout.setBackgroundColor(titleBackground);
        temperatureLayout.setBackgroundColor(titleBackground);
        switch (coolState) {
            case 0:
                // Level 0, also set when the temperature could not be split, hides the number and
                // shows the abnormal layout instead.
                normalTempLayout.setVisibility(View.GONE);
                abnormalTempLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                tempDesc.setText(ResIds.Strings.cc_cpu_temperature_heat);
                break;

            case 2:
                tempDesc.setText(ResIds.Strings.cc_cpu_temperature_midiate);
                break;

            case 4:
                tempDesc.setText(ResIds.Strings.cc_cpu_temperature_ok);
                break;
        }

    }

    private void loadProcessLabels() {
        for(ProcessRunningInfo p : processes) {
            if(p == null) {
                continue;
            }
            // The label is looked up by package name. Null entries are skipped here but stay in
            // the list, and the comparator moves them to the end.
            p.label = CpuTempConfig.getProvider().getStringValue(this, p.packageName);
        }
        Collections.sort(processes, new MemoryComparator());
    }

    /**
     * Orders processes by useMemory from highest to lowest, with null entries last.
     */
    class MemoryComparator implements Comparator {

        private final Collator collator = Collator.getInstance();

        public MemoryComparator() {
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareMemory((ProcessRunningInfo)lhs, (ProcessRunningInfo)rhs);
        }

        public int compareMemory(ProcessRunningInfo lh, ProcessRunningInfo rh) {
            if(lh == null || rh == null) {
                // Two nulls are equal; otherwise the null one sorts after the other, for example
                // (null, p) gives 1.
                return lh == rh ? 0 : (lh == null ? 1 : -1);
            }
            // With lh at 200 and rh at 500 this returns 300, so rh comes first, which makes the
            // order descending.
            return rh.useMemory - lh.useMemory;
        }
    }
}
