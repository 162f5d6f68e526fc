package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a geofence's attributes: type is "circle", "polygon" or "polyline", colorCode a
 * "#RRGGBB" colour.
 */
public class GeofenceAttributes {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("color")
    private String colorCode;

    public GeofenceAttributes(String type, String colorCode) {
        this.type = type;
        this.colorCode = colorCode;
    }

    public String getType() {
        return type;
    }

    public String getColorCode() {
        return colorCode;
    }
}
