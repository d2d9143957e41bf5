package cube.utils.log;

import android.util.Log;

/**
 * Engine logging onto android.util.Log.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
