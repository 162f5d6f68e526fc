/*
 * Before anything is sent, checks that each of the four code boxes holds a character and that the
 * session reports a connection. When both hold, it starts an OwlModeOnOffRequest with the
 * engineStop mode for the device, and it finishes when that request's delegate calls getResult.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOnOffRequest;

/**
 * Asks the user to confirm immobilizing one vehicle (int extra "deviceId") by typing a four-digit
 * code, one digit per box; once all four are filled the vehicle is immobilized (owlMode
 * engineStop) and the screen closes.
 */
public class BoltConfirmImmobilizeActivity extends AppCompatActivity {
    @BindView(R.id.edt_immobilizeConfirm1)
    EditText mConfirm1;
    @BindView(R.id.edt_immobilizeConfirm2)
    EditText mConfirm2;
    @BindView(R.id.edt_immobilizeConfirm3)
    EditText mConfirm3;
    @BindView(R.id.edt_immobilizeConfirm4)
    EditText mConfirm4;

    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard with the screen so the first box can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_confirm_immobilize);
        ButterKnife.bind(this);
        // 0 when the extra is missing.
        deviceId = getIntent().getIntExtra("deviceId", 0);
    }

    @OnClick(R.id.img_goBackConfirmImmobilize)
    void onClickGoBack() {
        onBackPressed();
    }

    @OnClick(R.id.img_immobilizeConfirm)
    void onCLickConfirmation() {
        // Any empty box stops here with a toast, and nothing is sent.
        if (mConfirm1.getText().length() == 0 || mConfirm2.getText().length() == 0
                || mConfirm3.getText().length() == 0 || mConfirm4.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_enter_confirmation_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SessionManager.getInstance(this).isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // The screen closes only through the delegate, so it stays open until the request calls
        // back.
        new OwlModeOnOffRequest(this, deviceId, "engineStop", new AsyncDeligate() {
            @Override
            public void getResult() {
                finish();
            }
        }).execute();
    }
}
