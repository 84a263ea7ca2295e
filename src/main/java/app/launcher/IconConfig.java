/*
 * Holds icon decoration settings read from a theme: scale, position, pivot, optional front and
 * back panel drawables, and an ordered list of back panel images.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class IconConfig {
	public boolean showBackPanels = false;
	public boolean showFrontPanel = false;
	public int position = 4;
	public float scale = 1f;
	public float pivotX = 0.5f;
	public float pivotY = 0.5f;
	public Drawable defaultIcon = null;
	public Drawable frontPanel = null;
	public Drawable backPanel = null;
	public List<Drawable> backPanelItems = new ArrayList<Drawable>();
	
	/**
	 * Returns null instead of throwing when index is outside the list; for example, index 2 on a
	 * two-item list gives null.
	 */
	public Drawable getBackPanelItem(int index){
		if(index >= 0 && index < backPanelItems.size()){
			return backPanelItems.get(index);
		}
		return null;
	}
	
	@Override
	public String toString(){
		return super.toString();
	}

}
