/*
 * Apache HttpClient gzip helpers: one asks the server for gzip, the other opens a response body
 * and unwraps it when gzip is declared.
 */
package app.launcher;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lombok.Lombok;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;

public class HttpUtils {

  public static InputStream getContentStream(HttpResponse response) {
    try {
      HttpEntity entity = response.getEntity();
      if (entity == null) {
        return null;
      } else {
        Header header = entity.getContentEncoding();
        String encoding = "";
        if (null != header) {
          encoding = header.getValue();
        }

        // A missing Content-Encoding header counts as no encoding, and the match ignores case;
        // other encodings come back raw.
        if ("gzip".equalsIgnoreCase(encoding)) {
          return new GZIPInputStream(entity.getContent());
        } else {
          return entity.getContent();
        }
      }
    } catch (Throwable t) {
      // Checked exceptions from reading the content or the gzip header escape undeclared.
      throw Lombok.sneakyThrow(t);
    }
  }

  public static void acceptGzip(HttpMessage httpMessage) {
    httpMessage.setHeader("Accept-Encoding", "gzip");
  }

}
