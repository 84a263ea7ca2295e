// The stand-in servers' shared HTTP plumbing: a request's query and form values, its body, a reply.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Exchanges {
    private Exchanges() {
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return form(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> form(String form) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    static byte[] bytes(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Paths beginning with "/" anywhere in the value become URLs of the server at base; the skipped keys are left out. */
    static Object absolute(Object value, String base, Collection<?> skipped) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return base + value;
        }
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!skipped.contains(entry.getKey())) {
                    copy.put(String.valueOf(entry.getKey()), absolute(entry.getValue(), base, skipped));
                }
            }
            return copy;
        }
        if (value instanceof List) {
            JSONArray copy = new JSONArray();
            for (Object item : (List<?>) value) {
                copy.add(absolute(item, base, skipped));
            }
            return copy;
        }
        return value;
    }
}
