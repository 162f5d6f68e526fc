/*
 * Lists the stored fuel entries for one device and the logged-in user. onCreate reads deviceId
 * from the "deviceId" argument, and onAttach keeps the context. onCreateView then binds the views,
 * loads the entries through RealmManager, shows the fuel type of the first entry, and hands the
 * list to a vertical RecyclerView adapter. The list is read once each time the view is created and
 * nothing here refreshes it afterwards.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltFuelHistoryAdapter;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class BoltFuelHistoryFragment extends Fragment {
    @BindView(R.id.recycler_fuelList)
    RecyclerView recycler_fuelList;
    @BindView(R.id.txt_fuelType)
    TextView txt_fuelType;
    Context context;
    BoltFuelHistoryAdapter boltFuelHistoryAdapter;
    List<BoltFuelPojo> boltFuelList;
    SessionManager sessionManager;
    /**
     * Stays 0 when the fragment has no argument bundle.
     */
    int deviceId = 0;
    public BoltFuelHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "deviceId" also
            // gives device 0.
            deviceId = getArguments().getInt("deviceId");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bolt_fuel_history, container, false);
        ButterKnife.bind(this, rootView);
        // Uses the context stored in onAttach, which runs before onCreateView.
        sessionManager = SessionManager.getInstance(context);
        boltFuelList = new ArrayList<>();
        boltFuelList = RealmManager.getInstance().getFuelEntries(deviceId, sessionManager.getUserId());
        // With no entries, the label keeps whatever text the layout gives it; otherwise only the
        // first entry's fuel type is shown.
        if (boltFuelList.size() > 0){
            txt_fuelType.setText(boltFuelList.get(0).getFuelType());
        }
        // The adapter gets the same list object, so rows reflect exactly what RealmManager
        // returned at creation.
        boltFuelHistoryAdapter = new BoltFuelHistoryAdapter(boltFuelList);
        recycler_fuelList.setLayoutManager(new LinearLayoutManager(context));
        recycler_fuelList.setItemAnimator(new DefaultItemAnimator());
        recycler_fuelList.setNestedScrollingEnabled(false);
        recycler_fuelList.setAdapter(boltFuelHistoryAdapter);
        return rootView;
    }

}
