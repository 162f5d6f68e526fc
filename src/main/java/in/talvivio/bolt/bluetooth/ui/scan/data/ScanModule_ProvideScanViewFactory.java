/*
 * Supplies the ScanView held by a ScanModule to Dagger's object graph and rejects a null result.
 * Instances come from create, get goes through provideInstance to proxyProvideScanView, and the
 * static methods let a caller obtain the view without holding a factory.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import in.talvivio.bolt.bluetooth.ui.scan.view.ScanView;

/**
 * Hands out the view ScanModule was made with. Caching is left to the DoubleCheck wrapper around
 * this factory.
 */
public final class ScanModule_ProvideScanViewFactory implements Factory<ScanView> {
  private final ScanModule module;

  public ScanModule_ProvideScanViewFactory(ScanModule module) {
    this.module = module;
  }

  @Override
  public ScanView get() {
    // Each call asks the module again, so this factory itself keeps no instance.
    return provideInstance(module);
  }

  public static ScanView provideInstance(ScanModule module) {
    return proxyProvideScanView(module);
  }

  public static ScanModule_ProvideScanViewFactory create(ScanModule module) {
    return new ScanModule_ProvideScanViewFactory(module);
  }

  public static ScanView proxyProvideScanView(ScanModule instance) {
    // If provideScanView returns null, Dagger's Preconditions throws a NullPointerException
    // carrying this message instead of handing null to the graph.
    return Preconditions.checkNotNull(
        instance.provideScanView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
