/*
 * Judges whether the static wallpaper is light from the color of its most populous Palette swatch.
 * A live wallpaper always gives false. The loaded bitmap is recycled once the palette is built.
 */
package app.launcher;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import androidx.palette.graphics.Palette;

public class WallpaperColorCheck {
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
	     
	     // The bitmap is recycled right after the palette is generated, so it is not used past
	     // this point.
	     Bitmap bitmap = WallpaperLoader.getInstance().loadWallpaperBitmap(context);
	     Palette palette = null;
	     if(bitmap != null){
	    	 palette = Palette.from(bitmap).generate();
	     }
	    	 
	     if(bitmap != null && !bitmap.isRecycled()){
	    	 bitmap.recycle();
	     }
	    	 
	     if(palette != null){
	    	 List<Palette.Swatch> swatchs = palette.getSwatches(); 
	    	 if(swatchs != null && swatchs.size() > 0){
	    		 // hsv points at maxHsv once any swatch has a positive population; if none does,
	    		 // it stays all zero and the result is not light.
	    		 float hsv[] = new float[3], maxHsv[] = new float[3];
	    		 int maxPopulation = 0;
	    		 // 取像素数最多的颜色来判断
	    		 for (final Palette.Swatch swatch : swatchs) {
	    			int population = swatch.getPopulation();
	 				if(population > maxPopulation){
	 					maxPopulation = population;
	 					Color.colorToHSV(swatch.getRgb(), maxHsv);
	 					hsv = maxHsv;
	 				}
	 			}
	 			
	    		// Hue between 50 and 90 degrees (yellows) needs brightness above 0.8; any other
	    		// hue needs saturation under 0.2 and brightness above 0.8, e.g. white (S 0, V 1)
	    		// is light.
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
