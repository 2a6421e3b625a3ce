/*
 * Performs a blocking GET and returns the response body as a UTF-8 string, with null standing for
 * any failure.
 */
package com.tellezo.tetoen.translator.handlers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    /* GET request: returns the whole body as sent, or null when no answer could be read */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws for status codes of 400 and above, so such replies end in the
            // catch and give null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Bytes are decoded only at the end, so a multi-byte character split across two
                // 4096-byte reads stays whole.
                return out.toString("UTF-8");
            } finally {
                // Runs whether the read succeeded or threw.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
