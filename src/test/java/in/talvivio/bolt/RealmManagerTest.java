/*
 * Exercises RealmManager under Robolectric by storing devices and positions built from JSON with
 * Gson, then reading back what the lists, map and dashboard use. Times are written in UTC relative
 * to the current clock, so each case's age or expiry is fixed in minutes or days rather than as a
 * date. The cases cover state filters from ignition and last contact, the ignition-change stamp,
 * subscription expiry windows, blank fuel and a missing fix time.
 */
package in.talvivio.bolt;

import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.realmModels.DevicesRealm;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of RealmManager that the lists, map and dashboard rest on. */
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    private final RealmManager realmManager = RealmManager.getInstance();
    private final Gson gson = new Gson();

    /**
     * Formats the current time minus the given minutes in UTC; a negative count gives a future
     * time, e.g. -3*24*60 is three days ahead.
     */
    private static String minutesAgo(long minutes, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    /**
     * Stores one device and one position that share the id, with the device's lastUpdate and the
     * position's fixTime set to the same moment.
     */
    private void save(int id, long minutesAgo, boolean ignition, double speed) {
        String time = minutesAgo(minutesAgo, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        realmManager.saveDevices(Collections.singletonList(gson.fromJson("{\"id\":" + id + ",\"name\":\"V" + id
                + "\",\"positionId\":" + id + ",\"lastUpdate\":\"" + time + "\"}", DevicesResponse.class)), 1);
        realmManager.savePositions(Collections.singletonList(position(id, ignition, speed, time)), 1);
    }

    /**
     * Every position sits at 12.9, 77.6, which lets a later check tell whether a new position
     * replaced it.
     */
    private PositionResponse position(int deviceId, boolean ignition, double speed, String time) {
        return gson.fromJson("{\"id\":" + deviceId + ",\"deviceId\":" + deviceId + ",\"latitude\":12.9,\"longitude\":77.6,\"speed\":"
                + speed + ",\"fixTime\":\"" + time + "\",\"attributes\":{\"ignition\":" + ignition + "}}", PositionResponse.class);
    }

    /**
     * Empty filter lists are passed for both extra filters, and the ids are sorted so the
     * assertions do not depend on the order the query returns.
     */
    private List<Integer> ids(int state) {
        List<Integer> ids = new ArrayList<>();
        for (DevicesRealm device : realmManager.getFilteredDevicesFromVehicleState(state, new ArrayList<String>(), new ArrayList<String>())) {
            ids.add(device.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void vehicleStatesFollowIgnitionAndLastContact() {
        save(1, 1, true, 30);       // moving
        save(2, 2, false, 0);       // parked just now
        save(3, 60, true, 0);       // silent for an hour
        save(4, 3 * 24 * 60, false, 0); // offline for days

        // State 1 returns all four; 2 the two with ignition on; 4 only the one silent for days; 5
        // the one with ignition on but an hour old; 7 the one parked two minutes ago.
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(1));
        assertEquals(Arrays.asList(1, 3), ids(2));
        assertEquals(Arrays.asList(4), ids(4));
        assertEquals(Arrays.asList(3), ids(5));
        assertEquals(Arrays.asList(2), ids(7));
    }

    @Test
    public void ignitionChangesStampTheLastIgnitionTimeAndZeroTheSpeed() {
        save(1, 1, true, 30);
        assertEquals(30, realmManager.getParticularPositionInfo(1).getSpeed(), 0);
        // No ignition change has been seen yet, so the last ignition time is the empty string.
        assertEquals("", realmManager.getParticularDeviceData(1).getLastIgnitionTime());

        String now = minutesAgo(0, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        realmManager.savePositions(Collections.singletonList(position(1, false, 12, now)), 1);

        // The new position turns ignition off while reporting 12, yet the stored speed is 0 and
        // the last ignition time is now set.
        assertEquals(0, realmManager.getParticularPositionInfo(1).getSpeed(), 0);
        assertFalse(realmManager.getParticularDeviceData(1).getLastIgnitionTime().isEmpty());
    }

    @Test
    public void subscriptionsExpiringWithinAWeekAreFlaggedAndExpiredOnesStopUpdates() {
        save(1, 1, true, 30);
        save(2, 1, true, 30);
        save(3, 1, true, 30);
        // Expiries in 3 days, in 30 days and 2 days ago: only the first is about to expire and
        // only the last is listed as expired.
        realmManager.updateDeviceExtraFieldsData(Arrays.asList(
                extra("1", minutesAgo(-3 * 24 * 60, "yyyy-MM-dd")),
                extra("2", minutesAgo(-30 * 24 * 60, "yyyy-MM-dd")),
                extra("3", minutesAgo(2 * 24 * 60, "yyyy-MM-dd"))));

        assertTrue(realmManager.getVehicleSubscriptionAboutToExpire().containsKey("1"));
        assertFalse(realmManager.getVehicleSubscriptionAboutToExpire().containsKey("2"));
        assertEquals(Collections.singleton("3"), realmManager.getVehicleSubscriptionExpiryDetails().keySet());

        realmManager.savePositions(Collections.singletonList(gson.fromJson("{\"id\":9,\"deviceId\":3,\"latitude\":1.5,"
                + "\"longitude\":2.5,\"attributes\":{\"ignition\":true}}", PositionResponse.class)), 1);
        // Device 3's subscription has lapsed, so the position at 1.5, 2.5 is not applied and the
        // latitude stays 12.9.
        assertEquals(12.9, realmManager.getParticularPositionInfo(3).getLatitude(), 0.0001);
    }

    // a fuel reading that is no number is left blank; the vehicle's tracker is still built
    @Test
    public void aFuelReadingThatIsNoNumberIsLeftBlank() {
        save(1, 1, true, 30);
        realmManager.savePositions(Collections.singletonList(gson.fromJson("{\"id\":1,\"deviceId\":1,"
                + "\"attributes\":{\"ignition\":true,\"fuel\":\"N/A\"}}", PositionResponse.class)), 1);
        // Fuel "N/A" does not parse as a number, so the tracker's fuel is "", and building the
        // tracker still succeeds.
        assertEquals("", realmManager.getTrackerByDeviceId(1).getFuel());
    }

    // a position that is not cached has no fix time
    @Test
    public void anUncachedPositionHasNoFixTime() {
        save(1, 1, true, 30);
        // Id 99 was never saved, so there is no fix time and null comes back.
        assertNull(realmManager.getLastPositionFixTime(99));
    }

    /**
     * Builds the extra-fields record with the id as a string and the expiry as a yyyy-MM-dd date.
     */
    private BoltVehicleInfoUpdateResponsePojo extra(String id, String expiry) {
        return gson.fromJson("{\"id\":\"" + id + "\",\"subscription_expiry_date\":\"" + expiry + "\"}", BoltVehicleInfoUpdateResponsePojo.class);
    }
}
