/*
 * Two-way Gson model of one tracker position. Gson fills it from server JSON, and the second
 * constructor rebuilds it from the cached PositionRealm row. The Realm row keeps attributes as
 * JSON text, so that constructor parses the text into PositionAttributes, the same model Gson uses
 * for the server's reply. Times stay as the server's strings and are never parsed here.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.PositionRealm;

/**
 * A tracker position as the server sends it (GET positions, live socket). speed is in knots.
 */
public class PositionResponse {

    /**
     * Stored as a long, the same type as a device's positionId.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("protocol")
    private String protocol;
    @Expose
    @SerializedName("serverTime")
    private String serverTime;
    @Expose
    @SerializedName("deviceTime")
    private String deviceTime;
    @Expose
    @SerializedName("fixTime")
    private String fixTime;
    /**
     * outdated and valid are primitives, so both read false when the JSON lacks them.
     */
    @Expose
    @SerializedName("outdated")
    private boolean outdated;
    @Expose
    @SerializedName("valid")
    private boolean valid;
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("altitude")
    private double altitude;
    /**
     * getSpeed returns the raw value with no conversion; for example, 10 knots is 18.52 km/h.
     */
    @Expose
    @SerializedName("speed")
    private double speed;
    @Expose
    @SerializedName("course")
    private double course;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("accuracy")
    private double accuracy;
    @Expose
    @SerializedName("attributes")
    private PositionAttributes attributes;

    public PositionResponse() {
    }

    /**
     * Copies a cached row field by field so it can be handled like a fresh server position.
     */
    public PositionResponse(PositionRealm positionRealm) {
        this.id = positionRealm.getId();
        this.deviceId = positionRealm.getDeviceId();
        this.type = positionRealm.getType();
        this.protocol = positionRealm.getProtocol();
        this.serverTime = positionRealm.getServerTime();
        this.deviceTime = positionRealm.getDeviceTime();
        this.fixTime = positionRealm.getFixTime();
        this.outdated = positionRealm.isOutdated();
        this.valid = positionRealm.getIsValid();
        this.latitude = positionRealm.getLatitude();
        this.longitude = positionRealm.getLongitude();
        this.altitude = positionRealm.getAltitude();
        this.speed = positionRealm.getSpeed();
        this.course = positionRealm.getCourse();
        this.address = positionRealm.getAddress();
        this.accuracy = positionRealm.getAccuracy();
        // When the stored text is null, fromJson returns null and attributes is null. Keys in the
        // text that PositionAttributes does not declare are dropped here.
        this.attributes = new Gson().fromJson(positionRealm.getAttributes(), PositionAttributes.class);
    }

    public long getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public boolean isValid() {
        return valid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public String getAddress() {
        return address;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * May be null after the Realm constructor, so check it before reading ignition.
     */
    public PositionAttributes getAttributes() {
        return attributes;
    }
}
