package in.talvivio.bolt.adapters;

import android.app.AlertDialog;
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

import java.util.ArrayList;

/**
 * One row per immobilized vehicle, each with a mobilize button. After a confirmation the vehicle is
 * mobilized through OwlModeOff (owlMode engineResume), then the delegate is told.
 */
public class BoltImmobilizedVehicleAdapter extends RecyclerView.Adapter<BoltImmobilizedVehicleAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<TrackerData> mTrackerList;
    private AsyncDeligate mDelegate;
    private SessionManager mSessionManager;

    public BoltImmobilizedVehicleAdapter(Context context, ArrayList<TrackerData> trackerList, AsyncDeligate delegate) {
        this.mContext = context;
        this.mTrackerList = trackerList;
        this.mDelegate = delegate;
        mSessionManager = SessionManager.getInstance(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_immobilized_vehicle, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final TrackerData trackerData = mTrackerList.get(position);
        holder.vehicleName.setText(trackerData.getName());
        holder.mobilizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setCancelable(true)
                        .setTitle(mContext.getString(R.string.alert_are_you_sure))
                        .setMessage(mContext.getString(R.string.alert_msg_mobilize_vehicle) + " " + trackerData.getName() + "?")
                        .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mSessionManager.isInternetAvailable()) {
                                    new OwlModeOff(mContext, trackerData.getDeviceid(), "engineResume", mDelegate).execute();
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
        TextView mobilizeButton;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.text_immobilizedVehicleName);
            mobilizeButton = itemView.findViewById(R.id.btn_mobilizeVehicle);
        }
    }
}
