/*
 * Lists the vehicles stored through RealmManager in a RecyclerView and filters them as the user
 * types in a search field. Each text change stores the new search text and rebuilds the list with
 * a fresh adapter. Leaving the screen starts one of two activities, chosen by a SessionManager
 * flag.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltVehicleSubscribeAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltVehicleListActivity extends AppCompatActivity {

  @BindView(R.id.list_vehicleExpiryList)
  RecyclerView mVehicleList;

  /**
   * Empty means no filter; it is replaced on every text change.
   */
  private String searchText = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    setContentView(R.layout.new_activity_vehicle_list);
    ButterKnife.bind(this);
    mVehicleList.setLayoutManager(new LinearLayoutManager(this));
    setUpVehicleList();
  }

  @OnClick(R.id.img_goBackVehicleList)
  void onClickGoBack() {
    moveToPreviousActivity();
  }

  @OnTextChanged(value = R.id.edt_searchVehicleList, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onTextChanged(CharSequence text) {
    searchText = text.toString();
    setUpVehicleList();
  }

  @Override
  public void onBackPressed() {
    moveToPreviousActivity();
  }

  /**
   * With search "ab", a saved list with names "Cab 1" and "Bus" becomes just "Cab 1", since both
   * sides are lowercased before the substring test.
   */
  private void setUpVehicleList() {
    ArrayList<DevicesResponse> deviceArrayList = new ArrayList<>();
    ArrayList<DevicesResponse> savedDeviceList = RealmManager.getInstance().getDeviceArrayList();
    if (searchText.equals("")) {
      // An empty search passes the saved list itself to the adapter rather than a filtered copy.
      deviceArrayList = savedDeviceList;
    } else {
      for (DevicesResponse model : savedDeviceList
      ) {
        if (model.getName().toLowerCase().contains(searchText.toLowerCase())) {
          deviceArrayList.add(model);
        }
      }
    }
    // A new adapter replaces the old one on every call, so each keystroke rebuilds the whole list.
    BoltVehicleSubscribeAdapter adapter = new BoltVehicleSubscribeAdapter(this, deviceArrayList);
    mVehicleList.setAdapter(adapter);
  }

  private void moveToPreviousActivity() {
    // When isFromFragment is false, the profile activity starts and this one finishes; otherwise
    // the main activity starts with fragmentFlag "bolt_tools" and this activity is not finished.
    if (!SessionManager.getInstance(this).isFromFragment()) {
      Intent intent = new Intent(this, BoltProfileActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
    } else {
      Intent intent = new Intent(this, BoltMainActivity.class);
      intent.putExtra("fragmentFlag", "bolt_tools");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }
}
