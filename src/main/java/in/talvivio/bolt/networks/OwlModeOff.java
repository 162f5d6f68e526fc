/*
 * Sends a request of the given type for one vehicle to the tracker server and updates the stored
 * immobilized and failure lists from the outcome. The constructor looks the vehicle up by id,
 * parses the stored immobilized id list from JSON and shows a non-cancelable spinner dialog at
 * once, so it needs an Activity context on the UI thread. When the server reports success with
 * data "true", the vehicle is dropped from the immobilized list and the delegate is called.
 * Several other outcomes also call the delegate, through mobilizeViaSms, and show a toast pointing
 * to SMS; some of them also run handleFailure. Any HTTP code other than success or unauthorized
 * only dismisses the dialog.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

public class OwlModeOff extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private int id;
    private String type;
    private String mobile;
    private String nameOfVehicle;
    private ProgressDialog progressDialog;
    private AsyncDeligate asyncDeligate;
    private SessionManager sessionManager;
    /**
     * Immobilized vehicle ids, parsed from the session in the constructor and edited and written
     * back by both list handlers.
     */
    private ArrayList<Integer> list;

    public OwlModeOff(Context context, int idOfVehicle, String requestType, AsyncDeligate asyncDeligate) {
        mContext = context;
        sessionManager = SessionManager.getInstance(context);
        type = requestType;
        id = idOfVehicle;
        this.asyncDeligate = asyncDeligate;
        // A tracker must exist for this id; its name is read once here and used in every message.
        TrackerData tracker = RealmManager.getInstance().getTrackerByDeviceId(idOfVehicle);
        mobile = tracker.getMobile();
        nameOfVehicle = tracker.getName();

        Type listType = new TypeToken<Collection<Integer>>() {
        }.getType();
        list = new Gson().fromJson(sessionManager.getImmobilizedVehicleList(), listType);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(mContext.getString(R.string.progress_please_wait));
        progressDialog.setMessage(mContext.getString(R.string.alert_mobilising) + " " + nameOfVehicle + mContext.getString(R.string.alert_this_may_take_a_min));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog is shown from the constructor, before execute; both callbacks dismiss it
        // while it is showing and the activity is not destroyed.
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void ... params) {
        owlModeRequestHandling(String.valueOf(id), type);
        return null;
    }

    private void owlModeRequestHandling(String id, String requestType) {

        // The call is built with the stored username and password and enqueued. doInBackground
        // then returns at once and the callbacks run later.
        RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword())
                .owlMode(new Fields(id, requestType)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()){
                    progressDialog.dismiss();
                }
                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    if (response.body() != null) {
                        try {
                            // The body is read once as a string and expected to be a JSON object
                            // with "status" and "data" keys. For example,
                            // {"status":"success","data":"true"} leads to handleEngineResume.
                            JSONObject jobj = new JSONObject(response.body().string());
                            if (jobj.getString("status").equals("success")) {
                                String status = jobj.getString("data");
                                Log.i(this.getClass().getSimpleName(), "success response");
                                // Only the text "true" counts as done; any other data value takes
                                // the SMS path and is recorded as a failure.
                                if (status.equals("true")) {

                                    handleEngineResume();
                                    // Called after the immobilized list has been written back.
                                    asyncDeligate.getResult();

                                } else {
                                    mobilizeViaSms();
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                    handleFailure();
                                }
                            } else {
                                mobilizeViaSms();
                                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                handleFailure();
                            }

                        } catch (JSONException | IOException e) {
                            // A read or parse error calls the delegate and shows a retry toast,
                            // but it does not touch the lists, so the vehicle stays in the
                            // immobilized list.
                            e.printStackTrace();
                            mobilizeViaSms();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        mobilizeViaSms();
                        Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == RequestInterface.UNAUTHORIZED){
                    // This logout is done without the destroyed-activity check used for the
                    // dialog.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()){
                    progressDialog.dismiss();
                }

                // On a transport failure the failure list is updated first, then the delegate is
                // called, then the toast is shown.
                handleFailure();
                mobilizeViaSms();
                Toast.makeText(mContext,  mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Calls the same delegate method as the success path, so the call itself does not tell the
     * delegate which outcome occurred.
     */
    private void mobilizeViaSms() {
        asyncDeligate.getResult();
    }

    private void handleFailure() {
        Toast.makeText(mContext, nameOfVehicle+" "+ mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
        // The event carries the vehicle name along with its code.
        EventBus.getDefault().post(new TaskToOwlActivity(100018, nameOfVehicle));

        //move the vehicle id to failure list
        Type listType = new TypeToken<Collection<Integer>>() {
        }.getType();
        // The failure list is stored as a JSON array of ids. When there is nothing to parse, Gson
        // returns null and a new list is started.
        ArrayList<Integer> failureList = new Gson().fromJson(sessionManager.getImmobilizedFailureList(), listType);
        if (failureList == null) {
            failureList = new ArrayList<>();
        }
        for (int i = 0; i < this.list.size(); i++) {
            // Each Integer is unboxed and compared with the int id. For example, the list [3, 7]
            // with id 7 adds 7 to the failure list and leaves [3].
            if (this.list.get(i) == id) {
                failureList.add(this.list.get(i));
                this.list.remove(i);
            }
        }
        // Both lists are written back, so a vehicle moves from the immobilized list to the failure
        // list in one step.
        sessionManager.setImmobilizedFailureList(new Gson().toJson(failureList));
        sessionManager.setImmobilizedVehicleList(new Gson().toJson(this.list));

    }

    private void handleEngineResume() {
        Toast.makeText(mContext, nameOfVehicle+" "+mContext.getString(R.string.toast_is_reactivated), Toast.LENGTH_SHORT).show();

        //remove the vehicle from immobilized list
        for (int i = 0; i < this.list.size(); i++) {
            // Entries equal to this vehicle's id are removed; for example, [3, 7] with id 7 leaves
            // [3].
            if (this.list.get(i) == id) {
                this.list.remove(i);
            }
        }

        //check whether the list is empty then remove it from shared preference
        if (this.list.size() > 0) {
            // A non-empty remainder, such as [3], is written back as a JSON array.
            sessionManager.setImmobilizedVehicleList(new Gson().toJson(this.list));
        } else {
            // An emptied list is stored as "[]", as handleFailure writes it.
            sessionManager.setImmobilizedVehicleList("[]");
        }

    }
}
