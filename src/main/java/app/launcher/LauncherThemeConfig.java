/*
 * Reads launcher settings out of a theme package's launcher XML resource: wallpapers, icon
 * decoration, a folder preview, lock-screen tool icons and a wind_bell section. Each public reader
 * opens a fresh parser from the owning LegacyTheme and hands XmlConfigReader.parseElements a list
 * of element paths and a callback. The callback fills a result object as matching start tags
 * arrive in document order. Attributes are pulled through TypedArrays obtained from the theme's
 * own Resources and recycled after use. Failures are swallowed, so callers get null, an empty list
 * or a partly filled object rather than an exception, and each reader closes its parser in a
 * finally block.
 */
package app.launcher;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

public class LauncherThemeConfig extends ThemeProvider{
	@Override
	public ThemeBundle getOwner(){
		// Narrows the owner to the LegacyTheme type that the constructor accepts.
		return getApkSource();
	}
	
	public LauncherThemeConfig(LegacyTheme theme){
		super(theme);
	}
	
	public LegacyTheme getApkSource(){
		// The cast relies on the owner being the LegacyTheme given to the constructor; every
		// reader below goes through this method to open the XML and reach the theme's resources.
		return (LegacyTheme)super.getOwner();
	}
	
	/**
	 * Re-parses the XML on every call and returns the drawable of the (index+1)-th wallpaper item.
	 * It returns null if there are fewer items or the attribute can't be read. Example: index 2
	 * stops at the third /launcher/wallpapers/item, where matchCount is 3.
	 */
	Drawable loadWallpaper(final int index){
		// A one-element array lets the anonymous callback hand its result back, since captured
		// locals must be effectively final.
		final Drawable[] result = new Drawable[1];
		XmlResourceParser parser = null;
		try{
			parser = getApkSource().openXml("apus_theme_launcher");
			XmlConfigReader.XmlElementCallback callback = new XmlConfigReader.XmlElementCallback(){
							@Override
							public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
				
								// matchCount is 1-based, so the +1 turns the zero-based index into
								// the match number to stop at.
								if(index + 1 == matchCount) {
									try{
										AttributeSet attrs = Xml.asAttributeSet(parser);
										TypedArray a = LauncherThemeConfig.this.getApkSource().getThemeResources()
												.obtainAttributes(attrs, ThemeResourceIds.AttrIds.radiusAttrs);
										Drawable drawable = a.getDrawable(0);
										result[0] = drawable;
										a.recycle();
									}catch(Throwable t){
									}
									// Returning true ends the walk at the wanted item even when
									// reading it failed, in which case result stays null.
									return true;
								}
								return false;
							}
							
							@Override
							public void onFinish(XmlResourceParser parser){
								
							}
							@Override
							public void onMissing(XmlResourceParser parser, String path){
								
							}
							@Override
							public boolean isDone(XmlResourceParser parser){
								return false;
							}
						
					};
			XmlConfigReader.parseElements(new String[]{"/launcher/wallpapers/item"}, parser, callback);
		}catch(Exception e){
			
		}finally {
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
		return result[0];
	}
	
	/**
	 * A lazy wallpaper entry: it stores only its position and loads the drawable again on each
	 * getDrawable call; the default of -1 means unset and yields null.
	 */
	class WallpaperItem extends DrawableEntry{
		public int index = -1;
		@Override
		public Drawable getDrawable() {
			if(index >= 0){
				return loadWallpaper(index);
			}
			return null;
		}
	}
	
