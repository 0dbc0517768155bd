// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

import java.util.Map;

/** An HTTP request: what to send, where its response goes, and how often to try again. */
public abstract class Request {
    private final HttpMethod method;
    private final String url;
    private final Response response;
    private final Map<String, String> headers;
    private final YesLog yesLog;
    private final short retryTimes;

    protected Request(HttpMethod method, String url, Response response, Map<String, String> headers,
                      YesLog yesLog, short retryTimes) {
        this.method = method;
        this.url = url;
        this.response = response;
        this.headers = headers;
        this.yesLog = yesLog;
        this.retryTimes = retryTimes;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public YesLog getYesLog() {
        return yesLog;
    }

    public short getRetryTimes() {
        return retryTimes;
    }

    public interface YesLog {
        void w(String text);

        void e(String text);

        void d(String text);

        void i(String text);

        void v(String text);
    }
}
