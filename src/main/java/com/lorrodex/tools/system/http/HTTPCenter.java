/*
 * Builds and hands out one Retrofit HTTPService per known host, created lazily in holder classes.
 * Each service's Retrofit uses a Gson converter, the RxJava2 call adapter and its own OkHttpClient
 * with a logging interceptor and one-minute timeouts. Host strings are matched by content, and any
 * other string yields null from the lookups. A single HTTPServiceWrapper instance is also exposed.
 */
package com.lorrodex.tools.system.http;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.lorrodex.tools.utils.TLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HTTPCenter {
    public static final String DZ_SERVICE = "https://server.example/";
    public static final String MGM_SERVICE = "https://server.example/";

    @StringDef({DZ_SERVICE, MGM_SERVICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HOST {

    }

    /**
     * The system property server.url, when set, replaces the host's address.
     */
    public static String baseUrl(@HOST String host) {
        // One property overrides both hosts, so when it is set both services point at the same
        // address.
        return System.getProperty("server.url", host);
    }

    /**
     * Mutates the shared builder it is given; the holders call it only once per host.
     */
    protected static Retrofit getRetrofit(Retrofit.Builder builder) {
        return builder.addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initOkHttpClient())
                .build();
    }

    /**
     * Returns null for an unknown host, which getRetrofit would then dereference.
     */
    protected static Retrofit.Builder getBuilder(@HOST String host) {
        if (TextUtils.equals(host, DZ_SERVICE)) {
            return BuilderHolder.builder;
        } else if (TextUtils.equals(host, MGM_SERVICE)) {
            return BuilderHolder.toyBuilder;
        }
        return null;
    }

    protected static Retrofit getRetrofitDm() {
        return getRetrofit(getBuilder(DZ_SERVICE));
    }

    protected static Retrofit getRetrofitToys() {
        return getRetrofit(getBuilder(MGM_SERVICE));
    }


    public static HTTPService getService(@HOST String host) {
        if (TextUtils.equals(host, DZ_SERVICE)) {
            return HTTPCenter.ServiceHolder.DZSERVICE;
        } else if (TextUtils.equals(host, MGM_SERVICE)) {
            return HTTPCenter.ServiceHolder.MGMSERVICE;
        }
        return null;
    }


    /**
     * Class initialisation is lazy and thread-safe, so both services are built together the first
     * time either is read.
     */
    private static class ServiceHolder {
        //创建单例
        static HTTPService DZSERVICE = getRetrofitDm().create(HTTPService.class);
        static HTTPService MGMSERVICE = getRetrofitToys().create(HTTPService.class);
    }

    /**
     * Base URLs are resolved once, when this class is first initialised; changing server.url
     * afterwards has no effect.
     */
    private static class BuilderHolder {
        private static Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl(DZ_SERVICE));
        private static Retrofit.Builder toyBuilder = new Retrofit.Builder().baseUrl(baseUrl(MGM_SERVICE));
    }

    /**
     * Lazily created single HTTPServiceWrapper shared by all callers of getWrapper.
     */
    private static class ServiceWrapperHoler {
        static HTTPServiceWrapper serviceWrapper = new HTTPServiceWrapper();
    }

    public static HTTPServiceWrapper getWrapper(){
        return ServiceWrapperHoler.serviceWrapper;
    }
    private static OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.interceptors().add(new LogInterceptor());
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        return builder.build();
    }

    private static class LogInterceptor implements Interceptor {
        private String TAG = getClass().getSimpleName();
        protected Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            TLog.v(TAG,"request:" + request.toString());
            long t1 = System.nanoTime();

            Response response = chain.proceed(chain.request());

            long t2 = System.nanoTime();
            // Nanoseconds divided by 1e6 give milliseconds: 12,345,678 ns prints as 12.3ms.
            TLog.v(TAG,String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            ResponseBody responseBody = response.body();
            MediaType contentType = responseBody.contentType();
            // bytes() reads and closes the body, which can be read only once, so a new body built
            // from the same bytes replaces it for later readers.
            byte[] bytes = responseBody.bytes();
            String s = new String(bytes, "UTF-8");
            TLog.i(TAG, "response body: " + s);
            responseBody = ResponseBody.create(null, bytes);
            return response.newBuilder().body(responseBody).build();
        }
    }
}
