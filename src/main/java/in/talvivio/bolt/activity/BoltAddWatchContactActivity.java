/*
 * Collects the admin numbers and the SOS number through text watchers, and a phonebook list whose
 * rows the adapter edits in place. On save, each filled part becomes one watch command string.
 * Each command is posted on its own and answered asynchronously. pendingCommands and
 * anyCommandFailed count those answers, so only the last answer decides between an error toast and
 * a success toast that closes the screen. A 401 answer logs the user out instead of being counted.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltWatchContactsAdapter;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A GPS watch's numbers: two admin (centre) numbers, the SOS number and the phonebook. Saving
 * sends each filled part to the watch as a custom command through commands/send, as the map's
 * watch sheet sends its settings. Opened from the watch sheet with the int extra "deviceId".
 */
public class BoltAddWatchContactActivity extends AppCompatActivity {

    @BindView(R.id.list_watchContacts)
    RecyclerView watchContactsRecycler;
    @BindView(R.id.edt_watchAdminOne)
    EditText adminNumber1;
    @BindView(R.id.edt_watchAdminTwo)
    EditText adminNumber2;
    @BindView(R.id.edt_watchSOSNumber)
    EditText sosNumber;

    private SessionManager mSessionManager;
    private int deviceId;
    /**
     * Kept trimmed by the after-text-changed handlers; an empty value means that part is left out
     * of the save.
     */
    private String adminOne = "", adminTwo = "", sos = "";
    /**
     * Phonebook rows as {name, number}; the adapter writes what is typed into them.
     */
    private final ArrayList<String[]> contactList = new ArrayList<>();
    private BoltWatchContactsAdapter contactsAdapter;
    /**
     * Reset at the start of each save to the number of commands sent; commandDone lowers it by one
     * per counted answer.
     */
    private int pendingCommands;
    /**
     * Reset to false at each save; any counted answer that was not accepted sets it, and it stays
     * set until the next save.
     */
    private boolean anyCommandFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_add_watch_contact);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        // 0 when the extra is missing.
        deviceId = getIntent().getIntExtra("deviceId", 0);

        // Starts with one empty row so the phonebook shows a field to type into.
        contactList.add(new String[]{"", ""});
        contactsAdapter = new BoltWatchContactsAdapter(this, contactList);
        watchContactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        watchContactsRecycler.setNestedScrollingEnabled(false);
        watchContactsRecycler.setAdapter(contactsAdapter);
    }

    @OnTextChanged(value = R.id.edt_watchAdminOne, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedAdminOne(Editable editable) {
        adminOne = editable.toString().trim();
    }

    @OnTextChanged(value = R.id.edt_watchAdminTwo, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedAdminTwo(Editable editable) {
        adminTwo = editable.toString().trim();
    }

    @OnTextChanged(value = R.id.edt_watchSOSNumber, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedSOS(Editable editable) {
        sos = editable.toString().trim();
    }

    @OnClick(R.id.img_goBackAddWatchContact)
    void onClickGoBackAddWatchContact() {
        onBackPressed();
    }

    /**
     * One more empty phonebook row.
     */
    @OnClick(R.id.btn_addMoreWatchContactsDetails)
    void onClickAddMoreContacts() {
        contactList.add(new String[]{"", ""});
        // Only the new last position is announced, so the existing rows keep what was typed in
        // them.
        contactsAdapter.notifyItemInserted(contactList.size() - 1);
    }

    /**
     * Admin numbers go as CENTER and SLAVE, the SOS number as SOS1 and the phonebook rows with a
     * name and a number as one PHB command. The screen closes once every command was accepted.
     */
    @OnClick(R.id.btn_saveAllWatchContactsDetails)
    void onClickSaveContactsDetails() {
        ArrayList<String> commands = new ArrayList<>();
        if (!adminOne.isEmpty())
            commands.add("CENTER," + adminOne);
        if (!adminTwo.isEmpty())
            commands.add("SLAVE," + adminTwo);
        if (!sos.isEmpty())
            commands.add("SOS1," + sos);
        StringBuilder phonebook = new StringBuilder();
        for (String[] contact : contactList) {
            // A row with only a name or only a number is skipped.
            if (!contact[0].trim().isEmpty() && !contact[1].trim().isEmpty())
                phonebook.append(",").append(contact[1].trim()).append(",").append(contact[0].trim());
        }
        if (phonebook.length() > 0)
            commands.add("PHB" + phonebook);
        if (commands.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_enter_watch_numbers), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mSessionManager.isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the loop sends anything, so every answer counts down from the full number.
        pendingCommands = commands.size();
        anyCommandFailed = false;
        for (String command : commands) {
            sendCommand(command);
        }
    }

    private void sendCommand(String command) {
        HashMap<String, Object> requestMap = BoltCommonMethods.customCommand(deviceId, command);
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword())
                .sendConfiguration(requestMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Returns before commandDone, so this answer does not lower the counter and no
                // final toast follows for this save.
                if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltAddWatchContactActivity.this);
                    return;
                }
                // 200, 202 and 204 count as accepted; any other code marks the save as failed.
                commandDone(response.code() == 200 || response.code() == 202 || response.code() == 204);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                commandDone(false);
            }
        });
    }

    private void commandDone(boolean isSent) {
        if (!isSent)
            anyCommandFailed = true;
        // Every answer but the last returns here, and the last one also returns if the activity is
        // already destroyed. E.g. with three commands the answers bring the count to 2, 1 and then
        // 0, and only the third reaches the toasts.
        if (--pendingCommands > 0 || isDestroyed())
            return;
        // One failed command is enough for the error toast. The screen stays open, and saving
        // again resends every filled part, including those already accepted.
        if (anyCommandFailed) {
            Toast.makeText(this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.toast_watch_contacts_saved), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
