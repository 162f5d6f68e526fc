/*
 * Realm row for one fuel fill, copied from the fill pojo. No field has a setter, so a stored fill
 * changes only when a new object with the same timestamp is written.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltFuelPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One fuel fill, keyed by the time it was saved (ms).
 */
public class FuelRealm extends RealmObject {

    /**
     * The key is a millisecond time, so two fills saved in the same millisecond share one key and
     * cannot be stored as separate rows.
     */
    @PrimaryKey
    private long timestamp;
    private String userId;
    /**
     * deviceId is a plain int here, so a lookup by device must pass an int.
     */
    private int deviceId;
    /**
     * Distance, mileage, fuel amount and prices are kept as the strings the pojo gives, so callers
     * must parse them before doing arithmetic.
     */
    private String totalDistance;
    private String mileage;
    private String fuelFilled;
    private String pricePerLitre;
    private String fuelType;
    private String totalPrice;
    private String lastFillDate;
    private String lastFilled;

    public FuelRealm() {
    }

    public FuelRealm(BoltFuelPojo boltFuelPojo) {
        this.timestamp = boltFuelPojo.getTimestamp();
        this.userId = boltFuelPojo.getUserId();
        this.deviceId = boltFuelPojo.getDeviceId();
        this.totalDistance = boltFuelPojo.getTotalDistance();
        this.mileage = boltFuelPojo.getMileage();
        this.fuelFilled = boltFuelPojo.getFuelFilled();
        this.pricePerLitre = boltFuelPojo.getPricePerLitre();
        this.fuelType = boltFuelPojo.getFuelType();
        this.totalPrice = boltFuelPojo.getTotalPrice();
        this.lastFillDate = boltFuelPojo.getLastFillDate();
        this.lastFilled = boltFuelPojo.getLastFilled();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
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
