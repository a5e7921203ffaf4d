package unnamed;

/**
 * Finds the LoadedClass for a class, or null when it has none.
 */
public abstract class ClassFinder {
    public abstract LoadedClass findClass(Class<?> forClass) throws Throwable;
}
