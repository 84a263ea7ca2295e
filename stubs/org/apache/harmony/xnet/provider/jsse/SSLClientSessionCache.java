// Stand-in for the hidden platform interface org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache (older Android's TLS session cache).
package org.apache.harmony.xnet.provider.jsse;

import javax.net.ssl.SSLSession;

public interface SSLClientSessionCache {
    byte[] getSessionData(String host, int port);

    void putSessionData(SSLSession session, byte[] sessionData);
}
