/*
 * Builds a query string that describes the install and the client. Install and update times come
 * first, then each metadata entry from PushManager, then the CommonParamsBuilder output for the
 * current config, then up to three optional client ids.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

/**
 * 设备有关的信息
 */

public class DeviceParams {
    public static String buildQueryParams(Context cxt){
        long firstInstallTime = PackageUtil.getFirstInstallTime(cxt, cxt.getPackageName());
        long lastUpdateTime = PackageUtil.getLastUpdateTime(cxt, cxt.getPackageName());
        StringBuilder sb = new StringBuilder();
        sb.append("firstInstallTime=").append(firstInstallTime).append("&updateTime=").append(lastUpdateTime);
        Bundle metaData = PushManager.getInstance().getMetaData();
        if(metaData!=null && metaData.size()>0){
            Set<String> keys =metaData.keySet();
            for(String key:keys){
                Object value = metaData.get(key);
                sb.append("&").append(key).append("=").append(value);
            }
        }
        PushConfig config = PushManager.getInstance().getConfig();
        // The region is set through the static setExtras before build runs, so it is in place for
        // the build that follows.
        CommonParamsBuilder.setExtras(new String[]{config.getRegion()});
        String appInfo= CommonParamsBuilder.getInstance().build(cxt, config.getAccountId(), config.getExtra());
        sb.append("&").append(appInfo);
        // Each optional id is appended only when it is non-empty. With no stored preference value,
        // for example, the _clientID pair is left out entirely.
        if(!TextUtils.isEmpty(config.getNewClientId())) {
            sb.append("&").append("newClientId").append("=").append(config.getNewClientId());
        }
        String cId = DeviceParams.getInterlakenId(cxt);
        if(!TextUtils.isEmpty(cId)){
            sb.append("&").append("_clientID").append("=").append(cId);
        }
        String newClientId = DeviceParams.getRgClientId(cxt);
        if(!TextUtils.isEmpty(newClientId)){
            sb.append("&").append("_newClientID").append("=").append(newClientId);
        }
        return sb.toString();
    }

    /**
     * MODE_MULTI_PROCESS lets a value written by another process be picked up. Returns null when
     * the key is absent; the same holds in getRgClientId.
     */
    public static String getInterlakenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("interlaken", Context.MODE_MULTI_PROCESS);
        return sp.getString("r_cl_i",null);
    }

    public static String getRgClientId(Context context){
        SharedPreferences sp = context.getSharedPreferences("rg", Context.MODE_MULTI_PROCESS);
        return sp.getString("cl",null);
    }
}
