/*
 * Callback through which background tasks such as SignUpHandler deliver a reply.
 */
package com.selnero.doctor.twohundredseventy.network;

public interface WSEventListener {
	void onWSResultEvent(NetworkResponse response);


}
