package app.launcher;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The section an app's label is listed under: its initial in the alphabet of the user's language
 * (for Chinese labels, the initial of their pinyin).
 */
public class LabelResolver {
    private final AlphabeticIndex.ImmutableIndex<Object> index;

    public LabelResolver(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        index = new AlphabeticIndex<Object>(locale).addLabels(Locale.ENGLISH).buildImmutableIndex();
    }

    public String resolve(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        String trimmed = label.toString().trim();
        return index.getBucket(index.getBucketIndex(trimmed)).getLabel();
    }
}
