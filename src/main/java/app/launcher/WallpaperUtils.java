/*
 * Wallpaper helpers: detect a live wallpaper service, give its package, and resize a bitmap to the
 * size the WallpaperManager asks for. fitBitmapToWallpaper takes ownership of its input: it
 * recycles the input unless it returns that same bitmap, and on failure it returns null.
 */
package app.launcher;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class WallpaperUtils {

    public static boolean hasWallpaperService(Context context){
    	boolean has = false;
    	try{
    		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    		if (wallpaperManager == null) {
    			return false;
    		}
    		
    		WallpaperInfo info = wallpaperManager.getWallpaperInfo();
    		if(info != null){
    			ServiceInfo serviceInfo = info.getServiceInfo();
    			// A live wallpaper counts only when its service declares the BIND_WALLPAPER
    			// permission.
    			has = serviceInfo != null && Manifest.permission.BIND_WALLPAPER.equals(serviceInfo.permission);
    		}
    	}catch (Throwable e) {
    		has = false;
    	}
    	
    	return has;
    }
    
    
	public static String getWallpaperPackage(){
    	String packageName = "";
    	try{
    		final Context context = LauncherApp.getApplicationContext();
    		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
    		// Returns "" unless such a live wallpaper is set.
    		if (wallpaperManager == null || !hasWallpaperService(context)) {
    			return packageName;
    		}
    		
    		WallpaperInfo info = wallpaperManager.getWallpaperInfo();
    		if(info != null){
    			packageName = info.getPackageName();
    		}
    		
    	}catch (Throwable e) {}
    	
		return packageName;
    }
    
    public static Bitmap fitBitmapToWallpaper(Context context, Bitmap bitmap) {
    	Bitmap fitBitmap = null;
    	WallpaperManager wm = WallpaperManager.getInstance(context);
    	if(wm == null){
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			return null;
    	}
    	
    	try {
    		long t = System.currentTimeMillis();
           
           final int desiredWallpaperWidth = wm.getDesiredMinimumWidth();
           final int desiredWallpaperHeight = wm.getDesiredMinimumHeight();
           
           final int width = bitmap.getWidth();
           final int height = bitmap.getHeight();
           
           final Resources resources = context.getResources();
		   final DisplayMetrics dmetrics = resources.getDisplayMetrics();
		   int deviceW = dmetrics.widthPixels;
			
	       // Kept as is when the size matches exactly, or when the height matches and the width
	       // covers the screen.
	       if((desiredWallpaperWidth == width && desiredWallpaperHeight == height) 
	    		   || ((desiredWallpaperHeight == height) && (width >= deviceW))){   // 壁纸宽度不小于屏幕宽度
	    	   fitBitmap = bitmap;
	       }else{
	           // The larger ratio makes both sides cover the target, e.g. desired 2160x1920 from
	           // 1080x1080 gives max(2.0, 1.78) = 2.0, drawn 2160x2160 from the top-left with 240
	           // rows cut off at the bottom.
	           float scale = Math.max(desiredWallpaperWidth/(float)width, desiredWallpaperHeight/(float)height);
	           
	           fitBitmap = BitmapPool.obtain(desiredWallpaperWidth, desiredWallpaperHeight, Bitmap.Config.ARGB_8888);
	           final Canvas canvas = new Canvas(fitBitmap);
	           
	           final Paint paint = new Paint();
	           paint.setAntiAlias(true);
	           canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	           canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, (int)((float)bitmap.getWidth() * scale), (int)((float)bitmap.getHeight() * scale)), paint);
	       }
           
           // The source is freed once a new bitmap has been drawn from it.
           if(fitBitmap != bitmap && bitmap != null && !bitmap.isRecycled()){
         	   bitmap.recycle();
            }
           
		} catch (Throwable e) {
			fitBitmap = null;
			if(bitmap != null && bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		return fitBitmap;
	}
    
    
    public static class WallpaperState{
    	public Bitmap bitmap;
    	public float scale;
    	public int left;
    	public int top;
    	public int width;
    	public int height;
    	public boolean hasAlpha;
    	
    	@Override
    	public String toString() {
    		return super.toString();
    	}
    }
}
