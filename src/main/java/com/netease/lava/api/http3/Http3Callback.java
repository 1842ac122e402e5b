/*
 * Declares one callback that returns an HTTP/3 response's status code, header text and body.
 */
package com.netease.lava.api.http3;

public interface Http3Callback {
    void callback(int statusCode, String responseHeaders, String responseBody);
}
