/*
 * Lists the cached immobilized trackers whose names contain the search text. It rebuilds the whole
 * adapter from RealmManager on each keystroke, on each resume and on each answered request. The
 * tracker ids come from BoltMobilizedVehicleFragment.getImmobilizedTrackerIdList with the
 * SessionManager set in onAttach, so the list can only be built after attach and while the view
 * exists. The adapter reports back through getResult, which refreshes the list and then posts a
 * SwitchFragmentEvent.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltMobilizedVehicleAdapterNew;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Page 1 of the immobilize screen: the immobilized vehicles, filtered by name, each of which can be
 * mobilized again. The mirror of BoltMobilizedVehicleFragment.
 */
public class BoltImmobilizedVehicleFragment extends Fragment implements AsyncDeligate {
    private RecyclerView mImmobilizedVehicleRecyclerView;
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Starts empty so the first build keeps every tracker, because any string contains the empty
     * string.
     */
    private String searchText = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_immobilized_vehicles, container, false);
        mImmobilizedVehicleRecyclerView = view.findViewById(R.id.list_immobilizeVehicleList);
        mImmobilizedVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((EditText) view.findViewById(R.id.edt_searchImmobilizedVehicle)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString();
                // Rebuilds on each character change, each time with a fresh Realm query and a new
                // adapter.
                updateVehicleListAdapter();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // mContext is set in onAttach, so this guard skips the rebuild only when the page was
        // never attached.
        if (mContext != null) {
            updateVehicleListAdapter();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cleared so updateVehicleListAdapter returns early while the page has no view, instead of
        // touching a detached list.
        mImmobilizedVehicleRecyclerView = null;
        super.onDestroyView();
    }

    /**
     * Safe before the page's view exists: the list is then built on its next resume.
     */
    public void updateVehicleListAdapter() {
        if (mContext == null || mImmobilizedVehicleRecyclerView == null) {
            return;
        }
        ArrayList<TrackerData> immobilizedTrackerList = new ArrayList<>();
        for (TrackerData trackerData : RealmManager.getInstance().getImmobilizedTrackerList(BoltMobilizedVehicleFragment.getImmobilizedTrackerIdList(mSessionManager))) {
            // Case-insensitive substring match: the search "van" keeps a tracker named "Blue Van"
            // because "blue van" contains "van".
            if (trackerData.getName().toLowerCase().contains(searchText.toLowerCase())) {
                immobilizedTrackerList.add(trackerData);
            }
        }
        // A new adapter replaces the old one on each call. This fragment is passed as the
        // AsyncDeligate, which is how getResult gets called back.
        mImmobilizedVehicleRecyclerView.setAdapter(new BoltMobilizedVehicleAdapterNew(mContext, immobilizedTrackerList, this));
    }

    /**
     * Called once a vehicle's mobilize request has been answered: this list is refreshed and the
     * screen goes to the mobilized page.
     */
    @Override
    public void getResult() {
        updateVehicleListAdapter();
        EventBus.getDefault().post(new SwitchFragmentEvent(100032));
    }
}
