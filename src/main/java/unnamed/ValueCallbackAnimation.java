package unnamed;

/**
 * An animation whose every value comes from its callback.
 */
public class ValueCallbackAnimation<K, A> extends PlayerEvents<K, A> {
    public ValueCallbackAnimation(ValueCallback<A> callback) {
        this.valueCallback = callback;
    }

    @Override
    protected A getAnimatedValue(float progress) {
        return valueCallback.getValue(progress);
    }
}
