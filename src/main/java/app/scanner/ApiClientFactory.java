/*
 * Builds a Retrofit-backed ScannerApi on an OkHttp client with a cap on concurrent requests,
 * per-phase timeouts, the platform hostname check and a retry interceptor, plus optional
 * User-Agent and Authorization headers. Requests pass through the application interceptors in the
 * order they are added, then the network interceptor, then out to the server. Each call creates
 * its own dispatcher and client, so returned APIs share no connection state. createApi fills in
 * defaults and an empty user agent, so clients built through it carry no User-Agent interceptor.
 */
package app.scanner;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;

import interceptor.RetryInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the scanner API.
 * - token and secretKey, when both given, are sent as "secretKey:token" in the Authorization header
 * - baseUrlString: the url for the API server
 */
public final class ApiClientFactory {

    public static ScannerApi buildApi(
            String baseUrlString,
            String token,
            String secretKey,
            int apiConnectTimeoutSec,
            int apiReadTimeoutSec,
            int apiWriteTimeoutSec,
            String userAgent
    ) {
        Dispatcher dispatcher = new Dispatcher();
        // Limits this client's dispatcher to five asynchronous calls running at once; any beyond
        // that wait in its queue until one finishes.
        dispatcher.setMaxRequests(5);

        RetryInterceptor retryInterceptor = new RetryInterceptor();
        retryInterceptor.maxRetries = 1;

        OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .dispatcher(dispatcher)
                        .connectTimeout(apiConnectTimeoutSec, TimeUnit.SECONDS)
                        .readTimeout(apiReadTimeoutSec, TimeUnit.SECONDS)
                        .writeTimeout(apiWriteTimeoutSec, TimeUnit.SECONDS)
                        .hostnameVerifier(PlatformHostnameVerifier.INSTANCE)
                        .addInterceptor(retryInterceptor);

        // userAgent must not be null, since equals is called on it; an empty string skips the
        // header, and as a network interceptor it runs after OkHttp has added its own default
        // User-Agent, which header() then overwrites.
        if (!userAgent.equals("")) {
            UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);
            builder.addNetworkInterceptor(userAgentInterceptor);
        }

        // Both values are needed; if either is null no Authorization header is sent, and with
        // secretKey "k" and token "t" the header value is "k:t".
        if (token != null && secretKey != null) {
            Interceptor authInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // addHeader appends, so an Authorization header already on the request would
                    // be kept alongside this one.
                    Request newRequest = chain.request()
                            .newBuilder()
                            .addHeader("Authorization", secretKey + ":" + token)
                            .build();

                    return chain.proceed(newRequest);
                }
            };
            builder.addInterceptor(authInterceptor);
        }

        OkHttpClient okHttpClient = builder.build();

        // The system property scanner.baseUrl, when set, replaces the base URL of every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("scanner.baseUrl", baseUrlString))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        // Retrofit generates the ScannerApi implementation at runtime from the interface's
        // annotations.
        return retrofit.create(ScannerApi.class);
    }

    /**
     * The literal base URL is used unless the scanner.baseUrl system property overrides it;
     * timeouts come from AppParameters.
     */
    public static ScannerApi createApi(String token, String secretKey) {
        return buildApi(
                "https://api.scanner.example/api/",
                token,
                secretKey,
                AppParameters.DEFAULT_CONNECTION_TIMEOUT,
                AppParameters.DEFAULT_READ_TIMEOUT,
                AppParameters.DEFAULT_WRITE_TIMEOUT,
                ""
        );
    }
}
