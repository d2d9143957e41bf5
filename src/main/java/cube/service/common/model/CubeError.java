package cube.service.common.model;

/**
 * An error reported to a listener: a code and its description.
 */
public class CubeError {
    public int code;

    public String desc;

    public CubeError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
