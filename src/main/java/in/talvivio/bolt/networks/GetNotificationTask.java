/*
 * Requests notifications for a comma-separated list of device ids and reports the outcome by
 * posting NotificationEvent codes. The constructor fixes the id list: an empty argument means
 * every vehicle RealmManager holds, and any other value is used as given. On success the returned
 * data goes to the session manager before a success event is posted. Every answer, and every
 * transport failure, also posts the event coded 100036. Failures other than the no-data and
 * unauthorized codes also show a short toast.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetNotificationTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;
    private Context mContext;
    /**
     * Starts empty so the constructor can append ids to it.
     */
    private String deviceIdString = "";

    public GetNotificationTask(Context context, String deviceIdStringFromActivity) {
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);

        // equals is called on the argument, so a null argument is not accepted here; only the
        // empty string selects all stored vehicles.
        if (deviceIdStringFromActivity.equals("")) {
            ArrayList<DevicesResponse> vehicleList = RealmManager.getInstance().getListOfVehicles();
            // A comma goes before every id but the first: vehicles with ids 4, 9 and 11 give
            // "4,9,11". No stored vehicles leaves the string empty, and it is still sent.
            for (int i = 0; i < vehicleList.size(); i++) {
                if (i == 0) {
                    deviceIdString += String.valueOf(vehicleList.get(i).getId());
                } else {
                    deviceIdString += "," + String.valueOf(vehicleList.get(i).getId());
                }
            }
        } else {
            deviceIdString = deviceIdStringFromActivity;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        getNotifications();
        return null;
    }

    private void getNotifications() {

        // The timeouts are 120 seconds, longer than the 45 seconds used by the device and position
        // tasks.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(RetrofitGenerator.server("https://tracker.example/api/v1/index.php/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
        Retrofit retrofit = builder.build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<NotificationResponse>>> call = requestInterface.getNotifications(deviceIdString);

        call.enqueue(new Callback<ResponseModel<List<NotificationResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<NotificationResponse>>> call, Response<ResponseModel<List<NotificationResponse>>> response) {

                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    // The list is stored before the success event is posted, so listeners that
                    // react to the event find the new data already saved.
                    mSessionManager.setNewNotification(response.body().getData());
                    EventBus.getDefault().post(new NotificationEvent(100014));
                } else
                    if (response.code() == RequestInterface.NO_DATA_ON_SERVER){
                        // The no-data code has its own event code, separate from the failure code,
                        // and shows no toast.
                        EventBus.getDefault().post(new NotificationEvent(100023));
                    }
                    else if (response.code() == RequestInterface.UNAUTHORIZED) {
                        if (!((Activity) mContext).isDestroyed()) {
                            BoltCommonMethods.logoutUnauthorizedUser(mContext);
                        }
                    } else {
                    // Any other code posts the failure event and shows a short toast from a string
                    // resource.
                    EventBus.getDefault().post(new NotificationEvent(100024));
                    Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
                }
                // Posted after whichever branch ran, including the unauthorized one.
                EventBus.getDefault().post(new NotificationEvent(100036));
            }

            @Override
            public void onFailure(Call<ResponseModel<List<NotificationResponse>>> call, Throwable t) {
                // On a transport failure the same code is posted, here before the failure event,
                // followed by the same toast as for a bad code.
                EventBus.getDefault().post(new NotificationEvent(100036));
                EventBus.getDefault().post(new NotificationEvent(100024));
                Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
