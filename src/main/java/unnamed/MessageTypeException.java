/*
 * Exception naming a message type in its message and keeping the payload that failed for that
 * type.
 */
package unnamed;

public final class MessageTypeException extends Exception {
   public final Object payload;

   public MessageTypeException(Object payload, String type) {
      super(Strings.concat("Failed on message type: ", type));
      this.payload = payload;
   }
}
