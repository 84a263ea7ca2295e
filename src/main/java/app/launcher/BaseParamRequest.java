/*
 * Builds a request body from common parameters plus install time, update time and a
 * response-encryption flag, then URL-encodes it. Subclasses extend buildParams and must call
 * through to this version: buildBody clears paramsAppended, calls buildParams and throws when the
 * base version was not reached. handleResponse and needsEncryption return false here, and
 * subclasses such as NearbySettingRequest override them.
 */
package app.launcher;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class BaseParamRequest {
    protected Context context;
    private int mode;

    /**
     * 应答加密标志位
     */
    private int respEncrypt;

    /**
     * app install and update time
     */
    private long installTime;
    private long updateTime;
    /**
     * Only the base buildParams sets this. buildBody clears it before each build, so a true left
     * from an earlier call cannot hide a subclass that skips super.
     */
    private boolean paramsAppended = false;

    public boolean handleResponse(String responseStr) {
        return false;
    }

    public boolean needsEncryption() {
        return false;
    }

    public BaseParamRequest(Context context) {
        this.context = context;
        this.mode = 0;
        String packageName = context.getPackageName();
        installTime = PackageUtils.getInstallTime(context, packageName);
        updateTime = PackageUtils.getUpdateTime(context, packageName);

        /**
         * 默认加密请求
         */
        respEncrypt = 1;
    }

    public final byte[] buildBody() {
        paramsAppended = false;
        StringBuilder buffer = buildParams();
        if (!paramsAppended) {
            throw new RuntimeException("did not call through to super.onGetHttpParamString()");
        }

        String body = "";
        // If the encoder throws UnsupportedEncodingException, body stays empty and the method
        // returns a zero-length array instead of failing.
        try {
            body = UrlEncoder.encodeUrl(buffer.toString());
        } catch (UnsupportedEncodingException e) {
        }

        return body.getBytes();

    }


    protected StringBuilder buildParams() {
        paramsAppended = true;

        StringBuilder paramBuffer = new StringBuilder(126)
                .append(CommonParamsBuilder.getInstance().getCommonParams(context)).append("&isRoot=").append(0)
                .append("&installTime=").append(installTime)
                .append("&updateTime=").append(updateTime)
                .append("&resp_encrypt=").append(respEncrypt);

        return paramBuffer;
    }
}
