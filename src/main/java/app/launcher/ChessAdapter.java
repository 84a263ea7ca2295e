/*
 * Builds a fixed row of preview icons for the desktop-beautify screen. The constructor queries the
 * launcher activities once, skips this app, and keeps at most columns entries. Each entry holds
 * both the original and the reshaped bitmap, with its icon chosen by the "sp_reshape_icons"
 * setting. Every view comes from ChessViewFactory and is bound to IconLayoutManager with the same
 * icon mode when created. onBindViewHolder then only swaps the model, and the list never changes
 * after construction.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-row preview of the desktop-beautify screen: the first installed apps, one a column,
 * drawn as icons of the given kind (-100 desktop, -101 dock), each with its reshaped icon at hand.
 */
public class ChessAdapter extends RecyclerView.Adapter<ChessAdapter.Holder> {
    private final Context context;
    /**
     * Widened from the int constructor argument and passed unchanged to IconLayoutManager for
     * every view.
     */
    private final long iconMode;
    private final List<ReshapableAppItem> items = new ArrayList<>();

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ChessView view) {
            super(view);
        }
    }

    public ChessAdapter(Context context, int columns, int iconMode) {
        this.context = context;
        this.iconMode = iconMode;
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Read once here, so toggling the setting later does not change an adapter that already
        // exists.
        boolean reshape = LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false);
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            // Checked before adding, so the list never exceeds columns. With columns 0 or less it
            // stays empty, because 0 >= 0 already breaks. With columns 5, the first five other
            // apps in PackageManager's order are kept.
            if (items.size() >= columns) {
                break;
            }
            // This launcher's own activity is left out of the preview and does not count toward
            // columns.
            if (context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            Bitmap original = toBitmap(info.loadIcon(pm));
            ReshapableAppItem item = new ReshapableAppItem(
                    new android.content.ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    info.loadLabel(pm), original, IconShaper.reshape(context, original));
            // Both bitmaps stay on the item, and the reshape setting only decides which one is
            // shown.
            item.setIcon(IconDrawables.createBitmapDrawable(reshape ? item.reshapedIcon : item.originalIcon));
            items.add(item);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A drawable with no intrinsic size, such as a ColorDrawable, reports -1. createBitmap
        // rejects zero or negative sizes, so the size is clamped to at least 1, giving a 1x1
        // bitmap in that case.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChessView view = ChessViewFactory.createChessView(context);
        // The icon mode is bound when the view is created rather than on bind, since it is the
        // same for every item.
        IconLayoutManager.getInstance().bindView(view, iconMode);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ChessView) holder.itemView).setViewModel(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
