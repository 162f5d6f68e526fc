/*
 * get() resolves a Bluetooth client from its provider and passes it, with the module, to
 * proxyProvideScanInteractor. That calls provideScanInteractor and rejects a null result through
 * Preconditions.checkNotNull. The static create and provideInstance methods build the factory or
 * an instance without needing an existing factory.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import in.talvivio.bolt.bluetooth.ui.scan.interactor.ScanInteractor;

import javax.inject.Provider;

import me.aflak.bluetooth.Bluetooth;

/**
 * Builds a ScanInteractor through ScanModule. The Bluetooth client is resolved from its provider
 * on every get(), and caching is left to the DoubleCheck wrapper around this factory.
 */
public final class ScanModule_ProvideScanInteractorFactory implements Factory<ScanInteractor> {
  private final ScanModule module;

  /**
   * Held as a Provider, so whatever scoping the component puts on the Bluetooth binding applies
   * when get() asks for it.
   */
  private final Provider<Bluetooth> bluetoothProvider;

  public ScanModule_ProvideScanInteractorFactory(
      ScanModule module, Provider<Bluetooth> bluetoothProvider) {
    this.module = module;
    this.bluetoothProvider = bluetoothProvider;
  }

  @Override
  public ScanInteractor get() {
    return provideInstance(module, bluetoothProvider);
  }

  public static ScanInteractor provideInstance(
      ScanModule module, Provider<Bluetooth> bluetoothProvider) {
    return proxyProvideScanInteractor(module, bluetoothProvider.get());
  }

  public static ScanModule_ProvideScanInteractorFactory create(
      ScanModule module, Provider<Bluetooth> bluetoothProvider) {
    return new ScanModule_ProvideScanInteractorFactory(module, bluetoothProvider);
  }

  /**
   * A null from provideScanInteractor raises a NullPointerException with this message.
   */
  public static ScanInteractor proxyProvideScanInteractor(ScanModule instance, Bluetooth bluetooth) {
    return Preconditions.checkNotNull(
        instance.provideScanInteractor(bluetooth),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
