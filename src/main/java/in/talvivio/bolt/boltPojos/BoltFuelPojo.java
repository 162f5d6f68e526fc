/*
 * Plain copy of one fuel-fill record, built either from separate values or from a FuelRealm. Every
 * reading other than timestamp and deviceId is kept as text. There are getters only, so an
 * instance does not change after construction.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.FuelRealm;

/**
 * One fuel fill: totalDistance in km at the fill, fuelFilled the litres in the tank after it,
 * lastFilled the litres just added.
 */
public class BoltFuelPojo {

    private String userId;
    /**
     * The timestamp is a long and deviceId an int. The remaining values are strings that callers
     * must parse.
     */
    private long timestamp;
    private int deviceId;
    private String totalDistance;
    private String mileage;
    private String fuelFilled;
    private String pricePerLitre;
    private String fuelType;
    private String totalPrice;
    private String lastFillDate;
    private String lastFilled;

    /**
     * Eleven parameters, most of them strings, so swapping two of them, for example mileage and
     * fuelFilled, still compiles and silently stores wrong values.
     */
    public BoltFuelPojo(String userId, long timestamp, int deviceId, String totalDistance, String mileage, String fuelFilled, String pricePerLitre, String fuelType, String totalPrice, String lastFillDate, String lastFilled) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.totalDistance = totalDistance;
        this.mileage = mileage;
        this.fuelFilled = fuelFilled;
        this.pricePerLitre = pricePerLitre;
        this.fuelType = fuelType;
        this.totalPrice = totalPrice;
        this.lastFillDate = lastFillDate;
        this.lastFilled = lastFilled;
    }

    /**
     * Reads every getter once at construction. Later changes to the FuelRealm do not reach this
     * object, because the fields keep the returned immutable strings and primitives. A null
     * fuelRealm throws NullPointerException.
     */
    public BoltFuelPojo(FuelRealm fuelRealm) {
        this.userId = fuelRealm.getUserId();
        this.timestamp = fuelRealm.getTimestamp();
        this.deviceId = fuelRealm.getDeviceId();
        this.totalDistance = fuelRealm.getTotalDistance();
        this.mileage = fuelRealm.getMileage();
        this.fuelFilled = fuelRealm.getFuelFilled();
        this.pricePerLitre = fuelRealm.getPricePerLitre();
        this.fuelType = fuelRealm.getFuelType();
        this.totalPrice = fuelRealm.getTotalPrice();
        this.lastFillDate = fuelRealm.getLastFillDate();
        this.lastFilled = fuelRealm.getLastFilled();
    }

    public String getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getMileage() {
        return mileage;
    }

    public String getFuelFilled() {
        return fuelFilled;
    }

    public String getPricePerLitre() {
        return pricePerLitre;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getLastFillDate() {
        return lastFillDate;
    }

    public String getLastFilled() {
        return lastFilled;
    }
}
