// Stand-in for the maker's service host (c%d.api.service.example): crash upload, update check and feedback, served on 127.0.0.1.
package stubserver;

import static stubserver.Exchanges.body;
import static stubserver.Exchanges.form;
import static stubserver.Exchanges.query;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * POST /crash/upload records a crash report ("p" query, body), POST /feedback records a feedback
 * form, GET /update/check?pkg=&vc= answers the newest version listed for the package in
 * update.properties (pkg.version_code, pkg.version_name). getHost() is the host:port the app is
 * pointed at.
 */
public final class ServiceServer {
    private final HttpServer server;
    private final Properties versions = new Properties();
    private final List<Map<String, String>> crashes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public ServiceServer(File updateData) throws IOException {
        if (updateData != null && updateData.isFile()) {
            try (InputStream in = new FileInputStream(updateData)) {
                versions.load(in);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash/upload", exchange -> {
            Map<String, String> record = new LinkedHashMap<>();
            record.put("p", query(exchange).get("p"));
            record.put("body", body(exchange));
            crashes.add(record);
            reply(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/feedback", exchange -> {
            Map<String, String> form = form(body(exchange));
            if (form.get("content") == null || form.get("content").isEmpty()) {
                reply(exchange, 400, "{\"code\":1}");
                return;
            }
            feedback.add(form);
            reply(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/update/check", exchange -> {
            String pkg = query(exchange).get("pkg");
            String code = versions.getProperty(pkg + ".version_code");
            if (code == null) {
                reply(exchange, 404, "{\"code\":1}");
                return;
            }
            reply(exchange, 200, "{\"version_code\":" + Integer.parseInt(code.trim()) + ",\"version_name\":\""
                    + versions.getProperty(pkg + ".version_name", code).trim() + "\"}");
        });
    }

    public static final File DATA = new File("stubs/stubserver/update.properties");

    /**
     * Starts a server on the update data and points the app's service hosts (c1/c2.api.service.example,
     * named in LauncherInitializer) at it: this JVM's proxy setting sends their requests here, as a hosts
     * entry would; every other host connects as before.
     */
    public static ServiceServer startForApp(File updateData) throws IOException {
        final ServiceServer service = new ServiceServer(updateData).start();
        final ProxySelector fallback = ProxySelector.getDefault();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, service.server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && host.endsWith(".api.service.example")) {
                    return Collections.singletonList(proxy);
                }
                return fallback != null ? fallback.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return service;
    }

    public ServiceServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Map<String, String>> getCrashes() {
        return crashes;
    }

    public List<Map<String, String>> getFeedback() {
        return feedback;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        Exchanges.send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
