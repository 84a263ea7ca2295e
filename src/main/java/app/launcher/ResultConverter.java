/*
 * Turns a response object into an AdResult keyed by the ad's title.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * ResultConverter将athena原生广告数据,转换为原有的结果数据结构
 */
public class ResultConverter extends ResultConverterBase {

    @Override
    public AdResult convert(final Bundle data, final Object responseData) {

        // The response must be an AdData, or the cast throws ClassCastException.
        final AdData result = (AdData) responseData;

        return toResult(result);
    }

    //转换data
    private AdResult toResult(AdData source) {

        AdResult result = new AdResult();

        result.id = source.getTitle();
        //key要和id一份
        result.key = result.id;
        // The title doubles as id and key; status is "1" for a non-empty title and otherwise the
        // literal "NULL".
        result.status = "NULL";
        if (!TextUtils.isEmpty(result.id)) {
            result.status = "1";
        }
        return result;
    }
}
