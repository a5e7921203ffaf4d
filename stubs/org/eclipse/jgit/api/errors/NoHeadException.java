/*
 * Stand-in for jgit's NoHeadException (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.api.errors;

public class NoHeadException extends GitAPIException {
    public NoHeadException(String message) {
        super(message);
    }
}
