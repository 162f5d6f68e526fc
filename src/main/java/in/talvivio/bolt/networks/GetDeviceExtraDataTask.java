/*
 * Requests the extra vehicle fields for the session's user id without authentication. On HTTP
 * success with a non-null body and data, it stores them through RealmManager, posts
 * UpdateExtraFieldEvent(100044) and calls the delegate, in that order. doInBackground only queues
 * the call, so the work ends in the Retrofit callback. A 401 logs the user out unless the activity
 * is already destroyed. Other codes and network failures are only logged, leaving the stored
 * fields and the delegate untouched.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the extra fields of the user's vehicles (plate, brand, subscription expiry...), stores
 * them, posts UpdateExtraFieldEvent(100044) and calls the delegate.
 */
public class GetDeviceExtraDataTask extends AsyncTask<Void, Void, String> {
    /**
     * Kept for the logout path, where it is cast to Activity, so the context given must be an
     * Activity.
     */
    private Context context;
    private SessionManager mSessionManager;
    private UpdateExtraFieldUIDelegate delegate;

    /**
     * showProgress: its one caller passes false, and no progress is shown.
     */
    public GetDeviceExtraDataTask(Context context, boolean showProgress, UpdateExtraFieldUIDelegate delegate) {
        this.context = context;
        mSessionManager = SessionManager.getInstance(context);
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        getDeviceExtraData();
        return null;
    }

    private void getDeviceExtraData() {
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        // The user id is read from the session when the task runs, so it must already be stored by
        // login.
        Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> call = requestInterface.getDeviceExtraFields(mSessionManager.getUserId());

        call.enqueue(new Callback<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> call, Response<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> response) {
                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    // A success code with no body or null data is skipped silently: nothing is
                    // stored, no event is posted and the delegate is not called.
                    if (response.body() != null && response.body().getData() != null) {
                        // Stored first so that event subscribers and the delegate both read the
                        // new fields.
                        RealmManager.getInstance().updateDeviceExtraFieldsData(response.body().getData());
                        EventBus.getDefault().post(new UpdateExtraFieldEvent(100044));
                        delegate.updateExtraFields();
                    }
                } else if (response.code() == RequestInterface.UNAUTHORIZED) {
                    // The callback can arrive after the screen has gone, so logout only runs while
                    // the activity is alive.
                    if (!((Activity) context).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(context);
                    }
                } else {
                    Log.d("GetDeviceExtraDataTask", "FAIL " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> call, Throwable t) {
                Log.d("GetDeviceExtraDataTask", "FAILURE");
            }
        });
    }
}
