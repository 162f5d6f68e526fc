/*
 * Wraps every outgoing OkHttp request: it copies the request with the Authorization header set to
 * the token given at construction, then passes the copy on down the chain.
 */
package in.talvivio.bolt.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the Authorization header, e.g. a Credentials.basic(user, password) value, to every request.
 */
public class AuthenticationInterceptor implements Interceptor {

    private String authToken;

    public AuthenticationInterceptor(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // header() replaces any Authorization value already on the request rather than adding a
        // second one.
        Request request = original.newBuilder()
                .header("Authorization", authToken)
                .build();
        return chain.proceed(request);
    }
}
