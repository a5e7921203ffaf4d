/*
 * ClassFinder whose findClass always returns null, so it never finds a class.
 */
package unnamed;

public class NullClassFinder extends ClassFinder {

    @Override public LoadedClass findClass(Class<?> forClass) throws Throwable {
        return null;
    }
}
