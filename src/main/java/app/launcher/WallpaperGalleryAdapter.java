/*
 * Pages through image wallpapers in a ViewPager. Each page loads either from a remote URL with a
 * progress bar or from a local gallery path decoded at once. The wallpaper list is held by
 * reference, so callers change it and then call notifyDataSetChanged, which makes the pager
 * rebuild every page. Load results and taps are reported per position to listeners set by the
 * caller.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

import app.launcher.ThemeRes.IdRes;
import app.launcher.ThemeRes.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

public class WallpaperGalleryAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ImageWallpaperBean> wallpapers;
	private WallpaperClickListener clickListener;
	private ResultListener resultListener;
	/**
	 * How many upcoming getItemPosition calls still return POSITION_NONE.
	 */
	private int pendingRefreshCount =0;

	public WallpaperGalleryAdapter(Context context, List<ImageWallpaperBean> wallpapers) {
		this.wallpapers = wallpapers;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}


	@Override
	public void notifyDataSetChanged() {
		// With 6 wallpapers, the next 6 getItemPosition calls return -2, and after that the
		// default applies.
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// forces every page to be re-created after a data change
		if (pendingRefreshCount>0 ){
			pendingRefreshCount--;
			return -2;
		}
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = inflater.inflate(LayoutRes.theme_ui_wallpaper_galley_item, container, false);
		final ImageView imageVew = (ImageView) view.findViewById(IdRes.gallery_item_image);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(IdRes.progress_bar);
		String url = wallpapers.get(position).getUrl();
		container.addView(view);
		String localPath = wallpapers.get(position).getGalleryImgPath();
		if(TextUtils.isEmpty(localPath)) {
			ThemeImageLoader.loadImageWithProgress(context, imageVew, progressBar, url, resultListener,position);
		}else{
			progressBar.setVisibility(View.GONE);
			Bitmap bitmap = WallpaperMediaUtils.decodeBitmapFromUri(context, localPath);
			imageVew.setImageBitmap(bitmap);
			// A local page counts as loaded at once; resultListener is called without a null
			// check, so it must be set before such a page is created.
			resultListener.onResult(true, position);
		}
		// Each page reports its own position on tap, and the listener is read at click time.
		imageVew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onItemClick(view, position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setClickListener(WallpaperClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public interface WallpaperClickListener {
		void onItemClick(View view, int position);
	}
}
