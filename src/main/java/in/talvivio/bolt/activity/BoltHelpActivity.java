/*
 * Shows a list of support contacts chosen by the app's display name and lets the user reach one by
 * tapping it. onCreate fills contactsList from the app_name string, hands it to BoltHelpAdapter
 * with this activity as the touch delegate, then asks for the call permission. onItemTouch routes
 * a tapped entry: a string containing "@" opens an email chooser, and anything else is stored in
 * the number field and dialed through showOptionToCall. When the call permission is missing,
 * showOptionToCall requests it again with code 201, so a later grant places the call. Going back
 * finishes this screen and starts a screen chosen from the launching intent's extras.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltHelpAdapter;
import in.talvivio.bolt.interfaces.RecyclerViewItemTouchDelegate;
import in.talvivio.bolt.managers.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BoltHelpActivity extends AppCompatActivity implements RecyclerViewItemTouchDelegate {

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call and is set back to
     * null by the binding's unbind.
     */
    @BindView(R.id.list_help)
    RecyclerView contactsRecycler;

    /**
     * Holds email addresses and phone numbers in row order; onItemTouch reads the tapped position
     * from this same list, so it must keep the order given to the adapter.
     */
    private ArrayList<String> contactsList;
    private SessionManager mSessionManager;
    /**
     * Number dialed by showOptionToCall, set only in onItemTouch; it is a field so the call can go
     * ahead from the permission callback after the user grants access.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_help);

        // Must run before contactsRecycler is used below; it assigns that field and attaches the
        // back-arrow listener.
        ButterKnife.bind(this);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsList = new ArrayList<>();
        mSessionManager = SessionManager.getInstance(this);

        // Each branch compares the same app_name string and the first match wins; if none matches
        // the list stays empty and the screen shows no rows. Each branch adds its address or
        // addresses before its numbers, and that order becomes the row order.
        if (getString(R.string.app_name).equals("Advance Trackerz+")) {
            contactsList.add("contact01@support.example");
            contactsList.add("9000000001");
        } else if (getString(R.string.app_name).equals("Allfine GPS")) {
            contactsList.add("contact02@support.example");
            contactsList.add("9000000002");
        } else if (getString(R.string.app_name).equals("Axis-TechnTrace")) {
            contactsList.add("contact03@support.example");
            contactsList.add("9000000003");
        } else if (getString(R.string.app_name).equals("Bilota GPS")) {
            contactsList.add("contact04@support.example");
            contactsList.add("1800000000004");
        } else if (getString(R.string.app_name).equals("Garuda Track")) {
            contactsList.add("contact05@support.example");
            contactsList.add("9000000005");
        } else if (getString(R.string.app_name).equals("GEOVIQ")) {
            contactsList.add("contact06@support.example");
            contactsList.add("9000000006");
            contactsList.add("9000000007");
        } else if (getString(R.string.app_name).equals("GPSBOX")) {
            contactsList.add("contact07@support.example");
            contactsList.add("9000000008");
        } else if (getString(R.string.app_name).equals("Gwtrackers")) {
            contactsList.add("contact08@support.example");
            contactsList.add("9000000009");
        } else if (getString(R.string.app_name).equals("HawkEyeGps")) {
            contactsList.add("contact09@support.example");
            contactsList.add("9000000010");
        } else if (getString(R.string.app_name).equals("Hi-Track")) {
            contactsList.add("contact10@support.example");
            contactsList.add("contact11@support.example");
            contactsList.add("9000000011");
        } else if (getString(R.string.app_name).equals("IGS GPS")) {
            contactsList.add("contact12@support.example");
            contactsList.add("9000000012");
            contactsList.add("9000000013");
        } else if (getString(R.string.app_name).equals("LiBi GPS 2.0")) {
            contactsList.add("contact13@support.example");
        } else if (getString(R.string.app_name).equals("Lotus Technologies GPS")) {
            contactsList.add("contact14@support.example");
            contactsList.add("18000000014");
            contactsList.add("9000000015");
            contactsList.add("9000000016");
        } else if (getString(R.string.app_name).equals("On Way GPS")) {
            contactsList.add("contact15@support.example");
            contactsList.add("9000000017");
        } else if (getString(R.string.app_name).equals("Roadzen")) {
            contactsList.add("contact05@support.example");
            contactsList.add("9000000005");
        } else if (getString(R.string.app_name).equals("Scout Vision")) {
            contactsList.add("contact16@support.example");
            contactsList.add("9000000018");
        }  else if (getString(R.string.app_name).equals("TrackAlways+")) {
            contactsList.add("contact17@support.example");
            contactsList.add("9000000019");
        } else if (getString(R.string.app_name).equals("TrackInIndia")) {
            contactsList.add("contact18@support.example");
            contactsList.add("9000000020");
        } else if (getString(R.string.app_name).equals("TrackInIndia")) {
            contactsList.add("contact19@support.example");
            contactsList.add("9000000021");
            contactsList.add("01200000022");
        } else if (getString(R.string.app_name).equals("TrackNView")) {
            contactsList.add("contact19@support.example");
            contactsList.add("9000000021");
            contactsList.add("01200000022");
        } else if (getString(R.string.app_name).equals("Trak Infinity")) {
            contactsList.add("contact02@support.example");
            contactsList.add("9000000002");
        } else if (getString(R.string.app_name).equals("vt4India Fleet")) {
            contactsList.add("contact20@support.example");
            contactsList.add("9000000023");
            contactsList.add("9000000024");
        } else if (getString(R.string.app_name).equals("XinguGPS")) {
            contactsList.add("contact21@support.example");
            contactsList.add("9000000025");
            contactsList.add("9000000026");
        }
        else if (getString(R.string.app_name).equals("Trackcare Solutions GPS")) {
            contactsList.add("contact22@support.example");
            contactsList.add("18000000027");

        }

        // The activity is passed both as context and as the touch delegate, so row taps come back
        // to onItemTouch.
        BoltHelpAdapter adapter = new BoltHelpAdapter(this, contactsList, this);
        contactsRecycler.setAdapter(adapter);

        // Requests CALL_PHONE up front with code 0; onRequestPermissionsResult dials only for code
        // 201, so granting here places no call.
        loadPermissions(0);

    }

    /**
     * Collects the permissions not yet granted and requests them under requestCode. If all are
     * already granted, no dialog is shown and no callback arrives. Only CALL_PHONE is checked, so
     * the array holds zero or one element.
     */
    private void loadPermissions(int requestCode) {
        List<String> androidPermissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            androidPermissions.add(Manifest.permission.CALL_PHONE);

        if (androidPermissions.size() > 0) {
            String[] permissionArray = new String[androidPermissions.size()];
            androidPermissions.toArray(permissionArray);
            ActivityCompat.requestPermissions(this, permissionArray, requestCode);
        }
    }

    @OnClick(R.id.img_goBackHelp)
    public void clickBack()
    {
        // finish() only marks this activity to close; the lines after it still run and start the
        // destination screen.
        finish();

        Intent in;
        // call_credit is checked before login_help, so an intent carrying both returns to the
        // settings screen; with neither, the main screen opens on the tools fragment via
        // fragmentFlag.
        if (getIntent().getBooleanExtra("call_credit", false))
        {
            in = new Intent(this, BoltAppSettingsActivity.class);
        }
        else if(getIntent().getBooleanExtra("login_help", false))
        {
            in = new Intent(this, BoltLoginActivity.class);
        }
        else
        {
            in = new Intent(this, BoltMainActivity.class);
            in.putExtra("fragmentFlag", "bolt_tools");
        }

        // Applied to whichever destination was chosen above.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }

        // Only the first result is read, which fits the one-permission arrays built by
        // loadPermissions. For example, tapping a number while denied requests with 201; on a
        // grant, showOptionToCall runs again and dials the stored number.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 201) {
                showOptionToCall();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Shown on denial for either request code, including the startup request.
            Toast.makeText(this, getString(R.string.toast_allow_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same routing as the on-screen back arrow instead of simply
        // closing this screen.
        clickBack();
    }

    @Override
    public void onItemTouch(int position) {

        // position must be a valid index into contactsList, or get throws.
        String contact = contactsList.get(position);

        // The presence of "@" is the only test that separates addresses from numbers.
        if (contact.contains("@"))
            showOptionToMail(contact);
        else {
            // For the Trackcare app name, a contact equal to this literal gets a call-or-message
            // choice; every other number is dialed directly.
            if (getString(R.string.app_name).equals("Trackcare Solutions GPS") && contact.equals("0000000000")){
                showDialogToCallOrWhatsapp(contact);
            }
            else {
                // Stored in the field rather than passed, because showOptionToCall can run again
                // later from the permission callback.
                number = contact;
                showOptionToCall();
            }
        }
    }

    /**
     * Call goes through showOptionToCall, which dials the number field; the number parameter is
     * used only by the WhatsApp choice.
     */
    private void showDialogToCallOrWhatsapp(String number) {

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.xml_help))
                .setMessage("Please choose a way to contact customer care")
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showOptionToCall();
                    }
                })
                .setNegativeButton("Whatsapp", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendWhatsappMessage(number);
                    }
                })
                .create()
                .show();

    }

    /**
     * Targets the com.whatsapp package with a send link; if no activity resolves or anything
     * throws, including the encoding call, the failure dialog is offered instead.
     */
    private void sendWhatsappMessage(String number) {

        try {
            String countryCode = "91";
            // Plain concatenation, so number must be bare digits without a leading plus or country
            // code; for example, "12345" becomes "9112345".
            String phone = countryCode + number;

            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // URLEncoder turns spaces into "+" and the comma into "%2C", giving
            // "Hi%2C+i+need+some+assistance".
            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode("Hi, i need some assistance", "UTF-8");
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            // resolveActivity returns null when no activity in that package can handle the link.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            }
            else
            {
                showWhatsppFailureDialog(number);
            }
        } catch (Exception e) {
            showWhatsppFailureDialog(number);
        }
    }

    /**
     * OK falls back to showOptionToCall, which dials the number field; Cancel only closes the
     * dialog.
     */
    private void showWhatsppFailureDialog(String number) {

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.xml_help))
                .setMessage("Failed to send whatsapp message,\nPlease try to call customer care")
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showOptionToCall();
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Without the permission, it shows a hint and requests with code 201, leaving the dial to
     * onRequestPermissionsResult. With the permission, ACTION_CALL places the call at once, for
     * example to "tel:12345", without the dialer's confirmation step.
     */
    private void showOptionToCall() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Please allow call permission to use this feature.", Toast.LENGTH_SHORT).show();
            loadPermissions(201);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    /**
     * The subject carries the app name and the stored username, and the body ends with the stored
     * display name. Uri.fromParts builds a mailto URI, and ACTION_SENDTO limits the chooser to
     * apps that handle it.
     */
    private void showOptionToMail(String mailID) {

        String subject = "App:-" + getString(R.string.app_name) + ", User:-" + mSessionManager.getUsername() + ", Freshchat support";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailID, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\n\n\n\nThanks & Regards\n" + mSessionManager.getName());
        startActivity(Intent.createChooser(emailIntent, "Choose email client"));

    }


}
