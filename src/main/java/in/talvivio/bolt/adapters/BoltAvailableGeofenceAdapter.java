/*
 * Lists stored geofences with a toggle per row that links or unlinks the geofence for the device
 * selected in the session, refusing to link when the device already has two. A click on the toggle
 * opens a yes/no dialog; Yes sends a link or unlink request, and on success the device's linked
 * list is fetched again and that row's toggle is reset from it. deviceGeofenceList is the shared
 * state: checkGeofence reads it on every bind and refreshList replaces it. mContext must be an
 * Activity, since every network callback casts it to one.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltAvailableGeofenceAdapter extends RecyclerView.Adapter<BoltAvailableGeofenceAdapter.ViewHolder> {

    private Context mContext;
    private RealmResults<GeofenceRealm> geofenceList;
    /**
     * Geofences currently linked to the device; only their ids are read, and its size enforces the
     * two-link cap.
     */
    private List<GeofenceResponse> deviceGeofenceList;
    private SessionManager mSessionManager;

    public BoltAvailableGeofenceAdapter(Context mContext, RealmResults<GeofenceRealm> geofenceList, List<GeofenceResponse> deviceGeofenceList) {
        this.mContext = mContext;
        this.geofenceList = geofenceList;
        this.deviceGeofenceList = deviceGeofenceList;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public BoltAvailableGeofenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_available_geofence, parent, false);
        return new BoltAvailableGeofenceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BoltAvailableGeofenceAdapter.ViewHolder holder, int position) {
        // checkGeofence sets the toggle explicitly on or off, so a recycled holder never keeps the
        // toggle state of the row it showed before.
        final GeofenceRealm geofenceRealm = geofenceList.get(position);
        checkGeofence(holder, geofenceRealm);

        holder.geofenceName.setText(geofenceRealm.getName());

        if (geofenceRealm.getType() != null) {
            holder.geofenceType.setVisibility(View.GONE);
            // The type is matched after lowercasing, so "Circle" and "CIRCLE" pick the circle
            // icon, and unknown types fall back to it too.
            switch (geofenceRealm.getType().toLowerCase()) {
                case "circle":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
                    break;
                case "polygon":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polygon);
                    break;
                case "polyline":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polyline);
                    break;
                default:
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
                    break;
            }
        } else {
            holder.geofenceType.setVisibility(View.GONE);
        }
        // The click has already flipped the toggle, so isChecked() here is the state the user asks
        // for: checked means link, unchecked means unlink.
        holder.geofenceSwitch.setOnClickListener(v -> {

            if (holder.geofenceSwitch.isChecked()) {
                // Cap of two links per device: with one linked geofence the size is 1 and the
                // dialog opens; with two, the toggle is turned back off and a toast explains the
                // limit, and no request is sent.
                if (deviceGeofenceList.size() < 2) {
                    showDialogForGeofence(holder, mContext.getString(R.string.alert_title_add_geofence), holder.geofenceSwitch.isChecked(), geofenceRealm.getId(), mSessionManager.getSelectedDeviceId(), geofenceRealm);
                } else {
                    holder.geofenceSwitch.setChecked(false);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_only_two_geofence_per_device), Toast.LENGTH_SHORT).show();
                }
            } else {
                showDialogForGeofence(holder, mContext.getString(R.string.alert_title_remove_geofence), holder.geofenceSwitch.isChecked(), geofenceRealm.getId(), mSessionManager.getSelectedDeviceId(), geofenceRealm);
            }
        });
    }

    /**
     * Checks the switch only when this geofence's id is among the device's linked ids, so with
     * no linked geofences every switch is off.
     */
    private void checkGeofence(BoltAvailableGeofenceAdapter.ViewHolder holder, GeofenceRealm geofenceRealm) {
        // The id list is rebuilt on each call, so the cost of every bind grows with the number of
        // linked geofences.
        ArrayList<Integer> idList = new ArrayList<>();
        for (int i = 0; i < deviceGeofenceList.size(); i++) {
            idList.add(deviceGeofenceList.get(i).getId());
        }
        if (idList.contains(geofenceRealm.getId())) {
            holder.geofenceSwitch.setChecked(true);
        } else {
            holder.geofenceSwitch.setChecked(false);
        }
    }

    /**
     * isChecked is captured when the dialog is built, so Yes acts on the state the user clicked
     * to. The dialog is not cancelable, so only its two buttons close it.
     */
    private void showDialogForGeofence(final BoltAvailableGeofenceAdapter.ViewHolder holder, String title, final boolean isChecked, final int geofenceId, final int deviceId, GeofenceRealm geofenceRealm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(mContext.getString(R.string.alert_are_you_sure));
        builder.setPositiveButton(mContext.getString(R.string.alert_btn_yes), (dialog, which) -> {
            dialog.dismiss();
            if (isChecked) {
                linkGeofenceWithDevice(holder, geofenceId, deviceId, geofenceRealm);
            } else {
                unlinkGeofenceWithDevice(holder, geofenceId, deviceId, geofenceRealm);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.alert_btn_no), (dialog, which) -> {
            // No undoes the click by inverting the toggle: a row just switched on goes back off,
            // and one just switched off goes back on.
            if (holder.geofenceSwitch.isChecked()) {
                holder.geofenceSwitch.setChecked(false);
            } else {
                holder.geofenceSwitch.setChecked(true);
            }
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void unlinkGeofenceWithDevice(BoltAvailableGeofenceAdapter.ViewHolder holder, int geofenceId, int deviceId, GeofenceRealm geofenceRealm) {
        // Non-cancelable so the user cannot start another request while this one runs; it is
        // dismissed only if still showing and the Activity is not destroyed.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(mContext.getString(R.string.progress_msg_remove_geofence) + " " + mContext.getString(R.string.progress_please_wait_));
        pd.show();
        // LinkedHashMap keeps deviceId before geofenceId in iteration order.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put("deviceId", deviceId);
        map.put("geofenceId", geofenceId);

        // A new authenticated client is built for each request from the session's stored username
        // and password.
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = requestInterface.unlinkGeofence(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing() && !((Activity) mContext).isDestroyed()) {
                    pd.dismiss();
                }
                // 200 and 204 both count as success; the toggle is then confirmed by refetching
                // the linked list rather than kept as clicked.
                if (response.code() == 200 || response.code() == 204) {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_geofence_remocve_success), Toast.LENGTH_LONG).show();
                    refreshList(deviceId, holder, geofenceRealm);
                } else if (response.code() == 401) {
                    // On 401 the user is logged out and the toggle is left as clicked.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    // An error status restores the checked state the row had before the unlink
                    // attempt.
                    holder.geofenceSwitch.setChecked(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing() && !((Activity) mContext).isDestroyed()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                // A network failure reverts the toggle the same way as an error status.
                holder.geofenceSwitch.setChecked(true);
            }
        });

    }

    /**
     * Refetches the device's linked geofences and reapplies the switch state for this one holder
     * only. A 200 with a body replaces deviceGeofenceList, an empty one too (the last link was
     * removed).
     */
    private void refreshList(int deviceId, BoltAvailableGeofenceAdapter.ViewHolder holder, GeofenceRealm geofenceRealm) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(mContext.getString(R.string.progress_text_checking_geofence));
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
        progressDialog.show();

        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<List<GeofenceResponse>> call = requestInterface.getDeviceGeofences(deviceId);
        call.enqueue(new Callback<List<GeofenceResponse>>() {
            @Override
            public void onResponse(Call<List<GeofenceResponse>> call, Response<List<GeofenceResponse>> response) {
                if (!((Activity) mContext).isDestroyed() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a 200 with a body updates the list; a 204 or a null body falls through to
                // the generic toast and leaves both the old list and the toggle unchanged.
                if (response.code() == 200 && response.body() != null) {
                    // Replacing the shared list updates the two-link count used by later clicks on
                    // every row, but only this holder's toggle is reset; other visible rows keep
                    // their current state until rebound.
                    deviceGeofenceList = response.body();
                    checkGeofence(holder, geofenceRealm);
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<GeofenceResponse>> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed refetch leaves the toggle as the user set it and the old list in place.
                Toast.makeText(mContext, mContext.getString(R.string.toast_network_conn_timeout_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as unlinking, with the opposite revert: a link request, then a refetch on success.
     */
    private void linkGeofenceWithDevice(BoltAvailableGeofenceAdapter.ViewHolder holder, final int geofenceId, int deviceId, GeofenceRealm geofenceRealm) {
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(mContext.getString(R.string.progress_msg_add_geofence) + " " + mContext.getString(R.string.progress_please_wait_));
        pd.show();
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put("deviceId", deviceId);
        map.put("geofenceId", geofenceId);

        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = requestInterface.linkGeofence(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing() && !((Activity) mContext).isDestroyed()) {
                    pd.dismiss();
                }
                // After a successful link the refetch decides the toggle, so a geofence missing
                // from the returned list ends up switched off.
                if (response.code() == 200 || response.code() == 204) {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_geofence_successfully_added), Toast.LENGTH_LONG).show();
                    refreshList(deviceId, holder, geofenceRealm);
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    // An error status turns the toggle back off, the state before the link
                    // attempt.
                    holder.geofenceSwitch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing() && !((Activity) mContext).isDestroyed()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                holder.geofenceSwitch.setChecked(false);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the stored geofences, not the device's linked list.
        return this.geofenceList.size();
    }

    /**
     * The fields are package-private because the binding class assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_availableGeoText)
        TextView geofenceName;
        @BindView(R.id.img_availableGeoSwitch)
        ToggleButton geofenceSwitch;
        @BindView(R.id.img_availbaleGeoType)
        ImageView geofenceType;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor means the three fields are set before any
            // onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
