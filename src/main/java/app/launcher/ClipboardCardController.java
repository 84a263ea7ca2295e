/*
 * Keeps the last two distinct clipboard texts copied within ten minutes and shows or hides a
 * clipboard card view from them. It guards with request code 3, which needs no permission, so
 * request reaches onStart whenever the clipboard switch is on. onStart begins listening to the
 * primary clip, and each clip change runs refreshContent. refreshContent shifts the current entry
 * into the previous slot and drops expired entries. It then reports granted, which shows and
 * refreshes the view, or failure 4, which hides it. onStop removes the listener.
 */
package app.launcher;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.lorvovia.org.view.RecentClipboardView;

public class ClipboardCardController extends PermissionGuard implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ClipboardManager clipboard;
    /**
     * The older of the two entries. It is always filled from an earlier current entry, never newer
     * than current.
     */
    private final ClipboardCardController.ClipboardEntry previous;
    private final ClipboardCardController.ClipboardEntry current;
    private RecentClipboardView view;
    /**
     * Keeps the listener from being added twice when onStart runs again.
     */
    private boolean listening;

    public ClipboardCardController(RecentClipboardView view) {
        super(view.getContext(), 3, view);
        this.view = view;
        this.clipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        view.onAttach(this);
        this.current = new ClipboardCardController.ClipboardEntry();
        this.previous = new ClipboardCardController.ClipboardEntry();
    }

    @Override
    public boolean isEnabled() {
        return CardPreferences.isClipboardSwitchOn(this.context);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
        if (!this.listening) {
            this.clipboard.addPrimaryClipChangedListener(this);
            this.listening = true;
        }

        // Entries may have expired while the card was away, so they are trimmed before deciding to
        // show the card.
        this.trimExpired();
        if (!this.isEmpty()) {
            this.notifyGranted();
        } else {
            this.notifyFailed(4);
        }

    }

    @Override
    protected void refreshContent() {
        ClipData clipData = this.clipboard.getPrimaryClip();
        String text = null;
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // coerceToText turns non-text items into a string. Only the first item of the clip is
            // used.
            text = item.coerceToText(this.context).toString();
        }
        // Ignores empty text and repeats of either stored text, so copying the same text again
        // leaves the slots unchanged.
        if (!TextUtils.isEmpty(text) && !text.equals(this.current.text) && !text.equals(this.previous.text)) {
            if (TextUtils.isEmpty(this.current.text)) {
                this.current.text = text;
                this.current.elapsedTime = SystemClock.elapsedRealtime();
                this.current.timestamp = System.currentTimeMillis();
            } else if (CardPreferences.isExpired(this.current.elapsedTime)) {
                this.previous.text = "";
                this.current.text = text;
                this.current.elapsedTime = SystemClock.elapsedRealtime();
                this.current.timestamp = System.currentTimeMillis();
            } else {
                // Shift the current entry into the previous slot
                this.previous.text = this.current.text;
                this.previous.elapsedTime = this.current.elapsedTime;
                this.previous.timestamp = this.current.timestamp;
                this.current.text = text;
                this.current.elapsedTime = SystemClock.elapsedRealtime();
                this.current.timestamp = System.currentTimeMillis();
            }
        }

        this.trimExpired();
        if (!this.isEmpty()) {
            this.notifyGranted();
        } else {
            this.notifyFailed(4);
        }

    }

    @Override
    public boolean isEmpty() {
        // Trims first, so an entry that expired since the last refresh counts as empty.
        this.trimExpired();
        return TextUtils.isEmpty(this.current.text) && TextUtils.isEmpty(this.previous.text);
    }

    @Override
    public void onStop() {
        this.onPause();
        if (this.listening) {
            this.clipboard.removePrimaryClipChangedListener(this);
            this.listening = false;
        }

    }

    @Override
    public void onPrimaryClipChanged() {
        this.refreshContent();
    }

    public void trimExpired() {
        // An empty or expired current entry clears both slots, since previous is never newer.
        // Otherwise only an empty or expired previous is cleared.
        if (!TextUtils.isEmpty(this.current.text) && !CardPreferences.isExpired(this.current.elapsedTime)) {
            if (TextUtils.isEmpty(this.previous.text) || CardPreferences.isExpired(this.previous.elapsedTime)) {
                this.previous.text = "";
            }
        } else {
            this.current.text = "";
            this.previous.text = "";
        }

    }

    @Override
    public void notifyGranted() {
        super.notifyGranted();
        if (this.view != null) {
            this.view.refreshItems();
            this.view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void notifyFailed(int reason) {
        super.notifyFailed(reason);
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }

    }

    public ClipboardCardController.ClipboardEntry[] getEntries() {
        // Returns the live entry objects, newest first, not copies. Callers see later updates, and
        // their own writes to the public fields change this controller's state.
        return new ClipboardCardController.ClipboardEntry[]{this.current, this.previous};
    }

    public static class ClipboardEntry {
        public String text;
        public long elapsedTime;
        public long timestamp;

        public ClipboardEntry() {
        }
    }
}
