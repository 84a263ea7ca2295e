/*
 * Posts a body built by a BaseParamRequest and passes the text response back to it. The result
 * code follows the source's encryption flag, and parsing reports 1 when the source accepts the
 * response and -1 otherwise.
 */
package app.launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class ThemeRequest extends BaseHttpRequest {
    final BaseParamRequest dataSource;

    public ThemeRequest(String apiUrl, BaseParamRequest dataSource) {
        super(LauncherApp.getContext(), apiUrl);
        this.dataSource = dataSource;
    }

    @Override
    protected int getResultCode() {
        // 1 when the source asks for encryption, else 0.
        return dataSource.needsEncryption() ? 1 : 0;
    }

    @Override
    protected HttpEntity buildBody() {
        byte[] content = dataSource.buildBody();
        return new ByteArrayEntity(content);
    }

    @Override
    protected int parseResponse(InputStream input) {
        BufferedReader reader = null;
        try {
            // Reads with the platform default charset and joins lines without separators.
            reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // Exceptions and rejected responses both end at -1.
            if (dataSource.handleResponse(sb.toString())) {
                return 1;
            }
        } catch (Exception ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return -1;
    }

    /**
     * Failures are ignored.
     */
    @Override
    protected void onRequestFailed(BaseHttpRequest.RequestError error) {
        // no-op
    }
}
