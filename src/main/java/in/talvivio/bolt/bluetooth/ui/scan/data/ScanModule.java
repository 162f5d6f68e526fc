/*
 * Every binding here is @Singleton, so one component keeps a single view, interactor and
 * presenter. The interactor needs the Bluetooth client that BluetoothModule provides, and the
 * presenter is built from the other two bindings.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import in.talvivio.bolt.bluetooth.ui.scan.interactor.ScanInteractor;
import in.talvivio.bolt.bluetooth.ui.scan.presenter.ScanPresenter;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanView;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import me.aflak.bluetooth.Bluetooth;

/**
 * Provides the scan screen's view, interactor and presenter.
 */
@Module
public class ScanModule {
    private ScanView view;

    /**
     * The view must be supplied when the module is constructed; provideScanView only returns it.
     */
    public ScanModule(ScanView view) {
        this.view = view;
    }

    @Provides
    @Singleton
    ScanView provideScanView() {
        return view;
    }

    @Provides
    @Singleton
    ScanInteractor provideScanInteractor(Bluetooth bluetooth) {
        return new ScanInteractor(bluetooth);
    }

    @Provides
    @Singleton
    ScanPresenter provideScanPresenter(ScanView view, ScanInteractor interactor) {
        return new ScanPresenter(view, interactor);
    }
}
