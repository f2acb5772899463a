package app.sdk;

/**
 * <pre>
 * Social login listener
 * </pre>
 */
public interface LoginListener {

    /** Login Success */
    void onLoginSuccess(String type, String userId);

    /** Login Failed */
    void onLoginError(String type, String error);
}
