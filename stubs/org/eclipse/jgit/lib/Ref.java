/*
 * Stand-in for jgit's Ref with the method names package `unnamed` calls (shrunk names of
 * isPeeled, getPeeledObjectId and getObjectId; see org.eclipse.jgit.annotations.Nullable).
 */
package org.eclipse.jgit.lib;

public interface Ref {
    /**
     * Whether the ref was already peeled (isPeeled).
     */
    boolean 〇oO();

    /**
     * The object an annotated tag points at, or null (getPeeledObjectId).
     */
    ObjectId 〇o0〇o0();

    /**
     * The object the ref points at, or null (getObjectId).
     */
    ObjectId O8〇oO8〇88();
}
