/*
 * Binds a marker view for the scene by index, reusing the passed DiscoveryIconView or creating one
 * from the scene's context. It sets the renderer and picks a shared delegate by renderer style,
 * with style 2 getting the compact one. It then takes the view model at the same index from the
 * adapter's RadarState. Its click handler reports the item to the activity.
 */
package app.launcher;

import android.view.View;

import com.lanvavik.discovery.pub.HoloScene;
import com.lanvavik.discovery.pub.HolographSceneActivity;

public class SceneAdapter extends BaseItemAdapter<MessageItem<RadarDownloadInfo>> {
    private final HolographSceneActivity activity;

    /**
     * Both delegates are static, so every view of every adapter instance shares them.
     */
    private static final ViewDrawer defaultDelegate = new ViewDrawer();
    private static final ShimmerDrawer compactDelegate = new ShimmerDrawer();

    /**
     * @param activity 绑定context
     */
    public SceneAdapter(HolographSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ViewHolderFactory<MessageItem<RadarDownloadInfo>> createViewHolder() {
        return null;
    }

    public DiscoveryIconView bindView(final int index, DiscoveryIconView view, final HoloScene holoscene, ItemRenderer viewContext, RadarTheme theme) {
        if (view == null) {
            view = new DiscoveryIconView(holoscene.getContext());
        }
        view.setViewContext(viewContext);
        final MessageItem<RadarDownloadInfo> items = (MessageItem<RadarDownloadInfo>) getItem(index);
        if (viewContext != null) {
            if (viewContext.getStyle() == 2) {
                view.setDelegate(compactDelegate);
            } else {
                view.setDelegate(defaultDelegate);
            }
        }

        ItemModel viewModel = ((RadarState) getItemModel()).getViewModel(index);
        // viewModel.icon must be an ImageLoadDrawable, because the next statement casts it to set
        // the image key.
        view.setViewModel(viewModel);

        //以条目标签作为图片 key
        ((ImageLoadDrawable) viewModel.icon).setImageKey(items.getLabel());

        final DiscoveryIconView itemView = view;
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 几乎透明时不响应点击
                if (v.getAlpha() < 0.1F) {
                    return;
                }
                try {
                    // The reported item comes from the view's tag at click time, while the index
                    // is the one captured at bind. Any exception here, such as from a missing tag,
                    // is swallowed.
                    HolographItem holographItem = (HolographItem) itemView.getTag();
                    MessageItem<RadarDownloadInfo> items = holographItem.getItems();
                    activity.reportItemClick(items, index);
                } catch (Exception ignore) {

                }
            }
        });
        return view;
    }

}
