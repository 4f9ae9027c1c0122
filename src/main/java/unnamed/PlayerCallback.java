package unnamed;

/**
 * A role a player's helper can take. SurfaceCallbacks takes it, and nothing here calls a member of it.
 */
public interface PlayerCallback {
}
