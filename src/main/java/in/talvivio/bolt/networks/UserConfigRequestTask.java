/*
 * Queues a request, without credentials, for the config of the stored user id. The answer is used
 * only when it has the success code and the status "success". Then five values from the returned
 * config are copied into the session, along with the time that answer was handled. The delegate's
 * getResult carries no data, so a caller must read the session afterwards. After any other answer
 * or a network failure, the session keeps its earlier values. doInBackground returns null as soon
 * as the call is queued.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.BoltUserConfigResponsePojo;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the user's settings (GET userConfig/{userId}): call credits, third party and the
 * vehicle-sharing values, and stores them with the time of this request. The delegate, when given,
 * is called on every outcome.
 */
public class UserConfigRequestTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;
    private AsyncDeligate asyncDeligate;

    public UserConfigRequestTask(Context context, AsyncDeligate asyncDeligate) {
        mSessionManager = SessionManager.getInstance(context);
        this.asyncDeligate = asyncDeligate;
    }

    @Override
    protected String doInBackground(Void... params) {
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<BoltUserConfigResponsePojo>> call = requestInterface.userConfigRequest(mSessionManager.getUserId());
        call.enqueue(new Callback<ResponseModel<BoltUserConfigResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltUserConfigResponsePojo>> call, Response<ResponseModel<BoltUserConfigResponsePojo>> response) {
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body().getStatus().equals("success")) {
                    BoltUserConfigResponsePojo config = response.body().getData();
                    mSessionManager.saveCallCredits(config.getCallCredits());
                    mSessionManager.saveThirdPartyValue(config.getThirdParty());
                    mSessionManager.saveTraceable(config.getTraceable());
                    mSessionManager.saveGeneratedCode(config.getGeneratedCode());
                    mSessionManager.saveSharedVehicleName(config.getSharedVehicleName());
                    // Taken on the phone's clock when the answer is handled, after the five values
                    // are saved.
                    mSessionManager.saveLastConfigRequestTime(System.currentTimeMillis());
                }
                // Runs after the saves and for any response code, so a listener sees the new
                // values when there are any. It is skipped when no delegate was passed.
                if (asyncDeligate != null) asyncDeligate.getResult();
            }

            @Override
            public void onFailure(Call<ResponseModel<BoltUserConfigResponsePojo>> call, Throwable t) {
                if (asyncDeligate != null) asyncDeligate.getResult();
            }
        });
        return null;
    }
}
