// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only holds the HttpMethod names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
