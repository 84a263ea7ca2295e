/*
 * Implements the Harmony SSL client session cache by passing both lookup and storage of serialized
 * session bytes straight to SessionStore.
 */
package org;

import javax.net.ssl.SSLSession;

import app.launcher.SessionStore;

import org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache;

public class A17 implements SSLClientSessionCache
{
	@Override
	public byte[] getSessionData(final String host, final int port)
	{
		return SessionStore.getSessionData(host, port);
	}

	@Override
	public void putSessionData(final SSLSession sslSession, final byte[] bytes)
	{
		SessionStore.putSessionData(sslSession, bytes);
	}
}
