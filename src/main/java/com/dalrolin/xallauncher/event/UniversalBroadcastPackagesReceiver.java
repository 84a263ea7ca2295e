/*
 * Adds nothing to UniversalBroadcastReceiver; all handling is inherited unchanged.
 */
package com.dalrolin.xallauncher.event;

public final class UniversalBroadcastPackagesReceiver extends UniversalBroadcastReceiver {
}
