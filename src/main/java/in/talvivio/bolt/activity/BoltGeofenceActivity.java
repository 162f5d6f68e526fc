/*
 * Shows two pages of geofence lists under two tab labels, and loads the user's geofences once each
 * time the screen is created. onCreate wires the pager, the tab clicks and the back button, then
 * starts fetchUserGeofences. The fetch callback writes the server list into Realm and pushes the
 * stored list into the fragments held in the two fragment fields. The pager's adapter hands out
 * those same two instances, so updateList reaches the fragments the pager shows. Swiping or
 * tapping a tab changes the page, and only page selection restyles the tabs.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.fragments.BoltGeofenceFragment;
import in.talvivio.bolt.fragments.BoltGeofenceVehicleFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The geofence screen: the user's geofences (add, edit, swipe to delete) on the first page and the
 * geofences linked to a chosen vehicle on the second. The user's geofences are fetched again on
 * every open, so one just saved in the editor (extra "geofenceAdded") shows on both pages.
 */
public class BoltGeofenceActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and returned by the adapter, so the network callback updates the
     * exact fragments on screen.
     */
    private BoltGeofenceFragment geofenceFragment;
    private BoltGeofenceVehicleFragment vehicleFragment;
    private ViewPager pager;
    private TextView geofencesTab;
    private TextView vehiclesTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_geofence);
        geofenceFragment = new BoltGeofenceFragment();
        vehicleFragment = new BoltGeofenceVehicleFragment();
        geofencesTab = findViewById(R.id.text_geofencesTab);
        vehiclesTab = findViewById(R.id.text_vehiclesTab);
        pager = findViewById(R.id.pager_geofence);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page stays started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the user's geofence list. Any other position is the vehicle page,
                // and with a count of 2 that can only be position 1.
                return position == 0 ? geofenceFragment : vehicleFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Fires both for swipes and for setCurrentItem from the tab labels, so tab styling is
        // handled in one place.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                styleTabs(position);
            }
        });
        geofencesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        vehiclesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        findViewById(R.id.img_goBackGeofence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fetchUserGeofences();
    }

    /**
     * The tab for the selected page gets the green background and white text, and the other gets
     * the white background and light green text. For example, position 1 turns the vehicles tab
     * green and the geofences tab white.
     */
    private void styleTabs(int position) {
        geofencesTab.setBackgroundResource(position == 0 ? R.drawable.rounded_left_corner_green_bg : R.drawable.rounded_left_corner_white_bg);
        geofencesTab.setTextColor(position == 0 ? Color.WHITE : getResources().getColor(R.color.lightGreen));
        vehiclesTab.setBackgroundResource(position == 1 ? R.drawable.rounded_right_corner_green_bg : R.drawable.rounded_right_corner_white_bg);
        vehiclesTab.setTextColor(position == 1 ? Color.WHITE : getResources().getColor(R.color.lightGreen));
    }

    /**
     * GET geofences?userId=: the stored geofences are replaced by the answer and both pages show
     * them. A 401 logs out; other answers keep what is stored.
     */
    private void fetchUserGeofences() {
        SessionManager session = SessionManager.getInstance(this);
        // The call authenticates with the stored username and password. The stored user id must be
        // an integer string, because Integer.parseInt throws on anything else, including an empty
        // string.
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, session.getUsername(), session.getPassword())
                .getUserGeofences(Integer.parseInt(session.getUserId())).enqueue(new Callback<List<GeofenceResponse>>() {
            @Override
            public void onResponse(Call<List<GeofenceResponse>> call, Response<List<GeofenceResponse>> response) {
                // The answer can arrive after the screen was closed; in that case neither Realm
                // nor the fragments are touched.
                if (isDestroyed()) {
                    return;
                }
                if (response.code() == 200 && response.body() != null) {
                    // The list is saved first and then read back from Realm, so the pages show the
                    // stored copy rather than the raw response.
                    RealmManager.getInstance().saveUserGeofenceList(response.body());
                    geofenceFragment.updateList(RealmManager.getInstance().getGeofenceList());
                    // The vehicle page is updated only once its view exists; before that it is
                    // skipped here.
                    if (vehicleFragment.getView() != null) {
                        vehicleFragment.updateList(RealmManager.getInstance().getGeofenceList());
                    }
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltGeofenceActivity.this);
                }
            }

            // A network failure leaves Realm and both pages as they were, with no message.
            @Override
            public void onFailure(Call<List<GeofenceResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Back leads to the main screen's tools tab.
     */
    @Override
    public void onBackPressed() {
        // Finishing after the start removes this screen, so back from the main screen does not
        // return here.
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        startActivity(intent);
        finish();
    }
}
