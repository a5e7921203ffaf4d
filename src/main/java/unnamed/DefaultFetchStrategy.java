/*
 * Implements FetchStrategy and adds no members of its own.
 */
package unnamed;

public class DefaultFetchStrategy implements FetchStrategy {
}
