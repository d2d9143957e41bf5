/*
 * Entry point of the engine: getInstance creates one EngineRoot lazily under the class lock and
 * returns it on every later call, so startup, getSession and getService all work on that one
 * object's state.
 */
package cube.service;

import android.content.Context;

import cube.core.EngineRoot;
import cube.impl.license.CubeLicense;
import cube.service.common.model.Session;

/**
 * The engine an app starts; getInstance() gives the one EngineRoot.
 */
public abstract class CubeEngine {
    private static CubeEngine instance;

    public static synchronized CubeEngine getInstance() {
        if (instance == null) {
            instance = new EngineRoot();
        }
        return instance;
    }

    public abstract void startup(Context context, CubeLicense license, String server, String cubeId);

    public abstract Session getSession();

    public abstract <T> T getService(Class<T> service);
}
