package in.talvivio.bolt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.talvivio.bolt.activity.BoltVehicleInfoActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;
import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.helper.SearchableSpinner;
import in.talvivio.bolt.managers.RealmManager;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A vehicle's info (J39), opened from a row of the vehicle list: its details, driver, an edit
 * saved through PUT devices/{id}?extraFields=true, renewal, and the brand/model selection guard.
 */
public class VehicleInfoTest extends VehicleScreensTest {

    /** Told when the vehicles' details have been fetched and stored again. */
    public static class DetailsFetched {
        volatile boolean fetched;

        @Subscribe
        public void onEvent(UpdateExtraFieldEvent event) {
            fetched = true;
        }
    }

    /**
     * The car's info, once the main screen's start-up sync has stored the details again, so that
     * no refresh of the screen comes later on its own.
     */
    private BoltVehicleInfoActivity openCar() throws Exception {
        DetailsFetched startUpSync = new DetailsFetched();
        EventBus.getDefault().register(startUpSync);
        BoltVehicleListActivity list = openTool(R.string.text_edit_vehicle_info, BoltVehicleListActivity.class);
        RecyclerView vehicles = list.findViewById(R.id.list_vehicleExpiryList);
        row(vehicles, rows(vehicles, R.id.text_subscriptionVehicleName).indexOf(CAR)).findViewById(R.id.layout_vehicleSubscriptionName).performClick();
        BoltVehicleInfoActivity info = openStarted(list, BoltVehicleInfoActivity.class);
        idleUntil(() -> startUpSync.fetched && request("GET", "/getDriversForDeviceId/1") != null
                && info.findViewById(R.id.driverInfo).getVisibility() == View.VISIBLE);
        EventBus.getDefault().unregister(startUpSync);
        return info;
    }

    // J39: the car's details and driver; a new plate is saved and shown; Renew asks support
    @Test
    public void infoShowsTheVehicleAndSavesANewPlate() throws Exception {
        BoltVehicleInfoActivity info = openCar();
        assertEquals(CAR, text(info, R.id.text_vehicleNameSubscriptionHeader));
        assertEquals("31 Dec 2027", text(info, R.id.text_subscriptionExpiryDate));
        assertEquals("30 Jun 2027", text(info, R.id.text_insuranceExpiryDate));
        assertEquals("MA1CH51111110", text(info, R.id.text_chasisNumber));
        assertEquals("Maruti Suzuki", ((SearchableSpinner) info.findViewById(R.id.spinner_vehicleBrand)).getSelectedItem());
        assertEquals("Swift", ((SearchableSpinner) info.findViewById(R.id.spinner_vehicleModel)).getSelectedItem());
        assertEquals("Ravi Kumar", text(info, R.id.text_driverName));

        // the server keeps the new plate, so the details fetched again carry it
        answer("GET/getDevicesWithExtraFields.json", read("GET/getDevicesWithExtraFields.json")
                .replaceFirst("\"plate_number\": \"KA01 AB 1234\"", "\"plate_number\": \"KA01 AB 9999\""));
        info.findViewById(R.id.text_plateNumber).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("KA01 AB 9999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(info, R.id.text_plateNumber).equals("KA01 AB 9999"));
        RecordedRequest put = request("PUT", "/devices/1");
        assertEquals("true", put.getRequestUrl().queryParameter("extraFields"));
        assertEquals("{\"plate_number\":\"KA01 AB 9999\"}", put.getBody().readUtf8());

        info.findViewById(R.id.text_renewSubscription).performClick();
        List<FreshchatMessage> sent = Freshchat.getInstance(app).getSentMessages();
        assertEquals("I want to renew the subscription for " + CAR, sent.get(sent.size() - 1).getMessage());
    }

    // J39 rule: filling the spinners sends nothing; a brand with a real model is sent under the
    // keys the details are read by; a placeholder model is not sent
    @Test
    public void brandAndModelAreSentOnlyWhenBothArePicked() throws Exception {
        BoltVehicleInfoActivity info = openCar();
        SearchableSpinner brand = info.findViewById(R.id.spinner_vehicleBrand);
        SearchableSpinner model = info.findViewById(R.id.spinner_vehicleModel);
        pick(brand, "Tata");
        assertEquals("Select Model", model.getSelectedItem());
        assertNull(request("PUT", "/devices/1"));

        // the server keeps them, so the details fetched again carry them
        answer("GET/getDevicesWithExtraFields.json", read("GET/getDevicesWithExtraFields.json")
                .replaceFirst("\"Maruti Suzuki\"", "\"Tata\"").replaceFirst("\"Swift\"", "\"Nexon\""));
        pick(model, "Nexon");
        idleUntil(() -> "Nexon".equals(RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("1").getVehicleModel()));
        assertEquals("Nexon", model.getSelectedItem());
        JsonObject sent = new JsonParser().parse(request("PUT", "/devices/1").getBody().readUtf8()).getAsJsonObject();
        assertEquals("Tata", sent.get("vehicle_brand").getAsString());
        assertEquals("Nexon", sent.get("vehicle_model").getAsString());
        assertEquals(2, sent.size());

        server.clearRequests();
        pick(model, "Select Model");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(request("PUT", "/devices/1"));
    }

    // J39: a vehicle with no subscription date shows its end as the vehicle list does
    @Test
    public void noSubscriptionDateReadsAsTheListShowsIt() throws Exception {
        answer("GET/getDevicesWithExtraFields.json", read("GET/getDevicesWithExtraFields.json")
                .replaceFirst("\"subscription_expiry_date\": \"2027-12-31\"", "\"subscription_expiry_date\": \"\""));
        BoltVehicleInfoActivity info = openCar();
        assertEquals(app.getString(R.string.text_subscription_na), text(info, R.id.text_subscriptionExpiryDate));
    }
}
