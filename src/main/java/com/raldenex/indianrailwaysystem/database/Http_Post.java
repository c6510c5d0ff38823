/*
 * Form-encodes a list of name and value pairs, POSTs them with HttpURLConnection and returns the
 * whole reply decoded as UTF-8. Both public methods delegate to the one private post, so they
 * behave the same.
 */
package com.raldenex.indianrailwaysystem.database;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts a form to one of the enquiry sites and returns the page. Any failure throws, which the
 * callers report as "Not Found !".
 */
public class Http_Post {

    public static String connect(String url, List<NameValuePair> pairs) throws IOException {
        return post(url, pairs);
    }

    public static String connect_trainspnrstatus(String url, List<NameValuePair> pairs) throws IOException {
        return post(url, pairs);
    }

    private static String post(String url, List<NameValuePair> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (form.length() > 0)
                form.append('&');
            // Each name and value is percent-encoded as UTF-8 and the pairs are joined with '&'.
            // The pair "a b" and "x&y" becomes a+b=x%26y, and an empty list sends an empty body.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        // The connection follows the http.proxyHost and http.proxyPort system properties, which is
        // how EnquiryTest routes it to its local server.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // For a status of 400 or above getInputStream throws, so error pages never come back
            // as text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0)
                page.write(buffer, 0, length);
            in.close();
            return page.toString("UTF-8");
        } finally {
            // This also runs when writing or reading throws, so the connection is released on
            // every path.
            connection.disconnect();
        }
    }
}
