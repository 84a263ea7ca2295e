package app.launcher;

import java.io.Serializable;

/**
 * What the feed logs about one request: the HTTP status and message, the request id and when the reply came.
 */
public class ApiRequestLog implements Serializable {
    private String httpMsg;
    private String httpCode;
    private String requestId;
    private long responseTime;

    public String getHttpMsg() {
        return httpMsg;
    }

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
