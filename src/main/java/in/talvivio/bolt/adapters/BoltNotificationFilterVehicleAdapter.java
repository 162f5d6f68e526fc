/*
 * Lists vehicles with a checkbox each, ticked when the vehicle's id is in the selection handed in.
 * The adapter copies that selection at construction and edits only its copy. After each click it
 * passes the copy to the delegate, the same list object every time, so a caller holding it sees
 * later edits too.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.interfaces.NotificationVehicleFilterDelegate;

import java.util.ArrayList;

/**
 * Vehicle rows with a tick for the notification filter dialog. Every tick or untick hands the
 * whole ticked id list to the delegate.
 */
public class BoltNotificationFilterVehicleAdapter extends RecyclerView.Adapter<BoltNotificationFilterVehicleAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<DevicesResponse> deviceList;
    private ArrayList<Integer> selectedDeviceIdList;
    private NotificationVehicleFilterDelegate mDelegate;

    public BoltNotificationFilterVehicleAdapter(Context mContext, ArrayList<DevicesResponse> deviceList, ArrayList<Integer> selectedDeviceIdList, NotificationVehicleFilterDelegate delegate) {
        this.mContext = mContext;
        this.deviceList = deviceList;
        this.selectedDeviceIdList = new ArrayList<>(selectedDeviceIdList);
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_notification_filter_vehicle, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final DevicesResponse device = deviceList.get(position);
        holder.vehicleName.setText(device.getName());
        // The checked state is set from the selection on every bind, since a recycled checkbox
        // still shows the previous row's state.
        holder.vehicleCheckBox.setChecked(selectedDeviceIdList.contains(device.getId()));
        holder.vehicleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already changed when onClick runs, so isChecked gives the new
                // state.
                if (((CheckBox) v).isChecked()) {
                    // The contains guard keeps each id in the list only once.
                    if (!selectedDeviceIdList.contains(device.getId()))
                        selectedDeviceIdList.add(device.getId());
                } else {
                    // Integer.valueOf makes this remove by value; passing the id as an int would
                    // remove by index instead, so id 5 would drop the sixth entry.
                    selectedDeviceIdList.remove(Integer.valueOf(device.getId()));
                }
                mDelegate.filteredList(selectedDeviceIdList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleName;
        CheckBox vehicleCheckBox;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.text_notiFilterVehicleName);
            vehicleCheckBox = itemView.findViewById(R.id.cb_notiFilterVehicle);
        }
    }
}
