/*
 * Single-method callback: implementers supply getResult, which takes no arguments and returns
 * nothing.
 */
package in.talvivio.bolt.interfaces;

public interface AsyncDeligate {

    void getResult();
}
