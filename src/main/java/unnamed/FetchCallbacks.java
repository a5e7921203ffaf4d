/*
 * Joins progress handling and release into one callback type.
 */
package unnamed;

public interface FetchCallbacks extends ProgressHandler, Releasable {
}
