/*
 * Stand-in for jgit's TransportException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.errors;

import java.io.IOException;

public class TransportException extends IOException {
    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
