/*
 * Binds one trip report per row of new_item_report_row, and owns the time helpers, duration helper
 * and ViewHolder that BoltSummaryReportAdapter reuses. Each server time string passes through
 * convert, which picks a parse pattern by testing the string against SERVER_TIME. The result is
 * formatted for display or, on a click, back into SERVER_TIME for the BoltReportMapActivity extras
 * with reportType 1.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lists trip reports in the shared report row layout: start and end time and address, distance
 * (km), duration and average speed (km/h). A tapped row opens its route on the report map.
 */
public class BoltTripReportAdapter extends RecyclerView.Adapter<BoltTripReportAdapter.ViewHolder> {

    /**
     * Plain server time pattern, and the form every time extra is sent to the report map in.
     */
    static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Fallback parse pattern that convert uses when a string fails the SERVER_TIME check.
     */
    static final String SERVER_TIME_T = "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS";

    private Context mContext;
    private List<BoltTripReportPojo> tripReportList;

    public BoltTripReportAdapter(Context mContext, List<BoltTripReportPojo> tripReportList) {
        this.mContext = mContext;
        this.tripReportList = tripReportList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BoltTripReportPojo trip = tripReportList.get(position);
        holder.reportRowDate.setText(convert(trip.getStartTime(), "MMMM dd, yyyy"));
        holder.reportStartTime.setText(convert(trip.getStartTime(), "hh:mm a").toUpperCase());
        holder.reportStartAddress.setText(trip.getStartAddress());
        holder.reportEndTime.setText(convert(trip.getEndTime(), "hh:mm a").toUpperCase());
        holder.reportEndAddress.setText(trip.getEndAddress());
        // Divided by 1000 with at most two decimals, so 1500 shows as 1.5 Km.
        holder.reportDistance.setText(new DecimalFormat("##.##").format(trip.getDistance() / 1000.0) + " Km");
        holder.reportTime.setText(formatDuration(trip.getDuration()));
        // Scaled by 1.852 before display, so 20 shows as 37.04 Km/h.
        holder.reportAvgSpeed.setText(new DecimalFormat("####.##").format(trip.getAverageSpeed() * 1.852) + " Km/h");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                // reportType 1 marks a trip; the summary adapter sends 2 with the same extras.
                intent.putExtra("reportType", 1);
                intent.putExtra("deviceId", trip.getDeviceId());
                intent.putExtra("startTime", convert(trip.getStartTime(), SERVER_TIME));
                intent.putExtra("endTime", convert(trip.getEndTime(), SERVER_TIME));
                intent.putExtra("startAddress", trip.getStartAddress());
                intent.putExtra("endAddress", trip.getEndAddress());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tripReportList.size();
    }

    /**
     * A server time in either of its two shapes, as device-zone time in the pattern.
     */
    static String convert(String serverTime, String pattern) {
        // A string is parsed with SERVER_TIME only when it passes this check. Any other string
        // goes to SERVER_TIME_T, including one that fits neither shape, so convertChinaTime
        // decides what happens to bad input.
        if (BoltCommonMethods.isValidFormat(serverTime, SERVER_TIME)) {
            return BoltCommonMethods.convertChinaTime(serverTime, SERVER_TIME, pattern);
        }
        return BoltCommonMethods.convertChinaTime(serverTime, SERVER_TIME_T, pattern);
    }

    /**
     * Milliseconds as "HH Hr MM Min", e.g. 5400000 as "01 Hr 30 Min".
     */
    static String formatDuration(long millis) {
        // Whole hours come first, then the remaining minutes as total minutes less hours times 60.
        // Seconds are dropped, so 5459000 (1 h 30 min 59 s) still shows 01 Hr 30 Min. 100 hours
        // shows as 100 Hr 00 Min, since %02d only pads.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        return String.format("%02d Hr %02d Min", hours, TimeUnit.MILLISECONDS.toMinutes(millis) - hours * 60);
    }

    /**
     * Shared with BoltSummaryReportAdapter. findViewById leaves a field null if the inflated
     * layout lacks its id, so both adapters need the full set of ids in new_item_report_row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView reportRowDate;
        TextView reportStartTime;
        TextView reportStartAddress;
        TextView reportEndTime;
        TextView reportEndAddress;
        TextView reportDistance;
        TextView reportTime;
        TextView reportAvgSpeed;

        ViewHolder(View view) {
            super(view);
            reportRowDate = view.findViewById(R.id.text_reportRowDate);
            reportStartTime = view.findViewById(R.id.text_reportStartTime);
            reportStartAddress = view.findViewById(R.id.text_reportStartAddress);
            reportEndTime = view.findViewById(R.id.text_reportEndTime);
            reportEndAddress = view.findViewById(R.id.text_reportEndAddress);
            reportDistance = view.findViewById(R.id.text_reportDistance);
            reportTime = view.findViewById(R.id.text_reportTime);
            reportAvgSpeed = view.findViewById(R.id.text_reportAvgSpeed);
        }
    }
}
