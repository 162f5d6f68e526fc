/*
 * Displays one row per BluetoothDeviceBeen in the list passed to the constructor, showing the
 * device name, or "NA" when it has none. The adapter stores the caller's list reference, and
 * getItemCount reads its size on each call. Rows are inflated from item_bluetooth_device, and
 * their views are bound through ButterKnife in ItemViewHolder.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BluetoothDeviceBeen;

import java.util.List;

public class BluetoothScanDevicesAdapter extends RecyclerView.Adapter<BluetoothScanDevicesAdapter.ItemViewHolder> {

    List<BluetoothDeviceBeen> deviceList;
    /**
     * Assigned from the parent each time a row view is created, so it is null until the first row
     * exists.
     */
    Context context;

    public BluetoothScanDevicesAdapter(List<BluetoothDeviceBeen> deviceList) {
        this.deviceList = deviceList;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // position must lie within deviceList.size().
        BluetoothDeviceBeen device = deviceList.get(position);



        // A null name and an empty name are treated alike: both show "NA".
        if (device.getDeviceName() != null && !device.getDeviceName().isEmpty()) {
            holder.bluetoothDeviceName.setText(device.getDeviceName());
        } else {
            // Text is set on every bind because holders are recycled and would otherwise keep the
            // previous device's name.
            holder.bluetoothDeviceName.setText("NA");
        }


    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Views are looked up once, when the holder is constructed, and reused for each position it is
     * bound to.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.bluetoothDeviceName)
        AppCompatTextView bluetoothDeviceName;
        @BindView(R.id.bluetoothNext)
        AppCompatImageView bluetoothNext;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
