/*
 * Pairs a numeric error code with its message; toString joins them as code-msg, for example
 * 3-timeout.
 */
package unnamed;

public class AdError {
    public final int code;
    public final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + "-" + msg;
    }
}
