/*
 * Callback contract for taps in a chat: on an image, with position and user details, or on a map
 * location, with coordinates as strings.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter;

import android.view.View;

public interface ClickListenerChatFirebase {
    void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick, String userId);
    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
