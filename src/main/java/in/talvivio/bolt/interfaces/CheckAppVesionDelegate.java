/*
 * Single-method callback; implementers define checkAppVersion, with no arguments or result.
 */
package in.talvivio.bolt.interfaces;

public interface CheckAppVesionDelegate {

    void checkAppVersion();
}
