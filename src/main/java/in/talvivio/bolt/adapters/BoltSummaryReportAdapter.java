/*
 * Shows one summary report per row. It reuses BoltTripReportAdapter's ViewHolder, its row layout,
 * and its package-private convert and formatDuration helpers, so both adapters rely on
 * new_item_report_row carrying all eight ids that holder looks up. Binding formats each field from
 * the BoltSummaryReportPojo. A click hands the report map the same extras a trip row does, but
 * with reportType 2.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists summary reports in the shared report row layout: the period, distance (km), engine hours
 * and average speed (km/h). For an all-vehicles summary (isSelectAll) each row is headed by its
 * vehicle's name, else by the date. A tapped row opens that period's route on the report map.
 */
public class BoltSummaryReportAdapter extends RecyclerView.Adapter<BoltTripReportAdapter.ViewHolder> {

    private Context mContext;
    private List<BoltSummaryReportPojo> summaryReportList;
    /**
     * Chosen once per adapter, so every row is headed the same way.
     */
    private boolean isSelectAll;

    public BoltSummaryReportAdapter(Context mContext, List<BoltSummaryReportPojo> summaryReportList, boolean isSelectAll) {
        this.mContext = mContext;
        this.summaryReportList = summaryReportList;
        this.isSelectAll = isSelectAll;
    }

    @NonNull
    @Override
    public BoltTripReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BoltTripReportAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BoltTripReportAdapter.ViewHolder holder, int position) {
        final BoltSummaryReportPojo summary = summaryReportList.get(position);
        holder.reportRowDate.setText(isSelectAll ? summary.getDeviceName() : BoltTripReportAdapter.convert(summary.getStartTime(), "MMMM dd, yyyy"));
        // toUpperCase puts the AM/PM marker in capitals, whatever case the locale prints it in.
        holder.reportStartTime.setText(BoltTripReportAdapter.convert(summary.getStartTime(), "hh:mm a").toUpperCase());
        holder.reportStartAddress.setText(summary.getStartAddress());
        holder.reportEndTime.setText(BoltTripReportAdapter.convert(summary.getEndTime(), "hh:mm a").toUpperCase());
        holder.reportEndAddress.setText(summary.getEndAddress());
        // Distance is divided by 1000 and shown with at most two decimals, trailing zeros dropped;
        // for example, 12340 shows as 12.34 Km and 5000 as 5 Km.
        holder.reportDistance.setText(new DecimalFormat("##.##").format(summary.getDistance() / 1000.0) + " Km");
        // Engine hours go through formatDuration, which reads the value as milliseconds, so
        // 9000000 shows as 02 Hr 30 Min.
        holder.reportTime.setText(BoltTripReportAdapter.formatDuration(summary.getEngineHours()));
        // Speed is scaled by 1.852 and shown with up to two decimals, so 10 shows as 18.52 Km/h.
        holder.reportAvgSpeed.setText(new DecimalFormat("####.##").format(summary.getAverageSpeed() * 1.852) + " Km/h");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                intent.putExtra("reportType", 2);
                intent.putExtra("deviceId", summary.getDeviceId());
                // Times are re-encoded in the SERVER_TIME pattern whichever of the two server
                // shapes the pojo held, so the map screen receives one format.
                intent.putExtra("startTime", BoltTripReportAdapter.convert(summary.getStartTime(), BoltTripReportAdapter.SERVER_TIME));
                intent.putExtra("endTime", BoltTripReportAdapter.convert(summary.getEndTime(), BoltTripReportAdapter.SERVER_TIME));
                intent.putExtra("startAddress", summary.getStartAddress());
                intent.putExtra("endAddress", summary.getEndAddress());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return summaryReportList.size();
    }
}
