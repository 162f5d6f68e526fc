/*
 * Lists stored geofences with a shape icon and a name; tapping a row opens the map screen for that
 * geofence, and removeItem deletes one on the server and then from Realm. removeItem must be given
 * the adapter position of the row being removed. It checks connectivity, then deleteGeofence sends
 * the request and drops the row on success, otherwise leaving it in Realm. mContext must be an
 * Activity, since the callbacks cast it to one.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltGeofenceMapActivity;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.RealmResults;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltGeofenceAdapter extends RecyclerView.Adapter<BoltGeofenceAdapter.ViewHolder> {

    private Context mContext;
    private RealmResults<GeofenceRealm> geofenceList;
    private SessionManager mSessionManager;

    public BoltGeofenceAdapter(Context mContext, RealmResults<GeofenceRealm> geofenceList) {
        this.mContext = mContext;
        this.geofenceList = geofenceList;
        // SessionManager supplies the credentials and the connectivity check used by deletion.
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_geofence_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click lambda below can capture it.
        final GeofenceRealm geofenceRealm = geofenceList.get(position);

        holder.geofenceName.setText(geofenceRealm.getName());

        if (geofenceRealm.getType() != null) {
            // Matched case-sensitively: "Circle" takes the default branch, which also shows the
            // circle icon, as does a null type.
            switch (geofenceRealm.getType()) {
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
            holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
        }

        // The map screen receives only the geofence id, under the "geofenceId" extra.
        holder.foregroundLayout.setOnClickListener(v -> {
            Intent locationMapIntent = new Intent(mContext, BoltGeofenceMapActivity.class);
            locationMapIntent.putExtra("geofenceId", geofenceRealm.getId());
            mContext.startActivity(locationMapIntent);
        });
    }

    @Override
    public int getItemCount() {
        return this.geofenceList.size();
    }

    /**
     * Without a connection nothing is requested and the row is not removed from Realm; the
     * swiped-away row is drawn again.
     */
    public void removeItem(int position) {
        // Example: with no connection, notifyItemChanged(2) rebinds row 2 in place instead of
        // leaving a gap.
        if (mSessionManager.isInternetAvailable()) {
            // position indexes geofenceList directly, so it must be within the current results.
            deleteGeofence(geofenceList.get(position), position);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            notifyItemChanged(position);
        }
    }

    /**
     * The Realm row is deleted only after the server confirms with 200 or 204. On a 401, another
     * error code or a network failure, the local row stays and is drawn again.
     */
    private void deleteGeofence(GeofenceRealm geofenceRealm, int position) {
        // Non-cancelable, so no further row can be removed while the delete is pending.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_msg_deleting_geofence));
        progressDialog.show();

        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = requestInterface.deleteGeofence(geofenceRealm.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!((Activity) mContext).isDestroyed() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success the row is removed from Realm first and the adapter is told
                // afterwards, so the item count and the removal animation match.
                if (response.code() == 200 || response.code() == 204) {
                    Toast.makeText(mContext, R.string.toast_geofence_deleted_successfully, Toast.LENGTH_SHORT).show();
                    RealmManager.getInstance().deleteGeofenceRow(geofenceRealm.getId());
                    // position is the one captured when the delete started; the callback does not
                    // look it up again.
                    notifyItemRemoved(position);

                } else if (response.code() == 401) {
                    // After a 401 the user is logged out, and the row is neither removed nor
                    // redrawn.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    // notifyItemChanged redraws the row, so it reappears with its data unchanged.
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                // A network failure also keeps the row and redraws it.
                notifyItemChanged(position);
            }
        });

    }

    /**
     * Public fields let the binding library assign the three views, each looked up by id in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_geofenceName)
        public TextView geofenceName;
        @BindView(R.id.layout_geofenceData)
        public RelativeLayout foregroundLayout;
        @BindView(R.id.img_geofenceType)
        public ImageView geofenceType;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
