/*
 * Lets the user pick the colour of the vehicle icon with a seek bar and see it previewed. The car
 * drawable is turned into a bitmap, and one fixed key colour is replaced by the chosen one. The
 * bar position maps to an entry of colorarray in steps of ten. setPreferences stores the chosen
 * colour code and bar position in SessionManager, and onCreate reads them back the next time, then
 * it opens BoltMainActivity.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeVehicleColorActivity extends Activity {
    @BindView(R.id.colorSeekBar) SeekBar colorSeekBar ;
    @BindView(R.id.vehiclePreview) ImageView vehiclePreview ;
    private int colorCode;
    private SessionManager sessionManager;
    private Context context;
    private int seekBarPosition;

    /**
     * There are 21 entries. The listener indexes them by progress / 10, so progress 0 to 209
     * covers indexes 0 to 20.
     */
    String[] colorarray = {"#FF0FAF84", "#FF9B06C0", "#FF8400CB", "#FF6E00D4", "#FF5C00DC",
            "#FF4400E6", "#FF3421E5", "#FF2E4CE1", "#FF2E7EDB", "#FF2FACD5",
            "#FF2CC4C3", "#FF22D789", "#FF1DE658", "#FF1AF42D", "#FF29EB22",
            "#FF68DC17", "#FFAACC0D", "#FFDFC006", "#FFFAAB06", "#FFFA9110",
            "#FFFA741D"};

    /**
     * Filled from colorarray in onCreate before the listener that reads it is attached.
     */
    List<String> colorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_color);
        ButterKnife.bind(this);

        context = getApplicationContext();
        sessionManager = SessionManager.getInstance(context);

        // Shows the saved colour at once. If the saved code is 0, setPreviewColor replaces the key
        // colour with itself, so the icon appears as drawn.
        setPreviewColor(Color.parseColor("#FF0FAF84"), sessionManager.getOnlineVehicleColorCode());
        // Has to come before the listener is attached, since onProgressChanged reads colorList.
        Collections.addAll(colorList, colorarray);
        // This is set before the listener is attached, so colorCode and seekBarPosition start from
        // the saved ones, and saving without moving the bar keeps the colour.
        colorSeekBar.setProgress(sessionManager.getColorSeekBarPosition());
        colorCode = sessionManager.getOnlineVehicleColorCode();
        seekBarPosition = sessionManager.getColorSeekBarPosition();

        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step of 10 on the seek bar picks the next colour in the list
                if (progress > 0 && progress <= 9)
                    colorCode = Color.parseColor("#FF9B06C0");
                else
                    colorCode = Color.parseColor(colorList.get(progress / 10));

                // Example: progress 37 gives index 3. Progress 1 to 9 would give index 0 by
                // division, but it gets the same colour as index 1. So only progress 0 picks index
                // 0.
                seekBarPosition = progress;
                // The preview is redrawn on every change, including each step of a drag.
                setPreviewColor(Color.parseColor("#FF0FAF84"), colorCode);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds a fresh bitmap on each call and replaces the key colour with the chosen one. Both
     * callers pass the key colour as defaultColor.
     */
    private void setPreviewColor(int defaultColor, int colorCode) {
        Drawable carIcon = AppCompatResources.getDrawable(context, R.drawable.ic_car);
        Bitmap bitmap;
        // The colour int 0 is treated here as "no colour chosen" and falls back to defaultColor.
        if (colorCode == 0)
            bitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carIcon), Color.parseColor("#FF0FAF84"), defaultColor);
        else
            bitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carIcon), Color.parseColor("#FF0FAF84"), colorCode);
        vehiclePreview.setImageBitmap(bitmap);
    }

    @OnClick(R.id.setPreferences) public void setPreferences(){
        // Both values are saved together, so on reopening the bar and the colour match.
        sessionManager.saveOnlineVehicleColorCode(colorCode);
        sessionManager.saveColorSeekBarPosition(seekBarPosition);
        startActivity(new Intent(this, BoltMainActivity.class));
    }
}
