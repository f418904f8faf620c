// Stand-in for the legacy Firebase Android client (com.firebase.client.ValueEventListener).
package com.firebase.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