	@Override
	public List<DrawableEntry> getLauncherItems(){
		final List<DrawableEntry> items = new ArrayList<DrawableEntry>();
		XmlResourceParser parser = null;
	
		try{
			parser = getApkSource().openXml("apus_theme_launcher");
			XmlConfigReader.XmlElementCallback callback = new XmlConfigReader.XmlElementCallback(){
					@Override
					public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
						try{
							AttributeSet attrs = Xml.asAttributeSet(parser);
							TypedArray a = LauncherThemeConfig.this.getApkSource().getThemeResources()
									.obtainAttributes(attrs, ThemeResourceIds.AttrIds.radiusAttrs);
							WallpaperItem item = new WallpaperItem();
							// A zero-based position: the first item arrives with matchCount 1 and
							// gets index 0, which is what loadWallpaper expects.
							item.index = matchCount - 1;
							// A missing fixed-size attribute defaults to true.
							item.fixedSize = a.getBoolean(1, true);
							items.add(item);
							a.recycle();
						}catch(Exception e){
						}
		
						// Always false, so the walk visits every item; a failed item is skipped by
						// the catch rather than ending the scan.
						return false;
					}
					
					@Override
					public void onFinish(XmlResourceParser parser){
						
					}
					@Override
					public void onMissing(XmlResourceParser parser, String path){
						
					}
					@Override
					public boolean isDone(XmlResourceParser parser){
						return false;
					}
				
			};
			XmlConfigReader.parseElements(new String[]{"/launcher/wallpapers/item"}, parser, callback);
		}catch(Exception e){
			
		}finally {
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
		return items;
	}

