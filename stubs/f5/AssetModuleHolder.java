package f5;

/**
 * Stand-in for the asset module service's holder class: callers read the marker only to make sure
 * the class is initialized.
 */
public final class AssetModuleHolder {
    public static int initMarker;

    private AssetModuleHolder() {
    }
}
