/*
 * Lets the user pick one of the locally stored trackers and send it configuration commands: reset,
 * relay on and off, alert and center numbers, overspeed and vibration alerts, and a location
 * request. onCreate and onItemSelected load the selected device's id, mobile number and cached
 * number settings into fields that the click handlers, dialogs and network callbacks all read and
 * write. Commands that need the server go through smsSendRequest, which on success calls
 * updateTrackerData to push the whole cached number set and then mirror the changed field into
 * Realm. Other commands open the phone's SMS app with a prefilled body. EventBus and a
 * connectivity receiver are registered in onStart and removed in onStop, keeping SessionManager's
 * internet flag current for the handlers.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanActivity;
import in.talvivio.bolt.boltPojos.DevicesNumberResponse;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SettingResponse;
import in.talvivio.bolt.eventBus.TaskToSettingsFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.DeviceNumbersRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen that sends configuration commands to the selected tracker. Most commands go to the server
 * first and, on success, are mirrored into the local DeviceNumbersRealm record, which
 * RealmManager.saveDevices fills from the server's device attributes; some are sent as SMS
 * instead, using the phone's messaging app.
 */
public class BoltConfigurationActivity extends AppCompatActivity implements SearchItemSelectedDelegate {

    /**
     * Shows the selected vehicle's name; the same view id is bound to onClickSelectVehicle, so
     * tapping the name opens the vehicle picker.
     */
    @BindView(R.id.text_searchedItemConfiguration)
    TextView searchedVehicle;
    /**
     * Made visible in onCreate only when the app_name string matches "GPSBOX"; otherwise it is
     * GONE and its click handler cannot be reached.
     */
    @BindView(R.id.layout_mobilizeViaBluetooth)
    LinearLayout layout_mobilizeViaBluetooth;

