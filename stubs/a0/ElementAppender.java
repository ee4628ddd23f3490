package a0;

import java.io.IOException;
import java.util.function.Function;

/**
 * Stand-in for a collection library's element appender used when joining to a string.
 */
public final class ElementAppender {
    private ElementAppender() {
    }

    /** Appends element, through transform when there is one. */
    public static void b(Appendable out, Object element, Function<Object, CharSequence> transform) throws IOException {
        if(transform != null) {
            out.append(transform.apply(element));
        }
        else if(element instanceof CharSequence) {
            out.append((CharSequence) element);
        }
        else if(element instanceof Character) {
            out.append((Character) element);
        }
        else {
            out.append(String.valueOf(element));
        }
    }
}
