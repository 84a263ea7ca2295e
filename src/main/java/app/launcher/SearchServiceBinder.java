/*
 * Static helpers that bind and unbind a caller's ServiceConnection to SearchProtocolService
 * through the application context.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.solrirel.searchprotocol.SearchProtocolService;

public class SearchServiceBinder
{
    public static final void bindSearchService(final Context context, final ServiceConnection serviceConnection) {
        final Intent intent = new Intent(context.getApplicationContext(), SearchProtocolService.class);
        intent.setAction("bind_search_service");
        // The service is created if it is not already running.
        context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Unbinding uses the application context, as binding does. Errors, such as unbinding a
     * connection that was never bound, are absorbed.
     */
    public static final void unbindSearchService(final Context context, final ServiceConnection serviceConnection) {
        try {
            context.getApplicationContext().unbindService(serviceConnection);
        }
        catch (final Exception ex) {}
    }
}
