/*
 * Pairs a ScheduledTask with an int priority; entries order by ascending priority alone.
 */
package unnamed;

public final class PrioritizedEntry implements Comparable {
    public final int priority;
    public final ScheduledTask task;

    public PrioritizedEntry(int priority, ScheduledTask task) {
        this.priority = priority;
        this.task = task;
    }


    @Override
    public final int compareTo(Object o) {
        PrioritizedEntry other = (PrioritizedEntry) o;
        // Integer.compare avoids the overflow that subtracting the priorities could cause.
        return Integer.compare(priority, other.priority);
    }
}
