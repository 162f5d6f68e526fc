package in.talvivio.bolt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.helper.SearchableSpinner;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile, vehicle list, vehicle info and add-vehicle tests: a returning user whose
 * vehicles and their extra fields are stored, and the screens each test opens, closed after it.
 */
public abstract class VehicleScreensTest extends ServerTest {

    protected static final String CAR = "KA01 AB 1234";
    protected static final String TRUCK = "KA05 TR 5678";
    protected static final String BIKE = "KA03 BK 9012";

    protected Application app;
    protected SessionManager session;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The session saved as the login does; vehicles, positions and extra fields fetched. */
    @Before
    public void returningUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveName("Demo Fleet");
        session.saveEmail("demo@bolt.example");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        beforeSync();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3
                && RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("3") != null);
        server.clearRequests();
    }

    /** Lets a test change the server's data before the sync. */
    protected void beforeSync() throws Exception {
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Opens the screen an activity started, as the system would; it is closed after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps a tools item of the main screen's tools tab by its label. */
    protected BoltMainActivity tapTool(int label) {
        BoltMainActivity main = openMain(false, "bolt_tools");
        RecyclerView tools = main.findViewById(R.id.list_boltTools);
        List<String> labels = rows(tools, R.id.text_toolsLabel);
        row(tools, labels.indexOf(main.getString(label))).findViewById(R.id.layout_toolsItem).performClick();
        return main;
    }

    /** Picks an item of a searchable spinner as the user does: tap, search, tap the item. */
    protected static void pick(SearchableSpinner spinner, String item) {
        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) layout.getChildAt(0)).setText(item);
        ListView list = (ListView) layout.getChildAt(1);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(item)) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, spinner.getSelectedItem());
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
