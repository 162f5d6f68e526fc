package in.talvivio.bolt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Common helpers for tracker data.
 */
public class CommonMethods {

    /**
     * Converts a tracker time such as "2020-01-31T10:15:00.000+0000" to milliseconds since the
     * epoch. A null or unreadable time gives 0.
     */
    public static long convertTrackerTimeToUnix(String trackerTime) {
        if (trackerTime == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try {
            return format.parse(trackerTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
