/*
 * Shows stored devices as vehicle rows and keeps the session's list of selected device ids in step
 * with taps. Each bind reads the device's cached tracker address, its last ignition time and the
 * stored selection. In single selection, a tap replaces the stored list with that one id, flags
 * the map for clearing, notifies the delegate and posts a map setup event. A long press turns on
 * multiple selection. In that mode taps add or remove ids, and removing the last id turns the mode
 * off again. Every change rebinds all rows so the checkmarks match.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The vehicle rows of the vehicles tab: name, last known address and last ignition time. A tap
 * selects that one vehicle and opens it on the map; a long press starts multiple selection, in
 * which taps add or remove vehicles and the map shows the selected ones when it is next opened.
 */
public class BoltAddEditVehiclesAdapter extends RecyclerView.Adapter<BoltAddEditVehiclesAdapter.ItemViewHolder> {

    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * The Realm list of devices. Its size is the row count, and positions index into it directly.
     */
    private RealmList<DevicesRealm> deviceList;
    private VehicleSelectedDelegate mDelegate;

    public BoltAddEditVehiclesAdapter(Context mContext, RealmList<DevicesRealm> deviceList, VehicleSelectedDelegate delegate) {
        this.mContext = mContext;
        mSessionManager = SessionManager.getInstance(mContext);
        this.deviceList = deviceList;
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_vehicle_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The id is captured in a final local so both listeners act on this row's device even
        // after the holder is reused.
        final int deviceId = deviceList.get(position).getId();
        holder.vehicleName.setText(deviceList.get(position).getName());
        // Devices without a cached position have no address yet.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        holder.vehicleAddress.setText(trackerData != null && trackerData.getAddress() != null ? trackerData.getAddress() : "");
        // The last ignition time comes from RealmManager as text and follows a localized label.
        holder.lastIgnitionTime.setText(mContext.getString(R.string.text_last_ignition) + " " + RealmManager.getInstance().getDeviceLastIgnitionTime(deviceId));
        // The checkmark shows when this id is in the stored selection. INVISIBLE rather than GONE
        // keeps the row's layout the same either way.
        holder.selectedImage.setVisibility(mSessionManager.getSelectedDeviceIdList().contains(deviceId) ? View.VISIBLE : View.INVISIBLE);

        holder.vehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    toggleSelection(deviceId);
                } else {
                    // Single selection stores a one-element JSON list, for example [42] for device
                    // 42, replacing whatever was selected before.
                    ArrayList<Integer> selectedList = new ArrayList<>();
                    selectedList.add(deviceId);
                    mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedList));
                    BoltMainActivity.shouldClearMap = true;
                    // Every row is rebound so the checkmark on the previously selected vehicle
                    // disappears.
                    notifyDataSetChanged();
                    mDelegate.selectionUpdated();
                    EventBus.getDefault().post(new SetUpMapEvent(100011));
                }
            }
        });
        holder.vehicleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The mode flag is set before toggling, so later taps add or remove vehicles
                // instead of replacing the selection.
                mSessionManager.setIsMultipleSelectionAllowed(true);
                // A long press starts multiple selection with this vehicle in it.
                if (!mSessionManager.getSelectedDeviceIdList().contains(deviceId))
                    toggleSelection(deviceId);
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Adds or removes the vehicle in the stored selection; multiple selection ends when the last
     * vehicle is removed.
     */
    private void toggleSelection(int deviceId) {
        // The selection is read back from the session on each call, modified, then saved again.
        ArrayList<Integer> selectedList = mSessionManager.getSelectedDeviceIdList();
        if (selectedList.contains(deviceId))
            selectedList.remove(Integer.valueOf(deviceId));
        else
            selectedList.add(deviceId);
        if (selectedList.isEmpty())
            mSessionManager.setIsMultipleSelectionAllowed(false);
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedList));
        // Any change to the selection marks the map for clearing. Unlike a single tap, no map
        // setup event is posted here.
        BoltMainActivity.shouldClearMap = true;
        notifyDataSetChanged();
        mDelegate.selectionUpdated();
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * The holder finds its views once, when created; onBindViewHolder then fills them for each
     * position.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout vehicleLayout;
        TextView vehicleName;
        TextView vehicleAddress;
        TextView lastIgnitionTime;
        AppCompatImageView selectedImage;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleLayout = itemView.findViewById(R.id.layout_vehicleListItem);
            vehicleName = itemView.findViewById(R.id.text_vehicleListName);
            vehicleAddress = itemView.findViewById(R.id.text_vehicleListAddress);
            lastIgnitionTime = itemView.findViewById(R.id.text_vehicleListIgnitionTime);
            selectedImage = itemView.findViewById(R.id.img_vehicleListSelected);
        }
    }
}
