/*
 * Supplies a ScanPresenter by asking ScanModule.provideScanPresenter for one, after pulling the
 * view and the interactor from their providers. get() delegates to provideInstance, which resolves
 * both providers and passes the results to proxyProvideScanPresenter, where the module method is
 * called and its result checked.
 */
package in.talvivio.bolt.bluetooth.ui.scan.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import in.talvivio.bolt.bluetooth.ui.scan.interactor.ScanInteractor;
import in.talvivio.bolt.bluetooth.ui.scan.presenter.ScanPresenter;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanView;

import javax.inject.Provider;

public final class ScanModule_ProvideScanPresenterFactory implements Factory<ScanPresenter> {
  private final ScanModule module;

  private final Provider<ScanView> viewProvider;

  private final Provider<ScanInteractor> interactorProvider;

  public ScanModule_ProvideScanPresenterFactory(
      ScanModule module,
      Provider<ScanView> viewProvider,
      Provider<ScanInteractor> interactorProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ScanPresenter get() {
    return provideInstance(module, viewProvider, interactorProvider);
  }

  public static ScanPresenter provideInstance(
      ScanModule module,
      Provider<ScanView> viewProvider,
      Provider<ScanInteractor> interactorProvider) {
    // The providers are resolved again on every call. Whether that yields fresh objects depends on
    // the providers passed in; DaggerScanComponent wraps its own in DoubleCheck, so they return
    // the same instances each time.
    return proxyProvideScanPresenter(module, viewProvider.get(), interactorProvider.get());
  }

  public static ScanModule_ProvideScanPresenterFactory create(
      ScanModule module,
      Provider<ScanView> viewProvider,
      Provider<ScanInteractor> interactorProvider) {
    return new ScanModule_ProvideScanPresenterFactory(module, viewProvider, interactorProvider);
  }

  public static ScanPresenter proxyProvideScanPresenter(
      ScanModule instance, ScanView view, ScanInteractor interactor) {
    // A null result from the module is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        instance.provideScanPresenter(view, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
