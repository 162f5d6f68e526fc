/*
 * Shows a two-page screen that splits the user's vehicles into a mobilized list on page 0 and an
 * immobilized list on page 1, each held by its own fragment in a pager that the two tab texts
 * switch. Which page opens, and whether the count badge shows, follows the spy mode flag and the
 * JSON list of immobilized device ids kept in SessionManager. The refresh button rewrites both
 * from the server, then repaints the tabs, the badge and both fragment lists. EventBus events,
 * received between onStart and onStop alongside a connectivity receiver, switch pages, show
 * failure dialogs, record internet status or leave the screen. A Bluetooth entry checks
 * permissions, then GPS, then opens the scan screen.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.eventBus.TaskToOwlActivity;
import in.talvivio.bolt.fragments.BoltImmobilizedVehicleFragment;
import in.talvivio.bolt.fragments.BoltMobilizedVehicleFragment;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltImmobilizeActivity extends AppCompatActivity {
    @BindView(R.id.viewpager_immobilize)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.text_mobilizedVehicles)
    TextView mMobilizedVehicleText;
    @BindView(R.id.text_immobilizedVehicles)
    TextView mImmobilizedVehicleText;
    @BindView(R.id.text_immobilizedVehiclesBadge)
    TextView numberOfVehiclesBadge;
    @BindView(R.id.img_immobilizeIcon)
    ImageView immobilizeIcon;
    @BindView(R.id.layout_Bluetooth)
    LinearLayout layout_bluetooth;

    /**
     * Both fragments are created in onCreate, but instantiateItem replaces them with the instances
     * the pager really shows, so later updateVehicleListAdapter calls reach the visible fragments.
     */
    private BoltImmobilizedVehicleFragment mImmobilizedVehicleFragment;
    private BoltMobilizedVehicleFragment mMobilizedVehicleFragment;
    private SessionManager mSessionManager;

    private NetworkReceiver networkReceiver;
    /**
     * These request codes let onActivityResult and onRequestPermissionsResult recognise their own
     * request; each callback acts on its own code only.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.new_activity_immobilize);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; every BindView field is null before this line.
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);
        mMobilizedVehicleFragment = new BoltMobilizedVehicleFragment();
        mImmobilizedVehicleFragment = new BoltImmobilizedVehicleFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        VehiclePagerAdapter adapter = new VehiclePagerAdapter(fragmentManager);
        // getItem reads the two fragment fields, so they must be assigned before the adapter is
        // attached.
        mViewPager.setAdapter(adapter);
        // The badge is built from the stored immobilized list only in spy mode. Otherwise it is
        // hidden, both here and again below.
        updateImmbilizeBadge();
        // Only the icon changes when the app name string equals this exact value; any other name
        // keeps the layout's default image.
        if (getString(R.string.app_name).equals("Watchdog GPS")){
            immobilizeIcon.setImageResource(R.drawable.ic_immobilize_watchdog);
        }
        // With spy mode on, the screen opens on the immobilized page; otherwise it opens on the
        // mobilized page.
        if (mSessionManager.getSpyModeState()){
            setUpViewForImmobilizedVehicles();

        }else {
            setUpViewForMobilizedVehicles();
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }
        // The Bluetooth entry shows for one app name only, and then only when RealmManager holds
        // at least one stored device; every other case hides it.
        if (getString(R.string.app_name).equals("Bolt")){
            if (RealmManager.getInstance().getTeltonicaDeviceArrayList().size()>0){
                layout_bluetooth.setVisibility(View.VISIBLE);
            }else {
                layout_bluetooth.setVisibility(View.GONE);
            }
        }else {
            layout_bluetooth.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_goBackImmobilize)
    void onClickGoBack() {
        moveToMainActivity();
    }



    @OnClick(R.id.img_refreshImmobilizeMode)
    void onClickRefreshImmobilizeMode() {
        // The flag read here is the one the InternetStatus event handler stores. Without internet
        // only a toast appears, and the stored lists and flags stay as they are.
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedAndParkingModeDevices();
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.text_mobilizedVehicles)
    public void onClickMobilizedVehicles() {
        // The page is switched first and the list reloaded after, on the field that
        // instantiateItem keeps pointing at the fragment on screen.
        setUpViewForMobilizedVehicles();
        mMobilizedVehicleFragment.updateVehicleListAdapter();
    }

    @OnClick(R.id.text_immobilizedVehicles)
    public void onClickImmobilizedVehicles() {
        setUpViewForImmobilizedVehicles();
        mImmobilizedVehicleFragment.updateVehicleListAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps repeated starts safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new NetworkReceiver is made on each start and released in onStop, so each registration
        // has a matching unregister.
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen. It finishes it and opens the main screen on its
        // tools section, the same as the back image.
        moveToMainActivity();
    }

    /**
     * No threadMode is given, so this runs on whichever thread posts the number. EventBus delivers
     * posted numbers boxed, so the parameter is an Integer.
     */
    @Subscribe
    public void onEvent(Integer value) {
        // Any other number posted on the bus is ignored here.
        if (value == 100031){
            moveToMainActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToOwlActivity taskToOwlActivity) {
        // Both codes carry a device name in getValue, which goes into the matching dialog. Other
        // codes do nothing.
        switch (taskToOwlActivity.getEvent()) {
            case 100015:
                askToImmobilizeSeparately(taskToOwlActivity.getValue());
                break;
            case 100018:
                askToMobilizeSeparately(taskToOwlActivity.getValue());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent switchFragmentEvent) {
        updateImmbilizeBadge();
        // Code 100032 moves to the mobilized page and 100033 to the immobilized page. Each then
        // reloads that page's list.
        if (switchFragmentEvent.getEvent() == 100032) {
            setUpViewForMobilizedVehicles();
            updateImmbilizeBadge();
            mMobilizedVehicleFragment.updateVehicleListAdapter();
        } else if (switchFragmentEvent.getEvent() == 100033) {
            setUpViewForImmobilizedVehicles();
            updateImmbilizeBadge();
            mImmobilizedVehicleFragment.updateVehicleListAdapter();
        }
    }

    /**
     * Reads the JSON array of device ids stored by getImmobilizedAndParkingModeDevices. Counts
     * above 10 are capped: 7 ids show "7" and 12 ids show "10+". An empty list hides the badge.
     */
    private void updateImmbilizeBadge() {
        if (mSessionManager.getSpyModeState()){
            // The TypeToken keeps the generic element type, so Gson builds a list of Integer from
            // the stored JSON text.
            Type type = new TypeToken<Collection<Integer>>() {
            }.getType();
            ArrayList<Integer> list = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
            // A null parse result is treated like an empty list, which hides the badge.
            if (list != null && list.size() > 0) {
                numberOfVehiclesBadge.setVisibility(View.VISIBLE);
                if (list.size() <= 10) {
                    numberOfVehiclesBadge.setText(String.valueOf(list.size()));
                } else {
                    numberOfVehiclesBadge.setText("10+");
                }
            } else {
                numberOfVehiclesBadge.setVisibility(View.GONE);
            }
        }else {
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Page 0 must stay the mobilized fragment, matching VehiclePagerAdapter.getItem.
     */
    private void setUpViewForMobilizedVehicles() {
        uiChangesForMobilizedVehicles();
        mViewPager.setCurrentItem(0);
    }

    /**
     * Page 1 must stay the immobilized fragment, matching VehiclePagerAdapter.getItem.
     */
    private void setUpViewForImmobilizedVehicles() {
        uiChangesForImmobilizedVehicles();
        mViewPager.setCurrentItem(1);
    }

    /**
     * Paints the left tab as selected, with a green background and white text, and the right tab
     * as unselected, with a white background and light green text. uiChangesForImmobilizedVehicles
     * paints the mirror image.
     */
    private void uiChangesForMobilizedVehicles() {
        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mMobilizedVehicleText.setTextColor(Color.WHITE);
        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mImmobilizedVehicleText.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    private void uiChangesForImmobilizedVehicles() {
        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mImmobilizedVehicleText.setTextColor(Color.WHITE);
        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mMobilizedVehicleText.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    /**
     * The dialog only informs: OK just dismisses it, and it can also be cancelled. The message
     * joins the failure text, the device name and the advice text, e.g. failure text + " Car 3, "
     * + advice text.
     */
    private void askToMobilizeSeparately(String deviceName) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_mobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_mobilize) + " " + deviceName + ", " + getString(R.string.alert_msg_mobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Same shape as askToMobilizeSeparately, using the immobilize texts.
     */
    private void askToImmobilizeSeparately(String deviceName) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_immobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_immobilize) + " " + deviceName + ", " + getString(R.string.alert_msg_immobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void moveToMainActivity() {
        // finish is called before the next screen starts, so this screen leaves the back stack and
        // going back cannot return to it. The extra names the section the main screen is asked to
        // show.
        finish();
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class VehiclePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the fragment the pager currently holds. instantiateItem adds
         * entries and destroyItem removes them.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        VehiclePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 exist, since getCount returns 2. The pager calls this only
            // when it has no saved fragment for the position.
            Fragment fragment = null;
            if (position == 0) {
                fragment = mMobilizedVehicleFragment;
            }
            if (position == 1) {
                fragment = mImmobilizedVehicleFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fragment restored from saved state or the one from
            // getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            // A recreated screen shows the fragments restored with it, not those made in onCreate,
            // so the fields follow the ones shown.
            if (position == 0) {
                mMobilizedVehicleFragment = (BoltMobilizedVehicleFragment) fragment;
            } else {
                mImmobilizedVehicleFragment = (BoltImmobilizedVehicleFragment) fragment;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the superclass detaches the fragment and saves its
            // state.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void getImmobilizedAndParkingModeDevices() {
        // The dialog is not cancellable, so the user waits for the call to end; both callbacks
        // dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.progress_please_wait_));
        dialog.show();

        RequestInterface apiService = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        // The request is sent with the session user id. enqueue runs it off the main thread, and
        // Retrofit on Android delivers both callbacks on the main thread, so the view work below
        // is allowed.
        Call<ResponseBody> dataCall = apiService.getImmobilizeAndParkingModeDevices(mSessionManager.getUserId());
        dataCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 is parsed. Any other code just closes the dialog below and
                // leaves the stored lists and flags unchanged.
                if (response.code() == 200) {
                    try {
                        // Expected body: an object whose data object holds parkingMode and owlMode
                        // arrays of device ids, for example
                        // {"data":{"parkingMode":[12],"owlMode":[7,9]}}.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray parkingModeArray = dataObject.optJSONArray("parkingMode");
                        JSONArray owlModeArray = dataObject.optJSONArray("owlMode");

                        ArrayList<Integer> parkingModeDeviceList = new ArrayList<>();
                        // Ids that are not among the session's own device ids are dropped. Each
                        // kept id is added once to the local list and once to the session's
                        // parking list; e.g. [12,12,40] with own ids {12} gives [12].
                        for (int i = 0; i < parkingModeArray.length(); i++) {
                            String parkingModeDeviceId = parkingModeArray.get(i).toString();
                            if (mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(parkingModeDeviceId))) {
                                if (!parkingModeDeviceList.contains(Integer.parseInt(parkingModeDeviceId))) {
                                    parkingModeDeviceList.add(Integer.parseInt(parkingModeDeviceId));
                                }
                                if (!mSessionManager.getParkingModeActivatedDeviceIdList().contains(Integer.parseInt(parkingModeDeviceId))) {
                                    mSessionManager.addDeviceIdForParkingMode(Integer.parseInt(parkingModeDeviceId));
                                }
                            }
                        }

                        ArrayList<Integer> owlModeDeviceList = new ArrayList<>();
                        // Owl mode ids are filtered the same way but not deduplicated, so [7,7]
                        // with own ids {7} stores [7,7] and the badge shows 2.
                        for (int i = 0; i < owlModeArray.length(); i++) {
                            String owlModeDeviceId = owlModeArray.get(i).toString();
                            if (mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(owlModeDeviceId))) {
                                owlModeDeviceList.add(Integer.parseInt(owlModeDeviceId));
                            }

                        }
                        // updateImmbilizeBadge later parses this JSON array. Spy mode is set on
                        // exactly when the array is non-empty, e.g. [7,9] turns it on and [] turns
                        // it off.
                        mSessionManager.setImmobilizedVehicleList(new Gson().toJson(owlModeDeviceList));
                        if (owlModeDeviceList.size() > 0) {
                            mSessionManager.setSpyModeState(true);
                        } else {
                            mSessionManager.setSpyModeState(false);
                        }

                        // With no parking devices, the session's parking list is cleared too. With
                        // some, earlier entries stay and only new ids were added above.
                        if (parkingModeDeviceList.size() > 0) {
                            mSessionManager.setParkingModeActive(true);
                        } else {
                            mSessionManager.emptyParkingModeList();
                            mSessionManager.setParkingModeActive(false);
                        }

                        // This is the same page choice as in onCreate, made from the flag just
                        // written, so the view matches the fresh server data.
                        if (mSessionManager.getSpyModeState()) {
                            mViewPager.setCurrentItem(1);
                            uiChangesForImmobilizedVehicles();
                            updateImmbilizeBadge();
                        } else {
                            mViewPager.setCurrentItem(0);
                            uiChangesForMobilizedVehicles();
                            updateImmbilizeBadge();
                        }
                        // Both fragments are reloaded, not just the shown one, so neither page
                        // keeps an older list.
                        mImmobilizedVehicleFragment.updateVehicleListAdapter();
                        mMobilizedVehicleFragment.updateVehicleListAdapter();

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs for every response code, so the dialog never stays up after a reply.
                // It is skipped once the activity is destroyed.
                if (dialog.isShowing()) {
                    if (!isDestroyed()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure only closes the dialog. No message is shown and
                // nothing stored changes.
                if (dialog.isShowing()) {
                    if (!isDestroyed()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @OnClick(R.id.layout_Bluetooth)
    public void layout_Bluetooth() {
        // Only permissions still missing are collected, so the system prompt asks for those alone.
        List<String> permissionList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // From Android 12 scanning and connecting need their own permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            for (String permission : new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
        // When something is missing the flow pauses here and continues in
        // onRequestPermissionsResult. Otherwise GPS is checked: location settings open when it is
        // off, and the scan screen opens when it is on.
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION_LOCATION);
        }else {
            if (!checkGPSIsOpen()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result returns to onActivityResult under REQUEST_CODE_OPEN_GPS.
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
            }else {
                startActivity(new Intent(this, BluetoothScanActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted, and nothing happens then. The
        // flow goes on once every permission asked is granted, also when only the Bluetooth ones
        // were asked.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (!checkGPSIsOpen()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
            }else {
                startActivity(new Intent(this, BluetoothScanActivity.class));
            }
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off, which sends the flow to the location
        // settings.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored and the GPS state is read again instead. If GPS is still off
        // nothing happens, and the user must tap the entry again.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                startActivity(new Intent(this, BluetoothScanActivity.class));
            }
        }
    }
}
