/*
 * Builds the scan screen's object graph: the Builder collects a ScanModule and a BluetoothModule,
 * build() refuses to continue unless both are present, and the constructor wires four providers in
 * dependency order. inject() then gives the activity a presenter taken from that graph. Each
 * provider is wrapped in DoubleCheck, so within one component every binding is created at most
 * once and later get() calls return that same instance.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import in.talvivio.bolt.bluetooth.data.BluetoothModule;
import in.talvivio.bolt.bluetooth.data.BluetoothModule_ProvideBluetoothFactory;
import in.talvivio.bolt.bluetooth.ui.scan.interactor.ScanInteractor;
import in.talvivio.bolt.bluetooth.ui.scan.presenter.ScanPresenter;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanActivity;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanActivity_MembersInjector;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanView;

import javax.inject.Provider;

import me.aflak.bluetooth.Bluetooth;

public final class DaggerScanComponent implements ScanComponent {
  private Provider<ScanView> provideScanViewProvider;

  private Provider<Bluetooth> provideBluetoothProvider;

  private Provider<ScanInteractor> provideScanInteractorProvider;

  private Provider<ScanPresenter> provideScanPresenterProvider;

  private DaggerScanComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the interactor factory takes provideBluetoothProvider, and the presenter
   * factory takes the view and interactor providers. Each provider must be assigned before the
   * factory that receives it, or that factory would be handed null.
   */
  private void initialize(final Builder builder) {
    this.provideScanViewProvider =
        DoubleCheck.provider(ScanModule_ProvideScanViewFactory.create(builder.scanModule));
    this.provideBluetoothProvider =
        DoubleCheck.provider(BluetoothModule_ProvideBluetoothFactory.create(builder.bluetoothModule));
    this.provideScanInteractorProvider =
        DoubleCheck.provider(ScanModule_ProvideScanInteractorFactory.create(builder.scanModule, provideBluetoothProvider));
    this.provideScanPresenterProvider =
        DoubleCheck.provider(ScanModule_ProvideScanPresenterFactory.create(builder.scanModule, provideScanViewProvider, provideScanInteractorProvider));
  }

  @Override
  public void inject(ScanActivity activity) {
    injectScanActivity(activity);
  }

  private ScanActivity injectScanActivity(ScanActivity instance) {
    // Because the presenter provider is memoized, injecting two activities through one component
    // gives both of them the same presenter.
    ScanActivity_MembersInjector.injectPresenter(instance, provideScanPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ScanModule scanModule;

    private BluetoothModule bluetoothModule;

    private Builder() {
    }

    /**
     * Both modules are mandatory, and a missing one fails here with an IllegalStateException
     * naming the module class rather than later inside a factory.
     */
    public ScanComponent build() {
      if (scanModule == null) {
        throw new IllegalStateException(ScanModule.class.getCanonicalName() + " must be set");
      }
      if (bluetoothModule == null) {
        throw new IllegalStateException(BluetoothModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerScanComponent(this);
    }

    public Builder bluetoothModule(BluetoothModule bluetoothModule) {
      this.bluetoothModule = Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    public Builder scanModule(ScanModule scanModule) {
      this.scanModule = Preconditions.checkNotNull(scanModule);
      return this;
    }
  }
}
