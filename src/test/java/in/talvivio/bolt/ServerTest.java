package in.talvivio.bolt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.SessionManager;

import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the stand-in server, started on a copy of stubs/server/data that the test
 * may change, with the app's bolt.server setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The sample data's vehicles. */
    protected static final String CAR = "KA01 AB 1234";
    protected static final String TRUCK = "KA05 TR 5678";
    protected static final String BIKE = "KA03 BK 9012";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;
    protected File data;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        data = tmp.newFolder("data");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.toPath().resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        server = StubServer.start(data);
        System.setProperty("bolt.server", server.url());
    }

    @After
    public void stopServer() throws IOException {
        // ButterKnife ignores clicks until a runnable of its last click has run on the main looper;
        // left queued, it would be dropped with the looper and later tests' clicks ignored
        shadowOf(Looper.getMainLooper()).idle();
        // screens opened here are closed, last first, so none of them reacts to the next test's events
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // the socket is one per process: close it so the next test starts without one
        SocketConnection.getInstance().disconnectSocket();
        server.shutdown();
        System.clearProperty("bolt.server");
    }

    /** Saves the session as a returning user's login did. */
    protected static SessionManager saveLogin() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        return session;
    }

    /** Opens the main screen as the login screen does; it is closed after the test. */
    protected BoltMainActivity openMain(boolean firstTime, String fragmentFlag) {
        Intent intent = new Intent(app, BoltMainActivity.class).putExtra("FIRST_TIME", firstTime);
        if (fragmentFlag != null) {
            intent.putExtra("fragmentFlag", fragmentFlag);
        }
        return open(BoltMainActivity.class, intent);
    }

    /** Starts a screen as the system does; it is closed after the test. */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Opens a screen as the system does; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** Opens the screen that this one started last, which must be of the given class; it is closed after the test. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Opens the main screen on the tools tab and taps the item with this label; returns the main screen. */
    protected BoltMainActivity tapToolsItem(int labelId) throws Exception {
        BoltMainActivity activity = openMain(false, "bolt_tools");
        idleUntil(() -> activity.findViewById(R.id.list_boltTools) != null);
        RecyclerView tools = activity.findViewById(R.id.list_boltTools);
        String label = activity.getString(labelId);
        RecyclerView.Adapter adapter = tools.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = row(tools, i);
            if (((TextView) row.findViewById(R.id.text_toolsLabel)).getText().toString().equals(label)) {
                row.findViewById(R.id.layout_toolsItem).performClick();
                return activity;
            }
        }
        throw new AssertionError("no tools item " + label);
    }

    /** Taps the tools tab item with this label and opens the screen it starts. */
    protected <T extends Activity> T openTool(int labelId, Class<T> screen) throws Exception {
        return openStarted(tapToolsItem(labelId), screen);
    }

    /** One row of a list, built and bound by its adapter as the list does. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of one view of every row of a list. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The views under root that show this text. */
    protected static ArrayList<View> find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** The text a view of this screen shows. */
    protected static String text(Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }

    /** A data file of the stand-in server as this test sees it. */
    protected String read(String file) throws IOException {
        return new String(Files.readAllBytes(data.toPath().resolve(file)), "UTF-8");
    }

    /** Writes a data file of the stand-in server, e.g. answer("GET/devices.status", "401"). */
    protected void answer(String file, String content) throws IOException {
        Path path = data.toPath().resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, content.getBytes("UTF-8"));
    }

    /** Runs the main looper, as the app's threads post to it, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Taps a view and lets the main looper run, as ButterKnife takes one click per looper pass. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON body of a recorded request, left readable. */
    protected static JsonObject body(RecordedRequest request) {
        return new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    /** The first recorded request with this method whose path ends with pathEnd, or null. */
    protected RecordedRequest request(String method, String pathEnd) {
        for (RecordedRequest request : server.requests()) {
            if (request.getMethod().equals(method) && request.getRequestUrl().encodedPath().endsWith(pathEnd)) {
                return request;
            }
        }
        return null;
    }
}
