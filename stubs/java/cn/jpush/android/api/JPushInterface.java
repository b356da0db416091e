// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), written for this project.
// There is no push service here: init() makes a registration id once per install and keeps it
// in SharedPreferences; getRegistrationID() hands it back.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /** The id of this install: made on first use, the same on every later call. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REG_ID, "");
        if (id.isEmpty()) {
            // JPush returns empty until its server registers the device; this stub makes one
            // immediately.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REG_ID, id).commit();
        }
        return id;
    }
}
