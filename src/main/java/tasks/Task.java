package tasks;

/**
 * The pending result of a pack request.
 */
public class Task {
}
