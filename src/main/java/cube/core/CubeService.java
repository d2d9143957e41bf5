package cube.core;

import cube.impl.license.CubeLicense;

/**
 * A service the engine creates at start and hands the license.
 */
public interface CubeService {
    void setLicense(CubeLicense license);

    void release();
}
