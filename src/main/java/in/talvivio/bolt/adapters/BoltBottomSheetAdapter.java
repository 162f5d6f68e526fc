package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;

/**
 * Shows one row per event from three parallel arrays indexed by position. The row count comes from
 * eventIcons, so eventNames and eventStatuses must be at least as long.
 */
public class BoltBottomSheetAdapter extends RecyclerView.Adapter<BoltBottomSheetAdapter.ListViewHolder> {

    int[] eventIcons;
    String[] eventNames;
    String[] eventStatuses;
    private Context mContext;

    public BoltBottomSheetAdapter(int[] eventIcons, String[] eventNames, String[] eventStatuses, Context context) {
        this.eventIcons=eventIcons;
        this.eventNames=eventNames;
        this.eventStatuses=eventStatuses;
        this.mContext=context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.img_event.setImageResource(eventIcons[position]);
        holder.event_type.setText(eventNames[position]);
        // When the app name string equals this literal, the "parking" row (any case) is shown with
        // a different label and icon. Its status text still comes from eventStatuses.
        if(eventNames[position].equalsIgnoreCase("parking") &&
                mContext.getString(R.string.app_name).equals("Watchdog GPS")){
            holder.event_type.setText("Watch mode");
            holder.img_event.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        }
        holder.event_status.setText(eventStatuses[position]);
    }

    @Override
    public int getItemCount() {
        return eventIcons.length;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_event)
        AppCompatImageView img_event;

        @BindView(R.id.event_type)
        TextView event_type;

        @BindView(R.id.event_status)
        TextView event_status;

        ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
