package cube.service.common.model;

/**
 * The engine session: the signed-in user.
 */
public class Session {
    public User user = new User();

    /**
     * A user, known by its cubeId.
     */
    public static class User {
        public String cubeId;
    }
}
