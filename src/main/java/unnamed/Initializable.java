/*
 * Declares a single no-argument initialize hook for implementers to run setup.
 */
package unnamed;

public interface Initializable {
    void initialize();
}
