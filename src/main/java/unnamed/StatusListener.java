/*
 * Callback that receives a result code with status details, plus a separate readiness
 * notification.
 */
package unnamed;

public interface StatusListener {
    void onResult(int code, StatusInfo status);

    void onReady();
}
