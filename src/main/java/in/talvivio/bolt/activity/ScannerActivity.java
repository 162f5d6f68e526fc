/*
 * Scans a single barcode with the device camera and returns its text to the caller. onCreate asks
 * for camera permission when it is missing and registers a one-shot decode callback. The camera
 * preview runs only between onResume and onPause, and onResume starts it only once permission is
 * granted. The first decoded code sets the result and finishes the activity.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import in.talvivio.bolt.R;

/**
 * The camera barcode scanner: decodes one code and returns it with result code 100046 and the
 * String extra "scannedImei". Back returns nothing.
 */
public class ScannerActivity extends AppCompatActivity {

    /**
     * The scanner view from the layout. It does the decoding, and its resume and pause calls start
     * and stop the camera.
     */
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        barcodeView = findViewById(R.id.barcode_scanner);
        if (!cameraGranted()) {
            // Request code 0 has no result handler here. A grant is picked up instead by the
            // permission check in onResume.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
        // decodeSingle reports only the first code it decodes, so the result is set and finish is
        // called once.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra("scannedImei", result.getText());
                // The result code is 100046 rather than RESULT_OK, so callers must compare against
                // that exact value.
                setResult(100046, data);
                finish();
            }
        });
    }

    private boolean cameraGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // granted on the permission dialog, the camera opens when the screen comes back
        if (cameraGranted()) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the camera whenever the screen is not in the foreground; onResume restarts
        // it.
        barcodeView.pause();
    }
}
