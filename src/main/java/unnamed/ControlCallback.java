package unnamed;

/** Hands the frame rate tracker's rate to the release control's timing helper (kind 9). */
public final class ControlCallback {
    public final byte kind;
    public final FrameReleaseControl control;

    public ControlCallback(FrameReleaseControl control, byte kind) {
        this.kind = kind;
        this.control = control;
    }

    void onFrameRate(float rate) {
        control.timingHelper.setContentRate(rate);
    }
}
