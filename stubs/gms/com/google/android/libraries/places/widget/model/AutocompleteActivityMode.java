// Plain stand-in for the Google Places SDK (com.google.android.libraries.places), whose search is answered by Google's servers; here it finds nothing.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
