/*
 * Stand-in for the jgit type that package `unnamed` names org.eclipse.jgit.lib.O8u3007oO8u300788
 * (a shrunk name of jgit's AnyObjectId; see org.eclipse.jgit.annotations.Nullable): a git object
 * id, held as its 40 hex digits.
 */
package org.eclipse.jgit.lib;

public abstract class O8u3007oO8u300788 {
    private final String name;

    protected O8u3007oO8u300788(String name) {
        if (name == null || !name.matches("[0-9a-f]{40}")) {
            throw new IllegalArgumentException("Invalid id: " + name);
        }
        this.name = name;
    }

    /**
     * The 40 hex digits of the id.
     */
    public final String name() {
        return name;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof O8u3007oO8u300788 && name.equals(((O8u3007oO8u300788) other).name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "AnyObjectId[" + name + "]";
    }
}
