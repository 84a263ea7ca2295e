/*
 * Turns a JSON string into a NotificationCard, and card_style decides which keys are read. Style 3
 * reads an id and two args. Every other style reads the icon, title, button and action fields, and
 * styles 1 and 2 add more on top.
 */
package app.launcher;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardParser {

    public static NotificationCard parse(String content) {
        NotificationCard card = new NotificationCard();
        try {
            JSONObject json = new JSONObject(content);
            card.setMessageType(json.optInt("message_type"));
            int cardStyle = json.optInt("card_style");
            card.setCardStyle(cardStyle);
            card.setFeedbackProb(json.optInt("feedback_prob"));
            // A missing replace_old key leaves the card replacing older ones, which matches the
            // field's default.
            card.setReplaceOld(json.optBoolean("replace_old", true));
            if (cardStyle == 3) {
                // getInt throws when id is absent or not a number, so a style-3 card without an id
                // makes the method return null.
                card.setId(json.getInt("id"));
                card.setArg1(json.optString("arg1"));
                card.setArg2(json.optString("arg2"));
            } else {
                card.setIcon(json.optString("icon"));
                card.setTitle(json.optString("title"));
                String button = json.optString("button");
                if (!TextUtils.isEmpty(button)) {
                    card.setButton(button);
                    // action_button is read only when a non-empty button text exists, so a stray
                    // action_button is ignored.
                    card.setActionButton(json.optString("action_button"));
                }
                card.setActionMain(json.optString("action_main"));
                card.setExtra(json.optString("extra"));
                if (cardStyle == 1) {
                    card.setSubTitle(json.optString("sub_title"));
                    card.setBigImage(json.optString("big_image"));
                    if (TextUtils.isEmpty(button)) {
                        // A tag is kept only for style-1 cards that have no button.
                        card.setTag(json.optString("tag"));
                    }
                    card.setDescription(json.optString("description"));
                } else if (cardStyle == 2) {
                    // Style 2 stores the description text as the subtitle, and getString makes
                    // that key required.
                    card.setSubTitle(json.getString("description"));
                }
            }
            return card;
        } catch (JSONException e) {
            // Malformed JSON or a missing required key gives null instead of a partly filled card,
            // so callers must check for null.
            return null;
        }
    }

}
