package unnamed;

/**
 * Handed to the purchase module with a phone login, for its failure side.
 */
public class LoginFailureObserver {
    public final SmsLoginManager manager;

    public LoginFailureObserver(SmsLoginManager manager) {
        this.manager = manager;
    }
}
