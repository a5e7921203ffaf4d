/*
 * Yields only the source values that the predicate accepts, looking ahead one match at a time.
 * hasNext searches once into current and sets nextFetched. nextInt hands out that value and clears
 * the flag, so the next call searches again.
 */
package unnamed;

import java.util.NoSuchElementException;

public class IntFilterIterator extends PrimitiveIterator.IntIterator {
   public final IntPredicate predicate;
   public final PrimitiveIterator.IntIterator source;

   public int current;
   public boolean hasPending, nextFetched;

   public IntFilterIterator(PrimitiveIterator.IntIterator source, IntPredicate predicate) {
      this.source = source;
      this.predicate = predicate;
   }

   @Override
   public boolean hasNext() {
      if (!nextFetched) {
         advance();
         nextFetched = true;
      }
      return hasPending;
   }

   @Override
   public int nextInt() {
      if (!nextFetched) {
         // hasNext runs the look-ahead only once, and it already sets hasPending itself.
         hasPending = hasNext();
      }
      if (hasPending) {
         nextFetched = false;
         return current;
      }
      throw new NoSuchElementException();
   }

   private void advance() {
      while (source.hasNext()) {
         current = source.nextInt();
         if (predicate.test(current)) {
            hasPending = true;
            return;
         }
      }
      hasPending = false;
   }
}
