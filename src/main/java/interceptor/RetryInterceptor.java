package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Re-sends a call that fails with an IOException, up to maxRetries more times. The last failure
 * is thrown to the caller.
 */
public final class RetryInterceptor implements Interceptor {
    public int maxRetries;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
            }
        }
    }
}
