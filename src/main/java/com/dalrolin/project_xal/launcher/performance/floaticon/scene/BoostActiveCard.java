/*
 * Shows a promotion card on the boost result screen, filled from the data that
 * BoosterResultGuide.getActiveCard returns when the view is built. The layout is inflated into
 * this view, styled with compat padding, a 2 dp elevation, black text and a white background, and
 * then passed to BoosterResultGuide.bindCard with this card as the listener argument. Clicks are
 * ignored until the inherited finished flag is set. An accepted click dismisses the card, runs the
 * item's action and reports it.
 */
package com.dalrolin.project_xal.launcher.performance.floaticon.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

import app.launcher.BoosterCard;
import app.launcher.BoosterResultGuide;
import app.launcher.DensityUtils;
import app.launcher.EventBuilders;
import app.launcher.BoosterUtils;

public class BoostActiveCard extends BoostSceneCardBase implements View.OnClickListener {

    private BoosterCard cardData;

    public BoostActiveCard(Context context) {
        this(context, null);
    }

    public BoostActiveCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardData = BoosterResultGuide.getActiveCard(getContext());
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
    public int getChildType() {
        // Type 4 covers both the no-data case and app cards; any other action type gives 2.
        return (cardData == null || "app".equals(cardData.getActionType()))
                ? 4 :
                2;
    }

    @Override
    public String getChildDataKey() {
        // Returns null when there is no data. App cards are keyed by package name and all others
        // by id.
        if (cardData == null) {
            return null;
        }
        if ("app".equals(cardData.getActionType())) {
            return cardData.getPackageName();
        } else {
            return cardData.getId();
        }
    }

    @Override
    public void onClick(View v) {
        if (!finished) {
            return;
        }
        Object tag = v.getTag();
        // dismiss runs before the tag is checked, so a click on a view without a BoosterCard tag
        // still closes the card.
        dismiss();
        if (tag != null) {
            Context context = v.getContext();
            if (tag instanceof BoosterCard) {
                BoosterCard card = (BoosterCard) tag;
                BoosterUtils.handleItemClick(context, card);
                String actionType = null;
                // The event type is promotion for app cards, campaign for campaign cards, and null
                // for any other action type.
                if ("app".equals(card.getActionType())) {
                    actionType = "promotion";
                } else if ("campaign".equals(card.getActionType())) {
                    actionType = "campaign";
                }
                EventBuilders.action("boost_result_page")
                        .setType(actionType).setFromSource(BoosterResultGuide.getSourceName(index))
                        .setCategory(card.getId())
                        .send();
            }
        }
    }

    @Override
    public long getAutoCloseDuration() {
        // The card closes on its own after 10 s, given here in milliseconds.
        return 10 * 1000L;
    }
}
