package unnamed;

/**
 * Supplies the value of an animated property, replacing the animation's own.
 */
public interface ValueCallback<T> {
    T getValue(float progress);
}
