package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up the addresses of many trackers in the background, stores those found with their
 * cached positions, then tells the delegate on the main thread, whether or not any was found.
 */
public class GetAddressForVehicleListAll extends AsyncTask<Void, Void, HashMap<Integer, String>> {

    private Context mContext;
    private ArrayList<Integer> deviceIdList;
    /**
     * Read when the task is made, on the caller's thread; devices without a cached position are
     * left out.
     */
    private ArrayList<TrackerData> trackerDataList = new ArrayList<>();
    private VehicleListAddressDelegateAll delegate;

    public GetAddressForVehicleListAll(Context context, ArrayList<Integer> deviceIdList, VehicleListAddressDelegateAll delegate) {
        this.mContext = context;
        this.deviceIdList = deviceIdList;
        this.delegate = delegate;
        for (int deviceId : deviceIdList) {
            TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
            if (trackerData != null)
                trackerDataList.add(trackerData);
        }
    }

    @Override
    protected HashMap<Integer, String> doInBackground(Void... voids) {
        HashMap<Integer, String> addressHashMap = new HashMap<>();
        for (TrackerData trackerData : trackerDataList) {
            String address = GetAddressForVehicleList.getAddress(mContext, trackerData.getLatitude(), trackerData.getLongitude());
            if (address != null)
                addressHashMap.put(trackerData.getDeviceid(), address);
        }
        return addressHashMap;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, String> addressHashMap) {
        RealmManager.getInstance().updateAllTrackerAddresses(deviceIdList, addressHashMap);
        delegate.getResult();
    }
}
