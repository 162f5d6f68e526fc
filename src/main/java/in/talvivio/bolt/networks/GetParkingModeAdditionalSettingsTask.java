/*
 * Loads parking-mode scheduler settings for every tracker RealmManager knows and passes the
 * answer's data to RealmManager. The tracker entries are joined with commas into one value and
 * sent with 30-second timeouts to a server other than the one the device task uses. The task sets
 * and clears the same session device-task-running flag that the device and position tasks use.
 * Outcomes other than success are only logged; nothing is posted to the UI.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetParkingModeAdditionalSettingsTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private SessionManager mSessionManager;

    public GetParkingModeAdditionalSettingsTask(Context context) {
        this.context = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The running flag is cleared again when the answer or the failure comes.
        mSessionManager.setIsDeviceTaskRunning(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        getParkingModeTask();
        return null;
    }

    private void getParkingModeTask() {

        ArrayList<String> deviceTracker;

        deviceTracker = RealmManager.getInstance().getTrackerArray();
        StringBuilder deviceIdsString = new StringBuilder();

        // A comma follows every element but the last: "a", "b", "c" give "a,b,c". An empty tracker
        // list yields an empty string, and the request is still sent.
        for (int i = 0; i < deviceTracker.size(); i++) {
            deviceIdsString.append(deviceTracker.get(i));
            if (i != deviceTracker.size() - 1)
                deviceIdsString.append(",");
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://tracker.example:8300/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<ParkingModeSchedulerPojo>>> call = requestInterface.getParkingModeSchedulerDetails(deviceIdsString.toString());

        call.enqueue(new Callback<ResponseModel<List<ParkingModeSchedulerPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<ParkingModeSchedulerPojo>>> call, Response<ResponseModel<List<ParkingModeSchedulerPojo>>> response) {
                    // Cleared before the code is checked, so every answer, success or not, ends
                    // the running state.
                    mSessionManager.setIsDeviceTaskRunning(false);
                    if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                        Log.d("TAG", "SUCCESS");
                        if (response.body() != null) {
                            // The body's data list goes to
                            // RealmManager.deleteAllParkingModeSchedulerSettings. A null body
                            // skips the store step and leaves only the log line.
                            RealmManager.getInstance().deleteAllParkingModeSchedulerSettings(response.body().getData());
                        }

                    } else if (response.code() == RequestInterface.BAD_REQUEST) {
                        // Bad-request and other codes are only logged under "TAG"; no event is
                        // posted, so the UI gets no word of them.
                        Log.d("TAG", "BAD REQUEST");
                    } else {
                        Log.d("TAG", "FAIL");
                    }
            }


            @Override
            public void onFailure(Call<ResponseModel<List<ParkingModeSchedulerPojo>>> call, Throwable t) {
                mSessionManager.setIsDeviceTaskRunning(false);
                Log.d("TAG", "FAILURE");
            }
        });
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
