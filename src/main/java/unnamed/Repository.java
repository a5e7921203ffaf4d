package unnamed;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.RefDatabase;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;

import java.io.File;
import java.io.IOException;

/**
 * A git repository on disk, read through the jgit library.
 */
public class Repository {
    public final org.eclipse.jgit.lib.Repository db;

    /**
     * @param gitDir the .git directory
     */
    public Repository(File gitDir) throws IOException {
        this(new FileRepositoryBuilder().setGitDir(gitDir).setMustExist(true).build());
    }

    public Repository(org.eclipse.jgit.lib.Repository db) {
        this.db = db;
    }

    /**
     * The object a revision string (HEAD, a branch, an id, ...) names, or null.
     */
    public ObjectId resolve(String revision) throws IOException {
        return db.resolve(revision);
    }

    public RefDatabase getRefDatabase() {
        return db.getRefDatabase();
    }
}
