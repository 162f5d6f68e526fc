// Plain stand-in for the camera barcode scanner (a camera preview decoding a code), whose camera is a device not present here: the code is typed instead.
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;

/**
 * Returns the code read, as the scanner does: result code 100046 with the String extra
 * "scannedImei". Back returns nothing.
 */
public class ScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        final EditText code = findViewById(R.id.edt_scannedCode);
        findViewById(R.id.btn_useScannedCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("scannedImei", code.getText().toString().trim());
                setResult(100046, data);
                finish();
            }
        });
    }
}
