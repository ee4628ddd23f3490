package n5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionsTest {
    private static ArrayList<Object> pairs(Object... keysAndValues) {
        ArrayList<Object> list = new ArrayList<>();
        for(int k = 0; k < keysAndValues.length; k += 2) {
            list.add(new m5.b_2(keysAndValues[k], keysAndValues[k + 1]));
        }
        return list;
    }

    @Test
    public void joinsArray() throws Exception {
        assertEquals("a, 1, c, null", c_2.d(new Object[]{"a", 1, 'c', null}));
        assertEquals("", c_2.d(new Object[0]));
    }

    @Test
    public void copiesRangeUpToEndIndex() {
        Object[] destination = new Object[4];
        c_2.c(1, 2, 4, new Object[]{"a", "b", "c", "d", "e"}, destination);
        assertArrayEquals(new Object[]{null, "c", "d", null}, destination);
    }

    @Test
    public void estimatesSize() {
        assertEquals(3, d_2.c(Arrays.asList(1, 2, 3)));
        Iterable<Object> unsized = Collections::emptyIterator;
        assertEquals(10, d_2.c(unsized));
    }

    @Test
    public void pairsToMap() {
        assertSame(j_2.h, n_2.k(pairs()));
        assertEquals(Collections.singletonMap("a", 1), n_2.k(pairs("a", 1)));
        Map<?, ?> map = n_2.k(pairs("a", 1, "b", 2, "a", 3));
        assertEquals("{a=3, b=2}", map.toString());
    }

    @Test
    public void listBuilderRemovesWithinBounds() {
        o5.a_2<String> list = new o5.a_2<>(new String[]{"x", "a", "b", "c", "y"}, 1, 3);
        assertEquals("b", list.remove(1));
        assertEquals(Arrays.asList("a", "c"), list);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> list.remove(2));
        assertEquals("index: 2, size: 2", e.getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(-1));
        list.build();
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));
    }

    @Test
    public void setSizeComesFromCount() {
        List<Object> items = new ArrayList<>(Arrays.asList(1, 2));
        b_2<Object> set = new b_2<Object>() {
            @Override
            public int f() {
                return items.size();
            }

            @Override
            public Iterator<Object> iterator() {
                return items.iterator();
            }
        };
        items.add(3);
        assertEquals(3, set.size());
    }
}
