/*
 * Makes set size delegate to the abstract f(), which subclasses supply.
 */
package n5;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractMutableSet<E> extends AbstractSet<E> implements Set<E> {
  public abstract int f();

  @Override
  public final int size() {
    return f();
  }
}
