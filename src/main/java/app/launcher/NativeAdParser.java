package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;

import java.util.HashSet;

public class NativeAdParser extends ResultConverterBase {
    @Override
    public AdResult convert(Bundle bundle, Object data) {
        return parseNativeAd((NativeAd) data);
    }

    private AdResult parseNativeAd(NativeAd data) {
        if (data == null) {
            return null;
        }
        String linkTarget = "";
        String target = "";
        String linkType = "NULL";
        try {
            Object reflectiveObject = readField(data, new String[]{"a"});
            String uriString = (String) readField(reflectiveObject, "a", "d", "uriString");

            if (!TextUtils.isEmpty(uriString)) {
                if (uriString.startsWith("fbad://open_link")) {
                    linkType = "0";
                    linkTarget = extractOpenLinkTarget(uriString);
                    target = (String) readField(reflectiveObject, "i");
                } else if (uriString.startsWith("fbad://store")) {
                    linkType = "1";
                    linkTarget = extractStoreId(uriString);
                    Object storeData = readField(reflectiveObject, "o");
                    if (storeData != null && storeData instanceof HashSet<?>) {
                        target = storeData.toString();
                    }
                }
                // Without a target from the ad object, the parsed target is used; otherwise the raw uri is reported
                if (TextUtils.isEmpty(target)) {
                    target = TextUtils.isEmpty(linkTarget) ? uriString : linkTarget;
                }
            }
        } catch (Throwable th) {

        }

        AdResult adResult = new AdResult();
        adResult.title = data.getAdHeadline();
        adResult.advertiser = data.getAdvertiserName();
        adResult.target = target;
        adResult.linkType = linkType;
        return adResult;
    }


    private String extractOpenLinkTarget(String uriString) {
        String result = "";
        if (TextUtils.isEmpty(uriString)) {
            return result;
        }
        try {
            String[] schemeSplit = uriString.split("%3A%2F%2F");
            if (schemeSplit != null && schemeSplit.length > 1) {
                String domainPathArray = schemeSplit[1];
                if (!TextUtils.isEmpty(domainPathArray)) {
                    String[] domainPathSplit = domainPathArray.split("%2F");
                    if (domainPathSplit != null && domainPathSplit.length > 0) {
                        result = domainPathSplit[0];
                    }
                }
            }
            return result;
        } catch (Exception exception) {
            return result;
        }
    }


    private String extractStoreId(String uriString) {
        String result = "";
        if (TextUtils.isEmpty(uriString)) {
            return result;
        }
        try {
            String[] splitArray = uriString.split("&");
            if (splitArray != null && splitArray.length > 0) {
                String part1 = splitArray[0];
                if (!TextUtils.isEmpty(part1)) {
                    String[] splitPart1 = part1.split("=");
                    if (splitPart1 != null && splitPart1.length > 1) {
                        result = splitPart1[1];
                    }
                }
            }
            return result;
        } catch (Exception exception) {
            return result;
        }
    }
}
