/*
 * Callers obtain one shared instance through getInstance, bound to the application context, and
 * then read and write single named values through paired getters and setters. Every setter goes
 * through a private put helper that opens a fresh editor and applies it, so each value is written
 * on its own rather than as a batch. Most getters return a fixed fallback when a key was never
 * written or after clearSession wipes the file. Lists and maps are rebuilt with Gson on every
 * read, so a returned collection is a new copy whose changes persist only when written back, as
 * addDeviceIdForParkingMode does.
 */
package in.talvivio.bolt.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.boltPojos.SubUserPojo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the logged-in user's session and the app's settings in SharedPreferences. Lists and maps
 * are stored as JSON strings.
 */
public class SessionManager {

    /**
     * Name of the private preferences file; every KEY_ value below is the literal key written into
     * it, so renaming a value strands data already saved under the old name and its getter falls
     * back to its default.
     */
    private static final String PREF_NAME = "BoltSession";

    // login
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_COOKIE = "loginCookie";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_GCM_TOKEN = "gcmToken";
    private static final String KEY_THIRD_PARTY = "thirdParty";
    private static final String KEY_TRACEABLE = "traceable";
    private static final String KEY_GENERATED_CODE = "generatedCode";
    private static final String KEY_SHARED_VEHICLE_NAME = "sharedVehicleName";
    private static final String KEY_CALL_CREDITS = "callCredits";
    private static final String KEY_CURRENT_APP_VERSION = "currentAppVersion";
    private static final String KEY_FORCED_UPDATE_VERSION = "forcedUpdateVersion";
    private static final String KEY_LAST_CONFIG_REQUEST_TIME = "lastConfigRequestTime";
    private static final String KEY_FROM_FRAGMENT = "fromFragment";

    // network and tasks
    private static final String KEY_INTERNET_AVAILABLE = "internetAvailable";
    private static final String KEY_DEVICE_TASK_RUNNING = "deviceTaskRunning";
    private static final String KEY_DEVICE_COUNT = "deviceCount";
    private static final String KEY_LAST_MAP_UPDATE_TIME = "lastMapUpdateTime";

    // hierarchy and selection
    private static final String KEY_IDS_AGAINST_SUPER_USERS = "idsAgainstSuperUsers";
    private static final String KEY_SUB_USERS_AGAINST_ID = "subUsersAgainstId";
    private static final String KEY_DEVICE_IDS_AGAINST_USERNAME = "deviceIdsAgainstUsername";
    private static final String KEY_DEVICE_ID_ARRAY_LIST = "deviceIdArrayList";
    private static final String KEY_SELECTED_BRANCH_LIST = "selectedBranchList";
    private static final String KEY_SELECTED_DEVICE_ID_LIST = "selectedDeviceIdList";
    private static final String KEY_MULTIPLE_SELECTION = "multipleSelection";
    private static final String KEY_VEHICLE_STATE_SELECTED = "vehicleStateSelected";
    private static final String KEY_SELECTED_DEVICE_ID = "selectedDeviceId";
    private static final String KEY_SELECTED_DATE_FROM = "selectedDateFrom";
    private static final String KEY_SELECTED_DATE_TO = "selectedDateTo";

    // immobilize, parking, spy
    private static final String KEY_IMMOBILIZED_LIST = "immobilizedList";
    private static final String KEY_IMMOBILIZED_FAILURE_LIST = "immobilizedFailureList";
    private static final String KEY_IMMOBILIZED_BLE_LIST = "immobilizedBleList";
    private static final String KEY_SPY_MODE_STATE = "spyModeState";
    private static final String KEY_PARKING_MODE_LIST = "parkingModeList";
    private static final String KEY_PARKING_MODE_ACTIVE = "parkingModeActive";
    private static final String KEY_PARKING_MODE_OPENED = "parkingModeOpened";

