/*
 * Checks the expected results of several collection helpers on fixed inputs, including empty
 * inputs, duplicate keys, a range view's bounds and the read-only state after build.
 */
package n5;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

public class CollectionsTest {
    /**
     * Turns consecutive arguments into m5.Pair values, two at a time; an odd count would throw
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static ArrayList<Object> pairs(Object... kv) {
        ArrayList<Object> list = new ArrayList<>();
        for(int k = 0; k < kv.length; k += 2) {
            list.add(new m5.Pair(kv[k], kv[k + 1]));
        }
        return list;
    }

    @Test
    public void joinsArray() throws Exception {
        assertEquals("a, 1, c, null", ArraysKt.d(new Object[]{"a", 1, 'c', null}));
        assertEquals("", ArraysKt.d(new Object[0]));
    }

    @Test
    public void copiesRange() {
        Object[] to = new Object[4];
        ArraysKt.c(1, 2, 4, new Object[]{"a", "b", "c", "d", "e"}, to);
        // The expected array has "c" and "d" at indexes 1 and 2, with indexes 0 and 3 left null.
        assertArrayEquals(new Object[]{null, "c", "d", null}, to);
    }

    @Test
    public void estimatesSize() {
        assertEquals(3, CollectionsKt.c(Arrays.asList(1, 2, 3)));
        // The lambda is an Iterable but not a Collection, and the expected value is 10 even though
        // it yields no elements.
        assertEquals(10, CollectionsKt.c((Iterable<Object>) Collections::emptyIterator));
    }

    @Test
    public void pairsToMap() {
        assertSame(EmptyMap.h, MapsKt.k(pairs()));
        assertEquals(Collections.singletonMap("a", 1), MapsKt.k(pairs("a", 1)));
        // With "a" given twice, the expected map keeps the later value 3 and still lists a before
        // b.
        assertEquals("{a=3, b=2}", MapsKt.k(pairs("a", 1, "b", 2, "a", 3)).toString());
    }

    @Test
    public void listBuilderRemove() {
        // Built over the five-element array with 1 and 3, the expectations below show a list of
        // "a", "b" and "c", so "x" and "y" lie outside it.
        o5.ListBuilder<String> list = new o5.ListBuilder<>(new String[]{"x", "a", "b", "c", "y"}, 1, 3);
        assertEquals("b", list.remove(1));
        assertEquals(Arrays.asList("a", "c"), list);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> list.remove(2));
        assertEquals("index: 2, size: 2", e.getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(-1));
        list.build();
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));
    }

    @Test
    public void setSize() {
        AbstractMutableSet<Object> set = new AbstractMutableSet<Object>() {
            @Override
            public int f() {
                return 3;
            }

            @Override
            public Iterator<Object> iterator() {
                return Collections.emptyIterator();
            }
        };
        // The iterator is empty, so the 3 can only come from the overridden f.
        assertEquals(3, set.size());
    }
}
