// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

import java.io.IOException;
import java.io.InputStream;

public interface Response {
    /** Takes the body of a successful (2xx) answer to the request. */
    void handle(Request request, InputStream body, long contentLength) throws IOException;

    interface DownLoadUpLoadListener {
        void onProgressing(float rate);
    }
}
