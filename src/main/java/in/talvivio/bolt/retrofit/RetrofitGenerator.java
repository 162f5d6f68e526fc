package in.talvivio.bolt.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the app's servers.
 */
public class RetrofitGenerator {

    // the tracking server's API: sessions, devices, geofences, permissions, commands, reports
    private static final String TRACKER_BASE_URL = "https://tracker.example/api/v1/index.php/";
    // the app server's API: login, owlMode
    private static final String TRACK_BASE_URL = "https://app.fleet.example/api/v1/index.php/";

    /**
     * The one place the server setting is read. When the system property bolt.server is set
     * (e.g. "http://127.0.0.1:8080"), the scheme, host and port of url are replaced by it and the
     * path is kept; unset, url is returned unchanged.
     */
    public static String server(String url) {
        String server = System.getProperty("bolt.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd == -1) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return pathStart == -1 ? server + "/" : server + url.substring(pathStart);
    }

    public static <S> S createWithAuthentication(Class<S> serviceClass, String username, String password) {
        return create(serviceClass, TRACKER_BASE_URL, Credentials.basic(username, password));
    }

    public static <S> S createWithAuthenticationForTrack(Class<S> serviceClass, String username, String password) {
        return create(serviceClass, TRACK_BASE_URL, Credentials.basic(username, password));
    }

    public static <S> S createWithoutAuthentication(Class<S> serviceClass) {
        return create(serviceClass, TRACKER_BASE_URL, null);
    }

    private static <S> S create(Class<S> serviceClass, String baseUrl, String authToken) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        if (authToken != null) {
            httpClient.addInterceptor(new AuthenticationInterceptor(authToken));
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        return retrofit.create(serviceClass);
    }
}
