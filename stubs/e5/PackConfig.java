package e5;

/**
 * Stand-in for the asset pack configuration that pack managers and sessions are built with.
 */
public class PackConfig {
}
