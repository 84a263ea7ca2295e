package app.launcher;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DnsConfigurer {
    public static HttpClient3.OkClientBuilder configure(HttpClient3.OkClientBuilder builder) {
        // falls back to an empty address list when the system lookup fails
        return builder.dns(new HostResolver() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                try {
                    return HostResolver.SYSTEM.lookup(hostname);
                } catch (Exception e) {
                    // Catches every Exception, so lookup never throws here despite its signature.
                    return new ArrayList<>(0);
                }
            }
        });
    }
}
