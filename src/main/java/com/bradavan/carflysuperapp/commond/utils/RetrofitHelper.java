/*
 * Builds and caches the Retrofit service interfaces the app calls over HTTP: user, scene and
 * device services against AppConfig.baseUrl, and a second device service against
 * AppConfig.deviceUrl. Every getter first calls initClient, which builds one shared OkHttpClient
 * with a 50 MB disk cache and three interceptors. The cloud services use that client, while the
 * local device service gets its own client that reuses only the cache. The cache interceptor
 * switches to cache-only reads when offline and repeats failed calls. The logging interceptor logs
 * each response body and starts a logout when the server reports errcode 400006.
 */
package com.bradavan.carflysuperapp.commond.utils;

import android.util.Log;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.device.api.DeviceApi;
import com.bradavan.carflysuperapp.group.api.SceneApi;
import com.bradavan.carflysuperapp.user.api.UserApi;
import com.bradavan.lib.base.utils.NetworkUtils;
import com.bradavan.lib.base.utils.ToastUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class RetrofitHelper {
    /**
     * Each field starts null and is filled on the first call of its getter, then returned on every
     * later call; okHttpClient is assigned only in initClient.
     */
    private static OkHttpClient okHttpClient = null;
    private static UserApi userApi;
    private static SceneApi groupApi;
    private static DeviceApi deviceApi;
    private static DeviceApi localDeviceApi;


    //云端，获取group的API
    public static SceneApi getGroupApi() {
        // The shared client must exist before Retrofit is built with it; after its first run
        // initClient returns at once.
        initClient();
        // AppConfig.baseUrl is read only here, on the first call, so a later change to it does not
        // reach the cached groupApi.
        if (groupApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            groupApi = retrofit.create(SceneApi.class);
        }

        return groupApi;
    }


    //设备的API
    public static DeviceApi getLocalDeviceApi() {
        // initClient runs here: this client shares only its disk cache.
        initClient();
        // The early return means AppConfig.deviceUrl is read only on the first call that gets past
        // this check.
        if (localDeviceApi != null) {
            return localDeviceApi;
        }
        // The first call builds the client and Retrofit, kept for later calls. This client has no
        // cacheInterceptor or loggingInterceptor, so requests go out once, with no offline cache
        // forcing and no token check.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        StethoInterceptor stethoInterceptor = new StethoInterceptor();
        builder.addInterceptor(stethoInterceptor);

        // The shared client's cache, as one directory takes one Cache.
        builder.cache(RetrofitHelper.okHttpClient.cache());
        //设置超时和重新连接
        builder.connectTimeout(10, TimeUnit.SECONDS); //设置连接超时时间
        builder.readTimeout(20, TimeUnit.SECONDS);    //设置读取超时时间
        builder.writeTimeout(20, TimeUnit.SECONDS);   //设置写的超时时间
        builder.retryOnConnectionFailure(true); //错误重连

        // This local variable shadows the static field, which is why the cache line above names
        // RetrofitHelper.okHttpClient explicitly.
        OkHttpClient okHttpClient = builder.build();
        // The base URL is the device's set-up address, AppConfig.deviceUrl, not AppConfig.baseUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(AppConfig.deviceUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        localDeviceApi = retrofit.create(DeviceApi.class);
        return localDeviceApi;

    }

    //云端，获取设备的API
    public static DeviceApi getDeviceApi() {
        initClient();
        // Same lazy build as getGroupApi; this service shares the cloud client and base URL,
        // unlike localDeviceApi.
        if (deviceApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            deviceApi = retrofit.create(DeviceApi.class);
        }

        return deviceApi;
    }

    //云端，获取user信息的API
    public static UserApi getUserApi() {

        initClient();
        // Built once with the shared client; AppConfig.baseUrl is read only on this first call.
        if (userApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            userApi = retrofit.create(UserApi.class);
        }

        return userApi;
    }


    /**
     * Interceptors run in the order added: cacheInterceptor, then loggingInterceptor, then Stetho.
     * So every repeat made by cacheInterceptor passes through the logging and errcode check again.
     */
    private static void initClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // cacheInterceptor and loggingInterceptor are static fields declared further down, but
            // they are initialised when the class loads, before any getter can run, so they are
            // non-null here.
            builder.addInterceptor(cacheInterceptor);
            builder.addInterceptor(loggingInterceptor);

            StethoInterceptor stethoInterceptor = new StethoInterceptor();
            builder.addInterceptor(stethoInterceptor);

            File cacheFile = new File(AppConfig.netCacheDir);
            // 1024 * 1024 * 50 = 52,428,800 bytes; the local client uses this cache too.
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 50); //50Mb 缓存的大小
            builder.cache(cache);
            //设置超时和重新连接
            builder.connectTimeout(10, TimeUnit.SECONDS); //设置连接超时时间
            builder.readTimeout(20, TimeUnit.SECONDS);    //设置读取超时时间
            builder.writeTimeout(20, TimeUnit.SECONDS);   //设置写的超时时间
            builder.retryOnConnectionFailure(true); //错误重连
            okHttpClient = builder.build();
        }
    }


    /**
     * Offline, the request is rewritten to FORCE_CACHE, so OkHttp answers from the disk cache
     * only. When nothing usable is cached, OkHttp returns a 504 response, which is unsuccessful
     * and so goes through the repeat loop below.
     */
    private static Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtils.isNetworkConnected()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);

            // Retries non-2xx responses up to 3 more times, so there are at most 4 calls in total.
            // Each failed response is closed before the next call; the last one is returned even
            // if it still failed.
            int i = 0;
            while (!response.isSuccessful() && i < 3) {
                i++;
                response.close();
                response = chain.proceed(request);
            }

            return response;
        }
    };

    /**
     * Logs each request and the full response body, then parses the body to look for errcode
     * 400006; the response itself is passed on unchanged.
     */
    private static Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request != null) {
                Log.d("RetrofitHelper",
                        String.format("Sending request %s on %s%n%s",
                                request.url(), chain.connection(), request.headers()));
            } else {
                return null;
            }

            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // UTF-8 is the fallback; a charset named in the response's Content-Type header takes
            // its place.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            // Reading a clone leaves the buffered bytes in place, so Retrofit's Moshi converter
            // can still read the body from this same response.
            String bodyString = buffer.clone().readString(charset);
            Log.d("RetrofitHelper", "intercept: body:" + bodyString);
            try {
                Gson gson = new Gson();
                // A body that is not JSON, or an empty one that yields null, throws inside this
                // try and is only printed; the response is still returned.
                BaseResult baseResult = gson.fromJson(bodyString, BaseResult.class);
                Log.d("RetrofitHelper", "intercept: ----" + baseResult.getErrcode());
                // The interceptor runs on whatever thread executes the call, so the toast and App
                // logout are posted to the main thread through a one-item Observable; the emitted
                // "111" is not used.
                if (baseResult.getErrcode() == 400006) {
                    Observable.just("111")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                        ToastUtils.show(R.string.invaild_token);
                                        App.getInstance().logout();
                                    },
                                    t -> System.out.println("t:" + t.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return response;
        }
    };
}
