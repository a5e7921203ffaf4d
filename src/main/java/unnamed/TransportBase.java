package unnamed;

import org.eclipse.jgit.errors.TransportException;

/**
 * A connection to a remote repository.
 */
public abstract class TransportBase {
    /**
     * Opens the connection; a transport that is already connected does nothing.
     */
    public abstract void connect() throws TransportException;

    public abstract boolean supportsPush();
}
