/*
 * Adapts java.net.URL models to a loader for UrlModel, wrapping each URL in a UrlModel and
 * delegating load-data building to it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

public class UrlModelLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<UrlModel, InputStream> loader;

    public UrlModelLoader(ModelLoader<UrlModel, InputStream> loader) {
        this.loader = loader;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull LoadOptions options) {
        return loader.buildLoadData(new UrlModel(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        // Accepts every URL without inspecting it.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        @NonNull
        public ModelLoader<URL, InputStream> build(MultiModelFactory multiFactory) {
            // Asks the multi-model factory for the UrlModel-to-InputStream loader and wraps it;
            // teardown has nothing to release.
            return new UrlModelLoader(multiFactory.build(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
