/*
 * Lets the user pick a tracked vehicle and a date range, then fetches a stop, trip or summary
 * report over Retrofit and shows it in one of three RecyclerViews inside a scroll view. onCreate
 * binds each adapter to its own list and loads the trackers. The tab clicks set reportType, the
 * calendar callbacks store the dates in SessionManager, and onClickGetReports checks the inputs
 * before sending the request that matches reportType. A non-empty response refills the list in
 * place and starts GetAddressForReport. EventBus events, received only between onStart and onStop,
 * then sort and redraw the lists, update the internet flag and reload the trackers when the branch
 * selection changes. A tree of sub-users, switched with the vehicle panel through
 * setCurrentFragment, narrows which trackers can be picked.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.OneDayDecorator;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltStopReportAdapter;
import in.talvivio.bolt.adapters.BoltSummaryReportAdapter;
import in.talvivio.bolt.adapters.BoltTripReportAdapter;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ReportAddressUpdateEvent;
import in.talvivio.bolt.eventBus.ShowVehicleListEvent;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForReport;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves three callbacks: SearchItemSelectedDelegate returns the vehicle chosen in the search
 * dialog to onItemSelected, and the calendar listeners store the chosen day or range. These are
 * registered in oncLickSelectVehicle and showDatePickerDialog.
 */
public class BoltReportsActivity extends AppCompatActivity implements SearchItemSelectedDelegate, OnDateSelectedListener, OnRangeSelectedListener {

    @BindView(R.id.text_searchedItemReports)
    TextView searchedVehicle;

    @BindView(R.id.layout_scrollViewReport)
    NestedScrollView scrollView;

    @BindView(R.id.text_reportStops)
    TextView mStoptext;

    @BindView(R.id.list_stopReportList)
    RecyclerView mStopReportList;

    @BindView(R.id.text_reportTrips)
    TextView mTripText;

    @BindView(R.id.list_tripReportList)
    RecyclerView mTripReportList;

    @BindView(R.id.text_reportSummary)
    TextView mSummaryText;

    @BindView(R.id.list_summaryReportList)
    RecyclerView mSummaryReportRecycler;

    @BindView(R.id.text_pickDate)
    TextView mSelectedDate;

    @BindView(R.id.cb_selectAllVehicles)
    CheckBox cb_selectAllVehicles;

    @BindView(R.id.layout_userSelectionLayoutReport)
    LinearLayout mUserSelectionLayout;

    @BindView(R.id.text_selectedUserReport)
    TextView mViewUserList;

    @BindView(R.id.img_userListReport)
    ImageView mViewVehicleImage;

    @BindView(R.id.viewpager_userReport)
    LinearLayout mUserPager;

    @BindView(R.id.layout_branchesReport)
    LinearLayout branchLayout;

    @BindView(R.id.text_deselectAllUsersReports)
    TextView mDeselectAllUsers;


    /**
     * Created while the activity is constructed on the main thread, so runnables posted by
     * setCurrentFragment run on the UI thread after the current event finishes.
     */
    private final Handler handler = new Handler();
    /**
     * "0" stands for no vehicle selected. onClickGetReports refuses to send a request while it
     * holds this value, and updatevehicleSpinner falls back to it when no trackers are loaded.
     */
    private String deviceId = "0";
    /**
     * The starting value of 1 makes the trip tab the default, and onCreate styles the tabs to
     * match.
     */
    private int reportType = 1; // 0 for stop,1 for trip and 2 for summary reports.
    private ProgressDialog progressDialog;
    private NetworkReceiver networkReceiver;
    private SessionManager mSessionManager;
    private Dialog dialog;
    /**
     * Moved back two months in onCreate and used as the earliest day the date picker allows. It is
     * fixed when the activity is created, not when the dialog opens.
     */
    private Calendar calendar = Calendar.getInstance();
    private String selectedVehicleName = "";
    /**
     * The three report lists are the same instances handed to the adapters in onCreate, so they
     * are cleared and refilled in place rather than replaced.
     */
    List<BoltStopReportPojo> boltStopReportPojoList;
    List<BoltTripReportPojo> tripReportPojoList;
    List<BoltSummaryReportPojo> summaryReportPojoList;


