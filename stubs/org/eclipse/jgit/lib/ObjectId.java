/*
 * Stand-in for jgit's ObjectId (see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.lib;

public class ObjectId extends O8u3007oO8u300788 {
    protected ObjectId(String name) {
        super(name);
    }

    public static ObjectId fromString(String name) {
        return new ObjectId(name.toLowerCase());
    }
}
