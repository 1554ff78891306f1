package valrara.cms.base.utils;

/**
 * The credentials of the current session, kept in memory only.
 */
public class Session {

    private static String email;
    private static String password;

    public static void updateSession(String email, String password) {
        Session.email = email;
        Session.password = password;
    }
}
