/*
 * Shows the notifications stored in the session as a list, narrowed by two user filters: which of
 * nine notification types are hidden and which vehicles are selected. sortNotificationList sorts
 * the stored list and drops hidden types into filteredList, and updateNotificationAdapter then
 * keeps only the selected vehicles and installs a new adapter; each applied filter change ends in
 * one of these two calls. Fresh data is requested through GetNotificationTask in onStart, on
 * pull-to-refresh and on vehicle-filter submit, and the list is redrawn when a NotificationEvent
 * with code 100014 arrives through EventBus, which is registered only between onStart and onStop.
 * Scrolling to the bottom pages older notifications through a Retrofit call and appends them to
 * the stored list. The hide flags and the vehicle selection live in SessionManager, while
 * selectedDeviceId holds the comma-joined ids sent with each fetch.
 */
package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltNotificationAdapter;
import in.talvivio.bolt.adapters.BoltNotificationFilterVehicleAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.NotificationVehicleFilterDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetNotificationTask;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * it maintains a list of received notification from the server.
 */
public class BoltNotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Fields bound here are filled by ButterKnife.bind in onCreateView, so each is null until that
     * call; the list, its paging footer and the vehicle label are all used from listeners attached
     * afterwards.
     */
    @BindView(R.id.progress_fetchingNoti)
    ProgressBar mNotiFetchProgress;
    @BindView(R.id.layout_notiFetchProgress)
    LinearLayout mProgressLayout;
    @BindView(R.id.layout_swipeRefreshNoti)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list_notification)
    RecyclerView mNotificationList;
    @BindView(R.id.layout_notificationFilter)
    LinearLayout mNotificationFilterLayout;
    @BindView(R.id.txt_selectedNotificationVehicle)
    TextView selectedVehicle;
    /**
     * Set in onAttach and used throughout as the store for notifications, the paging cursor, the
     * hide flags and the saved vehicle filter; onAttach runs before onCreateView in the fragment
     * lifecycle, so it is ready there.
     */
    private SessionManager mSessionManager;
    /**
     * Attached context; requestForMoreNotifications casts it to Activity on a 401, so the code
     * expects it to be the hosting activity.
     */
    private Context mContext;
    /**
     * Notifications left after sorting and dropping hidden types, before the vehicle filter;
     * written only by sortNotificationList and read by updateNotificationAdapter, so
     * sortNotificationList must run first, which onCreateView ensures.
     */
    private ArrayList<NotificationResponse> filteredList;
    /**
     * Keys for the hidden-type list built in sortNotificationList; they are internal names that
     * differ from the type strings on each notification, which deleteNotificationType maps onto
     * these keys.
     */
    private static final String IGNITION_ON="ignition_on";
    private static final String IGNITION_OFF="ignition_off";
    private static final String OVERSPEED="overspeed";
    private static final String POWERCUT="powercut";
    private static final String GEOFENCE_IN="geofence_in";
    private static final String GEOFENCE_OUT="geofence_out";
    private static final String LOW_BATTERY="low_battery";
    private static final String VIBRATION="vibration";
    private static final String OTHERS="others";
    /**
     * Blocking wait dialog shown after a vehicle-filter submit when online; it is dismissed in
     * notificationEvent on code 100036, and setCancelable(false) in onCreateView keeps the back
     * key from closing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Comma-joined device ids passed to GetNotificationTask and to the paging call. Empty means no
     * vehicle filter; requestForMoreNotifications fills it with every vehicle's id in that case,
     * and that value then stays until onStart or a submit rebuilds it.
     */
    private String selectedDeviceId="";

    /**
     * Caches the context and session manager for the later lifecycle methods and listeners.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    /**
     * Working vehicle selection for the filter dialog: seeded from the session, replaced by the
     * adapter delegate on each tick, emptied by deselect-all, and written back to the session only
     * when the submit button is pressed.
     */
    private ArrayList<Integer> selectedDeviceIdList;
    /**
     * Inflates the layout, binds the views, prepares the wait dialog and the list, then draws the
     * stored notifications at once through sortNotificationList, before any network fetch, which
     * starts later in onStart.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_notification, container, false);
        ButterKnife.bind(this,view);
        selectedDeviceIdList=mSessionManager.getNotificationFilteredVehicleIdList();
        progressDialog=new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        mNotificationList.setLayoutManager(new LinearLayoutManager(mContext));
        mNotificationList.setHasFixedSize(true);
        // Keeps up to 40 off-screen rows as bound views so scrolling back does not rebind them;
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
        mNotificationList.setItemViewCacheSize(40);
        mNotificationList.setDrawingCacheEnabled(true);
        mNotificationList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The paging footer starts hidden; the scroll listener shows it and both callbacks of
        // requestForMoreNotifications hide it again.
        mProgressLayout.setVisibility(View.GONE);
        // set the colour of progress bar view
        mNotiFetchProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        //progress to fetch more notification when reaches bottom of the list
        mNotificationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked when a scroll comes to rest, so a drag or a fling that ends at
                // the bottom loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false only when the list cannot move further down,
                    // that is, once the last row is reached.
                    if (!recyclerView.canScrollVertically(1)) {
                        // A stored last id of "0" stops paging: no request is made and the footer
                        // stays hidden. Any other value is sent as the cursor for the older page.
                        if (!mSessionManager.getLastNotificationId().equals("0")) {
                            mProgressLayout.setVisibility(View.VISIBLE);
                            requestForMoreNotifications(mSessionManager.getLastNotificationId());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Shows what the session already holds right away and sets filteredList, which
        // updateNotificationAdapter needs later.
        sortNotificationList();
        // The refresh indicator starts off; with this fragment as listener, a pull calls
        // onRefresh.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    /**
     * Opens the vehicle filter dialog. Picks made in it live only in selectedDeviceIdList until
     * submit saves them, rebuilds the comma-joined ids and the label, redraws the list and, when
     * online, shows the wait dialog and starts a fetch; the dialog closes on submit whether or not
     * a fetch started.
     */
    @OnClick(R.id.txt_selectedNotificationVehicle)
    public void onClickSelectVehicle(){
       final Dialog notificationVehicleFilterDialog=new Dialog(mContext);
        // The transparent window background lets the layout's own shape show; the title feature is
        // dropped before setContentView, which requestWindowFeature requires.
        notificationVehicleFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notificationVehicleFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationVehicleFilterDialog.setContentView(R.layout.dialog_notification_search_filter);
        notificationVehicleFilterDialog.setCanceledOnTouchOutside(true);
        notificationVehicleFilterDialog.setCancelable(true);
        RecyclerView list_vehicleFilterList=notificationVehicleFilterDialog.findViewById(R.id.list_vehicleNotificationFilterList);
        EditText edt_searchVehicle=notificationVehicleFilterDialog.findViewById(R.id.edt_searchNotificationVehicle);
        list_vehicleFilterList.setLayoutManager(new LinearLayoutManager(mContext));
        final ToggleButton deselectAllToggle=notificationVehicleFilterDialog.findViewById(R.id.cb_notiFilterDeselectAll);
        LinearLayout deselectAll_btn=notificationVehicleFilterDialog.findViewById(R.id.layout_deselectAllVehicles);
        // Tapping the whole row flips the toggle, which fires the checked-change listener below
        // just as tapping the toggle itself would.
        deselectAll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deselectAllToggle.isChecked()) {
                    deselectAllToggle.setChecked(true);
                }
                else {
                    deselectAllToggle.setChecked(false);
                }
            }
        });
        deselectAllToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking acts: the list is rebuilt with nothing ticked, keeping the current
                // search text, and the working selection is emptied. Unchecking leaves the ticks
                // as they are.
                if(isChecked){
                    updateVehicleListAdapter(list_vehicleFilterList, edt_searchVehicle.getText().toString().trim(), new ArrayList<Integer>());
                    selectedDeviceIdList = new ArrayList<>();
                    }


            }
        });
        // Reloads the saved selection each time the dialog opens, so picks left behind by closing
        // without submit are dropped.
        selectedDeviceIdList=mSessionManager.getNotificationFilteredVehicleIdList();
        // The first fill shows every vehicle, with saved ones sorted to the top.
        updateVehicleListAdapter(list_vehicleFilterList,"",mSessionManager.getNotificationFilteredVehicleIdList());
        edt_searchVehicle.addTextChangedListener(new TextWatcher() { //method to search the vehicle from list
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds the adapter, keeping the picks made in this dialog ticked.
                updateVehicleListAdapter(list_vehicleFilterList,s.toString().toLowerCase(),selectedDeviceIdList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // set the click action listener for button submit filter
        notificationVehicleFilterDialog.findViewById(R.id.btn_submitNotificationFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the id string from what was just saved: a saved list [12, 7, 30] gives
                // "12,7,30", and an empty one leaves it empty.
                selectedDeviceId="";
                // Saving and then reading back means the id string and label come from the
                // session's list, the same source onStart uses.
                mSessionManager.saveNotificationFilteredVehicleList(selectedDeviceIdList);
                ArrayList<Integer> filterList=mSessionManager.getNotificationFilteredVehicleIdList();
                if(filterList.size() > 0){
                    for(int i=0; i<filterList.size(); i++){
                        if(i==0){
                            selectedDeviceId=String.valueOf(filterList.get(i));
                        }else{
                            selectedDeviceId=selectedDeviceId+","+String.valueOf(filterList.get(i));
                        }
                    }
                }
                //to set the selected vehicle text on filter
                if(filterList.size() == 0) {
                    selectedVehicle.setText(getString(R.string.text_select_vehicles));
                }else if(filterList.size() == 1){
                    // With one vehicle its name is looked up in the Realm store; if that device is
                    // not found there, a generic one-vehicle text is shown instead.
                    DevicesResponse selectedDevice=RealmManager.getInstance().getParticularDeviceResponse(filterList.get(0));
                    if(selectedDevice!=null){
                    selectedVehicle.setText(selectedDevice.getName());}
                    else{
                        selectedVehicle.setText(getString(R.string.text_vehicle_selected));
                    }
                }else{
                    selectedVehicle.setText(getString(R.string.text_multiple_vehicle_selected));
                }
                // Applies the new vehicle filter to the already type-filtered list at once, so the
                // screen changes even offline and before any fetch returns.
                updateNotificationAdapter();
                if(mSessionManager.isInternetAvailable()){
                    // The wait dialog is shown only while the fragment is on screen and not
                    // already showing; it stays until event 100036 closes it.
                    if(isVisible()){
                        if(progressDialog!=null && !progressDialog.isShowing()){
                            progressDialog.show();
                        }
                    }
                getNotifications(true);
            } else {
                Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
                notificationVehicleFilterDialog.dismiss();}
        });
        notificationVehicleFilterDialog.show();
    }

    /**
     * Opens the type filter as a drop-down under the filter icon, 250 dp wide, and fills its rows
     * from the session flags after showing it.
     */
    @OnClick(R.id.layout_notificationFilter)
    public void onClickNotificationFilter(View v) {
        PopupWindow popUpWindow = new PopupWindow(mContext);
        View layout = getLayoutInflater().inflate(R.layout.popup_notification_filter, null);
        popUpWindow.setContentView(layout);
        popUpWindow.setBackgroundDrawable(null);
        popUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 250 dp becomes 500 px on a density-2.0 screen; see convertDpToPx.
        popUpWindow.setWidth(convertDpToPx(mContext, 250));
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setFocusable(true);
        popUpWindow.showAsDropDown(v.findViewById(R.id.img_notificationFilter), 0, 0, Gravity.CENTER_HORIZONTAL);
        // After this, each row in the popup writes straight to the session and redraws the list,
        // with no separate apply step.
        setUpPopUpView(layout);
    }

    /**
     * Runs each time the fragment starts: rebuilds the comma-joined ids and the vehicle label from
     * the saved filter, starts a silent fetch, and registers for NotificationEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        /** set the value for play back global variable to false*/
        BoltMainActivity.isPlaybackVisible=false;
        selectedDeviceId="";
        // Same id join as on submit: a saved list [4] gives "4", and an empty list leaves the
        // string empty.
        ArrayList<Integer> filterList=mSessionManager.getNotificationFilteredVehicleIdList();
        if(filterList.size() > 0){
            for(int i=0; i<filterList.size(); i++){
                if(i==0){
                    selectedDeviceId=String.valueOf(filterList.get(i));
                }else{
                    selectedDeviceId=selectedDeviceId+","+String.valueOf(filterList.get(i));
                }
            }
        }
        if(filterList.size() == 0) {
            selectedVehicle.setText(getString(R.string.text_select_vehicles));
        }else if(filterList.size() == 1){
            DevicesResponse selectedDevice=RealmManager.getInstance().getParticularDeviceResponse(filterList.get(0));
            if(selectedDevice!=null){
                selectedVehicle.setText(selectedDevice.getName());}
            else{
                selectedVehicle.setText(getString(R.string.text_vehicle_selected));
            }
        }else{
            selectedVehicle.setText(getString(R.string.text_multiple_vehicle_selected));
        }
        // Passes false so that merely opening the screen while offline shows no toast.
        getNotifications(false);
        // register the event bus if not registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here pairs with onStart, so events posted while the fragment is stopped are
     * not delivered to it.
     */
    @Override
    public void onStop() {
        super.onStop();
        // unregister the event bus if not unregistered
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Pull-to-refresh entry; the spinner it starts is cleared in notificationEvent by the next
     * event that arrives while the fragment is visible.
     */
    @Override
    public void onRefresh() {
        getNotifications(true);
    }

    /**
     * Delivered on the main thread, so it may touch views. When visible, any event ends the pull
     * spinner, and the updated toast shows only if a pull was running and the code is 100014. Then
     * 100014 re-sorts and redraws from the session, 100023 and 100024 toast even when not visible,
     * 100036 closes the wait dialog when visible, and other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationEvent(NotificationEvent event) {
        if (isVisible()) {
            if (mSwipeRefreshLayout.isRefreshing() && event.getEvent() == 100014) {
                Toast.makeText(mContext, getString(R.string.toast_notifications_updated), Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
        switch (event.getEvent()) {
            case 100014:
                sortNotificationList();
                break;

            case 100023:
                Toast.makeText(mContext, getString(R.string.toast_no_new_notification_available), Toast.LENGTH_SHORT).show();
                break;

            case 100024:
                Toast.makeText(mContext, getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
                break;

            case 100036:
                if (isVisible()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                break;
            default:
                break;
        }
    }

    //sets up the recycler view of vehicle list with filter option
    private void updateVehicleListAdapter(final RecyclerView recyclerView, String searchedValue, final ArrayList<Integer> selectedDeviceIdList) {
        // Builds the dialog list from every vehicle in Realm: an empty search keeps all, otherwise
        // names whose lowercase form contains searchedValue are kept, so a match needs lowercase
        // search text. For example, "tr" matches "Truck 2" but "Tr" matches nothing.
        ArrayList<DevicesResponse> deviceResponseArraylist, filteredArrayList = new ArrayList<>();
        deviceResponseArraylist = RealmManager.getInstance().getDeviceArrayList();

        if (!searchedValue.equals("")) {
            for (DevicesResponse deviceResponse : deviceResponseArraylist) {
                if (deviceResponse.getName().toLowerCase().contains(searchedValue)) {
                    filteredArrayList.add(deviceResponse);
                }
            }
        } else {
            // An empty search uses the Realm list object itself, which the sort below then
            // reorders in place.
            filteredArrayList = deviceResponseArraylist;
        }
        if (filteredArrayList.size() > 1) {
            try {
                // Example with an empty selection and saved filter [5]: ids 3, 5, 8 become 5, 8,
                // 3. The saved filter is read from the session inside every comparison, while the
                // size check uses the selection passed in.
                Collections.sort(filteredArrayList, new Comparator<DevicesResponse>() {
                    @Override
                    public int compare(DevicesResponse o1, DevicesResponse o2) {
                        ArrayList<Integer> filterArray = mSessionManager.getNotificationFilteredVehicleIdList();
                        // Vehicles already in the saved filter sort first. Within each group, with
                        // a non-empty selection they keep the stored order; with an empty one they
                        // are ordered by id, highest first.
                        if (filterArray.contains(o1.getId()) != filterArray.contains(o2.getId())) {
                            return filterArray.contains(o1.getId()) ? -1 : 1;
                        } else if (selectedDeviceIdList.size() > 0) {
                            return 0;
                        } else {
                            return Integer.valueOf(o2.getId()).compareTo(Integer.valueOf(o1.getId()));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter gets the selection to show ticked; its delegate hands back a list that
        // replaces the field through BoltNotificationFragment.this, since the parameter shadows
        // the field, and that field is what submit saves.
        BoltNotificationFilterVehicleAdapter vehicleFilterAdapter = new BoltNotificationFilterVehicleAdapter(mContext, filteredArrayList, selectedDeviceIdList, new NotificationVehicleFilterDelegate() {
            @Override
            public void filteredList(ArrayList<Integer> selectedDeviceId) {
               BoltNotificationFragment.this.selectedDeviceIdList = selectedDeviceId;
            }
        });
        recyclerView.setAdapter(vehicleFilterAdapter);
    }

    /**
     * Paints every row of the type popup from the session flags and wires the click handlers; it
     * runs on opening and again after clear-all or select-all, which attaches fresh listeners to
     * the same views.
     */
    private void setUpPopUpView(View layout) {
        // The clear-all label doubles as state, since its text decides which way the next tap
        // goes. It becomes select-all here only if all nine flags are hidden; otherwise it keeps
        // its current text.
        TextView clearAllText = layout.findViewById(R.id.text_clearAllFilter);
        //setting the text of clear all filter if all are marked as hidden
        if (mSessionManager.isIgnitionOnNotiHidden() &&
                mSessionManager.isIgnitionOffNotiHidden() &&
                mSessionManager.isGeofenceInNotiHidden() &&
                mSessionManager.isGeofenceOutNotiHidden() &&
                mSessionManager.isOverspeedNotiHidden() &&
                mSessionManager.isPowerCutNotiHidden() &&
                mSessionManager.isVibrationNotiHidden() &&
                mSessionManager.isLowBatteryNotiHidden() &&
                mSessionManager.isOthersNotiHidden()) {
            clearAllText.setText(getString(R.string.text_select_all));
        }
        setUpIgnitionOnNotiView(layout);
        setUpIgnitionOffNotiView(layout);
        setUpGeofenceInNotiView(layout);
        setUpGeofenceOutNotiView(layout);
        setUpPowercutNotiView(layout);
        setUpLowbatteryNotiView(layout);
        setUpVibrationNotiView(layout);
        setUpOthersNotiView(layout);
        setUpOverSpeedNotiView(layout);
        setPopUpViewOnClickListeners(layout);
    }

    //set up view for ignition on notification
    private void setUpIgnitionOnNotiView(View layout){
        // A shown type gets a white row, light-black text and a checked toggle; a hidden one gets
        // black, white text and an unchecked toggle. The toggle state is set from the session
        // here, overriding the flip that a tap on it has already made.
        if (!mSessionManager.isIgnitionOnNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_ignitionOnNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOnNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_ignitionOnNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOnNoti)).setChecked(false);
        }

    }
    //set up view for ignition off notification
    private void setUpIgnitionOffNotiView(View layout){
        // Same scheme as the ignition-on row, driven by the ignition-off flag.
        if (!mSessionManager.isIgnitionOffNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_ignitionOffNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOffNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_ignitionOffNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOffNoti)).setChecked(false);
        }

    }

    //set up view for geo fence in notification
    private void setUpGeofenceInNotiView(View layout){
        // Same scheme, driven by the geofence-in flag.
        if (!mSessionManager.isGeofenceInNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_geofenceInNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceInNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_geofenceInNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceInNoti)).setChecked(false);
        }
    }
    //set up view for geo fence out notification
    private void setUpGeofenceOutNotiView(View layout){
        // Same scheme, driven by the geofence-out flag.
        if (!mSessionManager.isGeofenceOutNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_geofenceOutNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceOutNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_geofenceOutNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceOutNoti)).setChecked(false);
        }
    }

    //set up view for overspeed
    private void setUpOverSpeedNotiView(View layout){
        // Same scheme, driven by the overspeed flag.
        if (!mSessionManager.isOverspeedNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_overspeedNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_overSpeedNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_overspeedNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_overSpeedNoti)).setChecked(false);
        }
    }
    //set up view for Powercut
    private void setUpPowercutNotiView(View layout){
        // Same scheme, driven by the power-cut flag.
        if (!mSessionManager.isPowerCutNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_powerCutNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_powerCutNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_powerCutNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_powerCutNoti)).setChecked(false);
        }
    }

    //set up view for low battery notification
    private void setUpLowbatteryNotiView(View layout){
        // Same scheme, driven by the low-battery flag.
        if (!mSessionManager.isLowBatteryNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_lowBatteryNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_lowBatteryNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_lowBatteryNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_lowBatteryNoti)).setChecked(false);
        }
    }
     //set up view for vibration notification
    private void setUpVibrationNotiView(View layout){
        // Same scheme, driven by the vibration flag.
        if (!mSessionManager.isVibrationNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) layout.findViewById(R.id.text_vibrationAlertNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_vibrationAlertNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            ((TextView) layout.findViewById(R.id.text_vibrationAlertNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_vibrationAlertNoti)).setChecked(false);
        }

    }
    //set up view for other notification
    private void setUpOthersNotiView(View layout){
        // The others row uses drawables named for rounded bottom corners in place of flat
        // background colours; text and toggle follow the same scheme.
        if (!mSessionManager.isOthersNotiHidden()) {
            ((LinearLayout) layout.findViewById(R.id.layout_othersNoti)).setBackgroundResource(R.drawable.bg_rounded_white_bottom_corners);
            ((TextView) layout.findViewById(R.id.text_othersNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            ((ToggleButton) layout.findViewById(R.id.toggle_othersNoti)).setChecked(true);
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_othersNoti)).setBackgroundResource(R.drawable.bg_rounded_light_black_bottom_corners);
            ((TextView) layout.findViewById(R.id.text_othersNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_othersNoti)).setChecked(false);
        }
    }
    //setting up On click listeners of Pop up view to mark notification has hidden or not
    private void setPopUpViewOnClickListeners(final View layout) {
        // Clear-all reads its own label: while it shows the clear-all text, a tap hides all nine
        // types and flips it to select-all, otherwise a tap shows all nine and flips it back;
        // either way the rows are repainted and the list filtered again.
        final TextView clearAllText = layout.findViewById(R.id.text_clearAllFilter);
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearAllText.getText().toString().equals(getString(R.string.text_clear_all))) {
                    clearAllText.setText(getString(R.string.text_select_all));
                    mSessionManager.setIsIgnitionOnNotiHidden(true);
                    mSessionManager.setIsIgnitionOffNotiHidden(true);
                    mSessionManager.setIsGeofenceInNotiHidden(true);
                    mSessionManager.setIsGeofenceOutNotiHidden(true);
                    mSessionManager.setIsOverspeedNotiHidden(true);
                    mSessionManager.setIsPowerCutNotiHidden(true);
                    mSessionManager.setIsVibrationNotiHidden(true);
                    mSessionManager.setIsLowBatteryNotiHidden(true);
                    mSessionManager.setIsOthersNotiHidden(true);
                    setUpPopUpView(layout);
                    sortNotificationList();
                } else {
                    clearAllText.setText(getString(R.string.text_clear_all));
                    mSessionManager.setIsIgnitionOnNotiHidden(false);
                    mSessionManager.setIsIgnitionOffNotiHidden(false);
                    mSessionManager.setIsGeofenceInNotiHidden(false);
                    mSessionManager.setIsGeofenceOutNotiHidden(false);
                    mSessionManager.setIsOverspeedNotiHidden(false);
                    mSessionManager.setIsPowerCutNotiHidden(false);
                    mSessionManager.setIsVibrationNotiHidden(false);
                    mSessionManager.setIsLowBatteryNotiHidden(false);
                    mSessionManager.setIsOthersNotiHidden(false);
                    setUpPopUpView(layout);
                    sortNotificationList();
                }
            }
        });
        // Each type toggle follows one pattern: invert the session flag, repaint only its own row,
        // then re-sort so the list drops or restores that type at once.
        layout.findViewById(R.id.toggle_ignitionOnNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isIgnitionOnNotiHidden()) {
                    mSessionManager.setIsIgnitionOnNotiHidden(false);
                } else {
                    mSessionManager.setIsIgnitionOnNotiHidden(true);
                }
                setUpIgnitionOnNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_ignitionOffNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isIgnitionOffNotiHidden()) {
                    mSessionManager.setIsIgnitionOffNotiHidden(false);
                } else {
                    mSessionManager.setIsIgnitionOffNotiHidden(true);
                }
                setUpIgnitionOffNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_geofenceInNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isGeofenceInNotiHidden()) {
                    mSessionManager.setIsGeofenceInNotiHidden(false);
                } else {
                    mSessionManager.setIsGeofenceInNotiHidden(true);
                }
                setUpGeofenceInNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_geofenceOutNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isGeofenceOutNotiHidden()) {
                    mSessionManager.setIsGeofenceOutNotiHidden(false);
                } else {
                    mSessionManager.setIsGeofenceOutNotiHidden(true);
                }
                setUpGeofenceOutNotiView(layout);
                sortNotificationList();
            }
        });
        // Overspeed, power cut, vibration and low battery flags all apply to notifications of type
        // "alarm", told apart by their alarm type.
        layout.findViewById(R.id.toggle_overSpeedNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isOverspeedNotiHidden()) {
                    mSessionManager.setIsOverspeedNotiHidden(false);
                } else {
                    mSessionManager.setIsOverspeedNotiHidden(true);
                }
                setUpOverSpeedNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_powerCutNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isPowerCutNotiHidden()) {
                    mSessionManager.setIsPowerCutNotiHidden(false);
                } else {
                    mSessionManager.setIsPowerCutNotiHidden(true);
                }
                setUpPowercutNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_vibrationAlertNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isVibrationNotiHidden()) {
                    mSessionManager.setIsVibrationNotiHidden(false);
                } else {
                    mSessionManager.setIsVibrationNotiHidden(true);
                }
                setUpVibrationNotiView(layout);
                sortNotificationList();
            }
        });
        layout.findViewById(R.id.toggle_lowBatteryNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isLowBatteryNotiHidden()) {
                    mSessionManager.setIsLowBatteryNotiHidden(false);
                } else {
                    mSessionManager.setIsLowBatteryNotiHidden(true);
                }
                setUpLowbatteryNotiView(layout);
                sortNotificationList();
            }
        });
        // The others flag covers both unrecognised notification types and alarms with an
        // unrecognised alarm type; see deleteNotificationType.
        layout.findViewById(R.id.toggle_othersNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isOthersNotiHidden()) {
                    mSessionManager.setIsOthersNotiHidden(false);
                } else {
                    mSessionManager.setIsOthersNotiHidden(true);
                }
                setUpOthersNotiView(layout);
                sortNotificationList();
            }
        });
    }
    //sorts the notifications by id, newest first, drops the hidden types and updates the recycler view
    private void sortNotificationList() {
        // Reads the stored list afresh from the session on each call and sorts it by id compared
        // as long values, largest first: ids 5, 9, 7 become 9, 7, 5.
        ArrayList<NotificationResponse> notificationResponseArrayList = mSessionManager.getNewNotification();
        Collections.sort(notificationResponseArrayList, new Comparator<NotificationResponse>() {
            @Override
            public int compare(NotificationResponse o1, NotificationResponse o2) {
                return Long.valueOf(o2.getId()).compareTo(Long.valueOf(o1.getId()));
            }
        });

        // Collects the internal key of every hidden type; with none hidden, deleteNotificationType
        // hands back the sorted list unchanged.
        ArrayList<String> hiddenTypes = new ArrayList<>();
        if (mSessionManager.isGeofenceInNotiHidden()) {
            hiddenTypes.add(GEOFENCE_IN);
        }
        if (mSessionManager.isGeofenceOutNotiHidden()) {
            hiddenTypes.add(GEOFENCE_OUT);
        }
        if (mSessionManager.isIgnitionOnNotiHidden()) {
            hiddenTypes.add(IGNITION_ON);
        }
        if (mSessionManager.isIgnitionOffNotiHidden()) {
            hiddenTypes.add(IGNITION_OFF);
        }
        if (mSessionManager.isOverspeedNotiHidden()) {
            hiddenTypes.add(OVERSPEED);
        }
        if (mSessionManager.isPowerCutNotiHidden()) {
            hiddenTypes.add(POWERCUT);
        }
        if (mSessionManager.isVibrationNotiHidden()) {
            hiddenTypes.add(VIBRATION);
        }
        if (mSessionManager.isLowBatteryNotiHidden()) {
            hiddenTypes.add(LOW_BATTERY);
        }
        if (mSessionManager.isOthersNotiHidden()) {
            hiddenTypes.add(OTHERS);
        }
        // The result is kept in the field so a vehicle-filter change can be applied later without
        // reading and sorting again.
        filteredList = deleteNotificationType(notificationResponseArrayList, hiddenTypes);
        updateNotificationAdapter();
    }

    //updates the adapter
    private void updateNotificationAdapter() {
        // With no saved vehicle filter the type-filtered list is used as is; otherwise only
        // notifications whose device id is in the saved list stay. Example: a saved [3] over
        // notifications for devices 3, 4, 3 keeps the two for device 3. A new adapter is set on
        // every call.
        ArrayList<NotificationResponse> list=new ArrayList<>();
        ArrayList<Integer> filterList= mSessionManager.getNotificationFilteredVehicleIdList();
        if(filterList.size()==0){
            list=filteredList;
        }
        else {
            for (NotificationResponse notificationResponse : filteredList) {
                if (filterList.contains(notificationResponse.getDeviceId())) {
                    list.add(notificationResponse);
                }
            }
        }
        BoltNotificationAdapter notificationAdapter = new BoltNotificationAdapter(mContext, list);
        mNotificationList.setAdapter(notificationAdapter);
    }

    //deletes the notification type from the notification list
    private ArrayList<NotificationResponse> deleteNotificationType(List<NotificationResponse> listToFilter, ArrayList<String> hiddenTypes) {
        // Maps each notification in two steps: its type picks one of five cases, and for type
        // "alarm" its alarm type picks one of four more; anything unrecognised at either step
        // counts as others. An item is kept unless its key is in hiddenTypes, and input order is
        // preserved. Example: an "alarm" with alarm type "powerCut" is dropped when POWERCUT is
        // hidden, and one with an unlisted alarm type only when OTHERS is hidden.
        ArrayList<NotificationResponse> filteredList = new ArrayList<>();
        if (hiddenTypes.size() > 0) {
            for (NotificationResponse notificationResponse : listToFilter) {
                int typeIndex = -1;
                // A switch on a String throws NullPointerException for null, so each notification
                // needs a non-null type, and alarms also need attributes with a non-null alarm
                // type.
                switch (notificationResponse.getType()) {
                    case "geofenceEnter":
                        typeIndex = 0;
                        break;
                    case "geofenceExit":
                        typeIndex = 1;
                        break;
                    case "ignitionOff":
                        typeIndex = 2;
                        break;
                    case "ignitionOn":
                        typeIndex = 3;
                        break;
                    case "alarm":
                        typeIndex = 4;
                        break;
                    default:
                        typeIndex = -1;
                        break;
                }
                // typeIndex is only an intermediate code for this second switch; -1 falls to the
                // others case.
                switch (typeIndex) {
                    case 0:
                        if (!hiddenTypes.contains(GEOFENCE_IN)) {
                            filteredList.add(notificationResponse);
                        }
                        break;
                    case 1:
                        if (!hiddenTypes.contains(GEOFENCE_OUT)) {
                            filteredList.add(notificationResponse);
                        }
                        break;
                    case 2:
                        if (!hiddenTypes.contains(IGNITION_OFF)) {
                            filteredList.add(notificationResponse);
                        }
                        break;
                    case 3:
                        if (!hiddenTypes.contains(IGNITION_ON)) {
                            filteredList.add(notificationResponse);
                        }
                        break;
                    case 4:
                        int alarmIndex = -1;
                        switch (notificationResponse.getAttributes().getAlarmType()) {
                            case "overspeed":
                                alarmIndex = 0;
                                break;
                            case "powerCut":
                                alarmIndex = 1;
                                break;
                            case "vibration":
                                alarmIndex = 2;
                                break;
                            case "lowBattery":
                                alarmIndex = 3;
                                break;
                            default:
                                alarmIndex = -1;
                                break;
                        }
                        switch (alarmIndex) {
                            case 0:
                                if (!hiddenTypes.contains(OVERSPEED)) {
                                    filteredList.add(notificationResponse);
                                }
                                break;
                            case 1:
                                if (!hiddenTypes.contains(POWERCUT)) {
                                    filteredList.add(notificationResponse);
                                }
                                break;
                            case 2:
                                if (!hiddenTypes.contains(VIBRATION)) {
                                    filteredList.add(notificationResponse);
                                }
                                break;
                            case 3:
                                if (!hiddenTypes.contains(LOW_BATTERY)) {
                                    filteredList.add(notificationResponse);
                                }
                                break;
                            default:
                                if (!hiddenTypes.contains(OTHERS)) {
                                    filteredList.add(notificationResponse);
                                }
                                break;
                        }
                        break;
                    default:
                        if (!hiddenTypes.contains(OTHERS)) {
                            filteredList.add(notificationResponse);
                        }
                        break;
                }
            }
            return filteredList;
        } else {
            // With nothing hidden the loop is skipped and the input list object itself is
            // returned, cast back to ArrayList, so the caller must pass an ArrayList.
            return (ArrayList<NotificationResponse>) listToFilter;
        }
    }

    //fetches the more notification on scroll to end as pagination
    private void requestForMoreNotifications(String lastNotificationId) {
        // Builds a client with 120-second read and connect timeouts and a Gson-converting Retrofit
        // service on each call, then asks for the page before lastNotificationId for the ids in
        // selectedDeviceId.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        RequestInterface request = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://tracker.example/api/v1/index.php/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build().create(RequestInterface.class);
        // With no vehicle filter, every vehicle's id is joined instead: vehicles with ids 2 and 9
        // give "2,9". The field keeps that value afterwards.
        if (selectedDeviceId.equals(""))
            { ArrayList<DevicesResponse> listOfAllVehicles=RealmManager.getInstance().getListOfVehicles();
                for (int i=0; i<listOfAllVehicles.size(); i++) {
                    if (i == 0) {
                        selectedDeviceId = selectedDeviceId + String.valueOf(listOfAllVehicles.get(i).getId());
                        }
                    else {
                        selectedDeviceId = selectedDeviceId + "," + String.valueOf(listOfAllVehicles.get(i).getId());
                        }
                }
            }
        // Asks for notifications older than lastNotificationId for the comma-joined device ids.
        Call<ResponseModel<List<NotificationResponse>>> call = request.getNotificationsBefore(selectedDeviceId,
                lastNotificationId);
        // Retrofit on Android delivers these callbacks on the main thread, so they touch views
        // directly.
        call.enqueue(new Callback<ResponseModel<List<NotificationResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<NotificationResponse>>> call, Response<ResponseModel<List<NotificationResponse>>> response) {
                mProgressLayout.setVisibility(View.GONE);
                // On 200 the page is appended to the stored list and saved, which requires a body
                // with data, then run through sortNotificationList, which re-sorts everything by
                // id and rebuilds the adapter; the list is then scrolled to the position the
                // session stores.
                if (response.code() == 200) {
                    ArrayList<NotificationResponse> notifications = mSessionManager.getNewNotification();
                    notifications.addAll(response.body().getData());
                    mSessionManager.setNewNotification(notifications);
                    sortNotificationList();
                    mProgressLayout.setVisibility(View.GONE);
                    mNotificationList.scrollToPosition(mSessionManager.getLastNotificationPosition());
                } else if (response.code() == 204) {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_new_notification_available), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    if (!((Activity) mContext).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
                }
            }

            // Network errors and conversion failures end here: the footer is hidden and a failure
            // toast shown; the paging cursor in the session is left as it was, so reaching the
            // bottom again repeats the request.
            @Override
            public void onFailure(Call<ResponseModel<List<NotificationResponse>>> call, Throwable t) {
                mProgressLayout.setVisibility(View.GONE);
                Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //Gets the notifications on request, even pull to refresh
    private void getNotifications(boolean showToast) {
        // Starts GetNotificationTask on the shared thread-pool executor, so it can run beside
        // other AsyncTasks instead of queuing on the serial default executor. Offline, showToast
        // decides whether the user is told: false from onStart, true from refresh and submit.
        if (mSessionManager.isInternetAvailable()) {
            new GetNotificationTask(mContext,selectedDeviceId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (showToast) {
                Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //converts a dp value to device specific px
    private int convertDpToPx(Context context, float valueInDp) {
        // Multiplies by the screen density and truncates: 250 dp at density 1.5 gives 375 px, and
        // 10 dp at 1.33 gives 13.3, cut to 13.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density);
    }
}
