/*
 * Compares and hashes elements of subsequences by shifting each local index by the subsequence's
 * offset and asking the delegate about the underlying source.
 */
package unnamed;

public final class SubsequenceComparator<S extends AbstractCounter> extends ElementEquivalence<Subsequence<S>> {
  public final ElementEquivalence<? super S> delegate;

  public SubsequenceComparator(ElementEquivalence<? super S> delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean areEqual(
      Subsequence<S> subArray1, int elemIndex1, Subsequence<S> subArray2, int elemIndex2) {
    // For example, index 2 in a subsequence at offset 5 compares source element 7.
    return delegate.areEqual(
        subArray1.source,
        elemIndex1 + subArray1.offset,
        subArray2.source,
        elemIndex2 + subArray2.offset);
  }

  @Override
  public int hashAt(Subsequence<S> subArray, int elemIndex) {
    return delegate.hashAt(subArray.source, elemIndex + subArray.offset);
  }
}
