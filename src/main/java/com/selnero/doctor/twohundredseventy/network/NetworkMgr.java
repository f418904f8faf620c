package com.selnero.doctor.twohundredseventy.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's JSON requests. The system property "doctor.server" (e.g. http://127.0.0.1:8089)
 * sends the *.example hosts to that server instead, the path kept.
 */
public class NetworkMgr {

    public static final int TIMEOUT = 30000;

    /**
     * Maps a https://&lt;host&gt;.example/... address onto the "doctor.server" setting, when set.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty("doctor.server");
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String host = url.substring(hostStart, pathStart < 0 ? url.length() : pathStart);
        if (!host.endsWith(".example")) {
            return url;
        }
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * POSTs json to url and returns the reply body with its HTTP code, or null when no reply came.
     */
    public static NetworkResponse httpPost(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();

            NetworkResponse response = new NetworkResponse();
            response.netRespCode = conn.getResponseCode();
            InputStream in = response.netRespCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            response.respStr = body.toString("UTF-8");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
