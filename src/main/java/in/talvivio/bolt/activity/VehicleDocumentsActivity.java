/*
 * Lets the user pick one image per vehicle document and uploads the chosen images in one multipart
 * request. Each document row starts a system content picker and uses its own index as the request
 * code. onActivityResult maps that index back to a document key and stores the returned Uri.
 * uploadDocuments reads every stored image into memory, adds the user and selected device ids as
 * text parts, and sends everything. A 200 response, or the skip link, finishes this screen and
 * reopens the main activity.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The selected vehicle's documents, the last step of adding a vehicle: an image is chosen for
 * each document wanted and all are uploaded at once through POST userDocs, each part named by the
 * vehicle detail it fills (insurance_upload, ...). Done or skipped, the vehicles tab opens.
 */
public class VehicleDocumentsActivity extends AppCompatActivity {

    /**
     * The document rows and the detail each one's image fills, in the order they are shown.
     */
    private static final int[] DOCUMENT_ROWS = {R.id.text_docRegistrationCertificate, R.id.text_docInsurance,
            R.id.text_docPollution, R.id.text_docFitness};
    /**
     * This array runs in parallel with DOCUMENT_ROWS: index i in both describes the same document,
     * and i is also the picker request code. The two arrays must stay the same length and in the
     * same order.
     */
    private static final String[] DOCUMENT_KEYS = {"registration_certificate_url", "insurance_upload",
            "pollution_certificate_upload", "fitness_upload_url"};

    private SessionManager mSessionManager;
    /**
     * Keyed by document key, so picking the same document again replaces the earlier Uri.
     * Iteration follows the order in which documents were first chosen.
     */
    private LinkedHashMap<String, Uri> chosenImages = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_documents);
        mSessionManager = SessionManager.getInstance(this);

        for (int i = 0; i < DOCUMENT_ROWS.length; i++) {
            // The loop index becomes the request code. For example, tapping the second row starts
            // the picker with code 1, and that later maps back to insurance_upload.
            final int requestCode = i;
            findViewById(DOCUMENT_ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_GET_CONTENT with an image MIME type lets the user choose from any
                    // installed image source and returns a content Uri.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestCode);
                }
            });
        }
        findViewById(R.id.btn_uploadDocuments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadDocuments();
            }
        });
        findViewById(R.id.txt_skipDocuments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToVehicleList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and request codes outside the table are ignored, which leaves any
        // earlier choice for that row in place.
        if (resultCode == RESULT_OK && data != null && data.getData() != null
                && requestCode >= 0 && requestCode < DOCUMENT_KEYS.length) {
            chosenImages.put(DOCUMENT_KEYS[requestCode], data.getData());
            ((TextView) findViewById(DOCUMENT_ROWS[requestCode])).setText(getString(R.string.text_image_chosen));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadDocuments() {
        // With nothing chosen, only a toast is shown and no request is sent.
        if (chosenImages.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_choose_a_document), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), mSessionManager.getUserId()));
        // The selected device id is an int from the session, so it is turned into text before it
        // becomes a plain text part.
        params.put("deviceId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mSessionManager.getSelectedDeviceId())));
        List<MultipartBody.Part> files = new ArrayList<>();
        // Each part takes its document key as both the form field name and the base of the file
        // name. The file name always ends in .jpg, whatever the picked image's real format.
        for (Map.Entry<String, Uri> image : chosenImages.entrySet()) {
            try {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), readImage(image.getValue()));
                files.add(MultipartBody.Part.createFormData(image.getKey(), image.getKey() + ".jpg", body));
            } catch (IOException e) {
                // A failed read drops only that image, and the remaining images still go out in
                // the same request.
                e.printStackTrace();
            }
        }

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, which blocks the screen until one of the callbacks
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.progress_please_wait_));
        mProgressDialog.show();

        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        mInterface.uploadMultipleWithParams(params, files).enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                // The dialog is dismissed only while the activity still exists, since the callback
                // can arrive after the screen is gone.
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                // Only HTTP 200 counts as success; the response body is not examined.
                if (response.code() == 200) {
                    Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_documents_uploaded), Toast.LENGTH_SHORT).show();
                    moveToVehicleList();
                } else {
                    Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the whole stream into a byte array in 8 KB chunks, so the full image is held in
     * memory before the upload starts.
     */
    private byte[] readImage(Uri uri) throws IOException {
        InputStream is = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        is.close();
        return out.toByteArray();
    }

    private void moveToVehicleList() {
        // This screen finishes first. The main activity is then started with fragmentFlag
        // "add_vehicle", and FLAG_ACTIVITY_NEW_TASK is set on that intent.
        finish();
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "add_vehicle");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
