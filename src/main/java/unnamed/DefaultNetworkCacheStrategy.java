/*
 * Implements NetworkCacheStrategy and adds no members of its own.
 */
package unnamed;

public class DefaultNetworkCacheStrategy implements NetworkCacheStrategy {
}
