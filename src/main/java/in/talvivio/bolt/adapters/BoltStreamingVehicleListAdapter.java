/*
 * Lists tracker devices for live streaming. When a row is tapped, it asks which camera to use,
 * sends a start command to that device and opens the video player once the server accepts it. Each
 * row's device details come from RealmManager by the tracker's device id, not from the tracker
 * list itself. Control runs from the row click to the camera dialog, then smsSendRequest, then
 * startStreamingActivity, and the player opens only on an HTTP 200 reply. The session manager
 * records the chosen device id and camera, and the context must be an Activity because the
 * response callbacks cast it to check isDestroyed.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;
import in.talvivio.bolt.streaming.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltStreamingVehicleListAdapter extends RecyclerView.Adapter<BoltStreamingVehicleListAdapter.ItemViewHolder> {

    private Context mContext;
    private SessionManager mSessionManager;

    private ArrayList<TrackerData> trackerList;

    public BoltStreamingVehicleListAdapter(Context mContext, ArrayList<TrackerData> trackerList) {
        this.mContext = mContext;
        mSessionManager = SessionManager.getInstance(mContext);
        this.trackerList = trackerList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_vehicle_streaming, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Looked up on every bind. A null result means the device is not stored locally, so the
        // name text is not set and a tap only shows a toast.
        DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(trackerList.get(position).getDeviceid());

        if (devicesResponse != null) {
            holder.vehicleNameText.setText(devicesResponse.getName());
        }

        holder.vehicleNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (devicesResponse != null) {
                    // The device id is stored before the dialog opens, so it is already set
                    // whichever camera is picked, and even if the dialog is cancelled.
                    mSessionManager.setSelectedDeviceId(devicesResponse.getId());
                    showOptionToChooseCamera(devicesResponse);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_device_data_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showOptionToChooseCamera(DevicesResponse devicesResponse) {
        // The dialog is cancelable, so dismissing it sends no command. Each button records its
        // camera choice in the session before sending the request, and that choice is kept even if
        // the request later fails.
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Choose Camera")
                .setMessage(mContext.getString(R.string.alert_are_you_sure))
                .setPositiveButton("IN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSessionManager.saveSelectedStreamingCamera("IN");
                        smsSendRequest(devicesResponse,"RTMP,ON,IN");
                    }
                }).setNegativeButton("OUT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSessionManager.saveSelectedStreamingCamera("OUT");
                smsSendRequest(devicesResponse,"RTMP,ON,OUT");
            }
        }).create().show();
    }

    private void startStreamingActivity(DevicesResponse devicesResponse) {

        // The stream path is the base returned by RetrofitGenerator.server followed by the
        // device's unique id, so each device gets its own path.
        final String streamingPath = RetrofitGenerator.server("rtmp://203.0.113.10/live/") + devicesResponse.getUniqueId();

        String title = devicesResponse.getName();
        // Devices without a name fall back to a fixed title for the player.
        if (title == null) {
            title = "LiveStreaming";
        }

        Intent intentStreaming = new Intent(mContext, VideoActivity.class);
        // The recording flag in the session is reset to false before each launch, so a value left
        // from an earlier playback does not carry into this one.
        mSessionManager.setIsRecordingStream(false);
        intentStreaming.putExtra("videoPath", streamingPath);
        intentStreaming.putExtra("title", title);
        intentStreaming.putExtra("deviceId", devicesResponse.getId());
        intentStreaming.putExtra("uniqueId", devicesResponse.getUniqueId());
        mContext.startActivity(intentStreaming);
    }
    private void smsSendRequest(DevicesResponse devicesResponse, String command) {
        // With no connection, only a toast is shown and no command is sent.
        if (mSessionManager.isInternetAvailable()) {

            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            // The user cannot dismiss the progress dialog, so it stays until one of the callbacks
            // below closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
            progressDialog.show();

            // customCommand builds the request body from the device id and the command string, for
            // example RTMP,ON,IN when the IN button was pressed.
            HashMap<String, Object> requestMap = BoltCommonMethods.customCommand(devicesResponse.getId(), command);
            // The call authenticates with the username and password held in the session and runs
            // asynchronously, delivering its result to the callbacks below.
            RetrofitGenerator.createWithAuthentication(RequestInterface.class,
                    mSessionManager.getUsername(), mSessionManager.getPassword()).sendConfiguration(requestMap).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Dismissal is skipped when the Activity is already destroyed. This cast
                    // throws if the adapter was built with a context that is not an Activity.
                    if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    // Only 200 starts the stream. 401 logs the user out, 204 and 202 show a toast
                    // saying the tracker did not answer, and any other code shows a generic retry
                    // toast.
                    if (response.code() == 200) {
                        startStreamingActivity(devicesResponse);
                    } else if (response.code() == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else if (response.code() == 204 || response.code() == 202) {
                        Toast.makeText(mContext, "Unable to get response from tracker.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed call gets the same retry toast as an unexpected status code, and no
                    // stream is started.
                    if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_subscriptionVehicleName)
        TextView vehicleNameText;

        @BindView(R.id.layout_vehicleSubscriptionName)
        LinearLayout vehicleNameLayout;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
