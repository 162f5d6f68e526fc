/*
 * Realm copy of a device's position, built from the server response. deviceId is the primary key,
 * so each device has at most one row. Every field except the key has a setter, so a stored row can
 * be updated in place inside a write transaction rather than replaced. The position's own id is a
 * separate long field.
 */
package in.talvivio.bolt.realmModels;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.PositionResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Latest cached position, one row per device. attributes holds the position attributes as JSON
 * text; lastIdleTime (ms) is worked out on the phone. The server's "valid" flag is read through
 * getIsValid, because RealmObject already owns isValid().
 */
public class PositionRealm extends RealmObject {

    @PrimaryKey
    private int deviceId;
    /**
     * The server's position id, kept apart from the key so the key stays the device while this id
     * can change.
     */
    private long id;
    private String attributes;
    private String type;
    private String protocol;
    private String serverTime;
    private String deviceTime;
    private String fixTime;
    private boolean outdated;
    private boolean valid;
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    /**
     * Speed, course, altitude and accuracy are stored as doubles exactly as received, with no unit
     * conversion here.
     */
    private double course;
    private String address;
    private double accuracy;
    /**
     * Not filled by the constructor, so a new row has 0 here until setLastIdleTime is called.
     */
    private long lastIdleTime;

    /**
     * Realm builds rows through this empty constructor.
     */
    public PositionRealm() {
    }

    public PositionRealm(PositionResponse positionResponse) {
        this.deviceId = positionResponse.getDeviceId();
        this.id = positionResponse.getId();
        // Gson turns the attributes into JSON text. A null attributes value is stored as the text
        // "null", not as a null field.
        this.attributes = new Gson().toJson(positionResponse.getAttributes());
        this.type = positionResponse.getType();
        this.protocol = positionResponse.getProtocol();
        this.serverTime = positionResponse.getServerTime();
        this.deviceTime = positionResponse.getDeviceTime();
        this.fixTime = positionResponse.getFixTime();
        // outdated and valid are copied as the server sent them; nothing here recomputes them.
        this.outdated = positionResponse.isOutdated();
        this.valid = positionResponse.isValid();
        this.latitude = positionResponse.getLatitude();
        this.longitude = positionResponse.getLongitude();
        this.altitude = positionResponse.getAltitude();
        this.speed = positionResponse.getSpeed();
        this.course = positionResponse.getCourse();
        this.address = positionResponse.getAddress();
        this.accuracy = positionResponse.getAccuracy();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    /**
     * Returns the stored flag from the server, not whether the Realm object itself is still
     * usable.
     */
    public boolean getIsValid() {
        return valid;
    }

    public void setIsValid(boolean valid) {
        this.valid = valid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public long getLastIdleTime() {
        return lastIdleTime;
    }

    public void setLastIdleTime(long lastIdleTime) {
        this.lastIdleTime = lastIdleTime;
    }
}
