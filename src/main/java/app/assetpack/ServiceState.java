package app.assetpack;

/**
 * The service state that the factories hand over.
 */
public final class ServiceState {
}
