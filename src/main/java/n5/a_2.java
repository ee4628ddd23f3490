package n5;

import java.util.AbstractList;
import java.util.List;

public abstract class a_2<E> extends AbstractList<E> implements List<E> {
  @Override
  public final E remove(int index) {
    final o5.a_2 self = (o5.a_2) this;
    self.h();
    final int size = self.j;
    // Valid indexes run from 0 to size minus one; the element is read at offset i plus index in
    // the backing storage.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(h1.c_2.a("index: ", index, ", size: ", size));
    }
    return (E) self.k(self.i + index);
  }

  @Override
  public final int size() {
    return ((o5.a_2) this).j;
  }
}
