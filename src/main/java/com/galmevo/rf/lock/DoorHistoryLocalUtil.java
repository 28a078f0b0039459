/*
 * Stores one time value per door sn in a JSON file in the app's files directory. Every read parses
 * the whole file. Every save reads the file, updates one key and writes the whole object back.
 */
package com.galmevo.rf.lock;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The newest history time stamp seen per door sn, kept on the phone as JSON ({"sn": time}).
 */
public class DoorHistoryLocalUtil {
    private final File file;

    public DoorHistoryLocalUtil(Context context) {
        file = new File(context.getFilesDir(), "door_history.json");
    }

    /** 0 when none was saved. */
    public int getDoorLastTime(long sn) {
        // Keys are the sn as decimal text; a missing key, missing file or unparsable file gives 0.
        return read().optInt(String.valueOf(sn), 0);
    }

    public void saveLastTimeToJSON(long sn, int time) {
        JSONObject json = read();
        try {
            json.put(String.valueOf(sn), time);
            // Rewrites the whole file; a failure is only logged, and the caller is not told.
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            android.util.Log.e("DoorHistoryLocalUtil", "cannot save " + file, e);
        }
    }

    private JSONObject read() {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            // An unreadable file counts as empty, so the next save replaces it with just the new
            // entry.
            return new JSONObject();
        }
    }
}
