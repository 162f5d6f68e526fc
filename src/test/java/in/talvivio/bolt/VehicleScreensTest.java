package in.talvivio.bolt;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import in.talvivio.bolt.helper.SearchableSpinner;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the profile, vehicle list, vehicle info and add-vehicle tests: a returning user whose
 * vehicles and their extra fields are stored, and the screens each test opens, closed after it.
 */
public abstract class VehicleScreensTest extends ServerTest {

    protected SessionManager session;

    /** The session saved as the login does; vehicles, positions and extra fields fetched. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        session.saveName("Demo Fleet");
        session.saveEmail("demo@bolt.example");
        beforeSync();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3
                && RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("3") != null);
        server.clearRequests();
    }

    /** Lets a test change the server's data before the sync. */
    protected void beforeSync() throws Exception {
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
}
