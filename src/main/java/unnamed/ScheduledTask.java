package unnamed;

/**
 * A task that a PrioritizedEntry ranks.
 */
public interface ScheduledTask {
}
