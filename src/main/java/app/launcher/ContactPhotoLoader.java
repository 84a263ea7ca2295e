/*
 * Loads contact photos into ImageViews in the background and caches them in the shared
 * ContactPhotoCache as circular drawables, keyed by the data's string form. On a cache miss the
 * view gets a LoadingDrawable that weakly points to its LoadTask, so the view itself records which
 * load it awaits. A request for a different key cancels the old task, and a finished task draws
 * only if it is still the view's current one. A failed read yields a coloured placeholder.
 */
package app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Random;

public class ContactPhotoLoader {
	
	private Context context;
	private Resources resources;
	private ContactPhotoCache imageCache;

    public ContactPhotoLoader(Context context) {
    	this.context = context;
    	resources = context.getResources();
    	imageCache = ContactPhotoCache.getInstance();
    }
    
    /**
     * Null data is ignored, and the view keeps whatever it shows.
     */
    void loadImage(Object data, ImageView imageView) {
    	if (data == null) return;
    	
    	BitmapDrawable drawable = null;
    	if (imageCache != null) {
    		drawable = imageCache.get(String.valueOf(data));
    	}
    	if (drawable != null) {
    		imageView.setImageDrawable(drawable);
    	} else if (shouldStartLoad(data, imageView)) {
    		LoadTask loadingTask = new LoadTask(imageView);
    		LoadingDrawable loadingDrawable = new LoadingDrawable(resources, null, loadingTask);
    		imageView.setImageDrawable(loadingDrawable);
    		loadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    	}
    }
    
    /**
     * Returns false only when the view's current task has an equal key. The key is set when the
     * task starts on the pool thread, so a task that has not started yet is cancelled and
     * replaced.
     */
    public static boolean shouldStartLoad(Object data, ImageView imageView) {
        final LoadTask loadingTask = getLoadTask(imageView);
        if (loadingTask != null) {
            final Object oldData = loadingTask.key;
            if (oldData != null && oldData.equals(data)) {
                // The same work is already in progress.
                return false;
            }
            loadingTask.cancel(true);
        }
        return true;
    }

    private static LoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadingDrawable) {
                final LoadingDrawable loadingDrawable = (LoadingDrawable) drawable;
                return loadingDrawable.getTask();
            }
        }
        return null;
    }
    
    public static class LoadingDrawable extends BitmapDrawable {
        /**
         * Weak, so getTask returns null once the task has been collected.
         */
        private final WeakReference<LoadTask> taskRef;

        public LoadingDrawable(Resources res, Bitmap bitmap, LoadTask exportTask) {
            super(res, bitmap);
            taskRef = new WeakReference<LoadTask>(exportTask);
        }

        public LoadTask getTask() {
            return taskRef.get();
        }
    }
    
    class LoadTask extends AsyncTask<Object, Void, BitmapDrawable> {

    	private final WeakReference<ImageView> viewRef;
    	private Object key;
    	
        public LoadTask(ImageView imageView) {
        	viewRef = new WeakReference<ImageView>(imageView);
        }
    	
        @Override
        protected BitmapDrawable doInBackground(Object... params) {
            return loadDrawable(params);
        }
        
        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
        	showDrawable(drawable);
        }
        
        /**
         * Returns null when the cache is missing, the task was cancelled or the view now waits on
         * another task. The second cache lookup catches a photo that another task cached after
         * loadImage checked.
         */
        protected BitmapDrawable loadDrawable(Object... params) {
        	key = params[0];
        	String name = String.valueOf(key);
        	ImageView view = getTargetView();
        	if (imageCache == null || isCancelled() || view == null) return null;
        	BitmapDrawable drawable = imageCache.get(name);
        	if (drawable == null) {
        		Bitmap bitmap = loadBitmap(key);
        		if (bitmap != null) {
        			drawable = new BitmapDrawable(resources, toCircleBitmap(bitmap));
        			if (imageCache != null) {
        				imageCache.put(name, drawable);
        			}
        		}
        	}
        	return drawable;
        }
        
        /**
         * A cancelled task, or a view now bound to another task, leaves the view untouched, so a
         * late result never overwrites a newer row.
         */
        protected void showDrawable(BitmapDrawable drawable) {
        	if (isCancelled()) {
        		drawable = null;
        	}
        	ImageView view = getTargetView();
        	if (drawable != null && view != null) {
        		view.setImageDrawable(drawable);
        	}
        }
        
        /**
         * The view counts as this task's target only while its drawable is the LoadingDrawable
         * that points back to this task.
         */
        private ImageView getTargetView() {
            final ImageView imageView = viewRef.get();
            final Object bitmapWorkerTask = getLoadTask(imageView);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            return null;
        }
    }
    
    /**
     * Any exception while opening or decoding leads to the fallback bitmap; a decode that simply
     * returns null does not, and then nothing is cached.
     */
    private Bitmap loadBitmap(Object key) {
    	InputStream inputStream = null;
        try {
        	ContentResolver contentResolver = context.getContentResolver();
        	inputStream = contentResolver.openInputStream(Uri.parse(String.valueOf(key)));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (Exception e) {
        	Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_mine);
        	Bitmap bitmap = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.RGB_565);
        	Paint p = new Paint();
        	Canvas canvas = new Canvas(bitmap);
        	int position = new Random().nextInt(ContactListAdapter.placeholderColors.length);
        	p.setAntiAlias(true);
        	p.setColor(ContactListAdapter.placeholderColors[position]);
        	canvas.drawRect(0, 0, temp.getWidth(), temp.getHeight(), p);
        	// Scaling by half and then translating by half the width in scaled units offsets the
        	// icon by a quarter; for a 100x100 resource the icon fills 25..75, centred on the
        	// colour.
        	canvas.scale(0.5f, 0.5f);
        	canvas.translate(temp.getWidth()/2, temp.getWidth()/2);
        	canvas.drawBitmap(temp, 0, 0, p);
        	return bitmap;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        }
    }
    
    /**
     * Centre-crops to a square of the shorter side and rounds it down to an even size, then draws
     * a circle and composites the photo with SRC_IN so only pixels inside the circle remain.
     * Example: 120x90 crops columns 15..105 to 90x90; 91x91 is scaled to 90x90. The input and
     * intermediate bitmaps are recycled, so the argument must not be used afterwards.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap) {
    	int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2 * 2;
    	int bw = bitmap.getWidth();
    	int bh = bitmap.getHeight();
    	Bitmap bm = bitmap;
    	if (bh > bw) bm = Bitmap.createBitmap(bitmap, 0, (bh - bw) / 2, bw, bw);
    	else if (bh < bw) bm = Bitmap.createBitmap(bitmap, (bw - bh) / 2, 0, bh, bh);
    	Bitmap scaledBitmap = bm;
    	if (bm.getWidth() != size || bm.getHeight() != size) {
    		scaledBitmap = Bitmap.createScaledBitmap(bm, size, size, true);
    	}
    	Bitmap output = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);
    	Paint paint = new Paint();
    	Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
    	paint.setAntiAlias(true);
    	paint.setFilterBitmap(true);
    	paint.setDither(true);
    	canvas.drawARGB(0, 0, 0, 0);
    	canvas.drawCircle(scaledBitmap.getWidth() / 2, scaledBitmap.getHeight() / 2,
    			scaledBitmap.getWidth() / 2, paint);
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(scaledBitmap, rect, rect, paint);
    	bitmap.recycle();
    	bm.recycle();
    	scaledBitmap.recycle();
    	return output;
    }

}
