package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadResponsePojo;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends every load/unload record not yet sent (POST tms/loading), one request each. A record is
 * marked in progress while its request runs, then done (with the server's row id) or not sent
 * again. Its callers, the main screen and the load/unload screen, pass no delegate.
 */
public class SendLoadUnloadTask extends AsyncTask<Void, Void, String> {

    public SendLoadUnloadTask(Context context, AsyncDeligate asyncDeligate) {
    }

    @Override
    protected String doInBackground(Void... params) {
        final RealmManager realmManager = RealmManager.getInstance();
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        for (final BoltLoadUnloadRequestPojo pojo : realmManager.getUnsentLoadUnloadList()) {
            realmManager.updateLoadingDataStatusToInprogress(pojo.getUniqueId());
            Call<ResponseModel<BoltLoadUnloadResponsePojo>> call = requestInterface.loadUnloadRequest(pojo);
            call.enqueue(new Callback<ResponseModel<BoltLoadUnloadResponsePojo>>() {
                @Override
                public void onResponse(Call<ResponseModel<BoltLoadUnloadResponsePojo>> call, Response<ResponseModel<BoltLoadUnloadResponsePojo>> response) {
                    if (response.code() == RequestInterface.RESPONSE_SUCCESS && response.body().getStatus().equals("success")) {
                        realmManager.updateInsertRowIdForLoadingData(pojo.getUniqueId(), response.body().getData().getInsertRowId());
                        // a record given its end while the start was on its way is not marked sent: the end is yet to go
                        if (TextUtils.equals(pojo.getEndTimestamp(), realmManager.getParticularLoadUnloadDeviceData(pojo.getUniqueId()).getEndTimestamp()))
                            realmManager.updateLoadingDataStatusToDone(pojo.getUniqueId());
                    } else realmManager.updateLoadingDataStatusToNotSent(pojo.getUniqueId());
                }

                @Override
                public void onFailure(Call<ResponseModel<BoltLoadUnloadResponsePojo>> call, Throwable t) {
                    realmManager.updateLoadingDataStatusToNotSent(pojo.getUniqueId());
                }
            });
        }
        return null;
    }
}
