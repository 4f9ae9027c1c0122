package unnamed;

/**
 * Holds a player for those that act on it later, such as ProgressForwarder (which needs a PlayerView).
 */
public final class PlayerHolder {
    public final Object player;

    public PlayerHolder(Object player) {
        this.player = player;
    }
}
