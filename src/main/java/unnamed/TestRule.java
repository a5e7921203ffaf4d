package unnamed;

import org.junit.runner.Description;

/**
 * Wraps a statement with behaviour of its own.
 */
public interface TestRule {
    Statement apply(Statement base, Description description);
}
