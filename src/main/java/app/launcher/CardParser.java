package app.launcher;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardParser {

    /**
     * Returns null for malformed JSON or a missing required field. Style 3 requires an integer
     * "id" and style 2 requires "description". Other fields fall back to the org.json defaults of
     * 0, false or "".
     */
    public static NotificationCard parse(String content) {
        NotificationCard card = new NotificationCard();
        try {
            JSONObject obj = new JSONObject(content);
            card.setMessageType(obj.optInt("message_type"));
            int cardStyle = obj.optInt("card_style");
            card.setCardStyle(cardStyle);
            card.setFeedbackProb(obj.optInt("feedback_prob"));
            card.setReplaceOld(obj.optBoolean("replace_old", true));
            if (cardStyle == 3) {
                card.setId(obj.getInt("id"));
                card.setArg1(obj.optString("arg1"));
                card.setArg2(obj.optString("arg2"));
            } else {
                card.setIcon(obj.optString("icon"));
                card.setTitle(obj.optString("title"));
                // action_button is read only when button is non-empty; otherwise it stays null.
                String button = obj.optString("button");
                if (!TextUtils.isEmpty(button)) {
                    card.setButton(button);
                    card.setActionButton(obj.optString("action_button"));
                }
                card.setActionMain(obj.optString("action_main"));
                card.setExtra(obj.optString("extra"));
                if (cardStyle == 1) {
                    card.setSubTitle(obj.optString("sub_title"));
                    card.setBigImage(obj.optString("big_image"));
                    if (TextUtils.isEmpty(button)) {
                        card.setTag(obj.optString("tag"));
                    }
                    card.setDescription(obj.optString("description"));
                } else if (cardStyle == 2) {
                    // Style 2 stores description as the subtitle, so getDescription() returns null
                    // for these cards.
                    card.setSubTitle(obj.getString("description"));
                }
            }
            return card;
        } catch (JSONException e) {
            return null;
        }
    }

}
