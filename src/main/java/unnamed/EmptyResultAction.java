/*
 * A BaseRequest whose createResult always returns null.
 */
package unnamed;

public final class EmptyResultAction extends BaseRequest {
   public EmptyResultAction(int code, RequestTarget target, int[] ids) {
      super(code, target, ids);
   }

   @Override
   public final Object createResult() {
      return null;
   }
}
