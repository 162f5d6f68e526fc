/*
 * The constructor shows a progress dialog the user cannot cancel; the task then sends the owl-mode
 * command with the vehicle id and request type through the tracking API's authenticated client.
 * The answer is handled in the Retrofit callback, which closes the dialog if it is still showing
 * and the activity is alive. Success depends on both the HTTP code and the JSON body.
 * handleEngineStop then updates the immobilized list and spy-mode flag in SessionManager, and
 * every other case goes to handleFailure. The vehicle name is read once from Realm at construction
 * and reused in the dialog, toasts and event.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.TaskToOwlActivity;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the owl-mode command (e.g. "engineStop", immobilize) for one vehicle, the counterpart of
 * OwlModeOff. On success the id joins the stored immobilized list and spy mode is on; on failure
 * the immobilize screen is told (TaskToOwlActivity 100015). The delegate is called once for every
 * answer except a 401, which logs out.
 */
public class OwlModeOnOffRequest extends AsyncTask<Void, Void, Void> {
    /**
     * Must be an Activity, since both callbacks cast it to check isDestroyed.
     */
    private Context mContext;
    private int id;
    private String type;
    private String nameOfVehicle;
    private ProgressDialog progressDialog;
    private AsyncDeligate asyncDeligate;
    private SessionManager sessionManager;

    /**
     * Must be built on the main thread because it creates and shows a dialog.
     */
    public OwlModeOnOffRequest(Context context, int idOfVehicle, String requestType, AsyncDeligate asyncDeligate) {
        mContext = context;
        sessionManager = SessionManager.getInstance(context);
        type = requestType;
        id = idOfVehicle;
        this.asyncDeligate = asyncDeligate;
        // The tracker is used directly, so it must already be stored for idOfVehicle or
        // construction fails.
        TrackerData tracker = RealmManager.getInstance().getTrackerByDeviceId(idOfVehicle);
        nameOfVehicle = tracker.getName();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(mContext.getString(R.string.progress_please_wait));
        progressDialog.setMessage(mContext.getString(R.string.alert_immobilising) + " " + nameOfVehicle + mContext.getString(R.string.alert_this_may_take_a_min));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user waits until a callback dismisses the dialog; Retrofit delivers those callbacks
        // on the main thread on Android, where dismissing is allowed.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only queues the request; the task returns at once and the dialog stays up until a
        // callback arrives.
        owlModeRequestHandling(String.valueOf(id), type);
        return null;
    }

    private void owlModeRequestHandling(String id, String requestType) {
        RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword())
                .owlMode(new Fields(id, requestType)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Checking isDestroyed avoids dismissing a dialog whose window belonged to an
                // activity that is gone.
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                // A 401 shows no failure toast and posts no event; only the logout happens.
                if (response.code() == RequestInterface.UNAUTHORIZED) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    return;
                }
                // done stays false for a non-success code, a missing body, a body that is not
                // valid JSON or one without the keys, so all of these take the failure path.
                boolean done = false;
                if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body() != null) {
                    try {
                        // Success needs status "success" and data equal to the text "true", as
                        // for OwlModeOff.
                        JSONObject jobj = new JSONObject(response.body().string());
                        // getString throws JSONException on a missing key, which ends in failure,
                        // and coerces other types. So {"status":"success","data":true} passes,
                        // while "data":"false" leaves done false.
                        done = jobj.getString("status").equals("success") && jobj.getString("data").equals("true");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                if (done) {
                    handleEngineStop();
                } else {
                    handleFailure();
                }
                // Runs after the success or failure handling, so the delegate sees the updated
                // session state.
                asyncDeligate.getResult();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                // Network failures share the same toast and event as rejected answers.
                handleFailure();
                asyncDeligate.getResult();
            }
        });
    }

    private void handleEngineStop() {
        Toast.makeText(mContext, nameOfVehicle + " " + mContext.getString(R.string.toast_is_immobilized), Toast.LENGTH_SHORT).show();
        // A type token is needed because Gson cannot learn the Integer element type from the raw
        // ArrayList class.
        Type listType = new TypeToken<Collection<Integer>>() {
        }.getType();
        // Out of spy mode the stored list no longer counts, so it starts again from this id.
        ArrayList<Integer> list = null;
        if (sessionManager.getSpyModeState()) {
            // fromJson returns null when no list is stored, and the check below then replaces it
            // with an empty list.
            list = new Gson().fromJson(sessionManager.getImmobilizedVehicleList(), listType);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Keeps the list free of duplicates: a stored [4, 7] with id 7 stays [4, 7], while id 9
        // gives [4, 7, 9].
        if (!list.contains(id)) {
            list.add(id);
        }
        sessionManager.setImmobilizedVehicleList(new Gson().toJson(list));
        // The flag is set together with the list, so the next success reads this list back instead
        // of starting over.
        sessionManager.setSpyModeState(true);
    }

    private void handleFailure() {
        Toast.makeText(mContext, nameOfVehicle + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
        // The vehicle name goes with code 100015, so the receiving screen can say which vehicle
        // failed.
        EventBus.getDefault().post(new TaskToOwlActivity(100015, nameOfVehicle));
    }
}
