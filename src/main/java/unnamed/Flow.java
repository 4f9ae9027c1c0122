package unnamed;

import java.util.function.Supplier;

/** A step whose continuation is made only when the step goes on. */
public final class Flow {
    public final Supplier<Continuation> continuationSupplier;

    public Flow(Supplier<Continuation> continuationSupplier) {
        this.continuationSupplier = continuationSupplier;
    }
}
