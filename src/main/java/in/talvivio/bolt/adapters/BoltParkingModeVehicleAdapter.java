/*
 * Lists vehicles with a parking-mode toggle and a schedule button each. When online, a toggle
 * click sends userId, deviceId and parkingMode (1 on, 0 off) to the server. Only a 200 reply whose
 * data is true updates the stored list of parking-mode device ids, recomputes the active flag,
 * posts a ParkingModeEvent and calls the delegate. A 401 logs the user out, and any other reply, a
 * failure or no connection sets the toggle back. The schedule button opens
 * ParkingModeAdditionalSettings for the row's device id.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.ParkingModeAdditionalSettings;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.ParkingModeDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per vehicle with its parking-mode switch and a button to its parking schedule. A switch
 * asks the server (POST parkingMode) and keeps the stored parking list only when the server says
 * the change was made; otherwise the switch goes back.
 */
public class BoltParkingModeVehicleAdapter extends RecyclerView.Adapter<BoltParkingModeVehicleAdapter.ItemViewHolder> {

    private Context mContext;
    private SessionManager mSessionManager;
    private ArrayList<TrackerData> trackerList;
    private ParkingModeDelegate mDelegate;

    public BoltParkingModeVehicleAdapter(Context mContext, ArrayList<TrackerData> trackerList, ParkingModeDelegate delegate) {
        this.mContext = mContext;
        mSessionManager = SessionManager.getInstance(mContext);
        this.trackerList = trackerList;
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_parking_mode_vehicle, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final TrackerData trackerData = trackerList.get(position);
        holder.vehicleName.setText(trackerData.getName());
        // The toggle is set from the stored id list on every bind, so a recycled row shows its own
        // vehicle's state rather than the previous row's.
        holder.parkingModeToggle.setChecked(mSessionManager.getParkingModeActivatedDeviceIdList().contains(trackerData.getDeviceid()));
        holder.parkingModeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped, so its state is the one asked for.
                ToggleButton toggle = (ToggleButton) v;
                if (mSessionManager.isInternetAvailable()) {
                    parkingModeRequest(trackerData.getDeviceid(), toggle.isChecked(), toggle);
                } else {
                    // When offline, the flip is undone at once and no request is sent.
                    toggle.setChecked(!toggle.isChecked());
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.scheduleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ParkingModeAdditionalSettings.class);
                // Sent as an int extra under "deviceId", so the receiving activity must read it
                // with the same key and type.
                intent.putExtra("deviceId", trackerData.getDeviceid());
                mContext.startActivity(intent);
            }
        });
    }

    private void parkingModeRequest(final int deviceId, final boolean turnOn, final ToggleButton toggle) {
        // The dialog is not cancellable and covers the screen until one of the two callbacks
        // dismisses it, which keeps further taps from starting a second request.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
        progressDialog.show();

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", mSessionManager.getUserId());
        requestMap.put("deviceId", String.valueOf(deviceId));
        requestMap.put("parkingMode", turnOn ? "1" : "0");
        RetrofitGenerator.createWithoutAuthentication(RequestInterface.class).parkingModeRequest(requestMap).enqueue(new Callback<ResponseModel<Boolean>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModel<Boolean>> call, @NonNull Response<ResponseModel<Boolean>> response) {
                // mContext is cast to Activity here, so the adapter must be built with an Activity
                // context; the dialog is dismissed only while that activity is still alive.
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                // Success needs all three conditions: HTTP 200, a body, and data exactly true. A
                // 200 with false or null data falls to the last branch and reverts the toggle.
                if (response.code() == 200 && response.body() != null && Boolean.TRUE.equals(response.body().getData())) {
                    updateParkingModeList(deviceId, turnOn);
                    // Posted only after the stored list is updated, so anything that reads that
                    // list when the event arrives already sees the change.
                    EventBus.getDefault().post(new ParkingModeEvent(100027));
                    mDelegate.parkingModeUpdated();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    // turnOn was the requested state, so !turnOn restores the state shown before
                    // the click.
                    toggle.setChecked(!turnOn);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_parking_mode_request_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModel<Boolean>> call, @NonNull Throwable t) {
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                // Network and parsing failures revert the toggle the same way as a refused change.
                toggle.setChecked(!turnOn);
                Toast.makeText(mContext, mContext.getString(R.string.toast_parking_mode_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds or removes the id in the stored parking list; parking mode counts as active while the
     * list holds any id.
     */
    private void updateParkingModeList(int deviceId, boolean turnOn) {
        ArrayList<Integer> parkingModeList = mSessionManager.getParkingModeActivatedDeviceIdList();
        // Turning on adds the id only if it is absent, so repeated successes leave one entry.
        if (turnOn) {
            if (!parkingModeList.contains(deviceId))
                mSessionManager.addDeviceIdForParkingMode(deviceId);
        } else {
            // Integer.valueOf removes by value, not by index. The stored list is then emptied and
            // refilled from the local list, so stored [3, 7, 9] with 7 turned off becomes [3, 9].
            parkingModeList.remove(Integer.valueOf(deviceId));
            mSessionManager.emptyParkingModeList();
            for (int id : parkingModeList)
                mSessionManager.addDeviceIdForParkingMode(id);
        }
        // Recomputed from the stored list after either branch. With [3, 9] left it stays true; if
        // [7] was the whole list and 7 is turned off, the list is empty and the flag becomes
        // false.
        mSessionManager.setParkingModeActive(mSessionManager.getParkingModeActivatedDeviceIdList().size() > 0);
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleName;
        ToggleButton parkingModeToggle;
        AppCompatImageView scheduleImage;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.text_parkingModeVehicleName);
            parkingModeToggle = itemView.findViewById(R.id.toggle_parkingModeVehicle);
            scheduleImage = itemView.findViewById(R.id.img_parkingModeSchedule);
        }
    }
}
