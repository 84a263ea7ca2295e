/*
 * Wraps a serializable payload together with a BaseInfo header built from SDK-wide theme settings
 * and an action name, so both travel as one serializable object.
 */
package app.launcher;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class ProtocolRequest2<T extends Serializable> implements Serializable {
    private BaseInfo baseInfo;
    private T protocol;

    /**
     * Delegates first so the header is built before the payload is assigned.
     */
    public ProtocolRequest2(T protocol, String actionName) {
        this(actionName);
        this.protocol = protocol;
    }

    public ProtocolRequest2(String actionName) {
        super();
        // ContentSdk must already hold its context and theme info; a null theme info throws
        // NullPointerException at the first getter below.
        Context context = ContentSdk.getInstance().getContext();
        final ThemeInfo themeInfo = ContentSdk.getInstance().getCacheFactory();
        // The client id is passed twice, once for each of two adjacent parameters.
        baseInfo = BaseInfoFactory.create(context, "themesdk", new ArrayList(),
                themeInfo.getProductId(), themeInfo.getChannelId(), themeInfo.getVersionName(), themeInfo.getClientId(),
                themeInfo.getClientId(), false, "", themeInfo.getCountry(), themeInfo.getLocale(), actionName);
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public T getProtocol() {
        return protocol;
    }

    public void setProtocol(T protocol) {
        this.protocol = protocol;
    }
}
