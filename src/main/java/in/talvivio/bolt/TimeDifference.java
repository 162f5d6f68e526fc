package in.talvivio.bolt;

import java.util.concurrent.TimeUnit;

/**
 * How long ago a moment was, in the largest whole unit: "3 days ago", "1 hour ago", "5 minutes
 * ago", "less than a minute ago". With withAgo false the " ago" is left off.
 */
public class TimeDifference {

    private final String differenceString;

    public TimeDifference(long now, long then, boolean withAgo) {
        long difference = Math.max(0, now - then);
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        long hours = TimeUnit.MILLISECONDS.toHours(difference);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        String text;
        if (days > 0) {
            text = days + (days == 1 ? " day" : " days");
        } else if (hours > 0) {
            text = hours + (hours == 1 ? " hour" : " hours");
        } else if (minutes > 0) {
            text = minutes + (minutes == 1 ? " minute" : " minutes");
        } else {
            text = "less than a minute";
        }
        differenceString = withAgo ? text + " ago" : text;
    }

    public String getDifferenceString() {
        return differenceString;
    }
}