    // notifications
    private static final String KEY_NEW_NOTIFICATION = "newNotification";
    private static final String KEY_LAST_NOTIFICATION_POSITION = "lastNotificationPosition";
    private static final String KEY_NOTIFICATION_FILTERED_VEHICLES = "notificationFilteredVehicles";
    private static final String KEY_IGNITION_ON_HIDDEN = "ignitionOnHidden";
    private static final String KEY_IGNITION_OFF_HIDDEN = "ignitionOffHidden";
    private static final String KEY_GEOFENCE_IN_HIDDEN = "geofenceInHidden";
    private static final String KEY_GEOFENCE_OUT_HIDDEN = "geofenceOutHidden";
    private static final String KEY_OVERSPEED_HIDDEN = "overspeedHidden";
    private static final String KEY_POWER_CUT_HIDDEN = "powerCutHidden";
    private static final String KEY_VIBRATION_HIDDEN = "vibrationHidden";
    private static final String KEY_LOW_BATTERY_HIDDEN = "lowBatteryHidden";
    private static final String KEY_OTHERS_HIDDEN = "othersHidden";
    private static final String KEY_NEW_NOTIFICATION_TYPE = "newNotificationType";
    private static final String KEY_LAST_NOTIFICATION_DEVICE_NAME = "lastNotificationDeviceName";
    private static final String KEY_NOTIFICATION_CHOICE = "notificationChoice";
    private static final String KEY_NOTIFICATION_SOUND_URI = "notificationSoundUri";
    private static final String KEY_NOTIFICATION_TONE_SILENT = "notificationToneSilent";
    private static final String KEY_CURRENT_NOTIFICATION_SOUND = "currentNotificationSound";
    private static final String KEY_PROMOTION_RECEIVED = "promotionReceived";
    private static final String KEY_PROMOTION_IMAGE_PATH = "promotionImagePath";
    private static final String KEY_PROMOTION_INFO_MESSAGE = "promotionInfoMessage";
    private static final String KEY_PROMOTION_INFO_TITLE = "promotionInfoTitle";
    private static final String KEY_SELECTED_IMAGE_STRING = "selectedImageString";

    // display and misc
    private static final String KEY_ONLINE_VEHICLE_COLOR = "onlineVehicleColor";
    private static final String KEY_COLOR_SEEK_BAR_POSITION = "colorSeekBarPosition";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LOW_VOLUME_ALERT_SHOWN = "lowVolumeAlertShown";
    private static final String KEY_STOP_DURATION_REPORT = "stopDurationReport";
    private static final String KEY_MARKER_LABEL_VISIBLE = "markerLabelVisible";
    private static final String KEY_MARKER_CLUSTER = "markerCluster";
    private static final String KEY_ACTIVATED_GEOFENCE_IDS = "activatedGeofenceIds";
    private static final String KEY_ALL_GEOFENCES_SELECTED = "allGeofencesSelected";
    private static final String KEY_STREAMING_CAMERA = "streamingCamera";
    private static final String KEY_RECORDING_STREAM = "recordingStream";

    /**
     * Cached instance handed out by getInstance; it is replaced whenever a different application
     * context is seen.
     */
    private static SessionManager sSessionManager;

    /**
     * Kept for the identity check in getInstance and for building the default sound URI from the
     * package name.
     */
    private Context context;
    private SharedPreferences preferences;

