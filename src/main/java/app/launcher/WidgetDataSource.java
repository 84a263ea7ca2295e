/*
 * Each getPreview call starts its own AsyncTask on the shared thread pool. The task picks a
 * drawable by the item's type and draws it into a bitmap that fits the requested box. The bitmap
 * is handed to the cell on the main thread. The returned request lets a caller drop a preview it
 * no longer wants.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;
import com.dalrolin.xallauncher.widget.WidgetCell;

/**
 * Loads the previews of the widget list in the background: a widget's preview image (else its
 * icon), an activity's icon, or this app's icon for the launcher's own items.
 */
public class WidgetDataSource {
    private final Context context;

    public WidgetDataSource(Context context) {
        // The application context keeps an activity from being held by the background tasks.
        this.context = context.getApplicationContext();
    }

    /** Loads item's preview to fit width x height and hands it to the cell on the main thread. */
    public PreviewRequest getPreview(Object item, int width, int height, WidgetCell cell) {
        PreviewRequest request = new PreviewRequest(item, width, height, cell);
        // The pool executor lets previews load in parallel instead of one after another on
        // AsyncTask's serial default.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return request;
    }

    private Drawable loadDrawable(Object item) {
        if (item instanceof LauncherAppWidgetProviderInfo) {
            LauncherAppWidgetProviderInfo info = (LauncherAppWidgetProviderInfo) item;
            Drawable preview = info.loadPreviewImage(context, 0);
            // When there is no preview image, the widget helper's icon is used.
            return preview != null ? preview : AppWidgetHelper.getInstance(context).getIcon(info);
        }
        if (item instanceof ResolveInfo) {
            return ((ResolveInfo) item).loadIcon(context.getPackageManager());
        }
        // Any other item type gets this app's own icon.
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public class PreviewRequest extends AsyncTask<Void, Void, Bitmap> {
        private final Object item;
        private final int width;
        private final int height;
        private final WidgetCell cell;

        PreviewRequest(Object item, int width, int height, WidgetCell cell) {
            this.item = item;
            this.width = width;
            this.height = height;
            this.cell = cell;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Drawable drawable = loadDrawable(item);
            if (drawable == null) {
                return null;
            }
            // Drawables without an intrinsic size report -1, so both sides are clamped to at least
            // 1 pixel.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            // Scales down only, keeping the aspect ratio. For example, 400x200 into 100x100 gives
            // min(0.25, 0.5) = 0.25, so 100x50, while 50x50 into 100x100 stays 50x50 because of
            // min(1f, ...).
            float scale = Math.min(1f, Math.min(width / (float) w, height / (float) h));
            w = Math.max(1, Math.round(w * scale));
            h = Math.max(1, Math.round(h * scale));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null drawable leaves the cell as it was.
            if (bitmap != null) {
                cell.applyPreview(bitmap);
            }
        }

        public void cancel() {
            // false lets a running load finish, but a cancelled AsyncTask skips onPostExecute, so
            // the cell is not updated.
            cancel(false);
        }
    }
}
