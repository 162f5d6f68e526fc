package in.talvivio.bolt.streaming;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;

/**
 * Plays a vehicle's live stream (extra videoPath) under its title (extra title). Back closes it;
 * the vehicle list then tells the tracker to stop streaming.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.text_videoTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_goBackVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = findViewById(R.id.video_liveStream);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        videoView.start();
    }
}
