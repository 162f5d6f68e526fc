// Plain stand-in for the Firebase Realtime Database (firebase-database), whose data lives on Google's servers; nothing here fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
