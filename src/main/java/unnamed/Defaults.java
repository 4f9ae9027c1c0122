/*
 * Defines NONE as zero and initializes InsetsProvider.DEFAULT when the class loads.
 */
package unnamed;

public abstract class Defaults {
  public static final int NONE;
  
  static {
    NONE = 0;
    InsetsProvider.DEFAULT.init();
  }
}
