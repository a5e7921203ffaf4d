/*
 * Stand-in for jgit's IncorrectObjectTypeException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.errors;

import java.io.IOException;

public class IncorrectObjectTypeException extends IOException {
    public IncorrectObjectTypeException(String message) {
        super(message);
    }
}
