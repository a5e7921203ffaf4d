/*
 * Receives a configuration of type T through onSuccess once it has been obtained.
 */
package unnamed;

public interface ConfigCallback<T> {
    void onSuccess(T config);
}