    /**
     * Display forms of the chosen range ("MMMM dd, yyyy"), used only for the date label. Requests
     * read the "yyyy-MM-dd" copies saved in SessionManager.
     */
    private String dateFrom = "", dateTo = "";
    /**
     * Reset when the picker opens and set by the calendar callbacks. If it is still false on
     * confirm, the range defaults to today.
     */
    private boolean isDateSelected = false;
    /**
     * Passed to every summary adapter that is built. onClickSummary and getSummaryReports keep it
     * in step with the select-all checkbox.
     */
    boolean isSelectAll;
    /**
     * Class Objects
     */
    BoltStopReportAdapter boltStopReportAdapter;
    BoltTripReportAdapter boltTripReportAdapter;
    BoltSummaryReportAdapter boltSummaryReportAdapter;

    /**
     * Trackers the user can report on: all of them, or only those of the selected branches. It is
     * rebuilt by updatevehicleSpinner, and an empty list blocks the vehicle dialog and the report
     * request.
     */
    private ArrayList<TrackerData> allTrackerDetails;
    ArrayList<String> trackerNameList;
    ArrayAdapter<String> vehicleAdapter;

    private Runnable runPager;

    /**
     * Binds the views, wires each RecyclerView to an adapter over its empty list, loads the
     * trackers, styles the default trip tab and builds the branch tree. The lists must exist
     * before the adapters are built, and ButterKnife.bind must run before any bound view is
     * touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_reports);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        // Nested scrolling is turned off so the lists move with the outer NestedScrollView instead
        // of scrolling on their own.
        mStopReportList.setLayoutManager(new LinearLayoutManager(this));
        mTripReportList.setLayoutManager(new LinearLayoutManager(this));
        mSummaryReportRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTripReportList.setNestedScrollingEnabled(false);
        mStopReportList.setNestedScrollingEnabled(false);
        mSummaryReportRecycler.setNestedScrollingEnabled(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        summaryReportPojoList = new ArrayList<>();
        tripReportPojoList = new ArrayList<>();
        boltStopReportPojoList = new ArrayList<>();

        // isSelectAll is still false here, so the first summary adapter is built for a single
        // vehicle.
        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll);
        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);

        boltTripReportAdapter = new BoltTripReportAdapter(BoltReportsActivity.this, tripReportPojoList);
        mTripReportList.setAdapter(boltTripReportAdapter);


        boltStopReportAdapter = new BoltStopReportAdapter(BoltReportsActivity.this, boltStopReportPojoList);
        mStopReportList.setAdapter(boltStopReportAdapter);


        // Fills allTrackerDetails and preselects the first tracker, so deviceId is valid from the
        // start when trackers exist.
        updatevehicleSpinner();

        mStopReportList.setNestedScrollingEnabled(false);

        // Calendar.add rolls the month back by two and adjusts the year if needed. The result is
        // the picker's minimum date.
        calendar.add(Calendar.MONTH, -2);

        // reportType has only its starting value at this point, so this always applies the
        // trip-tab styling: trip highlighted in green, stop and summary white, and only the trip
        // list visible.
        if (reportType == 1) {

            scrollView.smoothScrollTo(0, 0);
            mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
            mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
            mTripText.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            mTripText.setTextColor(Color.parseColor("#FFFFFF"));
            mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
            mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
            mStopReportList.setVisibility(View.GONE);
            mTripReportList.setVisibility(View.VISIBLE);
            mSummaryReportRecycler.setVisibility(View.GONE);
        }

        // Select-all only matters for summary reports. While it is checked, the single-vehicle
        // field is dimmed and disabled because getSummaryReports sends every tracker id instead.
        cb_selectAllVehicles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    searchedVehicle.setEnabled(false);
                    searchedVehicle.setAlpha(0.5f);
                } else {
                    searchedVehicle.setAlpha(1);
                    searchedVehicle.setEnabled(true);
                    // Unchecking select-all restores the first tracker only when deviceId is still
                    // the "0" sentinel. Any other value is left as it is.
                    if (allTrackerDetails.size() > 0 && deviceId.equals("0")) {
                        deviceId = String.valueOf(allTrackerDetails.get(0).getDeviceid());
                    }

                }
            }
        });

        // Shows or hides the branch controls depending on whether the session has ids for super
        // users.
        uiHandlingForBranches();
        runPager = new Runnable() {
            @Override
            public void run() {
                setCurrentFragment("add_Vehicle_Main");
            }
        };


    }

    /**
     * Picks the tracker source. When branches are selected, it uses the trackers whose device ids
     * belong to the selected user names; otherwise it uses every stored tracker. The first tracker
     * becomes the current vehicle. For example, an empty result sets deviceId to "0", and
     * onClickGetReports then asks the user to select a vehicle.
     */
    private void updatevehicleSpinner() {
        trackerNameList = new ArrayList<>();
        allTrackerDetails = new ArrayList<>();

        if (mSessionManager.getSelectedBranchList().size() != 0) {
            mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
            allTrackerDetails = RealmManager.getInstance().getBranchFilteredTrackerList(mSessionManager.getDeviceIdListAgainstUsernameList());


        } else {
            mViewUserList.setText(getString(R.string.text_users));
            allTrackerDetails = RealmManager.getInstance().getAllData();


        }
        if (allTrackerDetails.size() > 0) {
            searchedVehicle.setText(allTrackerDetails.get(0).getName());
            deviceId = String.valueOf(allTrackerDetails.get(0).getDeviceid());
        } else {
            searchedVehicle.setText("");
            deviceId = "0";
        }

    }


