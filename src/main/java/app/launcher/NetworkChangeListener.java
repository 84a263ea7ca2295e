/*
 * Callback that NetworkMonitor invokes with -1 or a ConnectivityManager network type.
 */
package app.launcher;

public interface NetworkChangeListener {

    void onNetworkChanged(int status);

}
