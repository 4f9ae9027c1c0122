package unnamed;

/** An object wrapper (IObjectWrapper), whether local or behind a proxy. */
public interface WrappedObject extends RemoteInterface {
}
