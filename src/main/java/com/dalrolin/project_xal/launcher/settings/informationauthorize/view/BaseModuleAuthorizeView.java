/*
 * A LinearLayout that lists one module's authorization items in a RecyclerView under a title, and
 * asks for confirmation before an item is turned off. The adapter calls back through the
 * AuthorizeItemListener methods: turning an item on reaches onItemSelected, which is empty here,
 * while turning it off opens a dialog whose deny button calls onAuthorizationDenied to clear the
 * item. Subclasses fill the list, supply the dialog text and persist the choice by overriding
 * these hooks.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize.view;

import androidx.appcompat.R;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.launcher.AuthorizeItem;
import app.launcher.AuthorizeItemAdapter;
import app.launcher.AuthorizeItemListener;
import app.launcher.BaseAlertDialog;
import app.launcher.TrackingDialogHelper;
import app.launcher.DialogUtils;

/**
 * 授权项模块视图
 */

public class BaseModuleAuthorizeView extends LinearLayout implements AuthorizeItemListener {

    /**
     * Kept for the dialog and layout manager, which are built after the super constructor returns.
     */
    private Context context;

    protected TextView titleView;
    private RecyclerView recyclerView;
    protected AuthorizeItemAdapter adapter;

    /**
     * The confirmation dialog being shown, or null once it has been dismissed.
     */
    private BaseAlertDialog dialog;

    public BaseModuleAuthorizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseModuleAuthorizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating into this view must come first, since initViews looks up the title and list
        // among the children it adds.
        inflate(context, R.layout.layout_user_authorize_view, this);
        // The adapter is created before initViews so the list can be bound to it. Subclass
        // constructors run only after all of this, so titleView and adapter are ready for them.
        adapter = new AuthorizeItemAdapter(context);
        adapter.setListener(this);
        initViews();
    }

    /**
     * 更新recyclerview数据源
     */
    public void setItemList(List<AuthorizeItem> items) {
        adapter.setItems(items);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.authorize_title);
        recyclerView = (RecyclerView)findViewById(R.id.authorize_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 选项被禁用 */
    @Override
    public void onItemDeselected(final View itemView, final int position, final AuthorizeItem item) {
        // Nothing is stored here; onAuthorizationDenied runs only if the user picks the deny
        // button.
        showConfirmDialog(position, item);
    }

    /** 显示二次确认窗口 */
    private void showConfirmDialog(final int position, final AuthorizeItem item) {
        // Each call builds a fresh dialog and stores it in the field, which the button handlers
        // and the dismiss listener read.
        dialog = new BaseAlertDialog(context);
        dialog.setTitle(getDialogTitle());
        dialog.setMessage(getDialogMessage());
        dialog.setPositiveButton(R.string.alert_dialog_deny, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deny first applies the change through the overridable hook, then closes the
                // dialog.
                onAuthorizationDenied(position, item);
                TrackingDialogHelper.dismiss(dialog);
            }
        });
        dialog.setNegativeButton(R.string.alert_dialog_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消拒绝授权操作
                TrackingDialogHelper.dismiss(dialog);
            }
        });
        // The parameter shadows the field, so the field is named through the outer instance. The
        // dialog's listeners are cleared and the field reset to null after every dismissal,
        // whichever button caused it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.clearListeners(BaseModuleAuthorizeView.this.dialog);
                BaseModuleAuthorizeView.this.dialog = null;
            }
        });
        TrackingDialogHelper.show(dialog);
    }

    /** 获取dialog的标题 */
    public String getDialogTitle() {
        // Subclasses may override these two getters to give module-specific dialog text; these
        // return the defaults.
        return getResources().getString(R.string.normal_enabled_dialog_title);
    }

    /** 获取dialog的内容 */
    public String getDialogMessage() {
        return getResources().getString(R.string.normal_enabled_dialog_message);
    }

    @Override
    public void onItemSelected(View itemView, int position, AuthorizeItem item) {
        // 由子类实现
    }

    /** 拒绝授权 */
    public void onAuthorizationDenied(int position, AuthorizeItem item) {
        // Subclasses call this through super before saving the denial, so the row is shown as off
        // first.
        adapter.updateSelection(position, false);
    }

    public String getString2(int id) {
        // Shorthand that subclasses use to load string resources.
        return getResources().getString(id);
    }

}
