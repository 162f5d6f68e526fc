package in.talvivio.bolt.networks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking server's live socket (api/socket), used by fleets under 100 devices. Each message
 * carries changed devices and/or positions; they are saved through RealmManager with update type
 * 2, which posts the changed ids. When the socket fails or the server closes it, SocketToTracker
 * with SHOW_DISCONNECTION_TEXT is posted so the map can say so. One socket at a time: connecting
 * again while it is open does nothing.
 */
public class SocketConnection {

    private static SocketConnection socketConnection;
    private WebSocket webSocket;

    private SocketConnection() {
    }

    public static synchronized SocketConnection getInstance() {
        if (socketConnection == null) socketConnection = new SocketConnection();
        return socketConnection;
    }

    public synchronized void connectSocket(SessionManager sessionManager) {
        if (webSocket != null) return;
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        // The session cookie as the server set it, without its attributes, and the credentials.
        Request request = new Request.Builder()
                .url(RetrofitGenerator.server("https://tracker.example/api/socket"))
                .header("Cookie", sessionManager.getLoginCookie().split(";")[0])
                .header("Authorization", Credentials.basic(sessionManager.getUsername(), sessionManager.getPassword()))
                .build();
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    public synchronized void disconnectSocket() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /**
     * A socket that ended without disconnectSocket: forget it and tell the screens.
     */
    private synchronized void onSocketLost(WebSocket socket) {
        if (socket != webSocket) return;
        webSocket = null;
        EventBus.getDefault().post(new SocketToTracker(new ArrayList<Integer>(), SocketToTracker.SHOW_DISCONNECTION_TEXT));
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                Gson gson = new Gson();
                if (message.has("devices")) {
                    List<DevicesResponse> devices = gson.fromJson(message.getJSONArray("devices").toString(), new TypeToken<List<DevicesResponse>>() {
                    }.getType());
                    RealmManager.getInstance().saveDevices(devices, SocketToTracker.UPDATE_SELECTED);
                }
                if (message.has("positions")) {
                    List<PositionResponse> positions = gson.fromJson(message.getJSONArray("positions").toString(), new TypeToken<List<PositionResponse>>() {
                    }.getType());
                    RealmManager.getInstance().savePositions(positions, SocketToTracker.UPDATE_SELECTED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            onSocketLost(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            onSocketLost(socket);
        }
    }
}
