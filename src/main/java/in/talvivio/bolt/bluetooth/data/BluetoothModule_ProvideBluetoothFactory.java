/*
 * get() goes through provideInstance to proxyProvideBluetooth. That calls the module's
 * provideBluetooth and wraps the result in Preconditions.checkNotNull, so a null client fails at
 * once with a NullPointerException carrying the message shown. Each call to get() reaches
 * provideBluetooth again.
 */
package in.talvivio.bolt.bluetooth.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.aflak.bluetooth.Bluetooth;

/**
 * Builds the Bluetooth client through BluetoothModule. Caching is left to the DoubleCheck wrapper
 * around this factory.
 */
public final class BluetoothModule_ProvideBluetoothFactory implements Factory<Bluetooth> {
  private final BluetoothModule module;

  public BluetoothModule_ProvideBluetoothFactory(BluetoothModule module) {
    this.module = module;
  }

  @Override
  public Bluetooth get() {
    return provideInstance(module);
  }

  public static Bluetooth provideInstance(BluetoothModule module) {
    return proxyProvideBluetooth(module);
  }

  /**
   * Static entry point that builds the factory for a given module.
   */
  public static BluetoothModule_ProvideBluetoothFactory create(BluetoothModule module) {
    return new BluetoothModule_ProvideBluetoothFactory(module);
  }

  public static Bluetooth proxyProvideBluetooth(BluetoothModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBluetooth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
