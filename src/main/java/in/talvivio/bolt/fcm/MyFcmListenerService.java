/*
 * Receives push messages and token refreshes. Support-chat messages from the Freshchat SDK get
 * their own notification and are also handed back to the SDK. Other messages, unless they carry
 * both custom and grp keys, are unpacked from their data map, announced by a broadcast and an
 * EventBus post, and passed to sendNotification. That method picks a sound, records special events
 * in SessionManager and relaunches the app for them, and then showNotification posts the
 * notification. New tokens are saved and sent to the server with the stored login.
 */
package in.talvivio.bolt.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Shared by every method below; it is set at the start of onMessageReceived and in
     * sendRegistrationToServer, and sendNotification and showNotification need it set before they
     * run.
     */
    private SessionManager sessionManager;
    /**
     * Set for each message in onMessageReceived and read later in sendNotification, so the two
     * must run in that order on the same instance.
     */
    private boolean isPromotion = false;
    /**
     * Holds the last android.resource string built in sendNotification; each branch overwrites it
     * before parsing.
     */
    String uriSound;
    /**
     * Filled from the message data in onMessageReceived and saved by sendNotification only when
     * the event is a promotion.
     */
    private String promotionTitle;
    private String promotionImagePath;
    private String description;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sessionManager = SessionManager.getInstance(getApplicationContext());

        // Chat messages are handled separately: the default title and body are replaced by the
        // user_name and body keys when present, our notification is shown, and then the SDK also
        // receives the message.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Map<String, String> data = remoteMessage.getData();
            String title = "Bolt Support";
            String body = "Message from bolt support";
            if (data.containsKey("body")) {
                body = data.get("body").toString();
            }
            if (data.containsKey("user_name")) {
                title = data.get("user_name").toString();
            }
            showFreshChatNotification(title, body);
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        } else {

            Map<String, String> data = remoteMessage.getData();

            // Messages that carry both custom and grp keys lead to no action here.
            if (data.get("custom") != null && data.get("grp") != null){

            }else {

                // Every key is optional and a missing key keeps its default; for example, no mode
                // gives normal and no deviceId gives 0.
                String messageMode = "normal";
                String messageForNotification = "";
                String eventType = "";
                String trackerNumMessage = "";
                String commandResultMessage = "";
                String deviceId = "0";
                String fixTime = "";
                // The shared fields are reset for each message, so a promotion's text or image
                // path cannot carry over to a later message that lacks those keys.
                description = "";
                promotionTitle = "";
                promotionImagePath = "";

                if (data.containsKey("mode")){
                    messageMode = data.get("mode").toString();
                }

                if (data.containsKey("message")){
                    messageForNotification = data.get("message").toString();
                }

                if (data.containsKey("description")){
                    description = data.get("description").toString();
                }

                if (data.containsKey("title")){
                    promotionTitle = data.get("title").toString();
                }

                if (data.containsKey("imgPath")){
                    promotionImagePath = data.get("imgPath").toString();
                }

                if (data.containsKey("deviceId")){
                    deviceId = data.get("deviceId").toString();
                }

                if (data.containsKey("fixTime")){
                    fixTime = data.get("fixTime").toString();
                }

                if (data.containsKey("eventType")){
                    eventType = data.get("eventType").toString();
                }

                if (data.containsKey("commandResult")){
                    commandResultMessage = data.get("commandResult").toString();
                }

                if (data.containsKey("vehicleName")){
                    trackerNumMessage = data.get("vehicleName").toString();
                }

                // deviceId must be a decimal integer string or Integer.parseInt throws; for
                // example, 12 looks up device 12, and that device's name is stored.
                sessionManager.saveLastNotificationDeviceName(RealmManager.getInstance().
                        getParticularDeviceResponse(Integer.parseInt(deviceId)).getName());

                // Announces the arrival twice: first an implicit broadcast with this action, then
                // a NotificationEvent on the default EventBus.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("in.talvivio.bolt.helper.notification");
                this.sendBroadcast(broadcastIntent);

                EventBus.getDefault().post(new NotificationEvent(100014));

                Boolean isPowerCut = false;

                // powerCut and commandResult are matched case-sensitively, while promotion here
                // and sos in sendNotification are matched after lowercasing, so PROMOTION counts
                // but POWERCUT does not.
                if (eventType.equals("powerCut")){
                    isPowerCut = true;
                }

                if (eventType.toLowerCase().equals("promotion"))
                    isPromotion = true;
                else
                    isPromotion = false;

                // A command result opens the main activity at once with the result text and
                // vehicle name as extras; NEW_TASK is required to start an activity from a
                // service, and a notification still follows.
                if (eventType.equals("commandResult")) {

                    Intent intent = new Intent(this, BoltMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("settingMessage", commandResultMessage);
                    intent.putExtra("trackerNumMessage", trackerNumMessage);
                    startActivity(intent);
                }

                sendNotification(getString(R.string.bolt_message), messageForNotification, isPowerCut, eventType, messageMode);
            }
        }
    }

    /**
     * Posts the chat notification on a high-importance channel with id ID on Android O and later;
     * it shares id 993993 with showNotification, so each replaces whichever notification is
     * showing.
     */
    private void showFreshChatNotification(String title, String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request code 0 with no extras means this only opens the main activity; ONE_SHOT lets the
        // pending intent be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "ID", "Name",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(false)
                .setContentIntent(pendingIntent);

        notificationManager.notify(993993, notificationBuilder.build());
    }

    /**
     * Checks conditions in a fixed order: owl or parking mode first, then power cut, then sos,
     * then the default or user-chosen sound. For example, mode parking with eventType sos takes
     * the spy-mode sound and sets isOwlMode, never isSos. It then stores the flagged events and
     * decides whether to show the notification.
     */
    public void sendNotification(String headerTitle, String messageBody, Boolean isPowerCut, String eventType, String messageMode) {

        // Used to build android.resource URIs for the raw sound files, and as the grantee of read
        // access to a user-chosen sound.
        String packageName = BoltCommonMethods.checkAppandReturnPackageName(getApplicationContext());

        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri uriForMsgSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Boolean isSos = false;
        Boolean isOwlMode = false;

        try {

            // In owl or parking mode a command result keeps the default sound and is not treated
            // as spy mode; every other event in these modes gets the spy-mode sound.
            if (messageMode.toLowerCase().equals("owl") || messageMode.toLowerCase().equals("parking")){

                if (eventType.equals("commandResult")){
                    uriForMsgSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    isOwlMode = false;
                }else {
                    uriSound = "android.resource://" + packageName + "/raw/spymode_sound";
                    uriForMsgSound = Uri.parse(uriSound);
                    isOwlMode = true;
                }


            }else {

                if (isPowerCut) {
                    uriSound = "android.resource://" + packageName + "/raw/powercut";
                    uriForMsgSound = Uri.parse(uriSound);
                } else {

                    if (eventType.toLowerCase().equals("sos")) {
                        uriSound = "android.resource://" + packageName + "/raw/sos_sound";
                        uriForMsgSound = Uri.parse(uriSound);

                        isSos = true;

                    } else {
                        uriForMsgSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        // An empty stored sound URI keeps the system default; otherwise the saved
                        // URI is used, and read access is granted so the notification can play it.
                        if (!sessionManager.getNotificationSoundUri().equals("")) {
                            uriForMsgSound = Uri.parse(sessionManager.getNotificationSoundUri());

                            grantUriPermission(packageName, uriForMsgSound, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception raised while choosing a sound resets the choice to the default
            // notification sound, and flags already set stay as they are.
            e.printStackTrace();
            uriForMsgSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Power cut, spy mode and SOS each store their type and chosen sound in SessionManager and
        // relaunch the app; these checks are independent of each other.
        if (isPowerCut) {
            sessionManager.setNewNotificationType("PowerCut");
            sessionManager.setCurrentNotificationSound(uriForMsgSound.toString());
            restartApp();
        }

        if (isOwlMode){
            sessionManager.setCurrentNotificationSound(uriForMsgSound.toString());
            sessionManager.setNewNotificationType("SpyMode");
            restartApp();
        }

        if (isSos){
            sessionManager.setCurrentNotificationSound(uriForMsgSound.toString());
            sessionManager.setNewNotificationType("SOS");
            restartApp();
        }

        // A promotion stores its flag, text, title and image path and relaunches the app; any
        // other event clears only the flag, so this code leaves the stored image path in place.
        if (isPromotion){
            sessionManager.setIsPromotionTypeNotificationReceived(isPromotion);
            sessionManager.savePromotionInfoMessage(description);
            sessionManager.savePromotionInfoTitle(promotionTitle);
            sessionManager.savePromotionImagePath(promotionImagePath);
            restartApp();
        }else {
            sessionManager.setIsPromotionTypeNotificationReceived(false);
        }

        // With notifications turned on, every event is shown; with them off, only power cut, SOS
        // and spy-mode events are shown, so a promotion is then stored but not posted.
        if (sessionManager.getNotificationChoice()){
            showNotification(headerTitle, messageBody, uriForMsgSound, pendingIntent, isPowerCut, isOwlMode);
        }else {
            if (isPowerCut){
                showNotification(headerTitle, messageBody, uriForMsgSound, pendingIntent, isPowerCut, isOwlMode);
            }else {
                if (isSos || isOwlMode){
                    showNotification(headerTitle, messageBody, uriForMsgSound, pendingIntent, isPowerCut, isOwlMode);
                }
            }
        }
    }

    /**
     * Starts this app's launch activity from the application context; NEW_TASK is needed outside
     * an activity, and CLEAR_TOP brings an existing instance forward over the activities above it.
     */
    private void restartApp() {
        Intent intent = getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage( getApplicationContext().getPackageName() );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * On Android O and later, sound and importance belong to the channel, and a created channel's
     * sound cannot be changed. The channel id is therefore the sound URI string, so each distinct
     * sound gets its own channel.
     */
    private void showNotification(String headerTitle, String messageBody, Uri uriForMsgSound, PendingIntent pendingIntent, Boolean isPowerCut, boolean isOwlMode) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The silent-tone setting lowers importance to LOW and replaces the channel with one
            // named SILENT that has no sound.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (sessionManager.isNotificationToneSilent()){
                importance = NotificationManager.IMPORTANCE_LOW;
            }

            NotificationChannel channel = new NotificationChannel(
                    uriForMsgSound.toString(), "Name", importance);

            if (sessionManager.isNotificationToneSilent()){
                channel = new NotificationChannel(
                        "SILENT", "Name", importance);
                AudioAttributes att = new AudioAttributes.Builder().build();
                channel.setSound(null,att);
            }else {
                // A sound is attached only when the user has saved one and the event is neither a
                // power cut nor spy mode; otherwise the channel keeps its default sound.
                if (!sessionManager.getNotificationSoundUri().equals("") && !sessionManager.isNotificationToneSilent()
                        && !isPowerCut && !isOwlMode) {

                    AudioAttributes attributes = new AudioAttributes.Builder().build();
                    channel.setSound(uriForMsgSound, attributes);
                }
            }

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());
        } else {

            // Before O, priority and sound are set on the builder: silent gives low priority and
            // no sound, and power cut or spy mode also get no sound from the notification itself.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

            if (sessionManager.isNotificationToneSilent()){
                notificationBuilder.setPriority(Notification.PRIORITY_LOW);
            }else {
                if (!isOwlMode && !isPowerCut){
                    notificationBuilder.setSound(uriForMsgSound);
                }
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        // A stored promotion image path switches to a picture notification, and the image is
        // downloaded and decoded before the notification is posted.
        if (!sessionManager.getPromotionImagePath().isEmpty()){

            URL url = null;

            try {
                // The address is the server base returned by RetrofitGenerator.server joined with
                // the stored relative path.
                url = new URL(RetrofitGenerator.server("https://app.fleet.example/")+sessionManager.getPromotionImagePath());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            Bitmap bmp = null;

            // A failed read leaves bmp null, and BitmapFactory also returns null for data it
            // cannot decode; the notification is built with whatever bmp holds.
            try (InputStream stream = url.openConnection().getInputStream()) {
                bmp = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(headerTitle)
                    .setContentText(messageBody)
                    .setLargeIcon(bmp)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bmp)
                            .bigLargeIcon(null)
                            .setSummaryText(messageBody))
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent);

        }else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(headerTitle)
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messageBody))
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent);
        }

        // The fixed id means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(993993, notificationBuilder.build());
    }

    /**
     * Gives the new token to the chat SDK for its own pushes, then saves it and reports it to the
     * server.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Freshchat.getInstance(this).setPushRegistrationToken(token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        sessionManager = SessionManager.getInstance(getApplicationContext());
        sessionManager.saveGCMToken("" + token);
        // This flag is written before the asynchronous request below runs, so it does not reflect
        // the server's reply.
        sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        tokenRefreshRequest(sessionManager);
    }

    /**
     * Re-sends the stored login with the current token and device type to the login endpoint. On a
     * success code it saves the country code and group id from the response; other codes and
     * failures change nothing.
     */
    private void tokenRefreshRequest(final SessionManager sessionManager) {

        HashMap<String, Object> mapForSimpleRequest = new HashMap<>();
        mapForSimpleRequest.put("userName", sessionManager.getUsername());
        mapForSimpleRequest.put("password", sessionManager.getPassword());
        mapForSimpleRequest.put("token", FirebaseInstanceId.getInstance().getToken());
        mapForSimpleRequest.put("deviceType", "ANDROID");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://app.fleet.example/api/v1/index.php/"))
                .addConverterFactory(GsonConverterFactory.create()).build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseModel<LoginSessionResponse>> call = requestInterface.sendLoginResponse(mapForSimpleRequest);

        call.enqueue(new Callback<ResponseModel<LoginSessionResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginSessionResponse>> call, Response<ResponseModel<LoginSessionResponse>> response) {

                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    sessionManager.saveCountryCode(response.body().getData().getAttributes().getCountryCode());
                    sessionManager.saveGroupId(response.body().getData().getGroupId());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {

            }
        });
    }
}
