/*
 * Builds an artist.getinfo GET request from the stored service address and key, reads the whole
 * JSON reply through readAll, and picks an image URL out of it. An empty name, a non-200 status,
 * an I/O or JSON error and missing fields all end in null instead of an exception; the status and
 * exception cases also write a warning to the log.
 */
package krishna.jesus.allah.nighttimeplayer.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;

/**
 * Last.fm web service calls. The service address and the API key are settings (default
 * SharedPreferences keys "lastfm_api_url" and "lastfm_api_key").
 */
public class LastFMApi {

    private static final String TAG = "LastFMApi";
    public static final String PREF_API_URL = "lastfm_api_url";
    public static final String PREF_API_KEY = "lastfm_api_key";
    private static final String DEFAULT_API_URL = "http://ws.audioscrobbler.com/2.0/";
    /**
     * Milliseconds, so 15 s each for connecting and for waiting on data; a slow server fails here
     * instead of blocking the worker thread for longer.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The URL of the artist's largest image from artist.getinfo (the last non-empty entry of the
     * "image" array, which runs small..mega), or null. Blocking network call: not for the UI
     * thread.
     */
    public static String getBigCoverUrlArtist(String artistName) {
        // Returns before reading preferences or opening any connection.
        if (TextUtils.isEmpty(artistName)) return null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        String apiUrl = prefs.getString(PREF_API_URL, DEFAULT_API_URL);
        String apiKey = prefs.getString(PREF_API_KEY, "");

        HttpURLConnection connection = null;
        try {
            // URLEncoder turns spaces into "+" and escapes "&", so "Simon & Garfunkel" becomes
            // "Simon+%26+Garfunkel" and cannot split the query.
            URL url = new URL(apiUrl + "?method=artist.getinfo&artist=" + URLEncoder.encode(artistName, "UTF-8")
                    + "&api_key=" + URLEncoder.encode(apiKey, "UTF-8") + "&format=json");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // The first getResponseCode call sends the request and waits for the status.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "artist.getinfo: HTTP " + connection.getResponseCode());
                return null;
            }
            JSONObject artist = new JSONObject(readAll(connection.getInputStream())).optJSONObject("artist");
            if (artist == null) return null;
            JSONArray images = artist.optJSONArray("image");
            if (images == null) return null;
            String imageUrl = null;
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.optJSONObject(i);
                // An entry with an empty "#text" is skipped, so a missing larger size falls back
                // to the last filled one before it.
                if (image != null && !TextUtils.isEmpty(image.optString("#text"))) {
                    imageUrl = image.optString("#text");
                }
            }
            return imageUrl;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "artist.getinfo failed for " + artistName, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes only after all bytes are collected, so a UTF-8 character split between two 8192-byte
     * reads stays intact; the stream is closed even when a read fails.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
