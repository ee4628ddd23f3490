package q;

/**
 * Stand-in for the base class of a collection library's helper classes.
 */
public class HelperBase {
}
