package in.talvivio.bolt.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

    private Context context;

    public BoltCommonMethods(Context context) {
        this.context = context;
    }

    /**
     * Hides the soft keyboard of the screen this helper was made for.
     */
    public void hideKeyboard() {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the base bitmap with the text written under it, as a marker with its label.
     */
    public static Bitmap makeBitmap(Context context, String text, Bitmap base) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        int textWidth = (int) paint.measureText(text) + 8;
        int textHeight = (int) (paint.descent() - paint.ascent()) + 4;
        int width = Math.max(base.getWidth(), textWidth);
        Bitmap bitmap = Bitmap.createBitmap(width, base.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(base, (width - base.getWidth()) / 2f, 0, null);
        Paint background = new Paint();
        background.setColor(Color.WHITE);
        canvas.drawRect((width - textWidth) / 2f, base.getHeight(), (width + textWidth) / 2f, bitmap.getHeight(), background);
        canvas.drawText(text, width / 2f, base.getHeight() + 2 - paint.ascent(), paint);
        return bitmap;
    }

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
     * The body of a custom command (commands/send) that carries the given text to the device.
     */
    public static HashMap<String, Object> customCommand(int deviceId, String command) {
        HashMap<String, String> attributesMap = new HashMap<>();
        attributesMap.put("data", command);
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("deviceId", deviceId);
        requestMap.put("type", "custom");
        requestMap.put("textChannel", false);
        requestMap.put("id", "0");
        requestMap.put("attributes", attributesMap);
        requestMap.put("description", "New…");
        return requestMap;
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

    /**
     * A searchable vehicle picker: the names filter as the user types, and a tap hands the picked
     * tracker to the delegate and closes the dialog.
     */
    public static void showSearchVehcleDialog(Context context, final ArrayList<TrackerData> trackers, final SearchItemSelectedDelegate delegate) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_search_vehicle);
        final ArrayList<TrackerData> shown = new ArrayList<>(trackers);
        final ArrayList<String> names = new ArrayList<>();
        for (TrackerData tracker : shown) {
            names.add(tracker.getName());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView list = dialog.findViewById(R.id.list_searchVehicleDialog);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                delegate.onItemSelected(shown.get(position));
            }
        });
        EditText search = dialog.findViewById(R.id.edt_searchVehicleDialog);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                shown.clear();
                names.clear();
                for (TrackerData tracker : trackers) {
                    if (tracker.getName() != null && tracker.getName().toLowerCase().contains(text)) {
                        shown.add(tracker);
                        names.add(tracker.getName());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }
    /**
     * True when the whole value reads with the pattern, e.g. "2020-01-31 10:15:00" with
     * "yyyy-MM-dd HH:mm:ss"; false for another shape such as "2020-01-31T10:15:00.000+0000".
     */
    public static boolean isValidFormat(String value, String pattern) {
        if (value == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        return format.parse(value, position) != null && position.getIndex() == value.length();
    }

    /**
     * Rewrites a server time (UTC) read with inPattern as device-zone time in outPattern, e.g.
     * "2020-01-31 10:15:00" to "10:15 AM" on a UTC device. A null or unreadable time gives "".
     */
    public static String convertChinaTime(String value, String inPattern, String outPattern) {
        if (value == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat(outPattern, Locale.ENGLISH);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(in.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The great-circle distance between two points in kilometres.
     */
    public static double getDistanceBtwLatLng(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The heading from one point to the next in degrees clockwise from north (0 to 360).
     */
    public static float getBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * Knots as km/h, e.g. 10 knots as 18.52.
     */
    public static double convertKnotsToKmph(double knots) {
        return knots * 1.852;
    }

    /**
     * Puts a flat arrow marker titled "Direction" midway along each leg of the route, turned to
     * the leg's heading, and returns them so they can be hidden and shown again.
     */
    public static ArrayList<Marker> addDirectionMarker(ArrayList<LatLng> route, Bitmap arrow, GoogleMap map) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (int i = 1; i < route.size(); i++) {
            LatLng from = route.get(i - 1);
            LatLng to = route.get(i);
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2))
                    .title("Direction")
                    .icon(BitmapDescriptorFactory.fromBitmap(arrow))
                    .rotation(getBearing(from, to))
                    .anchor(0.5f, 0.5f)
                    .flat(true)));
        }
        return markers;
    }
}
