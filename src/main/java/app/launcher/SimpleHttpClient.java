/*
 * Runs Apache HTTP requests on one client that the first execute builds, using the connect and
 * socket timeouts in milliseconds set at that moment. A later setTimeouts call reaches only a
 * client built after shutdown.
 */
package app.launcher;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.client.config.RequestConfig;

import java.io.IOException;

/**
 * A one-use Apache HTTP client with connect and read timeouts; shutdown releases it.
 */
public class SimpleHttpClient {
    private CloseableHttpClient client;
    private int connectTimeout = 10000;
    private int readTimeout = 30000;

    public void setTimeouts(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeout = connectTimeoutMs;
        this.readTimeout = readTimeoutMs;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(connectTimeout)
                    .setSocketTimeout(readTimeout).build();
            client = HttpClients.custom().setDefaultRequestConfig(config).build();
        }
        return client.execute(request);
    }

    public void shutdown() {
        if (client != null) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
            // Clearing the field lets the next execute build a new client, so the object stays
            // usable after shutdown. A failure while closing is dropped.
            client = null;
        }
    }
}
