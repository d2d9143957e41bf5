/*
 * Loading this class runs a static initializer that registers LiveChannelServiceImpl as the
 * engine's LiveChannelService implementation.
 */
package cube.impl.live;

import cube.core.EngineRoot;
import cube.live.LiveChannelServiceImpl;
import cube.service.CubeEngine;
import cube.service.live.LiveChannelService;

public class LiveLoader {
    static {
        ((EngineRoot) CubeEngine.getInstance()).register(LiveChannelService.class, LiveChannelServiceImpl.class);
    }
}
