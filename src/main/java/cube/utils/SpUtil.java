/*
 * Keeps the engine's server address and cubeId in the private SharedPreferences file named cube.
 * init must run before either getter, because preferences stays null until then. A getter returns
 * null for a key never written.
 */
package cube.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's settings in SharedPreferences: the signed-in cubeId and the live server's address.
 */
public class SpUtil {
    private static SharedPreferences preferences;

    public static void init(Context context, String server, String cubeId) {
        preferences = context.getSharedPreferences("cube", Context.MODE_PRIVATE);
        preferences.edit().putString("server", server).putString("cubeId", cubeId).commit();
    }

    public static String getServer() {
        return preferences.getString("server", null);
    }

    public static String getCubeId() {
        return preferences.getString("cubeId", null);
    }
}
