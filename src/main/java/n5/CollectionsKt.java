/*
 * Returns a Collection's real size, or 10 for any other iterable, as a size estimate.
 */
package n5;

import java.util.Collection;

public class CollectionsKt extends q.HelperBase {
    public static final int c(Iterable<?> iterable) {
        w5.Intrinsics.e(iterable, "<this>");
        return iterable instanceof Collection ? ((Collection)iterable).size() : 10;
    }
}
