package in.talvivio.bolt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltCallCreditsActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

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
        SessionManager session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        BoltMainActivity main = openMain(false, "bolt_tools");
        RecyclerView tools = main.findViewById(R.id.list_boltTools);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = tools.getAdapter().createViewHolder(tools, tools.getAdapter().getItemViewType(i));
            tools.getAdapter().bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(R.id.text_toolsLabel)).getText().toString().equals(app.getString(R.string.xml_help))) {
                holder.itemView.findViewById(R.id.layout_toolsItem).performClick();
            }
        }
        BoltHelpActivity help = open(BoltHelpActivity.class, shadowOf(main).getNextStartedActivity());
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
        BoltHelpActivity help = open(BoltHelpActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(BoltLoginActivity.class.getName(), back(help).getComponent().getClassName());

        BoltCallCreditsActivity credits = open(BoltCallCreditsActivity.class, new Intent(app, BoltCallCreditsActivity.class));
        credits.findViewById(R.id.layout_callCreditsSupport).performClick();
        help = open(BoltHelpActivity.class, shadowOf(credits).getNextStartedActivity());
        assertEquals(BoltAppSettingsActivity.class.getName(), back(help).getComponent().getClassName());
    }
}
