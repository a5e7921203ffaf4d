package unnamed;

/**
 * One step of a test run, possibly wrapped by rules.
 */
public abstract class Statement {
    public abstract void evaluate() throws Throwable;
}
