/*
 * Lists vehicles with one action button per row and, after a yes in a confirmation dialog, sends
 * an owl-mode command for the tapped vehicle. The constructor used fixes the mode. The
 * four-argument one leaves mImmobilizedList false and so uses the immobilize layout, ids and
 * prompt and the engineStop command through OwlModeOnOffRequest. The three-argument one sets it
 * true and uses the mobilize counterparts with engineResume through OwlModeOff. Both requests are
 * handed the same delegate, and the adapter never changes its list.
 */
package in.talvivio.bolt.adapters;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOff;
import in.talvivio.bolt.networks.OwlModeOnOffRequest;

import java.util.ArrayList;

/**
 * One row per vehicle that is not immobilized, each with its own immobilize button. After a
 * confirmation the vehicle is immobilized through the server (owlMode engineStop), then the
 * delegate is told. Built without sentPI it lists the immobilized vehicles instead, each with a
 * mobilize button that goes through OwlModeOff (owlMode engineResume).
 */
public class BoltMobilizedVehicleAdapterNew extends RecyclerView.Adapter<BoltMobilizedVehicleAdapterNew.ItemViewHolder> {

    private Context mContext;
    private ArrayList<TrackerData> mTrackerList;
    private AsyncDeligate mDelegate;
    private SessionManager mSessionManager;
    /**
     * Set only in the three-argument constructor and never changed, so the layout inflated in
     * onCreateViewHolder and the ids looked up in ItemViewHolder always agree.
     */
    private boolean mImmobilizedList;

    /**
     * sentPI is the "SMS_SENT" broadcast the fragment hands over; rows immobilize through the server
     * only, so no SMS is sent with it.
     */
    public BoltMobilizedVehicleAdapterNew(Context context, ArrayList<TrackerData> trackerList, PendingIntent sentPI, AsyncDeligate delegate) {
        this.mContext = context;
        this.mTrackerList = trackerList;
        this.mDelegate = delegate;
        mSessionManager = SessionManager.getInstance(context);
    }

    /** The immobilized vehicles, each with a mobilize button. */
    public BoltMobilizedVehicleAdapterNew(Context context, ArrayList<TrackerData> trackerList, AsyncDeligate delegate) {
        // Chains to the four-argument constructor with a null sentPI, then sets the flag. Nothing
        // reads the flag before construction ends, so setting it after the chained call is enough.
        this(context, trackerList, null, delegate);
        mImmobilizedList = true;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks one of the two row layouts by mode; all rows in one adapter share it, so no view
        // type is needed.
        View view = LayoutInflater.from(mContext).inflate(mImmobilizedList ? R.layout.new_item_row_immobilized_vehicle : R.layout.new_item_row_mobilized_vehicle, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Declared final so the click and dialog listeners below can capture this row's vehicle.
        // Each bind replaces the listener, so a recycled holder acts on its new vehicle.
        final TrackerData trackerData = mTrackerList.get(position);
        holder.vehicleName.setText(trackerData.getName());
        holder.immobilizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setCancelable(true)
                        .setTitle(mContext.getString(R.string.alert_are_you_sure))
                        .setMessage(mContext.getString(mImmobilizedList ? R.string.alert_msg_mobilize_vehicle : R.string.alert_msg_immobilize_vehicle) + " " + trackerData.getName() + "?")
                        .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before any check, so it closes even when
                                // offline and only the toast follows.
                                dialog.dismiss();
                                // Connectivity is checked at tap time. With a connection, the flag
                                // picks resume through OwlModeOff or stop through
                                // OwlModeOnOffRequest, both for this vehicle's device id; without
                                // one, no request is made.
                                if (mSessionManager.isInternetAvailable() && mImmobilizedList) {
                                    new OwlModeOff(mContext, trackerData.getDeviceid(), "engineResume", mDelegate).execute();
                                } else if (mSessionManager.isInternetAvailable()) {
                                    new OwlModeOnOffRequest(mContext, trackerData.getDeviceid(), "engineStop", mDelegate).execute();
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTrackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleName;
        TextView immobilizeButton;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(mImmobilizedList ? R.id.text_immobilizedVehicleName : R.id.text_mobilizedVehicleName);
            // Kept under the name immobilizeButton in both modes; in the immobilized list it holds
            // the mobilize button.
            immobilizeButton = itemView.findViewById(mImmobilizedList ? R.id.btn_mobilizeVehicle : R.id.btn_immobilizeVehicle);
        }
    }
}
