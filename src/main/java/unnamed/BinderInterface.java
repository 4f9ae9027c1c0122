/*
 * Marker subinterface of RemoteInterface that declares no members of its own.
 */
package unnamed;

public interface BinderInterface extends RemoteInterface {
}
