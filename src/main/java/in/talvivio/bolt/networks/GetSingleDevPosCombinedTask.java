/*
 * Reads the stored device record for deviceId and uses its unique id as the IMEI in an
 * authenticated request for that one tracker's combined device and position data. On a success
 * code with a body, it passes the answer to RealmManager.updateSingleTrackerData. The Realm read
 * happens in doInBackground before the request is queued, so the device must already be stored.
 * Other codes and failures change nothing.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.CombinedSingleDataPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Polls the device and position of one tracker, asked for by its IMEI, and hands them to
 * RealmManager, which posts the change.
 */
public class GetSingleDevPosCombinedTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;
    /**
     * The local device id, not the IMEI; it is turned into the IMEI only when the task runs.
     */
    private int deviceId;

    public GetSingleDevPosCombinedTask(Context context, int deviceId) {
        mSessionManager = SessionManager.getInstance(context);
        this.deviceId = deviceId;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The record found here is used directly, so getParticularDeviceResponse must return a
        // device for this id.
        String imei = RealmManager.getInstance().getParticularDeviceResponse(deviceId).getUniqueId();
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseModel<CombinedSingleDataPojo>> call = requestInterface.getSingleDeviceCombineData(imei);
        call.enqueue(new Callback<ResponseModel<CombinedSingleDataPojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<CombinedSingleDataPojo>> call, Response<ResponseModel<CombinedSingleDataPojo>> response) {
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body() != null)
                    RealmManager.getInstance().updateSingleTrackerData(response.body().getData());
            }

            // Failures are ignored; the stored tracker keeps its previous data.
            @Override
            public void onFailure(Call<ResponseModel<CombinedSingleDataPojo>> call, Throwable t) {
            }
        });
        return null;
    }
}
