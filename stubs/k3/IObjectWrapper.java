package k3;

import android.os.IInterface;

/**
 * Stand-in for the object wrapper interface: an object passed between processes as a binder.
 */
public interface IObjectWrapper extends IInterface {
}
