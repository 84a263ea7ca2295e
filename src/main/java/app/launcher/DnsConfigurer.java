/*
 * Gives an OkHttp client builder a resolver that delegates to the system lookup, and returns the
 * same builder for chaining.
 */
package app.launcher;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Dns;

public class DnsConfigurer {
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        // falls back to an empty address list when the system lookup fails
        return builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                // Exception is caught broadly, so runtime errors from the lookup also yield the
                // empty list.
                try {
                    return Dns.SYSTEM.lookup(hostname);
                } catch (Exception e) {
                    return new ArrayList<>(0);
                }
            }
        });
    }
}
