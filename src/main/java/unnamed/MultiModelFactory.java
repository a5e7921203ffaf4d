package unnamed;

/**
 * Hands out the registered loader for a model class and a data class.
 */
public interface MultiModelFactory {
    <M, D> ModelLoader<M, D> build(Class<M> modelClass, Class<D> dataClass);
}
