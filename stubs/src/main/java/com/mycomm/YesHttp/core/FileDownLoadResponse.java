// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

import com.mycomm.itool.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the body into the given folder, under the given file name or, when that is null, under
 * the MD5 of the request's URL, then hands the file's simple name to responseMe.
 */
public abstract class FileDownLoadResponse implements Response {
    private final String dirPath;
    private final Request.YesLog yesLog;
    private final DownLoadUpLoadListener listener;
    private final String fileName;

    public FileDownLoadResponse(String dirPath, Request.YesLog yesLog, DownLoadUpLoadListener listener, String fileName) {
        this.dirPath = dirPath;
        this.yesLog = yesLog;
        this.listener = listener;
        this.fileName = fileName;
    }

    @Override
    public void handle(Request request, InputStream body, long contentLength) throws IOException {
        String name = fileName != null ? fileName : SystemUtil.getMD5(request.getUrl().getBytes());
        File target = new File(dirPath, name);
        long done = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null && contentLength > 0) {
                    listener.onProgressing((float) done / contentLength);
                }
            }
        }
        yesLog.d("downloaded " + done + " bytes to " + target);
        responseMe(name);
    }

    public abstract void responseMe(String newFileNameSimple);
}
