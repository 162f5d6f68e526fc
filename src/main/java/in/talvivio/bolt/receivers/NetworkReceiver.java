package in.talvivio.bolt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.talvivio.bolt.eventBus.InternetStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an InternetStatus on every connectivity change. The subscribers keep the session's
 * internet flag, so this receiver does not touch it.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            EventBus.getDefault().post(new InternetStatus(true, "Connected to the internet."));
        } else {
            EventBus.getDefault().post(new InternetStatus(false, "No internet connection."));
        }
    }
}
