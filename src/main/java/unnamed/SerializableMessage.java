package unnamed;

/** A message the coded writer can write as a nested message. */
public interface SerializableMessage {
}
