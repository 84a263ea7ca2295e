/*
 * Shows video wallpaper details in a RecyclerView and forwards the view lifecycle to each holder:
 * attaching calls onAttach(true), detaching calls onDetach, and recycling calls release. The
 * source type and cache listener fixed at construction are passed to every holder.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeRes.LayoutRes;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailViewHolder> {
	private final Context context;
	private final int sourceType;
	private final VideoCacheListener cacheListener;
	private List<VideoBean> videos = new ArrayList<>();

	public VideoDetailAdapter(Context context, int sourceType, VideoCacheListener cacheListener) {
		this.context = context;
		this.sourceType = sourceType;
		this.cacheListener = cacheListener;
	}

	/**
	 * The caller's list is copied into the adapter's own; a null list throws from addAll.
	 */
	public void setVideos(List<VideoBean> videos) {
		this.videos.clear();
		this.videos.addAll(videos);
		notifyDataSetChanged();
	}

	public void removeItem(int position){
		// An out-of-range position throws from remove before any notification.
		videos.remove(position);
		notifyItemRemoved(position);
		// After the removal this position belongs to the next item, so that item is rebound too.
		notifyItemChanged(position);
	}
	@Override
	public VideoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(LayoutRes.theme_ui_video_detail_item_view, parent, false);
		return new VideoDetailViewHolder(context, v, sourceType, cacheListener);
	}

	@Override
	public void onBindViewHolder(VideoDetailViewHolder holder, int position) {
		holder.bind(videos.get(position));
	}

	@Override
	public void onViewAttachedToWindow(VideoDetailViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		holder.onAttach(true);
	}

	@Override
	public void onViewDetachedFromWindow(VideoDetailViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		holder.onDetach();
	}

	@Override
	public void onViewRecycled(VideoDetailViewHolder holder) {
		super.onViewRecycled(holder);
		holder.release();
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}
}
