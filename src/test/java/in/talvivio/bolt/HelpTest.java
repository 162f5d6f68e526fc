package in.talvivio.bolt;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltCallCreditsActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help (J35) from the tools tab, the login screen and the call-credits screen: Back returns to the
 * screen it came from.
 */
public class HelpTest extends ServerTest {

    /** Back on the help screen: it closes and names the screen it starts. */
    private static Intent back(BoltHelpActivity help) {
        help.findViewById(R.id.img_goBackHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
        return shadowOf(help).getNextStartedActivity();
    }

    // J35: from the tools tab: this build ("Bolt") has no contact rows, the call permission is
    // asked for, and Back returns to the tools tab
    @Test
    public void helpFromToolsAsksToCallAndGoesBackToTools() throws Exception {
        saveLogin();
        BoltHelpActivity help = openTool(R.string.xml_help, BoltHelpActivity.class);
        assertEquals(0, ((RecyclerView) help.findViewById(R.id.list_help)).getAdapter().getItemCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(help).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);

        Intent tabs = back(help);
        assertEquals(BoltMainActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("bolt_tools", tabs.getStringExtra("fragmentFlag"));
    }

    // J35: opened from the login screen's help link Back returns to the login screen; opened
    // from the call-credits support entry it returns to the settings
    @Test
    public void helpGoesBackToLoginOrSettings() {
        BoltLoginActivity login = open(BoltLoginActivity.class, new Intent(app, BoltLoginActivity.class));
        login.findViewById(R.id.txt_loginHelp).performClick();
        BoltHelpActivity help = openStarted(login, BoltHelpActivity.class);
        assertEquals(BoltLoginActivity.class.getName(), back(help).getComponent().getClassName());

        BoltCallCreditsActivity credits = open(BoltCallCreditsActivity.class, new Intent(app, BoltCallCreditsActivity.class));
        credits.findViewById(R.id.layout_callCreditsSupport).performClick();
        help = openStarted(credits, BoltHelpActivity.class);
        assertEquals(BoltAppSettingsActivity.class.getName(), back(help).getComponent().getClassName());
    }
}
