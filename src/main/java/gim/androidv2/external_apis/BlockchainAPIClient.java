/*
 * Builds the Retrofit service for the signature API, with calls returned as RxJava 3 Singles and
 * JSON parsed leniently by Gson. The base address comes from the pref_servicio_firma preference
 * when it is set, otherwise from API_BASE_URL. If API_ACCESS_TOKEN is set when getApiService is
 * called, the OkHttp client gets a header-logging interceptor and an interceptor that adds the
 * bearer token; otherwise Retrofit's default client is used. Each call builds a new client, so
 * only a service built after the token is stored carries it.
 */
package gim.androidv2.external_apis;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import io.reactivex.rxjava3.core.Single;

import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BlockchainAPIClient extends Application {

    public static String API_BASE_URL = "https://signature-service.example/api/";
    /**
     * Shared mutable state: the login flow in BlockchainAPIInteractionFunctions stores the server
     * token here. getApiService reads it to choose between the plain and the authenticated client.
     */
    public static String API_ACCESS_TOKEN = "";

    //KEYS
    private static final String AUTHORIZATION_KEY = "Authorization";
    private static final String AUTHORIZATION_VALUE = "Bearer";
    private static final String CONTENT_TYPE_KEY = "Content-Type";
    private static final String CONTENT_TYPE_VALUE = "application/json";

    /** El ajuste pref_servicio_firma (p. ej. http://127.0.0.1:8090/api/) sustituye a la dirección por defecto. */
    static String urlServicio() {
        String url = ValoresGenerales.sharedPrefs == null ? "" : ValoresGenerales.sharedPrefs.getString("pref_servicio_firma", "").trim();
        return url.isEmpty() ? API_BASE_URL : (url.endsWith("/") ? url : url + "/");
    }

    public static BlockchainAPIInterface getApiService() {
        try {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit.Builder builder = new Retrofit.Builder().
                    baseUrl(urlServicio()).
                    addConverterFactory(GsonConverterFactory.create(gson)).
                    addCallAdapterFactory(RxJava3CallAdapterFactory.create());

            Retrofit retrofit;
            if (API_ACCESS_TOKEN == null || API_ACCESS_TOKEN.isEmpty()) {
                retrofit = builder.build();
            } else {
                // Authenticated client: adds the bearer token to every request
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // Application interceptors run in the order they are added. Logging therefore sees
                // each request before the header interceptor below changes it, and the redaction
                // masks any Authorization header it does log.
                loggingInterceptor.level(HttpLoggingInterceptor.Level.HEADERS);
                loggingInterceptor.redactHeader(AUTHORIZATION_KEY);
                okHttpClient.addInterceptor(loggingInterceptor)
                        .addInterceptor(chain -> {
                            Request request = chain.request();
                            Request.Builder requestBuilder = request.newBuilder()
                                    .addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE +
                                            " " + API_ACCESS_TOKEN)
                                    .addHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
                            request = requestBuilder.build();
                            return chain.proceed(request);
                        });
                OkHttpClient client = okHttpClient.build();
                retrofit = builder.client(client).build();
            }

            return retrofit.create(BlockchainAPIInterface.class);
        } catch (Exception ex) {
            // On any build failure (e.g. an address without a scheme) the error is logged and every
            // request of the service returned fails with it, so it reaches the caller's error consumer.
            FunctionsUtil.generateExceptionLog(ex);
            // Every method of the interface returns a Single, so a single handler that returns
            // Single.error fits all of them.
            return (BlockchainAPIInterface) Proxy.newProxyInstance(BlockchainAPIInterface.class.getClassLoader(),
                    new Class<?>[]{BlockchainAPIInterface.class}, (proxy, method, args) -> Single.error(ex));
        }
    }
}
