/*
 * Lazily creates one shared integer-count holder using double-checked locking.
 */
package unnamed;

public class SingletonCounter {

    public static volatile SingletonCounter instance;
    public int count;

    public static SingletonCounter getInstance() {
        if (instance == null) {
            synchronized (SingletonCounter.class) {
                // Second null check under the lock stops two threads both creating an instance.
                if (instance == null) {
                    instance = new SingletonCounter();
                }
            }
        }
        return instance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // Zero and negative values are silently ignored, keeping the old count.
        if (count <= 0) {
            return;
        }
        this.count = count;
    }
}
