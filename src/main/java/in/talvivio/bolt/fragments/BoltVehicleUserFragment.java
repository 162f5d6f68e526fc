/*
 * Shows a fleet's vehicles as a searchable list with per-state counts (active, inactive, offline),
 * and offers a second panel with a branch tree for choosing sub-users. getDeviceList is the single
 * query path: it combines the vehicle state, the selected branches and the selected device ids
 * stored in SessionManager, which is the state every handler reads and writes. Each refresh counts
 * vehicles with getNoOfVehicles, restyles the indicators with handleIndicatorViews, then rebuilds
 * or notifies the adapter, reapplying the search text when it is non-empty. Refreshes come from
 * EventBus events (registered in onViewCreated/onStart, dropped in onStop), from pull-to-refresh
 * starting GetDevicesTask, and from user taps. Panel switches run in a Runnable posted to a
 * Handler, and static BoltMainActivity flags are raised to request map clearing.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltTrackerInfoActivity;
import in.talvivio.bolt.adapters.BoltAddEditVehiclesAdapter;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.eventBus.ShowVehicleListEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.eventBus.UpdateVehicleListEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetAddressForVehicleListAll;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UpdateIgnitionTimeTask;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener for pull-to-refresh and VehicleSelectedDelegate, so the adapter,
 * which receives this fragment in its constructor, can report selection changes through
 * selectionUpdated.
 */
