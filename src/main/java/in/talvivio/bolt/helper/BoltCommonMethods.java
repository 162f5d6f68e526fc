package in.talvivio.bolt.helper;

import android.content.Context;
import android.content.Intent;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by the screens and tasks.
 */
public class BoltCommonMethods {

    /**
     * Formats epoch milliseconds with the pattern, in UTC when utc is true, else in the device's
     * time zone.
     */
    public static String convertDate(long timeInMillis, String pattern, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(timeInMillis));
    }

    /**
     * Rewrites a date from one pattern to another, e.g. "2020-01-31 10:15:00" to "2020-01-31".
     * A null or unreadable date gives "".
     */
    public static String convertDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses a date with the pattern and returns epoch milliseconds; 0 when it cannot be read.
     */
    public static long getUnix(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Ends the session on the server without waiting for the answer, clears the stored session and
     * the cached data, and opens the login screen as a new task.
     */
    public static void logoutUnauthorizedUser(Context context) {
        SessionManager sessionManager = SessionManager.getInstance(context);
        // Only the name=value part of the login cookie is sent, e.g. "sid=abc; Path=/" as "sid=abc".
        String cookie = sessionManager.getLoginCookie();
        int indexOfSemicolon = cookie.indexOf(";");
        if (indexOfSemicolon != -1) {
            cookie = cookie.substring(0, indexOfSemicolon);
        }
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword())
                .deteteSessionRequest(cookie).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        sessionManager.clearSession();
        RealmManager.getInstance().deleteAllRealm();

        Intent intent = new Intent(context, BoltLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The package of this build, as the store and android.resource:// addresses need it.
     */
    public static String checkAppandReturnPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when this build has a support-chat app id, so renewals go through the chat; else the
     * help screen is used.
     */
    public static boolean shouldUseFreshChat(Context context) {
        return !context.getString(R.string.fresh_chat_app_id).isEmpty();
    }
}
