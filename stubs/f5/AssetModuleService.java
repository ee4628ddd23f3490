package f5;

import android.os.IInterface;

/**
 * Stand-in for the asset module service's binder interface.
 */
public interface AssetModuleService extends IInterface {
}
