/*
 * Shows the saved note text and its change time, or an empty hint when no note exists, and opens
 * the note editor when tapped. onViewRecycled binds the views and then refreshes. The refresh
 * (isEnabled) runs again on attach and on event ids 3 and 5, and each time it reads the content
 * and time from NoteCardStorage. lineCount and needLineCount carry state from the refresh to
 * onExposureDuration, which reports the line count of the shown note as the event type.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovia.org.NoteCardEditActivity;
import com.lorvovia.org.holder.LorvoViaBaseHolder;

/**
 * 这里展示便签。
 */

public class NoteCardHolder extends LorvoViaBaseHolder<ClipboardCardPresenter> implements View.OnClickListener {
    // 便签的内容展示TextView
    private TextView contentView;

    // 便签的修改时间
    private TextView changeTimeView;
    /**
     * This container holds the content and the time. It is shown only when a note exists, and
     * tapping it also opens the editor.
     */
    private LinearLayout contentTimeLayout;

    // 便签没有东西的提示展示
    private LinearLayout errorHintLayout;
    private TextView errorHintTitle;
    // 开始编辑便签的按钮
    private View startButtonContainer;

    // 便签内容的行数
    private int lineCount = 0;
    // 为false时上报前读取便签内容的行数
    private boolean needLineCount = true;

    // 记录卡片的根view
    private View rootView;

    private Context context;

    public NoteCardHolder(Context context, CardListController controller) {
        super(context, controller);
        this.context = context;
        // lineCount starts at 0 and needLineCount starts true, so an exposure reported before any
        // note is shown carries type "0".
        lineCount = 0;
    }

    @Override
    public int hasPermission() {
        return R.layout.smart_screen_note_card_view;
    }

    @Override
    public void onViewRecycled(View holder) {
        super.onViewRecycled(holder);
        // bindViews must come before the refresh below, because the refresh writes to the views it
        // looks up; refreshing first would hit null fields on the first bind.
        this.rootView = holder;
        // 找到页面上的组件
        bindViews(holder);
        // 根据便签内容展示出对应的页面
        isEnabled();
    }

    @Override
    public void onViewDetached(View holder) {
        super.onViewDetached(holder);
    }

    @Override
    public void onEvent(EventMessage message) {
        // Event ids 3 and 5 reload the card from storage; all other ids are ignored.
        switch (message.id) {
            case 3:
            case 5:
                isEnabled();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewAttached(View holder) {
        super.onViewAttached(holder);
        isEnabled();
    }

    /**
     * 上报，记录数据
     */
    @Override
    public void onExposureDuration(long duration) {
        // needLineCount is false only after the refresh has put note text into contentView, so the
        // count is read from the TextView. Otherwise the last value is reported, which is 0 after
        // an empty note.
        if(!needLineCount){
            lineCount = contentView.getLineCount();
        }
        Analytics.newDurationEvent("note_card")
                .setFromSource("spread_screen")
                .setDuration(duration)
                .setType(String.valueOf(lineCount))
                .send();
    }

    /**
     * 根据有无数据展示对应的页面
     */
    private void isEnabled() {
        // The note and its timestamp are read from storage on every call; a null or empty string
        // counts as no content.
        String notes = NoteCardStorage.getNoteContents(context);
        long changeTime = NoteCardStorage.getNoteTime(context);
        boolean hasContent = !TextUtils.isEmpty(notes);
        if(!hasContent){
            // Resetting here makes the next exposure report 0 lines, not the count of a note that
            // has since been cleared.
            lineCount = 0;
            needLineCount = true;
        }

        if (!hasContent) {
            errorHintLayout.setVisibility(View.VISIBLE);
            contentTimeLayout.setVisibility(View.GONE);
            // The start button is hidden in both branches, so the empty hint layout itself is the
            // tap target that opens the editor.
            startButtonContainer.setVisibility(View.GONE);
            errorHintTitle.setText(R.string.note_card_empty_hint);
        } else {
            errorHintLayout.setVisibility(View.GONE);
            contentTimeLayout.setVisibility(View.VISIBLE);
            contentView.setText(notes);
            // This is cleared once the text is set, so the next exposure reads the real line count
            // from contentView.
            needLineCount = false;
            changeTimeView.setText(DateTextFormatter.formatNoteTime(context, changeTime));
            startButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 找到页面的组件
     */
    private void bindViews(View holder) {
        contentView = holder.findViewById(R.id.smart_screen_note_card_contents);
        changeTimeView = holder.findViewById(R.id.smart_screen_note_card_change_time);
        errorHintLayout = holder.findViewById(R.id.note_error_hint_layout);
        contentTimeLayout = holder.findViewById(R.id.note_content_time_layout);
        errorHintTitle = holder.findViewById(R.id.note_error_hint_title);
        startButtonContainer = holder.findViewById(R.id.start_button_container);
        startButtonContainer.setOnClickListener(this);
        // The font is loaded from assets on every bind and is applied only to the error hint icon.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ttf/smart_screen.ttf");
        TextView errorHintIcon = holder.findViewById(R.id.note_error_hint_icon);
        errorHintIcon.setTypeface(typeface);
        errorHintLayout.setOnClickListener(this);
        contentTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any of the three registered views opens the editor. NEW_TASK is added because the start
        // goes through the stored context, which need not be an Activity.
        if (view.getId() == R.id.note_error_hint_layout ||
                view.getId() == R.id.note_content_time_layout ||
                view.getId() == R.id.start_button_container) {
            Intent intent = new Intent(context, NoteCardEditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Analytics.newClickEvent("note_card")
                    .setFromSource("spread_screen")
                    .setCategory("note_card")
                    .setType("edit")
                    .send();
        }
    }

    /**
     * There is nothing to do here; content is refreshed through isEnabled on bind, on attach and
     * on events.
     */
    @Override
    public void refreshContent() {

    }
}
