package unnamed;

import org.eclipse.jgit.api.errors.GitAPIException;

/**
 * A command on one repository that can be called once: after call, the builder methods refuse
 * to run.
 */
public abstract class GitCommand<T> {
    public final Repository repo;
    private boolean callable = true;

    protected GitCommand(Repository repo) {
        this.repo = repo;
    }

    public Repository repository() {
        return repo;
    }

    protected void checkCallable() {
        if (!callable) {
            throw new IllegalStateException(getClass().getSimpleName() + " was already called");
        }
    }

    protected void setCallable(boolean callable) {
        this.callable = callable;
    }

    public abstract T call() throws GitAPIException;
}
