/*
 * Binds each stored geofence to a row holding its name and a show/hide toggle. The toggle's
 * checked state is read from SessionManager's activated id list at bind time. A click reads that
 * list again, adds or drops the row's id, saves the full list back and calls the delegate's
 * updateGeofenceList so the screen can refresh. The session list is the only state shared between
 * rows.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltGeofenceRealmPojo;
import in.talvivio.bolt.interfaces.BoltGeofenceDelegate;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

/**
 * One row per stored geofence with a toggle that shows or hides it on the maps. The shown ids are
 * the session's activated geofence list; after each toggle the delegate updates the select-all
 * header.
 */
public class BoltShowHideGeofenceAdapter extends RecyclerView.Adapter<BoltShowHideGeofenceAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<BoltGeofenceRealmPojo> geofenceList;
    private BoltGeofenceDelegate mDelegate;
    /**
     * Holds the activated geofence ids. Both binding and clicks read the list from here rather
     * than from a local copy, so each row reflects the last saved list.
     */
    private SessionManager mSessionManager;

    public BoltShowHideGeofenceAdapter(Context mContext, ArrayList<BoltGeofenceRealmPojo> geofenceList, BoltGeofenceDelegate delegate) {
        this.mContext = mContext;
        this.geofenceList = geofenceList;
        this.mDelegate = delegate;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_show_hide_geofence, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final BoltGeofenceRealmPojo geofence = geofenceList.get(position);
        holder.geofenceName.setText(geofence.getName());
        // setChecked does not fire the click listener set below, so binding a row never changes
        // the saved list.
        holder.geofenceToggle.setChecked(mSessionManager.getActivatedGeofenceIdList().contains(geofence.getId()));
        holder.geofenceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped, so its state is the one asked for.
                ArrayList<Integer> activatedIds = mSessionManager.getActivatedGeofenceIdList();
                if (((ToggleButton) v).isChecked()) {
                    // The contains check keeps an id from being stored twice when the list already
                    // holds it.
                    if (!activatedIds.contains(geofence.getId()))
                        activatedIds.add(geofence.getId());
                } else {
                    // Boxing to Integer calls remove(Object), which drops the id itself; a bare
                    // int would call remove(int) and remove whatever sits at that index.
                    activatedIds.remove(Integer.valueOf(geofence.getId()));
                }
                mSessionManager.saveActivatedGeofenceIdList(activatedIds);
                mDelegate.updateGeofenceList();
            }
        });
    }

    @Override
    public int getItemCount() {
        return geofenceList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView geofenceName;
        ToggleButton geofenceToggle;

        ItemViewHolder(View view) {
            super(view);
            geofenceName = view.findViewById(R.id.text_showHideGeofenceName);
            geofenceToggle = view.findViewById(R.id.toggle_showHideGeofence);
        }
    }
}
