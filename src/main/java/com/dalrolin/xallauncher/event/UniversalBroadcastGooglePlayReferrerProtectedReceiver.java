package com.dalrolin.xallauncher.event;

/**
 * Broadcast receiver for processing Google Play referrer information.
 */

public final class UniversalBroadcastGooglePlayReferrerProtectedReceiver extends UniversalBroadcastReceiver {
}
