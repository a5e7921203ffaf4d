package unnamed;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

/**
 * Fetches the objects of refs, given the objects the local side already has.
 */
public interface FetchTransport {
    void fetch(FetchConnection c, Collection<Ref> toGet, Set<ObjectId> have) throws TransportException;

    void fetch(FetchConnection c, Collection<Ref> toGet, Set<ObjectId> have, OutputStream out)
            throws TransportException;
}
