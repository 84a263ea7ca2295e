package app.launcher;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import app.launcher.op;

public class WallpaperColorCheck {
	/**
	 * A live wallpaper always gives false. Otherwise the static wallpaper is judged by the hue,
	 * saturation and value of its most populous palette colour.
	 */
	public static boolean isLightWallpaper(Context context){
	     boolean isLight = false;
	     final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
	     if(wallpaperManager != null){
	    	 WallpaperInfo wallpaperInfo = null;
	    	 try{
	    		 wallpaperInfo = wallpaperManager.getWallpaperInfo();
	    	 }catch (Throwable e) {
	    	 }
	    	 if(wallpaperInfo!=null){
	    		 return isLight;
	    	 }
	     }
	     
	     long t = System.currentTimeMillis();
	     Bitmap bitmap = WallpaperLoader.getInstance().loadWallpaperBitmap(context);
	     op palette = null;
	     if(bitmap != null){
	    	 palette = op.b(bitmap);
	     }
	    	 
	     // The loaded bitmap is recycled right after palette extraction.
	     if(bitmap != null && !bitmap.isRecycled()){
	    	 bitmap.recycle();
	     }
	    	 
	     if(palette != null){
	    	 List<op.c> swatchs = palette.a(); 
	    	 if(swatchs != null && swatchs.size() > 0){
	    		 float hsv[] = new float[3], maxHsv[] = new float[3];
	    		 int maxPopulation = 0;
	    		 // 取像素数最多的颜色来判断
	    		 for (final op.c swatch : swatchs) {
	    			int population = swatch.c();
	 				if(population > maxPopulation){
	 					maxPopulation = population;
	 					Color.colorToHSV(swatch.a(), maxHsv);
	 					hsv = maxHsv;
	 				}
	 			}
	 			
	    		// Hues from 50 to 90 need only value above 0.8; others also need saturation below
	    		// 0.2. For example, white (0,0,1) and yellow (60,1,1) are light, and red (0,1,1)
	    		// is not.
	    		if(hsv[0] > 50 && hsv[0] < 90){
	    			if(hsv[2] > 0.8f){
	    				isLight = true;
	    			}
	    			
	    		}else if(hsv[1] < 0.2f && hsv[2] > 0.8f){
	    			isLight = true;
	    		}
	    					
	    	 }
	     }
	    
		return isLight;
	}
}
