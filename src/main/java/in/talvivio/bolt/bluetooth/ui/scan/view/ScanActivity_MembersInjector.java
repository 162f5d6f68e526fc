/*
 * Sets the presenter field on a ScanActivity when Dagger injects it, taking the value from a
 * Provider.
 */
package in.talvivio.bolt.bluetooth.ui.scan.view;

import dagger.MembersInjector;

import in.talvivio.bolt.bluetooth.ui.scan.presenter.ScanPresenter;

import javax.inject.Provider;

/**
 * Sets ScanActivity's @Inject fields.
 */
public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<ScanPresenter> presenterProvider;

  public ScanActivity_MembersInjector(Provider<ScanPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScanActivity> create(Provider<ScanPresenter> presenterProvider) {
    return new ScanActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    // The provider is asked once per injectMembers call, so any caching depends on the provider
    // passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ScanActivity instance, ScanPresenter presenter) {
    // Writes the package-visible field directly, so this class must share ScanActivity's package.
    instance.presenter = presenter;
  }
}
