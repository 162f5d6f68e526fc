/*
 * Shows a three-column grid of tool labels and opens the matching screen when one is tapped.
 * onCreateView builds toolsList from string resources and hands it to BoltToolsAdapter, with this
 * fragment as the delegate. The adapter reports taps through itemSelected, which reads the label
 * at that position and compares it with the same resources in turn. Most labels start an activity,
 * while FAQ shows Freshchat's FAQ screen and logout asks for confirmation first. onAttach runs
 * before onCreateView in the fragment lifecycle, so mContext is set by the time the grid and
 * adapter use it.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.Freshchat;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltConfigurationActivity;
import in.talvivio.bolt.activity.BoltConnectShareActivity;
import in.talvivio.bolt.activity.BoltGeofenceActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.activity.BoltLoadUnloadActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;
import in.talvivio.bolt.activity.livestreaming.BoltStreamVehicleListActivity;
import in.talvivio.bolt.adapters.BoltToolsAdapter;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RecyclerItemSelectDelegate;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

/**
 * The tools tab: a grid of tool entries, each opening its screen.
 */
public class BoltToolsFragment extends Fragment implements RecyclerItemSelectDelegate {

    /**
     * The context from onAttach, used for the layout manager, the adapter, every intent, the
     * session and the logout dialog.
     */
    private Context mContext;
    /**
     * The labels shown, in order. The adapter picks each icon by comparing the label with the same
     * string resources, and itemSelected compares them again to pick the screen.
     */
    private ArrayList<String> toolsList;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_bolt_tools, container, false);
        // The list is rebuilt each time the view is created, and its order is the grid order,
        // filled row by row in threes: profile, reports and immobilize make the first row.
        toolsList = new ArrayList<>();
        toolsList.add(getString(R.string.text_profile));
        toolsList.add(getString(R.string.xml_reports));
        toolsList.add(getString(R.string.text_immobilize));
        toolsList.add(getString(R.string.xml_app_settings));
        toolsList.add(getString(R.string.text_connect_share));
        toolsList.add(getString(R.string.text_geofence));
        toolsList.add(getString(R.string.text_sms_commands));
        toolsList.add(getString(R.string.text_edit_vehicle_info));
        toolsList.add(getString(R.string.text_faq));
        toolsList.add(getString(R.string.text_live_streaming));
        toolsList.add(getString(R.string.text_load_unload));
        toolsList.add(getString(R.string.xml_help));
        toolsList.add(getString(R.string.xml_logout));
        RecyclerView toolsRecyclerView = view.findViewById(R.id.list_boltTools);
        // Thirteen labels in three columns give four full rows and a fifth row holding only
        // logout.
        toolsRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter gets this same list, so the positions it reports back index straight into
        // toolsList.
        toolsRecyclerView.setAdapter(new BoltToolsAdapter(mContext, toolsList, this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets BoltMainActivity's static isPlaybackVisible flag each time this tab starts.
        BoltMainActivity.isPlaybackVisible = false;
    }

    @Override
    public void itemSelected(int position) {
        // position must lie within 0 to 12 and follow the order built in onCreateView; for
        // example, position 4 reads the text_connect_share label and opens
        // BoltConnectShareActivity. Matching is by text, so if two of these resources had the same
        // text, the earlier branch would always win. A label that matches no branch does nothing.
        String toolsName = toolsList.get(position);
        if (toolsName.equals(getString(R.string.text_profile))) {
            startActivity(new Intent(mContext, BoltProfileActivity.class));
        } else if (toolsName.equals(getString(R.string.xml_reports))) {
            startActivity(new Intent(mContext, BoltReportsActivity.class));
        } else if (toolsName.equals(getString(R.string.text_immobilize))) {
            startActivity(new Intent(mContext, BoltImmobilizeActivity.class));
        } else if (toolsName.equals(getString(R.string.xml_app_settings))) {
            startActivity(new Intent(mContext, BoltAppSettingsActivity.class));
        } else if (toolsName.equals(getString(R.string.text_connect_share))) {
            startActivity(new Intent(mContext, BoltConnectShareActivity.class));
        } else if (toolsName.equals(getString(R.string.text_geofence))) {
            startActivity(new Intent(mContext, BoltGeofenceActivity.class));
        } else if (toolsName.equals(getString(R.string.text_sms_commands))) {
            startActivity(new Intent(mContext, BoltConfigurationActivity.class));
        } else if (toolsName.equals(getString(R.string.text_edit_vehicle_info))) {
            // The vehicle list goes back to this tab, not to the profile, when opened from here.
            SessionManager.getInstance(mContext).setIsFromFragment(true);
            startActivity(new Intent(mContext, BoltVehicleListActivity.class));
        } else if (toolsName.equals(getString(R.string.text_faq))) {
            Freshchat.showFAQs(mContext.getApplicationContext());
        } else if (toolsName.equals(getString(R.string.text_live_streaming))) {
            startActivity(new Intent(mContext, BoltStreamVehicleListActivity.class));
        } else if (toolsName.equals(getString(R.string.text_load_unload))) {
            startActivity(new Intent(mContext, BoltLoadUnloadActivity.class));
        } else if (toolsName.equals(getString(R.string.xml_help))) {
            startActivity(new Intent(mContext, BoltHelpActivity.class));
        } else if (toolsName.equals(getString(R.string.xml_logout))) {
            // Logout happens only after the user confirms. The dialog is cancelable, so backing
            // out of it leaves the session as it is.
            new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setTitle(getString(R.string.xml_logout))
                    .setMessage(getString(R.string.alert_sure_logout))
                    .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            BoltCommonMethods.logoutUnauthorizedUser(mContext);
                        }
                    })
                    .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No only closes the dialog and changes nothing else.
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }
}
