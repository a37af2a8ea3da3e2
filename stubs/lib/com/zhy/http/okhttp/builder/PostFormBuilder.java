// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder), which no registry
// serves: only the members this app calls. Builds an okhttp3 form POST, multipart when files are
// added; RequestCall reports the upload progress of such a request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Form fields; null means none. */
    public PostFormBuilder params(Map<String, String> params) {
        // Each call adds to the fields already given, so a second call keeps earlier keys and
        // overwrites only repeated ones; in okhttputils, params replaces the whole map.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        // Headers merge across calls here too, where okhttputils replaces the map with each call.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FileInput f : files) {
                multipart.addFormDataPart(f.name, f.filename, RequestBody.create(guessType(f.filename), f.file));
            }
            body = multipart.build();
        }
        // A Content-Type given here is replaced by okhttp with the body's own (with its boundary).
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return new RequestCall(builder.build(), !files.isEmpty());
    }

    private static MediaType guessType(String filename) {
        String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
