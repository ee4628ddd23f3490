/*
 * Extends Map with one further method, e, for implementers to supply.
 */
package n5;

import java.util.Map;

public interface m_2<K, V> extends Map<K, V> {
  Object e();
}
