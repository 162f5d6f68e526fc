/*
 * Caches tracker devices, their latest positions, subusers, geofences, followers, chat messages,
 * fuel entries, load/unload records and parking-mode schedules in the default Realm, and answers
 * list and dashboard queries from that cache. Each method opens its own Realm instance, runs a
 * synchronous or background transaction, and closes the instance when its try block ends. Device
 * and position writers post a SocketToTracker event after the commit so listeners reload the
 * changed ids. Readers join each DevicesRealm to the PositionRealm with the same deviceId and
 * classify the device by how long ago it was last heard and by the ignition flag inside the
 * position's JSON attributes. saveDevices and savePositions skip devices whose subscription date
 * has passed, using getVehicleSubscriptionExpiryDetails.
 */
package in.talvivio.bolt.managers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.boltPojos.BoltGeofenceRealmPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedSingleDataPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.boltPojos.PositionAttributes;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.boltPojos.SubuserDetails;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.FollowerExitEvent;
import in.talvivio.bolt.eventBus.MessageEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateBottomSheetEvent;
import in.talvivio.bolt.eventBus.VehicleInfoUpdateEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.realmModels.BoltFollowerRealm;
import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;
import in.talvivio.bolt.realmModels.BoltVehicleExtraInfoRealmModel;
import in.talvivio.bolt.realmModels.DeviceNumbersRealm;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.FuelRealm;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.realmModels.MessagesRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm;
import in.talvivio.bolt.realmModels.PositionRealm;
import in.talvivio.bolt.realmModels.SubuserRealm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm Manager to store positions, subuser and devices. This is done to cache data and send
 * updates to UI whenever there is update via webSockets.
 */


public class RealmManager {

    /**
     * Single shared instance, created by getInstance on first use. The class keeps no other
     * fields, so every cached value lives in Realm and survives a new instance being made.
     */
    private static RealmManager sRealmManager;

    /**
     * Returns the shared instance and creates it on the first call; methods in this class also
     * reach each other through this accessor, for example getFilteredDevicesFromVehicleState
     * calling convertRealmResultsToRealmList.
     */
    public static RealmManager getInstance() {
        if (sRealmManager == null) {
            synchronized (RealmManager.class) {
                sRealmManager = new RealmManager();
            }
        }
        return sRealmManager;
    }

    // Private constructor
    private RealmManager() {

    }

