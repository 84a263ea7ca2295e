/*
 * Runs the content home screen. It loads channel and news data from the local database or the
 * network, builds a bottom tab bar of buzz, news and video fragments plus a campaign icon, and
 * shows floating campaign and video overlays. setupData reads the "from" extra and calls
 * loadCachedChannels, which either reuses stored rows or falls back to requestHomeData. Both paths
 * call applyCampaigns and then applyChannels, which picks a language channel and calls buildTabs.
 * The campaign fields, channelData and newsListData are shared state that switchTab and the click
 * handlers read later, so applyCampaigns must run before applyChannels. EventBus events delivered
 * on the main thread update the campaign icon and countdown, and the lifecycle methods set up and
 * release the bus, a receiver, a service and the video players.
 */
package com.velsania.incubator.news.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.events.activity.EventsDetailActivity;
import com.velsania.incubator.news.events.service.EventsSuspensionService;
import com.velsania.incubator.news.home.widget.NewsAVLoadingIndicatorView;
import com.velsania.incubator.news.setting.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.launcher.ActivityTimes;
import app.launcher.BuzzFragment;
import app.launcher.Campaign;
import app.launcher.ChannelItem;
import app.launcher.ChannelListResponse;
import app.launcher.ChannelRepository;
import app.launcher.ChannelRequest;
import app.launcher.CommonUtils;
import app.launcher.ContentConfigManager;
import app.launcher.ContentSettings;
import app.launcher.ImageInfo;
import app.launcher.KeyValueCache;
import app.launcher.LanguageDialog;
import app.launcher.LanguageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.NewsLoadListener;
import app.launcher.NewsLoadResult;
import app.launcher.LocaleManager;
import app.launcher.LocaleStrings;
import app.launcher.LocalCacheCleaner;
import app.launcher.MenuGroup;
import app.launcher.NewsApi;
import app.launcher.NewsEvent;
import app.launcher.NewsFragment;
import app.launcher.NewsLanguage;
import app.launcher.NewsListRepository;
import app.launcher.NewsPageResponse;
import app.launcher.NewsPrefs;
import app.launcher.PreferenceUtils;
import app.launcher.R;
import app.launcher.FeedStatsReporter;
import app.launcher.SuspensionViewManager;
import app.launcher.SuspensionVideoManager;
import app.launcher.UserChannel;
import app.launcher.UserLanguageSettings;
import app.launcher.VideoFragment;
import app.launcher.FeedVideoItem;
import app.launcher.VideoPlayerManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

