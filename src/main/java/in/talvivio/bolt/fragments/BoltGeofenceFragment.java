/*
 * Shows every geofence stored in Realm in a swipe-to-delete list and opens the map screen to add a
 * new one. A Realm instance is opened in onAttach and closed in onDetach, so the adapter's query
 * results are usable only between those calls. A swipe on a row opens a confirmation dialog. Yes
 * hands the row position to the adapter's removeItem, while No refreshes the adapter so the row is
 * drawn again. Other code can call updateList to swap in new results, which applies only while the
 * fragment is attached and visible.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltGeofenceMapActivity;
import in.talvivio.bolt.adapters.BoltGeofenceAdapter;
import in.talvivio.bolt.helper.RecyclerItemTouchHelper;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Bolt geofence add/manage fragment
 */
public class BoltGeofenceFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    @BindView(R.id.list_geofenceType)
    RecyclerView geofenceListType;

    private Context mContext;

    /**
     * Opened per attach and shared with the adapter through the query results, so it must outlive
     * the adapter's use of them.
     */
    private Realm realm;

    private BoltGeofenceAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDetach() {
        // Closing the Realm here ends the life of the results the adapter was built from.
        realm.close();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_geofences, container, false);

        ButterKnife.bind(this, rootView);

        geofenceListType.setLayoutManager(new LinearLayoutManager(mContext));

        // Queries all GeofenceRealm objects with no filter, so every stored geofence gets a row.
        mAdapter = new BoltGeofenceAdapter(mContext, realm.where(GeofenceRealm.class).findAll());

        // setting a recycler view listener to swipe items for delete
        geofenceListType.setAdapter(mAdapter);
        // This fragment is passed as the listener, so swipes arrive in onSwiped below.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(geofenceListType);

        return rootView;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.img_addGeofence)
    void onClickAddGeofence() {
        // Starts the map screen with no extras; any new geofence reaches this list through
        // updateList or a fresh view.
        Intent intent = new Intent(mContext, BoltGeofenceMapActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only rows from BoltGeofenceAdapter are handled, and the holder's current adapter
        // position is used rather than the position argument.
        if (viewHolder instanceof BoltGeofenceAdapter.ViewHolder) {
            askToDeletePosition(viewHolder.getAdapterPosition());
        }
    }

    private void askToDeletePosition(final int adapterPosition) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        // The dialog cannot be dismissed by tapping outside, so one of the two buttons always runs
        // and the swiped row is either removed or redrawn.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.alert_title_delete_geofence_row);
        dialogBuilder.setMessage(getString(R.string.alert_are_you_sure));
        dialogBuilder.setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter tells whether the server deleted it.
                mAdapter.removeItem(adapterPosition);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Redrawing every row brings back the row the swipe had moved off screen.
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * updates list
     */
    public void updateList(RealmResults<GeofenceRealm> list) {
        // When the fragment is detached or hidden, the call is ignored and mAdapter keeps its
        // previous results.
        if (!isDetached() && isVisible()) {
            // A new adapter replaces the old one, and mAdapter is updated too so later removeItem
            // calls act on the new list.
            mAdapter = new BoltGeofenceAdapter(mContext, list);
            geofenceListType.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }
}
