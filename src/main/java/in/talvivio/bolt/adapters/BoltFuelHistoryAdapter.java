/*
 * Adapts a list of fuel fill records to rows from item_row_fuel_history. Each bind copies four
 * values of one record into the holder's text views. Date and price are shown as given, while
 * litres and mileage are wrapped by the map_value_litres and fuel_value_mileage format strings.
 */
package in.talvivio.bolt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;

import java.util.List;

/**
 * One row per fill of the fuel log: its date, the litres filled, the price paid and the mileage.
 */
public class BoltFuelHistoryAdapter extends RecyclerView.Adapter<BoltFuelHistoryAdapter.ViewHolder> {

    private List<BoltFuelPojo> fuelList;

    public BoltFuelHistoryAdapter(List<BoltFuelPojo> fuelList) {
        this.fuelList = fuelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context because the adapter keeps no context of its own;
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_fuel_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BoltFuelPojo fill = fuelList.get(position);
        holder.date.setText(fill.getLastFillDate());
        // Resolved through the row view's context, so the formatted text uses that context's
        // resources and locale.
        holder.litres.setText(holder.itemView.getContext().getString(R.string.map_value_litres, fill.getLastFilled()));
        holder.price.setText(fill.getTotalPrice());
        holder.mileage.setText(holder.itemView.getContext().getString(R.string.fuel_value_mileage, fill.getMileage()));
    }

    @Override
    public int getItemCount() {
        return fuelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, litres, price, mileage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txt_fuelHistoryDate);
            litres = itemView.findViewById(R.id.txt_fuelHistoryLitres);
            price = itemView.findViewById(R.id.txt_fuelHistoryPrice);
            mileage = itemView.findViewById(R.id.txt_fuelHistoryMileage);
        }
    }
}
