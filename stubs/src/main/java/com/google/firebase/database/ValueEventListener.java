// Stand-in for the Firebase Realtime Database SDK (ValueEventListener callback interface).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
