package com.telriza.actresshotpictures.network;

import com.google.gson.Gson;

import ha.b_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private static final String API_BASE_URL = "https://beta.service.example";

    /**
     * Built once on the first getClient call and reused afterwards, so changes to the builder
     * below only apply in a fresh process.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            b_2 interceptor = new b_2();
            interceptor.b = 4;

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.interceptors().add(interceptor);

            OkHttpClient client = httpClient.build();

            Gson gson = new Gson();

            // The relative paths in CreateService are resolved against API_BASE_URL. The call
            // adapter and converter apply to every service created from this instance.
            retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }

        return retrofit;
    }
}
