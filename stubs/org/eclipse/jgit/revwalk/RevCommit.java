/*
 * Stand-in for jgit's RevCommit (see org.eclipse.jgit.annotations.Nullable): a commit found by a
 * walk, with the real jgit commit behind it.
 */
package org.eclipse.jgit.revwalk;

import org.eclipse.jgit.lib.ObjectId;

public class RevCommit extends ObjectId {
    final shaded.org.eclipse.jgit.revwalk.RevCommit commit;

    RevCommit(shaded.org.eclipse.jgit.revwalk.RevCommit commit) {
        super(commit.name());
        this.commit = commit;
    }

    /**
     * The first line of the message; the commit must have been parsed (it is, once a walk returned it).
     */
    public String getShortMessage() {
        return commit.getShortMessage();
    }
}
