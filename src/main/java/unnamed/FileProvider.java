package unnamed;

import java.io.File;

/**
 * Where the network cache keeps its files.
 */
public interface FileProvider {
    File getCacheDir();
}
