package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a position's attributes. It is written back to JSON text for the local cache,
 * where the other keys are read, so every key read there is declared here; a key the server does
 * not send stays absent.
 */
public class PositionAttributes {

    @Expose
    @SerializedName("ignition")
    private boolean ignition;
    @Expose
    @SerializedName("charge")
    private Boolean charge;
    @Expose
    @SerializedName("distance")
    private Double distance;
    @Expose
    @SerializedName("totalDistance")
    private Double totalDistance;
    @Expose
    @SerializedName("door")
    private Boolean door;
    @Expose
    @SerializedName("pulse")
    private String pulse;
    @Expose
    @SerializedName("steps")
    private Long steps;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("batteryLevel")
    private String batteryLevel;
    @Expose
    @SerializedName("temp1")
    private String temp1;
    @Expose
    @SerializedName("fuel")
    private String fuel;

    public boolean isIgnition() {
        return ignition;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }
}
