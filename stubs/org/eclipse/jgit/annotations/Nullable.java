/*
 * Stand-in for jgit's @Nullable. Package `unnamed` uses jgit under names the real jgit does not
 * have (org.eclipse.jgit.lib.O8u3007oO8u300788 for AnyObjectId, revwalk.oo0u3007OOu3007O8 for
 * RevWalk, and shrunk Ref method names), so the org.eclipse.jgit types it names are stand-ins
 * here; they do their work through the real jgit 5.13.3, relocated to shaded.org.eclipse.jgit
 * (build/jgit-shaded), so the two never clash.
 */
package org.eclipse.jgit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
public @interface Nullable {
}
