package in.talvivio.bolt.networks;

import android.content.Context;

import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.interfaces.CheckGeofenceDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the geofences linked to one device (GET geofences?deviceId=) and hands them to the
 * delegate on the main thread: the list on a 200, null on any other answer or a failure, so the
 * caller always hears back.
 */
public class TaskCheckGeoFenceTrackerActivity {

    private Context mContext;
    private int deviceId;
    private CheckGeofenceDelegate delegate;

    public TaskCheckGeoFenceTrackerActivity(Context context, int deviceId, CheckGeofenceDelegate delegate) {
        this.mContext = context;
        this.deviceId = deviceId;
        this.delegate = delegate;
    }

    public void execute() {
        SessionManager session = SessionManager.getInstance(mContext);
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, session.getUsername(), session.getPassword())
                .getDeviceGeofences(deviceId).enqueue(new Callback<List<GeofenceResponse>>() {
            @Override
            public void onResponse(Call<List<GeofenceResponse>> call, Response<List<GeofenceResponse>> response) {
                delegate.checkGeofence(response.code() == RequestInterface.RESPONSE_SUCCESS ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<GeofenceResponse>> call, Throwable t) {
                delegate.checkGeofence(null);
            }
        });
    }
}
