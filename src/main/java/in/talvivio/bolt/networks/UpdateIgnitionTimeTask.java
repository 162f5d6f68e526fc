/*
 * Asks the server, without credentials, for the last ignition times of the given user id, writes
 * the list to the local database and then posts an event. The task's background thread only queues
 * the request; storing and posting happen in the Retrofit callback. A non-success code, an empty
 * body or missing data is only logged with the code. A network failure is only logged. In those
 * cases nothing is stored or posted.
 */
package in.talvivio.bolt.networks;

import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the last ignition on/off times of the user's vehicles, stores them and posts
 * LastIgnitionTimeEvent(100040).
 */
public class UpdateIgnitionTimeTask extends AsyncTask<Void, Void, String> {
    private String userId;

    public UpdateIgnitionTimeTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... params) {
        updateIgnitionTime();
        return null;
    }

    private void updateIgnitionTime() {
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<List<LastIgnitionTimePojo>>> call = requestInterface.getLastIgnitiontime(userId);

        call.enqueue(new Callback<ResponseModel<List<LastIgnitionTimePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<LastIgnitionTimePojo>>> call, Response<ResponseModel<List<LastIgnitionTimePojo>>> response) {
                // The checks run left to right, so body() and getData() are read only after the
                // earlier checks passed.
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body() != null && response.body().getData() != null) {
                    RealmManager.getInstance().updateLastIgnitionTime(response.body().getData());
                    // Posted after the write, so a subscriber that reacts to the event reads the
                    // new times.
                    EventBus.getDefault().post(new LastIgnitionTimeEvent(100040));
                } else {
                    Log.d("UpdateIgnitionTimeTask", "FAIL " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<LastIgnitionTimePojo>>> call, Throwable t) {
                Log.d("UpdateIgnitionTimeTask", "FAILURE");
            }
        });
    }
}