	/**
	 * Copies the scale, position, pivots and back panel drawable from an icon_config element into
	 * result and returns the same object. If the element exists but lacks a position attribute,
	 * position becomes 0, not IconConfig's field default of 4.
	 */
	private IconConfig readIconConfig(Resources res,
			XmlResourceParser parser, final IconConfig result) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TypedArray a = res.obtainAttributes(attrs, ThemeResourceIds.AttrIds.sizeAttrs);
		result.backPanel = a.getDrawable(4);
		result.pivotX = a.getFloat(2, 0.5f);
		result.pivotY = a.getFloat(3, 0.5f);
		result.position = a.getInt(1, 0);
		result.scale = a.getFloat(0, 1f);
		a.recycle();
		return result;
	}

	/**
	 * Sets the front panel drawable and its visibility flag; the flag defaults to false when the
	 * attribute is absent.
	 */
	private IconConfig readFrontPanel(Resources res,
			XmlResourceParser parser, final IconConfig result) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TypedArray a = res.obtainAttributes(attrs, ThemeResourceIds.AttrIds.borderAttrs);
		result.frontPanel = a.getDrawable(0);
		result.showFrontPanel = a.getBoolean(1, false);
		a.recycle();
		return result;
	}

	/**
	 * Only the show flag is read from the back_panels element itself; the panel images come from
	 * its item children.
	 */
	private IconConfig readBackPanels(Resources res,
			XmlResourceParser parser, final IconConfig result) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TypedArray a = res.obtainAttributes(attrs, ThemeResourceIds.AttrIds.paddingAttrs);
		result.showBackPanels = a.getBoolean(0, false);
		
		a.recycle();
		return result;
	}

	/**
	 * Appends one back panel image per item element, so the list order follows document order; an
	 * item without a drawable adds a null entry.
	 */
	private IconConfig readBackPanelItem(Resources res,
			XmlResourceParser parser, final IconConfig result) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TypedArray a = res.obtainAttributes(attrs, ThemeResourceIds.AttrIds.marginAttrs);
		Drawable item = a.getDrawable(0);
		result.backPanelItems.add(item);
		a.recycle();
		return result;
	}
	
	/**
	 * Start tags arrive parent first, so icon_config is read before its front_panel and
	 * back_panels children, all into one shared config. An exception from any reader ends the
	 * walk, and the config is returned holding whatever was read before it.
	 */
	@Override
	public IconConfig getIconConfig(){
		final IconConfig config = new IconConfig();
		XmlResourceParser parser = null;
		try{
			final Resources resources = getApkSource().getThemeResources();
			parser = getApkSource().openXml("apus_theme_launcher");
			XmlConfigReader.parseElements(new String[]{"/launcher/icon_config", "/launcher/icon_config/front_panel", "/launcher/icon_config/back_panels", "/launcher/icon_config/back_panels/item"}, parser, new XmlConfigReader.XmlElementCallback(){
				
				@Override
				public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
					if("/launcher/icon_config".equals(path)){
						readIconConfig(resources, parser, config);
					}else if("/launcher/icon_config/front_panel".equals(path)){
						readFrontPanel(resources, parser, config);
					}else if("/launcher/icon_config/back_panels".equals(path)){
						readBackPanels(resources, parser, config);
					}else if("/launcher/icon_config/back_panels/item".equals(path)){
						readBackPanelItem(resources, parser, config);
					}
					
					// False keeps the walk going, so every listed element in the document is read.
					return false;
				}
				
				@Override
				public void onFinish(XmlResourceParser parser){
					
				}
				
				@Override
				public void onMissing(XmlResourceParser parser, String path){
					
				}
				@Override
				public boolean isDone(XmlResourceParser parser){
					return false;
				}
			});
		}catch(Exception e){
			
		}finally {
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
		return config;
	}
	
	/**
	 * Returns the drawable of the first folder_icon element. When the element is absent, a stays
	 * null, the getDrawable call throws and the catch returns null; any parse error also gives
	 * null.
	 */
	@Override
	public Drawable getPreviewDrawable(){
		TypedArray a = null;
		XmlResourceParser parser = null;
		try{
			parser = getApkSource().openXml("apus_theme_launcher");
			a = XmlConfigReader.getTypedArrayForPath(parser, "/launcher/folder_icon", getApkSource().getThemeResources(), ThemeResourceIds.AttrIds.colorAttrs);
			return a.getDrawable(0);
		}catch(Exception e){
			return null;
		}finally {
			// Recycled in finally, after the drawable has already been taken on the return path.
			if(a != null)a.recycle();
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
	}
	
	/**
	 * Fills one state of an on/off icon pair from a tool item. Passing in the existing spec lets
	 * an active item and an inactive item under the same tool merge into one object. Any other
	 * state value only creates ret if needed and leaves it otherwise unchanged.
	 */
	private ThemeColorSpec readStateDrawables(ThemeColorSpec ret, Resources resources, AttributeSet attrs){
		if(ret == null)ret = new ThemeColorSpec();
		TypedArray a = resources.obtainAttributes(attrs, new int[]{2130771968, R.attr.isLightTheme, R.attr.backgroundSplit});
		final String state = a.getString(0);
		Drawable drawable = a.getDrawable(1);
		ColorStateList colorList = a.getColorStateList(2);
		
		// The color is stored only when the attribute holds a color list, so the 0 fallback is
		// never written into ret.
		int color = colorList != null ? colorList.getDefaultColor() : 0;
		if("active".equals(state)){
			ret.onIcon = drawable;
			if(colorList != null)ret.onColor = color;
		}else if("inactive".equals(state)){
			ret.offIcon = drawable;
			if(colorList != null)ret.offColor = color;
		}
		a.recycle();
		return ret;
	}
	
	/**
	 * Tools without states keep a single icon, stored as offIcon. Each call builds a new spec, so
	 * a later item under the same tool replaces an earlier one.
	 */
	private ThemeColorSpec readDefaultDrawable(Resources resources, AttributeSet attrs){
		ThemeColorSpec ret = new ThemeColorSpec();
		TypedArray a = resources.obtainAttributes(attrs, new int[]{R.attr.isLightTheme});
		ret.offIcon = a.getDrawable(0);
		a.recycle();
		return ret;
	}
	
	/**
	 * Reads the header icon and text color of the tools notification, then the per-tool icons. An
	 * exception from any read ends the walk, and info is returned with what was filled before.
	 */
	@Override
	public LockscreenInfo getLockscreen(){
		final LockscreenInfo info = new LockscreenInfo();
		XmlResourceParser parser = null;
		try{
			final Resources resources = getApkSource().getThemeResources();
			parser = getApkSource().openXml("apus_theme_launcher");
			XmlConfigReader.parseElements(
					new String[]{"/launcher/tools_notification", 
							"/launcher/tools_notification/torch/item", 
							"/launcher/tools_notification/data/item",
							"/launcher/tools_notification/wifi/item",
							"/launcher/tools_notification/all_apps/item",
							"/launcher/tools_notification/more/item",
							"/launcher/tools_notification/boost/item"},parser, new XmlConfigReader.XmlElementCallback(){
				@Override
				@SuppressLint("ResourceType")
				public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
					AttributeSet attrs = Xml.asAttributeSet(parser);
					if("/launcher/tools_notification".equals(path)){
						TypedArray a = resources.obtainAttributes(attrs, new int[]{R.attr.navigationMode, R.attr.backgroundSplit});
						info.headerIcon = a.getDrawable(0);
						info.textColor = a.getColorStateList(1).getDefaultColor();
						a.recycle();
					}else if("/launcher/tools_notification/torch/item".equals(path)){
						// Torch, data and wifi items merge into their existing spec; all_apps,
						// more and boost take a fresh single-icon spec per item.
						info.torchIcons = readStateDrawables(info.torchIcons, resources, attrs);
					}else if("/launcher/tools_notification/data/item".equals(path)){
						info.dataIcons = readStateDrawables(info.dataIcons, resources, attrs);
					}else if("/launcher/tools_notification/wifi/item".equals(path)){
						info.wifiIcons = readStateDrawables(info.wifiIcons, resources, attrs);
					}else if("/launcher/tools_notification/all_apps/item".equals(path)){
						info.allAppsIcons = readDefaultDrawable(resources, attrs);
					}else if("/launcher/tools_notification/more/item".equals(path)){
						info.moreIcons = readDefaultDrawable(resources, attrs);
					}else if("/launcher/tools_notification/boost/item".equals(path)){
						info.boostIcons = readDefaultDrawable(resources, attrs);
					}
					
					return false;
				}
				
				@Override
				public void onFinish(XmlResourceParser parser){
					
				}
				
				@Override
				public void onMissing(XmlResourceParser parser, String path){
					
				}
				@Override
				public boolean isDone(XmlResourceParser parser){
					return false;
				}
			});
		}catch(Exception e){
			
		}finally {
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
		return info;
	}
	
	/**
	 * Reads the /launcher/wind_bell section: a preview drawable from its line element and an
	 * optional IconConfig built with the same helpers as getIconConfig.
	 */
	@Override
	public FontInfo getFont(){
		final FontInfo font = new FontInfo();
		XmlResourceParser parser = null;
		try{
			final Resources resources = getApkSource().getThemeResources();
			parser = getApkSource().openXml("apus_theme_launcher");
			XmlConfigReader.parseElements(new String[]{"/launcher/wind_bell/line", "/launcher/wind_bell/icon_config", "/launcher/wind_bell/icon_config/front_panel", "/launcher/wind_bell/icon_config/back_panels", "/launcher/wind_bell/icon_config/back_panels/item"}, parser, new XmlConfigReader.XmlElementCallback(){
				@Override
				public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
					if("/launcher/wind_bell/line".equals(path)){
						AttributeSet attrs = Xml.asAttributeSet(parser);
						TypedArray a = resources.obtainAttributes(attrs, new int[]{R.attr.subtitleTextStyle});
						font.preview = a.getDrawable(0);
						a.recycle();
					}else if("/launcher/wind_bell/icon_config".equals(path)){
						// iconConfig is created on the first matching icon element, so it stays
						// null when the theme has no wind_bell icon_config element.
						if(font.iconConfig == null)font.iconConfig = new IconConfig();
						font.iconConfig = readIconConfig(resources, parser, font.iconConfig);
					}else if("/launcher/wind_bell/icon_config/front_panel".equals(path)){
						if(font.iconConfig == null)font.iconConfig = new IconConfig();
						font.iconConfig = readFrontPanel(resources, parser, font.iconConfig);
					}else if("/launcher/wind_bell/icon_config/back_panels".equals(path)){
						if(font.iconConfig == null)font.iconConfig = new IconConfig();
						font.iconConfig = readBackPanels(resources, parser, font.iconConfig);
					}else if("/launcher/wind_bell/icon_config/back_panels/item".equals(path)){
						if(font.iconConfig == null)font.iconConfig = new IconConfig();
						font.iconConfig = readBackPanelItem(resources, parser, font.iconConfig);
					}
					
					return false;
				}
				
				@Override
				public void onFinish(XmlResourceParser parser){
					
				}
				
				@Override
				public void onMissing(XmlResourceParser parser, String path){
					
				}
				@Override
				public boolean isDone(XmlResourceParser parser){
					return false;
				}
			});
		}catch(Exception e){
			
		}finally {
			if(parser != null){
				try{
					parser.close();
				}catch(Exception e){
					
				}
			}
		}
		return font;
	}
}
