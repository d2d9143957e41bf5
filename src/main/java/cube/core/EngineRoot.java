/*
 * Starts the engine. startup stores the server and cubeId in SpUtil and puts the cubeId in the
 * session. It then builds one instance of every registered implementation, gives it the license
 * and files it under its service interface for getService. A class must be registered before
 * startup reads the map. getService returns null for an interface with no instance.
 */
package cube.core;

import android.content.Context;

import cube.impl.license.CubeLicense;
import cube.service.CubeEngine;
import cube.service.common.model.Session;
import cube.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine: creates the registered services at start and keeps the session.
 */
public class EngineRoot extends CubeEngine {
    private Map<Class<?>, Class<?>> registered = new HashMap<>();

    private Map<Class<?>, Object> services = new HashMap<>();

    private Session session = new Session();

    public void register(Class<?> service, Class<?> impl) {
        this.registered.put(service, impl);
    }

    @Override
    public void startup(Context context, CubeLicense license, String server, String cubeId) {
        SpUtil.init(context, server, cubeId);
        this.session.user.cubeId = cubeId;
        try {
            // Class.forName runs the class's static initialization before the loop reads
            // registered, so any register call made there is picked up; if the class is missing,
            // startup ends in IllegalStateException.
            Class.forName("cube.impl.live.LiveLoader");
            for (Map.Entry<Class<?>, Class<?>> entry : this.registered.entrySet()) {
                // Each implementation needs a public constructor taking a Context and must
                // implement CubeService, or startup fails.
                CubeService service = (CubeService) entry.getValue().getConstructor(Context.class).newInstance(context);
                service.setLicense(license);
                this.services.put(entry.getKey(), service);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Session getSession() {
        return this.session;
    }

    @Override
    public <T> T getService(Class<T> service) {
        return service.cast(this.services.get(service));
    }
}
