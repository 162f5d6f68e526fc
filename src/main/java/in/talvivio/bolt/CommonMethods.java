package in.talvivio.bolt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import in.talvivio.bolt.helper.BoltCommonMethods;

/**
 * Common helpers for tracker data.
 */
public class CommonMethods {

    /**
     * Converts a tracker time such as "2020-01-31T10:15:00.000+0000" to milliseconds since the
     * epoch. A null or unreadable time gives 0.
     */
    public static long convertTrackerTimeToUnix(String trackerTime) {
        return trackerTime == null ? 0 : BoltCommonMethods.getUnix(trackerTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    /**
     * Draws a drawable (vector ones included) into a new bitmap of its intrinsic size.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a copy of the bitmap in which every pixel of fromColor is toColor, e.g. an icon's
     * template green swapped for the user's chosen vehicle colour.
     */
    public static Bitmap replaceColor(Bitmap src, int fromColor, int toColor) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == fromColor) {
                pixels[i] = toColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
