/*
 * Lists each device by name with the end date of its subscription. For every bound row it asks
 * RealmManager for the vehicle's extra fields, using the device id as a string. It then picks one
 * of three texts and colours from the stored yyyy-MM-dd expiry date. Tapping the name row opens
 * BoltVehicleInfoActivity with that device id.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltVehicleInfoActivity;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;

/**
 * The vehicles with the date their subscription ends: "Valid till" while it runs, "Expired on"
 * in red once it has passed, "NA" when no date is stored. A tap opens the vehicle's info.
 */
public class BoltVehicleSubscribeAdapter extends RecyclerView.Adapter<BoltVehicleSubscribeAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<DevicesResponse> deviceList;

    public BoltVehicleSubscribeAdapter(Context mContext, ArrayList<DevicesResponse> deviceList) {
        this.mContext = mContext;
        this.deviceList = deviceList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_vehicle_subscription, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final DevicesResponse device = deviceList.get(position);
        holder.vehicleNameText.setText(device.getName());

        // Looked up on every bind rather than cached, so a row shows the stored date each time it
        // appears. A device with no stored record takes the NA branch.
        BoltVehicleInfoUpdateResponsePojo extraFields = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId(String.valueOf(device.getId()));
        String expiryDate = extraFields == null ? null : extraFields.getSubscriptionExpiryDate();
        // Missing and empty dates are treated alike. Every branch also sets the colour, since a
        // recycled row would otherwise keep the previous row's colour.
        if (expiryDate == null || expiryDate.isEmpty()) {
            holder.expiryText.setText(mContext.getString(R.string.text_subscription_na));
            holder.expiryText.setTextColor(ContextCompat.getColor(mContext, R.color.lightBlack));
        } else if (BoltCommonMethods.getUnix(expiryDate, "yyyy-MM-dd") < System.currentTimeMillis()) {
            holder.expiryText.setText(mContext.getString(R.string.text_subscription_expired_on,
                    BoltCommonMethods.convertDate(expiryDate, "yyyy-MM-dd", "dd MMM yyyy")));
            holder.expiryText.setTextColor(ContextCompat.getColor(mContext, R.color.subscriptionExpired));
        } else {
            holder.expiryText.setText(mContext.getString(R.string.text_subscription_valid_till,
                    BoltCommonMethods.convertDate(expiryDate, "yyyy-MM-dd", "dd MMM yyyy")));
            holder.expiryText.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreen));
        }

        // Only the name layout is clickable, not the whole item view.
        holder.vehicleNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltVehicleInfoActivity.class);
                intent.putExtra("deviceId", device.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView vehicleNameText;
        TextView expiryText;
        LinearLayout vehicleNameLayout;

        ItemViewHolder(View view) {
            super(view);
            vehicleNameText = view.findViewById(R.id.text_subscriptionVehicleName);
            expiryText = view.findViewById(R.id.text_subscriptionExpiry);
            vehicleNameLayout = view.findViewById(R.id.layout_vehicleSubscriptionName);
        }
    }
}
