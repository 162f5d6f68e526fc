// Plain stand-in for the Google Places SDK (com.google.android.libraries.places), whose search is answered by Google's servers; here it finds nothing.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * The place search screen. With no search service here it finds nothing: it finishes at once with
 * RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
