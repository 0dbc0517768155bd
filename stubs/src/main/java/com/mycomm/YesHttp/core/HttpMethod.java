// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

public enum HttpMethod {
    GET
}
