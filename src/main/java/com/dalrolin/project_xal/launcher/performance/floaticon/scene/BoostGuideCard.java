/*
 * Shows a guide card on the boost result screen that opens a feature screen, either notification
 * cleaning or app lock, chosen by the clicked card's id. The card data comes from
 * BoosterResultGuide.createResultCard at construction and is bound with the same layout and
 * styling as the active card, with this view as the listener argument. A click is ignored until
 * the inherited finished flag is set; otherwise it opens the matching screen, sends a guide event
 * and dismisses the card.
 */
package com.dalrolin.project_xal.launcher.performance.floaticon.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

import app.launcher.BoosterCard;
import app.launcher.BoosterResultGuide;
import app.launcher.CleanSettings;
import app.launcher.DensityUtils;
import app.launcher.EventBuilders;
import app.launcher.NotificationKeys;

public class BoostGuideCard extends BoostSceneCardBase implements View.OnClickListener {

    private BoosterCard cardData;

    public BoostGuideCard(Context context) {
        this(context, null);
    }


    public BoostGuideCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardData = BoosterResultGuide.createResultCard(appContext);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(appContext).inflate(R.layout.layout_boost_card, this);
        CardView cardView = findViewById(R.id.card_view);
        // 设置自动填补CardView和视图边界之间的差距
        cardView.setUseCompatPadding(true);
        // 添加阴影
        cardView.setCardElevation(DensityUtils.dp2px(appContext, 2f));
        // 获取View引用
        View blurBackground = findViewById(R.id.blur_background);
        TextView message = findViewById(R.id.msg);
        // 设置文字颜色
        message.setTextColor(0xff000000);
        // 设置模糊背景颜色
        blurBackground.setBackgroundColor(0xffffffff);
        BoosterResultGuide.bindCard(appContext, cardData, blurBackground, this);
    }

    @Override
    public String getChildDataKey() {
        // The key is always the card id, with no branch on action type.
        return cardData.getId();
    }

    @Override
    public int getChildType() {
        // Every guide card reports the fixed type 32.
        return 32;
    }

    @Override
    public void onClick(View v) {
        if (!finished) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof BoosterCard) {
            BoosterCard card = (BoosterCard) tag;
            // Only the notify_cleaner and app_lock ids open a screen; any other id goes straight
            // to the event and dismiss with no action.
            if ("notify_cleaner".equals(card.getId())) {
                CleanSettings.start(appContext, NotificationKeys.keyBoostResultPage);
            } else if ("app_lock".equals(card.getId())) {
                AppLockPasswordActivity.launch(appContext, "boost_result");
            }
        }
        // Any accepted click sends the event and dismisses the card, even if the tag is not a
        // BoosterCard. The name sent is this card's key, not the key of the tag.
        EventBuilders.action("boost_result_page").setType("guide")
                .setFromSource(BoosterResultGuide.getSourceName(index))
                .setCategory(getChildDataKey()).send();
        // Dismiss runs after the action and the event here, the reverse of BoostActiveCard, which
        // dismisses first.
        dismiss();
    }

    @Override
    public long getAutoCloseDuration() {
        // The card closes on its own after 10 s, in milliseconds.
        return 10 * 1000L;
    }
}
