package unnamed;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A git repository on disk, read through the jgit library (relocated to shaded.org.eclipse.jgit,
 * see build/jgit-shaded).
 */
public class Repository {
    public final shaded.org.eclipse.jgit.lib.Repository db;

    /**
     * @param gitDir the .git directory
     */
    public Repository(File gitDir) throws IOException {
        this(new shaded.org.eclipse.jgit.storage.file.FileRepositoryBuilder().setGitDir(gitDir).setMustExist(true).build());
    }

    public Repository(shaded.org.eclipse.jgit.lib.Repository db) {
        this.db = db;
    }

    /**
     * The object a revision string (HEAD, a branch, an id, ...) names, or null.
     */
    public ObjectId resolve(String revision) throws IOException {
        return ObjectIds.toStub(db.resolve(revision));
    }

    public RefDatabase getRefDatabase() {
        return new RefDatabase();
    }

    public class RefDatabase {
        public List<Ref> getRefs() throws IOException {
            List<Ref> refs = new ArrayList<>();
            for (shaded.org.eclipse.jgit.lib.Ref ref : db.getRefDatabase().getRefs()) {
                refs.add(new RepoRef(ref));
            }
            return refs;
        }

        public Ref peel(Ref ref) throws IOException {
            return new RepoRef(db.getRefDatabase().peel(((RepoRef) ref).ref));
        }
    }

    static final class RepoRef implements Ref {
        final shaded.org.eclipse.jgit.lib.Ref ref;

        RepoRef(shaded.org.eclipse.jgit.lib.Ref ref) {
            this.ref = ref;
        }

        @Override
        public boolean 〇oO() {
            return ref.isPeeled();
        }

        @Override
        public ObjectId 〇o0〇o0() {
            return ObjectIds.toStub(ref.getPeeledObjectId());
        }

        @Override
        public ObjectId O8〇oO8〇88() {
            return ObjectIds.toStub(ref.getObjectId());
        }
    }

    /**
     * Converts object ids between the jgit library and the org.eclipse.jgit names this package uses.
     */
    public static final class ObjectIds {
        private ObjectIds() {}

        public static ObjectId toStub(shaded.org.eclipse.jgit.lib.AnyObjectId id) {
            return id == null ? null : ObjectId.fromString(id.name());
        }

        public static shaded.org.eclipse.jgit.lib.ObjectId toJgit(org.eclipse.jgit.lib.O8u3007oO8u300788 id) {
            return shaded.org.eclipse.jgit.lib.ObjectId.fromString(id.name());
        }
    }
}
