/*
 * Asks the server for its app configuration without login credentials. Only when the answer has a
 * success HTTP code and the status "success" does it save the store version and the forced-update
 * version in SessionManager and then call the delegate. doInBackground only queues the Retrofit
 * call, so the task's own result is always null and the real work ends later in the callback. A
 * failed request or any other answer leaves the stored versions as they were and the delegate
 * uncalled.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.BoltAppConfigResponsePojo;
import in.talvivio.bolt.interfaces.CheckAppVesionDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app version on the store and the lowest version still allowed (GET getAppConfig),
 * stores both, then lets the delegate compare them with the installed version.
 */
public class CheckAppVersionTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;
    private CheckAppVesionDelegate checkAppVesionDelegate;

    public CheckAppVersionTask(Context context, CheckAppVesionDelegate checkAppVesionDelegate) {
        mSessionManager = SessionManager.getInstance(context);
        this.checkAppVesionDelegate = checkAppVesionDelegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<BoltAppConfigResponsePojo>> call = requestInterface.checkAppVersion();
        call.enqueue(new Callback<ResponseModel<BoltAppConfigResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltAppConfigResponsePojo>> call, Response<ResponseModel<BoltAppConfigResponsePojo>> response) {
                // Both the HTTP code and the body's status string must match; any other
                // combination falls through with nothing saved.
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body().getStatus().equals("success")) {
                    mSessionManager.saveCurrentAppVersionOnAppStore(response.body().getData().getCurrentVersion());
                    mSessionManager.saveForcedUpdateVersion(response.body().getData().getForcedVersion());
                    // Called only after both values are saved, so anything the delegate reads from
                    // the session already holds the new versions.
                    checkAppVesionDelegate.checkAppVersion();
                }
            }

            // Network failures are dropped: nothing is saved and the delegate is not called.
            @Override
            public void onFailure(Call<ResponseModel<BoltAppConfigResponsePojo>> call, Throwable t) {
            }
        });
        // Returns at once, because enqueue runs the request asynchronously and the callback can
        // arrive after this task has finished.
        return null;
    }
}
