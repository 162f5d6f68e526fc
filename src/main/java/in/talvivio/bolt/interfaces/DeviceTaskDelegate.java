/*
 * Single-method callback; shouldShowLoader receives one boolean saying whether a loader should
 * show.
 */
package in.talvivio.bolt.interfaces;

public interface DeviceTaskDelegate {

    void shouldShowLoader(boolean shouldShow);
}
