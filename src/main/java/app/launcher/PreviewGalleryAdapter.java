/*
 * Pages through a theme's preview images in a ViewPager. It prefers HD image URLs and falls back
 * to the theme's drawables. The constructor fixes the page count from whichever source it picks,
 * and instantiateItem must pick the same source for each position, so the arrays should not change
 * after construction. Taps report the page position to an optional listener.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbelix.customize.requests.bean.ThemeBean;

import app.launcher.ThemeRes.DrawableRes;
import app.launcher.ThemeRes.IdRes;
import app.launcher.ThemeRes.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

public class PreviewGalleryAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int count;
    private ThemeBean theme;
    private PreviewClickListener clickListener;

    public PreviewGalleryAdapter(Context context, ThemeBean theme) {
        this.theme = theme;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // With neither source present, count stays 0 and the pager shows no pages.
        if (theme.getHdImg() != null && theme.getHdImg().length > 0) {
            count = theme.getHdImg().length;
        } else if (theme.getDrawables() != null && theme.getDrawables().length > 0) {
            count = theme.getDrawables().length;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(LayoutRes.theme_ui_privew_galley_item, container, false);
        final ImageView imageIv = (ImageView) view.findViewById(IdRes.gallery_item_image);
        if (theme.getHdImg() != null && theme.getHdImg().length > 0) {
            String url = theme.getHdImg()[position];
            // URL pages are attached before the image load starts; drawable pages are attached
            // after the drawable is set.
            container.addView(view);
            ThemeImageLoader.loadImage(context, imageIv, url, DrawableRes.theme_ui_default_logo);
        } else if (theme.getDrawables().length > 0) {
            imageIv.setImageDrawable(theme.getDrawables()[position]);
            container.addView(view);
        }
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after pages exist still receives
                // taps.
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
        // The inflated view itself is the page key, matched in isViewFromObject and removed in
        // destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setClickListener(PreviewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PreviewClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
