/*
 * Helpers that record in NewsPrefs whether the news module is active and pick a channel from a
 * list by language.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class NewsUtils {


    public static void selectModule(Context context, boolean newsTab) {
        int moduleId = NewsPrefs.getModuleId(context);
        if(newsTab) {
            // Stores id 1 for the news tab and 2 otherwise, writing only when the stored id
            // differs.
            if(moduleId != 1) {
                NewsPrefs.setModuleId(context, 1);
            }
        } else if(moduleId != 2) {
            NewsPrefs.setModuleId(context, 2);
        }
    }

    public static UserChannel getDefaultChannel(Context context, List<UserChannel> channels) {
        if (null == channels) {
            return null;
        }
        String lang = NewsPrefs.getLang(context);
        // The stored language is used when it is set or when there is at most one channel. Only a
        // longer list with no stored language falls back to the device language, and no match
        // returns null.
        if (!TextUtils.isEmpty(lang) || null == channels || channels.size() <= 1) {
            return findChannelByLang(channels, lang);
        }

        return findChannelByLang(channels, Locale.getDefault().getLanguage());
    }

    private static UserChannel findChannelByLang(List<UserChannel> channels, String language) {
        for (UserChannel channel : channels) {
            if (language.equals(channel.getLang())) {
                return channel;
            }
        }
        return null;
    }

}
