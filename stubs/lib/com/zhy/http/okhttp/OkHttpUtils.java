// Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
// members this app calls, handing on to okhttp3. The requests run through RequestCall.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {

    private OkHttpUtils() {
    }

    /** A POST whose body is one string (JSON here) of a given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A form POST, multipart when files are added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
