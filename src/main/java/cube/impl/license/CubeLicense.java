package cube.impl.license;

/**
 * The engine license, handed to each service.
 */
public class CubeLicense {
}
