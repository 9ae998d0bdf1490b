package com.db.nascorp.demo.RestAPI;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server addresses. They are settings, explained in the README: BASE_URL is the server of the
 * school list (system property "api.schools"), SCHEME is put before the chosen school's saved
 * "BaseURL" (property "api.scheme", tests use "http://"), and BASE_URL_After_Login is the chosen
 * school's server, SCHEME + "BaseURL", set by LoginActivity.
 */
public class Api {
    public static String BASE_URL = System.getProperty("api.schools", "https://schools.example.com/");
    public static String SCHEME = System.getProperty("api.scheme", "https://");
    /**
     * Set by LoginActivity. getRetrofitInstanceForAfterLogin is only meaningful after that.
     */
    public static String BASE_URL_After_Login = "";

    /*To the school list's server*/
    public static Retrofit getRetrofitInstance() {
        return build(BASE_URL);
    }

    /*To the chosen school's server*/
    public static Retrofit getRetrofitInstanceForAfterLogin() {
        // A BaseURL such as host/app becomes host/app/, so gw/mob/... resolves under app. build()
        // adds no second slash.
        return build(BASE_URL_After_Login + "/");
    }

    private static Retrofit build(String url) {
        // A new Retrofit is built on each call. Nothing is cached.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on a phone (it only detects Dalvik).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
