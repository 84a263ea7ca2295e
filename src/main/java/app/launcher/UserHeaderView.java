/*
 * Header view showing a user icon and title, filled from an AdView returned by the configured
 * provider. refreshUser restores the default icon and, when a provider is set, fetches fresh data
 * and loads the avatar with Glide. The account receiver is handed to EllalorAccountReceiver's
 * static a and b on attach and detach, and its callbacks refresh or reset the header. Clicks on
 * the icon or title re-read the data, then call LoginActivity.a when none is available and
 * ProfileLauncher.launch otherwise.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbelix.customize.view.RoundImageView;

import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.ui.view.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class UserHeaderView extends FrameLayout implements View.OnClickListener {

    private RoundImageView userIcon;
    private TextView titleView;
    private TextView subtitleView;
    private AdView userInfo;
    /**
     * The a() override reloads through refreshUser; the d() override drops the cached data and
     * restores the default icon and the login title text.
     */
    private EllalorAccountReceiver accountReceiver = new EllalorAccountReceiver() {

        @Override
        public void a() {
            super.a();
            refreshUser();
        }

        @Override
        public void d() {
            super.d();
            userInfo = null;
            userIcon.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_default_user_icon);
            titleView.setText(ThemeStoreResourceIds.StringRes.user_login);
        }
    };

    private AdProviderHolder.AdProvider configProvider;
    /**
     * Replaces the provider only; nothing is reloaded until refreshUser or a click runs.
     */
    public void setExternalConfig(AdProviderHolder.AdProvider configProvider) {
        this.configProvider = configProvider;
    }


    public UserHeaderView(Context context, AdProviderHolder.AdProvider configProvider) {
        super(context);
        this.configProvider = configProvider;
        // initViews must run before refreshUser, which writes to userIcon.
        initViews();
        refreshUser();
    }

    private void initViews() {
        View contentView = inflate(getContext(), ThemeStoreResourceIds.LayoutRes.theme_ui_mine_fragment_header_view, this);
        userIcon = (RoundImageView) contentView.findViewById(ThemeStoreResourceIds.IdRes.user_icon);
        titleView = (TextView) contentView.findViewById(ThemeStoreResourceIds.IdRes.titie_tv);
        subtitleView = (TextView) contentView.findViewById(ThemeStoreResourceIds.IdRes.subhead_tv);
        userIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void refreshUser() {
        // The default icon goes up first, so with no provider or no avatar the header keeps it,
        // while the title keeps whatever text it had.
        userIcon.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_default_user_icon);
        if (configProvider != null) {
            userInfo = configProvider.createAdView(getContext());
            loadUserAvatar();
        }
    }

    private void loadUserAvatar() {
        // When the data or its avatar URL is missing nothing loads, and the nickname below is not
        // applied either.
        if (userInfo == null || TextUtils.isEmpty(userInfo.avatar)) {
            return;
        }

        // The bitmap arrives asynchronously and is then set on userIcon; the nickname below is
        // applied immediately, before the image.
        Glide.with(getContext()).load(userInfo.avatar).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                userIcon.setImageBitmap(resource);
            }
        });
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            titleView.setText(userInfo.nickName);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EllalorAccountReceiver.a(getContext(), accountReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EllalorAccountReceiver.b(getContext(), accountReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ThemeStoreResourceIds.IdRes.user_icon
                || id == ThemeStoreResourceIds.IdRes.titie_tv
        ) {
            if (configProvider != null) {
                userInfo = configProvider.createAdView(getContext());
            }
            // With no provider, the userInfo cached by the last refresh decides the branch.
            if (userInfo == null) {
                LoginActivity.a(getContext());
                return;
            } else {
                ProfileLauncher.launch(getContext());
            }
        }
    }
}
