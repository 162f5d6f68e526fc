package in.talvivio.bolt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import in.talvivio.bolt.activity.BoltFullScreenImageActivity;
import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile (J37), opened from the tools tab: what it shows, editing the name, the user's
 * image, and the vehicle count leading to the vehicle list.
 */
public class ProfileTest extends VehicleScreensTest {

    // J37: the profile shows the user; a new name is sent and shown; the vehicle count opens the list
    @Test
    public void profileShowsTheUserAndSavesANewName() throws Exception {
        BoltProfileActivity profile = openTool(R.string.text_profile, BoltProfileActivity.class);
        assertEquals("Demo Fleet", text(profile, R.id.text_name));
        assertEquals("demo@bolt.example", text(profile, R.id.text_email));
        assertEquals("demo@bolt.example", text(profile, R.id.text_userName));
        assertEquals("3", text(profile, R.id.text_noOfVehicles));
        assertEquals("1.0", text(profile, R.id.text_appVersion));

        profile.findViewById(R.id.text_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Demo Fleet Ltd");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(profile, R.id.text_name).equals("Demo Fleet Ltd"));
        JsonObject sent = new JsonParser().parse(request("PUT", "/users/1").getBody().readUtf8()).getAsJsonObject();
        assertEquals("Demo Fleet Ltd", sent.get("name").getAsString());
        assertEquals(1, sent.size());
        assertEquals("Demo Fleet Ltd", session.getName());

        session.setIsFromFragment(true);
        profile.findViewById(R.id.layout_numberOfVehicles).performClick();
        openStarted(profile, BoltVehicleListActivity.class);
        assertFalse(session.isFromFragment());
    }

    // J37: View image opens the user's newest uploaded document on the whole screen
    @Test
    public void viewImageOpensTheNewestDocument() throws Exception {
        answer("GET/userDocs/1.json", "{\"status\":\"success\",\"data\":[\"old.jpg\",\"licence.jpg\"]}");
        BoltProfileActivity profile = openTool(R.string.text_profile, BoltProfileActivity.class);
        profile.findViewById(R.id.text_view_image).performClick();
        idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        openStarted(profile, BoltFullScreenImageActivity.class);
        assertEquals("userDocs/1/licence.jpg", session.getSelectedImageString());
    }
}
