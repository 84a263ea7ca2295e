/*
 * Does the same delegation as A17, but against Conscrypt's SSLClientSessionCache interface, so
 * both providers share one SessionStore.
 */
package org;

import com.android.org.conscrypt.SSLClientSessionCache;

import javax.net.ssl.SSLSession;

import app.launcher.SessionStore;

public class A24 implements SSLClientSessionCache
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
