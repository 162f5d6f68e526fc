package in.talvivio.bolt;

import android.content.Intent;
import android.os.Looper;

import in.talvivio.bolt.activity.BoltMainActivity;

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

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the stand-in server, started on a copy of stubs/server/data that the test
 * may change, with the app's bolt.server setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected StubServer server;
    protected File data;
    private final List<ActivityController<BoltMainActivity>> mainScreens = new ArrayList<>();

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
        // screens opened here are closed, so none of them reacts to the next test's events
        for (ActivityController<BoltMainActivity> mainScreen : mainScreens) {
            mainScreen.pause().stop().destroy();
        }
        // the socket is one per process: close it so the next test starts without one
        SocketConnection.getInstance().disconnectSocket();
        server.shutdown();
        System.clearProperty("bolt.server");
    }

    /** Opens the main screen as the login screen does; it is closed after the test. */
    protected BoltMainActivity openMain(boolean firstTime, String fragmentFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoltMainActivity.class).putExtra("FIRST_TIME", firstTime);
        if (fragmentFlag != null) {
            intent.putExtra("fragmentFlag", fragmentFlag);
        }
        ActivityController<BoltMainActivity> mainScreen = Robolectric.buildActivity(BoltMainActivity.class, intent).setup();
        mainScreens.add(mainScreen);
        return mainScreen.get();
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
