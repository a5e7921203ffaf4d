package unnamed;

/**
 * Base of the services a module offers to the others.
 */
public abstract class BaseModuleService {
}