public class BoltVehicleUserFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VehicleSelectedDelegate {
    @BindView(R.id.list_vehicles) RecyclerView mVehicleList;
    @BindView(R.id.viewpager_userMain)
    LinearLayout mUserPager;
    @BindView(R.id.swipe_refreshVehicleList) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.img_addVehicle) AppCompatImageView mAddVehicleImage;
    @BindView(R.id.img_vehicleListMain) ImageView mViewVehicleImage;
    @BindView(R.id.text_deselectAllUsers) TextView mDeselectAllUsers;
    @BindView(R.id.text_userListMain) TextView mViewUserList;
    @BindView(R.id.layout_activeVehicle) LinearLayout activeLayout;
    @BindView(R.id.layout_inactiveVehicle) LinearLayout inactiveLayout;
    @BindView(R.id.layout_offlineVehicle) LinearLayout offlineLayout;
    @BindView(R.id.text_labelSelectedVehicles) TextView selectedVehiclesCount;

    @BindView(R.id.text_numActiveVehicle) TextView noOfActiveVehicles;
    @BindView(R.id.text_numInactiveVehicle) TextView noOfInactiveVehicles;
    @BindView(R.id.text_numOfflineVehicle) TextView noOfOfflineVehicles;
    @BindView(R.id.vewpager_vehicleAndUserMain) LinearLayout mViewpager;
    @BindView(R.id.layout_userSelectionLayout)
    LinearLayout mUserSelectionLayout;

    @BindView(R.id.edt_searchVehicle) EditText searchEditText;
    /**
     * The list the current adapter shows; it is replaced on every adapter rebuild, and the socket
     * handler scans it so that its index i matches the adapter position of a changed device.
     */
    private RealmList<DevicesRealm> deviceList;
    private Context mContext;
    private BoltAddEditVehiclesAdapter mAdapter;
    private SessionManager mSessionManager;
    /**
     * Posts the panel-switch runnables; runPager holds only the most recently posted one, which
     * onStop removes.
     */
    private final Handler handler = new Handler();
    private Runnable runPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context and the SessionManager singleton are captured here, so both are ready before
        // onCreateView uses them.
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_vehicle_user_main, container, false);
        ButterKnife.bind(this, view);
        // The layout shows its spinner on the swipe gesture itself; this code only ever switches
        // it off, in onRefresh and in the VehicleListUpdateEvent failure and UPDATE_ALL handlers.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        updateSelectedVehiclesCount();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));
        mVehicleList.setHasFixedSize(true);
        mVehicleList.setItemViewCacheSize(20);
        mVehicleList.setDrawingCacheEnabled(true);
        mVehicleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Registering here as well as in onStart is harmless because onStart checks isRegistered
        // first; after onStop unregisters, the next onStart registers again.
        EventBus.getDefault().register(this);
        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());
        // With no super-user ids stored, the branch panel is not offered: the toggle arrow is
        // hidden and the label is disabled and shows the add/view text; otherwise the tree is
        // built.
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0){
            mViewVehicleImage.setVisibility(View.GONE);
            mViewUserList.setEnabled(false);
            mViewUserList.setText(getString(R.string.text_add_view_vehicle));
        }
        else {
            mViewUserList.setEnabled(true);
            mViewVehicleImage.setVisibility(View.VISIBLE);
            updateBranchUI();
        }
        // The switch to the vehicle panel is posted to the handler, so it runs after this method
        // returns.
        setCurrentFragment("add_Vehicle_Main");
    }

    /**
     * Rebuilds the branch tree from scratch: the container is cleared, then the first sub-user
     * listed under id "0" becomes the only top node, checked when its user name is in the saved
     * selected branch list. Only index 0 is used, and an empty list leaves the panel empty.
     */
    private void updateBranchUI(){
        mUserPager.removeAllViewsInLayout();
        final TreeNode root = TreeNode.root();
        ArrayList<SubUserPojo> subUserListFromId = mSessionManager.getSubUserListFromId("0");
        if (!subUserListFromId.isEmpty()){
            ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
            TreeNode parent = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, subUserListFromId.get(0).getUserName(), subUserListFromId.get(0).getSubUserId(), selectedBranchList.contains(subUserListFromId.get(0).getUserName()))).setViewHolder(new SelectableHeaderHolder(getActivity()));
            if (root.getChildren().size()>0){
                for (int i=root.getChildren().size()-1 ; i >= 0; i--){
                    root.deleteChild(root.getChildren().get(i));
                }
            }
            root.addChild(parent);
            AndroidTreeView tView = new AndroidTreeView(getActivity(), root);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mUserPager.addView(tView.getView());
        }

    }

    /**
     * The arrow's rotation records which panel is showing: -90 after updateUiForVehicleList, 0
     * after updateUiForUserList. At exactly -90 a click opens the branch panel, and any other
     * angle returns to the vehicle panel, including an intermediate angle read during the 150 ms
     * animation.
     */
    @OnClick(R.id.img_vehicleListMain)
    void onClickVehicleList(){
        if (mViewVehicleImage.getRotation() == -90) {
            updateUiForUserList();
            setCurrentFragment("user_List");
        }
        else {
            updateUiForVehicleList();
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    @OnClick(R.id.text_userListMain)
    void onClickUserList(){
        updateUiForUserList();
        setCurrentFragment("user_List");
    }

    @OnClick(R.id.text_deselectAllUsers)
    void onClickDeselectAllUsers(){
        // On confirmation, the saved branch selection is cleared, the counts and list are rebuilt
        // for all branches, and the tree is redrawn. onClickVehicleList then reads the arrow at 0,
        // because the branch panel is showing, and switches back to the vehicle panel.
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Deselect all branches")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BoltMainActivity.shouldClearMap = true;
                        // The selection is stored as JSON, so clearing it saves the serialised
                        // empty list "[]".
                        mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<>()));
                        getNoOfVehicles();
                        handleIndicatorViews();
                        mViewUserList.setText(getString(R.string.text_users));
                        if (!searchEditText.getText().toString().trim().equals(""))
                            filterList(searchEditText.getText().toString().trim());
                        else
                            updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
                        updateBranchUI();
                        onClickVehicleList();

                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Fires on every text change, so each keystroke runs a fresh Realm query and builds a new
     * adapter.
     */
    @OnTextChanged(value = R.id.edt_searchVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        filterList(s);
    }

    /**
     * Queries the list again for the current state and keeps the names that contain s, ignoring
     * case; the row views are removed before the new adapter is attached.
     */
    private void filterList(CharSequence s){
        mVehicleList.removeAllViewsInLayout();
        updateVehicleListAdapter(filter(s, getDeviceList(mSessionManager.getVehicleStateSelected())));
    }

    // Vehicle states: 1 = all, 2 = active, 3 = inactive, 4 = offline
    @OnClick({R.id.layout_activeVehicle, R.id.layout_inactiveVehicle, R.id.layout_offlineVehicle})
    public void handleIndicatorClicks(View v){
        // Tapping a state indicator discards the device selection and multiple-selection mode,
        // stores state 2, 3 or 4, rebuilds the list and alphas, then posts SetUpMapEvent(100011)
        // after shouldClearMap has been raised.
        BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        if (v.getId() == R.id.layout_activeVehicle)
            mSessionManager.setVehicleStateSelected(2);
        else if (v.getId() == R.id.layout_inactiveVehicle)
            mSessionManager.setVehicleStateSelected(3);
        else if (v.getId() == R.id.layout_offlineVehicle)
            mSessionManager.setVehicleStateSelected(4);
        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();
        EventBus.getDefault().post(new SetUpMapEvent(100011));
    }

    @OnClick(R.id.text_viewAllMain)
    void onClickViewAll(){
        // Map clearing is requested unless no device is selected and the state is already 1 (all).
        // In that case the view already shows everything and the flag is left alone.
        if (mSessionManager.getSelectedDeviceIdList().size() == 0){
            if (mSessionManager.getVehicleStateSelected() != 1)
                BoltMainActivity.shouldClearMap = true;
        }
        else
            BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList((new Gson().toJson(new ArrayList<>())));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        mSessionManager.setVehicleStateSelected(1);
        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();
        EventBus.getDefault().post(new SetUpMapEvent(100011));
    }

    @OnClick(R.id.img_addVehicle)
    void onClickAddVehicle(){
        startActivity(new Intent(mContext, BoltTrackerInfoActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVehicleListEvent event){
        // Acts only on code 100020, only while visible and only for fewer than 50 devices. Larger
        // fleets are refreshed by the once-a-minute branch of the SocketToTracker handler instead.
        if (isVisible() && mSessionManager.getDeviceCount() < 50 && event.getEvent() == 100020){
            Log.d("devices:-", "UpdateVehicleListEvent");
            getNoOfVehicles();
            handleIndicatorViews();
            // A non-empty search is reapplied so that the filter survives the data change;
            // otherwise the unfiltered list for the current state is rebuilt.
            if (!searchEditText.getText().toString().trim().equals(""))
                filterList(searchEditText.getText().toString().trim());
            else
                updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event){
        if (isVisible()){
            Log.d("devices:-", "UpdateDeviceListEvent");
            getNoOfVehicles();
            handleIndicatorViews();
            // The label shows the event's user name, or the default users text when that name is
            // empty.
            if (event.getUserName().isEmpty()) mViewUserList.setText(getString(R.string.text_users));
            else mViewUserList.setText(event.getUserName());
            BoltMainActivity.shouldClearMap = true;
            if (!searchEditText.getText().toString().trim().equals(""))
                filterList(searchEditText.getText().toString().trim());
            else
                updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
            // The deselect-all button is visible only while at least one branch is selected.
            showHideDeselectAllButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event){
        // Code 100022 brings the vehicle panel back to the front.
        if (event.getEvent() == 100022)
            setCurrentFragment("add_Vehicle_Main");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // setText fires the text watcher, so filterList runs with an empty string, which keeps
        // every name, before updateVehicleList rebuilds the list again.
        searchEditText.setText("");
        updateVehicleList();
        new BoltCommonMethods(mContext).hideKeyboard();
        BoltMainActivity.isPlaybackVisible = false;
        // Ignition times are fetched only for fleets under 100 devices, on the thread pool, so
        // they can run alongside other tasks.
        if (mSessionManager.getDeviceCount() < 100)
            new UpdateIgnitionTimeTask(mSessionManager.getUserId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runPager);

    }

    /**
     * Full refresh used on start: counts, indicator alphas, the label (selected branch names or
     * the default text), then the list for the current state. The search text is not applied here;
     * onStart clears it just before this call.
     */
    private void updateVehicleList(){
        Log.d("devices:-", "updateList");
        getNoOfVehicles();
        handleIndicatorViews();
        if (mSessionManager.getSelectedBranchList().size() == 0)
            mViewUserList.setText(getString(R.string.text_users));
        else
            mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());
        updateVehicleListAdapter(deviceList);
    }

    private void updateUiForVehicleList(){
        // A rotation of -90 marks the vehicle panel; onClickVehicleList compares against this
        // exact value.
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }

    private void updateUiForUserList(){
        // A rotation of 0 marks the branch panel.
        mViewVehicleImage.animate().rotation(0).setDuration(150);
    }

    /**
     * Every update attaches a new adapter rather than notifying the old one, and keeps deviceList
     * in step so that row indexes elsewhere refer to the list being shown.
     */
    private void updateVehicleListAdapter(RealmList<DevicesRealm> realmList){
        deviceList = realmList;
        mAdapter = new BoltAddEditVehiclesAdapter(mContext, deviceList, this);
        mVehicleList.setAdapter(mAdapter);
    }

    /**
     * Linear scan that skips null entries. An empty query keeps every device, because contains("")
     * is true; for example, "ab" matches "Cab 12" but not "Bus 4".
     */
    private RealmList<DevicesRealm> filter(CharSequence s, RealmList<DevicesRealm> realmList){
        RealmList<DevicesRealm> newList = new RealmList<>();
        for (int i=0; i<realmList.size(); i++){
            if (realmList.get(i) != null && realmList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))
                newList.add(realmList.get(i));
        }
        return newList;
    }

    private void handleIndicatorViews(){
        // The selected state is shown at full alpha and the other two at 0.4; state 1 or any other
        // value shows all three at full alpha.
        if (mSessionManager.getVehicleStateSelected() == 2) {
            mSessionManager.setVehicleStateSelected(2);
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(0.4f);
        }
        else if (mSessionManager.getVehicleStateSelected() == 3) {
            mSessionManager.setVehicleStateSelected(3);
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(1f);
        }
        else if (mSessionManager.getVehicleStateSelected() == 4) {
            mSessionManager.setVehicleStateSelected(4);
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(0.4f);
        }
        else {
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(1f);
        }
    }

    /**
     * Each count is a separate getDeviceList query for that state, so one call runs three queries,
     * and the counts respect the branch selection.
     */
    private void getNoOfVehicles(){
            int activeNum = getDeviceList(2).size();
            int inactiveNum = getDeviceList(3).size();
            int offlineNum = getDeviceList(4).size();
            Log.d("Active devices:-", activeNum+"");
            Log.d("Inactive devices:-", inactiveNum+"");
            Log.d("Offline devices:-", offlineNum+"");
            noOfActiveVehicles.setText(String.valueOf(activeNum));
            noOfInactiveVehicles.setText(String.valueOf(inactiveNum));
            noOfOfflineVehicles.setText(String.valueOf(offlineNum));
    }

    private void setCurrentFragment(final String show){
        // Any value other than "add_Vehicle_Main" shows the branch panel. The field is overwritten
        // on each call, so onStop can remove only the latest runnable.
        runPager = new Runnable() {
            @Override
            public void run() {
                if (show.equals("add_Vehicle_Main")){
                    mViewpager.setVisibility(View.VISIBLE);
                    mUserSelectionLayout.setVisibility(View.GONE);
                    updateUiForVehicleList();
                }
                else {
                    mViewpager.setVisibility(View.GONE);
                    mUserSelectionLayout.setVisibility(View.VISIBLE);
                    showHideDeselectAllButton();
                    updateBranchUI();
                    updateUiForUserList();
                }
            }
        };
        handler.post(runPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent event){
        // Only a failed update with code 100025 is handled: the spinner stops and a slow-network
        // toast appears. On success nothing happens here.
        if (isVisible()){
            if(event.getEvent() == 100025){
                if (!event.isListUpdated()){
                    if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_update_failure_bcoz_slow_net), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker event){
        // UPDATE_SELECTED takes one of two paths by fleet size, and UPDATE_ALL stops the spinner
        // and reloads addresses for all changed ids. Nothing runs once the fragment is detached.
        if (!isDetached()){
            if (event.getUpdateType() == SocketToTracker.UPDATE_SELECTED){
                if (mSessionManager.getDeviceCount() < 50){
                    Log.d("devices:-", "UpdateDeviceListEvent");
                    getNoOfVehicles();
                    handleIndicatorViews();
                    // Only the first changed id is matched against the shown rows. For a position
                    // update on a device with a geocoder, the address is resolved off the UI
                    // thread and only that row is redrawn.
                    for (int i=0; i<deviceList.size(); i++){
                        if (deviceList.get(i).getId() == event.getChangedIds().get(0)){
                            if (event.isPositionUpdate() && Geocoder.isPresent()) {
                                // SERIAL_EXECUTOR runs lookups one at a time in posting order. The
                                // callback checks again that the fragment is attached and visible,
                                // because the result can arrive after the user has left.
                                new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(deviceList.get(i).getId()), i, new VehicleListAddressDelegate() {
                                    @Override
                                    public void getResult(int posToUpdate) {
                                        if (mAdapter != null && !isDetached() && isVisible())
                                            mAdapter.notifyItemChanged(posToUpdate);
                                    }
                                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            }
                        }
                    }
                }
                else {
                    // Large fleets refresh at most once a minute
                    long seconds = (System.currentTimeMillis() - mSessionManager.getLastMapUpdateTimeInMillis()) / 1000;
                    // Worked example: with a last update at 12:00:00, an event at 12:00:45 gives
                    // 45 and is skipped, while one at 12:01:01 gives 61, refreshes and saves the
                    // new time. Integer division truncates, so 60.9 s counts as 60 and is skipped.
                    if (seconds > 60){
                        mSessionManager.saveLastMapUpdateTimeInMillis(System.currentTimeMillis());
                        Log.d("devices:-", "Socket Update:- " + BoltCommonMethods.convertDate(System.currentTimeMillis(), "HH:mm:ss", false));
                        getNoOfVehicles();
                        handleIndicatorViews();
                        if (!searchEditText.getText().toString().trim().equals(""))
                            filterList(searchEditText.getText().toString().trim());
                        else
                            mAdapter.notifyDataSetChanged();
                    }
                }

            }
            else if (event.getUpdateType() == SocketToTracker.UPDATE_ALL){
                // The spinner stops at once, but counts and rows refresh only after every address
                // has resolved; without a geocoder the list is not refreshed here.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                if (Geocoder.isPresent()){
                    new GetAddressForVehicleListAll(mContext, event.getChangedIds(), new VehicleListAddressDelegateAll() {
                        @Override
                        public void getResult() {
                            if (!isDetached() && isVisible()) {
                                getNoOfVehicles();
                                handleIndicatorViews();
                                if (!searchEditText.getText().toString().trim().equals(""))
                                    filterList(searchEditText.getText().toString().trim());
                                else
                                    mAdapter.notifyDataSetChanged();
                                Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }
    }

    /**
     * No threadMode is set here, so EventBus's default POSTING mode delivers this event on the
     * thread that posted it, unlike the MAIN handlers above.
     */
    @Subscribe
    public void onLastIgnitionEvent(LastIgnitionTimeEvent event){
        if (isVisible() && event.getEvent() == 100040)
            if (!searchEditText.getText().toString().trim().equals(""))
                filterList(searchEditText.getText().toString().trim());
            else
                mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // When online and no device task is running, GetDevicesTask starts with a callback that
        // does nothing, so the spinner is left for later events to stop. Otherwise the spinner
        // stops at once, with a no-internet toast when offline.
        if (mSessionManager.isInternetAvailable()) {
            if (!mSessionManager.isDeviceTaskRunning())
                new GetDevicesTask(mContext, new DeviceTaskDelegate() {
                    @Override
                    public void shouldShowLoader(boolean boolVal) {

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
        }
        else {
            if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries Realm by state, selected branches and the device ids for those user names; a null
     * result becomes an empty list. In multiple-selection mode with more than one device and more
     * than one selected id, selected devices move to the front in query order. For example,
     * selected [7,3] and the order 3,5,7,9 give 3,7,5,9.
     */
    private RealmList<DevicesRealm> getDeviceList(int vehicleState){
        ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
        ArrayList<String> deviceIdList = mSessionManager.getDeviceIdListAgainstUsernameList();
        RealmList<DevicesRealm> realmList = RealmManager.getInstance().getFilteredDevicesFromVehicleState(vehicleState, selectedBranchList, deviceIdList);
        ArrayList<Integer> selectedList = mSessionManager.getSelectedDeviceIdList();
        if (realmList == null) realmList = new RealmList<>();
        // With multiple selection, selected devices are listed first
        if (mSessionManager.isMultipleSelectionAllowed() && realmList.size() > 1 && selectedList.size() > 1){
            RealmList<DevicesRealm> selectedDevices = new RealmList<>();
            RealmList<DevicesRealm> nonselectedDevices = new RealmList<>();
            for (DevicesRealm deviceRealm : realmList) {
                if (selectedList.contains(deviceRealm.getId()))
                    selectedDevices.add(deviceRealm);
                else
                    nonselectedDevices.add(deviceRealm);
            }
            realmList = new RealmList<>();
            realmList.addAll(selectedDevices);
            realmList.addAll(nonselectedDevices);
        }
        return realmList;
    }

    @Override
    public void selectionUpdated() {
        updateSelectedVehiclesCount();
    }

    private void updateSelectedVehiclesCount(){
        // The label appears only in multiple-selection mode with at least one selected id; for
        // example, three ids show "3 selected".
        if (mSessionManager.isMultipleSelectionAllowed() && mSessionManager.getSelectedDeviceIdList().size() > 0){
            selectedVehiclesCount.setVisibility(View.VISIBLE);
            selectedVehiclesCount.setText(mSessionManager.getSelectedDeviceIdList().size()+" selected");
        }
        else selectedVehiclesCount.setVisibility(View.GONE);
    }

    private void showHideDeselectAllButton(){
        if (mSessionManager.getSelectedBranchList().size()>0)
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        else
            mDeselectAllUsers.setVisibility(View.GONE);
    }
}
