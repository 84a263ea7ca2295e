/*
 * Lists video wallpapers in a RecyclerView; unless the header flag is set, the first row is an add
 * tile instead of a video. The row count equals the size of the videos list, so that tile takes
 * the slot of the first entry. Video rows show the title and a local preview image when one
 * exists, otherwise a remote thumbnail. Taps go to an optional listener as onAddClick or
 * onItemClick.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeRes.DrawableRes;
import app.launcher.ThemeRes.LayoutRes;

public class VideoWallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	private List<VideoBean> videos = new ArrayList<>();
	private boolean headerEnabled;
	private VideoActionListener videoActionListener;

	public VideoWallpaperListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setVideoActionListener(VideoActionListener videoActionListener) {
		this.videoActionListener = videoActionListener;
	}

	public void setHeaderEnabled(boolean enabled) {
		// Nothing is notified here, so only rows bound after the next refresh change.
		headerEnabled = enabled;
	}

	public void setVideos(List<VideoBean> videos) {
		// A null or empty list is ignored and the old rows stay.
		if (videos != null && videos.size() > 0) {
			this.videos.clear();
			this.videos.addAll(videos);
			notifyDataSetChanged();
		}
	}

	public void appendVideos(List<VideoBean> videos) {
		if (videos != null && videos.size() > 0) {
			// The new rows start at the old size. With 5 videos already present, 3 appended ones are
			// reported at positions 5 to 7.
			int start = this.videos.size();
			this.videos.addAll(videos);
			notifyItemRangeInserted(start, videos.size());
		}
	}

	public void addVideoFirst(VideoBean video) {
		if (video != null) {
			// No change notification is sent, so the new row appears only after a later notify
			// call.
			videos.add(0, video);
		}
	}

	public void removeVideo(int position) {
		if (videos != null && videos.size() > 0) {
			// Only emptiness is checked; an out-of-range position throws
			// IndexOutOfBoundsException.
			videos.remove(position);
			notifyItemRemoved(position);
			notifyDataSetChanged();
		}
	}

	public VideoBean getVideo(int position) {
		return position >= 0 && position < videos.size() ? videos.get(position) : null;
	}

	public List<VideoBean> getVideos() {
		return videos;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View v = inflater.inflate(LayoutRes.theme_video_item_view, parent, false);
			return new PlaceholderViewHolder(v);
		} else {
			View v = inflater.inflate(LayoutRes.theme_video_item_view_two, parent, false);
			return new VideoListViewHolder(context, v);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Fetched for every row, the add tile included, so videos must hold an entry at position
		// 0.
		final VideoBean video = videos.get(position);
		if (holder instanceof PlaceholderViewHolder) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (videoActionListener != null) {
						videoActionListener.onAddClick();
					}
				}
			});
		} else if (holder instanceof VideoListViewHolder) {
			VideoListViewHolder videoHolder = (VideoListViewHolder) holder;
			String s_img = video.s_img;
			String title = video.title;
			String local_pre_img_path = video.local_pre_img_path;
			if (TextUtils.isEmpty(local_pre_img_path)) {
				ThemeImageLoader.loadImage(context, videoHolder.thumbnail, s_img, DrawableRes.theme_ui_video_def_icon);
			} else {
				// The preview is decoded with 500 and 800 as size arguments; a null result leaves
				// the thumbnail unchanged.
				Bitmap bitmap = WallpaperMediaUtils.decodeSampledBitmap(local_pre_img_path, 500,800);
				if (bitmap != null) {
					videoHolder.thumbnail.setImageBitmap(bitmap);
				}
			}
			
			
			videoHolder.titleView.setText(title);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (videoActionListener != null) {
						// The video is looked up again at click time using the bound position.
						videoActionListener.onItemClick(view, videos.get(position), position);
					}
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the add tile and type 1 a video row: position 0 without a header gives 0;
		// position 0 with a header, or any later position, gives 1.
		return position == 0 && !headerEnabled ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	public interface VideoActionListener {
		void onItemClick(View view, VideoBean video, int position);

		void onAddClick();
	}
}
