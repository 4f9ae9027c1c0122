package unnamed;

/** A step whose continuation is made only when the step goes on. */
public final class Flow {
    /** Makes the continuation; a plain interface as java.util.function needs SDK 24. */
    public interface ContinuationSupplier {
        Continuation get();
    }

    public final ContinuationSupplier continuationSupplier;

    public Flow(ContinuationSupplier continuationSupplier) {
        this.continuationSupplier = continuationSupplier;
    }
}
