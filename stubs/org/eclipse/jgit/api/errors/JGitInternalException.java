/*
 * Stand-in for jgit's JGitInternalException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.api.errors;

public class JGitInternalException extends RuntimeException {
    public JGitInternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
