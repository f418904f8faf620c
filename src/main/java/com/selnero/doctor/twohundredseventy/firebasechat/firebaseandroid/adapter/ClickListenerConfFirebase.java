/*
 * Same callbacks as the chat listener, except the image tap passes no user id argument.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter;

import android.view.View;

public interface ClickListenerConfFirebase {
    void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick);

    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
