// Stand-in for the app's tracking server, its live socket and its media server (see the class comment).
package in.talvivio.bolt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the app's tracking server (its REST API), its live socket and its media server:
 * an OkHttp MockWebServer on 127.0.0.1 that answers every request from a data folder (one file
 * per method and path, see data/README.md), records every request it gets, and upgrades a request
 * whose path ends with "socket" to a WebSocket that plays the folder's socket messages.
 * The only answer written here is the login (POST session, checked against users.json).
 */
public class StubServer {

    /**
     * Path prefixes of the app's base URLs; a file is looked up with and then without them.
     */
    private static final String[] KNOWN_PREFIXES = {"api/v1/index.php/", "api/"};

    private final File data;
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final List<WebSocket> sockets = new ArrayList<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    private StubServer(File dataFolder) {
        this.data = dataFolder;
    }

    /**
     * Starts a server on 127.0.0.1 with a free port, answering from dataFolder.
     */
    public static StubServer start(File dataFolder) throws IOException {
        final StubServer stubServer = new StubServer(dataFolder);
        stubServer.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                synchronized (stubServer.requests) {
                    stubServer.requests.add(request);
                }
                stubServer.held.await(10, TimeUnit.SECONDS);
                return stubServer.answer(request);
            }
        });
        stubServer.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return stubServer;
    }

    /**
     * "http://127.0.0.1:PORT", without a trailing slash.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        release();
        dropSockets();
        server.shutdown();
    }

    /**
     * Every request received so far, oldest first. Read a body with getBody().clone().readUtf8()
     * so it stays readable.
     */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Holds the answers to the requests that come from now on, as a slow network does, until
     * release(); each request is recorded when it comes.
     */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /**
     * Sends one text frame to every open socket.
     */
    public void sendSocketMessage(String json) {
        for (WebSocket webSocket : openSockets()) {
            webSocket.send(json);
        }
    }

    /**
     * Closes every open socket from the server side (code 1001, going away).
     */
    public void dropSockets() {
        for (WebSocket webSocket : openSockets()) {
            webSocket.close(1001, "dropped");
        }
        synchronized (sockets) {
            sockets.clear();
        }
    }

    private List<WebSocket> openSockets() {
        synchronized (sockets) {
            return new ArrayList<>(sockets);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        List<String> segments = new ArrayList<>(request.getRequestUrl().pathSegments());
        // A trailing slash leaves an empty last segment.
        segments.remove("");
        String path = String.join("/", segments);
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        String method = request.getMethod();

        if (last.equals("socket")) {
            return new MockResponse().withWebSocketUpgrade(socketListener);
        }
        if (last.equals("session") && method.equals("POST")) {
            return login(request);
        }

        List<String> variants = new ArrayList<>();
        variants.add(path);
        for (String prefix : KNOWN_PREFIXES) {
            if (path.startsWith(prefix)) {
                variants.add(path.substring(prefix.length()));
            }
        }
        File methodFolder = new File(data, method);
        for (String variant : variants) {
            String[] parts = variant.split("/");
            // Longest prefix first: "reports/events/1,2,3" tries reports/events/1,2,3, then
            // reports/events, then reports.
            for (int n = parts.length; n > 0; n--) {
                String base = String.join("/", Arrays.asList(parts).subList(0, n));
                MockResponse response = fromFiles(new File(methodFolder, base));
                if (response != null) {
                    return response;
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /**
     * The answer stored for base: body from base.json, base itself or base/index.html, status
     * from base.status (200 when absent); null when none of them exists.
     */
    private MockResponse fromFiles(File base) {
        File body = null;
        File[] candidates = {new File(base.getPath() + ".json"), base, new File(base, "index.html")};
        for (File candidate : candidates) {
            if (candidate.isFile()) {
                body = candidate;
                break;
            }
        }
        File status = new File(base.getPath() + ".status");
        if (body == null && !status.isFile()) {
            return null;
        }
        MockResponse response = new MockResponse();
        if (status.isFile()) {
            response.setResponseCode(Integer.parseInt(read(status).trim()));
        }
        if (body != null) {
            response.setHeader("Content-Type", contentType(body.getName()));
            response.setBody(new Buffer().write(bytes(body)));
        }
        return response;
    }

    /**
     * POST session: form fields email and password against data/users.json; 200 with the user
     * (without its password) and a session cookie, else 401.
     */
    private MockResponse login(RecordedRequest request) {
        HashMap<String, String> form = new HashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(decode(keyValue[0]), decode(keyValue[1]));
            }
        }
        JsonArray users = new JsonParser().parse(read(new File(data, "users.json"))).getAsJsonArray();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equals(form.get("email"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                JsonObject answer = user.deepCopy();
                answer.remove("password");
                return new MockResponse()
                        .setHeader("Content-Type", "application/json")
                        .setHeader("Set-Cookie", "JSESSIONID=stub-session-" + user.get("id").getAsString() + "; Path=/")
                        .setBody(answer.toString());
            }
        }
        return new MockResponse().setResponseCode(401);
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (sockets) {
                sockets.add(webSocket);
            }
            File[] messages = new File(data, "socket").listFiles((folder, name) -> name.endsWith(".json"));
            if (messages != null) {
                Arrays.sort(messages);
                for (File message : messages) {
                    webSocket.send(read(message));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            forget(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            forget(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
        }
    };

    private void forget(WebSocket webSocket) {
        synchronized (sockets) {
            sockets.remove(webSocket);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(File file) {
        return new String(bytes(file), StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
