/*
 * Builds the radar scene's bitmaps off the main thread. It loads the theme, then takes the scan
 * overlay and background from PNG files in the radar cache directory, rendering whichever is
 * missing. The resources reach the scene through publishProgress and applyResources before newly
 * rendered bitmaps are written back to the cache. On completion the scene is told to enable
 * recycling. The scene is held weakly and its tracks are copied in the constructor, so the
 * background pass reads a fixed list.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;

import com.lanvavik.discovery.pub.HoloScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RadarRenderTask extends AsyncTask {
    private final Context appContext;
    private final float scale;
    private final float width;
    private final float halfWidth;
    private final float height;
    private final WeakReference<HoloScene> sceneRef;
    private final ArrayList<HolographTrack> tracks;
    private final String cacheDir;

    @Override
    protected Object doInBackground(Object[] params) {
        return render(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((HoloScene.SceneResources) o);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        deliverProgress((HoloScene.SceneResources[]) progress);
    }

    public RadarRenderTask(final HoloScene scene, final float width, final float height,
                           final float scale) {
        sceneRef = new WeakReference<>(scene);

        this.width = width;
        this.height = height;
        this.scale = scale;

        appContext = scene.getContext().getApplicationContext();
        tracks = new ArrayList<>(scene.getTracks());
        halfWidth = width / 2f;
        cacheDir = RadarHelper.getRadarCacheDir(scene.getContext());
    }

    protected HoloScene.SceneResources render(Object... args) {
        HoloScene.SceneResources resources = new HoloScene.SceneResources();
        RadarThemeLoader loader = new RadarThemeLoader(appContext);
        loader.run();
        RadarTheme theme = (RadarTheme) loader.getTheme();
        resources.theme = theme;

        boolean removeScan = false, removeBackdrop = false;
        try {
            // A missing or undecodable file yields null, which triggers rendering below.
            resources.overlayBitmap = loadBitmap("radar_scan_v20160310.png");
        } catch (Exception ignored) {
        }

        if (resources.overlayBitmap == null) {
            // Renders the scan at a third of full size; the flag marks it for caching after
            // publishing.
            renderScan(resources, theme, 0.33f);
            removeScan = true;
        }

        // When no cached background decodes, one is rendered at half the view size (1080 by 1920
        // gives 540 by 960) as a backdrop with a tiled texture and track marks over it.
        if (!loadBackground(resources)) {
            resources.backgroundBitmap = Bitmap.createBitmap((int) (width * 0.5f), (int) (height * 0.5f),
                    Bitmap.Config.ARGB_8888);
            resources.smoothing = false;
            Canvas canvas = new Canvas(resources.backgroundBitmap);

            drawBackdrop(canvas, resources);
            drawOverlay(appContext, canvas, theme, resources);

            removeBackdrop = true;
        }

        // Publishing before the saves lets the scene show the bitmaps without waiting for the PNG
        // writes.
        publishProgress(new HoloScene.SceneResources[]{resources});
        if (removeScan) {
            saveBitmap(resources.overlayBitmap, "radar_scan_v20160310.png");
        }
        if (removeBackdrop) {
            saveBitmap(resources.backgroundBitmap, "radar_background_v20160310.png");
        }

        return resources;
    }

    private void renderScan(HoloScene.SceneResources resources, RadarTheme theme, float f) {
        resources.overlayBitmap = RadarUtils.createRadarBitmap(appContext, theme, (int) width, (int) (scale * 1.0f), f);
    }

    /**
     * Returns true only when a cached background decoded; on failure any assigned bitmap is
     * recycled and the field cleared, so the caller sees null.
     */
    private boolean loadBackground(HoloScene.SceneResources resources) {
        boolean ok = false;
        try {
            resources.backgroundBitmap = loadBitmap("radar_background_v20160310.png");
            ok = resources.backgroundBitmap != null;
        } catch (Exception ignored) {
        } finally {
            if (!ok) {
                if (resources.backgroundBitmap != null && !resources.backgroundBitmap.isRecycled()) {
                    resources.backgroundBitmap.recycle();
                }
                resources.backgroundBitmap = null;
            }
        }

        return ok;
    }

    private void drawBackdrop(Canvas canvas, HoloScene.SceneResources resources) {
        // Theme icon 0 fills the whole background; a two-colour vertical gradient stands in when
        // the theme has none.
        Drawable drawable = resources.theme.getIconDrawable(0);
        if (drawable == null) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xFF0E2015, 0xFF053512});
        }
        drawable.setBounds(0, 0, resources.backgroundBitmap.getWidth(), resources.backgroundBitmap.getHeight());
        drawable.draw(canvas);
    }

    private void drawOverlay(Context context, Canvas canvas, RadarTheme theme, HoloScene.SceneResources resources) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Icon 49 is halved in both axes and cut to a width-by-width square from its top-left,
        // giving the tile for the repeating shader.
        Bitmap t = ((BitmapDrawable) theme.getIconDrawable(49)).getBitmap();
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        t = Bitmap.createBitmap(t, 0, 0, t.getWidth(), t.getWidth(), matrix, false);

        BitmapShader shader = new BitmapShader(t, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        int ww = t.getWidth();
        int wh = t.getHeight();
        float rw = canvas.getWidth() / 2f / ww;
        float rh = canvas.getHeight() / 2f / wh;
        matrix = new Matrix();
        // Shifts the repeat so a tile's middle sits at the canvas centre: a 540 wide canvas with
        // 100 pixel tiles gives rw 2.7 and an x offset of 100 times (0.7 - 1.5) plus 1, so -79,
        // which places a tile from 221 to 321 around 270.
        matrix.postTranslate(ww * (rw - (int) rw - 0.5f - 1) + 1, wh * (rh - (int) rh - 0.5f - 1));
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);
        canvas.drawRect(0, 0, resources.backgroundBitmap.getWidth(), resources.backgroundBitmap.getHeight(), paint);

        Paint paint0 = new Paint();
        paint0.setAntiAlias(true);
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(theme.getColor(9));
        paint1.setTextSize(DensityUtils.toSp(appContext, 9.5f));
        paint1.setTextAlign(Paint.Align.CENTER);

        int count = tracks.size();
        // Theme colour 2 with its alpha capped at 0x80; alpha 0xFF becomes 0x80 while the RGB bits
        // stay.
        int h = (Math.min(theme.getColor(2) >>> 24, 0x80) << 24) | (theme.getColor(2) & 0x00FFFFFF);
        int curr = theme.getColor(10);
        int mask = 0xFF000000;
        for (int i = 0; i < count; i++) {
            HolographTrack t0 = tracks.get(i);
            int color = curr;
            paint1.setColor(color);
            // A track is marked only when theme colour 10 has nonzero alpha, the track has flag 2
            // and a previous track exists.
            if ((color & mask) == 0 || !FlagUtils.hasAllFlags(t0.getFlags(), 2)) {
                continue;
            }

            int last = i - 1;
            HolographTrack t1 = last >= 0 ? tracks.get(last) : null;
            if (t1 == null) {
                continue;
            }
            float lineLength = DensityUtils.toPx(appContext, 4f);
            float step = (t1.radius - t0.radius) / 3f;

            paint1.setAlpha(0x4C);
            for (int k = 0; k < 3; k++) {
                if (FlagUtils.hasAllFlags(t0.getFlags(), 4) && k == 0) {
                    paint1.setColor(h);
                    // Only the k == 0 pass draws, and only for tracks also flagged 4, so the mark
                    // sits at (scale - radius) / 2; scale 600 and radius 200 give y 200. It is
                    // halved, like the tick's span of lineLength around halfWidth, to match the
                    // half-size background.
                    int top = (int) ((scale - t0.radius + k * step) * 0.5f);
                    canvas.drawLine((int) ((halfWidth - lineLength) * 0.5f), top,
                            (int) ((halfWidth + lineLength) * 0.5f), top, paint1);
                }
            }
        }
    }

    /**
     * Runs on the main thread and applies the first published resources to the scene if it is
     * still reachable.
     */
    protected void deliverProgress(HoloScene.SceneResources... progress) {
        super.onProgressUpdate(progress);
        HoloScene scene = sceneRef.get();
        if (scene != null) {
            scene.applyResources(progress[0]);
        }
    }

    /**
     * Best-effort write: a non-directory at cacheDir is deleted (giving up if that fails), a
     * missing directory is created, any old file is replaced, and all I/O errors are swallowed, so
     * a failed save only means rendering again next time.
     */
    public void saveBitmap(Bitmap bitmap, String filename) {
        final String path = cacheDir + '/' + filename;
        File dir = new File(cacheDir);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                if (!dir.delete()) {
                    return;
                }
            }
        } else if (!dir.mkdirs()) {
            return;
        }

        try {
            FileOutputStream fos = null;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 90 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } catch (IOException ignored) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private Bitmap loadBitmap(String filename) {
        String path = cacheDir + '/' + filename;
        try {
            // decodeFile returns null for a missing or unreadable file; exceptions are turned into
            // null too.
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the main thread after render returns. It only tells a still-reachable scene to
     * enable recycling, because the resources were already applied in deliverProgress.
     */
    protected void deliverResult(HoloScene.SceneResources resources) {
        super.onPostExecute(resources);
        HoloScene scene = sceneRef.get();
        if (scene != null) {
            scene.enableRecycling();
        }
    }
}
