/*
 * OkHttp interceptor that adds a fixed set of common parameters to each outgoing request. A GET,
 * or any request whose body is not form-encoded, gets them appended to the URL query. A
 * form-encoded POST whose body is a FormBody gets a rebuilt body holding the original fields plus
 * the common ones.
 */
package com.lorrodex.tools.system.http;

import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.TLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddParameterInterceptor implements Interceptor {
    protected String TAG = getClass().getSimpleName();
    private String token;


    @Override
    public Response intercept(Chain chain) throws IOException {
        token = Constant.getToken();

        //公共参数
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("token", "dddd");
        // entries is a live view of postMap, so fields put into the map later also show up when it
        // is iterated.
        Set<Map.Entry<String, String>> entries = postMap.entrySet();

        Request originRequest = chain.request();
        // Each call keeps its own request; one that neither branch changes is sent as it came.
        Request request = originRequest;
        // No body or no content type counts as not form-encoded.
        RequestBody body = originRequest.body();
        boolean form = body != null && body.contentType() != null && body.contentType().subtype().equalsIgnoreCase("x-www-form-urlencoded");
        if (originRequest.method().equalsIgnoreCase("GET") || !form) {
            HttpUrl.Builder builder = originRequest.url().
                    newBuilder();

            for (Map.Entry<String, String> entry : entries) {
                // Appends without replacing: GET /a?token=x becomes /a?token=x&token=dddd.
                builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl modifiedUrl = builder.build();

            request = originRequest.newBuilder()
                    .url(modifiedUrl)
                    .build();
        }
        // A form-encoded request with a method other than GET or POST matches neither branch and
        // is sent unchanged.
        if (originRequest.method().equalsIgnoreCase("POST") && form)

        {
            Request.Builder newRequest = originRequest.newBuilder();
            if (originRequest.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oidFormBody = (FormBody) originRequest.body();
                for (int i = 0; i < oidFormBody.size(); i++) {
                    String encodeName = oidFormBody.encodedName(i);
                    String encodedValue = oidFormBody.encodedValue(i);
                    // An original field named token overwrites the common value, so the request's
                    // own value wins; HashMap iteration means the field order of the new body is
                    // not kept.
                    postMap.put(encodeName, encodedValue);
                }
                for (Map.Entry<String, String> entry : entries) {
                    String value = entry.getValue();
                    String key = entry.getKey();
                    TLog.d(TAG, "AddParameterInterceptor key : " + key + " value : " + value);
                    //添加公共参数和参数
                    newFormBody.addEncoded(key, value);
                }
                // delete() sets the method to DELETE with the old body; the next line sets the
                // original method and the new body back, so these two calls must stay in this
                // order.
                newRequest.delete(oidFormBody);
                newRequest.method(originRequest.method(), newFormBody.build());
            }
            // A form POST whose body is not a FormBody passes through unchanged.
            request = newRequest.build();
        }

        return chain.proceed(request);
    }
}
