/*
 * The two HTTP methods a request may use: GET or POST.
 */
package com.dorrira.MyDroidLib.webview;

public enum HttpRequestMethodType {
    HTTP_GET, HTTP_POST
}
