package unnamed;

/** Told of the work that runs once the user has unlocked the device after a direct boot. */
public interface DirectBootCallback {
    void attach(Runnable unlockWork);
}
