// Plain stand-in for Google Play services base (play-services-base); no Google Play services app is here, so clients connect at once.
package com.google.android.gms.common.api;

/**
 * An API a GoogleApiClient is built with.
 */
public final class Api {
}
