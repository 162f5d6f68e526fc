/*
 * Fetches combined device and position data for every tracker, using basic authentication from the
 * session's username and password. On a success code with a body, it passes the list to
 * RealmManager.updateCombinedTrackerData. doInBackground only queues the request and returns null
 * at once; the answer is handled in the Retrofit callback. Other codes and network failures are
 * dropped without logging, so the stored data stays as it was.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Polls devices and positions of the whole fleet in one request (large fleets, instead of the
 * socket) and hands them to RealmManager, which posts the changed ids.
 */
public class GetDevicePositionCombinedTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;

    public GetDevicePositionCombinedTask(Context context) {
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Credentials are read each time the task runs, so a changed login is used from the next
        // run on.
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseModel<List<CombinedDataResponsePojo>>> call = requestInterface.getCombinedTrackerDataRequest();
        call.enqueue(new Callback<ResponseModel<List<CombinedDataResponsePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<CombinedDataResponsePojo>>> call, Response<ResponseModel<List<CombinedDataResponsePojo>>> response) {
                // The body's data is passed on without its own null check, so RealmManager
                // receives whatever list the server sent.
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body() != null)
                    RealmManager.getInstance().updateCombinedTrackerData(response.body().getData());
            }

            // Failures are ignored and nothing is retried here.
            @Override
            public void onFailure(Call<ResponseModel<List<CombinedDataResponsePojo>>> call, Throwable t) {
            }
        });
        return null;
    }
}