    /**
     * Upserts the device list, skipping trackers whose subscription has expired. Each DevicesRealm
     * is rebuilt from the response, so the locally derived lastIgnitionTime is read from the old
     * row and copied across; otherwise every device refresh would clear it. The ids are posted
     * with the flag false after the transaction commits, and a null list still posts an empty
     * list, except for socket updates (type 2), which post only when an id was saved.
     */
    public void saveDevices(final List<DevicesResponse> list, final int webSocketType) {
        // Filled inside the transaction closure, which is why it is final, and read only after the
        // try block, once the transaction has committed and the Realm is closed.
        final ArrayList<Integer> changedIds = new ArrayList<>();
        // executeTransaction runs the closure on the calling thread and commits it before
        // returning; if the closure throws, the transaction is cancelled and the exception leaves
        // this method before the post at the end.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (list != null) {
                        // Keys are device ids as decimal strings, built once per call rather than
                        // once per device. Example: if device 42 has an expiry date in the past,
                        // key "42" is present and the list entry with getId() 42 is skipped
                        // entirely, so neither its row, its numbers nor its position is touched.
                        HashMap<String, Long> hashMap = getVehicleSubscriptionExpiryDetails();
                        for (int i = 0; i < list.size(); i++) {
                            if (!hashMap.containsKey(Integer.toString(list.get(i).getId()))) {
                                DevicesRealm devicesRealm;
                                // The row stored before this refresh, looked up by id before
                                // insertOrUpdate overwrites it, so its locally kept ignition time
                                // can be carried over.
                                DevicesRealm storedDevicesRealm = realm.where(DevicesRealm.class).equalTo("id", list.get(i).getId()).findFirst();
                                String time = "";
                                if (storedDevicesRealm != null && storedDevicesRealm.isValid()) {
                                    time = storedDevicesRealm.getLastIgnitionTime();
                                }
                                devicesRealm = new DevicesRealm(list.get(i));
                                devicesRealm.setLastIgnitionTime(time);
                                // The id is recorded even though the write comes after it; if any
                                // write in the loop throws, the whole transaction fails and
                                // nothing is posted, so listeners never get a list for a partly
                                // saved batch.
                                changedIds.add(list.get(i).getId());
                                realm.insertOrUpdate(devicesRealm);
                                // The numbers the server keeps in the attributes, under the keys
                                // DevicesNumberResponse writes, fill the device's numbers record.
                                DeviceNumbersRealm numbers = new Gson().fromJson(devicesRealm.getAttributes(), DeviceNumbersRealm.class);
                                // The device id is set from the device row, so the numbers record
                                // is stored against this device whatever the attributes contain;
                                // getInfomationOfDevice and getParticularInfoDevice later look it
                                // up by this deviceId.
                                numbers.setDeviceId(devicesRealm.getId());
                                realm.insertOrUpdate(numbers);
                                // The cached position is reconciled with the device refresh: when
                                // it reports ignition off, speed and the idle start are zeroed,
                                // the same values savePositions writes for an ignition-off update.
                                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", list.get(i).getId()).findFirst();
                                if (positionRealm != null && positionRealm.isValid()) {
                                    try {
                                        // Attributes are kept as a JSON string; optBoolean returns
                                        // false when the ignition key is absent, so such a
                                        // position is treated as ignition off and gets zeroed.
                                        JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                        boolean isIgnition = jsonObject.optBoolean("ignition");

                                        if (!isIgnition) {
                                            if (positionRealm.getSpeed() != 0) {
                                                positionRealm.setSpeed(0.0);
                                            }
                                            if (positionRealm.getLastIdleTime() != 0) {
                                                positionRealm.setLastIdleTime(0);
                                            }
                                            // positionRealm is a managed row inside this
                                            // transaction, so its setters already change the
                                            // stored values; insertOrUpdate writes the same object
                                            // again.
                                            realm.insertOrUpdate(positionRealm);
                                        }

                                    } catch (JSONException e) {
                                        // A malformed attributes string leaves this position as it
                                        // was; the device row and its numbers record are still
                                        // saved and the id still posted.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // The third argument false marks this as a device update; savePositions,
        // updateCombinedTrackerData and updateSingleTrackerData post the same event type with
        // true.
        if (webSocketType != SocketToTracker.UPDATE_SELECTED || !changedIds.isEmpty()) EventBus.getDefault().post(new SocketToTracker(changedIds, webSocketType, false));
    }

    /**
     * Merges position updates into the cached PositionRealm rows, stamps lastIgnitionTime on the
     * device whenever the ignition flag flips, and maintains lastIdleTime, the moment a running
     * vehicle was first seen standing still. Devices with an expired subscription are skipped.
     * After the commit it posts the written ids with the flag true: for UPDATE_SELECTED only when
     * some id was written, for UPDATE_ALL even when the list is empty, and for any other type not
     * at all.
     */
    public void savePositions(final List<PositionResponse> list, final int webSocketType) {
        // Ids of rows written in this call, collected inside the closure and posted after the
        // Realm is closed.
        final ArrayList<Integer> changedIds = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (list != null) {
                        // Same expiry map as in saveDevices; an expired device gets neither a
                        // position update nor an ignition stamp, and its id is not posted.
                        HashMap<String, Long> hashMap = getVehicleSubscriptionExpiryDetails();
                        for (int i = 0; i < list.size(); i++) {
                            if (!hashMap.containsKey(Integer.toString(list.get(i).getDeviceId()))) {
                                long lastMovingTime = 0;
                                // The position cached before this update, read first so the old
                                // ignition flag and the old idle start can be compared with the
                                // incoming values before they are overwritten.
                                PositionRealm realmPosition = realm.where(PositionRealm.class).equalTo("deviceId", list.get(i).getDeviceId()).findFirst();
                                if (realmPosition != null) {
                                    try {
                                        if (realmPosition.isValid()) {
                                            // The stored ignition flag is compared with the
                                            // incoming one; a change in either direction stamps
                                            // the device with the current wall-clock time as
                                            // yyyy-MM-dd HH:mm:ss. Example: stored
                                            // {"ignition":true} and an update with ignition false
                                            // set lastIgnitionTime to now; two updates both with
                                            // ignition true write nothing, so the stamp keeps the
                                            // last transition.
                                            JSONObject jsonObject = new JSONObject(realmPosition.getAttributes());
                                            boolean isIgnition = jsonObject.optBoolean("ignition");
                                            if (isIgnition) {
                                                if (!list.get(i).getAttributes().isIgnition()) {
                                                    String time = BoltCommonMethods.convertDate((System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss", true);
                                                    DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", list.get(i).getDeviceId()).findFirst();
                                                    // Without a cached device row the stamp is dropped;
                                                    // the position itself is still merged below.
                                                    if (devicesRealm != null && devicesRealm.isValid()) {
                                                        devicesRealm.setLastIgnitionTime(time);
                                                        realm.insertOrUpdate(devicesRealm);
                                                    }
                                                }
                                            } else {
                                                if (list.get(i).getAttributes().isIgnition()) {
                                                    String time = BoltCommonMethods.convertDate((System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss", true);
                                                    DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", list.get(i).getDeviceId()).findFirst();
                                                    if (devicesRealm != null && devicesRealm.isValid()) {
                                                        devicesRealm.setLastIgnitionTime(time);
                                                        realm.insertOrUpdate(devicesRealm);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception in this block, such as attributes that are
                                        // not valid JSON, only skips the ignition stamp; the merge
                                        // and idle handling below still run.
                                        e.printStackTrace();
                                    }
                                }
                                if (realmPosition != null && realmPosition.isValid()) {
                                    // lastMovingTime is the idle start stored before this update,
                                    // in the millisecond scale of convertTrackerTimeToUnix; 0
                                    // means no idle period has been recorded.
                                    lastMovingTime = realmPosition.getLastIdleTime();
                                }
                                // Fields are copied one by one onto the managed row rather than
                                // replacing it, so values the response does not supply survive;
                                // the address, for one, is kept when the response carries none.
                                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", list.get(i).getDeviceId()).findFirst();
                                PositionRealm positionRealmNew;
                                if (positionRealm != null && positionRealm.isValid()) {
                                    PositionResponse positionResponse = list.get(i);
                                    Gson gson = new Gson();
                                    positionRealm.setId(positionResponse.getId());
                                    // Attributes are written back as JSON with Gson; every reader
                                    // in this class parses that string with JSONObject and looks
                                    // up keys such as ignition and totalDistance.
                                    positionRealm.setAttributes(gson.toJson(positionResponse.getAttributes()));
                                    positionRealm.setType(positionResponse.getType());
                                    positionRealm.setProtocol(positionResponse.getProtocol());
                                    positionRealm.setServerTime(positionResponse.getServerTime());
                                    positionRealm.setDeviceTime(positionResponse.getDeviceTime());
                                    positionRealm.setFixTime(positionResponse.getFixTime());
                                    positionRealm.setOutdated(positionResponse.isOutdated());
                                    positionRealm.setIsValid(positionResponse.isValid());
                                    positionRealm.setLatitude(positionResponse.getLatitude());
                                    positionRealm.setLongitude(positionResponse.getLongitude());
                                    positionRealm.setAltitude(positionResponse.getAltitude());
                                    positionRealm.setSpeed(positionResponse.getSpeed());
                                    positionRealm.setCourse(positionResponse.getCourse());
                                    if (positionResponse.getAddress() != null) {
                                        positionRealm.setAddress(positionResponse.getAddress());
                                    }
                                    positionRealm.setAccuracy(positionResponse.getAccuracy());

                                    positionRealmNew = positionRealm;

                                } else {
                                    // No cached position for this device, so a fresh row is built
                                    // from the response; its speed and idle start are then
                                    // adjusted by the same rules as a merged row.
                                    positionRealmNew = new PositionRealm(list.get(i));
                                }

                                if (!list.get(i).getAttributes().isIgnition()) {
                                    // With ignition off the stored speed is forced to 0 whatever
                                    // the tracker reported, so the ignition-off lists and counters
                                    // never show a moving speed.
                                    positionRealmNew.setSpeed(0.0);
                                }
                                // An idle time is already recorded for this tracker
                                if (lastMovingTime != 0) {
                                    // Idle rules, traced: stored start T with ignition on and
                                    // speed 0 keeps T; ignition on and speed above 0 clears it to
                                    // 0; ignition off clears it to 0. With no stored start,
                                    // ignition on and speed 0 opens a period at the device's
                                    // lastUpdate, ignition on with speed above 0 writes 0, and
                                    // ignition off leaves the field as it is.
                                    if (list.get(i).getAttributes().isIgnition()) {
                                        // If speed is 0 then the old idle time is kept
                                        if (list.get(i).getSpeed() == 0.0) {
                                            positionRealmNew.setLastIdleTime(lastMovingTime);
                                        } else {
                                            // If speed not equals zero then the vehicle is moving, so the idle time is reset
                                            positionRealmNew.setLastIdleTime(0);
                                        }
                                    } else {
                                        positionRealmNew.setLastIdleTime(0);
                                    }
                                } else {
                                    // If ignition is on
                                    if (list.get(i).getAttributes().isIgnition()) {
                                        // Ignition on but speed zero
                                        if (list.get(i).getSpeed() == 0.0) {
                                            // The idle period starts at the device's lastUpdate,
                                            // not the position's fix time; when the device row is
                                            // missing the start is not set here, and a later
                                            // standing update tries again.
                                            DevicesRealm currentDevice = realm.where(DevicesRealm.class).equalTo("id", list.get(i).getDeviceId()).findFirst();
                                            if (currentDevice != null && currentDevice.isValid()) {
                                                positionRealmNew.setLastIdleTime((CommonMethods.convertTrackerTimeToUnix(currentDevice.getLastUpdate())));

                                            }
                                        } else {
                                            positionRealmNew.setLastIdleTime(0);
                                        }
                                    }
                                }
                                // The row is written before its id is recorded, so every posted id
                                // belongs to a row written in this transaction.
                                realm.insertOrUpdate(positionRealmNew);
                                changedIds.add(list.get(i).getDeviceId());
                            }

                        }
                    }
                }
            });
        }
        // Posted after the Realm is closed so listeners read committed data. Example: an
        // UPDATE_SELECTED batch whose devices are all expired produces an empty list and no post,
        // while an UPDATE_ALL batch posts even an empty list.
        if (webSocketType == SocketToTracker.UPDATE_SELECTED && !changedIds.isEmpty()) {
            EventBus.getDefault().post(new SocketToTracker(changedIds, webSocketType, true));
        } else if (webSocketType == SocketToTracker.UPDATE_ALL) {
            EventBus.getDefault().post(new SocketToTracker(changedIds, webSocketType, true));
        }
    }

    /**
     * Deletes the cached devices, positions, subusers, device numbers, geofences, followers,
     * messages and vehicle extra info in one background transaction; the method returns before the
     * deletion finishes. Fuel, load/unload and parking-mode tables are not in this list and keep
     * their rows.
     */
    public void deleteAllRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // All eight tables are emptied in one transaction, so a reader sees either all of them
            // cleared or none.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<DevicesRealm> devicesRealm = realm.where(DevicesRealm.class).findAll();
                    RealmResults<PositionRealm> positionRealm = realm.where(PositionRealm.class).findAll();
                    RealmResults<SubuserRealm> subuserRealm = realm.where(SubuserRealm.class).findAll();
                    RealmResults<DeviceNumbersRealm> deviceNumbersRealm = realm.where(DeviceNumbersRealm.class).findAll();
                    RealmResults<GeofenceRealm> geofenceRealm = realm.where(GeofenceRealm.class).findAll();
                    RealmResults<BoltFollowerRealm> followerRealm = realm.where(BoltFollowerRealm.class).findAll();
                    RealmResults<MessagesRealm> messagesRealm = realm.where(MessagesRealm.class).findAll();
                    RealmResults<BoltVehicleExtraInfoRealmModel> boltVehicleExtraInfoRealmModels = realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();
                    devicesRealm.deleteAllFromRealm();
                    positionRealm.deleteAllFromRealm();
                    subuserRealm.deleteAllFromRealm();
                    deviceNumbersRealm.deleteAllFromRealm();
                    geofenceRealm.deleteAllFromRealm();
                    followerRealm.deleteAllFromRealm();
                    messagesRealm.deleteAllFromRealm();
                    boltVehicleExtraInfoRealmModels.deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d("aaaaaaaaa", "aaaaaaaaaaaa");
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.d("aaaaaaaaa", "aaaaaaaaaaaa");
                }
            });
        }
    }

    /**
     * Upserts each non-null subuser from the list; stored subusers that are absent from the list
     * are kept, unlike saveUserGeofenceList, which clears its table first. A null entry is
     * skipped.
     */
    public void saveSubUsers(final ArrayList<SubuserDetails> subusers) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int i = 0; i < subusers.size(); i++) {
                        if (subusers.get(i) != null) {
                            SubuserRealm subuserRealm = new SubuserRealm(subusers.get(i));
                            realm.insertOrUpdate(subuserRealm);
                        }
                    }
                }
            });
        }
    }


    /**
     * Replaces the whole geofence table: existing rows are deleted and the new list inserted in
     * one synchronous transaction, so readers see either the old set or the new one. An empty list
     * leaves the table empty.
     */
    public void saveUserGeofenceList(final List<GeofenceResponse> data) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<GeofenceRealm> grList = realm.where(GeofenceRealm.class).findAll();
                    grList.deleteAllFromRealm();
                    for (int i = 0; i < data.size(); i++) {
                        GeofenceRealm geofenceRealm = new GeofenceRealm(data.get(i));
                        realm.insertOrUpdate(geofenceRealm);
                    }
                }
            });
        }
    }

    /**
     * Returns every cached geofence as a Realm query result in stored order.
     */
    public RealmResults<GeofenceRealm> getGeofenceList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(GeofenceRealm.class).findAll();
        }
    }

    /**
     * Deletes the single geofence whose id matches, synchronously on the calling thread.
     */
    public void deleteGeofenceRow(final int geofenceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class).equalTo("id", geofenceId).findFirst();
                    geofenceRealm.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Inserts the follower only when no row with the same followerId exists, so repeated adds keep
     * the first stored row and its name. After the background commit the same pojo is posted on
     * the EventBus, whether or not a row was inserted.
     */
    public void addFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<BoltFollowerRealm> followers = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findAll();
                    if (followers.size() == 0) {
                        BoltFollowerRealm followerRealm = new BoltFollowerRealm(user);
                        realm.insertOrUpdate(followerRealm);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(user);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * Renames an existing follower found by followerId; when none matches nothing is written, yet
     * the pojo is still posted after the transaction succeeds.
     */
    public void updateFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<BoltFollowerRealm> followers = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findAll();
                    if (followers.size() != 0) {
                        // This row is managed inside the transaction, so setName already updates
                        // it; copyToRealmOrUpdate writes the same object again.
                        BoltFollowerRealm followerRealm = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findFirst();
                        followerRealm.setName(user.getName());
                        realm.copyToRealmOrUpdate(followerRealm);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(user);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * Returns detached copies made with copyFromRealm, so callers can keep and read them after
     * this Realm is closed; with no followers it returns a new empty ArrayList.
     */
    public List<BoltFollowerRealm> getFollowersList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            if (realm.copyFromRealm(realm.where(BoltFollowerRealm.class).findAll()).size() > 0) {
                return realm.copyFromRealm(realm.where(BoltFollowerRealm.class).findAll());
            } else {
                return new ArrayList<>();
            }
        }
    }


    /**
     * Deletes the follower with the given followerId if one is stored, in the background, and
     * posts FollowerExitEvent after the commit, also when no row matched.
     */
    public void deleteFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    BoltFollowerRealm followerRealm = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findFirst();
                    if (followerRealm != null) {
                        followerRealm.deleteFromRealm();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new FollowerExitEvent(100019));
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.d("aaaaaaaaaaa", "aaaaaaaaa");
                }
            });
        }
    }

    /**
     * Empties the follower table synchronously, so the rows are gone when the method returns.
     */
    public void clearFollowersList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<BoltFollowerRealm> followers = realm.where(BoltFollowerRealm.class).findAll();
                    followers.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Static, so it works without the singleton. Builds a message row from the pojo and msgKey,
     * upserts it in the background, and posts MessageEvent only after the write commits; a failed
     * write posts nothing.
     */
    public static void saveChat(final ChatPojo pojo, final String msgKey) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    MessagesRealm messagesRealm = new MessagesRealm(pojo, msgKey);
                    realm.insertOrUpdate(messagesRealm);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new MessageEvent(100021));
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }

    /**
     * Returns every stored message as ChatPojo in ascending time order. The read runs inside a
     * transaction closure, which cannot return a value, so the list is filled through the final
     * local and returned after the Realm closes.
     */
    public static ArrayList<ChatPojo> getChatMessages() {
        final ArrayList<ChatPojo> chatList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<MessagesRealm> messagesRealms = realm.where(MessagesRealm.class).findAll().sort("time");
                    for (int i = 0; i < messagesRealms.size(); i++) {
                        ChatPojo messages = new ChatPojo(messagesRealms.get(i));
                        chatList.add(messages);
                    }
                }
            });
        }
        return chatList;
    }

    /**
     * Deletes every stored message in the background; the method returns before the table is empty
     * and posts no event.
     */
    public void clearMessagesList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<MessagesRealm> messagesRealms = realm.where(MessagesRealm.class).findAll();
                    messagesRealms.deleteAllFromRealm();
                }
            });
        }
    }


    /**
     * Copies the rows of the given results into a new standalone RealmList and sorts it by
     * positionId, largest first. The list holds the same managed objects, which belong to the
     * Realm the caller queried. Example: positionIds 5, 9, 7 come back as 9, 7, 5.
     */
    public RealmList<DevicesRealm> convertRealmResultsToRealmList(final RealmResults<DevicesRealm> devicesRealmRealmResults) {
        final RealmList<DevicesRealm> devicesRealmsList = new RealmList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    devicesRealmsList.addAll(devicesRealmRealmResults.subList(0, devicesRealmRealmResults.size()));
                }
            });
            Collections.sort(devicesRealmsList, new Comparator<DevicesRealm>() {
                @Override
                public int compare(DevicesRealm lhs, DevicesRealm rhs) {
                    // Comparing rhs with lhs reverses the natural order, which gives descending
                    // positionId.
                    return (Long.valueOf(rhs.getPositionId())).compareTo(lhs.getPositionId());
                }
            });
            return devicesRealmsList;
        }
    }

    /**
     * Looks up each id string, parsed with Integer.parseInt so a non-numeric id throws, skips ids
     * with no cached device, and returns the found rows sorted by positionId descending. A
     * repeated id adds the same device twice.
     */
    public RealmList<DevicesRealm> getParticularDevicesList(final ArrayList<String> deviceIdList) {
        final RealmList<DevicesRealm> devicesRealmList = new RealmList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", Integer.parseInt(deviceIdList.get(i))).findFirst();
                        if (devicesRealm != null && devicesRealm.isValid()) {
                            devicesRealmList.add(devicesRealm);
                        }
                    }
                }
            });

            Collections.sort(devicesRealmList, new Comparator<DevicesRealm>() {
                @Override
                public int compare(DevicesRealm lhs, DevicesRealm rhs) {
                    return (Long.valueOf(rhs.getPositionId())).compareTo(lhs.getPositionId());
                }
            });
            return devicesRealmList;
        }
    }


    /**
     * Selects devices, narrows them by filter type, and sorts by positionId descending. With an
     * empty branch selection every cached device is used; otherwise only the ids in
     * mDeviceSelectionString, so mBranchSelectionString is checked only for being empty.
     */
    public RealmList<DevicesRealm> getFilteredDevicesFromVehicleState(final int vehicleFilterType, final ArrayList<String> mBranchSelectionString, final ArrayList<String> mDeviceSelectionString) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmList<DevicesRealm> realmList;
            if (mBranchSelectionString.size() == 0) {
                realmList = RealmManager.getInstance().convertRealmResultsToRealmList(realm.where(DevicesRealm.class).findAll().sort("positionId", Sort.DESCENDING));
            } else {
                realmList = getDevicesForBranch(realm, mDeviceSelectionString);
            }
            // Filter 2 keeps ignition-on devices heard within 24 hours; 3 ignition-off devices
            // heard within 24 hours plus position-less ones with a recent lastUpdate; 4 devices
            // silent 24 hours or more; 5 devices silent 10 minutes to 24 hours; 6 idle devices; 7
            // ignition-off devices heard within 10 minutes. Any other value keeps the whole
            // selection.
            switch (vehicleFilterType) {
                case 2:
                    realmList = fetchActiveDevices(realm, realmList);
                    break;
                case 3:
                    realmList = fetchInActiveDevices(realm, realmList);
                    break;
                case 6:
                    realmList = fetchIdleDevices(realm, realmList);
                    break;
                case 4:
                    realmList = fetchOfflineDevices(realm, realmList);
                    break;
                case 5:
                    realmList = fetchInactiveDevices10Minutes(realm, realmList);
                    break;
                case 7:
                    realmList = fetchIgnitionOffDevices(realm, realmList);
                    break;
            }
            // The branch path returns its devices in selection order and the filters keep input
            // order, so this final sort gives every path the same descending positionId order.
            Collections.sort(realmList, new Comparator<DevicesRealm>() {
                @Override
                public int compare(DevicesRealm lhs, DevicesRealm rhs) {
                    return Long.compare(rhs.getPositionId(), lhs.getPositionId());
                }
            });
            return realmList;
        }
    }

    /**
     * Keeps devices whose cached position reports ignition off and which were heard less than 10
     * minutes ago. The heard time is the device's lastUpdate when set, otherwise the position's
     * fixTime, each parsed with its own pattern. Without a cached position the ignition state is
     * unknown, and the device is kept when its lastUpdate is under 24 hours old.
     */
    private RealmList<DevicesRealm> fetchIgnitionOffDevices(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (int i = 0; i < initialList.size(); i++) {
            DevicesRealm devicesRealm = initialList.get(i);
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                if (positionRealm != null && positionRealm.isValid()) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                    // Integer division drops the milliseconds before comparing with 600 s.
                    // Example: heard 9 minutes ago gives 540 and the device is kept; 11 minutes
                    // gives 660 and it is dropped.
                    if ((currentTime - deviceTime) / 1000 < TimeUnit.MINUTES.toSeconds(10)) {
                        try {
                            JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                            boolean isIgnition = jsonObject.optBoolean("ignition");
                            if (!isIgnition) {
                                realmList.add(devicesRealm);
                            }
                        } catch (JSONException e) {
                            // Attributes that do not parse drop the device from this list.
                            e.printStackTrace();
                        }
                    }
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (devicesRealm.getLastUpdate() != null) {
                        long timeDiffrence = currentTime - BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        // 86400 s is 24 hours; a position-less device with no lastUpdate is not
                        // kept.
                        if ((timeDiffrence / 1000) < 86400) {
                            realmList.add(devicesRealm);
                        }
                    }
                }
            }
        }
        return realmList;
    }

    /**
     * Returns five counters for the selected devices. Index 0: last heard between 10 minutes and
     * 24 hours ago. Index 1: ignition on and heard within 10 minutes. Index 2: ignition off (or
     * no position) and heard within 10 minutes. Index 3: silent for 24 hours or more, or never
     * heard. Index 4: idle as in fetchIdleDevices. Slots 0 to 3 split the devices, each in one;
     * slot 4 counts again some of slots 0 and 1: a device with ignition on heard 5 minutes ago
     * counts in 1 and possibly 4, while one with ignition off heard 30 minutes ago counts in 0
     * only.
     */
    public ArrayList<Integer> getDashboardData(ArrayList<String> mBranchSelectionString, ArrayList<String> mDeviceSelectionString) {
        // The device set is chosen exactly as in getFilteredDevicesFromVehicleState, so a count
        // here matches the length of the list that filter produces only where the windows agree.
        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<Integer> dataList = new ArrayList<>();
            // Five counters start at 0 so the get and set calls below can read and increment any
            // slot by index.
            for (int i = 0; i < 5; i++)
                dataList.add(0);

            RealmList<DevicesRealm> filteredDevicesList;
            if (mBranchSelectionString.size() == 0) {
                filteredDevicesList = RealmManager.getInstance().convertRealmResultsToRealmList(realm.where(DevicesRealm.class).findAll().sort("positionId", Sort.DESCENDING));
            } else {
                filteredDevicesList = getDevicesForBranch(realm, mDeviceSelectionString);
            }
            for (int i = 0; i < filteredDevicesList.size(); i++) {
                DevicesRealm devicesRealm = filteredDevicesList.get(i);
                if (devicesRealm != null && devicesRealm.isValid()) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                    if (positionRealm != null && positionRealm.isValid()) {
                        long currentTime = System.currentTimeMillis();
                        // Same heard-time rule as the filter methods: the device's lastUpdate, or
                        // the position's fixTime when lastUpdate is null.
                        long deviceTime = devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                        long timeDiffrence = currentTime - deviceTime;


                        // Online Devices
                        if ((timeDiffrence / 1000) < TimeUnit.MINUTES.toSeconds(10)) {
                            try {
                                // The attributes are parsed separately in each block below; a
                                // parse failure skips only the block it happens in, so a device
                                // can still land in slot 0 or 3 with bad attributes.
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                boolean isIgnition = jsonObject.optBoolean("ignition");
                                // check for ignition off devices
                                if (!isIgnition) {
                                    int inactiveCount = dataList.get(2);
                                    dataList.set(2, ++inactiveCount);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Inactive devices 10 mins
                        if ((timeDiffrence / 1000) >= TimeUnit.MINUTES.toSeconds(10)) {
                            // Example: heard 30 minutes ago gives 1800 s, at least 600 and under
                            // 86400, so slot 0 is incremented whatever the ignition flag says.
                            if ((timeDiffrence / 1000) < TimeUnit.HOURS.toSeconds(24)) {
                                int inactiveCount = dataList.get(0);
                                dataList.set(0, ++inactiveCount);
                            }
                        }

                        // Active devices
                        if ((timeDiffrence / 1000) < TimeUnit.MINUTES.toSeconds(10)) {
                            try {
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                boolean isIgnition = jsonObject.optBoolean("ignition");
                                // check for active devices
                                if (isIgnition) {
                                    int activeCount = dataList.get(1);
                                    dataList.set(1, ++activeCount);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Idle devices
                        if (timeDiffrence < TimeUnit.HOURS.toMillis(24)) {
                            // A device counts as idle when ignition is on, an idle start is
                            // stored, the stored speed is 0 and the device's lastUpdate is more
                            // than 60 s after the idle start. Example: idle start 10:00:00 and
                            // lastUpdate 10:01:30 give 90 s and are counted; lastUpdate 10:00:45
                            // gives 45 s and is not. The 24-hour window here is compared in
                            // milliseconds.
                            try {
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                boolean isIgnition = jsonObject.optBoolean("ignition");
                                // check for idle devices
                                if (isIgnition && positionRealm.getLastIdleTime() != 0 && (positionRealm.getSpeed() == 0.0) && (((CommonMethods.convertTrackerTimeToUnix(devicesRealm.getLastUpdate())) - positionRealm.getLastIdleTime()) / 1000 > 60)) {
                                    int idleCount = dataList.get(4);
                                    dataList.set(4, ++idleCount);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // offline devices
                        if ((timeDiffrence / 1000) >= 86400) {
                            int offlineCount = dataList.get(3);
                            dataList.set(3, ++offlineCount);

                        }
                    } else {
                        // Without a cached position the ignition state is unknown. A device heard
                        // within 10 minutes counts in slot 2, and one with no lastUpdate counts as
                        // offline.
                        long currentTime = System.currentTimeMillis();
                        long timeDiffrence;
                        if (devicesRealm.getLastUpdate() != null) {
                            // Only lastUpdate is available without a position; the same 10-minute
                            // and 24-hour bounds then split the device into slot 2, 0 or 3.
                            timeDiffrence = currentTime - BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            // Online Devices
                            if ((timeDiffrence / 1000) < TimeUnit.MINUTES.toSeconds(10)) {
                                int activeCount = dataList.get(2);
                                dataList.set(2, ++activeCount);
                            }

                            if ((timeDiffrence / 1000) >= TimeUnit.MINUTES.toSeconds(10)) {
                                if ((timeDiffrence / 1000) < TimeUnit.HOURS.toSeconds(24)) {
                                    int inactiveCount = dataList.get(0);
                                    dataList.set(0, ++inactiveCount);
                                }
                            }

                            // offline devices
                            if ((timeDiffrence / 1000) >= 86400) {
                                int offlineCount = dataList.get(3);
                                dataList.set(3, ++offlineCount);

                            }
                        } else {
                            // A device never heard from, with neither a position nor a lastUpdate,
                            // is counted as offline.
                            int offlineCount = dataList.get(3);
                            dataList.set(3, ++offlineCount);
                        }
                    }
                }
            }
            return dataList;
        }
    }

    /**
     * Keeps devices heard 24 hours ago or more, plus devices with neither a position nor a
     * lastUpdate, the same rule as slot 3 of getDashboardData. Example: a device last heard 25
     * hours ago gives 90000 s and is kept.
     */
    private RealmList<DevicesRealm> fetchOfflineDevices(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (int i = 0; i < initialList.size(); i++) {
            DevicesRealm devicesRealm = initialList.get(i);
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                if (positionRealm != null && positionRealm.isValid()) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                    if ((currentTime - deviceTime) / 1000 >= 86400) {
                        realmList.add(devicesRealm);
                    }
                } else {
                    long currentTime = System.currentTimeMillis();
                    long timeDiffrence = 0;
                    if (devicesRealm.getLastUpdate() != null) {
                        timeDiffrence = currentTime - BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        if ((timeDiffrence / 1000) >= 86400)
                            realmList.add(devicesRealm);
                    } else {
                        // A device never heard from counts as offline here, as it does in the
                        // dashboard count.
                        realmList.add(devicesRealm);
                    }
                }
            }
        }
        return realmList;
    }

    /**
     * Keeps devices heard at least 10 minutes and less than 24 hours ago, ignition ignored,
     * matching slot 0 of getDashboardData; a device with neither a position nor a lastUpdate is
     * dropped.
     */
    private RealmList<DevicesRealm> fetchInactiveDevices10Minutes(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (int i = 0; i < initialList.size(); i++) {
            DevicesRealm devicesRealm = initialList.get(i);
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                if (positionRealm != null && positionRealm.isValid()) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                    // Seconds since last heard. Example: 2 hours gives 7200, between 600 and
                    // 86400, so the device is kept.
                    long timeDiffrence = (currentTime - deviceTime) / 1000;
                    if (timeDiffrence >= TimeUnit.MINUTES.toSeconds(10)) {
                        if (timeDiffrence < TimeUnit.HOURS.toSeconds(24)) {
                            realmList.add(devicesRealm);
                        }
                    }
                } else {
                    long currentTime = System.currentTimeMillis();
                    long timeDiffrence = 0;
                    if (devicesRealm.getLastUpdate() != null) {
                        timeDiffrence = (currentTime - BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")) / 1000;
                        if (timeDiffrence >= TimeUnit.MINUTES.toSeconds(10)) {
                            if (timeDiffrence < TimeUnit.HOURS.toSeconds(24))
                                realmList.add(devicesRealm);
                        }
                    }
                }
            }
        }
        return realmList;
    }

    /**
     * Counts the selected devices whose geofenceIds list has at least one entry; positions are not
     * looked at, so the count does not depend on where the vehicles are.
     */
    public int getVehiclesInsideGeofence(ArrayList<String> mBranchSelectionString, ArrayList<String> mDeviceSelectionString) {
        try (Realm realm = Realm.getDefaultInstance()) {
            int count = 0;

            RealmList<DevicesRealm> filteredDevicesList;
            if (mBranchSelectionString.size() == 0) {
                filteredDevicesList = RealmManager.getInstance().convertRealmResultsToRealmList(realm.where(DevicesRealm.class).findAll().sort("positionId", Sort.DESCENDING));
            } else {
                filteredDevicesList = getDevicesForBranch(realm, mDeviceSelectionString);
            }
            for (DevicesRealm devicesRealm : filteredDevicesList) {
                if (devicesRealm != null && devicesRealm.isValid() && (devicesRealm.getGeofenceIds().size() > 0)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Keeps devices with a cached position reporting ignition on and heard less than 24 hours ago,
     * compared in milliseconds. The window is wider than dashboard slot 1, which counts
     * ignition-on devices heard within 10 minutes, so this list can be longer than that count.
     * Devices without a position are not kept.
     */
    private RealmList<DevicesRealm> fetchActiveDevices(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (DevicesRealm devicesRealm : initialList) {
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                long currentTIme = System.currentTimeMillis();
                // The heard-time fallback to fixTime applies only when a position exists, which
                // the earlier null check in the same condition guarantees before getFixTime is
                // read.
                if (positionRealm != null && positionRealm.isValid() && (currentTIme - (devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'"))) < TimeUnit.HOURS.toMillis(24)) {
                    try {
                        JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                        boolean isIgnition = jsonObject.optBoolean("ignition");
                        if (isIgnition) {
                            realmList.add(devicesRealm);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return realmList;
    }

    /**
     * Same idle test as slot 4 of getDashboardData: heard within 24 hours, ignition on, an idle
     * start stored, speed 0, and lastUpdate more than 60 s past the idle start.
     */
    private RealmList<DevicesRealm> fetchIdleDevices(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (DevicesRealm devicesRealm : initialList) {
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                long currentTIme = System.currentTimeMillis();
                if (positionRealm != null && positionRealm.isValid() && (currentTIme - (devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'"))) < TimeUnit.HOURS.toMillis(24)) {
                    try {
                        JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                        boolean isIgnition = jsonObject.optBoolean("ignition");
                        if (isIgnition && positionRealm.getLastIdleTime() != 0 && (positionRealm.getSpeed() == 0.0) && (((CommonMethods.convertTrackerTimeToUnix(devicesRealm.getLastUpdate())) - positionRealm.getLastIdleTime()) / 1000 > 60)) {
                            realmList.add(devicesRealm);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return realmList;
    }

    /**
     * Sums over the selected devices the distance since the device's starting odometer:
     * totalDistance from the position attributes minus prevOdometer from the device attributes,
     * divided by 1000. Example: totalDistance 152000 and prevOdometer 150000 add 2.0 to the total.
     * A missing key, a missing position or unparsable JSON reads as 0.0.
     */
    public double getTotalDistance(ArrayList<String> mBranchSelectionString, ArrayList<String> mDeviceSelectionString) {
        try (Realm realm = Realm.getDefaultInstance()) {
            double totalDistance = 0.0;
            RealmList<DevicesRealm> filteredDevicesList;
            if (mBranchSelectionString.size() == 0) {
                filteredDevicesList = RealmManager.getInstance().convertRealmResultsToRealmList(realm.where(DevicesRealm.class).findAll().sort("positionId", Sort.DESCENDING));
            } else {
                filteredDevicesList = getDevicesForBranch(realm, mDeviceSelectionString);
            }
            for (int i = 0; i < filteredDevicesList.size(); i++) {
                double initialOdometer = filteredDevicesList.get(i) != null && filteredDevicesList.get(i).isValid() ? fetchInitialOdometer(filteredDevicesList.get(i)) : 0.0;
                double currentOdometer;
                DevicesRealm devicesRealm = filteredDevicesList.get(i);
                if (devicesRealm != null && devicesRealm.isValid()) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", filteredDevicesList.get(i).getId()).findFirst();
                    currentOdometer = positionRealm != null && positionRealm.isValid() ? fetchCurrentOdometer(positionRealm) : 0.0;
                } else {
                    currentOdometer = 0.0;
                }
                totalDistance += (currentOdometer - initialOdometer) / 1000;
            }
            return totalDistance;
        }
    }

    /**
     * Reads totalDistance from the position's JSON attributes; returns 0.0 when the key is absent,
     * the JSON does not parse, or the value is not a number.
     */
    private double fetchCurrentOdometer(@NonNull PositionRealm positionRealm) {
        try {
            JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
            if (jsonObject.has("totalDistance"))
                return jsonObject.getDouble("totalDistance");
            return 0.0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Reads prevOdometer from the device's JSON attributes, with the same 0.0 fallbacks as
     * fetchCurrentOdometer.
     */
    private double fetchInitialOdometer(@NonNull DevicesRealm device) {
        try {
            JSONObject jsonObject = new JSONObject(device.getAttributes());
            if (jsonObject.has("prevOdometer"))
                return jsonObject.getDouble("prevOdometer");
            return 0.0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Keeps devices heard less than 24 hours ago whose position reports ignition off, plus devices
     * with no position whose lastUpdate is under 24 hours old. Example: ignition off and heard 3
     * hours ago is kept; the same device heard 2 days ago is not.
     */
    private RealmList<DevicesRealm> fetchInActiveDevices(@NonNull Realm realm, RealmList<DevicesRealm> initialList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (int i = 0; i < initialList.size(); i++) {
            DevicesRealm devicesRealm = initialList.get(i);
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                if (positionRealm != null && positionRealm.isValid()) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = devicesRealm.getLastUpdate() != null ? BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                    // Heard time follows the usual rule, lastUpdate first and fixTime as fallback,
                    // compared in whole seconds.
                    if ((currentTime - deviceTime) / 1000 < 86400) {
                        try {
                            JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                            boolean isIgnition = jsonObject.optBoolean("ignition");
                            if (!isIgnition) {
                                realmList.add(devicesRealm);
                            }
                        } catch (JSONException e) {
                            // Attributes that do not parse drop the device from this list.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // devices with no position data
                    if (devicesRealm.getLastUpdate() != null) {
                        long currentTime = System.currentTimeMillis();
                        long last_update_TimeStamp = 0;
                        if (devicesRealm.getLastUpdate() != null) {
                            last_update_TimeStamp = BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        }
                        long timeDiffrence = currentTime - last_update_TimeStamp;
                        if ((timeDiffrence / 1000) < 86400) {
                            realmList.add(devicesRealm);
                        }
                    }
                }
            }
        }
        return realmList;
    }

    /**
     * Resolves id strings to managed device rows in the caller's Realm, keeping selection order
     * and skipping ids with no cached device; Integer.parseInt throws on a non-numeric id. The
     * caller must keep that Realm open while it uses the returned rows.
     */
    private RealmList<DevicesRealm> getDevicesForBranch(@NonNull Realm realm, ArrayList<String> deviceIdList) {
        RealmList<DevicesRealm> realmList = new RealmList<>();
        for (int i = 0; i < deviceIdList.size(); i++) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", Integer.parseInt(deviceIdList.get(i))).findFirst();
            if (devicesRealm != null && devicesRealm.isValid())
                realmList.add(devicesRealm);
        }
        return realmList;
    }

    /**
     * Pairs every cached device with its cached position into TrackerData; devices with no
     * position are left out, so this list can be shorter than getDeviceCount. Several queries
     * below build on it, among them the tracker array, the mobilized and immobilized splits and
     * the protocol lists.
     */
    public ArrayList<TrackerData> getAllData() {
        ArrayList<TrackerData> dataList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DevicesRealm> devicesRealms = realm.where(DevicesRealm.class).findAll();
            for (int i = 0; i < devicesRealms.size(); i++) {
                PositionRealm realmPosition = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealms.get(i).getId()).findFirst();
                if (realmPosition != null && realmPosition.isValid())
                    dataList.add(new TrackerData(devicesRealms.get(i), realmPosition));
            }

        }
        return dataList;
    }

    /**
     * Device ids from getAllData as strings, in the same order; an empty list when no device has a
     * cached position.
     */
    public ArrayList<String> getTrackerArray() {
        RealmManager realmManager = RealmManager.getInstance();
        ArrayList<TrackerData> dataList = realmManager.getAllData();
        ArrayList<String> deviceList = new ArrayList<>();
        if (dataList.size() == 0) {
            return deviceList;
        }
        for (int i = 0; i < dataList.size(); i++) {
            deviceList.add(String.valueOf(dataList.get(i).getDeviceid()));
        }
        return deviceList;
    }

    /**
     * Builds TrackerData for the given ids through getParticularDevicesList, so the result is
     * ordered by positionId descending. A device is included only when it has both a cached
     * position and a lastUpdate.
     */
    public ArrayList<TrackerData> getBranchFilteredData(ArrayList<String> trackerArray) {
        ArrayList<TrackerData> dataList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmList<DevicesRealm> devicesRealms = getParticularDevicesList(trackerArray);
            if (devicesRealms != null && devicesRealms.size() > 0) {
                for (int i = 0; i < devicesRealms.size(); i++) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealms.get(i).getId()).findFirst();
                    if (positionRealm != null && devicesRealms.get(i).getLastUpdate() != null && positionRealm.isValid()) {
                        dataList.add(new TrackerData(devicesRealms.get(i), positionRealm));
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Filters an already built TrackerData list by state and by an optional id set. The id set
     * applies only when it holds more than one id; with zero or one id every tracker in the state
     * is kept. Example: deviceIds [7] with filter 2 keeps every ignition-on tracker, not only
     * tracker 7.
     */
    public ArrayList<TrackerData> getFilteredDataFromVehicleState(ArrayList<TrackerData> trackerDataList, int filterType, ArrayList<Integer> deviceIds) {
        ArrayList<TrackerData> list = new ArrayList<>();
        switch (filterType) {
            // Filter 2: heard under 86400 s ago with ignition on; filter 3: same window with
            // ignition off; filter 4: more than 86400 s. A tracker heard exactly 86400 s ago
            // matches none of the three.
            case 2:
                for (int i = 0; i < trackerDataList.size(); i++) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = trackerDataList.get(i).getTimeUnix();
                    long diffrenceOfTimeStamps = (currentTime - deviceTime) / 1000;
                    if (diffrenceOfTimeStamps < 86400 && trackerDataList.get(i).isIgnition()) {
                        if (deviceIds.size() > 1) {
                            if (deviceIds.contains(trackerDataList.get(i).getDeviceid())) {
                                list.add(trackerDataList.get(i));
                            }
                        } else {
                            list.add(trackerDataList.get(i));
                        }

                    }
                }
                break;
            case 3:
                for (int i = 0; i < trackerDataList.size(); i++) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = trackerDataList.get(i).getTimeUnix();
                    long diffrenceOfTimeStamps = (currentTime - deviceTime) / 1000;
                    if (diffrenceOfTimeStamps < 86400 && !trackerDataList.get(i).isIgnition()) {
                        if (deviceIds.size() > 1) {
                            if (deviceIds.contains(trackerDataList.get(i).getDeviceid())) {
                                list.add(trackerDataList.get(i));
                            }
                        } else {
                            list.add(trackerDataList.get(i));
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < trackerDataList.size(); i++) {
                    long currentTime = System.currentTimeMillis();
                    long deviceTime = trackerDataList.get(i).getTimeUnix();
                    long diffrenceOfTimeStamps = (currentTime - deviceTime) / 1000;
                    if (diffrenceOfTimeStamps > 86400) {
                        if (deviceIds.size() > 1) {
                            if (deviceIds.contains(trackerDataList.get(i).getDeviceid())) {
                                list.add(trackerDataList.get(i));
                            }
                        } else {
                            list.add(trackerDataList.get(i));
                        }
                    }
                }
                break;
            default:
                // Other filter values keep trackers in the id set when it has more than one entry;
                // otherwise the input list itself is returned, not a copy.
                if (deviceIds.size() > 1) {
                    for (TrackerData trackerData : trackerDataList) {
                        if (deviceIds.contains(trackerData.getDeviceid())) {
                            list.add(trackerData);
                        }

                    }
                } else {
                    return trackerDataList;
                }
        }
        return list;
    }

    /**
     * Returns null when either the device row or its position is not cached.
     */
    public TrackerData getTrackerByDeviceId(int deviceid) {
        TrackerData trackerData = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceid).findFirst();
            if (devicesRealm != null) {
                PositionRealm realmPosition = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();
                if (realmPosition != null) {
                    trackerData = new TrackerData(devicesRealm, realmPosition);
                }
            }
        }
        return trackerData;
    }

    /**
     * Converts every cached device back into DevicesResponse in stored order; getDeviceArrayList
     * does the same sorted by lastUpdate and skips invalid rows.
     */
    public ArrayList<DevicesResponse> getListOfVehicles() {
        ArrayList<DevicesResponse> devicesResponses = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DevicesRealm> devicesRealms = realm.where(DevicesRealm.class).findAll();
            if (devicesRealms.size() > 0) {
                for (int i = 0; i < devicesRealms.size(); i++) {
                    devicesResponses.add(new DevicesResponse(devicesRealms.get(i)));
                }

            }
        }
        return devicesResponses;
    }

    /**
     * Returns one field of the device's numbers record, chosen by key name, as a string; null when
     * the device has no numbers record or the key is not one of the five handled. Numeric alert
     * fields go through String.valueOf.
     */
    public String getInfomationOfDevice(int deviceid, String type) {
        String msgno = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            DeviceNumbersRealm deviceNumbersRealm = realm.where(DeviceNumbersRealm.class).equalTo("deviceId", deviceid).findFirst();
            if (deviceNumbersRealm != null) {
                switch (type) {
                    case "centerNumber":
                        msgno = deviceNumbersRealm.getCenterNumber();
                        break;
                    case "alertNumber":
                        msgno = deviceNumbersRealm.getAlertNumber();
                        break;
                    case "overspeedAlert":
                        msgno = String.valueOf(deviceNumbersRealm.getOverspeedAlert());
                        break;
                    case "vibrationAlert":
                        msgno = String.valueOf(deviceNumbersRealm.getVibrationAlert());
                        break;
                    case "overspeedValue":
                        msgno = String.valueOf(deviceNumbersRealm.getOverspeedValue());
                        break;
                }
            }
        }
        return msgno;
    }

    /**
     * Returns the numbers record stored for the device, or null when there is none.
     */
    public DeviceNumbersRealm getParticularInfoDevice(int deviceid) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DeviceNumbersRealm.class).equalTo("deviceId", deviceid).findFirst();
        }
    }

    /**
     * Returns the id of the last row that the deviceId query yields, or 0 when the device has no
     * cached position.
     */
    public long getLastPositionId(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PositionRealm> result = realm.where(PositionRealm.class).equalTo("deviceId", deviceId).findAll();
            for (int i = 0; i < result.size(); i++) {
                if (i == result.size() - 1) {
                    return result.get(i).getId();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the fixTime of the position with that id, or null when none is cached.
     */
    public String getLastPositionFixTime(long positionId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("id", positionId).findFirst();
            return positionRealm != null ? positionRealm.getFixTime() : null;
        }
    }

    /**
     * Returns the cached device row with that id, or null.
     */
    public DevicesRealm getParticularDeviceData(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();
        }
    }

    /**
     * Counts cached device rows, including devices without a position, so it can exceed the size
     * of getAllData.
     */
    public long getTotalNoOfVehicles() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DevicesRealm.class).count();
        }
    }


    /**
     * Applies server-reported ignition events to lastIgnitionTime, but only when the event agrees
     * with the cached state: an ignitionOn event while the position says on, or an ignitionOff
     * event while it says off or no position is cached. Example: cached ignition off and an
     * ignitionOn event leave the stored time unchanged.
     */
    public void updateLastIgnitionTime(final List<LastIgnitionTimePojo> data) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int i = 0; i < data.size(); i++) {
                        // Device ids arrive as strings and are parsed with Integer.parseInt; a
                        // non-numeric id throws and cancels the whole transaction.
                        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(Integer.parseInt(data.get(i).getDeviceId()));

                        DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", Integer.parseInt(data.get(i).getDeviceId())).findFirst();
                        // devicesRealm is managed inside this transaction, so the setter alone
                        // stores the new time; no insertOrUpdate is needed.
                        if (devicesRealm != null && devicesRealm.isValid()) {
                            if (trackerData != null) {
                                if (trackerData.isIgnition()) {
                                    if (data.get(i).getType().equals("ignitionOn")) {
                                        devicesRealm.setLastIgnitionTime(data.get(i).getIgnitionTime());
                                    }
                                } else {
                                    if (data.get(i).getType().equals("ignitionOff")) {
                                        devicesRealm.setLastIgnitionTime(data.get(i).getIgnitionTime());
                                    }
                                }
                            } else {
                                if (data.get(i).getType().equals("ignitionOff")) {
                                    devicesRealm.setLastIgnitionTime(data.get(i).getIgnitionTime());
                                }
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Never returns null: when the device is not cached, the result is a DevicesResponse built
     * with the no-argument constructor.
     */
    public DevicesResponse getParticularDeviceResponse(int deviceid) {
        DevicesResponse devicesResponse = new DevicesResponse();
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceid).findFirst();
            if (devicesRealm != null && devicesRealm.isValid()) {
                devicesResponse = new DevicesResponse(devicesRealm);
            }
        }
        return devicesResponse;
    }

    /**
     * Sorted by the lastUpdate text descending, which is newest first as long as every value uses
     * the same timestamp format and offset; invalid rows are skipped.
     */
    public ArrayList<DevicesResponse> getDeviceArrayList() {
        ArrayList<DevicesResponse> deviceList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DevicesRealm> devicesRealms = realm.where(DevicesRealm.class).findAll().sort("lastUpdate", Sort.DESCENDING);
            for (int i = 0; i < devicesRealms.size(); i++) {
                if (devicesRealms.get(i) != null && devicesRealms.get(i).isValid()) {
                    deviceList.add(new DevicesResponse(devicesRealms.get(i)));
                }
            }
        }
        return deviceList;
    }

    /**
     * Keeps trackers from getAllData whose id is in the passed list; getMobilizedTrackerList with
     * the same list returns exactly the others.
     */
    public ArrayList<TrackerData> getImmobilizedTrackerList(ArrayList<Integer> mobilizedDevices) {
        ArrayList<TrackerData> trackerDataList = new ArrayList<>();
        ArrayList<TrackerData> dataList = getAllData();
        for (TrackerData trackerData : dataList) {
            if (mobilizedDevices.contains(trackerData.getDeviceid())) {
                trackerDataList.add(trackerData);
            }
        }
        return trackerDataList;
    }

    /**
     * Complement of getImmobilizedTrackerList: keeps trackers whose id is not in the passed list,
     * in getAllData order.
     */
    public ArrayList<TrackerData> getMobilizedTrackerList(ArrayList<Integer> immobilizedDevices) {
        ArrayList<TrackerData> trackerDataList = new ArrayList<>();
        ArrayList<TrackerData> dataList = getAllData();
        for (TrackerData trackerData : dataList) {
            if (!immobilizedDevices.contains(trackerData.getDeviceid())) {
                trackerDataList.add(trackerData);
            }
        }
        return trackerDataList;
    }

    /**
     * Upserts one extra-info row per response item. VehicleInfoUpdateEvent is posted from inside
     * the closure, so it goes out before executeTransaction commits the rows.
     */
    public void updateDeviceExtraFieldsData(final List<BoltVehicleInfoUpdateResponsePojo> responsePojoList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (BoltVehicleInfoUpdateResponsePojo responsePojo : responsePojoList) {
                        BoltVehicleExtraInfoRealmModel boltVehicleExtraInfoRealmModel = new BoltVehicleExtraInfoRealmModel(responsePojo);
                        realm.insertOrUpdate(boltVehicleExtraInfoRealmModel);
                    }

                    EventBus.getDefault().post(new VehicleInfoUpdateEvent(100034));
                }
            });
        }
    }

    /**
     * deviceId is matched as a string here; returns a detached pojo, or null when no extra-info
     * row exists.
     */
    public BoltVehicleInfoUpdateResponsePojo getVehicleExtraFieldsFromDeviceId(String deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            BoltVehicleExtraInfoRealmModel boltVehicleInfoRealmModel = realm.where(BoltVehicleExtraInfoRealmModel.class).equalTo("deviceId", deviceId).findFirst();
            if (boltVehicleInfoRealmModel != null && boltVehicleInfoRealmModel.isValid()) {
                return new BoltVehicleInfoUpdateResponsePojo(boltVehicleInfoRealmModel);
            }
            return null;
        }
    }

    /**
     * Returns every cached geofence as a BoltGeofenceRealmPojo built while the Realm is open,
     * skipping invalid rows.
     */
    public ArrayList<BoltGeofenceRealmPojo> getAllGeofencesList() {
        ArrayList<BoltGeofenceRealmPojo> boltGeofenceRealmPojos = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class).findAll();
            if (geofenceRealms != null) {
                for (GeofenceRealm geofenceRealm : geofenceRealms) {
                    if (geofenceRealm != null && geofenceRealm.isValid()) {
                        boltGeofenceRealmPojos.add(new BoltGeofenceRealmPojo(geofenceRealm));
                    }
                }
            }
        }
        return boltGeofenceRealmPojos;
    }

    /**
     * Keeps the order of the given ids and skips ids without a cached geofence; a repeated id
     * gives a repeated entry.
     */
    public List<GeofenceResponse> getListOfActivatedGeofenceResponse(ArrayList<Integer> geofenceIds) {
        List<GeofenceResponse> geofenceResponses = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (Integer geofenceId : geofenceIds) {
                GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class).equalTo("id", geofenceId).findFirst();
                if (geofenceRealm != null && geofenceRealm.isValid()) {
                    geofenceResponses.add(new GeofenceResponse(geofenceRealm));
                }
            }
        }
        return geofenceResponses;
    }

    /**
     * Ids of every cached geofence, in stored order.
     */
    public ArrayList<Integer> getAllGeofencesIdList() {
        ArrayList<Integer> geofenceIds = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class).findAll();
            if (geofenceRealms != null) {
                for (GeofenceRealm geofenceRealm : geofenceRealms) {
                    if (geofenceRealm != null && geofenceRealm.isValid()) {
                        geofenceIds.add(geofenceRealm.getId());
                    }
                }
            }
        }
        return geofenceIds;
    }

    /**
     * Same count as getTotalNoOfVehicles: every cached device row, with or without a position.
     */
    public long getDeviceCount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DevicesRealm.class).count();
        }
    }

    /**
     * Scans all trackers and overwrites data on each match, so it returns the last deactivated
     * tracker in getAllData order, or null when none is deactivated.
     */
    public TrackerData getDetailsForDeactivatedTracker() {
        ArrayList<TrackerData> trackerData = getAllData();
        TrackerData data = null;
        for (TrackerData tracker : trackerData) {
            if (tracker.isDeactivated()) {
                data = tracker;
            }
        }
        return data;
    }

    /**
     * Matches trackers against the selection through the string form of the device id; the order
     * follows getAllData, not the selection, and trackers without a position are never included.
     */
    public ArrayList<TrackerData> getBranchFilteredTrackerList(ArrayList<String> mDeviceSelectionString) {
        ArrayList<TrackerData> trackerList = getAllData();
        ArrayList<TrackerData> tempList = new ArrayList<>();
        for (TrackerData tracker : trackerList) {
            if (mDeviceSelectionString.contains(String.valueOf(tracker.getDeviceid())))
                tempList.add(tracker);
        }
        return tempList;
    }

    /**
     * Stores a resolved address on the cached position and calls delegate.getResult with position
     * unchanged from inside the transaction, before the commit and also when no position row
     * exists.
     */
    public void updateTrackerAddress(final int deviceid, final String address, final VehicleListAddressDelegate delegate, final int position) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceid).findFirst();
                    if (positionRealm != null && positionRealm.isValid()) {
                        positionRealm.setAddress(address);
                        realm.insertOrUpdate(positionRealm);
                    }
                    delegate.getResult(position);
                }
            });
        }
    }

    /**
     * Writes each address the map holds for the listed ids; ids without a map entry or without a
     * cached position are skipped. VehicleListUpdateEvent is posted once, from inside the closure,
     * before the commit.
     */
    public void updateAllTrackerAddresses(final ArrayList<Integer> deviceidList, final HashMap<Integer, String> addressHashMap) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int deviceid : deviceidList) {
                        // The map is keyed by Integer, so the int id is boxed for the lookup; a
                        // missing key gives null and the id is skipped.
                        String address = addressHashMap.get(deviceid);
                        if (address != null) {
                            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceid).findFirst();
                            if (positionRealm != null && positionRealm.isValid()) {
                                positionRealm.setAddress(address);
                                realm.insertOrUpdate(positionRealm);
                            }
                        }
                    }

                    EventBus.getDefault().post(new VehicleListUpdateEvent(100025, true, RequestInterface.RESPONSE_SUCCESS));
                }
            });
        }
    }

    /**
     * Device ids from getAllData in the same order, so only devices with a cached position appear.
     */
    public ArrayList<Integer> getDeviceIdListFromTrackerData() {
        ArrayList<TrackerData> tempList = getAllData();
        ArrayList<Integer> deviceIds = new ArrayList<>();
        for (TrackerData trackerData : tempList) {
            deviceIds.add(trackerData.getDeviceid());
        }
        return deviceIds;
    }

    /**
     * Returns "N/A" when the device is not cached or holds no time; otherwise the string last
     * written by saveDevices, savePositions or updateLastIgnitionTime.
     */
    public String getDeviceLastIgnitionTime(int deviceId) {
        String lastIgnitionTime = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();
            if (devicesRealm != null && devicesRealm.isValid()) {
                lastIgnitionTime = devicesRealm.getLastIgnitionTime();
            } else {
                lastIgnitionTime = "N/A";
            }
        }
        return lastIgnitionTime == null ? "N/A" : lastIgnitionTime;
    }

    /**
     * Stores one fuel entry in the background and posts UpdateBottomSheetEvent only after it
     * commits; a failed write posts nothing.
     */
    public void addFuel(final BoltFuelPojo boltFuelPojo) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    FuelRealm fuelRealm = new FuelRealm(boltFuelPojo);
                    realm.insertOrUpdate(fuelRealm);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new UpdateBottomSheetEvent(100041));
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }

    /**
     * The entries for this user and device are sorted by timestamp ascending, so last() is the
     * most recent one; null when there are none.
     */
    public BoltFuelPojo getLastFuelEntry(int deviceId, String userId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<FuelRealm> realmResults = realm.where(FuelRealm.class).equalTo("userId", userId).equalTo("deviceId", deviceId).findAll().sort("timestamp");
            if (realmResults != null && realmResults.size() > 0) {
                return new BoltFuelPojo(realmResults.last());
            }
            return null;
        }
    }

    /**
     * Returns at most the five most recent entries for this user and device, newest first.
     * Example: eight stored entries give the five latest; three give all three. The pojos are
     * built while the Realm is still open.
     */
    public List<BoltFuelPojo> getFuelEntries(int deviceId, String userId) {
        List<BoltFuelPojo> boltFuelPojoList = new ArrayList<>();
        List<FuelRealm> realmList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<FuelRealm> realmResults = realm.where(FuelRealm.class).equalTo("userId", userId).equalTo("deviceId", deviceId).findAll().sort("timestamp", Sort.DESCENDING);
            if (realmResults.size() > 5) {
                realmList = realmResults.subList(0, 5);
            } else {
                realmList.addAll(realmResults);
            }

            for (FuelRealm fuelRealm : realmList) {
                if (fuelRealm != null && fuelRealm.isValid()) {
                    boltFuelPojoList.add(new BoltFuelPojo(fuelRealm));
                }
            }
            return boltFuelPojoList;
        }
    }


    /**
     * Applies a compact combined feed to existing rows only: device name, IMEI, lastUpdate,
     * positionId and category, and position latitude, longitude, speed, course and the ignition
     * attribute. Unknown devices are not created, yet their ids are still posted. Unlike
     * savePositions there is no expiry filter, ignition stamp or idle tracking. After the commit
     * one SocketToTracker post with UPDATE_ALL and flag true lists every id in the input.
     */
    public void updateCombinedTrackerData(final List<CombinedDataResponsePojo> data) {
        final ArrayList<Integer> changedIds = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (CombinedDataResponsePojo combinedDataResponsePojo : data) {
                        DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", combinedDataResponsePojo.getDeviceId()).findFirst();
                        if (devicesRealm != null && devicesRealm.isValid()) {
                            devicesRealm.setName(combinedDataResponsePojo.getName());
                            devicesRealm.setUniqueId(combinedDataResponsePojo.getDeviceImei());
                            devicesRealm.setLastUpdate(combinedDataResponsePojo.getLastUpdate());
                            devicesRealm.setPositionId(combinedDataResponsePojo.getPosId());
                            devicesRealm.setCategory(combinedDataResponsePojo.getType());

                            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", combinedDataResponsePojo.getDeviceId()).findFirst();
                            if (positionRealm != null && positionRealm.isValid()) {
                                try {
                                    // Position values arrive as strings; a value that does not
                                    // parse throws NumberFormatException, caught below, so fields
                                    // set before it keep their new values, later ones keep the
                                    // old, and the device fields are still saved.
                                    positionRealm.setLatitude(Double.parseDouble(combinedDataResponsePojo.getLatitude()));
                                    positionRealm.setLongitude(Double.parseDouble(combinedDataResponsePojo.getLongitude()));
                                    positionRealm.setSpeed(Double.parseDouble(combinedDataResponsePojo.getSpeed()));
                                    positionRealm.setCourse(Double.parseDouble(combinedDataResponsePojo.getCourse()));

                                    Gson gson = new Gson();
                                    // Only the ignition flag is changed: the stored attributes are
                                    // read into PositionAttributes, the flag set, and the object
                                    // written back as JSON, which keeps only the keys
                                    // PositionAttributes declares.
                                    PositionAttributes positionAttributes = gson.fromJson(positionRealm.getAttributes(), PositionAttributes.class);
                                    // Boolean.parseBoolean gives true only for "true" in any
                                    // letter case; null or any other text gives false, which the
                                    // lists then treat as ignition off.
                                    positionAttributes.setIgnition(Boolean.parseBoolean(combinedDataResponsePojo.getIgnition()));
                                    positionRealm.setAttributes(new Gson().toJson(positionAttributes));
                                    realm.insertOrUpdate(positionRealm);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            realm.insertOrUpdate(devicesRealm);
                        }
                        changedIds.add(combinedDataResponsePojo.getDeviceId());
                    }
                }
            });
        }
        EventBus.getDefault().post(new SocketToTracker(changedIds, SocketToTracker.UPDATE_ALL, true));

    }

    /**
     * Single-device form of updateCombinedTrackerData, with typed values, no name or category
     * change, and a SocketToTracker post of type UPDATE_SELECTED with flag true. The id is posted
     * even when the device is not cached.
     */
    public void updateSingleTrackerData(final CombinedSingleDataPojo pojo) {
        final ArrayList<Integer> changedIds = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", pojo.getDeviceId()).findFirst();
                    if (devicesRealm != null && devicesRealm.isValid()) {
                        devicesRealm.setUniqueId(pojo.getDeviceImei());
                        devicesRealm.setLastUpdate(pojo.getDeviceLastupdate());
                        devicesRealm.setPositionId(pojo.getId());
                        PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", pojo.getDeviceId()).findFirst();
                        if (positionRealm != null && positionRealm.isValid()) {
                            try {
                                positionRealm.setLatitude(pojo.getLatitude());
                                positionRealm.setLongitude(pojo.getLongitude());
                                positionRealm.setSpeed(pojo.getSpeed());
                                positionRealm.setCourse(pojo.getCourse());

                                Gson gson = new Gson();
                                PositionAttributes positionAttributes = gson.fromJson(positionRealm.getAttributes(), PositionAttributes.class);
                                positionAttributes.setIgnition(pojo.isIgnition());
                                positionRealm.setAttributes(new Gson().toJson(positionAttributes));
                                realm.insertOrUpdate(positionRealm);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        realm.insertOrUpdate(devicesRealm);
                    }
                    changedIds.add(pojo.getDeviceId());
                }
            });
        }
        EventBus.getDefault().post(new SocketToTracker(changedIds, SocketToTracker.UPDATE_SELECTED, true));
    }

    /**
     * Returns a PositionResponse built from the cached position while the Realm is open, or null
     * when the device has none.
     */
    public PositionResponse getParticularPositionInfo(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceId).findFirst();
            if (positionRealm != null && positionRealm.isValid()) {
                return new PositionResponse(positionRealm);
            }
            return null;
        }
    }

    /**
     * Trackers from getAllData whose position protocol, lower-cased, starts with the fixed prefix
     * tested below; the case-insensitive match accepts any letter case in the stored protocol.
     */
    public ArrayList<TrackerData> getStreamingDeviceArrayList() {
        ArrayList<TrackerData> streamingDeviceArrayList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<TrackerData> deviceList = RealmManager.getInstance().getAllData();
            for (TrackerData trackerData : deviceList) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", trackerData.getDeviceid()).findFirst();
                if (positionRealm != null && positionRealm.isValid() && positionRealm.getProtocol().toLowerCase().startsWith("jc")) {
                    streamingDeviceArrayList.add(trackerData);
                }
            }
        }
        return streamingDeviceArrayList;
    }


    /**
     * Same scan as getStreamingDeviceArrayList, but the lower-cased protocol only has to contain
     * the fixed text, anywhere in the name.
     */
    public ArrayList<TrackerData> getTeltonicaDeviceArrayList() {
        ArrayList<TrackerData> teltonicaDeviceArrayList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<TrackerData> deviceList = RealmManager.getInstance().getAllData();
            for (TrackerData trackerData : deviceList) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", trackerData.getDeviceid()).findFirst();
                if (positionRealm != null && positionRealm.isValid() && positionRealm.getProtocol().toLowerCase().contains("teltonika")) {
                    teltonicaDeviceArrayList.add(trackerData);
                }
            }
        }
        return teltonicaDeviceArrayList;
    }

    /**
     * Maps device id strings to expiry times for every extra-info row whose yyyy-MM-dd expiry date
     * parses to an instant before now; rows with a null or empty date are ignored. The parsed
     * instant is compared with the current time as is, so a device counts as expired as soon as
     * that instant passes.
     */
    public HashMap<String, Long> getVehicleSubscriptionExpiryDetails() {
        HashMap<String, Long> vehicleSubscriptionExpiryDetails = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltVehicleExtraInfoRealmModel> boltVehicleExtraInfoRealmModels = realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();
            for (BoltVehicleExtraInfoRealmModel model : boltVehicleExtraInfoRealmModels) {
                if (model != null && model.isValid() && model.getSubscriptionExpiryDate() != null && !model.getSubscriptionExpiryDate().isEmpty()) {
                    long subscriptionExpiryUnix = BoltCommonMethods.getUnix(model.getSubscriptionExpiryDate(), "yyyy-MM-dd");
                    if (subscriptionExpiryUnix < System.currentTimeMillis()) {
                        vehicleSubscriptionExpiryDetails.put(model.getDeviceId(), subscriptionExpiryUnix);
                    }
                }
            }
        }
        return vehicleSubscriptionExpiryDetails;
    }

    /**
     * Includes rows whose expiry is at most 7 days ahead and also every row already expired, since
     * the test is only now at or after expiry minus 7 days. Example: expiry in 3 days or 10 days
     * ago both qualify; expiry in 8 days does not.
     */
    public HashMap<String, Long> getVehicleSubscriptionAboutToExpire() {
        HashMap<String, Long> vehicleSubscriptionExpiryDetails = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltVehicleExtraInfoRealmModel> boltVehicleExtraInfoRealmModels = realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();
            for (BoltVehicleExtraInfoRealmModel model : boltVehicleExtraInfoRealmModels) {
                if (model != null && model.isValid() && model.getSubscriptionExpiryDate() != null && !model.getSubscriptionExpiryDate().isEmpty()) {
                    long subscriptionExpiryUnix = BoltCommonMethods.getUnix(model.getSubscriptionExpiryDate(), "yyyy-MM-dd");
                    if (System.currentTimeMillis() >= (subscriptionExpiryUnix - TimeUnit.DAYS.toMillis(7))) {
                        vehicleSubscriptionExpiryDetails.put(model.getDeviceId(), subscriptionExpiryUnix);
                    }
                }
            }
        }
        return vehicleSubscriptionExpiryDetails;
    }

    /**
     * Upserts the load/unload record built from the pojo under its uniqueId with the given send
     * status, in the background, and calls delegate.realmDataUpdated only after the commit. Status
     * values set in this class are N (not sent), I (in progress) and Y (done).
     */
    public void updateLoadingData(final BoltLoadUnloadRequestPojo pojo, final String sentToServerStatus, final RealmDataUpdatedDelegate delegate) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    String uniqueId = pojo.getUniqueId();
                    BoltLoadUnloadRealmModel boltLoadUnloadRealmModel = new BoltLoadUnloadRealmModel(pojo, uniqueId);
                    boltLoadUnloadRealmModel.setSentToServerStatus(sentToServerStatus);
                    realm.insertOrUpdate(boltLoadUnloadRealmModel);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    delegate.realmDataUpdated();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * Marks the record Y; only Y records are candidates for getListOfOldLoadUnloadData and so for
     * deletion.
     */
    public void updateLoadingDataStatusToDone(final String uniqueId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    BoltLoadUnloadRealmModel boltLoadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (boltLoadUnloadRealmModel != null && boltLoadUnloadRealmModel.isValid()) {
                        boltLoadUnloadRealmModel.setSentToServerStatus("Y");
                        realm.insertOrUpdate(boltLoadUnloadRealmModel);
                    }
                }
            });
        }
    }

    /**
     * Marks the record I; such records appear neither in the unsent list and count nor among the
     * old records.
     */
    public void updateLoadingDataStatusToInprogress(final String uniqueId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    BoltLoadUnloadRealmModel boltLoadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (boltLoadUnloadRealmModel != null && boltLoadUnloadRealmModel.isValid()) {
                        boltLoadUnloadRealmModel.setSentToServerStatus("I");
                        realm.insertOrUpdate(boltLoadUnloadRealmModel);
                    }
                }
            });
        }
    }

    /**
     * Marks the record N, the value that getUnsentLoadUnloadList and getUnsentLoadUnloadCount
     * select.
     */
    public void updateLoadingDataStatusToNotSent(final String uniqueId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    BoltLoadUnloadRealmModel boltLoadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (boltLoadUnloadRealmModel != null && boltLoadUnloadRealmModel.isValid()) {
                        boltLoadUnloadRealmModel.setSentToServerStatus("N");
                        realm.insertOrUpdate(boltLoadUnloadRealmModel);
                    }
                }
            });
        }
    }

    /**
     * Returns the record with that uniqueId as a pojo built while the Realm is open, or null.
     */
    public BoltLoadUnloadRequestPojo getParticularLoadUnloadDeviceData(String uniqueId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            BoltLoadUnloadRealmModel data = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
            if (data != null && data.isValid()) {
                return new BoltLoadUnloadRequestPojo(data);
            } else {
                return null;
            }
        }
    }

    /**
     * All records with status N, in stored order, as pojos.
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getUnsentLoadUnloadList() {
        ArrayList<BoltLoadUnloadRequestPojo> unsentList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltLoadUnloadRealmModel> data = realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "N").findAll();
            for (BoltLoadUnloadRealmModel loadUnloadRealmModel : data) {
                if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                    unsentList.add(new BoltLoadUnloadRequestPojo(loadUnloadRealmModel));
                }
            }
        }
        return unsentList;
    }

    /**
     * Count of N records, taken with a Realm count query rather than by building pojos.
     */
    public long getUnsentLoadUnloadCount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "N").count();
        }
    }

    /**
     * Returns Y records that have an end timestamp and whose start timestamp, parsed as yyyy-MM-dd
     * HH:mm:ss, is more than 30 days old. Example: a record started 31 days ago and finished
     * qualifies; one started 29 days ago does not.
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getListOfOldLoadUnloadData() {
        ArrayList<BoltLoadUnloadRequestPojo> list = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltLoadUnloadRealmModel> data = realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "Y").findAll();
            for (BoltLoadUnloadRealmModel loadUnloadRealmModel : data) {
                if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid() && loadUnloadRealmModel.getEndTimestamp() != null) {
                    long loadTimeUnix = BoltCommonMethods.getUnix(loadUnloadRealmModel.getStartTimestamp(), "yyyy-MM-dd HH:mm:ss");
                    if (System.currentTimeMillis() - loadTimeUnix > TimeUnit.DAYS.toMillis(30)) {
                        list.add(new BoltLoadUnloadRequestPojo(loadUnloadRealmModel));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Deletes the records getListOfOldLoadUnloadData selects. That method runs inside the
     * background transaction and opens its own default Realm on that thread; each record is then
     * looked up again by uniqueId in the transaction's Realm before it is deleted.
     */
    public void deleteOldLoadUnloadData() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    ArrayList<BoltLoadUnloadRequestPojo> list = getListOfOldLoadUnloadData();
                    for (BoltLoadUnloadRequestPojo pojo : list) {
                        BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", pojo.getUniqueId()).findFirst();
                        if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                            loadUnloadRealmModel.deleteFromRealm();
                        }
                    }
                }
            });
        }
    }

    /**
     * Every stored load/unload record, whatever its status, as pojos.
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getAllLoadUnloadData() {
        ArrayList<BoltLoadUnloadRequestPojo> list = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltLoadUnloadRealmModel> data = realm.where(BoltLoadUnloadRealmModel.class).findAll();
            for (BoltLoadUnloadRealmModel loadUnloadRealmModel : data) {
                if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                    list.add(new BoltLoadUnloadRequestPojo(loadUnloadRealmModel));
                }
            }
        }
        return list;
    }

    /**
     * Walks this device's records by start time descending and returns the first finished one that
     * started after currentTimeStamp, or null. Because later entries start earlier, this is the
     * latest-started finished record, provided it started after the given instant; in the
     * yyyy-MM-dd HH:mm:ss format the text sort matches time order.
     */
    public BoltLoadUnloadRequestPojo getLastLoadUnloadDataForToday(String deviceId, long currentTimeStamp) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<BoltLoadUnloadRealmModel> data = realm.where(BoltLoadUnloadRealmModel.class).equalTo("deviceId", deviceId).findAll().sort("startTimestamp", Sort.DESCENDING);
            for (BoltLoadUnloadRealmModel loadUnloadRealmModel : data) {
                if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid() && loadUnloadRealmModel.getEndTimestamp() != null) {
                    long loadTimeUnix = BoltCommonMethods.getUnix(loadUnloadRealmModel.getStartTimestamp(), "yyyy-MM-dd HH:mm:ss");
                    if (loadTimeUnix > currentTimeStamp) {
                        return new BoltLoadUnloadRequestPojo(loadUnloadRealmModel);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the row id returned for the record as a string on the record with that uniqueId;
     * nothing happens when the record is not found.
     */
    public void updateInsertRowIdForLoadingData(final String uniqueId, final int insertRowId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    BoltLoadUnloadRealmModel boltLoadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (boltLoadUnloadRealmModel != null && boltLoadUnloadRealmModel.isValid()) {
                        boltLoadUnloadRealmModel.setInsertRowId(String.valueOf(insertRowId));
                        realm.insertOrUpdate(boltLoadUnloadRealmModel);
                    }
                }
            });
        }
    }

    /**
     * Replaces the parking-mode schedules in two background steps: delete every row, then, only
     * after that commits, insert dataList. With a null dataList the table is just emptied; if the
     * delete fails nothing is inserted. Between the two steps readers see an empty table.
     */
    public void deleteAllParkingModeSchedulerSettings(final List<ParkingModeSchedulerPojo> dataList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<ParkingModeSchedulerRealm> realmResults = realm.where(ParkingModeSchedulerRealm.class).findAll();
                    realmResults.deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (dataList != null) {
                        addAllParkingModeSchedulerSettings(dataList);
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * Second step of the replacement: upserts each schedule in the background and only logs the
     * outcome.
     */
    private void addAllParkingModeSchedulerSettings(final List<ParkingModeSchedulerPojo> dataList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (int i = 0; i < dataList.size(); i++) {
                        ParkingModeSchedulerRealm parkingModeSchedulerRealm = new ParkingModeSchedulerRealm(dataList.get(i));
                        realm.insertOrUpdate(parkingModeSchedulerRealm);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d("TAG", "SUCCESS");
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.d("TAG", "FAILURE");
                }
            });
        }
    }

    /**
     * Returns the schedule for the device as a pojo, or null when none is stored.
     */
    public ParkingModeSchedulerPojo getParkingModeSchedulerSettings(int deviceid) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ParkingModeSchedulerRealm parkingModeSchedulerRealm = realm.where(ParkingModeSchedulerRealm.class).equalTo("deviceId", deviceid).findFirst();
            if (parkingModeSchedulerRealm != null && parkingModeSchedulerRealm.isValid()) {
                return new ParkingModeSchedulerPojo(parkingModeSchedulerRealm);
            } else {
                return null;
            }
        }
    }

    /**
     * True only when a schedule exists and its isSchedulerOn string is exactly "1"; a null or any
     * other value gives false.
     */
    public boolean getParkingModeStatus(int deviceid) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ParkingModeSchedulerRealm parkingModeSchedulerRealm = realm.where(ParkingModeSchedulerRealm.class).equalTo("deviceId", deviceid).findFirst();
            if (parkingModeSchedulerRealm != null && parkingModeSchedulerRealm.isValid()) {
                return parkingModeSchedulerRealm.getIsSchedulerOn() != null && parkingModeSchedulerRealm.getIsSchedulerOn().equals("1");
            } else {
                return false;
            }
        }
    }
}
