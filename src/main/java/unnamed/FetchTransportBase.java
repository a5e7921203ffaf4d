/*
 * Base for fetch-only transports: push is reported as unsupported, and both fetch entry points end
 * in connect followed by the subclass's fetchObjects.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

public abstract class FetchTransportBase extends TransportBase implements FetchTransport {

    @Override
    public boolean supportsPush() {
        return false;
    }

    @Override
    public final void fetch(FetchConnection c, Collection<Ref> toGet, Set<ObjectId> have)
            throws TransportException {
        // The null stream makes no difference, because the four-argument fetch never reads out.
        fetch(c, toGet, have, null);
    }

    @Override
    public final void fetch(FetchConnection c, Collection<Ref> toGet,
                            Set<ObjectId> have, OutputStream out) throws TransportException {
        // connect runs on every fetch, before any objects are requested.
        connect();
        fetchObjects(c, toGet, have);
    }

    public abstract void fetchObjects(FetchConnection c, Collection<Ref> toGet,
                                      Set<ObjectId> have) throws TransportException;
}
