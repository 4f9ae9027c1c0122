/*
 * Caches per-type rectangles and inset values from an InsetsProvider and reports stored insets to
 * subclass callbacks. The types are the ten single bits from 1 to 512, and Type.indexOf maps each
 * to an array slot. setInsets records values and applyInsets passes them on, so nothing is
 * reported until setInsets has run.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class InsetsCache {
  public final InsetsProvider provider;
  public final Rect[][] contentRects;
  public final Rect[][] systemRects;
  public Insets[] insets;

  {
    // Runs before the constructor body, so both arrays exist when the constructor calls
    // cacheRects.
    this.contentRects = new Rect[10][];
    this.systemRects = new Rect[10][];
  }

  public abstract void onInsetsApplied(Insets insets);


  public InsetsCache() {
    this(new InsetsProvider());
  }

  public InsetsCache(InsetsProvider provider) {
    this.provider = provider;

    cacheRects(provider);
  }

  public void onTopChanged(Insets insets) {}
  public void onBottomChanged(Insets insets) {}
  public void onSideChanged(Insets insets) {}

  public abstract InsetsProvider getProvider();

  public void cacheRects(InsetsProvider provider) {
    // inset types are single bits from 1 up to 512
    for (int type = 1; type <= 512; type <<= 1) {
      List<Rect> rects = provider.delegate.getContentRects(type);
      int index = Type.indexOf(type);

      contentRects[index] = rects.toArray(new Rect[rects.size()]);

      // Type 8 gets no system rects, so its systemRects slot stays null.
      if (type != 8) {
        rects = provider.delegate.getSystemRects(type);
        systemRects[index] = rects.toArray(new Rect[rects.size()]);
      }
    }
  }

  /**
   * types is a bit mask; for example, 48 stores the same insets in the slots for 16 and 32.
   */
  public void setInsets(int types, Insets insets) {
    if (this.insets == null) {
      this.insets = new Insets[10];
    }

    for (int type = 1; 512 >= type; type <<= 1) {
      if ((types & type) != 0) {
        this.insets[Type.indexOf(type)] = insets;
      }
    }
  }

  public void applyInsets() {
    if (insets != null) {
      Insets statusBars = insets[0];
      Insets secondary = insets[1];

      // A missing entry falls back to the provider's current insets for that type before the union
      // is reported.
      if (secondary == null) {
        secondary = provider.delegate.getInsets(2);
      }

      if (statusBars == null) {
        statusBars = provider.delegate.getInsets(1);
      }

      onInsetsApplied(Insets.union(statusBars, secondary));

      Insets top = insets[Type.indexOf(16)];

      // Each of these callbacks fires only for a type that setInsets stored.
      if (top != null) {
        onTopChanged(top);
      }

      Insets bottom = insets[Type.indexOf(32)];

      if (bottom != null) {
        onBottomChanged(bottom);
      }

      Insets side = insets[Type.indexOf(64)];

      if (side != null) {
        onSideChanged(side);
      }
    }
  }
}
