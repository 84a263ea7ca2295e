/*
 * Copies the fields of a native ad's data into a new campaign request, turning keyword lists into
 * arrays and numeric strings into ints. It then hands the request to AdRequestSender and returns
 * that same object.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

import org.saturn.stark.athena.adapter.AthenaNative;

public class AthenaRequestFactory {

    public static AtheneCampaign buildRequest(Context context, AthenaNative.AthenaNativeAd adapter) {

        final AdData data = adapter.getAdData();

        AtheneCampaign adRequest = new AtheneCampaign();

        //数据源

        String adTitle = data.getTitle();
        String adViewType = data.getViewType();
        String adText = data.getText();
        String iconUrl = data.getIconUrl();
        String imageUrl = data.getImageUrl();
        String adRating = data.getRating();
        data.getDescription();
        String callToAction = data.getCallToAction();
        //广告的关键字参数
        List<String> adKeyWords = data.getKeywords();
        //关键字id
        List<String> keywordIds = data.getKeywordIds();

        // Both arrays are sized from the keyword count; if the id list is longer, toArray
        // allocates a larger array instead of using this one. A null keyword list leaves both
        // arrays empty.
        String[] keyWordArray = new String[adKeyWords == null ? 0 : adKeyWords.size()];
        String[] keywordIdsArray = new String[adKeyWords == null ? 0 : adKeyWords.size()];

        if (adKeyWords != null && adKeyWords.size() > 0) {
            keyWordArray = adKeyWords.toArray(keyWordArray);
            keywordIdsArray = keywordIds.toArray(keywordIdsArray);
        }

        int adTypeInt = 0;
        try {
            // A null or non-numeric view type leaves this at 0.
            adTypeInt = Integer.valueOf(adViewType);
        } catch (NumberFormatException e) {
        }

        String adId = adapter.sessionId;

        String totalId = adapter.getTotalId();

        adRequest.setSessionId(adId);
        adRequest.setTotalId(totalId);
        adRequest.setTitle(adTitle);
        adRequest.setText(adText);
        adRequest.setIconUrl(iconUrl);
        adRequest.setImageUrl(imageUrl);
        adRequest.setViewType(adTypeInt);
        // The 45-second timeout is fixed here and is not read from AdConfig.
        adRequest.setTimeoutMillis(45000L);
        adRequest.setKeywordIds(keywordIdsArray);
        // The rating must be a whole number: "4" gives 4, while "4.5" or null fall back to 0.
        adRequest.setRating(parseInt(adRating, 0));
        adRequest.setKeywords(keyWordArray);
        //添加call to action字段
        adRequest.setCallToAction(callToAction);

        // The request is sent before the caller receives it.
        AdRequestSender.send(context, adRequest);

        return adRequest;
    }

    //string to int
    private static int parseInt(String number, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException nfe) {
            value = defaultValue;
        }
        return value;
    }
}
