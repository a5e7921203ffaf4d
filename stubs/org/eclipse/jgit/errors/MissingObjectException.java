/*
 * Stand-in for jgit's MissingObjectException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.errors;

import java.io.IOException;

public class MissingObjectException extends IOException {
    public MissingObjectException(String message) {
        super(message);
    }
}
