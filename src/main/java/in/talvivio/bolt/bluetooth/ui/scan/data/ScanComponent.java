/*
 * Dagger component built from ScanModule and BluetoothModule; inject fills a ScanActivity's
 * @Inject members from these @Singleton bindings.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import in.talvivio.bolt.bluetooth.data.BluetoothModule;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {ScanModule.class, BluetoothModule.class})
public interface ScanComponent {
    void inject(ScanActivity activity);
}
