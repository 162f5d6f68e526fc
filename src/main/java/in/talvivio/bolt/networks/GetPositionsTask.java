/*
 * Fetches the latest positions for the user's trackers, stores them and starts follow-up work.
 * Like GetDevicesTask, it posts a loader event and sets the device-task-running flag. The Basic
 * token and a content type are passed as arguments of the call, and the raw JsonArray answer is
 * parsed with Gson. On success it stores positions in the UPDATE_ALL mode and posts refresh and
 * sync events. It then starts GetDeviceExtraDataTask and, for accounts with fewer than 100
 * devices, an UpdateIgnitionTimeTask. onPostExecute tells the delegate to hide the loader as soon
 * as the call is enqueued, before any answer.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.SyncImmobilizeAndParkingVehicles;
import in.talvivio.bolt.eventBus.UpdateVehicleListEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetPositionsTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private SessionManager mSessionManager;
    private DeviceTaskDelegate deviceDelegate;

    public GetPositionsTask(Context context, DeviceTaskDelegate deviceDelegate) {
        this.context = context;
        mSessionManager = SessionManager.getInstance(context);
        this.deviceDelegate = deviceDelegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        EventBus.getDefault().post(new ShowLoaderEvent(100026));
        mSessionManager.setIsDeviceTaskRunning(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        getPosition();
        return null;
    }

    private void getPosition() {
        // Start time for the round-trip log below, in milliseconds.
        long startTime = System.currentTimeMillis();
        String authToken = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://positions.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // The answer is read as a raw JsonArray and converted by hand below, not by the converter
        // into typed objects.
        Call<JsonArray> call = requestInterface.getPositions(authToken, "application/json");

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // Cleared before the code is checked, so every answer ends the running state,
                // including unauthorized and error codes.
                mSessionManager.setIsDeviceTaskRunning(false);

                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    // The TypeToken captures the generic type Collection<PositionResponse>, which
                    // a plain class literal cannot express, so Gson can build typed elements from
                    // the array.
                    Type listType = new TypeToken<Collection<PositionResponse>>() {
                    }.getType();
                    List<PositionResponse> responseList = new Gson().fromJson(response.body(), listType);
                    RealmManager.getInstance().savePositions(responseList, SocketToTracker.UPDATE_ALL);
                    // The vehicles tab redraws its list from the devices and positions now stored.
                    EventBus.getDefault().post(new UpdateVehicleListEvent(100020));
                    // Logs the time from before the client was built to after the positions were
                    // stored; a start of 1000 ms and an end of 3500 ms logs 2500.
                    Log.d("Request time", String.valueOf(System.currentTimeMillis() - startTime));

                    EventBus.getDefault().post(new SyncImmobilizeAndParkingVehicles(100042));

                    //Make separate API call for extra fields
                    new GetDeviceExtraDataTask(context, false, new UpdateExtraFieldUIDelegate() {
                        @Override
                        public void updateExtraFields() {

                        }
                    }).execute();

                    // Uses the count saved by GetDevicesTask: 99 devices run the ignition task,
                    // while 100 skip it. SERIAL_EXECUTOR runs such tasks one after another.
                    if (mSessionManager.getDeviceCount() < 100) {
                        new UpdateIgnitionTimeTask(mSessionManager.getUserId()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }


                } else if (response.code() == RequestInterface.UNAUTHORIZED) {
                    // The context must be an Activity for this cast; logout happens only while
                    // that activity is alive.
                    if (!((Activity) context).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(context);
                    }
                } else {
                    // Unlike onFailure, an error code posts only the list-update event with the
                    // HTTP code and no internet status event.
                    EventBus.getDefault().post(new VehicleListUpdateEvent(100025, false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                mSessionManager.setIsDeviceTaskRunning(false);
                EventBus.getDefault().post(new InternetStatus(false, "Unable to refresh tracker data."));
                EventBus.getDefault().post(new VehicleListUpdateEvent(100025, false, RequestInterface.INTERNET_FAILURE));

            }
        });
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs right after the call is enqueued, so the loader is hidden before the answer
        // arrives. deviceDelegate must be non-null here.
        deviceDelegate.shouldShowLoader(false);
    }
}
