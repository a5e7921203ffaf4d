/*
 * Builds a loader for one model and data type from the multi-model factory, and has a teardown
 * step.
 */
package unnamed;

public interface ModelLoaderFactory<M, D> {
    ModelLoader<M, D> build(MultiModelFactory multiFactory);

    void teardown();
}
