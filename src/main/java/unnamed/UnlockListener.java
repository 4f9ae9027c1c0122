package unnamed;

/** Called once the user has unlocked the device. */
public interface UnlockListener {
    void onUnlocked();
}
