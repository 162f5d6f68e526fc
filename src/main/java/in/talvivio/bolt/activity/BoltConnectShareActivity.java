/*
 * Keeps three fragments in one frame and switches tabs by hiding all of them and showing one with
 * commitNow, so the switch is complete before the click handler returns. Each time the map tab
 * opens, the shared vehicle is looked up by name among the devices stored in Realm. Its path since
 * midnight is then requested, and the returned points are converted to LatLng for the map
 * fragment. EventBus registration lasts only from onStart to onStop, so stored-message events
 * refresh the chat only while the activity is visible.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFollowerPathPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.MessageEvent;
import in.talvivio.bolt.fragments.BoltChatFragment;
import in.talvivio.bolt.fragments.BoltFollowerFragment;
import in.talvivio.bolt.fragments.BoltMapFragmentForFollowers;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Connect and share: the followers of the shared vehicle (with the invite link), the chat with
 * them, and the shared vehicle's position and trail of today as the followers see it. One tab
 * shows at a time; all three stay added, so the chat hears new messages on any tab.
 */
public class BoltConnectShareActivity extends AppCompatActivity {

    /**
     * Used to format the request's from and to bounds, and to parse the last point's fix time.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private BoltFollowerFragment followerFragment;
    private BoltChatFragment chatFragment;
    private BoltMapFragmentForFollowers mapFragment;
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_share);
        mSessionManager = SessionManager.getInstance(this);
        // Starts listening to the followers, messages and typing flags of this user's chat.
        BoltFirebaseHandler.getInstance(this);

        followerFragment = new BoltFollowerFragment();
        chatFragment = new BoltChatFragment();
        mapFragment = new BoltMapFragmentForFollowers();
        // All three are added at once and two are hidden, so each keeps its state and views when
        // the tabs change; commitNow makes them present before any tab listener can run.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_connectShareFrame, followerFragment, "followers")
                .add(R.id.layout_connectShareFrame, chatFragment, "chat")
                .add(R.id.layout_connectShareFrame, mapFragment, "map")
                .hide(chatFragment)
                .hide(mapFragment)
                .commitNow();

        findViewById(R.id.btn_tabFollowers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(followerFragment);
            }
        });
        findViewById(R.id.btn_tabChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(chatFragment);
            }
        });
        findViewById(R.id.btn_tabMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(mapFragment);
                // Each opening of the map tab requests the path again, so the trail runs up to the
                // moment of the click.
                showSharedVehiclePath();
            }
        });
    }

    private void showTab(Fragment tab) {
        getSupportFragmentManager().beginTransaction()
                .hide(followerFragment).hide(chatFragment).hide(mapFragment)
                .show(tab)
                .commitNow();
    }

    /** The stored vehicle whose name is the shared vehicle's, or null. */
    private DevicesResponse sharedVehicle() {
        for (DevicesResponse device : RealmManager.getInstance().getDeviceArrayList()) {
            // Matching is by name only, and the first stored device with that name wins; null
            // leaves the map unchanged.
            if (device.getName().equals(mSessionManager.getSharedVehicleName())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Asks for the shared vehicle's path since midnight and hands it to the map: the trail, and the
     * marker at its last point, moving when that point has speed.
     */
    private void showSharedVehiclePath() {
        final DevicesResponse vehicle = sharedVehicle();
        if (vehicle == null) return;
        // Local midnight of today. Milliseconds are not reset, but the pattern has no
        // milliseconds, so they drop out of "from".
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        String from = BoltCommonMethods.convertDate(today.getTimeInMillis(), TIME_PATTERN, false);
        String to = BoltCommonMethods.convertDate(System.currentTimeMillis(), TIME_PATTERN, false);
        RetrofitGenerator.createWithoutAuthentication(RequestInterface.class)
                .getFollowerPath(String.valueOf(vehicle.getId()), from, to)
                .enqueue(new Callback<ResponseModel<List<BoltFollowerPathPojo>>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<List<BoltFollowerPathPojo>>> call, Response<ResponseModel<List<BoltFollowerPathPojo>>> response) {
                        // A non-200 answer or an empty point list leaves the map untouched.
                        if (response.code() != 200 || response.body().getData().isEmpty()) return;
                        ArrayList<LatLng> path = new ArrayList<>();
                        for (BoltFollowerPathPojo point : response.body().getData()) {
                            // Latitude and longitude arrive as strings and are parsed point by
                            // point.
                            path.add(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())));
                        }
                        // The last point in the server's order is taken as the vehicle's current
                        // position.
                        BoltFollowerPathPojo last = response.body().getData().get(response.body().getData().size() - 1);
                        String timestamp = BoltCommonMethods.convertDate(last.getFixtime(), TIME_PATTERN, "dd-MM-yyyy HH:mm:ss");
                        // A speed above 0 gives 1 (moving); 0 or below gives 0.
                        int moving = Double.parseDouble(last.getSpeed()) > 0 ? 1 : 0;
                        // The marker text joins the timestamp, speed, vehicle name and a trailing
                        // 1 with "@", "#" and "$", e.g. speed 12.5 and name Car give
                        // "<timestamp>@12.5#Car$1".
                        mapFragment.drawPolyline(path, path.get(path.size() - 1), last.getCourse(),
                                timestamp + "@" + last.getSpeed() + "#" + vehicle.getName() + "$1", moving, timestamp, vehicle.getCategory());
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<List<BoltFollowerPathPojo>>> call, Throwable t) {
                    }
                });
    }

    /** A stored message, sent or received, is shown at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        // Only this event code reloads the chat, which is handed the messages read anew from
        // Realm.
        if (event.getEvent() == 100021) {
            chatFragment.refreshMessageList(RealmManager.getChatMessages());
        }
    }

    /** The followers map asks for location to be turned on with this activity; its answer goes back to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded; all codes have already gone to the default handling
        // above.
        if (requestCode == 1000) {
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects, if the activity is still
        // registered when onStart runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
