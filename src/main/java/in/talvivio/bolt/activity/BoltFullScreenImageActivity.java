package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

/**
 * Shows the selected image (the promotion image the main screen's dialog saved) on the whole
 * screen. Back returns to the screen that opened it.
 */
public class BoltFullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView fullScreenImage = findViewById(R.id.img_fullScreenImage);
        Glide.with(this)
                .load(RetrofitGenerator.server("https://app-server.example/") + SessionManager.getInstance(this).getSelectedImageString())
                .into(fullScreenImage);
    }
}
