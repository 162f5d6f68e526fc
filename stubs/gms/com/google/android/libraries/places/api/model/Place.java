// Plain stand-in for the Google Places SDK (com.google.android.libraries.places), whose search is answered by Google's servers; here it finds nothing.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the library's abstract Place, made through Place.builder(), this is a plain class with a
 * public constructor.
 */
public class Place {

    private final String id;
    private final String name;
    private final String address;
    private final String phoneNumber;
    private final LatLng latLng;

    public Place(String id, String name, String address, String phoneNumber, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS
    }
}
