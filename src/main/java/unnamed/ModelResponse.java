package unnamed;

/**
 * A server answer {"code": .., "msg": .., "data": {..}} with data read into T.
 */
public class ModelResponse<T> {
    public final int code;
    public final String msg;
    public final T data;

    public ModelResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
