package n5;

import java.util.Collection;

public class d_2 extends q.a_2 {
    public static final int c(Iterable<?> iterable) {
        w5.e_2.e(iterable, "<this>");
        // Non-collections get a default estimate of 10, since their size is unknown without
        // iterating.
        return iterable instanceof Collection ? ((Collection)iterable).size() : 10;
    }
}
