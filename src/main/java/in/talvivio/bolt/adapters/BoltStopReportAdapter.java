/*
 * Binds a list of stop-report records into report rows, showing each stop's date, start time,
 * address and duration, and opens a map screen for a stop when its row is tapped. onBindViewHolder
 * reads one record per position from the list given to the constructor. That list is held by
 * reference, so the adapter's size and contents follow whatever the caller later does to it. Start
 * times come in one of two string patterns, and each place that formats one tries the plain
 * pattern first and falls back to the ISO-style one.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BoltStopReportAdapter extends RecyclerView.Adapter<BoltStopReportAdapter.ViewHolder> {

    private Context mContext;

    private List<BoltStopReportPojo> stopReportList;

    public BoltStopReportAdapter(Context mContext, List<BoltStopReportPojo> stopReportList) {
        this.mContext = mContext;
        this.stopReportList = stopReportList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final BoltStopReportPojo stopReportPojo = stopReportList.get(position);

        // A stop row shows only the date, start time, address and duration blocks. The connector,
        // end section, distance and average-speed blocks and both separators are set GONE on every
        // bind, so a recycled row never shows them.
        holder.connector.setVisibility(View.GONE);
        holder.endLayout.setVisibility(View.GONE);
        holder.distanceLayout.setVisibility(View.GONE);
        holder.avgSpeedLayout.setVisibility(View.GONE);
        holder.seperation1.setVisibility(View.GONE);
        holder.seperation2.setVisibility(View.GONE);

        // isValidFormat picks which input pattern convertChinaTime parses with. The same check is
        // repeated for the date, the time and the map extra, so all three read the start time the
        // same way.
        if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss")) {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy"));
        } else {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "MMMM dd, yyyy"));
        }
        if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss")) {
            // Upper-casing keeps the AM/PM marker in one case whatever the locale produces.
            holder.reportStartTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase());
        } else {
            holder.reportStartTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "hh:mm a").toUpperCase());
        }
        holder.reportStartAddress.setText(stopReportPojo.getAddress());
        // Distance is divided by 1000 and printed with at most two decimals, so 12340 shows as
        // 12.34 and 5000 as 5.
        holder.reportDistance.setText(new DecimalFormat("##.##").format(stopReportPojo.getDistance() / 1000.0));
        holder.reportTime.setText(convertTime(stopReportPojo.getDuration()));
        // Average speed is multiplied by 1.852 before formatting, so a stored 10 shows as 18.52.
        holder.reportAvgSpeed.setText(new DecimalFormat("####.##").format(stopReportPojo.getAverageSpeed() * 1.852));

        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                // Only start-side extras are sent for a stop; no end time or end position is
                // added.
                intent.putExtra("reportType", 0);
                intent.putExtra("deviceId", stopReportPojo.getDeviceId());
                intent.putExtra("startAddress", stopReportPojo.getAddress());
                intent.putExtra("startLat", stopReportPojo.getLatitude());
                intent.putExtra("startLng", stopReportPojo.getLongitude());
                if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss")) {
                    // Both branches normalize startTime to yyyy-MM-dd HH:mm:ss, so the map screen
                    // gets one pattern whichever form the record held.
                    intent.putExtra("startTime", BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                } else {
                    intent.putExtra("startTime", BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd HH:mm:ss"));
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stopReportList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_connector)
        ImageView connector;
        @BindView(R.id.text_reportRowDate)
        TextView reportRowDate;
        @BindView(R.id.text_reportStartTime)
        TextView reportStartTime;
        @BindView(R.id.text_reportStartAddress)
        TextView reportStartAddress;
        @BindView(R.id.layout_distanceReport)
        LinearLayout distanceLayout;
        @BindView(R.id.text_reportDistance)
        TextView reportDistance;
        @BindView(R.id.layout_seperation1)
        LinearLayout seperation1;
        @BindView(R.id.layout_timeLayout)
        LinearLayout timeLayout;
        @BindView(R.id.text_reportTime)
        TextView reportTime;
        @BindView(R.id.layout_seperation2)
        LinearLayout seperation2;
        @BindView(R.id.layout_avgSpeedReport)
        LinearLayout avgSpeedLayout;
        @BindView(R.id.text_reportAvgSpeed)
        TextView reportAvgSpeed;
        @BindView(R.id.layout_endLinear)
        LinearLayout endLayout;
        @BindView(R.id.layout_reportRow)
        LinearLayout reportLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Splits a millisecond duration into whole hours and the remaining whole minutes, dropping
     * leftover seconds. For 5,400,000 ms, toHours gives 1, and subtracting 3,600,000 leaves
     * 1,800,000, which toMinutes turns into 30, giving "01 Hr 30 Min". Hours are not capped at 24,
     * so 90,000,000 ms gives "25 Hr 00 Min".
     */
    private String convertTime(long duration) {
        try {
            return String.format("%02d Hr %02d Min", TimeUnit.MILLISECONDS.toHours(duration), TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.MILLISECONDS.toHours(duration) * 60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
}
