package in.talvivio.bolt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A returning user (session, hierarchy and vehicles stored) opening screens from the tools tab
 * and from those screens, as the app starts them; every screen opened is closed after the test.
 * Times are shown in UTC so the texts do not depend on the machine's zone.
 */
public abstract class ToolScreenTest extends ServerTest {

    protected Application app;
    protected SessionManager session;
    private TimeZone zone;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void returningUser() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> session.getDeviceIdArrayList().size() == 3 && RealmManager.getInstance().getAllData().size() == 3);
        server.clearRequests();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        TimeZone.setDefault(zone);
    }

    /** Taps the tools tab item with this label and opens the screen it starts. */
    protected <T extends Activity> T openTool(int label, Class<T> screen) {
        BoltMainActivity main = openMain(false, "bolt_tools");
        RecyclerView tools = main.findViewById(R.id.list_boltTools);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            View row = row(tools, i);
            if (((TextView) row.findViewById(R.id.text_toolsLabel)).getText().toString().equals(app.getString(label))) {
                row.findViewById(R.id.layout_toolsItem).performClick();
            }
        }
        return started(main, screen);
    }

    /** Opens the screen that this one started last, which must be of the given class. */
    protected <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps a view and lets the main looper run, as ButterKnife takes one click per looper pass. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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

    protected static String text(Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }
}
