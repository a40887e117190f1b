package com.braradex.braradex.webtv.network.mvvm;

import com.braradex.braradex.webtv.network.MakeWebRequests;
import com.braradex.braradex.webtv.util.CustomServer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client for the server in CustomServer.currentServer. Every request carries the
 * auth string and the device fields of MakeWebRequests.httpRequestParameters() in its query.
 */
public class RetrofitHelper {

    /**
     * @param timeoutSeconds connect and read timeout; 0 keeps the client's default
     */
    public ApiService apiService(int timeoutSeconds) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl.Builder url = chain.request().url().newBuilder();
            for (Map.Entry<String, String> param : MakeWebRequests.httpRequestParameters().entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            return chain.proceed(chain.request().newBuilder().url(url.build()).build());
        });
        if (timeoutSeconds > 0) {
            client.connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }
        return new Retrofit.Builder()
                .baseUrl(CustomServer.currentServer + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