    /**
     * Public, so callers may also build instances outside getInstance; each one opens the same
     * named preferences file in private mode.
     */
    public SessionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both see an empty cache and build separate
     * instances. It stores the application context rather than the caller's, so the cached
     * instance does not keep an Activity alive.
     */
    public static synchronized SessionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // This is a reference comparison. A new instance is built on the first call, or when
        // getApplicationContext returns a different object from the cached one.
        if (sSessionManager == null || sSessionManager.context != appContext) {
            sSessionManager = new SessionManager(appContext);
        }
        return sSessionManager;
    }

    /**
     * Each put helper opens its own editor and calls apply, which updates the in-memory values at
     * once and writes to disk in the background; two setters called back to back are therefore two
     * separate writes, not one combined change.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as "[]" and parses to an empty list. A stored "null" or "" makes Gson
     * return null, which is replaced by a new empty list, so callers never receive null. Malformed
     * JSON makes Gson throw JsonSyntaxException.
     */
    private ArrayList<Integer> getIntegerList(String key) {
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds Integer elements instead of the Double it uses for untyped numbers.
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        ArrayList<Integer> list = new Gson().fromJson(preferences.getString(key, "[]"), type);
        return list == null ? new ArrayList<Integer>() : list;
    }

    /**
     * Same null-to-empty fallback as getIntegerList, with String elements.
     */
    private ArrayList<String> getStringList(String key) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> list = new Gson().fromJson(preferences.getString(key, "[]"), type);
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Removes everything stored, as on logout.
     */
    public void clearSession() {
        // Removes every key, including settings such as language and tone choices, so afterwards
        // each getter returns its default: for example, isInternetAvailable gives true and
        // getLanguagePreference gives "en". The instance stays usable after the call.
        preferences.edit().clear().apply();
    }

    // ---------------------------------------------------------------- login

    public String getUserId() {
        // Like the other string getters, returns "" rather than null when the key is missing.
        return preferences.getString(KEY_USER_ID, "");
    }

    public void saveUserId(String userId) {
        // On Android, putString with a null value removes the key, so saving null makes getUserId
        // return "" again.
        putString(KEY_USER_ID, userId);
    }

    public String getName() {
        return preferences.getString(KEY_NAME, "");
    }

    public void saveName(String name) {
        putString(KEY_NAME, name);
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void saveEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    /**
     * The login name, the user's email.
     */
    public String getUsername() {
        return preferences.getString(KEY_USERNAME, "");
    }

    public void saveUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public void savePassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    /**
     * The Set-Cookie value the server sent on login, e.g. "JSESSIONID=abc; Path=/".
     */
    public String getLoginCookie() {
        return preferences.getString(KEY_LOGIN_COOKIE, "");
    }

    public void saveLoginCookie(String cookie) {
        putString(KEY_LOGIN_COOKIE, cookie);
    }

    public String getCountryCode() {
        return preferences.getString(KEY_COUNTRY_CODE, "");
    }

    public void saveCountryCode(String countryCode) {
        putString(KEY_COUNTRY_CODE, countryCode);
    }

    public void saveGroupId(String groupId) {
        putString(KEY_GROUP_ID, groupId);
    }

    public void saveGCMToken(String token) {
        putString(KEY_GCM_TOKEN, token);
    }

    public String getThirdPartyValue() {
        return preferences.getString(KEY_THIRD_PARTY, "");
    }

    public void saveThirdPartyValue(String thirdParty) {
        putString(KEY_THIRD_PARTY, thirdParty);
    }

    public String getTraceable() {
        return preferences.getString(KEY_TRACEABLE, "");
    }

    public void saveTraceable(String traceable) {
        putString(KEY_TRACEABLE, traceable);
    }

    public String getGeneratedCode() {
        return preferences.getString(KEY_GENERATED_CODE, "");
    }

    public void saveGeneratedCode(String generatedCode) {
        putString(KEY_GENERATED_CODE, generatedCode);
    }

    public String getSharedVehicleName() {
        return preferences.getString(KEY_SHARED_VEHICLE_NAME, "");
    }

    public void saveSharedVehicleName(String sharedVehicleName) {
        putString(KEY_SHARED_VEHICLE_NAME, sharedVehicleName);
    }

    public String getCallCredits() {
        // Credits are kept as text. The fallback is the string "0", so a caller parsing it as a
        // number gets 0 before anything is saved.
        return preferences.getString(KEY_CALL_CREDITS, "0");
    }

    public void saveCallCredits(String callCredits) {
        putString(KEY_CALL_CREDITS, callCredits);
    }

    public int getCurrentAppVersionOnAppStore() {
        return preferences.getInt(KEY_CURRENT_APP_VERSION, 0);
    }

    public void saveCurrentAppVersionOnAppStore(int version) {
        putInt(KEY_CURRENT_APP_VERSION, version);
    }

    public int getForcedUpdateVersion() {
        return preferences.getInt(KEY_FORCED_UPDATE_VERSION, 0);
    }

    public void saveForcedUpdateVersion(int version) {
        putInt(KEY_FORCED_UPDATE_VERSION, version);
    }

    public long getLastConfigRequestTime() {
        // Returns 0 when nothing has been saved, so an elapsed time computed as now minus this
        // value equals the full current epoch time.
        return preferences.getLong(KEY_LAST_CONFIG_REQUEST_TIME, 0);
    }

    public void saveLastConfigRequestTime(long timeInMillis) {
        putLong(KEY_LAST_CONFIG_REQUEST_TIME, timeInMillis);
    }

    public boolean isFromFragment() {
        // Stored on disk, so the flag survives restarts until it is reset or clearSession runs.
        return preferences.getBoolean(KEY_FROM_FRAGMENT, false);
    }

    public void setIsFromFragment(boolean fromFragment) {
        putBoolean(KEY_FROM_FRAGMENT, fromFragment);
    }

    // ---------------------------------------------------------------- network and tasks

    public boolean isInternetAvailable() {
        // Defaults to true, unlike most flags here, so until a connectivity state is saved the
        // stored value reads as available.
        return preferences.getBoolean(KEY_INTERNET_AVAILABLE, true);
    }

    public void setInternetAvailable(boolean available) {
        putBoolean(KEY_INTERNET_AVAILABLE, available);
    }

    public boolean isDeviceTaskRunning() {
        // Stored on disk, so a true left behind by a process that ended mid-task stays true until
        // something resets it or clearSession runs.
        return preferences.getBoolean(KEY_DEVICE_TASK_RUNNING, false);
    }

    public void setIsDeviceTaskRunning(boolean running) {
        putBoolean(KEY_DEVICE_TASK_RUNNING, running);
    }

    public int getDeviceCount() {
        return preferences.getInt(KEY_DEVICE_COUNT, 0);
    }

    public void saveDeviceCount(int count) {
        putInt(KEY_DEVICE_COUNT, count);
    }

    public long getLastMapUpdateTimeInMillis() {
        // Returns 0 until the first save. The value is in milliseconds, like the one passed to
        // saveLastMapUpdateTimeInMillis.
        return preferences.getLong(KEY_LAST_MAP_UPDATE_TIME, 0);
    }

    public void saveLastMapUpdateTimeInMillis(long timeInMillis) {
        putLong(KEY_LAST_MAP_UPDATE_TIME, timeInMillis);
    }

    // ---------------------------------------------------------------- hierarchy and selection

    /**
     * User ids that have sub-users, each with its sub-users' ids.
     */
    public void saveIdsAgainstSuperUsers(String mapJson) {
        // The text is stored as given with no validation. getIdsAgainstSuperUsers later parses it
        // as a JSON object of string keys to string arrays, e.g. {"7":["9","11"]}.
        putString(KEY_IDS_AGAINST_SUPER_USERS, mapJson);
    }

    public LinkedHashMap<String, ArrayList<String>> getIdsAgainstSuperUsers() {
        // LinkedHashMap keeps the key order of the stored JSON object. A missing key reads as "{}"
        // and gives an empty map, and a stored "null" is swapped for a new empty map.
        Type type = new TypeToken<LinkedHashMap<String, ArrayList<String>>>() {
        }.getType();
        LinkedHashMap<String, ArrayList<String>> map = new Gson().fromJson(preferences.getString(KEY_IDS_AGAINST_SUPER_USERS, "{}"), type);
        return map == null ? new LinkedHashMap<String, ArrayList<String>>() : map;
    }

    /**
     * The sub-users of a user id; "0" gives the top of the hierarchy.
     */
    public void saveSubUsersAgainstId(String mapJson) {
        // The JSON must map each id string to an array of SubUserPojo objects for
        // getSubUserListFromId to parse it.
        putString(KEY_SUB_USERS_AGAINST_ID, mapJson);
    }

    /**
     * Parses the whole stored map on every call and returns one entry. A missing key, an absent
     * map or a stored "null" all give a new empty list. Ids are compared as strings, so "07" and
     * "7" are different keys.
     */
    public ArrayList<SubUserPojo> getSubUserListFromId(String parentUserId) {
        Type type = new TypeToken<HashMap<String, ArrayList<SubUserPojo>>>() {
        }.getType();
        HashMap<String, ArrayList<SubUserPojo>> map = new Gson().fromJson(preferences.getString(KEY_SUB_USERS_AGAINST_ID, "{}"), type);
        if (map == null || map.get(parentUserId) == null) {
            return new ArrayList<>();
        }
        return map.get(parentUserId);
    }

    /**
     * The device ids, as text, of a user name (a branch).
     */
    public void saveDeviceIdsAgainstUsername(String mapJson) {
        putString(KEY_DEVICE_IDS_AGAINST_USERNAME, mapJson);
    }

    public ArrayList<String> getDeviceIdListAgainstUsername(String userName) {
        Type type = new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType();
        // Same lookup as getSubUserListFromId, with string device ids; an unknown user name gives
        // an empty list.
        HashMap<String, ArrayList<String>> map = new Gson().fromJson(preferences.getString(KEY_DEVICE_IDS_AGAINST_USERNAME, "{}"), type);
        if (map == null || map.get(userName) == null) {
            return new ArrayList<>();
        }
        return map.get(userName);
    }

    /**
     * The device ids of all selected branches, each once.
     */
    public ArrayList<String> getDeviceIdListAgainstUsernameList() {
        // Walks the branches in their stored order and keeps each id's first appearance: branches
        // [a, b] with a -> ["1","2"] and b -> ["2","3"] give ["1","2","3"]. The contains check is
        // a linear scan, and each branch re-parses the whole map. No selected branch gives an
        // empty list.
        ArrayList<String> deviceIds = new ArrayList<>();
        for (String userName : getSelectedBranchList()) {
            for (String deviceId : getDeviceIdListAgainstUsername(userName)) {
                if (!deviceIds.contains(deviceId)) {
                    deviceIds.add(deviceId);
                }
            }
        }
        return deviceIds;
    }

    /**
     * Every device id of the logged-in user.
     */
    public ArrayList<Integer> getDeviceIdArrayList() {
        // Ids are parsed as Integer values, whereas the branch lookups return ids as strings, so
        // convert one form before comparing them.
        return getIntegerList(KEY_DEVICE_ID_ARRAY_LIST);
    }

    /**
     * Takes ready-made JSON, which must be an array of numbers for getDeviceIdArrayList to read it
     * back.
     */
    public void saveDeviceIdArrayList(String deviceIdListJson) {
        putString(KEY_DEVICE_ID_ARRAY_LIST, deviceIdListJson);
    }

    public ArrayList<String> getSelectedBranchList() {
        return getStringList(KEY_SELECTED_BRANCH_LIST);
    }

    public void saveSelectedBranchList(String branchListJson) {
        putString(KEY_SELECTED_BRANCH_LIST, branchListJson);
    }

    /**
     * The selected branch names joined with commas, e.g. "north,south".
     */
    public String getSelectedBranchesUserNameString() {
        // An empty selection yields "", and a single branch yields its name with no comma.
        return TextUtils.join(",", getSelectedBranchList());
    }

    public ArrayList<Integer> getSelectedDeviceIdList() {
        // Uses the same Integer parsing as getDeviceIdArrayList; nothing here checks that the
        // selected ids belong to that list.
        return getIntegerList(KEY_SELECTED_DEVICE_ID_LIST);
    }

    public void saveSelectedDeviceIdList(String deviceIdListJson) {
        putString(KEY_SELECTED_DEVICE_ID_LIST, deviceIdListJson);
    }

    public boolean isMultipleSelectionAllowed() {
        return preferences.getBoolean(KEY_MULTIPLE_SELECTION, false);
    }

    public void setIsMultipleSelectionAllowed(boolean allowed) {
        putBoolean(KEY_MULTIPLE_SELECTION, allowed);
    }

    /**
     * 1 all, 2 active, 3 inactive, 4 offline.
     */
    public int getVehicleStateSelected() {
        // The default of 1 applies before any choice is saved and again after clearSession.
        return preferences.getInt(KEY_VEHICLE_STATE_SELECTED, 1);
    }

    public void setVehicleStateSelected(int state) {
        putInt(KEY_VEHICLE_STATE_SELECTED, state);
    }

    public int getSelectedDeviceId() {
        // Returns 0 when no device has been chosen; a saved 0 cannot be told apart from that
        // default.
        return preferences.getInt(KEY_SELECTED_DEVICE_ID, 0);
    }

    public void setSelectedDeviceId(int deviceId) {
        putInt(KEY_SELECTED_DEVICE_ID, deviceId);
    }

    public String getSelectedDateFrom() {
        // Dates are stored as whatever text the caller passes; no format is enforced here.
        return preferences.getString(KEY_SELECTED_DATE_FROM, "");
    }

    public void saveSelectedDateFrom(String date) {
        putString(KEY_SELECTED_DATE_FROM, date);
    }

    public String getSelectedDateTo() {
        return preferences.getString(KEY_SELECTED_DATE_TO, "");
    }

    public void saveSelectedDateTo(String date) {
        putString(KEY_SELECTED_DATE_TO, date);
    }

    // ---------------------------------------------------------------- immobilize, parking, spy

    /**
     * JSON array of the immobilized device ids, e.g. "[12,40]".
     */
    public String getImmobilizedVehicleList() {
        // Returned as raw JSON text, unlike the parking list, so callers parse it themselves; "[]"
        // is the fallback when nothing is saved.
        return preferences.getString(KEY_IMMOBILIZED_LIST, "[]");
    }

    public void setImmobilizedVehicleList(String listJson) {
        putString(KEY_IMMOBILIZED_LIST, listJson);
    }

    public String getImmobilizedFailureList() {
        // Same raw-JSON convention and "[]" fallback as getImmobilizedVehicleList.
        return preferences.getString(KEY_IMMOBILIZED_FAILURE_LIST, "[]");
    }

    public void setImmobilizedFailureList(String listJson) {
        putString(KEY_IMMOBILIZED_FAILURE_LIST, listJson);
    }

    /**
     * JSON array of the device ids immobilized over Bluetooth; written by setImmobilizedBleList.
     */
    public String getImmobilizedBleVehicleList() {
        return preferences.getString(KEY_IMMOBILIZED_BLE_LIST, "[]");
    }

    public void setImmobilizedBleList(String listJson) {
        putString(KEY_IMMOBILIZED_BLE_LIST, listJson);
    }

    public boolean getSpyModeState() {
        return preferences.getBoolean(KEY_SPY_MODE_STATE, false);
    }

    public void setSpyModeState(boolean state) {
        putBoolean(KEY_SPY_MODE_STATE, state);
    }

    public ArrayList<Integer> getParkingModeActivatedDeviceIdList() {
        return getIntegerList(KEY_PARKING_MODE_LIST);
    }

    /**
     * Loads the current list, appends the id and stores the whole list again. Duplicates are not
     * filtered, so adding 12 to [12] stores [12,12].
     */
    public void addDeviceIdForParkingMode(int deviceId) {
        ArrayList<Integer> list = getParkingModeActivatedDeviceIdList();
        list.add(deviceId);
        putString(KEY_PARKING_MODE_LIST, new Gson().toJson(list));
    }

    public void emptyParkingModeList() {
        // Writes "[]" rather than removing the key; the getter returns an empty list either way.
        putString(KEY_PARKING_MODE_LIST, "[]");
    }

    public boolean isParkingModeActive() {
        return preferences.getBoolean(KEY_PARKING_MODE_ACTIVE, false);
    }

    public void setParkingModeActive(boolean active) {
        putBoolean(KEY_PARKING_MODE_ACTIVE, active);
    }

    /**
     * Whether the parking tab has been opened once; written by setParkingModeOpen.
     */
    public boolean isParkingModeOpened() {
        return preferences.getBoolean(KEY_PARKING_MODE_OPENED, false);
    }

    public void setParkingModeOpen(boolean opened) {
        putBoolean(KEY_PARKING_MODE_OPENED, opened);
    }

    // ---------------------------------------------------------------- notifications

    public ArrayList<NotificationResponse> getNewNotification() {
        // Each call deserializes the whole stored list into new NotificationResponse objects, so
        // edits to them are lost unless passed back to setNewNotification.
        Type type = new TypeToken<ArrayList<NotificationResponse>>() {
        }.getType();
        ArrayList<NotificationResponse> list = new Gson().fromJson(preferences.getString(KEY_NEW_NOTIFICATION, "[]"), type);
        return list == null ? new ArrayList<NotificationResponse>() : list;
    }

    public void setNewNotification(List<NotificationResponse> notifications) {
        // Overwrites the whole stored list. Passing null stores the text "null", which
        // getNewNotification turns back into an empty list.
        putString(KEY_NEW_NOTIFICATION, new Gson().toJson(notifications));
    }

    /**
     * The id of the oldest stored notification, sent to ask for older ones; "0" when none is
     * stored.
     */
    public String getLastNotificationId() {
        ArrayList<NotificationResponse> notifications = getNewNotification();
        if (notifications.isEmpty()) {
            return "0";
        }
        // Starting at Long.MAX_VALUE means the first id always replaces it. For example, ids 105,
        // 98 and 120 leave 98, returned as "98".
        long lastId = Long.MAX_VALUE;
        for (NotificationResponse notification : notifications) {
            lastId = Math.min(lastId, notification.getId());
        }
        return String.valueOf(lastId);
    }

    public int getLastNotificationPosition() {
        return preferences.getInt(KEY_LAST_NOTIFICATION_POSITION, 0);
    }

    public void saveLastNotificationPosition(int position) {
        putInt(KEY_LAST_NOTIFICATION_POSITION, position);
    }

    public ArrayList<Integer> getNotificationFilteredVehicleIdList() {
        return getIntegerList(KEY_NOTIFICATION_FILTERED_VEHICLES);
    }

    public void saveNotificationFilteredVehicleList(ArrayList<Integer> deviceIds) {
        // Stored as a JSON array, e.g. [3,8]. An empty list stores [] and a null list stores
        // "null"; both read back as empty.
        putString(KEY_NOTIFICATION_FILTERED_VEHICLES, new Gson().toJson(deviceIds));
    }

    public boolean isIgnitionOnNotiHidden() {
        // All nine hidden flags for notification types default to false, so each type counts as
        // shown until it is set hidden.
        return preferences.getBoolean(KEY_IGNITION_ON_HIDDEN, false);
    }

    public void setIsIgnitionOnNotiHidden(boolean hidden) {
        putBoolean(KEY_IGNITION_ON_HIDDEN, hidden);
    }

    public boolean isIgnitionOffNotiHidden() {
        return preferences.getBoolean(KEY_IGNITION_OFF_HIDDEN, false);
    }

    public void setIsIgnitionOffNotiHidden(boolean hidden) {
        putBoolean(KEY_IGNITION_OFF_HIDDEN, hidden);
    }

    public boolean isGeofenceInNotiHidden() {
        return preferences.getBoolean(KEY_GEOFENCE_IN_HIDDEN, false);
    }

    public void setIsGeofenceInNotiHidden(boolean hidden) {
        putBoolean(KEY_GEOFENCE_IN_HIDDEN, hidden);
    }

    public boolean isGeofenceOutNotiHidden() {
        return preferences.getBoolean(KEY_GEOFENCE_OUT_HIDDEN, false);
    }

    public void setIsGeofenceOutNotiHidden(boolean hidden) {
        putBoolean(KEY_GEOFENCE_OUT_HIDDEN, hidden);
    }

    public boolean isOverspeedNotiHidden() {
        return preferences.getBoolean(KEY_OVERSPEED_HIDDEN, false);
    }

    public void setIsOverspeedNotiHidden(boolean hidden) {
        putBoolean(KEY_OVERSPEED_HIDDEN, hidden);
    }

    public boolean isPowerCutNotiHidden() {
        return preferences.getBoolean(KEY_POWER_CUT_HIDDEN, false);
    }

    public void setIsPowerCutNotiHidden(boolean hidden) {
        putBoolean(KEY_POWER_CUT_HIDDEN, hidden);
    }

    public boolean isVibrationNotiHidden() {
        return preferences.getBoolean(KEY_VIBRATION_HIDDEN, false);
    }

    public void setIsVibrationNotiHidden(boolean hidden) {
        putBoolean(KEY_VIBRATION_HIDDEN, hidden);
    }

    public boolean isLowBatteryNotiHidden() {
        return preferences.getBoolean(KEY_LOW_BATTERY_HIDDEN, false);
    }

    public void setIsLowBatteryNotiHidden(boolean hidden) {
        putBoolean(KEY_LOW_BATTERY_HIDDEN, hidden);
    }

    public boolean isOthersNotiHidden() {
        return preferences.getBoolean(KEY_OTHERS_HIDDEN, false);
    }

    public void setIsOthersNotiHidden(boolean hidden) {
        putBoolean(KEY_OTHERS_HIDDEN, hidden);
    }

    /**
     * "" for none, or "SpyMode", "PowerCut", "SOS".
     */
    public String getNewNotificationType() {
        return preferences.getString(KEY_NEW_NOTIFICATION_TYPE, "");
    }

    public void setNewNotificationType(String type) {
        putString(KEY_NEW_NOTIFICATION_TYPE, type);
    }

    public String getLastNotificationDeviceName() {
        return preferences.getString(KEY_LAST_NOTIFICATION_DEVICE_NAME, "");
    }

    public void saveLastNotificationDeviceName(String deviceName) {
        putString(KEY_LAST_NOTIFICATION_DEVICE_NAME, deviceName);
    }

    public boolean getNotificationChoice() {
        // Defaults to true, unlike most flags here, until a choice is saved.
        return preferences.getBoolean(KEY_NOTIFICATION_CHOICE, true);
    }

    public void setNotificationChoice(boolean choice) {
        putBoolean(KEY_NOTIFICATION_CHOICE, choice);
    }

    /**
     * The chosen notification tone; "" for the default tone.
     */
    public String getNotificationSoundUri() {
        return preferences.getString(KEY_NOTIFICATION_SOUND_URI, "");
    }

    public void setNotificationSoundUri(String uri) {
        putString(KEY_NOTIFICATION_SOUND_URI, uri);
    }

    public boolean isNotificationToneSilent() {
        return preferences.getBoolean(KEY_NOTIFICATION_TONE_SILENT, false);
    }

    public void setNotificationToneSilent(boolean silent) {
        putBoolean(KEY_NOTIFICATION_TONE_SILENT, silent);
    }

    /**
     * The sound of the current alert; the app's alarm sound until a push sets another.
     */
    public String getCurrentNotificationSound() {
        // The fallback is built on each call from the running package name, giving an
        // android.resource URI to the raw resource spymode_sound. It is never written to
        // preferences, so clearSession brings it back.
        return preferences.getString(KEY_CURRENT_NOTIFICATION_SOUND, "android.resource://" + context.getPackageName() + "/raw/spymode_sound");
    }

    public void setCurrentNotificationSound(String uri) {
        putString(KEY_CURRENT_NOTIFICATION_SOUND, uri);
    }

    public boolean isPromotionTypeNotificationReceived() {
        return preferences.getBoolean(KEY_PROMOTION_RECEIVED, false);
    }

    public void setIsPromotionTypeNotificationReceived(boolean received) {
        putBoolean(KEY_PROMOTION_RECEIVED, received);
    }

    public String getPromotionImagePath() {
        // Returns "" when no promotion image path has been saved.
        return preferences.getString(KEY_PROMOTION_IMAGE_PATH, "");
    }

    public void savePromotionImagePath(String path) {
        putString(KEY_PROMOTION_IMAGE_PATH, path);
    }

    public String getPromotionInfoMessage() {
        return preferences.getString(KEY_PROMOTION_INFO_MESSAGE, "");
    }

    public void savePromotionInfoMessage(String message) {
        putString(KEY_PROMOTION_INFO_MESSAGE, message);
    }

    public String getPromotionInfoTitle() {
        return preferences.getString(KEY_PROMOTION_INFO_TITLE, "");
    }

    public void savePromotionInfoTitle(String title) {
        putString(KEY_PROMOTION_INFO_TITLE, title);
    }

    public String getSelectedImageString() {
        // Kept as one string however large it is; SharedPreferences holds every stored value in
        // memory once loaded.
        return preferences.getString(KEY_SELECTED_IMAGE_STRING, "");
    }

    public void saveSelectedImageString(String image) {
        putString(KEY_SELECTED_IMAGE_STRING, image);
    }

    // ---------------------------------------------------------------- display and misc

    /**
     * The colour of online vehicles as an ARGB int; 0 when none was chosen.
     */
    public int getOnlineVehicleColorCode() {
        return preferences.getInt(KEY_ONLINE_VEHICLE_COLOR, 0);
    }

    public void saveOnlineVehicleColorCode(int colorCode) {
        putInt(KEY_ONLINE_VEHICLE_COLOR, colorCode);
    }

    public int getColorSeekBarPosition() {
        // Saved separately from the colour code, so one can be stored without the other.
        return preferences.getInt(KEY_COLOR_SEEK_BAR_POSITION, 0);
    }

    public void saveColorSeekBarPosition(int position) {
        putInt(KEY_COLOR_SEEK_BAR_POSITION, position);
    }

    /**
     * "en", "hi", "ta" or "te".
     */
    public String getLanguagePreference() {
        // Falls back to "en" when nothing has been saved and after clearSession.
        return preferences.getString(KEY_LANGUAGE, "en");
    }

    public void saveLanguagePreference(String language) {
        putString(KEY_LANGUAGE, language);
    }

    /**
     * True once the low-volume warning has been shown.
     */
    public boolean getLowVolumeVisibility() {
        // Reads the key that saveLowVolumeAlertShown writes, despite the getter's different name.
        return preferences.getBoolean(KEY_LOW_VOLUME_ALERT_SHOWN, false);
    }

    public void saveLowVolumeAlertShown(boolean shown) {
        putBoolean(KEY_LOW_VOLUME_ALERT_SHOWN, shown);
    }

    /**
     * The shortest stop shown in reports, in minutes, as digits.
     */
    public String getStopDurationReport() {
        // Kept as text with a fallback of "5", so callers needing a number must parse it and
        // handle non-digit input.
        return preferences.getString(KEY_STOP_DURATION_REPORT, "5");
    }

    public void saveStopDurationReport(String minutes) {
        putString(KEY_STOP_DURATION_REPORT, minutes);
    }

    public boolean isMarkerLabelVisible() {
        // Defaults to true, so labels count as visible until set otherwise.
        return preferences.getBoolean(KEY_MARKER_LABEL_VISIBLE, true);
    }

    public void setIsMarkerLabelVisible(boolean visible) {
        putBoolean(KEY_MARKER_LABEL_VISIBLE, visible);
    }

    public boolean shouldShowMarkerCluster() {
        return preferences.getBoolean(KEY_MARKER_CLUSTER, false);
    }

    public void setShowMarkerCluster(boolean show) {
        putBoolean(KEY_MARKER_CLUSTER, show);
    }

    public ArrayList<Integer> getActivatedGeofenceIdList() {
        // Read back as Integer values, so the list given to saveActivatedGeofenceIdList must hold
        // numbers.
        return getIntegerList(KEY_ACTIVATED_GEOFENCE_IDS);
    }

    public void saveActivatedGeofenceIdList(ArrayList<?> geofenceIds) {
        // Accepts a list of any element type and stores the JSON Gson produces for it; an empty
        // list stores [].
        putString(KEY_ACTIVATED_GEOFENCE_IDS, new Gson().toJson(geofenceIds));
    }

    public boolean isAllGeofencesSelected() {
        // Defaults to false. The value is written by setSelectAllGeofenceSet, which has a
        // different name but uses the same key.
        return preferences.getBoolean(KEY_ALL_GEOFENCES_SELECTED, false);
    }

    public void setSelectAllGeofenceSet(boolean selected) {
        putBoolean(KEY_ALL_GEOFENCES_SELECTED, selected);
    }

    /**
     * "IN" or "OUT".
     */
    public void saveSelectedStreamingCamera(String camera) {
        // Stored as given, with no check that the value is one of the two documented camera names.
        putString(KEY_STREAMING_CAMERA, camera);
    }

    public void setIsRecordingStream(boolean recording) {
        putBoolean(KEY_RECORDING_STREAM, recording);
    }
}
