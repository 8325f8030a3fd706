package com.telriza.actresshotpictures.network;

import com.google.gson.Gson;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private static final String API_BASE_URL = "https://beta.service.example";
    /** The setting that points the app at another server, such as the stand-in on this machine. */
    public static final String BASE_URL_SETTING = "actresshotpictures.api.base_url";

    /**
     * Built once on the first getClient call and reused afterwards, so changes to the builder
     * below only apply in a fresh process.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.interceptors().add(interceptor);

            OkHttpClient client = httpClient.build();

            Gson gson = new Gson();

            // The relative paths in CreateService are resolved against the base URL. The call
            // adapter and converter apply to every service created from this instance.
            retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(System.getProperty(BASE_URL_SETTING, API_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }

        return retrofit;
    }
}
