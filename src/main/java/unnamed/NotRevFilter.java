package unnamed;

import java.io.IOException;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Matches every commit the subfilter does not match.
 */
public class NotRevFilter extends RevFilter {
	/**
	 * The wrapped filter. This class returns its result negated.
	 */
	public final RevFilter filter;

	/**
	 * Create a filter around <code>filter</code>.
	 *
	 * @param filter
	 *            filter to negate when matching.
	 */
	public NotRevFilter(final RevFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean include(final RevWalk walker, final RevCommit cmit)
			throws MissingObjectException, IncorrectObjectTypeException,
			IOException {
		// Only the boolean result is inverted. Exceptions thrown by the inner filter pass through
		// unchanged.
		return !filter.include(walker, cmit);
	}

	@Override
	public boolean requiresCommitBody() {
		// Negating the result does not change what the inner filter needs to read.
		return filter.requiresCommitBody();
	}

	@Override
	public RevFilter clone() {
		// The inner filter is cloned too, so the copy shares no state with this filter.
		return new NotRevFilter(filter.clone());
	}

	@Override
	public String toString() {
		return "NOT " + filter.toString(); //$NON-NLS-1$
	}

	@Override
	public RevFilter getInner() {
		return filter;
	}

	/**
	 * Create a filter that negates the result of another filter.
	 *
	 * @param filter
	 *            filter to negate.
	 * @return a new filter negating <code>filter</code>'s result.
	 */
	public static RevFilter negate(RevFilter filter) {
		return new NotRevFilter(filter);
	}
}
