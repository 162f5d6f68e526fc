package in.talvivio.bolt.bluetooth.data;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import me.aflak.bluetooth.Bluetooth;

/**
 * Provides the classic Bluetooth client for the context it is made with.
 */
@Module
public class BluetoothModule {
    private Context context;

    public BluetoothModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Bluetooth provideBluetooth() {
        return new Bluetooth(context);
    }
}
