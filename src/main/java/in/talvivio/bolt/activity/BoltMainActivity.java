/*
 * Runs the app's main tabbed screen, where five fragments share one container and exactly one is
 * attached at a time, chosen by a tab click, the back key, a launch extra or a map event. onCreate
 * starts background work: a session check, the parking and immobilize lists, a version check, user
 * config and pending load/unload uploads. It also shows one-off alerts for low volume, pushed
 * alerts, promotions and command results. Live positions come from a socket when the account has
 * fewer than 100 devices and from handler polls from 100 on, started and stopped in paired
 * lifecycle callbacks. EventBus events, received between onStart and onStop, update connectivity
 * state, the parking icon, the tab bar and subscription warnings, with shared state kept in the
 * session manager and Realm.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ParkinModeBadgeEvent;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.eventBus.SyncImmobilizeAndParkingVehicles;
import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.eventBus.UpdatePlaybackEvent;
import in.talvivio.bolt.fragments.BoltMapFragment;
import in.talvivio.bolt.fragments.BoltNotificationFragment;
import in.talvivio.bolt.fragments.BoltParkingModeFragment;
import in.talvivio.bolt.fragments.BoltToolsFragment;
import in.talvivio.bolt.fragments.BoltVehicleUserFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.CheckAppVesionDelegate;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.CheckAppVersionTask;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.GetParkingModeAdditionalSettingsTask;
import in.talvivio.bolt.networks.GetSingleDevPosCombinedTask;
import in.talvivio.bolt.networks.SendLoadUnloadTask;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.networks.TurnOffNotificationTask;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;
import static org.greenrobot.eventbus.ThreadMode.MAIN;

public class BoltMainActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null until that call and nothing
     * that runs earlier may use them.
     */
    @BindView(R.id.img_mapPage) AppCompatImageView mapImage;
    @BindView(R.id.img_addOrViewVehiclePage) AppCompatImageView addVehicleImage;
    @BindView(R.id.img_boltToolsPage) AppCompatImageView boltToolsImage;
    @BindView(R.id.img_notificationPage) AppCompatImageView notificationImage;
    @BindView(R.id.img_parkingModeMain) AppCompatImageView parkingImage;
    @BindView(R.id.img_parkingModeNewMain) ImageView newParkingModeIMage;
    /**
     * Parent view for every Snackbar this screen shows; it is distinct from the fragment container
     * R.id.layout_mainFrame despite the field's name.
     */
    @BindView(R.id.layout_mainLinear)
    LinearLayout layout_mainFrame;

    /**
     * Tab backgrounds; each updateUi/updateTab method turns exactly one of these five light green
     * and the other four white.
     */
    @BindView(R.id.layout_tracking) LinearLayout trackingLayout;
    @BindView(R.id.layout_vehicles) LinearLayout vehicleLayout;
    @BindView(R.id.layout_boltTools) LinearLayout toolsLayout;
    @BindView(R.id.layout_notifications) LinearLayout notificationsLayout;
    @BindView(R.id.layout_parkingMode)
    RelativeLayout parkingLayout;

    /**
     * Tab captions; the selected tab's caption is white on green and the other four are green on
     * white.
     */
    @BindView(R.id.text_vehicles) TextView textVehicles;
    @BindView(R.id.text_tracking) TextView textTracking;
    @BindView(R.id.text_boltTools) TextView textBoltTools;
    @BindView(R.id.text_notifications) TextView textNotifications;
    @BindView(R.id.text_parkingModeMain)
    TextView textParking;

    @BindView(R.id.layout_mainTapBar) LinearLayout tapBarLayout;

    /**
     * Set when connectivity is lost and cleared on reconnect, so the connection-established
     * Snackbar only appears after this activity has shown the offline one.
     */
    private boolean snackBarCheck = false;
    private FragmentManager fragmentManager;
    private Snackbar snackbar;
    private ProgressDialog progressDialog;
    /**
     * Read from the FIRST_TIME extra in onCreate and cleared only when the first-time loader is
     * dismissed, so it gates the sync event, the offline subscription check and the parking
     * settings request.
     */
    private boolean isFirstTime;
    private NetworkReceiver networkReceiver;
    private Realm mRealm;
    /**
     * Kept as fields so checkSubscriptionAndShowDialog can dismiss the previous pair before
     * building new ones; otherwise repeated offline events would stack copies.
     */
    private Dialog expiredDialog, aboutToExpireDialog;

    /**
     * Static, so it is shared by every instance and readable without a reference to the activity;
     * onCreate resets it to false and onBackPressed checks it before anything else.
     */
    public static boolean isPlaybackVisible;

    /**
     * Static like the playback flag and reset to true in every onCreate; nothing in this class
     * reads it.
     */
    public static boolean shouldClearMap = true;

    /**
     * Defaults to the map tag and is replaced by the fragmentFlag extra when present; it only
     * decides which fragment onCreate attaches.
     */
    private String selectedFragmentTag = "map";
    /**
     * Tags under which onCreate adds the five fragments; every later lookup goes through
     * findFragmentByTag with these values, so a tag changed here must match everywhere.
     */
    private static final String TAG_MAP = "map";
    private static final String TAG_ADD_VIEW_VEHICLE = "add_vehicle";
    private static final String TAG_BOLT_TOOLS = "bolt_tools";
    private static final String TAG_NOTIFICATIONS = "notification";
    private static final String TAG_PARKING_MODE = "parking_mode";
    /**
     * Request code whose results onActivityResult forwards to the map fragment.
     */
    private static final int REQUEST_LOCATION = 1000;

    private SessionManager mSessionManager;
    /**
     * Read once in onCreate to decide on the low-volume dialog; the level is never updated
     * afterwards.
     */
    AudioManager am;
    int music_volume_level;
    /**
     * Held directly because back handling, location results and the socket label call map-specific
     * methods that the generic fragment lookups don't expose.
     */
    BoltMapFragment fragment_map;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted runnables run on the main looper.
     */
    Handler timerHandler = new Handler();

    /**
     * Full position poll used from 100 devices on; it starts the task and then reposts itself
     * after 120000 ms (2 minutes). It loops until onPause removes it.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                GetDevicePositionCombinedTask posCombinedTask = new GetDevicePositionCombinedTask(BoltMainActivity.this);
                posCombinedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Rescheduling in finally keeps the loop alive even when creating or starting the
                // task throws.
                timerHandler.postDelayed(timerRunnable, 120000);
            }
        }
    };

    Handler singleDeviceHandler = new Handler();

    /**
     * Polls the one selected vehicle every 10 seconds, and is started only when exactly one device
     * is selected.
     */
    Runnable singleDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // An empty selection throws here; the catch prints it and the finally below still
                // reposts, so the loop keeps running until its callbacks are removed.
                GetSingleDevPosCombinedTask singleCombinedTask = new GetSingleDevPosCombinedTask(BoltMainActivity.this, mSessionManager.getSelectedDeviceIdList().get(0));
                singleCombinedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                singleDeviceHandler.postDelayed(singleDeviceRunnable, TimeUnit.SECONDS.toMillis(10));
            }
        }
    };

    /**
     * Builds the screen, restores or creates the five tab fragments, then queues network work only
     * when the session manager reports internet. Subscription checks are left to later
     * connectivity events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);
        ButterKnife.bind(this);

        // Held until onDestroy closes it, so this activity keeps a Realm instance open for its
        // whole life.
        mRealm = Realm.getDefaultInstance();

        // When the app name resource equals this branded value, the parking tab is relabeled and
        // the parking icon methods use the watch-mode drawables instead.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            textParking.setText("Watch Mode");
        }

        // Static flags persist across activity instances, so each new screen starts them from a
        // known state.
        shouldClearMap = true;
        isPlaybackVisible = false;
        mSessionManager = SessionManager.getInstance(this);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume at or below 5 on the music stream qualifies, for example 5 shows the dialog and 6
        // does not. The saved flag lets it appear at most once across launches.
        if (am != null) {
            music_volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (music_volume_level <= 5) {
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_volume_low_popup);
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.btn_dismissVolumeAlert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The flag is saved before showing, so a crash or kill while the dialog is up
                // still counts as shown.
                if (!mSessionManager.getLowVolumeVisibility()) {
                    mSessionManager.saveLowVolumeAlertShown(true);
                    dialog.show();
                }
            }
        }

        // Shared, non-cancelable loader used by userHierarchyRequest; onStop dismisses it if it is
        // still up.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        // Any selection count other than one, zero included, takes this branch.
        if (mSessionManager.getSelectedDeviceIdList().size() != 1)
            mSessionManager.setVehicleStateSelected(1);

        // Indefinite offline Snackbar, built once and shown or dismissed by the InternetStatus
        // handler; its X action is the only way to close it by hand.
        snackbar = Snackbar.make(layout_mainFrame, getString(R.string.snackbar_msg_no_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));

        // An unknown or missing value leaves the default, which the switch below treats as the
        // map.
        if (getIntent().getStringExtra("fragmentFlag") != null)
            selectedFragmentTag = getIntent().getStringExtra("fragmentFlag");

        fragmentManager = getSupportFragmentManager();

        // A screen rebuilt from saved state gets its five fragments back from the fragment manager
        // under their tags, so those are used instead of new ones.
        fragment_map = savedInstanceState == null ? new BoltMapFragment() : (BoltMapFragment) fragmentManager.findFragmentByTag(TAG_MAP);
        Fragment fragment_addVehicle = savedInstanceState == null ? new BoltVehicleUserFragment() : fragmentManager.findFragmentByTag(TAG_ADD_VIEW_VEHICLE);
        Fragment fragment_boltTools = savedInstanceState == null ? new BoltToolsFragment() : fragmentManager.findFragmentByTag(TAG_BOLT_TOOLS);
        BoltNotificationFragment fragment_notification = savedInstanceState == null ? new BoltNotificationFragment() : (BoltNotificationFragment) fragmentManager.findFragmentByTag(TAG_NOTIFICATIONS);
        BoltParkingModeFragment parkingModeFragment = savedInstanceState == null ? new BoltParkingModeFragment() : (BoltParkingModeFragment) fragmentManager.findFragmentByTag(TAG_PARKING_MODE);

        // One transaction both adds (on a fresh start) and attaches or detaches, so the chosen
        // fragment appears without a frame showing another tab.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All five are added on a fresh start so each stays in the manager under its tag; detached
        // ones keep their state but lose their views until attached again.
        if (savedInstanceState == null) {
            transaction.add(R.id.layout_mainFrame, fragment_map, TAG_MAP);
            transaction.add(R.id.layout_mainFrame, fragment_addVehicle, TAG_ADD_VIEW_VEHICLE);
            transaction.add(R.id.layout_mainFrame, fragment_boltTools, TAG_BOLT_TOOLS);
            transaction.add(R.id.layout_mainFrame, fragment_notification, TAG_NOTIFICATIONS);
            transaction.add(R.id.layout_mainFrame, parkingModeFragment, TAG_PARKING_MODE);
        }

        // Any tag without a case of its own, the map and notifications tags included, shows the
        // map.
        switch (selectedFragmentTag) {
            default:
                transaction.attach(fragment_map);
                transaction.detach(fragment_addVehicle);
                transaction.detach(fragment_boltTools);
                transaction.detach(fragment_notification);
                transaction.detach(parkingModeFragment);
                updateTabForMapView();
                break;
            case TAG_ADD_VIEW_VEHICLE:
                transaction.attach(fragment_addVehicle);
                transaction.detach(fragment_map);
                transaction.detach(fragment_boltTools);
                transaction.detach(fragment_notification);
                transaction.detach(parkingModeFragment);
                fragment_addVehicle.setMenuVisibility(true);
                updateUiForAddViewVehicle();
                break;
            case TAG_BOLT_TOOLS:
                transaction.attach(fragment_boltTools);
                transaction.detach(fragment_map);
                transaction.detach(fragment_addVehicle);
                transaction.detach(fragment_notification);
                transaction.detach(parkingModeFragment);
                fragment_boltTools.setMenuVisibility(true);
                updateUiForBoltTools();
                break;
            case TAG_PARKING_MODE :
                transaction.detach(fragment_addVehicle);
                transaction.detach(fragment_map);
                transaction.detach(fragment_boltTools);
                transaction.detach(fragment_notification);
                transaction.attach(parkingModeFragment);
                fragment_addVehicle.setMenuVisibility(true);
                updateUiForParkingMode();
                break;
        }
        // Allows the commit even if state was already saved; a change made then can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss ();

        // The field can later be cleared by the loader, but onStart, onResume and the
        // InternetStatus handler read the intent extra itself, which stays true for this instance.
        isFirstTime = getIntent().getBooleanExtra("FIRST_TIME", false);
        if (isFirstTime)
            userHierarchyRequest();
        // The badge hides for good once onParkingBadgeEvent has saved the opened flag.
        if (mSessionManager.isParkingModeOpened())
            newParkingModeIMage.setVisibility(View.GONE);

        // Registered once here and unregistered in onDestroy; NetworkReceiver feeds the
        // InternetStatus events handled below.
        registerInternetReceiver();

        // A stored, non-empty alert type wins over a promotion: the sound and vibration start and
        // the alert dialog shows, and the promotion waits for a later launch.
        if (!mSessionManager.getNewNotificationType().equals("")) {
            MediaPlayerVibrator.getInstance(this).start(true);
            showPowerCutAlert();
        } else if (mSessionManager.isPromotionTypeNotificationReceived())
            showPromotionAlertDialog();

        // A pushed command result opens this screen with the result and the vehicle it came from
        if (getIntent().getStringExtra("settingMessage") != null)
            new AlertDialog.Builder(this).setTitle(getIntent().getStringExtra("trackerNumMessage"))
                    .setMessage(getIntent().getStringExtra("settingMessage"))
                    .setPositiveButton(android.R.string.ok, null).show();

        // Passes the current Firebase instance token to Freshchat so it can deliver push messages.
        Freshchat.getInstance(this).setPushRegistrationToken(FirebaseInstanceId.getInstance().getToken());

        // On a first launch this request waits for the sync event instead, since the user's device
        // list it filters against is not stored yet.
        if (mSessionManager.isInternetAvailable() && !isFirstTime)
            getImmobilizedAndParkingModeDevices();

        if (mSessionManager.isInternetAvailable()) {
            // Checks the stored credentials; only a 401 reply has an effect.
            sessionRequest();
            // Uploads only when Realm holds unsent load/unload records; the task runs in the
            // background.
            if (RealmManager.getInstance().getUnsentLoadUnloadCount() > 0) {
                SendLoadUnloadTask loadUnloadTask = new SendLoadUnloadTask(this, null);
                loadUnloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            checkAppVersion();

            // Refreshes config at most once a day, for example a last request 25 hours ago gives
            // 90,000,000 ms, over the 86,400,000 ms limit, so it runs; after 23 hours it does not.
            if (System.currentTimeMillis() - mSessionManager.getLastConfigRequestTime() > TimeUnit.HOURS.toMillis(24))
                getUserConfig();

            // Runs on the serial executor, one task at a time in submission order. The other tasks
            // here share the thread pool. On a first launch no device is stored yet, so it waits
            // for the sync event, as the immobilize request does.
            if (!isFirstTime)
                new GetParkingModeAdditionalSettingsTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        // Runs on every creation, online or not, and after the upload task was only queued.
        RealmManager.getInstance().deleteOldLoadUnloadData();
    }

    /**
     * Sends the saved email and password, both as body and as authentication, and logs the user
     * out when the server answers 401 while this activity is alive. Network failures are ignored.
     */
    private void sessionRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", mSessionManager.getUsername());
        params.put("password", mSessionManager.getPassword());
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = requestInterface.sessionRequest(params);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The isDestroyed check keeps logout from starting from an activity that is
                // already gone.
                if(response.code() == 401 && !isDestroyed())
                    BoltCommonMethods.logoutUnauthorizedUser(BoltMainActivity.this);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches which of the user's devices are in parking mode and which are in spy mode, stores
     * both in the session manager, and redraws the parking tab icon. The loader only shows on a
     * first launch.
     */
    private void getImmobilizedAndParkingModeDevices() {
        ProgressDialog firstTimeLoader = new ProgressDialog(this);
        firstTimeLoader.setCancelable(false);
        firstTimeLoader.setMessage(getString(R.string.progress_please_wait_));
        // A loader that never showed also never reaches the dismiss block, so isFirstTime stays as
        // it was on later calls.
        if(isFirstTime)
            firstTimeLoader.show();

        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getImmobilizeAndParkingModeDevices(mSessionManager.getUserId());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject responseObject, dataObject;
                JSONArray parkingModeArray, spyModeArray;

                // Any other status leaves every stored list and flag unchanged.
                if(response.code() == 200) {
                    try {
                        // string() reads the whole body once; an IOException here or a
                        // JSONException below skips the rest, so lists may be left partly updated.
                        responseObject = new JSONObject(response.body().string());
                        dataObject = responseObject.optJSONObject("data");
                        parkingModeArray = dataObject.optJSONArray("parkingMode");
                        spyModeArray = dataObject.optJSONArray("owlMode");
                        ArrayList<Integer> devicesInParkingModeList = new ArrayList<>();
                        String item;
                        // Ids may arrive as JSON strings or numbers, so each is turned to text and
                        // parsed. Only ids in the user's own device list are kept. Parking ids are
                        // deduplicated; spy ids are not. The stored parking list becomes the ids
                        // this reply lists.
                        mSessionManager.emptyParkingModeList();
                        // For example, with own devices [12, 15] and parking ids ["12", 12, 99],
                        // 12 is kept once and 99 is dropped, giving [12].
                        for (int j = 0; j < parkingModeArray.length(); j++) {
                            item = parkingModeArray.get(j).toString();
                            if(mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(item))) {
                                if (!devicesInParkingModeList.contains(Integer.parseInt(item)))
                                    devicesInParkingModeList.add(Integer.parseInt(item));
                                if (!mSessionManager.getParkingModeActivatedDeviceIdList().contains(Integer.parseInt(item)))
                                    mSessionManager.addDeviceIdForParkingMode(Integer.parseInt(item));
                            }
                        }

                        ArrayList<Integer> devicesInSpyModeList = new ArrayList<>();
                        for (int j = 0; j < spyModeArray.length(); j++) {
                            item = spyModeArray.get(j).toString();
                            if(mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(item)))
                                devicesInSpyModeList.add(Integer.parseInt(item));
                        }

                        Gson gson = new Gson();
                        // The spy list is stored as a JSON array string, for example [15, 15] for
                        // two entries of id 15.
                        mSessionManager.setImmobilizedVehicleList(gson.toJson(devicesInSpyModeList));

                        // Spy mode counts as on when at least one owned device is listed.
                        if (devicesInSpyModeList.size() > 0)
                            mSessionManager.setSpyModeState(true);
                        else mSessionManager.setSpyModeState(false);

                        // With no owned device in parking mode the stored list is emptied again
                        // and the flag cleared.
                        if (devicesInParkingModeList.size() > 0)
                            mSessionManager.setParkingModeActive(true);
                        else {
                            mSessionManager.emptyParkingModeList();
                            mSessionManager.setParkingModeActive(false);
                        }

                        // Same icon choice as onParkingEvent: active beats everything; otherwise
                        // the selected variant shows when the parking fragment is visible or
                        // cannot be found.
                        if (getString(R.string.app_name).equals("Watchdog GPS")) {
                            if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible())
                                parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
                            else parkingImage.setImageResource(R.drawable.ic_watchdog_mode_selected);
                        } else if(mSessionManager.isParkingModeActive())
                            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
                        else if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible())
                            parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
                        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissing here is what ends first-launch mode for this activity, so the flag
                // flips only after a response or failure arrives.
                if (firstTimeLoader.isShowing() && !isDestroyed()) {
                    firstTimeLoader.dismiss();
                    isFirstTime = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request still ends first-launch mode once its loader closes, so later
                // offline events will check subscriptions.
                if (firstTimeLoader.isShowing() && !isDestroyed()) {
                    firstTimeLoader.dismiss();
                    isFirstTime = false;
                }
            }
        });
    }

    /**
     * Shows the shared loader and runs the user list task, which closes it through the delegate
     * when done.
     */
    private void userHierarchyRequest() {
        progressDialog.show();
        UserListDataExtractTask userListTask = new UserListDataExtractTask(this, new AsyncDeligate() {
            @Override
            public void getResult() {
                progressDialog.dismiss();
            }
        });
        userListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Location settings results with this request code reach the map fragment only when OK or
     * canceled; every other code or result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    fragment_map.onActivityResult(requestCode, resultCode, data);
                    break;
                case Activity.RESULT_CANCELED:
                    fragment_map.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tab click restyles the bar first, then attaches its fragment; setCurrentFragment does
     * nothing when that fragment is already visible.
     */
    @OnClick(R.id.img_mapPage)
    void onClickMapPage() {
        updateTabForMapView();
        setCurrentFragment(TAG_MAP, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
    }

    @OnClick(R.id.img_addOrViewVehiclePage)
    void onClickAddViewVehicle() {
        updateUiForAddViewVehicle();
        setCurrentFragment(TAG_ADD_VIEW_VEHICLE, TAG_MAP, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
    }

    @OnClick(R.id.img_notificationPage)
    void onClickNotifications() {
        updateUiForNotifications();
        setCurrentFragment(TAG_NOTIFICATIONS, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_MAP, TAG_PARKING_MODE);
    }

    @OnClick(R.id.img_parkingModeMain)
    void onClickParkingMode() {
        updateUiForParkingMode();
        setCurrentFragment(TAG_PARKING_MODE, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_MAP);
    }

    @OnClick(R.id.img_boltToolsPage)
    void onClickBoltTools() {
        updateUiForBoltTools();
        setCurrentFragment(TAG_BOLT_TOOLS, TAG_ADD_VIEW_VEHICLE, TAG_NOTIFICATIONS, TAG_MAP, TAG_PARKING_MODE);
    }

    /**
     * Pairs with onStop: both register with EventBus and open the socket for accounts under 100
     * devices, and onStop undoes both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so the check guards against repeat
        // calls.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // A first launch skips the socket here; getDeviceDataRequest connects it once the device
        // list has loaded.
        if (!getIntent().getBooleanExtra("FIRST_TIME", false) && mSessionManager.getDeviceCount() < 100)
            SocketConnection.getInstance().connectSocket(mSessionManager);
        // Runs against values saved by the last CheckAppVersionTask, so a forced update blocks the
        // screen again each time it returns to the foreground.
        verifyLatestAppVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The isDestroyed check avoids dismissing a dialog whose window is already gone.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) progressDialog.dismiss();
        // Accounts with 100 or more devices never open the socket here, so they are not
        // disconnected either.
        if (mSessionManager.getDeviceCount() < 100) SocketConnection.getInstance().disconnectSocket();
    }

    /**
     * Reloads the device list on each return to the foreground; its callback restarts the polls
     * that onPause stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDeviceDataRequest(getIntent().getBooleanExtra("FIRST_TIME", false));
    }

    /**
     * Removing both callbacks here is what stops the polling loops, since each one reposts itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timerHandler.removeCallbacks(timerRunnable); //stop runnable
        singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
    }

    /**
     * Only code 100011 acts: it switches to the map tab and, with exactly one selected device,
     * restarts that vehicle's 10-second poll right away.
     */
    @Subscribe(threadMode = MAIN)
    public void onEvent(SetUpMapEvent event) {
        if (event.getEvent() == 100011) {
            setCurrentFragment(TAG_MAP, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
            updateTabForMapView();
            // The offline socket label is set from the helper timer's finish callback rather than
            // at once, and only for accounts under 100 devices.
            new CountDownTimer(200, 100) {
                @Override
                public void onFinish() {
                    if (!mSessionManager.isInternetAvailable() && mSessionManager.getDeviceCount() < 100)
                        fragment_map.setSocketTextVisibility(true);
                }

                @Override
                public void onTick(long l) {
                }
            }.start();
            // Removing before posting keeps only one copy of the poll scheduled.
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
                singleDeviceHandler.postDelayed(singleDeviceRunnable, 0);
            }
        }
    }

    /**
     * Three cases: a refresh-failure message shows a short Snackbar, a connected status restores
     * connectivity, and a disconnected status shows the offline Snackbar and checks subscriptions.
     */
    @Subscribe(threadMode = MAIN)
    public void onEvent(InternetStatus msg) {
        // Matched by message text, so this branch runs before the status flag is looked at and
        // changes no stored state.
        if (msg.getMsg().contains("Unable to refresh tracker data")) {
            final Snackbar snackbar = Snackbar.make(layout_mainFrame, msg.getMsg(), Snackbar.LENGTH_SHORT);
            snackbar.setAction("X", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));
            snackbar.show();
        } else if (msg.getStatus()) {
            // Acts only on a switch from offline to online; a repeated connected event while
            // already online does nothing.
            if (!mSessionManager.isInternetAvailable()) {
                mSessionManager.setInternetAvailable(true);
                // The reconnected message shows only if this activity had shown the offline
                // Snackbar, which is dismissed first.
                if (snackBarCheck) {
                    snackBarCheck = false;
                    if (snackbar != null && snackbar.isShownOrQueued()) {
                        snackbar.dismiss();
                    }
                    final Snackbar snackbar = Snackbar.make(layout_mainFrame, getString(R.string.snackbar_msg_connection_established), Snackbar.LENGTH_SHORT);
                    snackbar.setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));
                    snackbar.show();
                }
                // Reconnects the socket on the same terms as onStart: not a first launch and fewer
                // than 100 devices.
                if (!getIntent().getBooleanExtra("FIRST_TIME", false) && mSessionManager.getDeviceCount() < 100)
                    SocketConnection.getInstance().connectSocket(mSessionManager);
            }
        } else {
            // Every disconnected event reshows the offline Snackbar and, outside first launch,
            // rebuilds the subscription dialogs.
            mSessionManager.setInternetAvailable(false);
            snackBarCheck = true;
            snackbar.show();
            if (!isFirstTime)
                checkSubscriptionAndShowDialog();
        }
    }

    /**
     * Chooses the layout and message by the stored alert type; SpyMode, PowerCut and SOS each have
     * their own. Dismissing stops the sound and clears the type so it won't show again on the next
     * launch.
     */
    private void showPowerCutAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(mSessionManager.getNewNotificationType().equals("SpyMode")) {
            dialog.setContentView(R.layout.dialog_spymode_alert_popup);
            TextView txtPowercutAlertMSG = dialog.findViewById(R.id.text_spymodeAlertMsg);
            txtPowercutAlertMSG.setText(getString(R.string.text_your_vehicle) + " " + mSessionManager.getLastNotificationDeviceName() + " " + getString(R.string.text_is_in_danger));
        } else if(mSessionManager.getNewNotificationType().equals("PowerCut")){
            dialog.setContentView(R.layout.dialog_powercut_popup);
            TextView txtPowercutAlertMSG = dialog.findViewById(R.id.text_powercutAlertMsg);
            txtPowercutAlertMSG.setText(getString(R.string.text_removed_your_vehicle) + mSessionManager.getLastNotificationDeviceName() + getString(R.string.text_unplugged_your_device));
        } else if(mSessionManager.getNewNotificationType().equals("SOS")) {
            dialog.setContentView(R.layout.dialog_sos_alert_info_popup);
            TextView txtSOSAlertMSG = dialog.findViewById(R.id.text_sosAlertMsg);
            txtSOSAlertMSG.setText(getString(R.string.text_sos_alert_message_one) + " (" + mSessionManager.getLastNotificationDeviceName() + ") " + getString(R.string.text_sos_alert_message_two));
        }
        // Touching outside does not close it; only the dismiss button, which also stops the sound,
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.btn_dismissPowercut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The alarm sound is reset to the spy-mode raw resource of whichever package
                // checkAppandReturnPackageName returns.
                Uri alarmSound = Uri.parse("android.resource://" + BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this) + "/raw/spymode_sound");
                mSessionManager.setCurrentNotificationSound(alarmSound.toString());
                mSessionManager.setNewNotificationType("");
                MediaPlayerVibrator.getInstance(BoltMainActivity.this).stop();
            }
        });
        dialog.show();
    }

    /**
     * Builds the promotion popup from the saved image path, title and message; each empty value
     * hides its view or keeps the layout default. Only the dismiss button closes it and clears all
     * three values and the flag.
     */
    private void showPromotionAlertDialog() {
        Dialog promotionInfoDialog = new Dialog(this);
        promotionInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        promotionInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promotionInfoDialog.setContentView(R.layout.dialog_promotion_new);
        promotionInfoDialog.setCancelable(false);
        promotionInfoDialog.setCanceledOnTouchOutside(false);

        TextView promotionMessage = promotionInfoDialog.findViewById(R.id.text_promotionInfoMessage);
        TextView promotionTitle = promotionInfoDialog.findViewById(R.id.text_promotionInfoTitle);
        ImageView displayImage = promotionInfoDialog.findViewById(R.id.img_promotionInfoImage);
        // Memory cache is skipped so a replaced image at the same path loads fresh; a failed load
        // shows the placeholder drawable.
        if (!mSessionManager.getPromotionImagePath().equals("")) {
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(true).fitCenter();
            Glide.with(this).setDefaultRequestOptions(options)
                    .load(RetrofitGenerator.server("https://app-server.example/") + mSessionManager.getPromotionImagePath())
                    .into(displayImage)
                    .onLoadFailed(getResources().getDrawable(R.drawable.image_placeholder));
        } else displayImage.setVisibility(View.GONE);
        // An empty title keeps whatever text the layout defines.
        if (!mSessionManager.getPromotionInfoTitle().equals("")) promotionTitle.setText(mSessionManager.getPromotionInfoTitle());
        if (mSessionManager.getPromotionInfoMessage().equals("")) promotionMessage.setVisibility(View.GONE);
        else promotionMessage.setText(mSessionManager.getPromotionInfoMessage());

        // Tapping the image saves its path for the full-screen activity and opens it, leaving the
        // dialog up.
        displayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSessionManager.saveSelectedImageString(mSessionManager.getPromotionImagePath());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires clearDiskCache to run off the main thread, hence the
                        // separate thread.
                        Glide.get(BoltMainActivity.this).clearDiskCache();
                    }
                }).start();
                Intent intent = new Intent(BoltMainActivity.this, BoltFullScreenImageActivity.class);
                intent.putExtra("isMainActivity", true);
                startActivity(intent);
            }
        });

        // Clearing every stored promotion value makes the popup a one-time message.
        promotionInfoDialog.findViewById(R.id.btn_dismissPromotionInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promotionInfoDialog.dismiss();
                mSessionManager.savePromotionInfoMessage("");
                mSessionManager.savePromotionInfoTitle("");
                mSessionManager.savePromotionImagePath("");
                mSessionManager.setIsPromotionTypeNotificationReceived(false);
            }
        });
        promotionInfoDialog.show();
    }

    /**
     * Restyles the bar with the map tab selected; it changes no fragment, so callers pair it with
     * a transaction.
     */
    private void updateTabForMapView() {
        mapImage.setImageResource(R.drawable.ic_map_icon_selected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        // The parking icon never shows its selected variant here; active parking mode still gets
        // its own icon.
        if (getString(R.string.app_name).equals("Watchdog GPS"))
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        else if (mSessionManager.isParkingModeActive())
            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);

        // The selected tab takes the green background and white caption, the rest the reverse.
        trackingLayout.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        toolsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        notificationsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parkingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        textTracking.setTextColor(Color.parseColor("#FFFFFF"));
        textVehicles.setTextColor(getResources().getColor(R.color.lightGreen));
        textNotifications.setTextColor(getResources().getColor(R.color.lightGreen));
        textParking.setTextColor(getResources().getColor(R.color.lightGreen));
        textBoltTools.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    /**
     * Same pattern as updateTabForMapView, with the vehicles tab selected.
     */
    private void updateUiForAddViewVehicle() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_selected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS"))
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        else if (mSessionManager.isParkingModeActive())
            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        toolsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        notificationsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parkingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        textVehicles.setTextColor(Color.parseColor("#FFFFFF"));
        textTracking.setTextColor(getResources().getColor(R.color.lightGreen));
        textParking.setTextColor(getResources().getColor(R.color.lightGreen));
        textNotifications.setTextColor(getResources().getColor(R.color.lightGreen));
        textBoltTools.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    /**
     * Same pattern, with the tools tab selected.
     */
    private void updateUiForBoltTools() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_selected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS"))
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        else if (mSessionManager.isParkingModeActive())
            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        toolsLayout.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        notificationsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parkingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        textNotifications.setTextColor(getResources().getColor(R.color.lightGreen));
        textParking.setTextColor(getResources().getColor(R.color.lightGreen));
        textTracking.setTextColor(getResources().getColor(R.color.lightGreen));
        textVehicles.setTextColor(getResources().getColor(R.color.lightGreen));
        textBoltTools.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Same pattern, with the notifications tab selected.
     */
    private void updateUiForNotifications() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_selected);
        if (getString(R.string.app_name).equals("Watchdog GPS"))
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        else if (mSessionManager.isParkingModeActive())
            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        toolsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        parkingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        textNotifications.setTextColor(Color.parseColor("#FFFFFF"));
        textParking.setTextColor(getResources().getColor(R.color.lightGreen));
        textTracking.setTextColor(getResources().getColor(R.color.lightGreen));
        textVehicles.setTextColor(getResources().getColor(R.color.lightGreen));
        textBoltTools.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    /**
     * Same pattern, with the parking tab selected.
     */
    private void updateUiForParkingMode() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        // Active parking mode keeps the active icon even while selected; only the inactive state
        // has a selected variant.
        if (getString(R.string.app_name).equals("Watchdog GPS"))
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_selected);
        else if (mSessionManager.isParkingModeActive())
            parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
        else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        toolsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        notificationsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.lightGreen));

        textParking.setTextColor(Color.parseColor("#FFFFFF"));
        textVehicles.setTextColor(getResources().getColor(R.color.lightGreen));
        textTracking.setTextColor(getResources().getColor(R.color.lightGreen));
        textNotifications.setTextColor(getResources().getColor(R.color.lightGreen));
        textBoltTools.setTextColor(getResources().getColor(R.color.lightGreen));
    }

    /**
     * @param showTag   fragment's tag to be shown
     * @param rem1Tag   remaining fragment1 tag
     * @param rem2Tag   remaining fragment2 tag
     * @param rem3Tag   remaining fragment3 tag
     * @param rem4Tag   remaining fragment4 tag
     */
    private void setCurrentFragment(String showTag, String rem1Tag, String rem2Tag, String rem3Tag, String rem4Tag) {
        // Assumes all five tags are in the manager, as onCreate arranges; a missing tag would make
        // the lookup below return null.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Skipping an already visible fragment avoids detaching and reattaching it, which would
        // rebuild its view.
        if (!fragmentManager.findFragmentByTag(showTag).isVisible()) {
            transaction.attach(fragmentManager.findFragmentByTag(showTag));
            transaction.detach(fragmentManager.findFragmentByTag(rem1Tag));
            transaction.detach(fragmentManager.findFragmentByTag(rem2Tag));
            transaction.detach(fragmentManager.findFragmentByTag(rem3Tag));
            transaction.detach(fragmentManager.findFragmentByTag(rem4Tag));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Priority order: leave playback, then collapse the map's open bottom sheets one at a time,
     * then confirm exit on the map tab, and from any other tab return to the map.
     */
    @Override
    public void onBackPressed() {
        // Shows the tab bar again and posts code 100048; onUpdatePlaybackEvent hides the bar when
        // code 100047 arrives.
        if(isPlaybackVisible) {
            tapBarLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new UpdatePlaybackEvent(100048));
        } else if (fragmentManager.findFragmentByTag(TAG_MAP) != null && fragmentManager.findFragmentByTag(TAG_MAP).isVisible()) {
            // The main sheet collapses first, so two open sheets take two presses.
            if (fragment_map != null && fragment_map.isBottomSheetExpanded()) {
                fragment_map.collapseBottomSheet();
            } else {
                if (fragment_map != null && fragment_map.isWatchBottomSheetExpanded()) {
                    fragment_map.collapseWatchBottomSheet();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.alert_sure_exit_app));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Yes starts the home screen, which sends the app to the background
                            // without finishing this activity.
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        } else {
            // Same attach and detach set as a map tab click, but without the visibility check.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.attach(fragmentManager.findFragmentByTag(TAG_MAP));
            transaction.detach(fragmentManager.findFragmentByTag(TAG_ADD_VIEW_VEHICLE));
            transaction.detach(fragmentManager.findFragmentByTag(TAG_BOLT_TOOLS));
            transaction.detach(fragmentManager.findFragmentByTag(TAG_NOTIFICATIONS));
            transaction.detach(fragmentManager.findFragmentByTag(TAG_PARKING_MODE));
            transaction.commitAllowingStateLoss();
            updateTabForMapView();
        }
    }

    /**
     * Listens for connectivity change broadcasts; onDestroy unregisters this same receiver
     * instance.
     */
    private void registerInternetReceiver() {
        IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Loads the device list when online and, in the task's callback, picks the position source by
     * device count. The parameter comes from the intent extra, not from the field of the same
     * name.
     */
    private void getDeviceDataRequest(final boolean isFirstTime) {
        if (mSessionManager.isInternetAvailable()) {
            GetDevicesTask getDevicesTask = new GetDevicesTask(this, new DeviceTaskDelegate() {
                @Override
                public void shouldShowLoader(boolean shouldShow) {
                    // From 100 devices on, positions come from the handler polls; lower counts use
                    // the socket connected in onStart. Each resume posts the poll again at delay
                    // 0. That is safe only because onPause removes both callbacks.
                    if (mSessionManager.getDeviceCount() >= 100) {
                        // For example, 150 devices start the 2-minute full poll at once and, with
                        // one selected vehicle, the 10-second single poll; 99 devices use the
                        // socket instead.
                        timerHandler.postDelayed(timerRunnable, 0);
                        // Any other selection count removes the single-vehicle poll so it can't
                        // keep running.
                        if(mSessionManager.getSelectedDeviceIdList().size() == 1)
                            singleDeviceHandler.postDelayed(singleDeviceRunnable, 0);
                        else singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
                        // On a first launch with 100 or more devices, TurnOffNotificationTask also
                        // runs.
                        if (isFirstTime) {
                            TurnOffNotificationTask turnOff = new TurnOffNotificationTask(BoltMainActivity.this);
                            turnOff.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else if (isFirstTime)
                        SocketConnection.getInstance().connectSocket(mSessionManager);
                }
            });
            getDevicesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Code 100027 redraws the parking tab icon from the current parking state and the parking
     * fragment's visibility.
     */
    @Subscribe(threadMode = MAIN)
    public void onParkingEvent(ParkingModeEvent msg) {
        if (msg.getEvent() == 100027) {
            if (getString(R.string.app_name).equals("Watchdog GPS")) {
                // In the branded build the icon shows only selection: the unselected one when the
                // fragment exists but is hidden, otherwise selected.
                if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible())
                    parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
                else parkingImage.setImageResource(R.drawable.ic_watchdog_mode_selected);
            }
            else if(mSessionManager.isParkingModeActive())
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            else if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible())
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
            else parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);
        }
    }

    /**
     * Code 100028 saves that parking mode was opened and hides the badge; onCreate reads the same
     * flag.
     */
    @Subscribe(threadMode = MAIN)
    public void onParkingBadgeEvent(ParkinModeBadgeEvent msg) {
        if (msg.getEvent() == 100028) {
            mSessionManager.setParkingModeOpen(true);
            newParkingModeIMage.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters the receiver and closes Realm before calling super, pairing with onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        mRealm.close();
        super.onDestroy();
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread. It acts only during first
     * launch, and only on code 100042.
     */
    @Subscribe
    public void onEvent(SyncImmobilizeAndParkingVehicles event) {
        // This is the first-launch path for the parking and immobilize requests that onCreate
        // skipped.
        if(isFirstTime && event.getEvent() == 100042) {
            getImmobilizedAndParkingModeDevices();
            new GetParkingModeAdditionalSettingsTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Returns the names of stored devices whose id, as a string, is a key in the map, in stored
     * device order; map keys with no stored device are ignored.
     */
    private ArrayList<String> getSubscriptionExpiredVehicleNames(HashMap<String, Long> vehicleMap) {
        ArrayList<String> expiredVehicleNames = new ArrayList<>();
        RealmManager realmManager = RealmManager.getInstance();
        String deviceId;
        for (DevicesResponse deviceResponse : realmManager.getDeviceArrayList()) {
            deviceId = String.valueOf(deviceResponse.getId());
            if (vehicleMap.containsKey(deviceId)) expiredVehicleNames.add(deviceResponse.getName());
        }
        return expiredVehicleNames;
    }

    /**
     * Like the expired lookup, but it skips any device whose name is already in the expired list;
     * the map is matched by id and the exclusion by name.
     */
    private ArrayList<String> getSubscriptionAboutToExpireVehicleNames(HashMap<String, Long> vehicleMap, ArrayList<String> expiredVehicleNames) {
        ArrayList<String> subscriptionAboutToExpire = new ArrayList<>();
        RealmManager realmManager = RealmManager.getInstance();
        String deviceId;
        for (DevicesResponse deviceResponse : realmManager.getDeviceArrayList()) {
            deviceId = String.valueOf(deviceResponse.getId());
            // For example, devices A (id 3) and B (id 5), expired keys {"3"} and about-to-expire
            // keys {"3", "5"} give [B].
            if (vehicleMap.containsKey(deviceId) && !expiredVehicleNames.contains(deviceResponse.getName()))
                subscriptionAboutToExpire.add(deviceResponse.getName());
        }
        return subscriptionAboutToExpire;
    }

    /**
     * Shows a dismissable warning listing the vehicles; renew needs internet and then opens chat
     * with their names.
     */
    private void showSubscriptionAboutToExpireDialog(ArrayList<String> subscriptionAboutToExpireDevices) {
        aboutToExpireDialog = new Dialog(this);
        aboutToExpireDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutToExpireDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutToExpireDialog.setContentView(R.layout.dialog_subscription_expired_popup);
        aboutToExpireDialog.setCanceledOnTouchOutside(true);
        aboutToExpireDialog.setCancelable(true);

        TextView text_subscriptionAlertMsg = aboutToExpireDialog.findViewById(R.id.text_subscriptionAlertMsg);
        String vehicleNames = "";
        // Joins names with ", ", so ["Car", "Van", "Bike"] becomes "Car, Van, Bike"; an empty list
        // leaves "".
        for(int i = 0; i < subscriptionAboutToExpireDevices.size(); i++) {
            if(i == 0)
                vehicleNames = subscriptionAboutToExpireDevices.get(i);
            else vehicleNames = vehicleNames + ", " + subscriptionAboutToExpireDevices.get(i);
        }

        // Freshchat is set up before the dialog so a renew tap can send its message straight away.
        if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
            initFreshChat();
        }
        text_subscriptionAlertMsg.setText(getString(R.string.text_your_subscription_for) + "\n(" + vehicleNames + ")\n" + getString(R.string.text_expires_in_week));
        String finalVehicleNames = vehicleNames;
        aboutToExpireDialog.findViewById(R.id.layout_renewSubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps keep the dialog open and show a toast instead.
                if (mSessionManager.isInternetAvailable()) {
                    aboutToExpireDialog.dismiss();
                    startFreshChatAndSendMessage(finalVehicleNames);
                } else Toast.makeText(BoltMainActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
        aboutToExpireDialog.show();
    }

    /**
     * Lists vehicles with an expired subscription; when every stored device is expired the dialog
     * can't be dismissed, leaving renew as the only action.
     */
    private void showSubscriptionExpiredDialog(ArrayList<String> expiredVehicles) {
        expiredDialog = new Dialog(this);
        expiredDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        expiredDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        expiredDialog.setContentView(R.layout.dialog_subscription_expired_popup);
        // For example, 3 stored devices with 3 expired cannot be dismissed; with 1 of 3 expired it
        // can.
        if(expiredVehicles.size() == RealmManager.getInstance().getDeviceArrayList().size()) {
            expiredDialog.setCanceledOnTouchOutside(false);
            expiredDialog.setCancelable(false);
        } else {
            expiredDialog.setCanceledOnTouchOutside(true);
            expiredDialog.setCancelable(true);
        }

        if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
            initFreshChat();
        }

        String vehicleNames = "";
        for (int i = 0; i < expiredVehicles.size(); i++) {
            if (i == 0) vehicleNames = expiredVehicles.get(i);
            else vehicleNames = vehicleNames + ", " + expiredVehicles.get(i);
        }

        TextView text_subscriptionAlertMsg = expiredDialog.findViewById(R.id.text_subscriptionAlertMsg);
        text_subscriptionAlertMsg.setText(getString(R.string.text_your_subscription_has_expired) + "\n( " + vehicleNames + " ).");
        String finalVehicleNames = vehicleNames;
        expiredDialog.findViewById(R.id.layout_renewSubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isInternetAvailable()) {
                    expiredDialog.dismiss();
                    startFreshChatAndSendMessage(finalVehicleNames);
                } else
                    Toast.makeText(BoltMainActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
        expiredDialog.show();
    }

    /**
     * Shows the about-to-expire dialog only for vehicles that are not already expired.
     */
    private void showAboutToExpire() {
        HashMap<String, Long> aboutToExpire = RealmManager.getInstance().getVehicleSubscriptionAboutToExpire(); // Vehicles whose subscription is nearing expiry
        HashMap<String, Long> expired = RealmManager.getInstance().getVehicleSubscriptionExpiryDetails(); // Get all the expired vehicles
        ArrayList<String> aboutToExpireVehicleNames = getSubscriptionAboutToExpireVehicleNames(aboutToExpire, getSubscriptionExpiredVehicleNames(expired));
        if (aboutToExpireVehicleNames.size() > 0)
            showSubscriptionAboutToExpireDialog(aboutToExpireVehicleNames);
    }

    /**
     * With Freshchat on, it sends a message tagged "premium" naming the vehicles and opens the
     * conversation list; otherwise it opens the help screen in a new task.
     */
    private void startFreshChatAndSendMessage(String vehicleNames) {
        if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
            String premiumMessage = "I want to renew the subscription for " + vehicleNames;
            FreshchatMessage userMessage = new FreshchatMessage().setTag("premium").setMessage(premiumMessage);
            Freshchat.sendMessage(getApplicationContext(), userMessage);
            Freshchat.showConversations(getApplicationContext());
        } else {
            Intent intent = new Intent(BoltMainActivity.this, BoltHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sets up Freshchat with the app's id and key, sets the user's name and phone from the
     * session, and sets the notification style.
     */
    private void initFreshChat() {
        FreshchatConfig freshchatConfig = new FreshchatConfig(getString(R.string.fresh_chat_app_id), getString(R.string.fresh_chat_app_key));
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
        FreshchatUser user = Freshchat.getInstance(getApplicationContext()).getUser();
        user.setFirstName(mSessionManager.getName())
                .setPhone(mSessionManager.getCountryCode(), mSessionManager.getUsername());
        // setUser can throw MethodNotAllowedException; it is only printed, so init and the
        // notification config still go ahead.
        try {
            Freshchat.getInstance(getApplicationContext()).setUser(user);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(BoltToolsFragment.class.getName())
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);
    }

    /**
     * Closes any open subscription dialogs, then shows the expired one if any vehicle expired and
     * then the about-to-expire one, so both can be up at once.
     */
    private void checkSubscriptionAndShowDialog() {
        if (expiredDialog != null && expiredDialog.isShowing() && !isDestroyed())
            expiredDialog.dismiss();
        if (aboutToExpireDialog != null && aboutToExpireDialog.isShowing() && !isDestroyed())
            aboutToExpireDialog.dismiss();

        // The expiry details are read twice, once for the size test and once for the names.
        if (RealmManager.getInstance().getVehicleSubscriptionExpiryDetails().size() > 0)
            showSubscriptionExpiredDialog(getSubscriptionExpiredVehicleNames(RealmManager.getInstance().getVehicleSubscriptionExpiryDetails()));
        showAboutToExpire();
    }


    /**
     * Code 100044 rebuilds the subscription dialogs.
     */
    @Subscribe(threadMode = MAIN)
    public void onExtraFieldEvent(UpdateExtraFieldEvent event) {
        if (event.getEvent() == 100044)
            checkSubscriptionAndShowDialog();
    }

    /**
     * Refreshes the version values in the background; the task's callback runs the same comparison
     * onStart does.
     */
    private void checkAppVersion() {
        CheckAppVersionTask checkAppVersionTask = new CheckAppVersionTask(this, new CheckAppVesionDelegate() {
            @Override
            public void checkAppVersion() {
                verifyLatestAppVersion();
            }
        });
        checkAppVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Compares the installed version code with two saved ones: below the forced version gives the
     * blocking dialog, else below the store version gives the optional one.
     */
    private void verifyLatestAppVersion() {
        int versionCode = 0;
        try {
            // If the package lookup fails the code stays 0, which is below any positive forced
            // version, so the blocking dialog shows.
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, installed 40 with forced 42 forces; forced 38 and store 41 offer an update;
        // both at 40 or below show nothing.
        if (versionCode < mSessionManager.getForcedUpdateVersion()) showForceUpdateDialog();
        else if (versionCode < mSessionManager.getCurrentAppVersionOnAppStore())
            showAppUpdateDialog();
    }

    /**
     * Passes a null delegate, so nothing here reacts when the task finishes; onCreate records no
     * timestamp.
     */
    private void getUserConfig() {
        new UserConfigRequestTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Optional update prompt: the positive button opens the store page for the package name from
     * checkAppandReturnPackageName, and the negative one just closes it.
     */
    private void showAppUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.text_update_app));
        builder.setMessage(getString(R.string.text_app_version_old) + "\n"
                + getString(R.string.text_update_your_app));
        builder.setPositiveButton(getString(R.string.text_update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this)));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Blocking update prompt: not cancelable and with only the store button, so leaving it means
     * going to the store; returning reruns onStart's check.
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.text_update_app));
        builder.setMessage(getString(R.string.text_app_version_old) + "\n"
                + getString(R.string.text_force_update_your_app));
        builder.setPositiveButton(getString(R.string.text_update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this)));
                        startActivity(intent);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Code 100047 hides the tab bar; onBackPressed shows it again while playback is marked
     * visible.
     */
    @Subscribe(threadMode = MAIN)
    public void onUpdatePlaybackEvent(UpdatePlaybackEvent msg) {
        if (msg.getEvent() == 100047) tapBarLayout.setVisibility(View.GONE);
    }

}
