/*
 * Streams an Android XML resource and reports start tags whose path from the root, such as
 * /launcher/wallpapers/item, equals one of a set of requested paths. parseElements keeps the
 * current path in a StringBuilder and counts matches per requested path through ElementPath. It
 * drives an XmlElementCallback: onMatch for each hit and isDone after each event, then onMissing
 * for paths never matched and finally onFinish. getTypedArrayForPath builds on it to fetch the
 * attributes of the first element at one path.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigReader {
	/**
	 * onMatch returning true or isDone returning true stops the walk early, but onMissing and
	 * onFinish still run afterwards.
	 */
	public interface XmlElementCallback{
		boolean onMatch(XmlResourceParser parser, String tag, int matchCount);
		void onMissing(XmlResourceParser parser, String tag);
		void onFinish(XmlResourceParser parser);
		boolean isDone(XmlResourceParser parser);
	}
	
	/**
	 * Returns the attributes of the first element at path, or null if there is none. It closes the
	 * parser itself, and the caller must recycle the returned array.
	 */
	public static TypedArray getTypedArrayForPath(XmlResourceParser parser, String path, final Resources resources, final int[] attrs) throws XmlPullParserException, IOException{
		final TypedArray[] r = new TypedArray[1];
		try{
			parseElements(new String[] {path}, parser, new XmlElementCallback(){
				@Override
				@SuppressLint("Recycle")
				public boolean onMatch(XmlResourceParser parser, String path, int matchCount){
					AttributeSet attrSet = Xml.asAttributeSet(parser);
					TypedArray a = resources.obtainAttributes(attrSet, attrs);
					r[0] = a;
					// Stops at the first match, so later elements at the same path are ignored.
					return true;
				}
				@Override
				public void onMissing(XmlResourceParser parser, String path){
					
				}
				
				@Override
				public void onFinish(XmlResourceParser parser){
					
				}
				@Override
				public boolean isDone(XmlResourceParser parser){
					return false;
				}
			});
		}finally {
			parser.close();
		}
		return r[0];
	}
	
	static class ElementPath{
		String path;
		/**
		 * A 1-based count passed to onMatch: the first match reports 1, the second reports 2.
		 */
		int matchCount = 0;
		
		private ElementPath(){
			
		}
		
		static ElementPath fromPath(String path){
			if(path == null || path.length() == 0){
				return null;
			}
			
			ElementPath ep = new ElementPath();
			ep.path = path;
			return ep;
		}
		
		boolean matches(String tag, int depth, XmlResourceParser parser, XmlElementCallback callback){
			if(path.equals(tag)){
				matchCount ++;
				return callback.onMatch(parser, tag, matchCount);
			}
			return false;
		}
		
		boolean hasMatched(){
			return matchCount > 0;
		}
	}
	
	/**
	 * Walks the document and reports every start tag whose path from the root,
	 * written as "/tag1/tag2", equals one of the given paths. Stops when the
	 * callback accepts a match or reports that it is done.
	 * @param tagPaths full tag paths to match, each starting with a slash
	 * @param parser parser to read from
	 * @param callback receives matches, unmatched paths and the end of parsing
	 */
	public static void parseElements(String[] tagPaths, XmlResourceParser parser, XmlElementCallback callback) throws XmlPullParserException, IOException{
		
		final ElementPath[] elementPaths = new ElementPath[tagPaths.length];
		for(int i = 0; i < tagPaths.length; i ++){
			elementPaths[i] = ElementPath.fromPath(tagPaths[i]);
		}
		
		int type = parser.next();
		StringBuilder tagPath = new StringBuilder(30);
		// Example: <launcher><wallpapers><item/> builds /launcher, then /launcher/wallpapers, then
		// /launcher/wallpapers/item; the item's end tag trims the path back to
		// /launcher/wallpapers.
		while(type != XmlPullParser.END_DOCUMENT){
			boolean match = false;
			if(type == XmlPullParser.START_TAG){
				String tagName = parser.getName();
				tagPath.append("/").append(tagName);
				String curPath = tagPath.toString();
				
				for(ElementPath path : elementPaths){
					// A path listed twice is offered to each entry in turn until one of them
					// returns true.
					if(path.matches(curPath, parser.getDepth(), parser, callback)){
						match = true;
						break;
					}
				}
	
				// Leaves the loop before isDone is consulted for this event.
				if(match)break;
			}else if(type == XmlPullParser.END_TAG){
				String tagName = parser.getName();
				// Removes the slash and name that were appended at the matching start tag, so the
				// builder always holds the path of the currently open elements.
				tagPath.delete(tagPath.length() - tagName.length() - 1, tagPath.length());
			}
			
			if(callback.isDone(parser)){
				break;
			}
			
			type = parser.next();
		}
		
		// Also runs after an early stop, so a path that would only have matched later in the
		// document is reported as missing.
		for(ElementPath path : elementPaths){
			if(!path.hasMatched()){
				callback.onMissing(parser, path.path);
			}
		}
		
		callback.onFinish(parser);
	}

}
