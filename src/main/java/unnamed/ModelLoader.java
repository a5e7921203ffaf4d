package unnamed;

import java.util.concurrent.Callable;

/**
 * Turns a model (a URL, a UrlModel, ...) into the data to load for it.
 */
public interface ModelLoader<M, D> {
    LoadData<D> buildLoadData(M model, int width, int height, LoadOptions options);

    boolean handles(M model);

    /**
     * The cache key of one load and how to fetch its data.
     */
    class LoadData<D> {
        public final Object sourceKey;
        public final Callable<D> fetcher;

        public LoadData(Object sourceKey, Callable<D> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
