/*
 * Builds and runs an interest-tag panel. initView inflates the layout and wires the apply button,
 * the close button and tag clicks. loadCategories picks the channel for the stored language,
 * merges its non-zero news categories with video categories whose names are not already shown, and
 * binds the result to the tag layout. Selection lives in three comma-terminated builders of news
 * names, news ids and video ids; loadSelectedState seeds them from NewsTagPrefs and toggleTag
 * flips them on each tag click. The getters return them without the trailing comma, and
 * refreshSelection restores highlighted tags from the names stored in NewsTagPrefs.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrolin.project_xal.launcher.lorvovia.widget.FlowLayout;
import com.dalrolin.project_xal.launcher.lorvovia.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsTagPanel {

    private Context context;

    private View rootView;

    private TagFlowLayout tagLayout;

    private TagPanelListener listener;

    /**
     * Each builder holds items that each end with a comma, e.g. "Sports,Tech,"; an empty builder
     * means nothing is selected. When an item is removed, the builder is replaced by a new one.
     */
    private StringBuilder selectedNewsNames = null;
    private StringBuilder selectedNewsIds = null;
    private StringBuilder selectedVideoIds = null;

    /**
     * Per-language channel configurations; the list must not be empty, because loadCategories
     * falls back to its first entry.
     */
    private List<UserChannel> regionConfigs;

    /**
     * All news categories of the chosen channel, including any with id 0; used to map a tag name
     * back to its news id.
     */
    private List<ChannelItem> newsCategories;

    /**
     * What the tag layout shows: news categories with non-zero ids, followed by video categories
     * with new names. Tag positions index into this list.
     */
    private List<ChannelItem> displayCategories;
    private List<VideoCategory> videoCategories;
    /**
     * videoCategories leaves out entries with id 0, while videoCategoryAll keeps the full list for
     * name-to-id lookup.
     */
    private List<VideoCategory> videoCategoryAll;


    private InterestTagAdapter adapter;


    public interface TagPanelListener {
        void onClose();

        void onApply();
    }

    public NewsTagPanel(Context context, List<UserChannel> regionConfigs) {
        this.context = context;
        this.regionConfigs = regionConfigs;

        // initView must run first, because it creates tagLayout, which loadSelectedState queries.
        initView();

        loadSelectedState();
    }

    public void setActionListener(TagPanelListener listener) {
        this.listener = listener;
    }

    private void loadSelectedState() {
        String sp_country_lang = NewsPrefs.getCountryAndLang(context);

        selectedNewsIds = new StringBuilder();
        String newsCategoryId = NewsTagPrefs.getNewsCategoryId(context, sp_country_lang);
        // This is read after initView has already applied the restored selection through
        // refreshSelection.
        Set<Integer> selectedList = tagLayout.getSelectedList(); // Integer是标签的位置下标
        if (!TextUtils.isEmpty(newsCategoryId)) {
            // When an id is stored but the set of selected tags is empty, the stored news id is
            // overwritten with "0" and nothing is added to the builder; a null set, like a
            // non-empty one, appends the stored id string with a trailing comma.
            if (selectedList != null && selectedList.size() == 0) {
                NewsTagPrefs.saveNewsCategoryId(context, sp_country_lang, "0");
            } else {
                selectedNewsIds.append(newsCategoryId + ",");
            }
        }

        selectedNewsNames = new StringBuilder();
        String newsCateName = NewsTagPrefs.getNewsCategoryName(context, sp_country_lang);
        if (!TextUtils.isEmpty(newsCateName)) {
            selectedNewsNames.append(newsCateName + ",");
        }

        selectedVideoIds = new StringBuilder();
        String videoCategoryId = NewsTagPrefs.getVideoCategoryId(context, sp_country_lang);
        if (!TextUtils.isEmpty(videoCategoryId)) {
            selectedVideoIds.append(videoCategoryId + ",");
        }
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_news_tag, null);

        LinearLayout innerLayout = rootView.findViewById(R.id.layout_inner);
        // Both the root and the inner layout are sized to the screen width, and the inner layout
        // keeps a right margin taken from the dp30 dimension.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ScreenUtils.getWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootParams);
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(ScreenUtils.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.rightMargin = (int)context.getResources().getDimension(R.dimen.dp30);
        innerLayout.setLayoutParams(innerParams);

        // The panel starts hidden; show makes it visible.
        hide();

        rootView.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply does nothing unless a listener is set; when one is, tag highlights are
                // synced again from storage before the listener is notified.
                if (listener != null) {
                    refreshSelection();
                    listener.onApply();
                }
            }
        });

        rootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        tagLayout = rootView.findViewById(R.id.flow_interest);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position maps directly into displayCategories, because that is the list the
                // adapter was given.
                if (displayCategories != null && displayCategories.size() > 0) {
                    int selCategoryId = displayCategories.get(position).getId();
                    String selCategoryName = displayCategories.get(position).getText();
                    toggleTag(selCategoryId, selCategoryName);
                }

                return false;
            }
        });

        loadCategories(); // 加载新闻和视频的Category
    }

    private void loadCategories() {
        String sp_lang = NewsPrefs.getLang(context);

        //配置中存在与当前语言匹配的数据，就使用，否则默认使用第一组
        UserChannel curUserChannel = null;
        // Picks the first channel whose language equals the stored one; sp_lang must not be null,
        // since equals is called on it.
        for (UserChannel userChannel : regionConfigs) {
            String lang = userChannel.getLang();
            if (sp_lang.equals(lang)) {
                curUserChannel = userChannel;
                break;
            }
        }

        if (null == curUserChannel) {
            // When no language matches, the first configuration is used; an empty list would throw
            // here.
            curUserChannel = regionConfigs.get(0);
        }

        newsCategories = curUserChannel.getCates();
        displayCategories = new ArrayList();
        if (newsCategories != null && newsCategories.size() > 0) {
            // 过滤掉id为0的Category
            for (int i = 0; i < newsCategories.size(); i++) {
                int id = newsCategories.get(i).getId();
                String text = newsCategories.get(i).getText();
                if (id != 0) {
                    displayCategories.add(newsCategories.get(i));
                }
            }
        }

        videoCategoryAll = curUserChannel.getVideocates();
        if (videoCategoryAll != null && videoCategoryAll.size() > 0) {
            // videoCategories is created only when the full list is non-empty, so it may stay
            // null; the merge step below checks for that.
            videoCategories = new ArrayList<>();

            // 过滤掉id为0的Category
            for (int i = 0; i < videoCategoryAll.size(); i++) {
                int id = videoCategoryAll.get(i).getId();
                String text = videoCategoryAll.get(i).getText();
                if (id != 0) {
                    videoCategories.add(videoCategoryAll.get(i));
                }
            }
        }

        List<ChannelItem> addVideoCategories = new ArrayList<>();
        if (videoCategories != null && videoCategories.size() > 0) {
            for (int i = 0; i < videoCategories.size(); i++) {
                VideoCategory videoCategory = videoCategories.get(i);
                String text = videoCategory.getText();
                // The name check runs against displayCategories before this batch is added, so two
                // video categories that share a name no news category has would both be added.
                if (!hasCategoryNamed(text)) { // 去掉重复的Category
                    ChannelItem channelItem = new ChannelItem();
                    // A video tag carries the video id in its ChannelItem, but toggleTag resolves
                    // ids by name.
                    channelItem.setId(videoCategory.getId());
                    channelItem.setText(videoCategory.getText());
                    addVideoCategories.add(channelItem);
                }
            }

            // 合并
            displayCategories.addAll(addVideoCategories);
        }

        adapter = new InterestTagAdapter(context, displayCategories);
        tagLayout.setAdapter(adapter);

        refreshSelection();
    }

    public void refreshSelection() {
        if (displayCategories != null && displayCategories.size() > 0) {
            // 根据保存的值，来恢复item的Selected状态
            Set<Integer> selPos = restoreSelectedPositions(displayCategories);
            if (selPos != null) {
                adapter.setSelected(selPos);
            } else {
                adapter.notifyChanged();
            }
        }
    }

    /**
     * Exact, case-sensitive match on the display text; returns false when nothing is displayed
     * yet.
     */
    private boolean hasCategoryNamed(String name) {
        boolean ret = false;
        if (displayCategories != null && displayCategories.size() > 0) {
            for (int i = 0; i < displayCategories.size(); i++) {
                if (displayCategories.get(i).getText().equals(name)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    private int findNewsCategoryId(String selCategoryName) {
        // 0 also means "not found", which is why toggleTag skips an id of 0.
        int id = 0;
        if (newsCategories != null && newsCategories.size() > 0) {
            for (int i = 0; i < newsCategories.size(); i++) {
                if (newsCategories.get(i).getText().equals(selCategoryName)) {
                    id = newsCategories.get(i).getId();
                    break;
                }
            }
        }

        return id;
    }

    private int findVideoCategoryId(String selCategoryName) {
        // Searches the unfiltered video list, so a name whose only video match has id 0 yields 0,
        // the same result as no match.
        int id = 0;
        if (videoCategoryAll != null && videoCategoryAll.size() > 0) {
            for (int i = 0; i < videoCategoryAll.size(); i++) {
                if (videoCategoryAll.get(i).getText().equals(selCategoryName)) {
                    id = videoCategoryAll.get(i).getId();
                    break;
                }
            }
        }

        return id;
    }

    private void toggleTag(int selectCategoryId, String selCategoryName) {
        // 处理用户兴趣选择的Text
        String selectedNewsNameStr = selectedNewsNames.toString();
        if (Arrays.asList(selectedNewsNameStr.split(",")).contains(selCategoryName)) {
            selectedNewsNames.setLength(0);
            String[] split = selectedNewsNameStr.split(",");
            selectedNewsNames = removeItem(split, selCategoryName);
        } else {
            selectedNewsNames.append(selCategoryName);
            selectedNewsNames.append(",");
        }
        // 处理用户兴趣选择的新闻Id
        int newsCategoryId = findNewsCategoryId(selCategoryName);
        if (newsCategoryId != 0) {
            String selectedNewIdStr = selectedNewsIds.toString();
            // The id is compared in its string form, e.g. "12", so the item "112" does not match.
            if (Arrays.asList(selectedNewIdStr.split(",")).contains(String.valueOf(newsCategoryId))) {
                selectedNewsIds.setLength(0);
                String[] split = selectedNewIdStr.split(",");
                selectedNewsIds = removeItem(split,String.valueOf(newsCategoryId));
            } else {
                selectedNewsIds.append(newsCategoryId);
                selectedNewsIds.append(",");
            }
        }

        // 处理用户兴趣选择的视频Id
        int videoCategoryId = findVideoCategoryId(selCategoryName);
        if (videoCategoryId != 0) {
            String selectedVideoIdStr = selectedVideoIds.toString();
            if (Arrays.asList(selectedVideoIdStr.split(",")).contains(String.valueOf(videoCategoryId))) {
                selectedVideoIds.setLength(0);
                String[] split = selectedVideoIdStr.split(",");
                selectedVideoIds = removeItem(split, String.valueOf(videoCategoryId));
            } else {
                selectedVideoIds.append(videoCategoryId);
                selectedVideoIds.append(",");
            }
        }

    }

    /**
     * 从数组中删除某一个元素
     */
    private StringBuilder removeItem(String[] split, String selItem) {
        // Keeps the trailing-comma format; every copy of selItem is dropped, so a duplicated name
        // disappears in one click.
        StringBuilder sb = new StringBuilder();
        for (String item : split) {
            if (!item.equals(selItem)) {
                sb.append(item);
                sb.append(",");
            }
        }

        return sb;
    }

    public String getSelectedNewsNames() {
        String news = selectedNewsNames.toString();
        // Drops only the last character, the trailing comma: "Sports,Tech," becomes "Sports,Tech",
        // and an empty builder gives an empty string.
        return !TextUtils.isEmpty(news) ? news.substring(0, news.length() - 1) : "";
    }

    public String getSelectedNewsIds() {
        String newsId = selectedNewsIds.toString();
        return !TextUtils.isEmpty(newsId) ? newsId.substring(0, newsId.length() - 1) : "";
    }

    public String getSelectedVideoIds() {
        String videoId = selectedVideoIds.toString();
        return !TextUtils.isEmpty(videoId) ? videoId.substring(0, videoId.length() - 1) : "";
    }

    /**
     * 根据保存的值，恢复Tags的选择状态
     */
    private Set<Integer> restoreSelectedPositions(List<ChannelItem> list) {
        // Saved names are matched against display text; each name selects the first position with
        // that text, and names no longer shown are ignored.
        String sp_country_lang = NewsPrefs.getCountryAndLang(context);
        String selectedCategoryText = NewsTagPrefs.getNewsCategoryName(context, sp_country_lang);
        Set<Integer> selectDataPos = null;

        // An empty saved string splits into one empty item, so an empty set, not null, is
        // returned; a saved value made only of commas splits into no items and returns null.
        String[] values = selectedCategoryText.split(",");
        if (values.length > 0) {

            selectDataPos = new HashSet<>();

            for (int i = 0; i < values.length; i++) {
                String value = values[i];

                for (int j = 0; j < list.size(); j++) {
                    if (value.equals(list.get(j).getText())) {
                        selectDataPos.add(j);
                        break;
                    }
                }
            }
        }

        return selectDataPos;
    }

    public View getView() {
        return rootView;
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);

        // The guide overlay appears only on the first show, because updateGuideVisibility clears
        // the flag after showing it.
        updateGuideVisibility();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    private void updateGuideVisibility() {
        if (NewsTagPrefs.shouldShowTagGuide(context)) {
            showGuide();
            NewsTagPrefs.dismissTagGuide(context);
        } else {
            hideGuide();
        }
    }

    private void showGuide() {
        rootView.findViewById(R.id.view_guide).setVisibility(View.VISIBLE);
    }

    private void hideGuide() {
        rootView.findViewById(R.id.view_guide).setVisibility(View.GONE);
    }

}
