package unnamed;

/** The extension registry parsing takes; the message layouts here have no extensions to look up. */
public final class ExtensionRegistryLite {
}