    /**
     * mobile is the destination of sendSmsViaMobile and decides the relay command form; the five
     * number fields are string copies of the device's cached settings that updateTrackerData sends
     * to the server all together; settingString holds the most recently built command text.
     */
    private String mobile, alertNum1, settingString, centerNum, overSpeedAlert, vibrationAlert, overSpeedValue = "";
    /**
     * Device id of the selected tracker; it goes into every command, server path and Realm lookup,
     * and stays 0 when no tracker is stored.
     */
    private int id;
    private Context mContext;
    /**
     * Realm record for id, or null when none exists; most click handlers test it before opening a
     * dialog, and it is reloaded after onItemSelected and after the EventBus events.
     */
    private DeviceNumbersRealm particularTrackerData;
    /**
     * One non-cancelable progress dialog shared by all requests: smsSendRequest shows it, and the
     * request and update callbacks dismiss it.
     */
    private ProgressDialog pd;
    private NetworkReceiver networkReceiver;
    private SessionManager mSessionManager;
    /**
     * The SentReceiver currently registered by sendSmsViaMobile, or null before the first SMS;
     * onDestroy unregisters it.
     */
    private BroadcastReceiver sendBroadcastReceiver;
    /**
     * Loaded with the selected vehicle's numbers, for the first vehicle in onCreate and for a
     * picked one in onItemSelected.
     */
    private boolean isVibrateAlertOn = false;
    /**
     * Trackers read from Realm in onCreate; the first entry becomes the default selection and the
     * whole list feeds the picker dialog.
     */
    private ArrayList<TrackerData> allTrackerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_configuration);
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(mContext);
        // Defaults that updateTrackerData sends when the device has no numbers record: empty
        // numbers and "0" for both alert flags and the speed value.
        alertNum1 = "";
        centerNum = "";
        overSpeedAlert = "0";
        vibrationAlert = "0";
        overSpeedValue = "0";
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.setCancelable(false);
        // With an empty list none of the fields below are set, so id stays 0, mobile stays null
        // and the name view keeps its layout text.
        allTrackerDetails = RealmManager.getInstance().getAllData();
        if (allTrackerDetails.size() > 0) {
            id = allTrackerDetails.get(0).getDeviceid();
            mobile = allTrackerDetails.get(0).getMobile();
            searchedVehicle.setText(allTrackerDetails.get(0).getName());
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
            // Without a numbers record the defaults above stay in place and isVibrateAlertOn stays
            // false.
            if (particularTrackerData != null) {
                // Any non-zero stored vibration value counts as on, so the vibration dialog opens
                // with its switch checked.
                isVibrateAlertOn = particularTrackerData.getVibrationAlert() != 0;
                alertNum1 = particularTrackerData.getAlertNumber();
                centerNum = particularTrackerData.getCenterNumber();
                overSpeedAlert = String.valueOf(particularTrackerData.getOverspeedAlert());
                vibrationAlert = String.valueOf(particularTrackerData.getVibrationAlert());
                overSpeedValue = String.valueOf(particularTrackerData.getOverspeedValue());
            }
        }
        // String.matches tests the whole string as a regular expression; this literal has no
        // special characters, so it acts as an exact equality test.
        if (getString(R.string.app_name).matches("GPSBOX")) {
            layout_mobilizeViaBluetooth.setVisibility(View.VISIBLE);
        } else {
            layout_mobilizeViaBluetooth.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.text_searchedItemConfiguration)
    void onClickSelectVehicle() {
        // The picker reports the choice back through onItemSelected, because this activity passes
        // itself as the SearchItemSelectedDelegate.
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(BoltConfigurationActivity.this, allTrackerDetails, BoltConfigurationActivity.this);
        }
    }

    @OnClick(R.id.layout_rebootTracker)
    void onClickRebootTracker() {
        // Nothing is sent until the user confirms the reset in this dialog.
        showAlertDialogForRebootDevice();
    }

    @OnClick(R.id.layout_fuelCutoff)
    void onClickFuelCutOff() {
        // This value is immediately overwritten on both non-null branches. The exact-13-character
        // mobile check chooses the command form, for example id 42 gives "RC42,IMMOB" instead of
        // "RELAY,1#". The RC form goes through sendSmsToSMSGateway, the RELAY form to the
        // tracker's own number through sendSmsViaMobile.
        settingString = "RELAY,1#";
        if (mobile == null) {
            Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        } else {
            if (mobile.trim().length() == 13) {
                settingString = "RC" + id + "," + "IMMOB";
                showAlertDialogForMobilizeAndImmobilizeForSMSGateway(getString(R.string.xml_immobilize_vehicle), settingString);
            } else {
                settingString = "RELAY,1#";
                showAlertDialogForMobilizeAndImmobilize(getString(R.string.xml_immobilize_vehicle), settingString);
            }
        }
    }

    /**
     * Mirrors onClickFuelCutOff with the release command: for example id 42 with a 13-character
     * mobile gives "RC42,MOB" for the gateway, and any other length sends "RELAY,0#" to the
     * tracker's own number.
     */
    @OnClick(R.id.layout_fuelCutoffRestore)
    void onClickFuelRestore() {
        settingString = "RELAY,0#";
        if (mobile == null) {
            Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        } else {
            if (mobile.trim().length() == 13) {
                settingString = "RC" + id + "," + "MOB";
                showAlertDialogForMobilizeAndImmobilizeForSMSGateway(getString(R.string.xml_mobilize_vehicle), settingString);
            } else {
                settingString = "RELAY,0#";
                showAlertDialogForMobilizeAndImmobilize(getString(R.string.xml_mobilize_vehicle), settingString);
            }
        }
    }

    @OnClick(R.id.layout_mobilizeViaBluetooth)
    void onCLickMobilizeViaBluetooth() {
        // Opens the Bluetooth scan screen with no extras; no command is built here.
        startActivity(new Intent(this, ScanActivity.class));
    }

    @OnClick(R.id.layout_deleteAlertNum)
    void onClickDeleteAlertNum() {
        // Deleting goes through the server, so it needs the internet flag and a loaded numbers
        // record.
        if (mSessionManager.isInternetAvailable()) {
            if (particularTrackerData != null) {
                String alertNum = particularTrackerData.getAlertNumber();
                // Both branches open the same dialog, which always sends "SOS,D,1#"; the stored
                // alert number only serves as the disabled field's hint, empty when none is
                // stored.
                if (alertNum == null) {
                    showAlertDialogForDelete(getString(R.string.alert_title_delete_alert_num), "", "SOS");
                } else {
                    settingString = "SOS,D,1#";
                    showAlertDialogForDelete(getString(R.string.alert_title_delete_alert_num), alertNum, "SOS");
                }
            } else {
                Toast.makeText(mContext, getString(R.string.toast_tracker_data_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_setCenterNumber)
    void onClickSetCenterNumber() {
        // No internet check here, because showAlertDialog chooses between the server request and
        // the SMS fallback after the number is entered.
        if (particularTrackerData != null) {
            String centerNumber = particularTrackerData.getCenterNumber();
            // A null or empty stored number makes the dialog show ten zeros as its hint instead.
            if (centerNumber != null && !centerNumber.equals("")) {
                showAlertDialog(getString(R.string.alert_title_set_center_num), centerNumber, "CENTER");
            } else {
                showAlertDialog(getString(R.string.alert_title_set_center_num), "0000000000", "CENTER");
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_setAlertNumber)
    void onClickSetAlertNum() {
        // Same flow as onClickSetCenterNumber with the "SOS" type; the entered number is later
        // sent both as alert and as center number.
        if (particularTrackerData != null) {
            String alertNum = particularTrackerData.getAlertNumber();
            if (alertNum != null && !alertNum.equals("")) {
                showAlertDialog(getString(R.string.alert_title_set_alert_num), alertNum, "SOS");
            } else {
                showAlertDialog(getString(R.string.alert_title_set_alert_num), "0000000000", "SOS");
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_tracker_data_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_overspeedCalibration)
    void onClickOverspeed() {
        // An overspeed alert of 0 opens the dialog with the "on" title and switch off; any other
        // value opens it with the "off" title and the stored speed filled in.
        // showAlertDialogForOverSpeed tells these apart by comparing the title text.
        if (mSessionManager.isInternetAvailable()) {
            if (particularTrackerData != null) {
                int overspeed_alert = particularTrackerData.getOverspeedAlert();
                if (overspeed_alert == 0) {
                    showAlertDialogForOverSpeed(getString(R.string.alert_speed_on_title), "SPEED", "0");
                } else {
                    showAlertDialogForOverSpeed(getString(R.string.alert_speed_off_title), "SPEED", String.valueOf(particularTrackerData.getOverspeedValue()));
                }
            } else {
                Toast.makeText(mContext, getString(R.string.toast_tracker_data_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_checkLocation)
    void onClickCheckLocation() {
        // A null or empty mobile gives the same toast; only a non-empty number reaches the
        // confirmation.
        if (mobile != null) {
            if (!mobile.equals("")) {
                showAlertForCheckLocation();
            } else {
                Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After confirmation, sends "URL#" by SMS to the tracker's own number; there is no server
     * request and no internet check on this path.
     */
    private void showAlertForCheckLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true)
                .setTitle(getString(R.string.alert_title_check_location_via_sms))
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                settingString = "URL#";
                                sendSmsViaMobile(settingString);
                            }
                        }).setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.layout_setVibrationAlert)
    public void setVibrationAlert() {
        // Vibration changes go only through the server, so without the internet flag just a toast
        // is shown.
        if (mSessionManager.isInternetAvailable()) {
            String title = getString(R.string.alert_turn_vibration_on_off);
            showAlertForVibration(title);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reuses the overspeed layout with the speed field hidden; the switch starts from
     * isVibrateAlertOn, which is set only in onCreate and onItemSelected.
     */
    private void showAlertForVibration(String title) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overspeed_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        final Switch switch_on = dialog.findViewById(R.id.speedSwitch);
        EditText edt_speed = dialog.findViewById(R.id.edtRouteName);
        edt_speed.setVisibility(View.GONE);
        TextView txt_head = dialog.findViewById(R.id.txtTitleDialog);
        txt_head.setText(title);
        TextView txt_save = dialog.findViewById(R.id.btnOk);
        txt_save.setText(getString(R.string.alert_btn_save));
        if (isVibrateAlertOn) {
            switch_on.setChecked(true);
        } else {
            switch_on.setChecked(false);
        }
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_on.isChecked()) {
                    settingString = "SENALM,ON,0#";
                } else {
                    settingString = "SENALM,OFF#";
                }
                // The command is also passed as the value, because updateTrackerData tells on from
                // off by comparing it with "SENALM,ON,0#".
                smsSendRequest(id, settingString, settingString, "VIBRATION");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.img_goBackSmsCommands)
    void goBackSmsCommands() {
        // Opens the main screen with fragmentFlag "bolt_tools" in a new task; this activity is not
        // finished, as in onBackPressed.
        Intent intent = new Intent(BoltConfigurationActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this activity; it only starts
        // the main screen with the tools flag.
        Intent intent = new Intent(BoltConfigurationActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each registration here is undone in onStop; a new NetworkReceiver is made on every start
        // so the pair stays balanced.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        // Mirrors the connectivity event into SessionManager, which the click handlers and
        // smsSendRequest read before any request.
        if (event.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingResponse event) {
        // "fullRow" reloads the whole numbers record for the event's device id, which can differ
        // from the selected id; any other requestFor value is only looked up to decide whether to
        // show the not-available toast.
        if (event.getRequestFor().equals("fullRow")) {
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(event.getDeviceId());
            if (particularTrackerData == null) {
                Toast.makeText(mContext, getString(R.string.toast_data_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (RealmManager.getInstance().getInfomationOfDevice(event.getDeviceId(), event.getRequestFor()) == null) {
                Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToSettingsFragment event) {
        // A number of 1 means success: the record for the selected id is reloaded so later dialogs
        // show the new values.
        if (event.getNumber() == 1) {
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
            Toast.makeText(mContext, getString(R.string.toast_request_sent_successfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlertDialogForRebootDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.xml_restart_device));
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sent with an empty value and type "REBOOT", which makes
                                // smsSendRequest skip updateTrackerData and go to the home screen.
                                settingString = "RESET#";
                                smsSendRequest(id, settingString, "", "REBOOT");
                                dialog.dismiss();
                            }
                        });
        builder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The parameter hides the field of the same name, so the confirmed command is the one captured
     * when the dialog was built.
     */
    private void showAlertDialogForMobilizeAndImmobilize(String title, String settingString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The SMS is offered only when the third-party value
                                // equals one of these five values, ignoring case. Any other value
                                // gets a "Not authorized" toast. This is the same check as in the
                                // method below. The command names no device, so it goes to the
                                // tracker's own number.
                                if (mSessionManager.getThirdPartyValue().equalsIgnoreCase("Talvivio") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("mosfet") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("globetoyota") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("talvivio_harshcar") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("royal_fleet")) {
                                    sendSmsViaMobile(settingString);
                                } else {
                                    Toast.makeText(mContext, "Not authorized", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
        builder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Like showAlertDialogForMobilizeAndImmobilize, but the command, which names the device, goes
     * to the SMS gateway.
     */
    private void showAlertDialogForMobilizeAndImmobilizeForSMSGateway(String title, String settingString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (mSessionManager.getThirdPartyValue().equalsIgnoreCase("Talvivio") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("mosfet") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("globetoyota") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("talvivio_harshcar") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("royal_fleet")) {
                                    sendSmsToSMSGateway(settingString);
                                } else {
                                    Toast.makeText(mContext, "Not authorized", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
        builder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showAlertDialogForDelete(String title, String hint, String type) {
        // Same dialog layout as showAlertDialog, but the number field is disabled, so the only
        // choice is to delete or cancel.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        TextView txt_head = dialog.findViewById(R.id.txtTitleDialog);
        txt_head.setText(title);
        EditText edt_number = dialog.findViewById(R.id.edtRouteName);
        edt_number.setHint(hint);
        edt_number.setEnabled(false);
        TextView txt_save = dialog.findViewById(R.id.btnOk);
        txt_save.setText(R.string.alert_btn_delete);
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes value "0", so after a successful request updateTrackerData stores "0" as
                // the alert number and both the server and Realm get that value.
                smsSendRequest(id, "SOS,D,1#", "0", type);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * type is "SOS" or "CENTER"; the hint shows the current number or ten zeros, and the typed
     * number is checked when Save is pressed.
     */
    private void showAlertDialog(String title, String hint, String type) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        TextView txt_head = dialog.findViewById(R.id.txtTitleDialog);
        txt_head.setText(title);
        EditText edt_number = dialog.findViewById(R.id.edtRouteName);
        edt_number.setHint(hint);

        TextView txt_save = dialog.findViewById(R.id.btnOk);
        txt_save.setText(getString(R.string.alert_btn_save));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EditText edt_number = dialog.findViewById(R.id.edtRouteName);
                switch (type) {
                    case "SOS":
                        // Accepts a trimmed number of 10 or 11 characters: "9876543210" passes,
                        // while 9 or 12 characters give the invalid-number toast and keep the
                        // dialog open.
                        if (edt_number.getText().toString().trim().length() > 9 && edt_number.getText().toString().trim().length() < 12) {
                            settingString = "SOS,A," + edt_number.getText().toString().trim() + "#";
                            dialog.dismiss();
                            // Online, the alert number is sent and then also set as center number
                            // by a second, parallel request of type "CENTER"; both use the shared
                            // progress dialog. Offline, the user is offered the same command by
                            // SMS.
                            if (mSessionManager.isInternetAvailable()) {
                                smsSendRequest(id, settingString, edt_number.getText().toString().trim(), type);
                                saveAlertNumberAsCenterNumber(id, edt_number.getText().toString().trim(), mobile, "CENTER");
                            } else {
                                setAlertNumberVaiSMS(settingString);
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "CENTER":
                        // The center number may only be set to the alert number already stored:
                        // with a stored alert number "9876543210", entering "9876543211" gives a
                        // toast and keeps the dialog open.
                        String alertNum = particularTrackerData.getAlertNumber();
                        if (edt_number.getText().toString().trim().length() > 9 && edt_number.getText().toString().trim().length() < 12) {
                            if (alertNum == null || alertNum.equals("")) {
                                // The keyboard is hidden first so the long toast is not covered
                                // while the dialog stays open.
                                hideKeyboard(v);
                                Toast.makeText(mContext, getString(R.string.toast_please_set_alert_number_first), Toast.LENGTH_LONG).show();
                            } else {
                                if (!edt_number.getText().toString().trim().equals(alertNum)) {
                                    hideKeyboard(v);
                                    Toast.makeText(mContext, getString(R.string.toast_please_set_this_num_as_alert_num_first), Toast.LENGTH_LONG).show();
                                } else if (edt_number.getText().toString().trim().equals(alertNum)) {
                                    settingString = "CENTER,A," + edt_number.getText().toString().trim() + "#";
                                    dialog.dismiss();
                                    // Online, the command goes to the server; offline, the user is
                                    // offered to send it by SMS to the tracker.
                                    if (mSessionManager.isInternetAvailable()) {
                                        smsSendRequest(id, settingString, edt_number.getText().toString().trim(), type);
                                    } else {
                                        setCenterNumberViaSms(settingString);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offline fallback for the center command: after confirmation it opens the SMS app addressed
     * to the tracker's number.
     */
    private void setCenterNumberViaSms(String settingString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_title_set_center_num_via_sms));
        builder.setMessage(getString(R.string.msg_dialog_set_center_num_via_sms) + "\n\n" + getString(R.string.alert_are_you_sure));
        builder.setPositiveButton(getString(R.string.alert_btn_set), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
                sendSmsViaMobile(settingString);
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Offline fallback for the alert command, with the same confirm-then-SMS flow as
     * setCenterNumberViaSms.
     */
    private void setAlertNumberVaiSMS(String settingString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_dialog_set_alert_via_sms));
        builder.setMessage(getString(R.string.msg_dialog_set_alert_num_via_sms) + "\n\n" + getString(R.string.alert_are_you_sure));
        builder.setPositiveButton(getString(R.string.alert_btn_set), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
                sendSmsViaMobile(settingString);
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    private void showAlertDialogForOverSpeed(String title, final String type, final String value) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overspeed_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        final Switch switch_on = dialog.findViewById(R.id.speedSwitch);
        final EditText edt_speed = dialog.findViewById(R.id.edtRouteName);
        TextView txt_head = dialog.findViewById(R.id.txtTitleDialog);
        txt_head.setText(title);
        TextView txt_save = dialog.findViewById(R.id.btnOk);
        txt_save.setText(getString(R.string.alert_btn_save));
        // The title text picks the starting state: the "on" title starts with the switch off and a
        // speed hint, any other title starts with the switch on and the given value filled in.
        if (title.equals(getString(R.string.alert_speed_on_title))) {
            switch_on.setChecked(false);
            edt_speed.setHint("0.0 Kmph");
        } else {
            switch_on.setChecked(true);
            edt_speed.setVisibility(View.VISIBLE);
            edt_speed.setText(value);
        }
        // Toggling the switch only shows or hides the speed field; nothing is sent until Save.
        switch_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_speed.setVisibility(View.VISIBLE);

                } else {
                    edt_speed.setVisibility(View.GONE);

                }
            }
        });
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_on.isChecked()) {
                    // With the switch on, only a non-empty integer from 1 to 198 is accepted; 0 or
                    // 199 gives the invalid-speed toast and keeps the dialog open.
                    if (!edt_speed.getText().toString().isEmpty() && Integer.parseInt(edt_speed.getText().toString()) > 0 && Integer.parseInt(edt_speed.getText().toString()) < 199) {
                        // For example a speed of 80 gives "SPEED,ON,30,80,0#"; the 30 and the
                        // trailing 0 are fixed in every command.
                        settingString = "SPEED,ON" + "," + 30 + "," + edt_speed.getText().toString() + "," + 0 + "#";
                        // Stored before the request so the cached value already holds the new
                        // speed; updateTrackerData sets it again from the same value.
                        overSpeedValue = edt_speed.getText().toString();
                        smsSendRequest(id, settingString, edt_speed.getText().toString(), type);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_enter_valid_speed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Switching off sends value "0", which updateTrackerData turns into alert "0"
                    // and speed "0".
                    smsSendRequest(id, "SPEED,OFF#", "0", type);
                    dialog.dismiss();
                }
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the center command from the alert number and sends it as a "CENTER" request,
     * overwriting settingString; the centerNumber argument is not read.
     */
    private void saveAlertNumberAsCenterNumber(int id, String alertNumber, String centerNumber, String type) {
        settingString = "CENTER,A," + alertNumber + "#";
        smsSendRequest(id, settingString, alertNumber, type);
    }

    private void hideKeyboard(View v) {
        // The service can be null, so the call is guarded instead of assumed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Registers SentReceiver for "SMS_SENT" and then opens the SMS app addressed to the tracker's
     * number with the "sms_body" extra. The user still has to send it from there. Each
     * call unregisters the receiver of the call before and replaces sendBroadcastReceiver, and
     * onDestroy unregisters whichever receiver this field holds at that time.
     */
    public void sendSmsViaMobile(String settingString) {
        // Unregistering first keeps at most one SentReceiver registered by this activity at a
        // time.
        if (sendBroadcastReceiver != null)
            unregisterReceiver(sendBroadcastReceiver);
        sendBroadcastReceiver = new SentReceiver();
        // Android 12 refuses a PendingIntent without a mutability flag, Android 14 a receiver of
        // the app's own broadcast without an export flag.
        PendingIntent.getBroadcast(mContext, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
        // The not-exported flag overload is used only on API 33 and later; older versions use the
        // plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
        }
        // The SMS app opens addressed to the selected tracker's number with the command as its
        // body.
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        shareIntent.putExtra("sms_body", settingString);
        startActivity(shareIntent);
    }

    /**
     * Sends the device-naming relay command to a fixed gateway number; no SentReceiver is
     * registered on this path.
     */
    public void sendSmsToSMSGateway(String settingsString) {
        Uri uri = Uri.parse("smsto:5550100000");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", settingsString);
        startActivity(intent);
    }

    /**
     * Posts a custom command with the command text under attributes.data. The progress dialog
     * stays up after a 200, 202 or 204, and is dismissed by the updateTrackerData callbacks, or
     * here before the home screen opens on REBOOT. It is dismissed here on failure too.
     */
    private void smsSendRequest(int id, String settingString, String value, String type) {
        if (mSessionManager.isInternetAvailable()) {
            pd.show();
            // The command text is turned into the request body by BoltCommonMethods.customCommand,
            // together with the device id.
            HashMap<String, Object> dataObject = BoltCommonMethods.customCommand(id, settingString);

            // A new service is built on every request with the username and password stored in
            // SessionManager.
            RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
            Call<ResponseBody> call = requestInterface.sendConfiguration(dataObject);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any of the three success codes counts as success; for the reset command
                    // there is nothing to store locally, so only the dialog closes and the home
                    // screen opens.
                    if (response.code() == 200 || response.code() == 202 || response.code() == 204) {
                        if (!type.equals("REBOOT")) {
                            updateTrackerData(value, type);
                        } else {
                            pd.dismiss();
                            takeToHomePage();
                        }

                    } else if (response.code() == 401) {
                        // A 401 logs the user out through the shared helper instead of showing the
                        // failure toast.
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        // The callback can arrive after the activity is destroyed, so the dialog
                        // is dismissed only while it is showing and the activity still exists.
                        if (pd.isShowing() && !isDestroyed()) {
                            pd.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    if (pd.isShowing() && !isDestroyed()) {
                        pd.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes value into the cached field for type, then sends the whole set of cached numbers to
     * the server. The fields left untouched must therefore already hold the selected vehicle's
     * values, which onCreate and onItemSelected load.
     */
    private void updateTrackerData(String value, String type) {
        // For example type "SPEED" with value "80" sets overSpeedAlert "1" and overSpeedValue
        // "80", while value "0" sets both to "0"; a vibration value other than "SENALM,ON,0#"
        // stores "0".
        switch (type) {
            case "SOS":
                alertNum1 = value;
                break;
            case "CENTER":
                centerNum = value;
                break;
            case "SPEED":
                if (value.equals("0")) {
                    overSpeedAlert = "0";
                    overSpeedValue = "0";
                } else {
                    overSpeedAlert = "1";
                    overSpeedValue = value;
                }
                break;
            case "VIBRATION":
                if (value.equals("SENALM,ON,0#")) {
                    vibrationAlert = "1";
                } else {
                    vibrationAlert = "0";
                }
                break;
        }
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        // The body pairs the device data read from Realm with the session's country code and all
        // five cached number fields, not only the field that changed.
        Call<ResponseBody> call = requestInterface.updateBoltTrackerData(id, new DevicesResponse(RealmManager.getInstance().getParticularDeviceData(id), new DevicesNumberResponse(mSessionManager.getCountryCode(), centerNum, alertNum1, overSpeedValue, overSpeedAlert, vibrationAlert)));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog closes first, whatever the response code.
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                if (response.code() == 200) {
                    // Retrofit delivers callbacks on the main thread on Android, so this
                    // synchronous transaction runs there; the finally block closes the instance
                    // opened here.
                    Realm mRealm = Realm.getDefaultInstance();
                    try {
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm bgRealm) {
                                DeviceNumbersRealm deviceNumbers = bgRealm.where(DeviceNumbersRealm.class)
                                        .equalTo("deviceId", id)
                                        .findFirst();
                                // A missing record is created from all cached fields parsed to
                                // int, for example overSpeedValue "80" becomes 80.
                                if (deviceNumbers == null) { //If no record present for the particular device id, then just insert a new record
                                    deviceNumbers = new DeviceNumbersRealm(id, centerNum, alertNum1, Integer.parseInt(overSpeedAlert), Integer.parseInt(vibrationAlert), Integer.parseInt(overSpeedValue));
                                } else {
                                    // An existing record gets only the field for this type, so its
                                    // other stored values stay as they were.
                                    switch (type) {
                                        case "SOS":
                                            deviceNumbers.setAlertNumber(alertNum1);
                                            break;
                                        case "CENTER":
                                            deviceNumbers.setCenterNumber(centerNum);
                                            break;
                                        case "SPEED":
                                            deviceNumbers.setOverspeedAlert(Integer.parseInt(overSpeedAlert));
                                            deviceNumbers.setOverspeedValue(Integer.parseInt(overSpeedValue));
                                            break;
                                        case "VIBRATION":
                                            deviceNumbers.setVibrationAlert(Integer.parseInt(vibrationAlert));
                                            break;
                                    }
                                }
                                bgRealm.insertOrUpdate(deviceNumbers);
                                // The success toast and the move to the home screen run inside the
                                // transaction, after the record is written.
                                Toast.makeText(mContext, getString(R.string.toast_request_sent_success),
                                        Toast.LENGTH_LONG).show();
                                takeToHomePage();
                            }
                        });
                    } finally {
                        if (mRealm != null) {
                            mRealm.close();
                        }
                    }
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    // Here the toast is the only reaction; the progress dialog was already
                    // dismissed above.
                    Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }

            }
        });
    }


    /**
     * Unlike the back button, no fragmentFlag extra is set, so the main screen opens without a
     * tool section chosen.
     */
    private void takeToHomePage() {
        Intent intent = new Intent(BoltConfigurationActivity.this, BoltMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Maps a command or status string to a message; exact matches come before prefix matches, and
     * any unknown string keeps the generic success text. For example "SOS,A,9876543210#" gives the
     * alert-number message, and "SPEED,ON,30,80,0#" adds the cached overSpeedValue to the
     * overspeed message.
     */
    private void showToast(String result) {
        String toastText = getString(R.string.toast_request_sent_successfully);
        if (result.equals("SOS,D,1#")) {
            toastText = getString(R.string.toast_alert_num_delete_success);
        } else if (result.equals("RESET#")) {
            toastText = getString(R.string.toast_reboot_command_success);
        } else if (result.contains("CENTER,A,")) {
            toastText = getString(R.string.toast_center_number_success);
        } else if (result.contains("SOS,A,")) {
            toastText = getString(R.string.toast_alert_num_success);
        } else if (result.contains("SPEED,ON,30,")) {
            toastText = getString(R.string.toast_overspeed_set_success_) + " " + overSpeedValue;
        } else if (result.equals("SPEED,OFF#")) {
            toastText = getString(R.string.toast_overspeed_alert_remove_success);
        } else if (result.equals("SENALM,ON,0#")) {
            toastText = getString(R.string.toast_vibration_on_success);
        } else if (result.equals("SENALM,OFF#")) {
            toastText = getString(R.string.toast_vibration_off_success);
        } else if (result.equals("messageSuccess")) {
            toastText = getString(R.string.toast_message_sent_successfully);
        } else if (result.equals("error")) {
            toastText = getString(R.string.toast_something_wrong_try_again);
        }
        // Toasting from a destroyed activity is skipped.
        if (!isDestroyed()) {
            Toast.makeText(mContext, toastText,
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * An inner class, so onReceive can call the activity's showToast and takeToHomePage.
     */
    class SentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only RESULT_OK shows the success message; every other code, listed or not, shows the
            // error message. Each case then opens the home screen.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    showToast("messageSuccess");
                    takeToHomePage();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    showToast("error");
                    takeToHomePage();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    showToast("error");
                    takeToHomePage();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    showToast("error");
                    takeToHomePage();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    showToast("error");
                    takeToHomePage();
                    break;
                default:
                    showToast("error");
                    takeToHomePage();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last receiver registered by sendSmsViaMobile, since it is not unregistered
        // anywhere else.
        if (sendBroadcastReceiver != null) {
            unregisterReceiver(sendBroadcastReceiver);
        }
        // Realm.getDefaultInstance is reference counted per thread, so this close releases one
        // reference on this thread.
        Realm.getDefaultInstance().close();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(TrackerData data) {
        searchedVehicle.setText(data.getName());
        id = data.getDeviceid();
        // A picked vehicle without a mobile leaves none, so no SMS goes to another tracker.
        if (data.getMobile() != null) {
            mobile = data.getMobile();
        } else {
            mobile = null;
            Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        }
        // The numbers are reloaded only while the default Realm instance on this thread reports
        // itself open.
        if (!Realm.getDefaultInstance().isClosed()) {
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
            if (particularTrackerData != null) {
                // As in onCreate, a non-zero stored vibration value starts the vibration dialog
                // with its switch on.
                isVibrateAlertOn = particularTrackerData.getVibrationAlert() != 0;
                alertNum1 = particularTrackerData.getAlertNumber();
                centerNum = particularTrackerData.getCenterNumber();
                overSpeedAlert = String.valueOf(particularTrackerData.getOverspeedAlert());
                vibrationAlert = String.valueOf(particularTrackerData.getVibrationAlert());
                overSpeedValue = String.valueOf(particularTrackerData.getOverspeedValue());
            }
        }
    }
}
