/*
 * Sends HTTP GET and POST requests with the Apache client. Each post overload wraps its content in
 * an entity whose content type comes from buildContentType, and every request goes through
 * submitRequest, which applies header name/value pairs and executes it on a new DefaultHttpClient.
 * The response is returned to the caller unread.
 */
package com.zendetor.framework.android.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Uris {

    public static HttpResponse get(URI uri, String... headers) throws IOException {
        return submitRequest(new HttpGet(uri), headers);
    }

    public static HttpResponse post(URI uri, byte[] content, String mime, String charset,
            String... headers) throws IOException {
        ByteArrayEntity entity = new ByteArrayEntity(content);
        entity.setContentType(buildContentType(mime, charset));
        return post(uri, entity, headers);
    }

    public static HttpResponse post(URI uri, File content, String mime, String charset,
            String... headers) throws IOException {
        return post(uri, new FileEntity(content, buildContentType(mime, charset)), headers);
    }

    public static HttpResponse post(URI uri, HttpEntity content, String... headers)
            throws IOException {

        HttpPost request = new HttpPost(uri);
        request.setEntity(content);

        return submitRequest(request, headers);
    }

    public static HttpResponse post(URI uri, InputStream content, long contentLength, String mime,
            String charset, String... headers) throws IOException {
        InputStreamEntity entity = new InputStreamEntity(content, contentLength);
        entity.setContentType(buildContentType(mime, charset));
        return post(uri, entity, headers);
    }

    public static HttpResponse post(URI uri, String content, String mime, String charset,
            String... headers) throws IOException {
        // The charset is used both to encode the string and in the Content-Type that
        // setContentType then puts on the entity.
        StringEntity entity = new StringEntity(content, charset);
        entity.setContentType(buildContentType(mime, charset));
        return post(uri, entity, headers);
    }


    private static String buildContentType(String mime, String charset) {
        // A null mime yields null with charset ignored; text/plain with UTF-8 yields
        // text/plain;charset=UTF-8.
        if (mime == null) return null;
        StringBuilder contentType = new StringBuilder();
        contentType.append(mime);
        if (charset != null) contentType.append(";charset=").append(charset);
        return contentType.toString();
    }

    private static HttpResponse submitRequest(HttpUriRequest request, String... headers)
            throws IOException {
        if (headers != null) {
            // Headers alternate name and value, so an odd count is rejected before any connection;
            // setHeader replaces earlier values, so a repeated name keeps its last value.
            if (headers.length % 2 != 0) throw new IllegalArgumentException("Insufficient parameters");
            for (int i = 0; i < headers.length - 1; i += 2)
                request.setHeader(headers[i], headers[i + 1]);
        }
        // A new client per call means no connection or cookie state is shared between requests.
        HttpClient client = new DefaultHttpClient();
        return client.execute(request);
    }

}
