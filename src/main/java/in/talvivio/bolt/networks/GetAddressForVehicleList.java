package in.talvivio.bolt.networks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.managers.RealmManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of one tracker's position in the background and stores it with the
 * tracker's cached position. The delegate gets the row position back in every case: through
 * RealmManager when an address was found, directly when none was.
 */
public class GetAddressForVehicleList extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private TrackerData trackerData;
    private int position;
    private VehicleListAddressDelegate delegate;

    /**
     * trackerData is null for a device without a cached position; nothing is looked up then.
     */
    public GetAddressForVehicleList(Context context, TrackerData trackerData, int position, VehicleListAddressDelegate delegate) {
        this.mContext = context;
        this.trackerData = trackerData;
        this.position = position;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (trackerData == null)
            return null;
        return getAddress(mContext, trackerData.getLatitude(), trackerData.getLongitude());
    }

    @Override
    protected void onPostExecute(String address) {
        if (address != null)
            RealmManager.getInstance().updateTrackerAddress(trackerData.getDeviceid(), address, delegate, position);
        else
            delegate.getResult(position);
    }

    /**
     * The first address line the geocoder gives for the point, or null when it gives none or
     * fails.
     */
    static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null)
                return addresses.get(0).getAddressLine(0);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
