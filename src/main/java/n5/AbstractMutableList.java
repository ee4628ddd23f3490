/*
 * Routes size and indexed removal through o5.ListBuilder fields, so a subclass that is not a
 * ListBuilder fails with ClassCastException.
 */
package n5;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractMutableList<E> extends AbstractList<E> implements List<E> {
  @Override
  public final E remove(int index) {
    final o5.ListBuilder self = (o5.ListBuilder) this;
    self.h();
    final int size = self.j;
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(h1.StringConcat.a("index: ", index, ", size: ", size));
    }
    // Offsets index by i before calling k, so index 2 with i of 3 passes 5.
    return (E) self.k(self.i + index);
  }

  @Override
  public final int size() {
    return ((o5.ListBuilder) this).j;
  }
}
