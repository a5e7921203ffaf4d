package unnamed;

/**
 * What a ClassFinder finds for a class.
 */
public abstract class LoadedClass {
}
