/*
 * Lets the user view and change app preferences: notifications on or off, notification tone, stop
 * duration limit, marker label and cluster toggles, language, music volume and the vehicle colour
 * preview. onCreate reads each saved value from SessionManager into the ButterKnife-bound views
 * and starts a call-credit fetch. Click handlers then write changes back to SessionManager, some
 * only after a confirm dialog. Turning notifications on or off sends the Firebase token, or an
 * empty one, to the server and rolls back the toggle and saved choice if that fails. onStart and
 * onStop register and unregister an EventBus subscriber and a connectivity receiver in pairs, and
 * the internet flag they feed decides whether the notification switch may change.
 */
package in.talvivio.bolt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltAppSettingsActivity extends AppCompatActivity {

    @BindView(R.id.img_notiSwitch)
    ToggleButton mNotificationSwitch;
    @BindView(R.id.text_selectedDuration)
    TextView stopDurationReport;
    @BindView(R.id.toggle_showMarkerCluster)
    ToggleButton mMarkerClusterToogle;
    @BindView(R.id.toggle_showMarkerLabel)
    ToggleButton mMarkerLabelToogle;
    @BindView(R.id.text_selectedTone)
    TextView mSelectedTone;
    @BindView(R.id.img_vehicleColor)
    AppCompatImageView mVehicleColor;
    @BindView(R.id.text_callCreditLeft)
    TextView callCreditLeftText;
    private Context mContext;
    /**
     * Shared instance from getInstance that holds every preference this screen reads and writes.
     */
    private SessionManager mSessionManager;
    @BindView(R.id.text_language)
    TextView text_language;
    @BindView(R.id.languagePopup)
    LinearLayout languagePopup;
    /**
     * Pending language code chosen in the popup. Each popup item assigns it before calling
     * saveSettings, so this starting value is replaced before saveSettings or
     * setLanguagePreference reads it.
     */
    private String selectedLanguage = "English";
    /**
     * Shared by the language and volume popups: each opening stores a new window here, and item
     * listeners dismiss whichever was opened last.
     */
    private PopupWindow mDropdown = null;
    LayoutInflater mInflater;
    @BindView(R.id.text_volumeLevel)
    TextView text_volumeLevel;
    @BindView(R.id.volumeLevelLayout)
    LinearLayout volumeLevelLayout;
    @BindView(R.id.text_alertSoundplay)
    TextView text_alertSoundplay;
    /**
     * Music stream level read once in onCreate, used only to pick the label shown there.
     */
    int music_volume_level;
    /**
     * Obtained in onCreate and used again by the volume popup items to set the level.
     */
    AudioManager am;

    /**
     * A new instance is made in each onStart, so onStop unregisters exactly the receiver that
     * onStart registered.
     */
    private NetworkReceiver networkReceiver;

    @BindView(R.id.ic_playSound)
    AppCompatImageView ic_playSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_app_settings);
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(mContext);

        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Show the current music volume as a level
        if (am != null) {
            music_volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            String volumeLevel = "";
            // Levels 0 to 5 read LOW, 6 to 10 read MEDIUM and anything above 10 reads HIGH; for
            // example a volume of 7 shows MEDIUM. The popup sets 5, 10 or 15, and each of these
            // falls into its own band here the next time the screen opens.
            if (music_volume_level <= 5) {
                volumeLevel = "LOW";
            } else if (music_volume_level <= 10) {
                volumeLevel = "MEDIUM";
            } else {
                volumeLevel = "HIGH";
            }
            if (!volumeLevel.isEmpty())
                text_volumeLevel.setText(volumeLevel);
        }

        // OR-ing the underline flag keeps whatever paint flags the views already have, and marks
        // the tone and duration texts as tappable.
        mSelectedTone.setPaintFlags(mSelectedTone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        stopDurationReport.setPaintFlags(stopDurationReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Language Translation
        String language = mSessionManager.getLanguagePreference();

        // Maps the saved two-letter code to its display name; an unknown code leaves the label as
        // the layout set it.
        switch (language) {
            case "en":
                text_language.setText(R.string.text_english);
                break;
            case "hi":
                text_language.setText(R.string.text_hindi);
                break;
            case "ta":
                text_language.setText(R.string.text_tamil);
                break;
            case "te":
                text_language.setText(R.string.text_telugu);
                break;
            default:
                break;
        }

        /*Get Notification Choice*/
        boolean notificationChoice = mSessionManager.getNotificationChoice();
        // setChecked fires no click listener, so loading the saved choice here does not run
        // onClickNotificationSwitch or send a request.
        mNotificationSwitch.setChecked(notificationChoice);

        mMarkerLabelToogle.setChecked(mSessionManager.isMarkerLabelVisible());
        mMarkerClusterToogle.setChecked(mSessionManager.shouldShowMarkerCluster());

        /*Get Stop Duration Report*/
        stopDurationReport.setText(mSessionManager.getStopDurationReport() + " mins");

        /*Get Notification Sound Choice*/
        if (mSessionManager.getNotificationSoundUri().equals("")) {
            /*Set Custom Tone as 'Silent' or 'Default'*/
            if (mSessionManager.isNotificationToneSilent())
                mSelectedTone.setText(getString(R.string.text_silent));
            else
                mSelectedTone.setText(getString(R.string.text_default));
        } else {
            /*Set Custom Tone as selected*/
            Ringtone r = RingtoneManager.getRingtone(mContext, Uri.parse(mSessionManager.getNotificationSoundUri()));
            // A non-empty saved URI is one stored by onActivityResult for a picked tone, and its
            // title is looked up from the ringtone provider.
            mSelectedTone.setText(r.getTitle(BoltAppSettingsActivity.this));
        }
        // Started after every view is filled, so the callback can write into callCreditLeftText.
        getCallCount();
    }

    /**
     * Shows a non-cancelable progress dialog, runs UserConfigRequestTask on the shared thread
     * pool, and when its AsyncDeligate callback fires shows the count SessionManager then holds,
     * e.g. 12 as "12 left". The dialog keeps the user from using the screen until that callback
     * arrives.
     */
    private void getCallCount() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait));
        progressDialog.show();
        new UserConfigRequestTask(this, new AsyncDeligate() {
            @Override
            public void getResult() {
                callCreditLeftText.setText( mSessionManager.getCallCredits() + " left");

                // isDestroyed keeps the dialog from being touched if the activity was torn down
                // while the task ran.
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /*Onclicks*/

    @OnClick(R.id.layout_callCreditLeft)
    public void getMoreCredits() {
        // Opened by tapping the call credit row. The NEW_TASK flag leaves this screen in place
        // behind the credits screen.
        Intent creditInfoIntent = new Intent(this, BoltCallCreditsActivity.class);
        creditInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(creditInfoIntent);
    }

    @OnClick(R.id.languagePopup)
    void onClickLanguageMenu() {
        initiatePopupWindow();
    }
    @OnClick(R.id.volumeLevelLayout)
    void onClickVolumeLayout() {
        initiateVolumePopupWindow();
    }

    @OnClick(R.id.img_goBackAppSettings)
    void onClickGoBack() {
        // Mirrors onBackPressed so the arrow and the back key land in the same place.
        Intent backToSettings = new Intent(this, BoltMainActivity.class);
        backToSettings.putExtra("fragmentFlag", "bolt_tools");
        backToSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backToSettings);
        finish();
    }

    @OnClick(R.id.text_selectedTone)
    void onClickSelectTone() {
        // Start Ringtone picker
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Limits the picker to notification tones, and the existing URI lets it mark the current
        // one. Request code 1 is the one onActivityResult checks.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(mSessionManager.getNotificationSoundUri()));
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.img_notiSwitch)
    void onClickNotificationSwitch() {
        // By the time this click handler runs the ToggleButton has already flipped, so isChecked
        // is the state the user asked for. With internet, a dialog confirms it. Without internet,
        // the toggle is flipped back and nothing is saved.
        if (mSessionManager.isInternetAvailable())
            showNotificationOnOffConfirmation(mNotificationSwitch.isChecked());
        else {
            if (mNotificationSwitch.isChecked())
                mNotificationSwitch.setChecked(false);
            else
                mNotificationSwitch.setChecked(true);
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.toggle_showMarkerLabel)
    void onClickShowMarkerLabel() {
        // Saved straight from the toggle's new state, with no confirmation or network call; the
        // cluster toggle below works the same way.
        mSessionManager.setIsMarkerLabelVisible(mMarkerLabelToogle.isChecked());
    }

    @OnClick(R.id.toggle_showMarkerCluster)
    void onClickShowMarkerCluster() {
        mSessionManager.setShowMarkerCluster(mMarkerClusterToogle.isChecked());
    }

    @OnClick(R.id.layout_showHideGeofences)
    void onClickShowHideGeofences() {
        Intent showHideGeofence = new Intent(this, BoltShowHIdeGeofenceActivity.class);
        showHideGeofence.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(showHideGeofence);
    }

    @OnClick(R.id.layout_setStopDurationReportLimit)
    void onClickDurationLimit() {
        // Dialog for the stop duration limit in minutes. The current value is shown only as a
        // hint, so the field starts empty.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_stop_duration_report);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final EditText editText = dialog.findViewById(R.id.edt_stopDurationUpdateReport);
        editText.setHint(mSessionManager.getStopDurationReport() + " mins");
        dialog.findViewById(R.id.btn_updateStopDurationSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected first, then values under 5. For example "3" shows the
                // minimum toast and keeps the dialog open, while " 12 " is trimmed, saved as "12"
                // and shown as "12 mins".
                if (editText.getText().toString().trim().equals(""))
                    Toast.makeText(BoltAppSettingsActivity.this, getString(R.string.toast_field_cannot_be_empty), Toast.LENGTH_SHORT).show();
                else if (Long.parseLong(editText.getText().toString().trim()) < 5)
                    Toast.makeText(BoltAppSettingsActivity.this, getString(R.string.toast_duration_more_than_five_mins), Toast.LENGTH_SHORT).show();
                else {
                    mSessionManager.saveStopDurationReport(editText.getText().toString().trim());
                    stopDurationReport.setText(mSessionManager.getStopDurationReport() + " mins");
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_updateStopDurationCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True while the preview tone is playing. Each tap flips it and swaps the play and pause icons
     * to match.
     */
    boolean play = false;

    @OnClick(R.id.ic_playSound)
    public void playSound() {
        if (play) {
            play = false;
            ic_playSound.setImageResource(R.drawable.ic_play);
            MediaPlayerVibrator.getInstance(this).stop();
        } else {
            ic_playSound.setImageResource(R.drawable.ic_pause);
            MediaPlayerVibrator.getInstance(this).start(false);
            play = true;

        }
    }

    @OnClick(R.id.img_vehicleColor)
    void onClickVehicleColor() {
        // The colour screen starts only on Lollipop (API 21) and above; older devices get a toast
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            Toast.makeText(mContext, "This feature is available only in post KitKat android devices.", Toast.LENGTH_SHORT).show();
        else
            startActivity(new Intent(mContext, ChangeVehicleColorActivity.class));
    }

    /**
     * Back opens the main activity on its tools fragment and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent backToSettings = new Intent(this, BoltMainActivity.class);
        backToSettings.putExtra("fragmentFlag", "bolt_tools");
        backToSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backToSettings);
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate, so the preview shows a colour saved in
        // ChangeVehicleColorActivity when this screen comes back to the front.
        setPreviewColor(Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        // Paired with unregister in onStop. EventBus needs the @Subscribe onEvent method below for
        // this registration to succeed.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the onStart registration, which the lifecycle always runs
        // first.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the ringtone picker started by onClickSelectTone; cancelled picks and
        // other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // The picker returns no URI when Silent is chosen, and that case is handled by the
            // else branch below.
            if (ringtone != null) {
                // The system default tone's URI lives under the settings provider. Such a pick is
                // stored as an empty URI with silent off, which onCreate reads back as Default.
                if (ringtone.toString().contains("settings")) {
                    mSessionManager.setNotificationSoundUri("");
                    mSessionManager.setNotificationToneSilent(false);
                    mSelectedTone.setText(getString(R.string.text_default));
                } else {

                    mSessionManager.setNotificationToneSilent(false);
                    mSessionManager.setNotificationSoundUri(ringtone.toString());

                    Ringtone r = RingtoneManager.getRingtone(this, ringtone);
                    String toneName = r.getTitle(this);
                    // The title is cut at its first dot, so "Chime.ogg" becomes "Chime".
                    if (toneName.contains("."))
                        toneName = toneName.substring(0, toneName.indexOf("."));
                    mSelectedTone.setText(toneName);
                }

            } else {
                // Silent is stored as an empty URI plus the silent flag, the pair that onCreate
                // reads back as Silent.
                mSessionManager.setNotificationToneSilent(true);
                mSessionManager.setNotificationSoundUri("");
                mSelectedTone.setText(getString(R.string.text_silent));
            }
        }
    }

    /**
     * Mirrors connectivity events into SessionManager on the main thread.
     * onClickNotificationSwitch reads that flag before offering the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus())
            mSessionManager.setInternetAvailable(true);
        else
            mSessionManager.setInternetAvailable(false);
    }

    /**
     * Builds a non-cancelable confirm dialog for the state the toggle already shows. Turning off
     * adds a warning message before the question.
     */
    private void showNotificationOnOffConfirmation(final boolean isChecked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (isChecked) {
            builder.setTitle(R.string.alert_title_noti_on);
            builder.setMessage(getString(R.string.alert_are_you_sure));
        } else {
            builder.setTitle(R.string.alert_title_noti_off);
            builder.setMessage(getString(R.string.alert_msg_noti_off) + "\n\n" + getString(R.string.alert_are_you_sure));
        }
        builder.setPositiveButton(this.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Yes on turn-on sends the current Firebase token. On turn-off it sends an empty
                // string, which notificationRequest treats as the off signal.
                if (isChecked)
                    notificationRequest(FirebaseInstanceId.getInstance().getToken());
                else
                    notificationRequest("");
                // The choice is saved as soon as Yes is tapped, before the server answers. On a
                // failed request the toggle and the saved choice are put back.
                mSessionManager.setNotificationChoice(isChecked);
            }
        });
        builder.setNegativeButton(this.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // No puts the toggle back where it stood before the tap. Nothing was saved, so no
                // other state needs undoing.
                if (isChecked)
                    mNotificationSwitch.setChecked(false);
                else
                    mNotificationSwitch.setChecked(true);
            }
        });
        builder.create().show();
    }

    /**
     * Posts username, password, token and device type through the authenticated client's
     * sendLoginResponse call. Retrofit's enqueue runs the request in the background and, on
     * Android, delivers the callbacks on the main thread. A reply counts as success only when it
     * is HTTP 200 and the body's status is "success".
     */
    private void notificationRequest(final String gcmToken) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", mSessionManager.getUsername());
        map.put("password", mSessionManager.getPassword());
        map.put("token", gcmToken);
        map.put("deviceType", "ANDROID");
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseModel<LoginSessionResponse>> call = requestInterface.sendLoginResponse(map);
        call.enqueue(new Callback<ResponseModel<LoginSessionResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginSessionResponse>> call, Response<ResponseModel<LoginSessionResponse>> response) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                // The status code is tested first, so body() is read only on a 200 reply.
                if (response.code() == 200 && response.body().getStatus().equals("success")) {
                    if (gcmToken.equals("")) {
                        try {
                            // Turning off also deletes the Firebase instance ID. An IOException
                            // from that is dropped, and the off toast still shows.
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (IOException e) {
                        }
                        Toast.makeText(mContext, "Notification turned off", Toast.LENGTH_SHORT).show();
                    } else {
                        // On turn-on, the current token is read again and stored in
                        // SessionManager.
                        String token = FirebaseInstanceId.getInstance().getToken();
                        mSessionManager.saveGCMToken(token);
                        Toast.makeText(mContext, "Notification turned on", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty token means this was a turn-off request. On failure the toggle and
                    // the saved choice go back to their state before the user tapped.
                    if (gcmToken.equals(""))
                        mNotificationSwitch.setChecked(true);
                    else
                        mNotificationSwitch.setChecked(false);
                    mSessionManager.setNotificationChoice(gcmToken.equals(""));
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
                // A network failure takes the same rollback as a rejected reply. For example, a
                // failed turn-off request, which carries an empty token, sets the toggle and saved
                // choice back to true.
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (gcmToken.equals(""))
                    mNotificationSwitch.setChecked(true);
                else
                    mNotificationSwitch.setChecked(false);
                mSessionManager.setNotificationChoice(gcmToken.equals(""));
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
            }
        });
    }

    /* Language Menu */
    private void initiatePopupWindow() {
        try {
            // The popup root is inflated with no parent, since the PopupWindow below hosts it.
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = mInflater.inflate(R.layout.popup_window, null);


            TextView english = layout.findViewById(R.id.english);
            TextView hindi = layout.findViewById(R.id.hindi);
            TextView tamil = layout.findViewById(R.id.tamil);
            TextView telugu = layout.findViewById(R.id.telugu);

            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the language already saved just closes the popup. Any other choice
                    // stores the code and opens the confirm dialog. matches is a regex test, which
                    // for these plain two-letter codes acts as an exact comparison; the other
                    // three items follow the same pattern.
                    if (mSessionManager.getLanguagePreference().matches("en"))
                        mDropdown.dismiss();
                    else {
                        selectedLanguage = "en";
                        saveSettings();
                        mDropdown.dismiss();
                    }
                }
            });
            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("hi"))
                        mDropdown.dismiss();
                    else {
                        selectedLanguage = "hi";
                        saveSettings();
                        mDropdown.dismiss();
                    }
                }
            });
            tamil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("ta"))
                        mDropdown.dismiss();
                    else {
                        selectedLanguage = "ta";
                        saveSettings();
                        mDropdown.dismiss();
                    }
                }
            });
            telugu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("te"))
                        mDropdown.dismiss();
                    else {
                        selectedLanguage = "te";
                        saveSettings();
                        mDropdown.dismiss();
                    }
                }
            });



            /**.for selecting language dropdown ..*/
            layout.measure(0, 0);
            // A focusable popup sized to its content. With a background drawable set, a touch
            // outside it also closes it. The offset of 5,5 places it just below and right of the
            // language row.
            mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            //Set the background of the popup menu and the transparent outer area
            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);
            mDropdown.showAsDropDown(languagePopup, 5, 5);
        } catch (Exception e) {
            // Any failure while building the popup is printed, and the popup is then not shown.
            e.printStackTrace();
        }
    }
    /* Language Menu End Here */

    /* Volume Menu */
    private void initiateVolumePopupWindow() {
        try {
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = mInflater.inflate(R.layout.popup_window_volume, null);


            // Each item sets the music stream to a fixed level of 5, 10 or 15, the top of each
            // band used in onCreate, and updates the label without reading the level back.
            TextView lowVolume = layout.findViewById(R.id.lowVolume);
            TextView mediumVolume = layout.findViewById(R.id.mediumVolume);
            TextView highVolume = layout.findViewById(R.id.highVolume);

            lowVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_SHOW_UI makes the system volume bar appear while the level changes.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("Low");
                    mDropdown.dismiss();
                }
            });
            mediumVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("Medium");
                    mDropdown.dismiss();
                }
            });
            highVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("High");
                    mDropdown.dismiss();
                }
            });


            /**for selecting volume dropdown ..*/
            layout.measure(0, 0);
            // Same popup setup as the language menu, anchored to the volume row.
            mDropdown = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            //Set the background of the popup menu and the transparent outer area
            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);
            mDropdown.showAsDropDown(volumeLevelLayout, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* Volume Menu Ends Here */

    private void saveSettings() {
        // Confirm dialog for the pending selectedLanguage. Yes updates the label and applies the
        // locale, while No leaves both the saved preference and the label as they were.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.xml_set_language_preference));
        builder.setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (selectedLanguage.matches("en")) {

                    text_language.setText(R.string.text_english);
                } else if (selectedLanguage.matches("hi")) {

                    text_language.setText(R.string.text_hindi);
                } else if (selectedLanguage.matches("ta")) {

                    text_language.setText(R.string.text_tamil);
                } else if (selectedLanguage.matches("te")) {

                    text_language.setText(R.string.text_telugu);
                }


                // Runs after the label is updated, so the new name is shown before the main
                // activity is started on top.
                setLanguagePreference();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sets the default locale and this activity's resources to the chosen code, saves the code,
     * then starts the main activity so its screens are built with the new strings.
     */
    private void setLanguagePreference() {
        Resources resources = this.getResources();
        Locale locale = new Locale(selectedLanguage);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        mSessionManager.saveLanguagePreference(selectedLanguage);
        Intent intent = new Intent(mContext, BoltMainActivity.class);
        startActivity(intent);
    }

    /**
     * Draws the colour preview from ic_color_icon. Its bitmap goes to CommonMethods.replaceColor
     * with #FF0FAF84 as the source colour and a target colour. A saved code of 0 means no colour
     * was chosen, so the default is used, which onStart passes as that same #FF0FAF84.
     */
    private void setPreviewColor(int defaultColor, int vehicleColorCode) {
        final Drawable drawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_color_icon);
        Bitmap previewBitmap;
        if (vehicleColorCode == 0) {
            previewBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable),
                    Color.parseColor("#FF0FAF84"), defaultColor);
        } else {
            previewBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable),
                    Color.parseColor("#FF0FAF84"), vehicleColorCode);
        }
        mVehicleColor.setImageBitmap(previewBitmap);
    }

}
