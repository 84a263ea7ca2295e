/*
 * Pages through the photos of a list of articles and adds, after each article's photos, one page
 * that shows a grid of the following articles. Page positions are flattened: articles with no
 * photos are skipped, and each other article contributes its photo count plus one page.
 * getPictureAt and findNewsIndex walk the list with the same arithmetic to map a page back to a
 * photo or an article. createItemView picks a photo card or a grid card from that result. Taps on
 * a photo report the page position to the OnPhotoClickListener.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoPagerAdapter extends RecyclingPagerAdapter {

    private ArrayList<ArticleItem> newsList;

    private Context context;

    private int startIndex = 0;

    private int selectedIndex;

    private ArrayList<BaseViewHolder> holders = new ArrayList<BaseViewHolder>();

    private AtomicBoolean loading = new AtomicBoolean(false);

    private OnPhotoClickListener clickListener;

    public interface OnPhotoClickListener {

        void onPhotoClick(int position);
    }

    public PhotoPagerAdapter(Context context, ArrayList<ArticleItem> newsList, OnPhotoClickListener clickListener) {
        super();
        this.newsList = newsList;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Counts photos plus one "more pictures" page per article. Null articles and null or empty
     * photo lists add nothing.
     */
    @Override
    public int getCount() {
        if (newsList == null || newsList.size() == 0) {
            return 0;
        } else {
            int pictureCount = 0;
            for (int i = 0; i < newsList.size(); i++) {
                ArticleItem item = newsList.get(i);
                if (item == null || item.getPhotos() == null || item.getPhotos().isEmpty()) {
                    continue;
                }
                // For example, articles with 3 and 2 photos give (3 + 1) + (2 + 1) = 7 pages.
                pictureCount += item.getPhotos().size() + 1;
            }
            return pictureCount;
        }
    }



    @Override
    public int getViewTypeCount() {
        // Two view types, photo page and grid page, are declared only when there is more than one
        // article.
        return (newsList == null || newsList.size() <= 1) ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        PhotoItem picture = getPictureAt(position);
        // Type 0 is a photo page and type 1 is a grid page.
        return picture != null ? 0 : 1;

    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {

        BaseViewHolder holder;
        if (convertView != null) {
            holder = (BaseViewHolder) convertView.getTag();
        }


        PhotoItem picture = getPictureAt(position);
        if (picture != null) {
            // A new photo card is built on each call, and the page's photo is bound to it.
            PictureHolder pictureHolder = (PictureHolder)new CardFactory().createCard(context, parent, 30);
            holder = pictureHolder;

            bindPictureItem(position, picture, pictureHolder);
        } else {
            MorePicturesHolder morepictureHolder = (MorePicturesHolder)new CardFactory().createCard(context, parent, 31);
            holder = morepictureHolder;

            // The grid page lists up to four articles that follow the page's own article.
            bindPictureList(position, getNextNewsGroup(position), morepictureHolder);
        }
        View root = holder.itemView;
        if (root != null) {
            // Stores the holder on the root view's tag, which is where the holder of a recycled
            // convertView is read from.
            root.setTag(holder);
        }
        return root;
    }

    /**
     * Returns the photo shown at the given page, or null where the page is a "more pictures" page.
     * */
    public PhotoItem getPictureAt(int position) {

        if (newsList == null || newsList.isEmpty()) {
            return null;
        }
        for (int i = 0; i <= newsList.size(); i++) {
            ArticleItem item = newsList.get(i);

            if (item == null || item.getPhotos() == null || item.getPhotos().isEmpty()) {
                continue;
            }

            int newsCount = item.getPhotos().size();
            // With articles of 3 and 2 photos, position 5 passes the first article's 3 photos and
            // its grid page and becomes 5 - 3 - 1 = 1, the second photo of the second article.
            // Position 3 equals the count, so it is a grid page and returns null.
            if (position < newsCount) {
                PhotoItem pic = item.getPhotos().get(position);
                // Writes index and count onto the PhotoItem held in the article's list, so that
                // object itself is changed.
                pic.setIndex(position);
                pic.setCount(newsCount);
                return pic;
            } else if (position == newsCount) {
                break;
            } else {
                // skip this news' photos and the page that follows them
                position = position - newsCount - 1;
            }
        }

        return null;
    }

    public int findNewsIndex(int position) {
        if (newsList == null || newsList.isEmpty()) {
            return -1;
        }

        for (int i=0; i <= newsList.size(); i++) {
            ArticleItem item = newsList.get(i);

            if (item == null || item.getPhotos() == null || item.getPhotos().isEmpty()) {
                continue;
            }

            // Each article spans its photos plus its grid page. With 3 and 2 photos, position 4
            // minus 4 leaves 0, which falls inside the second article's 3 pages, so that article's
            // index in newsList is returned.
            int newsCount = item.getPhotos().size() + 1;
            if (position < newsCount) {
                return i;
            } else {
                position -= newsCount;
            }

        }

        return -1;
    }




    /**
     * Collects at most four news items that follow the news of the given page.
     * */
    private static final int MAX_NEWS_GROUP_SIZE = 4;
    private LinkedList<ArticleItem> getNextNewsGroup(int position) {
        if (newsList == null || newsList.isEmpty()) {
            return null;
        }

        LinkedList<ArticleItem> list = new LinkedList<ArticleItem>();

        // Starts from the page's own article; when that index is -1, the scan begins at the first
        // article.
        int pos = findNewsIndex(position);

        while (++pos < newsList.size()) {
            ArticleItem item = newsList.get(pos);
            // Null entries are skipped but still advance the scan. Articles without photos are
            // included, and the group stops at MAX_NEWS_GROUP_SIZE.
            if (item != null) {
                list.add(item);
            }

            if (list.size() == MAX_NEWS_GROUP_SIZE) {
                return list;
            }
        }

        return list;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }


    private void loadPictureInto(PhotoItem photoItem, final PictureHolder holder) {
        if (photoItem == null) {
            return;
        }

        String[] urlInfo = CommonUtils.getImageUrl(photoItem, 4);
        holder.photoView.setImageResource(AppRes.anim.alpha_translate);

        // The load starts only when a URL was resolved; otherwise only the initial resource is
        // shown.
        if (!TextUtils.isEmpty(urlInfo[0])) {

            holder.loadImage(context.getApplicationContext(), holder.photoView, urlInfo, photoItem, holder);
        }
    }

    private void bindPictureList(final int position, List<ArticleItem> newsGroup, final MorePicturesHolder holder) {
        NewsPictureAdapter adapter = new NewsPictureAdapter(newsGroup, context);
        holder.moreRecycler.setAdapter(adapter);

        holder.hintText.setText(LocaleStrings.getString(context, AppRes.string.news_ui__picture_next_hint));

        // A two-column vertical staggered grid. Each call adds a fresh spacing decoration to this
        // card's list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        holder.moreRecycler.setLayoutManager(layoutManager);


        holder.moreRecycler.addItemDecoration(new PhotoGridSpacing());
    }

    private void bindPictureItem(final int position, final PhotoItem photo, final PictureHolder holder) {
        holder.errorText.setText(LocaleStrings.getString(context, AppRes.string.news_ui__reload_picture));
        loadPictureInto(photo, holder);

        holder.errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the progress view and hides the photo before loading the same photo
                // again.
                holder.waveProgress.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                loadPictureInto(photo, holder);
            }
        });



        holder.photoView.getAttacher().setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (clickListener != null) {
                    // Reports the flattened page position, not the photo's index within its
                    // article.
                    clickListener.onPhotoClick(position);
                }
            }

        });
    }

    /**
     * Left empty, so changing the current page triggers nothing here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

}
