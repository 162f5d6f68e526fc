/*
 * Builds the login body the server expects for a token registration, with the token left empty,
 * and sends it through the tracking client using the stored credentials. The background thread
 * only queues the call and returns null at once. The result arrives later in the Retrofit
 * callback. There the notification choice is saved as off only if the server answered with the
 * success code and a status of "success".
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns push notifications off for a large fleet at its first login: registers an empty token
 * with the app server (POST login), as the settings switch does, and stores the choice once the
 * server accepted it.
 */
public class TurnOffNotificationTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;

    public TurnOffNotificationTask(Context context) {
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", mSessionManager.getUsername());
        map.put("password", mSessionManager.getPassword());
        map.put("token", "");
        map.put("deviceType", "ANDROID");
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseModel<LoginSessionResponse>> call = requestInterface.sendLoginResponse(map);
        // enqueue runs the request on Retrofit's own thread, so doInBackground does not wait for
        // the answer.
        call.enqueue(new Callback<ResponseModel<LoginSessionResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<LoginSessionResponse>> call, Response<ResponseModel<LoginSessionResponse>> response) {
                // Both conditions must hold. An answer with the success code but another status
                // leaves the stored choice as it was.
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body().getStatus().equals("success"))
                    mSessionManager.setNotificationChoice(false);
            }

            // A network failure is dropped, and the stored notification choice stays as it was.
            @Override
            public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
            }
        });
        return null;
    }
}
