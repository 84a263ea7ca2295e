/*
 * Bottom sheet for reporting a video: the user ticks any of five reasons in a two-column grid and
 * may type a description, then Send posts them for the target given to setReportTarget. Checked
 * state lives in reportItems, which the grid adapter reads and toggles. The Send button's enabled
 * state is recomputed from that list and from the text after each change. A successful post, and
 * every call to dismiss(), clears the text and unchecks every reason, so the next showing starts
 * empty.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private LinearLayout backLayout;
    private Button sendButton;
    private EditText editText;
    private TextView editCountView;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Stays -1 until setReportTarget is called; submitReport sends whatever value is held here.
     */
    private int videopaperId = -1;
    /**
     * String resources for the five reasons in display order; the 1-based position of each entry
     * is the number Send writes into the report type.
     */
    private int[] reportFieldIds = {ThemeStoreResourceIds.StringRes.report_field_one, ThemeStoreResourceIds.StringRes.report_field_two,
            ThemeStoreResourceIds.StringRes.report_field_three, ThemeStoreResourceIds.StringRes.report_field_four,
            ThemeStoreResourceIds.StringRes.report_field_five};
    /**
     * One entry per reason, holding its label and checked flag; shared by the adapter,
     * updateSendButton and the send handler.
     */
    private ArrayList<VideoReportRequest> reportItems = new ArrayList<>();
    private String supaNo;
    private String userId;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Counted after trimming, so spaces around the text are not counted and
            // whitespace-only text is treated as empty.
            int num = charSequence.toString().trim().length();
            FrameLayout.LayoutParams editParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            // Blank text collapses the editor to 42dp and hides the counter; Send is then
            // recomputed from the checked reasons alone.
            if (TextUtils.isEmpty(charSequence.toString().trim())) {
                editParams.height = DensityUtils.dpToPx(context, 42);
                editParams.bottomMargin = 0;
                editText.setLayoutParams(editParams);
                editCountView.setVisibility(View.GONE);
                sendButton.setEnabled(false);
                updateSendButton();
                return;
            }
            // Under four lines the editor keeps a fixed 84dp; from four lines on it wraps its
            // content and grows with the text. In both cases non-blank text alone enables Send.
            if (editText.getLineCount() < 4) {
                editParams.bottomMargin = DensityUtils.dpToPx(context, (float) 15);
                editParams.height = DensityUtils.dpToPx(context, (float) 84);
                editText.setLayoutParams(editParams);
                editCountView.setVisibility(View.VISIBLE);
                sendButton.setEnabled(true);
            } else {
                editParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                editParams.bottomMargin = DensityUtils.dpToPx(context, (float) 15);
                editText.setLayoutParams(editParams);
                editCountView.setVisibility(View.VISIBLE);
                sendButton.setEnabled(true);

            }

            // The counter reads, for example, 37/200. The toast fires only when the trimmed count
            // is exactly 200, so it shows on reaching the limit and not at 201.
            editCountView.setText(num + "/200");
            if (num == 200) {
                ToastUtils.showToast(getContext(), getContext().getString(ThemeStoreResourceIds.StringRes.report_edit_count));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Does not set context or fill reportItems; the one-argument constructor does both after this
     * returns.
     */
    public ReportDialog(Context context, int layoutResID) {
        super(context, ThemeStoreResourceIds.StyleRes.dialog);
        setContentView(layoutResID);
        applyWindowAnimation();
        initViews();
    }

    /**
     * Stores the context used by the text watcher, item inflation and the failure toast, then
     * fills the five reasons for the adapter that initViews already attached.
     */
    public ReportDialog(Context context) {
        this(context, ThemeStoreResourceIds.LayoutRes.theme_report_dialog);
        this.context = context;
        resetItems();
    }

    /**
     * These values are copied into each request by submitReport, so call this before the user can
     * press Send.
     */
    public void setReportTarget(int videopaperId, String supaNo, String userId) {
        this.videopaperId = videopaperId;
        this.supaNo = supaNo;
        this.userId = userId;
    }

    /**
     * Rebuilds the five reasons from their string resources with every box unchecked and returns
     * the same reportItems list; callers must refresh the adapter themselves.
     */
    private List<VideoReportRequest> resetItems() {
        reportItems.clear();
        for (int i = 0; i < 5; i++) {
            VideoReportRequest info = new VideoReportRequest();
            info.report_type = getContext().getString(reportFieldIds[i]);
            info.isCheck = false;
            reportItems.add(info);
        }

        return reportItems;
    }

    private void applyWindowAnimation() {
        getWindow().setWindowAnimations(ThemeStoreResourceIds.StyleRes.live_dialog_style);
    }

    /**
     * The grid has two columns with 12dp spacing, so the five reasons fill rows of two, two and
     * one.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(ThemeStoreResourceIds.IdRes.back_layout);
        sendButton = (Button) findViewById(ThemeStoreResourceIds.IdRes.btn_send);
        editText = (EditText) findViewById(ThemeStoreResourceIds.IdRes.edit_text);
        editCountView = (TextView) findViewById(ThemeStoreResourceIds.IdRes.edit_count);
        recyclerView = (RecyclerView) findViewById(ThemeStoreResourceIds.IdRes.report_recyclerview);
        sendButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, DensityUtils.dpToPx(getContext(), 12), false));
        setupAdapter();
    }

    /**
     * Enables Send only when at least one reason is checked and ignores the text; callers that
     * also count the text enable the button afterwards.
     */
    private void updateSendButton() {
        boolean has = false;
        for (VideoReportRequest info : reportItems) {
            if (info.isCheck) {
                has = true;
                break;
            }
        }
        sendButton.setEnabled(has);
    }

    /**
     * Anonymous adapter over reportItems; each bind sets the item's look from its checked flag and
     * attaches a toggle for that position.
     */
    private void setupAdapter() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createReportViewHolder(parent, viewType);
            }

            public ReportViewHolder createReportViewHolder(ViewGroup parent, int viewType) {
                // Inflated with a null parent, so the layout_ attributes on the item's root in XML
                // are not applied.
                View inflate = LayoutInflater.from(context).inflate(ThemeStoreResourceIds.LayoutRes.theme_report_recyclerview_item, null);
                ReportViewHolder viewHolder = new ReportViewHolder(inflate);
                viewHolder.hintView = (TextView) inflate.findViewById(ThemeStoreResourceIds.IdRes.tv_check_hint);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                ReportViewHolder holder = (ReportViewHolder) viewHolder;
                // Unchecked items get the plain background and dark text, checked ones the pressed
                // background and accent colour; both branches set both, so a recycled holder never
                // keeps a stale look.
                if (!reportItems.get(position).isCheck) {
                    holder.hintView.setBackground(getContext().getResources().getDrawable(ThemeStoreResourceIds.DrawableRes.theme_ui_shaped_report_item_bg));
                    holder.hintView.setTextColor(getContext().getResources().getColor(ThemeStoreResourceIds.ColorRes.color_80000000));
                } else {
                    holder.hintView.setBackground(getContext().getResources().getDrawable(ThemeStoreResourceIds.DrawableRes.theme_ui_shaped_report_item_pressed));
                    holder.hintView.setTextColor(getContext().getResources().getColor(ThemeStoreResourceIds.ColorRes.color_7966FE));
                }

                holder.hintView.setText(reportItems.get(position).report_type);
                // The listener captures this bind's position and is recreated on every bind;
                // notifyDataSetChanged below rebinds every item.
                holder.hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the reason, redraws the grid, then recomputes Send from the
                        // boxes; any typed text enables it again. For example, unchecking the last
                        // reason with text typed leaves Send enabled.
                        reportItems.get(position).isCheck = !reportItems.get(position).isCheck;
                        notifyDataSetChanged();
                        updateSendButton();
                        if (editText.getText().length() > 0) {
                            sendButton.setEnabled(true);
                        }
                    }
                });

            }

            @Override
            public int getItemCount() {
                return reportItems.size();
            }
        });
    }

    /**
     * Holds only the label view, which createReportViewHolder fills in after construction.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView hintView;

        public ReportViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Restores the 84dp editor and shows the counter when the text spans fewer than four lines;
     * taller text is left as it is. Unlike the text watcher, it does not change Send.
     */
    public void updateEditorLayout() {
        if (editText.getLineCount() < 4) {
            FrameLayout.LayoutParams editParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            editParams.bottomMargin = DensityUtils.dpToPx(context, (float) 15);
            editParams.height = DensityUtils.dpToPx(context, (float) 84);
            editText.setLayoutParams(editParams);
            editCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // With adjustResize the window shrinks when the keyboard opens, keeping the editor and
        // Send visible; it is set before show so the first layout already uses it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.show();
        // Pins the shown window to the bottom edge at full width.
        setDialogGravity(Gravity.BOTTOM);
    }

    @Override
    public void dismiss() {
        // Clears the form once the window is gone, so reopening shows no text and no checked
        // reasons.
        super.dismiss();
        resetForm();
    }

    /**
     * Rewrites the window attributes in place; whatever gravity is passed, width is always full
     * and height always wraps.
     */
    public void setDialogGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void resetForm() {
        editText.setText("");
        resetItems();
        recyclerView.getAdapter().notifyDataSetChanged();
        updateSendButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ThemeStoreResourceIds.IdRes.btn_send) {
            // Builds the report type from the 1-based positions of the checked reasons, each
            // followed by '#'; checking the first and third gives 1#3#.
            StringBuffer buffer = new StringBuffer();
            boolean has = false;
            for (int i = 0; i < reportItems.size(); i++) {
                if (reportItems.get(i).isCheck) {
                    buffer.append(i + 1);
                    buffer.append("#");
                    has = true;
                }
            }
            // Refuses to send only when nothing is checked and the text is empty; text alone is
            // enough and sends an empty type string.
            if (!has && editText.getText().length() == 0) {
                ToastUtils.showToast(getContext(), getContext().getString(ThemeStoreResourceIds.StringRes.report_null_toast));
                return;
            }
            submitReport(buffer.toString());
        } else if (id == ThemeStoreResourceIds.IdRes.back_layout) {
            // The back row closes the dialog without sending.
            DialogUtil.dismiss(this);
        }
    }

    /**
     * Copies the target, the reason string and the untrimmed description into a new request,
     * separate from the grid's items, and posts it.
     */
    private void submitReport(String reportType) {
        VideoReportRequest info = new VideoReportRequest();
        info.user_id = userId;
        info.supano = supaNo;
        info.videopaper_id = videopaperId;
        info.report_type = reportType;
        info.report_desc = editText.getText().toString();
        ThemeWallpaperApi apiClient = ThemeWallpaperApi.getInstance(getContext());
        apiClient.reportVideo(new DataLoadCallback<Object>() {
            @Override
            public void onSuccess(LoadResult<Object> result) {
                // Only result code 1 counts as success: it shows a toast, clears the form and
                // closes. Any other code that reaches onSuccess leaves the form and dialog open.
                if (result.code == 1) {
                    ToastUtils.showToast(getContext(), getContext().getString(ThemeStoreResourceIds.StringRes.report_succeed));
                    resetForm();
                    DialogUtil.dismiss(ReportDialog.this);
                }
            }

            @Override
            public void onFailure(LoadResult<Object> result) {
                // The form is kept on failure so the user can send again.
                ToastUtils.showToast(context, getContext().getString(ThemeStoreResourceIds.StringRes.report_fairly));
            }
        }, info);
    }
}
