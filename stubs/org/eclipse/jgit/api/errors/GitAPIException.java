/*
 * Stand-in for jgit's GitAPIException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.api.errors;

public abstract class GitAPIException extends Exception {
    protected GitAPIException(String message) {
        super(message);
    }

    protected GitAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
