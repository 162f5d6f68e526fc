package in.talvivio.bolt;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vehicle subscription list (J38), opened from the tools tab's Edit vehicle info: the
 * vehicles with their subscription end, search, and Back to where it was opened from.
 */
public class VehicleListTest extends VehicleScreensTest {

    @Override
    protected void beforeSync() throws Exception {
        // the truck's subscription has ended and the bike has no date
        String extra = read("GET/getDevicesWithExtraFields.json");
        int truck = extra.indexOf("\"id\": \"2\"");
        int bike = extra.indexOf("\"id\": \"3\"");
        answer("GET/getDevicesWithExtraFields.json", extra.substring(0, truck)
                + extra.substring(truck, bike).replace("\"subscription_expiry_date\": \"2027-12-31\"", "\"subscription_expiry_date\": \"2020-01-01\"")
                + extra.substring(bike).replace("\"subscription_expiry_date\": \"2027-12-31\"", "\"subscription_expiry_date\": \"\""));
    }

    private BoltVehicleListActivity openList() throws Exception {
        return openTool(R.string.text_edit_vehicle_info, BoltVehicleListActivity.class);
    }

    // J38: the vehicles with their subscription end; the search narrows them; Back returns to tools
    @Test
    public void listShowsSubscriptionsAndSearchNarrowsIt() throws Exception {
        BoltVehicleListActivity list = openList();
        RecyclerView vehicles = list.findViewById(R.id.list_vehicleExpiryList);
        assertEquals(3, vehicles.getAdapter().getItemCount());
        int car = rows(vehicles, R.id.text_subscriptionVehicleName).indexOf(CAR);
        assertEquals("Valid till 31 Dec 2027", rows(vehicles, R.id.text_subscriptionExpiry).get(car));

        ((EditText) list.findViewById(R.id.edt_searchVehicleList)).setText("tr 5");
        vehicles = list.findViewById(R.id.list_vehicleExpiryList);
        assertEquals(Collections.singletonList(TRUCK), rows(vehicles, R.id.text_subscriptionVehicleName));

        list.findViewById(R.id.img_goBackVehicleList).performClick();
        assertEquals("bolt_tools", shadowOf(list).getNextStartedActivity().getStringExtra("fragmentFlag"));
    }

    // J38 rule: a passed date reads "Expired on", a missing one "NA"
    @Test
    public void aPassedOrMissingDateIsShownAsSuch() throws Exception {
        BoltVehicleListActivity list = openList();
        RecyclerView vehicles = list.findViewById(R.id.list_vehicleExpiryList);
        List<String> names = rows(vehicles, R.id.text_subscriptionVehicleName);
        List<String> expiries = rows(vehicles, R.id.text_subscriptionExpiry);
        assertEquals("Expired on 01 Jan 2020", expiries.get(names.indexOf(TRUCK)));
        assertEquals(list.getString(R.string.text_subscription_na), expiries.get(names.indexOf(BIKE)));
    }

    // J38 rule: opened from the profile, Back returns to the profile
    @Test
    public void fromTheProfileBackReturnsToIt() throws Exception {
        BoltProfileActivity profile = openTool(R.string.text_profile, BoltProfileActivity.class);
        profile.findViewById(R.id.layout_numberOfVehicles).performClick();
        BoltVehicleListActivity list = openStarted(profile, BoltVehicleListActivity.class);
        list.onBackPressed();
        assertEquals(BoltProfileActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
