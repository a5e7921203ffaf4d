package unnamed;

/**
 * The host's ad manager that owns the loaders it creates.
 */
public class AdManager {
}