/**
 * The BaseActivity hooks getLayoutId, setupViews, initViews, setupData, loadHomeContent,
 * onLoadStart and onLoadFinish are overridden here; the base class decides when they are called.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Starts at 6, which makes isBuzzMode() true. readIntentSource overwrites it from the "from"
     * extra, and loadHomeContent sets it to 5. The value also decides which overlay onFailure
     * hides.
     */
    private int source = 6;
    private LinearLayout settingLayoutRtl;
    private LinearLayout settingLayout, powerLayout;
    private RadioGroup radioGroup;
    private TextView newsTitleView, powerTextView;
    private BuzzFragment buzzFragment;
    private NewsFragment newsFragment;
    private VideoFragment videoFragment;
    private NewsAVLoadingIndicatorView loadingView;
    private MenuGroup channelData;
    private RelativeLayout welcomeLayout;
    private NewsPageResponse newsListData;
    /**
     * Set to true by applySettingVisibility whenever that tab shows the setting button. switchTab
     * passes the flag as the "setting" argument only when it first creates the fragment, so a
     * later change does not reach a fragment that already exists.
     */
    private boolean buzzSettingFlag = false, newsSettingFlag = false;
    private boolean videoSettingFlag = false;
    /**
     * Written only by event 303042 in onEventMainThread. The language dialog's confirm handler
     * reads it to index the reordered language list.
     */
    private int selectedLanguageIndex;
    private HomeActivity.CloseDialogReceiver closeDialogReceiver;
    /**
     * Filled by applyCampaigns from campaigns whose type is 90001 or 90002. A later list without
     * that type leaves the old value in place, because nothing resets these two fields.
     */
    private Campaign headlineCampaign;
    private Campaign floatingCampaign;
    /**
     * Hours between country re-requests, read from ContentConfigManager on each requestHomeData
     * call.
     */
    private int refreshHours = 0;

    /**
     * Stores module id 1 before starting the activity and passes the caller's value as the "from"
     * extra. FLAG_ACTIVITY_NEW_TASK is used for a non-Activity context because Android requires a
     * new task when an activity is started from such a context.
     */
    public static HomeActivity launch(Context ctx, int from) {
        NewsPrefs.setModuleId(ctx, 1);
        HomeActivity activity = new HomeActivity();
        Intent intent = new Intent();
        intent.setClass(ctx, HomeActivity.class);
        intent.putExtra("from", from);
        if (ctx instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first so the activity is fully created before it subscribes or
        // registers anything; onDestroy undoes all three steps below.
        super.onCreate(savedInstanceState);
        // Registers with EventBus.a() so the @Subscribe handler gets events; onDestroy unregisters through c.
        EventBus.getDefault().register(this);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so an abort of a playing floating video can be
        // reported.
        registerCloseReceiver();
        startService(new Intent(this, EventsSuspensionService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.contents_ui_activity_home;
    }

    @Override
    public void setupViews() {
        initBaseView();
        initWelcome();
    }

    @Override
    public void setupData() {
        readIntentSource();
        loadCachedChannels();
    }

    @Override
    public void loadHomeContent() {
        // Setting source to 5 before the check makes isBuzzMode() false. This call therefore shows
        // the loading view, and a later onFailure hides the loading view rather than the welcome
        // view.
        source = 5;
        hideErrorView();

        if (isBuzzMode()) {
            showWelcome();
        } else {
            showLoading();
        }

        requestHomeData();
    }

    /**
     * Binds the views. Both setting layouts open SettingsActivity only once applyChannels has
     * stored channelData, so taps made before any data arrives do nothing.
     */
    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        loadingView = findViewById(R.id.loading_view);
        settingLayoutRtl = findViewById(R.id.setting_layout_rtl);
        settingLayout = findViewById(R.id.setting_layout);
        radioGroup = findViewById(R.id.radio_group);
        newsTitleView = findViewById(R.id.news_tv);
        powerLayout = findViewById(R.id.power_layout);
        powerTextView = findViewById(R.id.power_tv);
        welcomeLayout = (RelativeLayout) findViewById(R.id.contents_ui_welcome_rlyt);
        settingLayoutRtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channelData != null) {
                    SettingsActivity.start(HomeActivity.this, view, channelData);
                }
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channelData != null) {
                    SettingsActivity.start(HomeActivity.this, view, channelData);
                }
            }
        });
    }

    /**
     * Both LocaleManager callbacks set the same title string, read from whichever Resources the
     * callback receives, so the title is set whether the locale is applied or falls back.
     */
    private void initWelcome() {
        welcomeLayout.setBackgroundResource(R.mipmap.contents_ui_welcome_in_logo);
        LocaleManager.getInstance().applyLocale(this, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                newsTitleView.setText(resources.getText(R.string.news_center_title));
            }

            @Override
            public void onFallback(Resources resources) {
                newsTitleView.setText(resources.getText(R.string.news_center_title));
            }
        });
    }

    /**
     * With no extras, source stays at 6 and the welcome layout is shown. For example, "from" = 5
     * shows the loading view instead.
     */
    private void readIntentSource() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            source = bundle.getInt("from", 6);
        }

        if (isBuzzMode()) {
            showWelcome();
        } else {
            showLoading();
        }
    }

    /**
     * Reuses stored data only when every level is present: a nonzero request time, a channel row,
     * a menu group, a channel and that channel's categories. Any empty or null level falls back to
     * requestHomeData.
     */
    private void loadCachedChannels() {
        final long time = ContentSettings.getRequestTime(this);
        // A request time of 0 means no network response has ever been stored, because onSuccess is
        // the only place here that writes it.
        if (time == 0) {
            requestHomeData();
            return;
        }
        ChannelRepository repository = new ChannelRepository(this);
        repository.queryDbChannelBeanList(new ChannelRepository.EmptyChannelListCallback() {
            @Override
            public void queryDbChannelBeanList(List<ChannelListResponse> list) {
                super.queryDbChannelBeanList(list);

                if (list == null || list.size() == 0) {
                    requestHomeData();
                    return;
                }
                // The most recent row is taken, meaning the last element of the list. Its channels
                // are later passed to applyChannels.
                ChannelListResponse listResponse = list.get(list.size() - 1);
                if (listResponse == null) {
                    requestHomeData();
                    return;
                }

                List<MenuGroup> menu = listResponse.getChannels();
                if (menu == null || menu.size() == 0) {
                    requestHomeData();
                    return;
                }

                List<UserChannel> channels = menu.get(0).getChannels();
                if (channels == null || channels.size() == 0) {
                    requestHomeData();
                    return;
                }

                // Only the first channel of the first group is checked for categories.
                // applyChannels may still pick a different channel by language.
                List<ChannelItem> CHANNELS = channels.get(0).getCates();
                if (CHANNELS == null || CHANNELS.size() <= 0) {
                    requestHomeData();
                    return;
                }

                final NewsListRepository repository = new NewsListRepository(HomeActivity.this);
                repository.queryNewsListBaseBeanList(new NewsListRepository.EmptyNewsListCallback() {
                    @Override
                    public void queryNewsListBaseBeanList(List<NewsPageResponse> list) {
                        super.queryNewsListBaseBeanList(list);
                        // Worked example: a request time stored 7 hours ago gives 25200 seconds,
                        // which is more than 21600, so the stored news rows are deleted and the
                        // network is asked again.
                        long cur = System.currentTimeMillis();
                        long now = time;
                        // Cache older than six hours or a flagged database update forces a fresh request
                        if ((cur - now) / 1000 > 6 * 60 * 60 || ContentSettings.isDatabaseUpdated(context)) {
                            // The rows are deleted before the new request, and the update flag is
                            // cleared only after the request has been issued.
                            repository.deleteNewsListBaseBeanList(list);
                            requestHomeData();
                            ContentSettings.setDatabaseUpdated(context, false);
                            return;
                        }

                        if (list == null || list.size() == 0) {
                            requestHomeData();
                            return;
                        }

                        NewsPageResponse response = list.get(0);
                        // Hides the welcome and loading views 500 ms later, while the data below
                        // is applied straight away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideWelcome();
                                hideLoading();
                            }
                        }, 500);
                        NewsApi.adapterNewsList(response);
                        newsListData = response;
                        // Marks the page as loaded from the database; the network path sets true.
                        // Fragments receive this object through the switchTab arguments.
                        newsListData.setFirstGetData(false);
                        applyCampaigns(newsListData.getActivity_list(), false);
                        // The channels come from the stored channel row, not from the cached news
                        // page.
                        applyChannels(listResponse.getChannels());
                    }
                }, 0);
            }
        });
    }

    private void requestHomeData() {
        // On the first call after the flag is set, the current time becomes the last country
        // request time, so the hour count below starts from zero.
        if (ContentSettings.isRequestCountryFirst(this)) {
            ContentSettings.setRequestCountryLastTime(this, System.currentTimeMillis());
            ContentSettings.setRequestCountryFirst(this, false);
        }
        refreshHours = ContentConfigManager.getInstance().getTimerRequestCountry();
        // Worked example: a last request 30 hours ago gives 108000000 ms, which is 30 hours. With
        // refreshHours 24 and no language chosen by the user, the stored country and language are
        // cleared, so the next request carries no lang. A refreshHours of 0 makes the condition
        // true on every call.
        int hours = (int) ((System.currentTimeMillis() - ContentSettings.getRequestCountryLastTime(this)) / 1000 / 60 / 60);
        if (!UserLanguageSettings.isUserLanguageSet(this) && hours >= refreshHours) {
            NewsPrefs.setNewsCountry(this, "");
            NewsPrefs.setLang(this, "");
            ContentSettings.setCountryLanguage(this, "");
            ContentSettings.setRequestCountryFirst(this, true);
        }
        ChannelRequest request = new ChannelRequest();
        request.setLoad(0);
        request.setWithChannel(1);
        request.setChannel(0);
        if (context != null) {
            String lang = NewsPrefs.getLang(context);
            // The lang parameter is sent only when one is stored, so after the reset above the
            // server's default applies.
            if (!TextUtils.isEmpty(lang)) {
                request.setLang(lang);
            }
        }

        NewsApi.getInstance(this).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                // Returns early so that views of a closing activity are not touched when the
                // response arrives.
                if (isFinishing()) {
                    return;
                }

                hideWelcome();
                hideLoading();
                // Both overlays are already hidden, so a null result leaves only the error view on
                // screen.
                if (result == null || result.data == null) {
                    showErrorView();
                } else {
                    // The request time stored here is what loadCachedChannels compares against its
                    // six-hour limit.
                    ContentSettings.setRequestTime(HomeActivity.this, System.currentTimeMillis());
                    newsListData = result.data;
                    newsListData.setFirstGetData(true);
                    applyCampaigns(newsListData.getActivity_list(), false);
                    applyChannels(result.data.getChannels());
                }
            }

            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {
                // Only one of the two overlays is hidden, chosen by the current source value.
                if (isBuzzMode()) {
                    hideWelcome();
                } else {
                    hideLoading();
                }

                showErrorView();
            }
        }, request);
    }

    /**
     * A null or empty string hides the whole credit row; video tabs pass "" on purpose.
     */
    private void showPowerText(String power) {
        if (TextUtils.isEmpty(power)) {
            powerLayout.setVisibility(View.GONE);
        } else {
            powerLayout.setVisibility(View.VISIBLE);
            powerTextView.setText(power);
        }
    }

    /**
     * Picks the active language channel from the first menu group, saves the language, country and
     * country-text preferences when they are missing, builds the tabs, and then stores and shows
     * campaign timing.
     */
    private void applyChannels(List<MenuGroup> items) {
        if (items == null || items.size() == 0) {
            showErrorView();
            return;
        }

        MenuGroup menu = items.get(0);
        if (menu == null || menu.getChannels() == null || menu.getChannels().size() == 0) {
            showErrorView();
            return;
        }

        hideErrorView();
        // channelData is set only after the checks pass; the settings clicks and switchTab depend
        // on it.
        channelData = menu;
        List<UserChannel> channels = menu.getChannels();
        // Offers the language dialog when there are at least two channels and the user has not yet
        // chosen one. The entry matching the stored language goes first, marked as selected. For
        // example, channels [en, hi, ta] with "hi" stored give [hi, en, ta].
        if (channels != null && channels.size() >= 2 && !UserLanguageSettings.isUserLanguageSet(this)) {
            final List<NewsLanguage> news = new ArrayList<>();
            for (UserChannel channel : channels) {
                NewsLanguage newsLanguage = new NewsLanguage();
                newsLanguage.setText(channel.getText());
                newsLanguage.setLang(channel.getLang());
                newsLanguage.setCountry(channel.getNewsCountry());
                if (channel.getLang().equals(NewsPrefs.getLang(this))) {
                    newsLanguage.setSelect(true);
                    news.add(0, newsLanguage);
                } else {
                    newsLanguage.setSelect(false);
                    news.add(newsLanguage);
                }
            }
            showLanguageDialog(HomeActivity.this, news, channels);
        }

        String curLang = NewsPrefs.getLang(this);
        // With no stored language and more than one channel, the device language is used when a
        // channel offers it; otherwise the first channel's language is used. For example, device
        // "fr" with channels en and hi saves "en".
        if (TextUtils.isEmpty(curLang) && channels != null && channels.size() > 1) {
            curLang = Locale.getDefault().getLanguage();
            UserChannel channel = null;
            for (UserChannel userChannel : channels) {
                if (curLang.equals(userChannel.getLang())) {
                    channel = userChannel;
                    break;
                }
            }
            if (channel == null) {
                curLang = channelData.getChannels().get(0).getLang();
            }
            NewsPrefs.setLang(this, curLang);
        }

        // When nothing matches, the first channel is used. This covers a single-channel list with
        // no stored language, where curLang is still empty.
        UserChannel channel = null;
        for (UserChannel userChannel : channels) {
            if (curLang.equals(userChannel.getLang())) {
                channel = userChannel;
                break;
            }
        }
        if (channel == null) {
            channel = channelData.getChannels().get(0);
        }

        String LANG = channel.getLang();
        String text = channel.getText();
        String countryStrId = channelData.getNewsCountry();
        String country = NewsPrefs.getNewsCountry(this);
        String countryLang = ContentSettings.getCountryLanguage(this);
        // This fills the language only in the single-channel case left empty above. The country
        // and country text are written only when empty, so values stored earlier take precedence.
        if (TextUtils.isEmpty(curLang)) {
            NewsPrefs.setLang(this, LANG);
        }

        if (TextUtils.isEmpty(country)) {
            NewsPrefs.setNewsCountry(this, countryStrId);
        }

        if (TextUtils.isEmpty(countryLang)) {
            ContentSettings.setCountryLanguage(this, text);
        }
        // The tabs are built before the campaign timing below, so the campaign icon reflects the
        // headline campaign as it was before this call.
        buildTabs(channel);
        if (headlineCampaign != null) {
            ContentSettings.setButtonOpenTime(HomeActivity.this, headlineCampaign.getStart_time());
            ContentSettings.setButtonEndTime(HomeActivity.this, headlineCampaign.getEnd_time());
            ContentSettings.setButtonCampaignEndTime(this, headlineCampaign.getCampaign_end_time());
        }

        // Attaches the floating overlay to the window's decor view. If no countdown is running and
        // the open time is within half an hour, event 303034 is posted with the remaining
        // milliseconds, and onEventMainThread starts the countdown when it handles that event.
        if (floatingCampaign != null) {
            ContentSettings.setSuspensionOpenTime(HomeActivity.this, floatingCampaign.getStart_time());
            ContentSettings.setSuspensionEndTime(HomeActivity.this, floatingCampaign.getEnd_time());
            ContentSettings.setSuspensionCampaignEndTime(this, floatingCampaign.getCampaign_end_time());
            SuspensionViewManager.getInstance().setCampaign(floatingCampaign);
            SuspensionViewManager.getInstance().show(HomeActivity.this, (ViewGroup) getWindow().getDecorView());
            showFloatingCampaign();
            if (!SuspensionViewManager.getInstance().isCountingDown() && ActivityTimes.isWithinHalfHour(this, ContentSettings.getSuspensionOpenTime(this))) {
                EventBus.getDefault().post(new NewsEvent(303034, ActivityTimes.getRemainingMillis(this)));
            }
        }
    }

    /**
     * Looks up the campaign icon by the id 4 that addCampaignIcon assigns. When the channel had no
     * video categories no icon exists, and the call does nothing.
     */
    public void setCampaignIconVisible(boolean isVisible) {
        if (radioGroup == null) {
            return;
        }
        ImageView ivImage = radioGroup.findViewById(4);
        if (ivImage != null) {
            if (!isVisible) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view changes below need no
     * extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        switch (event.eventId) {
            case 303042:
                selectedLanguageIndex = (int) event.item;
                break;
            case 303033:
                // Without an active headline campaign, the icon is hidden and -1 is stored as the
                // campaign end time.
                if (headlineCampaign == null || !ActivityTimes.isActive(headlineCampaign.getCampaign_end_time())) {
                    setCampaignIconVisible(false);
                    ContentSettings.setButtonCampaignEndTime(HomeActivity.this, -1);
                }
                break;
            case 303034:
                // Re-applies the floating campaign and starts the countdown with the milliseconds
                // carried in the event, such as the value posted from applyChannels.
                SuspensionViewManager.getInstance().setCampaign(floatingCampaign);
                showFloatingCampaign();
                SuspensionViewManager.getInstance().startCountDown((Long) event.item);
                break;
            case 303035:
                // Hides the floating overlay and stores -1 as its campaign end time.
                SuspensionViewManager.getInstance().hide();
                ContentSettings.setSuspensionCampaignEndTime(HomeActivity.this, -1);
                break;
        }
    }

    /**
     * Any dismissal, whether by confirm, cancel or otherwise, marks the language as chosen by the
     * user, so applyChannels will not offer the dialog again. The list's own onItemSelected is
     * empty, so the chosen position reaches onConfirm only through event 303042.
     */
    private void showLanguageDialog(final Activity activity, final List<NewsLanguage> news, final List<UserChannel> channels) {
        final LanguageDialog dialog = new LanguageDialog(this, 0, getString(R.string.news_ui_bottom_tab_news), news);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserLanguageSettings.setUserLanguageSet(activity);
            }
        });

        LanguageView languageView = dialog.getLanguageView();
        if (languageView != null) {
            languageView.setLanguageListener(new LanguageView.LanguageListener() {
                @Override
                public void onConfirm() {
                    // Reads the position delivered by the bus; the language and its display text
                    // are saved before the tabs are rebuilt.
                    NewsLanguage selectedLang = news.get(selectedLanguageIndex);
                    if (selectedLang == null) {
                        return;
                    }

                    String lang = selectedLang.getLang();
                    NewsPrefs.setLang(activity, lang);
                    ContentSettings.setCountryLanguage(activity, selectedLang.getText());
                    // The channel is picked by the chosen language, since channels keep the server's order.
                    UserChannel selectedChannel = channels.get(selectedLanguageIndex);
                    for (UserChannel userChannel : channels) {
                        if (lang.equals(userChannel.getLang())) {
                            selectedChannel = userChannel;
                            break;
                        }
                    }
                    // Rebuilds the tabs for the new channel, posts event 303041, clears the local
                    // cache and then closes the dialog. Fragments that already exist are shown
                    // again, not recreated with new arguments.
                    buildTabs(selectedChannel);
                    EventBus.getDefault().post(new NewsEvent(303041));
                    LocalCacheCleaner.clearLocalCache(activity);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onItemSelected(int index) {
                }
            });
        }
    }

    /**
     * Does nothing until applyCampaigns has stored a floating campaign.
     */
    private void showFloatingCampaign() {
        if (floatingCampaign == null) {
            return;
        }
        SuspensionViewManager.getInstance().refresh(this);
    }

    private boolean isBuzzMode() {
        return source == 6;
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.load_layout).setVisibility(View.GONE);
    }

    /**
     * The welcome screen also hides the floating campaign overlay so it does not sit on top of it.
     */
    void showWelcome() {
        findViewById(R.id.welcome_layout).setVisibility(View.VISIBLE);
        SuspensionViewManager.getInstance().hide();
    }

    void hideWelcome() {
        findViewById(R.id.welcome_layout).setVisibility(View.GONE);
    }

    /**
     * Clears and refills the tab bar. Right-to-left languages use the order video, news, buzz;
     * other languages use buzz, video, news. The campaign icon always goes last. Each add method
     * may call switchTab, and the last call decides which tab stays checked. For example, in
     * left-to-right order a channel with buzz and video but no news ends on video.
     */
    private void buildTabs(UserChannel channel) {
        radioGroup.setVisibility(View.VISIBLE);
        if (radioGroup.getChildCount() > 0) {
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
        }

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        if (CommonUtils.isRtlLanguage(this)) {
            addVideoTab(channel, params, radioGroup);
            addNewsTab(channel, params, radioGroup);
            addBuzzTab(channel, params, radioGroup);
            addCampaignIcon(channel, params, radioGroup);
        } else {
            addBuzzTab(channel, params, radioGroup);
            addVideoTab(channel, params, radioGroup);
            addNewsTab(channel, params, radioGroup);
            addCampaignIcon(channel, params, radioGroup);
        }

        // The bar is hidden unless the channel has the buzz or video flag and at least one buzz or
        // video category. A news-only channel still gets its news fragment, just without a visible
        // bar.
        if ((channel.hasbuzz() || channel.hasvideo()) &&
                (channel.getBuzzcates().size() > 0 || channel.getVideocates().size() > 0)) {

        } else {
            radioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Buzz uses tab id 1 and always switches to itself, so in right-to-left order, where it comes
     * after video and news, it ends up selected.
     */
    private void addBuzzTab(final UserChannel channel, RadioGroup.LayoutParams params, RadioGroup radioGroup) {
        if (!channel.hasbuzz()) {
            return;
        }

        if (channel.getBuzzcates().size() <= 0) {
            return;
        }

        final int tabId = 1;
        final RadioButton radioButton = (RadioButton) getLayoutInflater()
                .inflate(R.layout.contents_ui_radio_button, null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.contents_ui_radiobutton_bg_buzz), null, null);
        setTabLabel(radioButton, tabId);
        addTab(radioGroup, radioButton, params, tabId, channel);
        switchTab(tabId, radioButton, channel);
    }

    /**
     * News uses tab id 2 and selects itself only when there are no buzz or video categories.
     */
    private void addNewsTab(final UserChannel channel, RadioGroup.LayoutParams params, RadioGroup radioGroup) {
        if (!channel.hasnews()) {
            return;
        }

        if (channel.getCates().size() <= 0) {
            return;
        }

        final int tabId = 2;
        final RadioButton radioButton = (RadioButton) getLayoutInflater()
                .inflate(R.layout.contents_ui_radio_button, null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.contents_ui_radiobutton_bg_news), null, null);
        setTabLabel(radioButton, tabId);
        addTab(radioGroup, radioButton, params, tabId, channel);
        if (!(hasBuzzCates(channel) || hasVideoCates(channel))) {
            switchTab(tabId, radioButton, channel);
        }
    }


    /**
     * Video uses tab id 3 and selects itself unless both buzz and news categories exist.
     */
    private void addVideoTab(final UserChannel channel, RadioGroup.LayoutParams params, RadioGroup radioGroup) {
        if (!channel.hasvideo()) {
            return;
        }

        if (channel.getVideocates().size() <= 0) {
            return;
        }

        final int tabId = 3;
        final RadioButton radioButton = (RadioButton) getLayoutInflater()
                .inflate(R.layout.contents_ui_radio_button, null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.contents_ui_radiobutton_bg_videos), null, null);
        setTabLabel(radioButton, tabId);
        addTab(radioGroup, radioButton, params, tabId, channel);
        if (!(hasBuzzCates(channel) && hasNewsCates(channel))) {
            switchTab(tabId, radioButton, channel);
        }
    }

    /**
     * The icon is added only for channels with video categories. Its id 4 is what
     * setCampaignIconVisible and the click switch look for.
     */
    private void addCampaignIcon(final UserChannel channel, RadioGroup.LayoutParams params, RadioGroup radioGroup) {
        if (!channel.hasvideo()) {
            return;
        }

        if (channel.getVideocates().size() <= 0) {
            return;
        }

        final ImageView imageView = (ImageView) getLayoutInflater()
                .inflate(R.layout.contents_ui_radio_imageview, radioGroup, false);
        imageView.setId(4);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 4:
                        if (headlineCampaign == null) {
                            return;
                        }
                        EventsDetailActivity.start(HomeActivity.this, v, headlineCampaign.getOurl(), headlineCampaign.getTitle());
                        FeedStatsReporter.reportClick("news_activity", null,
                                "news_bottom_nav", headlineCampaign.getId() + "", "Headlines");
                        return;
                }
            }
        });
        radioGroup.addView(imageView);
        // With an active campaign, the icon image comes from the first image when exactly one
        // exists, or else the second. For example, three images give index 1.
        if (headlineCampaign == null || !ActivityTimes.isActive(headlineCampaign.getCampaign_end_time())) {
            imageView.setVisibility(View.GONE);
        } else {
            List<ImageInfo> images = headlineCampaign.getImages();
            String url = null;
            if (images != null && images.size() > 0) {
                if (images.size() == 1) {
                    url = images.get(0).getUrl();
                }

                if (images.size() > 1) {
                    url = images.get(1).getUrl();
                }
            }

            // The show event is reported only when an image URL was found and loaded.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).load(url).placeholder(R.mipmap.contents_ui_activity_default_icon).centerCrop().priority(Priority.NORMAL).into(imageView);
                FeedStatsReporter.reportShow("news_activity", null,
                        "news_bottom_nav", "Headlines", headlineCampaign.getId() + "");
            }
        }

    }

    /**
     * Gives the button its tab id and makes clicks switch fragments. A news click also posts event
     * 303040 and a video click posts 303043; buzz posts nothing.
     */
    private void addTab(RadioGroup radioGroup, final RadioButton radioButton, RadioGroup.LayoutParams params,
                        final int tabId, final UserChannel channel) {
        radioButton.setId(tabId);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(tabId, radioButton, channel);
                if (tabId == 2) {
                    EventBus.getDefault().post(new NewsEvent(303040));
                } else if (tabId == 3) {
                    EventBus.getDefault().post(new NewsEvent(303043));
                }
            }
        });
        radioGroup.addView(radioButton, params);
    }

    /**
     * Labels the tab in the stored language rather than the app's current locale. API 17 and later
     * use a configuration context; older builds create Resources from a copy of the current
     * configuration. Any tabId other than 1 to 3 leaves the text unchanged.
     */
    private void setTabLabel(RadioButton radioButton, int tabId) {
        String lang = NewsPrefs.getLang(this);
        // "zh-tw" is passed to Locale as the language "zh" with the region "TW".
        Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            Context newContext = createConfigurationContext(configuration);
            if (tabId == 1) {
                radioButton.setText(LocaleStrings.getString(newContext, R.string.news_ui_bottom_tab_buzz));
            } else if (tabId == 2) {
                radioButton.setText(LocaleStrings.getString(newContext, R.string.news_ui_bottom_tab_news));
            } else if (tabId == 3) {
                radioButton.setText(LocaleStrings.getString(newContext, R.string.news_ui__bottom_tab_video));
            }
        } else {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.locale = locale;
            Resources resources = new Resources(getAssets(), getResources().getDisplayMetrics(), configuration);
            if (tabId == 1) {
                radioButton.setText(resources.getString(R.string.news_ui_bottom_tab_buzz));
            } else if (tabId == 2) {
                radioButton.setText(resources.getString(R.string.news_ui_bottom_tab_news));
            } else if (tabId == 3) {
                radioButton.setText(resources.getString(R.string.news_ui__bottom_tab_video));
            }
        }
    }

    /**
     * Buzz shows the setting button when it has categories. News shows it only when there are no
     * buzz or video categories, and video only when there are no buzz categories. The flags are
     * only ever set to true.
     */
    private void applySettingVisibility(int tabId, UserChannel channel) {
        if (tabId == 1) {
            if (hasBuzzCates(channel)) {
                showSettingView();
                buzzSettingFlag = true;
            }
        } else if (tabId == 2) {
            if (hasBuzzCates(channel) || hasVideoCates(channel)) {
                hideSettingView();
            } else {
                newsSettingFlag = true;
                showSettingView();
            }
        } else if (tabId == 3) {
            if (hasBuzzCates(channel)) {
                hideSettingView();
            } else {
                videoSettingFlag = true;
                showSettingView();
            }
        }
    }

    /**
     * When several campaigns share a type, the last one in the list wins. The callers here pass
     * false because applyChannels updates the views itself; true makes refreshCampaigns update
     * them immediately.
     */
    public void applyCampaigns(List<Campaign> campaigns, boolean isRefresh) {
        if (campaigns == null) {
            return;
        }
        for (Campaign campaign : campaigns) {
            if (campaign.getType() == 90001) {
                headlineCampaign = campaign;
            } else if (campaign.getType() == 90002) {
                floatingCampaign = campaign;
            }
        }

        if (isRefresh) {
            refreshCampaigns();
        }
    }

    /**
     * Matches the icon to whether the headline campaign is active. The floating overlay is
     * attached when it has no container yet; otherwise, when it is idle and within half an hour of
     * opening, the countdown is started directly instead of through an event.
     */
    private void refreshCampaigns() {
        if (headlineCampaign == null || !ActivityTimes.isActive(headlineCampaign.getCampaign_end_time())) {
            setCampaignIconVisible(false);
        } else {
            setCampaignIconVisible(true);
        }

        if (floatingCampaign == null) {
            SuspensionViewManager.getInstance().hide();
        } else {
            SuspensionViewManager.getInstance().setCampaign(floatingCampaign);
            if (SuspensionViewManager.getInstance().getContainer() == null) {
                SuspensionViewManager.getInstance().show(HomeActivity.this, (ViewGroup) getWindow().getDecorView());
            } else if (!SuspensionViewManager.getInstance().isCountingDown() &&
                    ActivityTimes.isWithinHalfHour(HomeActivity.this, ContentSettings.getSuspensionOpenTime(HomeActivity.this))) {
                SuspensionViewManager.getInstance().startCountDown(ActivityTimes.getRemainingMillis(HomeActivity.this));
            }
            showFloatingCampaign();
        }
    }

    /**
     * Only the views and the overlay manager are cleared; headlineCampaign and floatingCampaign
     * keep their values, so refreshCampaigns can bring them back.
     */
    public void hideCampaigns() {
        setCampaignIconVisible(false);
        SuspensionViewManager.getInstance().setCampaign(null);
        SuspensionViewManager.getInstance().hide();
    }

    /**
     * Only the layout for the current text direction is changed; the other one keeps its
     * visibility.
     */
    private void showSettingView() {
        if (CommonUtils.isRtlLanguage(this)) {
            settingLayoutRtl.setVisibility(View.VISIBLE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideSettingView() {
        if (CommonUtils.isRtlLanguage(this)) {
            settingLayoutRtl.setVisibility(View.GONE);
        } else {
            settingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null checks come first so that a missing channel or list returns false instead of failing.
     */
    private boolean hasBuzzCates(UserChannel channel) {
        return channel != null && channel.getBuzzcates() != null
                && channel.hasbuzz()
                && channel.getBuzzcates().size() > 0;
    }


    /**
     * Unlike the buzz and video checks, this one does not require the category list to be
     * non-empty.
     */
    private boolean hasNewsCates(UserChannel channel) {
        return channel != null && channel.getCates() != null
                && channel.hasnews();
    }

    private boolean hasVideoCates(UserChannel channel) {
        return channel != null && channel.getVideocates() != null
                && channel.hasvideo()
                && channel.getVideocates().size() > 0;
    }

    /**
     * Hides every fragment created so far, so switchTab can then add or show just one.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (buzzFragment != null) {
            transaction.hide(buzzFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
    }

    /**
     * New fragments receive channelData and newsListData serialized in their arguments. The buzz
     * and news tabs show the credit text and video shows none, and the tab name is stored for
     * later. commitAllowingStateLoss commits without throwing even after the activity's state has
     * been saved.
     */
    private void switchTab(int tabId, RadioButton radioButton, UserChannel channel) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        applySettingVisibility(tabId, channel);
        Bundle args = new Bundle();
        args.putSerializable(MenuGroup.class.getName(), channelData);
        args.putSerializable(NewsPageResponse.class.getName(), newsListData);

        if (tabId == 1) {
            if (buzzFragment == null) {
                args.putBoolean("setting", buzzSettingFlag);
                buzzFragment = BuzzFragment.newInstance(args);
                ft.add(R.id.sub_content, buzzFragment);
            } else {
                ft.show(buzzFragment);
            }
            showPowerText(newsListData.getPower_by());
            radioButton.setChecked(true);
            ContentSettings.setHomeTabName(this, "buzz");
        } else if (tabId == 2) {
            if (newsFragment == null) {
                args.putBoolean("setting", newsSettingFlag);
                newsFragment = NewsFragment.newInstance(args);
                ft.add(R.id.sub_content, newsFragment);
            } else {
                ft.show(newsFragment);
            }
            showPowerText(newsListData.getPower_by());
            radioButton.setChecked(true);
            ContentSettings.setHomeTabName(this, "news");
        } else if (tabId == 3) {
            if (videoFragment == null) {
                args.putBoolean("setting", videoSettingFlag);
                videoFragment = VideoFragment.newInstance(args);
                ft.add(R.id.sub_content, videoFragment);
            } else {
                ft.show(videoFragment);
            }
            showPowerText("");
            radioButton.setChecked(true);
            ContentSettings.setHomeTabName(this, "videos");
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Video players are released before the base class handles back navigation.
     */
    @Override
    public void onBackPressed() {
        VideoPlayerManager.getInstance().releaseAll("video_play_back");
        VideoPlayerManager.getInstance().setActive(false);
        SuspensionVideoManager.getInstance().releaseVideo();
        super.onBackPressed();
    }

    /**
     * The floating player appears only when the video manager reports its first item playing.
     */
    private void showFloatingPlayer() {
        if (!VideoPlayerManager.getInstance().isFirstPlaying()) {
            return;
        }
        SuspensionVideoManager.getInstance().showSuspension(this, (ViewGroup) getWindow().getDecorView());
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyValueCache.setEnabled(this, false);
        showFloatingPlayer();
        // The start time is stored only when absent, so the start of the first resume since the
        // last report is kept. elapsedRealtime keeps counting in deep sleep and is not changed by
        // clock adjustments.
        long startTime = PreferenceUtils.getLong(this, "contentsdk", "appusedtimes", 0l);
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
            PreferenceUtils.putLong(this, "contentsdk", "appusedtimes", startTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SuspensionVideoManager.getInstance().releaseVideo();
        VideoPlayerManager.getInstance().releaseAll("video_play_back");
        // When KeyValueCache has been enabled again since onResume disabled it, the usage report
        // is skipped and the start time is kept.
        if (KeyValueCache.isEnabled(this)) {
            return;
        }
        long beginTime = PreferenceUtils.getLong(this, "contentsdk", "appusedtimes", 0l);
        // Worked example: a stored start of 100000 and a pause at 160000 report 60000 ms. The key
        // is then removed so the next resume starts timing afresh.
        if (beginTime > 0) {
            FeedStatsReporter.reportUsageTime(SystemClock.elapsedRealtime() - beginTime, NewsPrefs.getNewsCountry(this), NewsPrefs.getLang(this));
            PreferenceUtils.remove(this, "contentsdk", "appusedtimes");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the bus, the receiver and the service registered there are released
        // here.
        EventBus.getDefault().unregister(this);
        unregisterCloseReceiver();
        stopService(new Intent(this, EventsSuspensionService.class));
    }

    private void registerCloseReceiver() {
        closeDialogReceiver = new HomeActivity.CloseDialogReceiver();
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void unregisterCloseReceiver() {
        // The null check lets this run safely even if registration never happened.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public void onLoadStart(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadFinish(RefreshLayout refreshLayout) {

    }

    // Reports the floating video as aborted when system dialogs are closed while it plays
    class CloseDialogReceiver extends BroadcastReceiver {

        private CloseDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is reported unless the floating video is playing and has a card. The buffer
            // time is measured against the wall clock, not elapsedRealtime.
            if (!SuspensionVideoManager.getInstance().isVideoPlaying()) {
                return;
            }
            FeedVideoItem item = SuspensionVideoManager.getInstance().getCard();
            if (item == null) {
                return;
            }
            FeedStatsReporter.reportVideoPlay(item.getId() + "",
                    item.getCategoryID(), item.getDuration(),
                    item.getProgress(),
                    item.getSecond(),
                    "abort_stoped", null,
                    item.getMode(),
                    null,
                    item.getSource(),
                    System.currentTimeMillis() - item.getBeforeBufferTime(),
                    item.getCountry(), item.getLang());
        }
    }
}
