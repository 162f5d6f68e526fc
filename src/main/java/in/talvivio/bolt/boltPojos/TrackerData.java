/*
 * Builds one flat, display-ready snapshot of a tracked device by merging a stored device record
 * with its latest position record. The constructor does all the work: it copies plain fields from
 * both records, reads optional values out of each record's JSON attribute string, and works out
 * the vehicle type number and the recent-inactivity flag. After construction the object is plain
 * mutable state with getters and setters, and no setter recomputes any derived value. Missing or
 * unreadable attributes fall back to fixed defaults rather than failing construction.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.PositionRealm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerData {
    private String name;
    private long positionid;
    private double latitude;
    private double longitude;
    private String tstamp;
    private float course;
    private String address;
    private boolean ignition;
    private boolean charge;
    private int deviceid;
    private double speed, distance;
    private double totalDistance;
    private String adminid;
    private String status;
    private String prevOdometer;
    private int vehicletype;
    String sosno1, sosno2, sosno3;
    private long timeUnix;
    String mobile;
    private List<Integer> geofenceIds;
    private long lastIdleTime;
    private String batteryLevel;
    private String imei = "";
    private String temperature = "";
    private String fuel = "";
    private String heartRate ;
    private boolean isDeactivated;
    private String protocol;

    private long steps;

    private String image;

    /**
     * Both arguments are dereferenced right away, so neither may be null; the position supplies
     * coordinates, course, speed, address and attributes, and the device supplies name, status,
     * timestamp, category, phone and identifier.
     */
    public TrackerData(DevicesRealm devicesItem, PositionRealm positionsItem) {
        // This true default survives only when the position attribute JSON fails to parse;
        // otherwise optBoolean("charge") overwrites it and gives false when the key is absent.
        charge = true;
        // Cleared here and then replaced by the device's unique id at the end of the constructor.
        imei = "";

        if (devicesItem.getName() != null)
            this.name = devicesItem.getName();
        else this.name = "Name  not available";

        if (positionsItem.getAddress() != null)
            this.address = positionsItem.getAddress();
        else
            this.address = "No address available";

        this.status = devicesItem.getStatus();
        try {
            // If the device attribute string is not a JSON object, prevOdometer stays null; a
            // parsed object without the key gives "".
            JSONObject devAttributes = new JSONObject(devicesItem.getAttributes());
            this.prevOdometer = devAttributes.optString("prevOdometer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The opt getters below do not throw, so the catch is reached only when the attribute
            // string is not a JSON object, and then every field in this block keeps its default
            // (charge true, door false, battery null, temperature and fuel "").
            JSONObject posAttributes = new JSONObject(positionsItem.getAttributes());
            this.ignition = posAttributes.optBoolean("ignition");
            this.charge = posAttributes.optBoolean("charge");
            // optDouble yields NaN when the key is missing or not numeric, so distance and
            // totalDistance can be NaN rather than 0.
            this.distance = posAttributes.optDouble("distance");
            this.totalDistance = posAttributes.optDouble("totalDistance");
            if(posAttributes.has("door")){
                this.doorState = posAttributes.optBoolean("door", false);
            }else{
                this.doorState = false;
            }

            if (posAttributes.has("pulse")){
                setHeartRate(posAttributes.optString("pulse", "75"));
            }

            if (posAttributes.has("steps")){
                // A zero step count is skipped, which leaves steps at its default of 0 anyway.
                long steps = posAttributes.optLong("steps", 0);
                if(steps != 0)
                setSteps(steps);
            }

            if (posAttributes.has("image")){
                setImage(posAttributes.optString("image", ""));
            }

            // -1 is treated as no reading. A non-numeric value gives NaN, which is not -1, so it
            // is still kept as text: "87" is kept, "-1" becomes "".
            if(posAttributes.has("batteryLevel") && posAttributes.optDouble("batteryLevel")!=-1){
                this.batteryLevel = posAttributes.optString("batteryLevel","");
            }else{
                this.batteryLevel = "";
            }
            if(posAttributes.has("temp1")){
                this.temperature = posAttributes.optString("temp1","");
            }
            // Fuel is kept only when it is a number and not negative; otherwise it stays "".
            if(posAttributes.has("fuel") && !posAttributes.optString("fuel").equals("")){
                if(posAttributes.optDouble("fuel") >= 0){
                    this.fuel = posAttributes.optString("fuel");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.geofenceIds = devicesItem.getGeofenceIds();
        // The position id comes from the device record, not from the position record passed in.
        this.positionid = devicesItem.getPositionId();
        this.latitude = positionsItem.getLatitude();
        this.longitude = positionsItem.getLongitude();
        this.tstamp = devicesItem.getLastUpdate();
        this.course = (float) positionsItem.getCourse();
        this.deviceid = positionsItem.getDeviceId();
        this.speed = positionsItem.getSpeed();



        // With a null last update, timeUnix stays 0 and isDeactivated stays false.
        if (devicesItem.getLastUpdate() != null) {
            timeUnix = CommonMethods.convertTrackerTimeToUnix(devicesItem.getLastUpdate());
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - timeUnix;
            long timeDiffSecs = timeDiff / 1000;
            // Inactive means silent for more than 10 minutes but less than a day. Silent for 30
            // minutes: 1,800 s is below 86,400 and 1,800,000 ms is above 600,000, so true. Silent
            // for 2 days: the first branch gives false.
            if (timeDiffSecs >= 24 * 60 * 60)
                this.isDeactivated = false;
            else
                this.isDeactivated = timeDiff > 10 * 60 * 1000;

        }

        this.mobile = devicesItem.getPhone();
        // The null check is needed because the switch in getVehicleTypeNumber would throw on a
        // null string.
        if (devicesItem.getCategory() == null) {
            this.vehicletype = 0;
        } else {
            this.vehicletype = getVehicleTypeNumber(devicesItem.getCategory());

        }
        this.lastIdleTime = positionsItem.getLastIdleTime();
        this.imei = devicesItem.getUniqueId();
        setProtocol(positionsItem.getProtocol());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPositionid() {
        return positionid;
    }

    public void setPositionid(long positionid) {
        this.positionid = positionid;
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

    public String getTstamp() {
        return tstamp;
    }

    public void setTstamp(String tstamp) {
        this.tstamp = tstamp;
    }

    public float getCourse() {
        return course;
    }

    public void setCourse(float course) {
        this.course = course;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIgnition() {
        return ignition;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getAdminid() {
        return adminid;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    public String getSosno1() {
        return sosno1;
    }

    public void setSosno1(String sosno1) {
        this.sosno1 = sosno1;
    }

    public String getSosno2() {
        return sosno2;
    }

    public void setSosno2(String sosno2) {
        this.sosno2 = sosno2;
    }

    public long getTimeUnix() {
        return timeUnix;
    }

    public void setTimeUnix(long timeUnix) {
        this.timeUnix = timeUnix;
    }

    public String getSosno3() {
        return sosno3;
    }

    public void setSosno3(String sosno3) {
        this.sosno3 = sosno3;
    }

    /**
     * Returns the same field as getVehicletype.
     */
    public int getVehicleType() {
        return vehicletype;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(int vehicletype) {
        this.vehicletype = vehicletype;
    }

    /**
     * Matching is exact and case-sensitive, and any unmatched name returns 0, the same as "car".
     * For example "Car" gives 0 and "tractor" gives 10.
     */
    public int getVehicleTypeNumber(String vehicletype) {
        switch (vehicletype) {
            case "car":
                return 0;
            case "truck":
                return 1;
            case "bike":
                return 2;
            case "personal":
                return 3;
            case "subway":
                return 4;
            case "bus":
                return 5;
            case "erickshaw":
                return 6;
            case "ambulance":
                return 7;
            case "tanker":
                return 8;
            case "tractor":
                return 10;
            case "steam":
                return 11;
        }
        return 0;
    }

    public List<Integer> getGeofenceIds() {
        return geofenceIds;
    }

    public void setGeofenceIds(List<Integer> geofenceIds) {
        this.geofenceIds = geofenceIds;
    }

    public boolean isDoorState() {
        return doorState;
    }

    public void setDoorState(boolean doorState) {
        this.doorState = doorState;
    }

    /**
     * Set by the constructor to false unless the position attributes contain a "door" key.
     */
    private boolean doorState;

    public long getLastIdleTime() {
        return lastIdleTime;
    }

    public void setLastIdleTime(long lastIdleTime) {
        this.lastIdleTime = lastIdleTime;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public void setDeactivated(boolean deactivated) {
        isDeactivated = deactivated;
    }

    /**
     * Reads the charge field filled by the constructor, so it is true only if the attribute JSON
     * parse failed or the "charge" attribute was true.
     */
    public boolean isCharging() {
        return charge;
    }

    public void setCharging(boolean charging) {
        this.charge = charging;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrevOdometer() {
        return prevOdometer;
    }

    public void setPrevOdometer(String prevOdometer) {
        this.prevOdometer = prevOdometer;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * When no pulse was ever set, "75" is written into the field and returned, so later calls keep
     * returning "75" until setHeartRate changes it.
     */
    public String getHeartRate() {
        if (this.heartRate == null)
            this.heartRate = "75";
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
