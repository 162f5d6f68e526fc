/*
 * Adapts notifications to rows showing the vehicle name, a readable event label and the server
 * time. The vehicle name is looked up on each bind through RealmManager by the notification's
 * device id. The label comes from getMessage, which maps known event and alarm types to string
 * resources. The last-position bookkeeping goes through SessionManager.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

/**
 * Shows one row per notification: the vehicle's name, what happened and when. Binding the last
 * row stores its position, so the list can return there after an older page is appended.
 */
public class BoltNotificationAdapter extends RecyclerView.Adapter<BoltNotificationAdapter.ItemViewHolder> {

    private Context mContext;
    private SessionManager mSessionManager;
    private ArrayList<NotificationResponse> notificationList;

    public BoltNotificationAdapter(Context mContext, ArrayList<NotificationResponse> notificationList) {
        this.mContext = mContext;
        mSessionManager = SessionManager.getInstance(mContext);
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_notification, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        NotificationResponse notification = notificationList.get(position);
        // The name is read on every bind rather than stored with the notification, so a renamed
        // vehicle shows its current stored name.
        holder.vehicleName.setText(RealmManager.getInstance().getParticularDeviceResponse(notification.getDeviceId()).getName());
        holder.message.setText(getMessage(notification));
        // The server time is shown as received, with no conversion.
        holder.time.setText(notification.getServerTime());
        // For example, with 20 notifications, binding position 19 saves 19. It fires whenever that
        // row is bound, rebinds included, and after a page is appended the saved value changes
        // only once the new last row binds.
        if (position == notificationList.size() - 1) {
            mSessionManager.saveLastNotificationPosition(position);
        }
    }

    /**
     * The same type mapping the notification filter uses: ignition, geofence and alarm kinds get
     * their label, anything else shows the server's own type name.
     */
    private String getMessage(NotificationResponse notification) {
        // Types are matched as exact, case-sensitive strings.
        switch (notification.getType()) {
            case "ignitionOn":
                return mContext.getString(R.string.text_ignition_on);
            case "ignitionOff":
                return mContext.getString(R.string.text_ignition_off);
            case "geofenceEnter":
                return mContext.getString(R.string.text_geofence_in);
            case "geofenceExit":
                return mContext.getString(R.string.text_geofence_out);
            case "alarm":
                // An alarm carries its kind in the attributes. The inner switch returns on every
                // branch, so control never falls through to the outer default.
                String alarmType = notification.getAttributes().getAlarmType();
                switch (alarmType) {
                    case "overspeed":
                        return mContext.getString(R.string.text_overspeed);
                    case "powerCut":
                        return mContext.getString(R.string.text_power_cut);
                    case "vibration":
                        return mContext.getString(R.string.text_vibration);
                    case "lowBattery":
                        return mContext.getString(R.string.text_low_battery);
                    default:
                        // An unmapped alarm kind shows its raw name, so a kind "tow" would show as
                        // tow.
                        return alarmType;
                }
            default:
                // Any type not listed above appears exactly as the server sent it.
                return notification.getType();
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleName;
        TextView message;
        TextView time;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.text_notificationVehicleName);
            message = itemView.findViewById(R.id.text_notificationMessage);
            time = itemView.findViewById(R.id.text_notificationTime);
        }
    }
}
