package unnamed;

/**
 * Handed to the purchase module with a phone login; belongs to the manager that logged in.
 */
public class LoginObserver {
    public final SmsLoginManager manager;

    public LoginObserver(SmsLoginManager manager) {
        this.manager = manager;
    }
}
