// Stand-in for okhttputils' PostStringBuilder (com.zhy.http.okhttp.builder), which no registry
// serves: only the members this app calls. Builds an okhttp3 POST with a string body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {

    private static final MediaType DEFAULT_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private Object tag;
    private String content = "";
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder content(String content) {
        // A null content becomes an empty body here, whereas okhttputils rejects it with an
        // IllegalArgumentException.
        this.content = content == null ? "" : content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        MediaType type = mediaType == null ? DEFAULT_TYPE : mediaType;
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(type, content));
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder.build(), false);
    }
}
