/*
 * Array helpers that join elements into a comma-separated string and copy a slice from one array
 * into another.
 */
package n5;

import java.io.IOException;

public class ArraysKt extends q.HelperBase {
	/**
	 * Each element after the first is preceded by ", ", so an empty array yields an empty string.
	 */
	public static String d(Object[] arr) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("");
   		int i = 0;
    	for (Object element : arr) {
        	i++;
        	if (i > 1) {
            	sb.append(", ");
        	}
			a0.ElementAppender.b(sb, element, null);
    	}
    	sb.append("");

    	String result = sb.toString();
    	w5.Intrinsics.d(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");

    	return result;
    }

	public static final void c(int rangeStart, int offset, int length, Object[] source, Object[] destination) {
        w5.Intrinsics.e(source, "<this>");
        w5.Intrinsics.e(destination, "destination");
        // length acts as an end index: offset 2 and length 5 copy three elements, source[2..4],
        // into destination starting at rangeStart.
        System.arraycopy(source, offset, destination, rangeStart, length - offset);
    }
}
