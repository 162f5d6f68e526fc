/*
 * Shows the vehicles that are not yet immobilized as a list, filtered by the search text, and can
 * immobilize all of them with a chained series of "engineStop" requests. The list is rebuilt from
 * `RealmManager` data on resume, on each search keystroke, between requests and when the adapter
 * reports a result through `getResult`. Immobilized ids come from the session as JSON and are read
 * only while spy mode is on. `onAttach` must run before `onCreateView`, because the view setup and
 * the later calls use the context and session manager it sets. The request queue
 * `listForActivation` is shared between the button handler and the request callbacks.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltMobilizedVehicleAdapterNew;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOnOffRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements `AsyncDeligate` so the adapter built in `updateVehicleListAdapter` can call back into
 * `getResult` after acting on a single vehicle.
 */
public class BoltMobilizedVehicleFragment extends Fragment implements AsyncDeligate {
    @BindView(R.id.list_mobilizeVehicleList)
    RecyclerView mMobilizedVehicleRecyclerView;
    private Context mContext;
    private ArrayList<TrackerData> mMobilizedTrackerList;
    private SessionManager mSessionManager;
    /**
     * An empty string means no filter; any other value is matched as a case-insensitive substring
     * of the vehicle name.
     */
    private String searchText = "";
    /**
     * Queue of device ids still to be immobilized. Its head is the request in flight, and it is
     * created in `onCreateView`.
     */
    ArrayList<Integer> listForActivation;
    BoltMobilizedVehicleAdapterNew adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_mobilized_vehicles, container, false);
        ButterKnife.bind(this, view);
        mMobilizedVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new view starts with an empty queue.
        listForActivation = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        // Skips the refresh when the fragment is not attached, because the list is built with
        // `mContext`.
        if (mContext != null) {
            updateVehicleListAdapter();
        }
        super.onResume();
    }

    @OnClick(R.id.img_immobilizeAllVehicles)
    void onClickMobilizeAllVehicles() {
        // Checks all stored data first, then the current filtered list. With a search that matches
        // nothing, the "already immobilized" toast appears even if unlisted vehicles are still
        // mobilized.
        if (RealmManager.getInstance().getAllData().size() > 0) {
            if (mMobilizedTrackerList.size() > 0) {
                // The queue is built from the full mobilized list, not the filtered one, so every
                // mobilized vehicle is queued whatever the search shows.
                updateListForActivation(getImmobilizedTrackerIdList(mSessionManager));
                setVehicleImmobilizeDialog();
            }else{
                Toast.makeText(mContext, getString(R.string.toast_all_vehicles_already_immobilized), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_there_are_no_vehicles_immobilize), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every text change, so each keystroke rebuilds the list and a new adapter.
     */
    @OnTextChanged(value = R.id.edt_searchMobilizedVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        searchText = s.toString();
        updateVehicleListAdapter();
    }

    private void setVehicleImmobilizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true)
                .setTitle(mContext.getString(R.string.alert_are_you_sure))
                .setMessage(getString(R.string.alert_msg_immobilize_all_vehicles))
                .setCancelable(true)
                .setPositiveButton(mContext.getString(R.string.alert_btn_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Connectivity is checked only after the user confirms; with no
                                // connection the queue stays filled until the next attempt.
                                if (mSessionManager.isInternetAvailable()) {
                                    callTaskToImmobilize();
                                } else {
                                    Toast.makeText(mContext,
                                            mContext.getString(R.string.toast_no_internet_connection),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.alert_btn_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends one request at a time, and the next request starts only from the previous one's
     * callback. An empty queue does nothing.
     */
    private void callTaskToImmobilize() {
        if (listForActivation.size() > 0) {
            // Always sends the head of the queue; its id is removed only when the callback
            // arrives.
            OwlModeOnOffRequest owlModeOnOffRequest = new OwlModeOnOffRequest(mContext, listForActivation.get(0), "engineStop", new AsyncDeligate() {
                @Override
                public void getResult() {
                    // Drops the finished id, whatever the request's outcome. For example, with
                    // queue [5, 9], id 5 is sent and its callback leaves [9]. Id 9 is then sent
                    // and its callback leaves [], which leads to the activity launch.
                    listForActivation.remove(0);
                    if (listForActivation.size() > 0) {
                        // Redraws the list before starting the next request.
                        updateVehicleListAdapter();
                        callTaskToImmobilize();
                    } else if (isAdded()) {
                        // After the last vehicle, control returns to the main activity's tools
                        // screen, unless this screen has been left meanwhile.
                        Intent intent = new Intent(mContext, BoltMainActivity.class);
                        // The "fragmentFlag" extra tells `BoltMainActivity` which screen to open.
                        intent.putExtra("fragmentFlag", "bolt_tools");
                        // `FLAG_ACTIVITY_NEW_TASK` is set because the activity is started from a
                        // context-held intent inside an async callback.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            owlModeOnOffRequest.execute();
        }
    }

    private void updateListForActivation(ArrayList<Integer> immobilizedIds) {
        for (TrackerData trackerData : RealmManager.getInstance().getMobilizedTrackerList(immobilizedIds)) { //Get mobilized vehicle list
            // The `contains` check keeps each device id in the queue once, even when the button is
            // tapped again before the queue empties.
            if (!listForActivation.contains(trackerData.getDeviceid())) { //Add the vehicle id if it is not added
                listForActivation.add(trackerData.getDeviceid());
            }
        }
    }

    public void updateVehicleListAdapter() {
        mMobilizedTrackerList = new ArrayList<>();
        ArrayList<Integer>  immobilizedTrackerIdList = getImmobilizedTrackerIdList(mSessionManager);
        // The list is always rebuilt from the store, never narrowed from the previous result. For
        // example, "car" keeps a vehicle named "My Car 2".
        if (searchText.equals("")) {
            mMobilizedTrackerList = RealmManager.getInstance().getMobilizedTrackerList(immobilizedTrackerIdList);
        } else {
            ArrayList<TrackerData> tempList = RealmManager.getInstance().getMobilizedTrackerList(immobilizedTrackerIdList);
            for (TrackerData trackerData : tempList) {
                if (trackerData.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    mMobilizedTrackerList.add(trackerData);
                }
            }
        }
        // The broadcast for the "SMS_SENT" action is handed to the adapter. `FLAG_IMMUTABLE` meets
        // the platform rule that newer Android versions require an explicit mutability flag.
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
        // Passes `this` as the callback, so an action taken in a row ends in `getResult`.
        adapter = new BoltMobilizedVehicleAdapterNew(mContext, mMobilizedTrackerList, sentPI, this);
        mMobilizedVehicleRecyclerView.setAdapter(adapter);
    }

    @Override
    public void getResult() {
        // Refreshes the list, then posts a fragment-switch event for subscribers on the default
        // bus to handle.
        updateVehicleListAdapter();
        EventBus.getDefault().post(new SwitchFragmentEvent(100033));
    }

    /**
     * Also read by the immobilized page. Never returns null: spy mode off, a null stored string,
     * or JSON that parses to null all yield an empty list.
     */
    static ArrayList<Integer> getImmobilizedTrackerIdList(SessionManager sessionManager) {
        ArrayList<Integer> immobilizedIds = null;
        // With spy mode off, the stored string is not read and the result is an empty list.
        if (sessionManager.getSpyModeState()) {
            // The anonymous `TypeToken` subclass keeps the generic element type at run time. For a
            // `Collection` type, Gson builds an `ArrayList`, which the assignment to
            // `ArrayList<Integer>` relies on.
            Type type = new TypeToken<Collection<Integer>>() {
            }.getType();
            Gson gson = new Gson();
            immobilizedIds = gson.fromJson(sessionManager.getImmobilizedVehicleList(), type);
        }
        if (immobilizedIds == null) {
            immobilizedIds = new ArrayList<>();
        }
        return immobilizedIds;
    }
}
