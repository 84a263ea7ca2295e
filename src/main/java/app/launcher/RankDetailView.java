/*
 * A FrameLayout that wraps a vertical RecyclerView listing one TopRankCategory's hot words through
 * RankDetailAdapter, with RankDividerDecoration dividers and a ListItemAnimator. bind sorts the
 * category's details by rank, drops entries with empty text, and hands the rest plus the category
 * id to the adapter. The stored RankItemListener hears every scroll-state change and is also given
 * to the adapter. setCallback replaces only the scroll side, not the adapter's copy.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.solrirel.searchprotocol.lib.model.TopRankCategory;
import org.solrirel.searchprotocol.lib.model.TopRankDetail;

public class RankDetailView extends FrameLayout {

    private RecyclerView list;
    private LinearLayoutManager layoutManager;

    private RankItemListener listener;
    private RankDetailAdapter adapter;

    /**
     * The factory is the same as calling the constructor directly.
     */
    public static RankDetailView create(Context context) {
        RankDetailView view = new RankDetailView(context);
        return view;
    }

    public RankDetailView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with this view as its root, so it is attached at once and the
        // findViewById that follows can find the recycler.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hotword_rank_detail_list, this);
        list = (RecyclerView) findViewById(R.id.search_rank_recycler);
        adapter = new RankDetailAdapter(getContext());
        list.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new ListItemAnimator());
        list.addItemDecoration(new RankDividerDecoration(getContext()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires on every state change (dragging, settling, idle), so a single fling
                // gives the listener several calls.
                if (listener != null) {
                    listener.onScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setColors(int normalColor, int selectedColor) {
        if (adapter != null) {
            adapter.setColors(normalColor, selectedColor);
        }
    }

    // fixedSize 为 true 时固定列表大小并关闭嵌套滚动
    public void bind(TopRankCategory model, RankItemListener listener, boolean fixedSize) {
        this.listener = listener;
        // 排序并去掉空白值
        List<TopRankDetail> details = new ArrayList<>();
        // Sorts the model's own list in place, ascending by rank: ranks 3, 1, 2 become 1, 2, 3.
        // The model and its detail list must be non-null.
        Collections.sort(model.getDetailList(), new Comparator<TopRankDetail>() {
            @Override
            public int compare(TopRankDetail first, TopRankDetail second) {
                return first.getRank() - second.getRank();
            }
        });

        for (TopRankDetail item : model.getDetailList()) {
            // Filtering happens after sorting, so the kept entries stay in rank order.
            if (!TextUtils.isEmpty(item.getText())) { // 空词条将会被过滤掉
                details.add(item);
            }
        }

        if (adapter != null) {
            adapter.setListener(listener);
            adapter.setDetails(details, model.getId());
        }
        // These settings are applied only when fixedSize is true and are never undone, so a later
        // bind with false leaves nested scrolling off.
        if (list != null && fixedSize) {
            list.setHasFixedSize(true);
            list.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(RankItemListener listener) {
        this.listener = listener;
    }

}
