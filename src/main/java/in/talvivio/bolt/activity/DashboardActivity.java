/*
 * Shows fleet counts for the selected user branches: the total, ignition on and off, idle,
 * inactive for 10 minutes and 24 hours, distance, inside and outside a geofence, and a pie of
 * three of these counts. getNoOfVehicles reads all of them from RealmManager, filtered by the
 * session's selected branch and device lists. It runs again whenever an UpdateDeviceListEvent or
 * SocketToTracker event arrives over EventBus, which is registered only between onStart and
 * onStop. onStart also fetches the devices and then either polls positions every two minutes or
 * connects the socket, and onStop undoes whichever was set up. Tapping the header swaps the
 * details for a user tree, which is built when the session holds super-user ids.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardActivity extends AppCompatActivity {


    @BindView(R.id.txt_total_vehicles)
    AppCompatTextView txt_total_vehicles;
    @BindView(R.id.txt_inactive_vehicles_24_hrs)
    AppCompatTextView txt_inactive_vehicles_24_hrs;
    @BindView(R.id.txt_total_idle_vehicles)
    AppCompatTextView txt_total_idle_vehicles;
    @BindView(R.id.txt_inactive_vehicles_10_mins)
    AppCompatTextView txt_inactive_vehicles_10_mins;
    @BindView(R.id.txt_ignition_off)
    AppCompatTextView txt_ignition_off;
    @BindView(R.id.txt_ignition_on)
    AppCompatTextView txt_ignition_on;
    @BindView(R.id.txt_total_distance)
    AppCompatTextView txt_total_distance;
    @BindView(R.id.txt_inside_geofence)
    AppCompatTextView txt_inside_geofence;
    @BindView(R.id.txt_outside_geofence)
    AppCompatTextView txt_outside_geofence;
    @BindView(R.id.animatedPieView)
    AnimatedPieView mAnimatedPieView;
    @BindView(R.id.layout_details)
    LinearLayout layout_details;
    @BindView(R.id.layout_heirarchy)
    LinearLayout layout_heirarchy;
    @BindView(R.id.txt_heirarchy_name)
    AppCompatTextView txt_heirarchy_name;
    @BindView(R.id.layout_heirarchy_name)
    LinearLayout layout_heirarchy_name;
    @BindView(R.id.img_heirarchy)
    AppCompatImageView img_heirarchy;
    @BindView(R.id.ic_close_dashboard)
    AppCompatImageView ic_close_dashboard;
    private SessionManager mSessionManager;


    /**
     * Created on the main thread, so timerRunnable runs there; it only starts the task, and the
     * task does its work on the pool.
     */
    Handler timerHandler = new Handler();
    // Polls device positions every two minutes when the socket is not used
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // A new task is made on each tick, because an AsyncTask instance can be executed
                // only once.
                GetDevicePositionCombinedTask getDevicePositionCombinedTask = new GetDevicePositionCombinedTask(DashboardActivity.this);
                getDevicePositionCombinedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block reschedules even when starting the task threw, so polling
                // keeps going until onStop removes the callback.
                timerHandler.postDelayed(this, 120000);
            }
        }
    };

    @OnClick(R.id.ic_close_dashboard)
    public void closeDashboard() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Like closeDashboard, this finishes the dashboard after opening the main screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);

        // Without super-user ids, the hierarchy arrow is hidden, the name text is disabled, and no
        // tree is built.
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            img_heirarchy.setVisibility(View.GONE);
            txt_heirarchy_name.setEnabled(false);
        } else {
            txt_heirarchy_name.setEnabled(true);
            img_heirarchy.setVisibility(View.VISIBLE);
            TreeNode root = TreeNode.root();
            // Only the first sub-user under id "0" becomes the single child of the root.
            ArrayList<SubUserPojo> subUserList = mSessionManager.getSubUserListFromId("0");
            if (!subUserList.isEmpty()) {
                ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
                // The node starts out checked when its user name is already in the selected branch
                // list.
                TreeNode userNode = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_next_arrow, subUserList.get(0).getUserName(), subUserList.get(0).getSubUserId(), selectedBranchList.contains(subUserList.get(0).getUserName()))).setViewHolder(new SelectableHeaderHolder(this));
                if (root.getChildren().size() > 0)
                    for (int i = root.getChildren().size() - 1; i >= 0; i--) {
                        root.deleteChild(root.getChildren().get(i));
                    }
                root.addChild(userNode);
                AndroidTreeView tView = new AndroidTreeView(this, root);
                // The tree sits in layout_heirarchy, which becomes visible only when
                // onClickVehicleList toggles the panels.
                layout_heirarchy.addView(tView.getView());
            }
        }
        // The header shows the selected users' names, or a generic label when none are selected.
        if (mSessionManager.getSelectedBranchList().size() == 0) {
            txt_heirarchy_name.setText(getString(R.string.text_users));
        } else {
            txt_heirarchy_name.setText(mSessionManager.getSelectedBranchesUserNameString());
        }
        // Fills the counts once from stored data, before any event arrives.
        getNoOfVehicles();
    }

    @OnClick(R.id.layout_heirarchy_name)
    void onClickVehicleList() {
        // Each tap swaps the two panels, so exactly one of them is visible afterwards.
        if (layout_details.getVisibility() == View.VISIBLE) {
            layout_details.setVisibility(View.GONE);
            layout_heirarchy.setVisibility(View.VISIBLE);
        } else {
            layout_details.setVisibility(View.VISIBLE);
            layout_heirarchy.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event) {
        Log.d("devices:-","UpdateDeviceListEvent");
        getNoOfVehicles();
        // An empty user name resets the header to the generic label, the same as onCreate does
        // with no selection.
        if (event.getUserName().isEmpty()) {
            txt_heirarchy_name.setText(getString(R.string.text_users));
        } else {
            txt_heirarchy_name.setText(event.getUserName());
        }
    }




    private void getNoOfVehicles() {
        ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
        ArrayList<String> devicesList = mSessionManager.getDeviceIdListAgainstUsernameList();
        // The calls below read indexes 0 to 4, so getDashboardData must return at least five
        // entries or get throws.
        List<Integer> result = RealmManager.getInstance().getDashboardData(selectedBranchList, devicesList);

        int ignitionOnVehicles = result.get(1), ignitionOffVehicles = result.get(2), inactiveVehicles_24HRs = result.get(3), idleVehicles = result.get(4), inactiveVehicles_10mins = result.get(0);

        // Idle vehicles are left out of the total. Example: 5 on, 3 off, 2 inactive for 24 h, 1
        // inactive for 10 min and 4 idle gives 11.
        int onlineVehicleNo = ignitionOnVehicles + ignitionOffVehicles + inactiveVehicles_24HRs + inactiveVehicles_10mins;

        txt_total_vehicles.setText(String.valueOf(onlineVehicleNo));

        txt_inactive_vehicles_24_hrs.setText(String.valueOf(inactiveVehicles_24HRs));
        txt_total_idle_vehicles.setText(String.valueOf(idleVehicles));
        txt_inactive_vehicles_10_mins.setText(String.valueOf(inactiveVehicles_10mins));
        txt_ignition_on.setText(String.valueOf(ignitionOnVehicles));
        txt_ignition_off.setText(String.valueOf(ignitionOffVehicles));

        double distance = RealmManager.getInstance().getTotalDistance(selectedBranchList, devicesList);
        // Keeps at most one decimal and has no grouping: 12.34 shows "12.3 km", 5.0 shows "5 km"
        // and 1234.56 shows "1234.6 km". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("##.# km");
        txt_total_distance.setText(df.format(distance));


        int locationRelatedInsideVehicles = RealmManager.getInstance().getVehiclesInsideGeofence(selectedBranchList, devicesList);
        txt_inside_geofence.setText(String.valueOf(locationRelatedInsideVehicles));
        // Derived, not queried. Example: a total of 11 with 4 inside shows 7 outside.
        int locationRelatedOutsideVehicles = onlineVehicleNo - locationRelatedInsideVehicles;
        txt_outside_geofence.setText(String.valueOf(locationRelatedOutsideVehicles));

        // The pie draws only three counts: inactive for 10 minutes, ignition on and ignition off.
        // Each slice's size is its share of their sum.
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        SimplePieInfo inactiveSlice = new SimplePieInfo();
        inactiveSlice.setColor(getResources().getColor(R.color.color_inactive));
        inactiveSlice.setValue(inactiveVehicles_10mins);
        SimplePieInfo ignitionOnSlice = new SimplePieInfo();
        ignitionOnSlice.setColor(getResources().getColor(R.color.lightGreen));
        ignitionOnSlice.setValue(ignitionOnVehicles);
        SimplePieInfo ignitionOffSlice = new SimplePieInfo();
        ignitionOffSlice.setColor(getResources().getColor(R.color.default_red));
        ignitionOffSlice.setValue(ignitionOffVehicles);
        config.startAngle(0.9224089f)
                .addData(inactiveSlice)
                .addData(ignitionOnSlice)
                .addData(ignitionOffSlice)
                .drawText(false)
                .duration(1200)// 绘制时长
                .textSize(26)
                .strokeWidth(30)
                .animaPie(false)
                .focusAlphaType(16)
                .textGravity(32
                );
        // The config is applied again and the pie restarted on every refresh, so it always
        // reflects the latest counts.
        mAnimatedPieView.applyConfig(config);
        mAnimatedPieView.start();
    }

    private RealmList<DevicesRealm> getDeviceList(int deviceStateCode) {
        ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
        ArrayList<String> devicesList = mSessionManager.getDeviceIdListAgainstUsernameList();
        RealmList<DevicesRealm> devicesRealms = RealmManager.getInstance().getFilteredDevicesFromVehicleState(deviceStateCode, selectedBranchList, devicesList);
        ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();
        if (devicesRealms == null)
            devicesRealms = new RealmList<>();
        // Selected vehicles are moved to the front of the list
        if (mSessionManager.isMultipleSelectionAllowed() && devicesRealms.size() > 1 && selectedDeviceIdList.size() > 1) {
            RealmList<DevicesRealm> selectedVehicle = new RealmList<>(), otherVehicle = new RealmList<>();
            for (DevicesRealm devices : devicesRealms) {
                if (selectedDeviceIdList.contains(devices.getId())) {
                    selectedVehicle.add(devices);
                } else {
                    otherVehicle.add(devices);
                }
            }
            devicesRealms = new RealmList<>();
            devicesRealms.addAll(selectedVehicle);
            devicesRealms.addAll(otherVehicle);
        }
        return devicesRealms;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker socketToTracker) {
        // Each tracker update reruns the full recount from Realm.
        getNoOfVehicles();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice; EventBus throws on a duplicate registration. The
        // matching unregister is in onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Runs on every onStart, so each return to the screen sets up polling or the socket again.
        getDeviceDataRequest();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // Removing a callback that was never posted does nothing, so this is harmless in socket
        // mode.
        timerHandler.removeCallbacks(timerRunnable);
        // Under 100 devices the socket was used; from 100 on, polling, stopped above.
        if (mSessionManager.getDeviceCount() < 100)
            SocketConnection.getInstance().disconnectSocket();
    }


    private void getDeviceDataRequest() {
        // When offline, nothing is fetched and neither polling nor the socket starts, so the
        // counts come only from data already stored.
        if (mSessionManager.isInternetAvailable()) {
            // Large fleets are polled, smaller ones get live updates over the socket
            GetDevicesTask getDevicesTask = new GetDevicesTask(this, response -> {
                // From 100 devices on, as on the main screen, polling starts at once and repeats
                // every two minutes. Otherwise live updates come over the socket.
                if (mSessionManager.getDeviceCount() >= 100) {
                    // A delay of 0 queues the first poll straight away on the main looper;
                    // timerRunnable then reschedules itself.
                    timerHandler.postDelayed(timerRunnable, 0);
                } else {
                    SocketConnection.getInstance().connectSocket(mSessionManager);
                }
            });
            // The thread pool executor lets this run alongside other AsyncTasks instead of waiting
            // behind them.
            getDevicesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
