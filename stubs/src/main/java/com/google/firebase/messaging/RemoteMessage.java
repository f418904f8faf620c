// Stand-in for Firebase Cloud Messaging's RemoteMessage (data payload plus optional notification; built by tests).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a data message: {@code new RemoteMessage.Builder("to").addData("k", "v").build()}. */
    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /**
         * The destination is ignored in this stub, unlike FCM's Builder, which keeps it with the
         * message.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> values) {
            data.clear();
            data.putAll(values);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data), null);
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * From an FCM intent bundle: "gcm.notification.title"/"gcm.notification.body" (or "gcm.n.*")
     * make the notification; other keys not starting with "google." or "gcm." are data.
     */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> d = new HashMap<>();
        String title = null;
        String body = null;
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            String s = v == null ? null : String.valueOf(v);
            if (key.equals("gcm.notification.title") || key.equals("gcm.n.title")) {
                title = s;
            } else if (key.equals("gcm.notification.body") || key.equals("gcm.n.body")) {
                body = s;
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                d.put(key, s);
            }
        }
        this.data = d;
        this.notification = title != null || body != null ? new Notification(title, body) : null;
    }

    private RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** null for data-only messages. */
    public Notification getNotification() {
        return notification;
    }
}