    /**
     * With no super-user ids, the branch tree and arrow are hidden and the user label is disabled
     * and shows the add/view-vehicle text. Otherwise the label becomes tappable and the tree is
     * built.
     */
    private void uiHandlingForBranches() {
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            branchLayout.setVisibility(View.GONE);
            mViewVehicleImage.setVisibility(View.GONE);
            mViewUserList.setEnabled(false);
            mViewUserList.setText(getString(R.string.text_add_view_vehicle));
        } else {
            mViewUserList.setEnabled(true);
            mViewVehicleImage.setVisibility(View.VISIBLE);
            updateBranchUI();
        }
    }

    /**
     * Rebuilds the branch tree from scratch. The old views are removed, and a single node is made
     * from the first sub-user under id "0". That node is marked checked when its user name is in
     * the saved branch selection. If the sub-user list is empty, the container is left empty.
     */
    private void updateBranchUI() {


        mUserPager.removeAllViewsInLayout();
        TreeNode root = TreeNode.root();

        ArrayList<SubUserPojo> list = mSessionManager.getSubUserListFromId("0");
        if (!list.isEmpty()) {

            ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
            MyHolder.IconTreeItem component = new MyHolder.IconTreeItem(R.drawable.ic_back, list.get(0).getUserName(), list.get(0).getSubUserId(), selectedBranchList.contains(list.get(0).getUserName()));

            TreeNode parentNode = new TreeNode(component).setViewHolder(new SelectableHeaderHolder(BoltReportsActivity.this));
            if (root.getChildren().size() > 0) {
                for (int i = root.getChildren().size() - 1; i >= 0; i--) {
                    root.deleteChild(root.getChildren().get(i));
                }
            }
            root.addChild(parentNode);
            AndroidTreeView treeView = new AndroidTreeView(this, root);
            treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mUserPager.addView(treeView.getView());
        }
    }


    /**
     * After confirmation, it saves an empty JSON list as the branch selection, reloads the
     * trackers from the full set, and toggles the panel with onClickUserListReport. It then
     * rebuilds the tree so no node stays checked. The reload must come before the tree rebuild so
     * both read the cleared selection.
     */
    @OnClick(R.id.text_deselectAllUsersReports)
    void onClickDeselectAllUsers() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("Deselect all branches")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<String>()));
                        mViewUserList.setText(getString(R.string.text_users));
                        updatevehicleSpinner();
                        onClickUserListReport();
                        updateBranchUI();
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
     * Opens the searchable vehicle dialog only when trackers exist. Passing this as the delegate
     * routes the choice back to onItemSelected.
     */
    @OnClick(R.id.text_searchedItemReports)
    void oncLickSelectVehicle() {
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(BoltReportsActivity.this, allTrackerDetails, this);
        }

    }

    /**
     * Returns to BoltMainActivity with the "bolt_tools" flag in a new task and finishes this
     * screen. This is the same as onBackPressed.
     */
    @OnClick(R.id.img_goBackReport)
    void onClickGoBack() {
        Intent intent = new Intent(BoltReportsActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.text_pickDate)
    void onClickPickDate() {
        showDatePickerDialog();
    }

    /**
     * Switches to the stop tab. Select-all does not apply to stop reports, so the checkbox is
     * hidden and the vehicle field is re-enabled even if the box is still checked.
     */
    @OnClick(R.id.text_reportStops)
    void onClickStop() {

        searchedVehicle.setEnabled(true);
        searchedVehicle.setAlpha(1);
        cb_selectAllVehicles.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mStoptext.setTextColor(Color.parseColor("#FFFFFF"));
        mTripText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTripText.setTextColor(getResources().getColor(R.color.lightGreen));
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.VISIBLE);
        mTripReportList.setVisibility(View.GONE);
        mSummaryReportRecycler.setVisibility(View.GONE);
        reportType = 0;
    }

    /**
     * Switches to the trip tab. As with stops, the checkbox is hidden and the vehicle field
     * re-enabled, because trip requests always use the single deviceId.
     */
    @OnClick(R.id.text_reportTrips)
    void onClickTrip() {
        searchedVehicle.setEnabled(true);
        searchedVehicle.setAlpha(1);
        cb_selectAllVehicles.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
        mTripText.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        mTripText.setTextColor(Color.parseColor("#FFFFFF"));
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.GONE);
        mTripReportList.setVisibility(View.VISIBLE);
        mSummaryReportRecycler.setVisibility(View.GONE);
        reportType = 1;
    }

    /**
     * The checkbox keeps its checked state while hidden on the other tabs. Re-showing it here also
     * restores isSelectAll and the dimmed or active vehicle field to match that state.
     */
    @OnClick(R.id.text_reportSummary)
    void onClickSummary() {

        if (cb_selectAllVehicles.isChecked()) {
            isSelectAll=true;
            searchedVehicle.setEnabled(false);
            searchedVehicle.setAlpha(0.5f);
        } else {
            isSelectAll=false;
            searchedVehicle.setAlpha(1);
            searchedVehicle.setEnabled(true);
        }
        cb_selectAllVehicles.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 0);
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mSummaryText.setTextColor(Color.parseColor("#FFFFFF"));
        mTripText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTripText.setTextColor(getResources().getColor(R.color.lightGreen));
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.GONE);
        mTripReportList.setVisibility(View.GONE);
        mSummaryReportRecycler.setVisibility(View.VISIBLE);
        reportType = 2;
    }

    /**
     * The checks run in order: trackers exist, the date label no longer shows the placeholder
     * text, deviceId is a real id, and the session's internet flag (set by onEvent) is true. Only
     * then is the request sent. Each failure shows its own toast and sends nothing.
     */
    @OnClick(R.id.img_getReports)
    void onClickGetReports() {

        if (allTrackerDetails.size() == 0) {
            Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_vehicle), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelectedDate.getText().toString().trim().equals(getString(R.string.text_select_date))) {
            Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_date), Toast.LENGTH_SHORT).show();
            return;
        }

        if (deviceId.isEmpty() || deviceId == null || deviceId.equals("0")) {
            Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_vehicle), Toast.LENGTH_SHORT).show();
            return;

        } else {
            if (mSessionManager.isInternetAvailable()) {
                getReportsByType();
            } else {
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The arrow's rotation serves as the panel state: 0 means the vehicle panel is showing, so a
     * tap opens the user list, and any other value goes back. A tap during the 150 ms animation
     * reads an in-between angle, which takes the else branch.
     */
    @OnClick(R.id.img_userListReport)
    void onClickUserListReport() {
        if (mViewVehicleImage.getRotation() == 0) {
            updateUiForUserList();
            setCurrentFragment("user_List");

        } else {
            updateUiForVehicleList();
            setCurrentFragment("add_Vehicle_Main");


        }
    }

    /**
     * Always opens the user list, whatever the current rotation.
     */
    @OnClick(R.id.text_selectedUserReport)
    void onClickSelectedUserReport() {

        updateUiForUserList();
        setCurrentFragment("user_List");

    }


    /**
     * Builds a fresh range-selection dialog each time, with the time picker hidden. The callbacks
     * write straight into dateFrom, dateTo and the session, so the label updates while the user
     * picks. The confirm button only closes the dialog, filling in today first if nothing was
     * picked.
     */
    private void showDatePickerDialog() {
        isDateSelected = false;
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        MaterialCalendarView calendarView = dialog.findViewById(R.id.calendarView);
        View timePickerLayout = dialog.findViewById(R.id.layout_timePicker);
        timePickerLayout.setVisibility(View.GONE);


        TextView confirmDateText = dialog.findViewById(R.id.text_confirmDate);

        confirmDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing picked: default the range to today
                if (!isDateSelected) {
                    dateFrom = BoltCommonMethods.convertDate(System.currentTimeMillis(), "MMMM dd, yyyy", false);
                    mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false));

                    dateTo = BoltCommonMethods.convertDate(System.currentTimeMillis(), "MMMM dd, yyyy", false);
                    mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false));

                    mSelectedDate.setText(dateFrom + " - " + dateTo);
                }

                dialog.dismiss();
            }
        });

        // Picks are limited to the window from two months before the activity was created up to
        // the moment the dialog opens.
        calendarView.state().edit()
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(Calendar.getInstance().getTime())
                .commit();
        calendarView.setSelectionColor(getResources().getColor(R.color.lightGreen));
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarView.addDecorator(new OneDayDecorator());

        // Both listeners point at this activity. A single tap ends in onDateSelected and a span in
        // onRangeSelected.
        calendarView.setOnRangeSelectedListener(this);
        calendarView.setOnDateChangedListener(this);

    }


    /**
     * Maps the current tab to its request. Any value outside 0–2 falls back to the stop report.
     */
    private void getReportsByType() {

        switch (reportType) {
            case 0:
                getStopReports();
                break;
            case 1:
                getTripReports();
                break;
            case 2:
                getSummaryReports();
                break;
            default:
                getStopReports();
                break;
        }
    }

    /**
     * Sends the stop request for deviceId with the session's "yyyy-MM-dd" dates. The spinner is
     * dismissed only if the activity still exists. A non-empty 200 refills the shared list and
     * starts GetAddressForReport on the serial executor without notifying the adapter. Every other
     * outcome empties the list, redraws it through sortStopReport and shows a toast: "no report"
     * for an empty 200 or a 204, and "request failed" otherwise.
     */
    private void getStopReports() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<List<BoltStopReportPojo>>> call = requestInterface.getStopReports(deviceId, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo());
        call.enqueue(new Callback<ResponseModel<List<BoltStopReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltStopReportPojo>>> call, Response<ResponseModel<List<BoltStopReportPojo>>> response) {
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.code() == 200) {
                    if (response.body().getData().size() > 0) {
                        boltStopReportPojoList.clear();
                        boltStopReportPojoList.addAll(response.body().getData());

                        // The stop list is passed in the first slot and the other two as null,
                        // which selects the stop report for this task.
                        new GetAddressForReport(BoltReportsActivity.this, boltStopReportPojoList, null, null).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        boltStopReportPojoList.clear();
                        sortStopReport(boltStopReportPojoList);
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    boltStopReportPojoList.clear();
                    sortStopReport(boltStopReportPojoList);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                } else {
                    boltStopReportPojoList.clear();
                    sortStopReport(boltStopReportPojoList);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltStopReportPojo>>> call, Throwable t) {
                boltStopReportPojoList.clear();
                sortStopReport(boltStopReportPojoList);
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sorts by positionId in descending order, so ids 5, 9, 7 become 9, 7, 5. It then notifies the
     * stop adapter, which was built over boltStopReportPojoList. Calling it with an empty list
     * simply clears the screen.
     */
    private void sortStopReport(List<BoltStopReportPojo> stopReportPojoList) {

        Collections.sort(stopReportPojoList, new Comparator<BoltStopReportPojo>() {
            @Override
            public int compare(final BoltStopReportPojo object1, final BoltStopReportPojo object2) {
                return Long.valueOf(object2.getPositionId()).compareTo(Long.valueOf(object1.getPositionId()));
            }
        });

        boltStopReportAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors getStopReports for trips. The same deviceId and session dates are used, and the
     * address task gets the trip list in the second slot.
     */
    private void getTripReports() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<List<BoltTripReportPojo>>> call = requestInterface.getTripReports(deviceId, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo());
        call.enqueue(new Callback<ResponseModel<List<BoltTripReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltTripReportPojo>>> call, Response<ResponseModel<List<BoltTripReportPojo>>> response) {
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.code() == 200) {
                    // A non-empty 200 replaces the trip list and starts the address lookup.
                    if (response.body().getData().size() > 0) {

                        tripReportPojoList.clear();
                        tripReportPojoList.addAll(response.body().getData());
                        new GetAddressForReport(BoltReportsActivity.this, null, tripReportPojoList, null).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        tripReportPojoList.clear();
                        sortTripReport(tripReportPojoList);
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    tripReportPojoList.clear();
                    sortTripReport(tripReportPojoList);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                } else {
                    tripReportPojoList.clear();
                    sortTripReport(tripReportPojoList);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltTripReportPojo>>> call, Throwable t) {
                tripReportPojoList.clear();
                sortTripReport(tripReportPojoList);
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Descending by startPositionId, so start ids 3, 8 become 8, 3. It then notifies the trip
     * adapter bound to tripReportPojoList.
     */
    private void sortTripReport(List<BoltTripReportPojo> tripReportPojoList) {

        Collections.sort(tripReportPojoList, new Comparator<BoltTripReportPojo>() {
            @Override
            public int compare(final BoltTripReportPojo object1, final BoltTripReportPojo object2) {
                return Long.valueOf(object2.getStartPositionId()).compareTo(Long.valueOf(object1.getStartPositionId()));
            }
        });

        boltTripReportAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one vehicle's summary, or all trackers' summaries when select-all is checked. An
     * all-vehicle range that starts today is refused with a dialog before any request is sent.
     * Unlike stops and trips, summary results that come back empty or fail get a new adapter built
     * with the current isSelectAll instead of a notify.
     */
    private void getSummaryReports() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Starts as the single selected vehicle and is replaced only in the select-all branch.
        String requestIds = deviceId;
        if (cb_selectAllVehicles.isChecked()) {

            // The saved start date is parsed as "yyyy-MM-dd" and re-formatted as "yyyy/MM/dd" to
            // compare with today. That pattern yields only digits and slashes, so the regex match
            // acts as plain string equality.
            SimpleDateFormat dayFormat
                    = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat storedDateFormat
                    = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // All-vehicle summaries are not offered when the range starts today
                if (dayFormat.format(storedDateFormat
                        .parse(mSessionManager.getSelectedDateFrom())).matches(dayFormat.format(Calendar.getInstance()
                        .getTime()))) {


                    if (progressDialog.isShowing()) {
                        if (!BoltReportsActivity.this.isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    }
                    new androidx.appcompat.app.AlertDialog.Builder(BoltReportsActivity.this)
                            .setCancelable(false)
                            .setMessage("Reports for All devices not available for live reports.")
                            .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    return;

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            isSelectAll=true;
            for (int index = 0; index < allTrackerDetails.size(); index++) {
                stringBuilder.append(allTrackerDetails.get(index).getDeviceid());
                if (index != allTrackerDetails.size() - 1) {
                    stringBuilder.append(",");
                }
            }

            // The request asks for every tracker's id joined by commas. For ids 12, 34 and 56 it
            // is "12,34,56", with no comma after the last. deviceId keeps the selected vehicle.
            requestIds = stringBuilder.toString();

        } else {
            isSelectAll=false;
        }
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseModel<List<BoltSummaryReportPojo>>> call = requestInterface.getSummaryReports(requestIds, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo());
        call.enqueue(new Callback<ResponseModel<List<BoltSummaryReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltSummaryReportPojo>>> call, Response<ResponseModel<List<BoltSummaryReportPojo>>> response) {
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.code() == 200) {
                    // A non-empty 200 replaces the summary list and starts the address lookup.
                    if (response.body().getData().size() > 0) {
                        summaryReportPojoList.clear();
                        summaryReportPojoList.addAll(response.body().getData());

                        // The summary list is passed in the third slot, which selects the summary
                        // report for this task.
                        new GetAddressForReport(BoltReportsActivity.this, null, null, summaryReportPojoList).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    } else {
                        summaryReportPojoList.clear();
                        // Rebuilding the adapter here, rather than notifying it, also carries the
                        // isSelectAll value of this request into the empty view.
                        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList,isSelectAll);
                        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    summaryReportPojoList.clear();
                    boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList,isSelectAll);
                    mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                } else {
                    summaryReportPojoList.clear();
                    boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList,isSelectAll);
                    mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltSummaryReportPojo>>> call, Throwable t) {
                summaryReportPojoList.clear();
                boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList,isSelectAll);
                mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    if (!BoltReportsActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Goes to the tools screen of BoltMainActivity instead of the default back behaviour. It
     * matches onClickGoBack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BoltReportsActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Registers the EventBus subscriber and the connectivity receiver. onStop undoes both, so they
     * must stay paired: unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onStart() {
        super.onStart();
        scrollView.smoothScrollTo(0, 0);
        EventBus.getDefault().register(this);

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, networkFilter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Copies the broadcast network state into the session flag that onClickGetReports checks
     * before sending a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus())
            SessionManager.getInstance(BoltReportsActivity.this).setInternetAvailable(true);
        else
            SessionManager.getInstance(BoltReportsActivity.this).setInternetAvailable(false);
    }

    /**
     * Sent when the branch selection changes. It sets the user label, reloads the trackers (which
     * resets deviceId to the first one) and refreshes the deselect button. It is ignored once the
     * activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent updateDeviceListEvent) {
        if (BoltReportsActivity.this.isDestroyed()) {
            return;
        }
        mViewUserList.setText(updateDeviceListEvent.getUserName());
        updatevehicleSpinner();
        showHideDeselectAllButton();

    }

    /**
     * Only event code 100022 is handled; it returns to the vehicle panel. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent showVehicleListEvent) {
        if (showVehicleListEvent.getEvent() == 100022) {
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    /**
     * Receives the lists back after the address lookup. Code 100037 carries stops and 100038
     * trips; both are sorted and redrawn. Code 100039 carries summaries, which get a fresh adapter
     * over the event's list. Unknown codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdatedEvent(ReportAddressUpdateEvent event) {

        switch (event.getEvent()) {
            case 100037:
                sortStopReport(event.getStopReportList());
                break;
            case 100038:
                sortTripReport(event.getTripReportList());
                break;
            case 100039:
                boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, event.getSummaryReportList(),isSelectAll);
                mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                break;
            default:
                break;
        }



    }




    /**
     * Despite its name, it switches between two views in this layout. "add_Vehicle_Main" shows the
     * report scroll view and rotates the arrow back to 0; any other value shows the user selection
     * layout, turns the arrow to -90 and refreshes the deselect button. The work is posted to the
     * handler, so it runs after the current UI event.
     */
    private void setCurrentFragment(final String show) {
        runPager = new Runnable() {
            @Override
            public void run() {
                if (show.equals("add_Vehicle_Main")) {
                    scrollView.setVisibility(View.VISIBLE);
                    mUserSelectionLayout.setVisibility(View.GONE);
                    updateUiForVehicleList();

                } else {
                    scrollView.setVisibility(View.GONE);
                    mUserSelectionLayout.setVisibility(View.VISIBLE);
                    updateUiForUserList();
                    showHideDeselectAllButton();
                }
            }
        };
        handler.post(runPager);
    }

    /**
     * Rotation 0 marks the vehicle panel as shown; onClickUserListReport reads this angle.
     */
    final void updateUiForVehicleList() {
        mViewVehicleImage.animate().rotation(0).setDuration(150);
    }

    /**
     * Rotation -90 marks the user list as shown, so the next arrow tap goes back to vehicles.
     */
    final void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }


    /**
     * Makes the chosen tracker the current vehicle. The lists are emptied and all three adapters
     * rebuilt so no report from the previous vehicle stays on screen until a new request is made.
     */
    @Override
    public void onItemSelected(TrackerData data) {
        deviceId = String.valueOf(data.getDeviceid());
        selectedVehicleName = data.getName();
        searchedVehicle.setText(selectedVehicleName);

        //make existing data list empty against report
        summaryReportPojoList.clear();
        tripReportPojoList.clear();
        boltStopReportPojoList.clear();

        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList,isSelectAll);
        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);

        boltStopReportAdapter = new BoltStopReportAdapter(BoltReportsActivity.this, boltStopReportPojoList);
        mStopReportList.setAdapter(boltStopReportAdapter);

        boltTripReportAdapter = new BoltTripReportAdapter(BoltReportsActivity.this, tripReportPojoList);
        mTripReportList.setAdapter(boltTripReportAdapter);


    }




    /**
     * A single tapped day becomes both ends of the range, so from and to are the same day in both
     * the display and the "yyyy-MM-dd" forms. A deselect only clears the flag; the label and saved
     * dates keep their last values.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {


        if (selected) {
            isDateSelected = true;

            dateFrom = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd, yyyy", false);
            mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));

            dateTo = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd, yyyy", false);
            mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));

            mSelectedDate.setText(dateFrom + " - " + dateTo);
        } else {
            isDateSelected = false;
        }
    }

    /**
     * Takes the first and last entries of the widget's list as the range ends. A three-day span,
     * for example, stores day one as the start and day three as the end, in both the display and
     * session forms.
     */
    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        isDateSelected = true;
        dateFrom = BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "MMMM dd, yyyy", false);
        mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd", false));

        dateTo = BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "MMMM dd, yyyy", false);
        mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "yyyy-MM-dd", false));
        mSelectedDate.setText(dateFrom + " - " + dateTo);
    }

    /**
     * The deselect-all button is shown only while at least one branch is selected, because there
     * is nothing to clear otherwise.
     */
    final void showHideDeselectAllButton() {
        if (mSessionManager.getSelectedBranchList().size() > 0) {
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        } else {
            mDeselectAllUsers.setVisibility(View.GONE);
        }
    }

}
