// Plain stand-in for Google Play services base (play-services-base); no Google Play services app is here, so clients connect at once.
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
