/*
 * Builds BoosterCard lists from two cloud JSON parameters, one for app promotions and one for
 * campaigns. Each loader reads the current cloud string and compares it with the copy kept in
 * shared preferences. On a change it stores the new string and resets the guide's active card
 * index before parsing. Parsing walks the "list" array and drops any item whose required field is
 * missing or empty. loadAllCards joins both lists, promotions first.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoosterCardProvider {

    public static List<BoosterCard> loadPromotionCards() {
        List<BoosterCard> cardList = new ArrayList<>();

        // With the empty default, a missing cloud value yields an empty list, because new
        // JSONObject("") throws and the outer catch returns the still-empty list.
        String cloudParamPromotionJson = Policy.getString("AHZ8GDy", "");
        String savedCloudParamPromotionJson = PreferenceUtils.getString(LauncherApp.getContext(),
                "performance_shared_prefs", "sp_key_performance_cloud_promotion_json", "");
        // The stored copy changes only here, so the index reset in refreshCardSource happens once
        // per new cloud string rather than on every load.
        if (!savedCloudParamPromotionJson.equals(cloudParamPromotionJson)) {
            PreferenceUtils.putString(LauncherApp.getContext(), "performance_shared_prefs",
                    "sp_key_performance_cloud_promotion_json", cloudParamPromotionJson);
            refreshCardSource();
        }

        // Any exception in this block is swallowed, such as a malformed string, a missing "list"
        // key or a non-object element. cardList then keeps the items already added, and later
        // items are not read.
        try {
            JSONObject cloudPromotionParamObject = new JSONObject(cloudParamPromotionJson);
            JSONArray promotionListJsonArray = cloudPromotionParamObject.getJSONArray("list");
            for (int i = 0; i < promotionListJsonArray.length(); i++) {
                BoosterCard card = new BoosterCard();

                JSONObject itemJsonObject = promotionListJsonArray.getJSONObject(i);
                String packageName;
                // JSONObject.getString throws when the key is absent, so each required field is
                // read in its own try block and a missing one skips just this item.
                try {
                    packageName = itemJsonObject.getString("package");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                // Promotion cards use the package name as their id.
                card.setId(packageName);

                String imageUrl;
                try {
                    imageUrl = itemJsonObject.getString("imageurl");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                card.setImageUrl(imageUrl);

                String title;
                try {
                    title = itemJsonObject.getString("title");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                card.setTitle(title);

                String link;
                try {
                    link = itemJsonObject.getString("link");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(link)) {
                    continue;
                }
                card.setDeeplink(link);

                String actionType;
                try {
                    actionType = itemJsonObject.getString("action");
                } catch (Exception e) {
                    continue;
                }
                // Only items whose action is exactly "app" are kept; an item with action "web" is
                // skipped.
                if (TextUtils.isEmpty(actionType) || !"app".equals(actionType)) {
                    continue;
                }
                card.setActionType(actionType);

                try {
                    packageName = itemJsonObject.getString("package");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                card.setPackageName(packageName);

                String channel;
                try {
                    channel = itemJsonObject.getString("channel");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(channel)) {
                    continue;
                }
                card.setChannel(channel);

                String buttonText;
                try {
                    buttonText = itemJsonObject.getString("buttontext");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(buttonText)) {
                    continue;
                }
                card.setButtonText(buttonText);

                // An item reaches the list only after all seven keys passed their checks, and kept
                // items stay in array order.
                cardList.add(card);
            }
        } catch (Exception e) {
        }

        return cardList;
    }

    /**
     * Campaign items need id, imageurl, title, link, any non-empty action and an overtime value;
     * unlike promotions, no package, channel or button text is read.
     */
    public static List<BoosterCard> loadCampaignCards() {
        List<BoosterCard> cardList = new ArrayList<>();

        // Uses the same change check as promotions, under its own preference key.
        String cloudParamActivityJson = Policy.getString("ZPeP3ZR", "");
        String savedCloudParamActivityJson = PreferenceUtils.getString(LauncherApp.getContext(),
                "performance_shared_prefs", "sp_key_performance_cloud_campaign_json", "");
        if (!savedCloudParamActivityJson.equals(cloudParamActivityJson)) {
            PreferenceUtils.putString(LauncherApp.getContext(), "performance_shared_prefs",
                    "sp_key_performance_cloud_campaign_json", cloudParamActivityJson);
            refreshCardSource();
        }

        try {
            JSONObject cloudActivityParamObject = new JSONObject(cloudParamActivityJson);
            JSONArray activityListJsonArray = cloudActivityParamObject.getJSONArray("list");
            for (int i = 0; i < activityListJsonArray.length(); i++) {
                BoosterCard card = new BoosterCard();

                JSONObject itemJsonObject = activityListJsonArray.getJSONObject(i);
                String campaignId;
                try {
                    campaignId = itemJsonObject.getString("id");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(campaignId)) {
                    continue;
                }
                card.setId(campaignId);

                String imageUrl;
                try {
                    imageUrl = itemJsonObject.getString("imageurl");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                card.setImageUrl(imageUrl);

                String title;
                try {
                    title = itemJsonObject.getString("title");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                card.setTitle(title);

                String link;
                try {
                    link = itemJsonObject.getString("link");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(link)) {
                    continue;
                }
                card.setDeeplink(link);

                String actionType;
                try {
                    actionType = itemJsonObject.getString("action");
                } catch (Exception e) {
                    continue;
                }
                if (TextUtils.isEmpty(actionType)) {
                    continue;
                }
                card.setActionType(actionType);

                long overTime;
                try {
                    // getLong also throws when the value is missing or can't be read as a number,
                    // which skips the item.
                    overTime = itemJsonObject.getLong("overtime");
                } catch (Exception e) {
                    continue;
                }
                // Drops expired campaigns: an overtime of 1000 is long past, so that item is
                // skipped, while 0 or a negative value is kept as never expiring.
                if (System.currentTimeMillis() > overTime && overTime > 0) {
                    continue;
                }
                card.setOverTime(overTime);

                cardList.add(card);
            }
        } catch (Exception e) {
        }

        return cardList;
    }

    /**
     * Each loader may reset the active card index when its cloud string changed, so one call can
     * trigger up to two resets.
     */
    public static List<BoosterCard> loadAllCards() {
        List<BoosterCard> cardList = new ArrayList<>();
        cardList.addAll(loadPromotionCards());
        cardList.addAll(loadCampaignCards());
        return cardList;
    }

    /**
     * Called by both loaders when a stored cloud string is replaced.
     */
    public static void refreshCardSource() {
        BoosterResultGuide.resetActiveCardIndex();
    }
}
