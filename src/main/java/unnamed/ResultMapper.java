/*
 * An ErrorMapper with two behaviours chosen by kind, working on two context objects it receives
 * when constructed. Kind 0 inspects an ApiError, may reset a Recorder, and always returns
 * NULL_RESULT. Any other kind ignores its Void input and builds its result from a Continuation.
 */
package unnamed;

public final class ResultMapper implements ErrorMapper {
    public final byte kind;

    public final Object first;

    public final Object second;

    public ResultMapper(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final MappedResult map(Object value) {
        MappedResult futureTransform;

        switch (kind) {
            case 0:
                Recorder recorder = (Recorder) first;
                Settings settings = (Settings) second;
                ApiError apiError = (ApiError) value;
                int code = apiError.code;
                // The recorder is reset only when the error code is in this fixed set and the flag
                // holder in settings is enabled. Any other code, or a disabled flag, still maps to
                // NULL_RESULT without a reset.
                if ((code == 29501 || code == 29537
                        || code == 29538 || code == 29539 || code == 29540
                        || code == 29541 || code == 29542 || code == 29543
                        || code == 29544 || code == 29547) && ((FlagHolder) settings.flagHolder).enabled) {
                    recorder.reset();
                }
                futureTransform = MappedSuccess.NULL_RESULT;
                break;
            default:
                Flow flow = (Flow) first;
                Sink sink = (Sink) second;
                Void ignored = (Void) value;
                // A new Continuation is fetched from flow's supplier on every call and applied to
                // an adapter wrapping both flow and sink. Its result is what this mapper returns.
                futureTransform = ((Continuation) flow.continuationSupplier.get()).apply(new SupplierAdapter(flow, sink));
                break;
        }
        return futureTransform;
    }
}
