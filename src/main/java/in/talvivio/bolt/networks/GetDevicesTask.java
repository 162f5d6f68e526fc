/*
 * Fetches the account's device list over HTTP, stores it through RealmManager and then starts a
 * GetPositionsTask, so devices and then positions load as one chain. The request carries Basic
 * credentials built from the stored username and password. onPreExecute posts a loader event and
 * sets the session's device-task-running flag. This task clears the flag itself only on an
 * unexpected code or a network failure; on success it hands off to GetPositionsTask, which sets
 * and clears the same flag. doInBackground only enqueues the call, so the task ends before any
 * answer and the callbacks run later.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.AuthenticationInterceptor;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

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

public class GetDevicesTask extends AsyncTask<Void, Void, String>{

    private Context context;
    private SessionManager mSessionManager;
    private DeviceTaskDelegate deviceDelegate;

    public GetDevicesTask(Context context, DeviceTaskDelegate deviceDelegate) {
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
        getDevicesTask();
        return null;
    }

    private void getDevicesTask() {

        // Credentials.basic encodes "username:password" as a Basic Authorization value, which is
        // handed to AuthenticationInterceptor; OkHttp runs that interceptor on every request made
        // by this client.
        String authToken = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        AuthenticationInterceptor interceptor =
                new AuthenticationInterceptor(authToken);

        // Both read and connect timeouts are 45 seconds; a server slower than that ends in
        // onFailure, not onResponse.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://tracker.example/api/v1/index.php/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<DevicesResponse>>> call = requestInterface.newGetDevices();

        // enqueue runs the call off this thread and returns at once, so onPostExecute does not
        // wait for this result.
        call.enqueue(new Callback<ResponseModel<List<DevicesResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<DevicesResponse>>> call, Response<ResponseModel<List<DevicesResponse>>> response) {

                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    // The list is stored in the UPDATE_ALL mode first. The count is written only
                    // when the data list is non-null, so a null list leaves the previously saved
                    // count in place.
                    RealmManager.getInstance().saveDevices(response.body().getData(), SocketToTracker.UPDATE_ALL);
                    if(response.body().getData() != null){
                        mSessionManager.saveDeviceCount(response.body().getData().size());
                    }
                    // Positions are requested only after devices are stored, with the same context
                    // and delegate. The thread pool executor lets the task run in parallel rather
                    // than queue behind serial tasks.
                    new GetPositionsTask(context, deviceDelegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (response.code() == RequestInterface.UNAUTHORIZED) {
                    // The context must be an Activity for this cast; logout happens only while
                    // that activity is not destroyed.
                    if (!((Activity) context).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(context);
                    }
                } else {
                    // Any other code clears the running flag and posts a list-update event with
                    // false and the HTTP code, so listeners learn of the failure and its code.
                    mSessionManager.setIsDeviceTaskRunning(false);
                    EventBus.getDefault().post(new VehicleListUpdateEvent(100025, false, response.code()));
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<List<DevicesResponse>>> call, Throwable t) {
                // On a transport failure the flag is cleared, an offline status event with a
                // message is posted, and the same list-update event follows, carrying
                // INTERNET_FAILURE instead of an HTTP code.
                mSessionManager.setIsDeviceTaskRunning(false);
                EventBus.getDefault().post(new InternetStatus(false, "Unable to refresh tracker data."));
                EventBus.getDefault().post(new VehicleListUpdateEvent(100025, false, RequestInterface.INTERNET_FAILURE));
            }
        });
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

    }
}
