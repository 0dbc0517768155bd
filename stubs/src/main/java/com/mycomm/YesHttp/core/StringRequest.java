// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

import java.util.Map;

public class StringRequest extends Request {
    public StringRequest(HttpMethod method, String url, Response response, Map<String, String> headers,
                         YesLog yesLog, short retryTimes) {
        super(method, url, response, headers, yesLog, retryTimes);
    }
}
