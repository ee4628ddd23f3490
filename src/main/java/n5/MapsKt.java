/*
 * Turns a list of m5.Pair values into a map, picking the map type by list size.
 */
package n5;

import androidx.lifecycle.MapCapacity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapsKt extends MapCapacity {
	public static final Map k(ArrayList list) {
        // An empty list returns the shared EmptyMap.h map rather than a new one.
        Map result = EmptyMap.h;
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                // Two or more pairs go into an insertion-ordered LinkedHashMap, presized from the
                // list size by MapCapacity.d.
                LinkedHashMap destination = new LinkedHashMap(MapCapacity.d(list.size()));
                result = destination;
                l(list, destination);
            } else {
                m5.Pair pair = (m5.Pair)list.get(0);
                w5.Intrinsics.e(pair, "pair");
                // A single pair becomes an immutable singleton map, so a later put on the result
                // throws.
                result = Collections.singletonMap(pair.h, pair.i);
                w5.Intrinsics.d(result, "singletonMap(pair.first, pair.second)");
            }
        }
        return result;
    }

    public static final void l(ArrayList list, LinkedHashMap destination) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            m5.Pair pair = (m5.Pair) iterator.next();
            // Later pairs overwrite earlier ones with equal keys: (a,1) then (a,2) leaves a mapped
            // to 2.
            destination.put(pair.h, pair.i);
        }

    }
}
