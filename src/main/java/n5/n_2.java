package n5;

import androidx.lifecycle.g0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class n_2 extends g0_2 {
	public static final Map k(ArrayList list) {
        // An empty list returns the shared j_2.h map rather than a new one.
        Map result = j_2.h;
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                // Two or more pairs get an insertion-ordered map presized from the list size.
                LinkedHashMap destination = new LinkedHashMap(g0_2.d(list.size()));
                result = destination;
                l(list, destination);
            } else {
                m5.b_2 pair = (m5.b_2)list.get(0);
                w5.e_2.e(pair, "pair");
                // A single pair becomes an immutable singleton map.
                result = Collections.singletonMap(pair.h, pair.i);
                w5.e_2.d(result, "singletonMap(pair.first, pair.second)");
            }
        }
        return result;
    }

    public static final void l(ArrayList list, LinkedHashMap destination) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            m5.b_2 pair = (m5.b_2) iterator.next();
            // Later pairs with an equal key overwrite earlier ones, keeping the first key's
            // position.
            destination.put(pair.h, pair.i);
        }

    }
}
