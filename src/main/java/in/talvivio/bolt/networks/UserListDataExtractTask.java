/*
 * Reads the hierarchy response as raw JSON and walks its "data" array once. That walk builds four
 * lookups and a sub-user list. The lookups are stored in the session as Gson JSON strings, and the
 * sub-user list is saved as rows through the Realm manager. All saves come after the loop. So a
 * JSON or read error anywhere is caught and printed, and it leaves every stored value as it was.
 * The delegate is told after a success-code answer whether or not parsing worked, after any other
 * code, and after a network failure.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.boltPojos.SubuserDetails;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the user hierarchy (GET users/hierarchy/{userId}): every user of the account with its
 * parent ("0" for the top) and its device ids. Stores which users have sub-users, the sub-users of
 * each user, the device ids of each user name and all device ids, and saves the sub-users. The
 * delegate is called on every outcome.
 */
public class UserListDataExtractTask extends AsyncTask<Void, Void, String> {
    private SessionManager mSessionManager;
    private AsyncDeligate asyncDeligate;

    public UserListDataExtractTask(Context context, AsyncDeligate asyncDeligate) {
        mSessionManager = SessionManager.getInstance(context);
        this.asyncDeligate = asyncDeligate;
    }

    @Override
    protected String doInBackground(Void... params) {
        RequestInterface requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getUserHierarchy(mSessionManager.getUserId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == RequestInterface.RESPONSE_SUCCESS) {
                    try {
                        // string() reads the whole body into memory. The array under "data" holds
                        // one object per user.
                        JSONArray users = new JSONObject(response.body().string()).getJSONArray("data");
                        // Maps a parent id to its child ids. LinkedHashMap keeps parents in the
                        // order first seen, so the saved JSON lists them that way.
                        LinkedHashMap<String, ArrayList<String>> idsAgainstSuperUsers = new LinkedHashMap<>();
                        HashMap<String, ArrayList<SubUserPojo>> subUsersAgainstId = new HashMap<>();
                        HashMap<String, ArrayList<String>> deviceIdsAgainstUsername = new HashMap<>();
                        ArrayList<Integer> deviceIdArrayList = new ArrayList<>();
                        ArrayList<SubuserDetails> subusers = new ArrayList<>();
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.getJSONObject(i);
                            String subUserId = user.getString("subUserId");
                            String userName = user.getString("userName");
                            // parentId is read as a string, so the top-of-hierarchy check compares
                            // against the text "0".
                            String parentId = user.getString("parentId");
                            // The top of the hierarchy ("0") is not a user, so it is not a super
                            // user either.
                            if (!parentId.equals("0")) {
                                if (!idsAgainstSuperUsers.containsKey(parentId))
                                    idsAgainstSuperUsers.put(parentId, new ArrayList<String>());
                                idsAgainstSuperUsers.get(parentId).add(subUserId);
                            }
                            // Unlike the map above, this one also takes parent "0", so the top
                            // users sit under key "0". Example: user 1 (parent "0") and user 2
                            // (parent "1") give {"0": [user 1], "1": [user 2]} here, and {"1":
                            // ["2"]} in the map above.
                            if (!subUsersAgainstId.containsKey(parentId))
                                subUsersAgainstId.put(parentId, new ArrayList<SubUserPojo>());
                            subUsersAgainstId.get(parentId).add(new SubUserPojo(subUserId, userName));

                            ArrayList<String> deviceIds = new ArrayList<>();
                            JSONArray deviceIdArray = user.getJSONArray("deviceIds");
                            for (int j = 0; j < deviceIdArray.length(); j++) {
                                // Each id is kept per user as its JSON text, but it goes into the
                                // overall list as an int only once. Devices [5, 7] for one user
                                // and [7] for another give an overall list of [5, 7]. getInt
                                // throws JSONException for a value that is not a number, which
                                // ends the whole parse.
                                deviceIds.add(deviceIdArray.get(j).toString());
                                if (!deviceIdArrayList.contains(deviceIdArray.getInt(j)))
                                    deviceIdArrayList.add(deviceIdArray.getInt(j));
                            }
                            // Keyed by user name, so a later user with the same name replaces the
                            // earlier list.
                            deviceIdsAgainstUsername.put(userName, deviceIds);
                            subusers.add(new SubuserDetails(subUserId, userName));
                        }
                        Gson gson = new Gson();
                        mSessionManager.saveIdsAgainstSuperUsers(gson.toJson(idsAgainstSuperUsers));
                        mSessionManager.saveSubUsersAgainstId(gson.toJson(subUsersAgainstId));
                        mSessionManager.saveDeviceIdsAgainstUsername(gson.toJson(deviceIdsAgainstUsername));
                        mSessionManager.saveDeviceIdArrayList(gson.toJson(deviceIdArrayList));
                        // Saved after the four session strings, from the same single pass over the
                        // users.
                        RealmManager.getInstance().saveSubUsers(subusers);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                asyncDeligate.getResult();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                asyncDeligate.getResult();
            }
        });
        return null;
    }
}
