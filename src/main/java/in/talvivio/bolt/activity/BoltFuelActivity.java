package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.fragments.BoltFuelAddFragment;
import in.talvivio.bolt.fragments.BoltFuelHistoryFragment;

/**
 * The fuel screen the map's fuel button opens: the form for a new fill above the last fills of
 * the vehicle. Extras: "deviceId" (int) and "totalDistance" (double, metres, the tracker's total),
 * handed to the fragments as their arguments. Saving a fill closes it.
 */
public class BoltFuelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_fuel);
        findViewById(R.id.img_goBackFuel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            Bundle addArguments = new Bundle();
            addArguments.putInt("deviceId", getIntent().getIntExtra("deviceId", 0));
            addArguments.putDouble("totalDistance", getIntent().getDoubleExtra("totalDistance", 0));
            BoltFuelAddFragment addFragment = new BoltFuelAddFragment();
            addFragment.setArguments(addArguments);

            Bundle historyArguments = new Bundle();
            historyArguments.putInt("deviceId", getIntent().getIntExtra("deviceId", 0));
            BoltFuelHistoryFragment historyFragment = new BoltFuelHistoryFragment();
            historyFragment.setArguments(historyArguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fuelAdd, addFragment)
                    .add(R.id.layout_fuelHistory, historyFragment)
                    .commit();
        }
    }
}
