/*
 * Covers several small types. An insets cache reads bounding rects from platform WindowInsets,
 * stores insets per type bit and, on apply, reports the combined insets and builds a
 * platform-backed provider. The other tests cover an immutable list whose sublists share one
 * array, priority ordering, kind-checked value holders and an exception that needs a context. A
 * device check computes its static field once at class initialization, so it is reloaded in a
 * fresh class loader for each case.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.WindowInsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class InsetsListsAndSmallTypesTest {
    /**
     * Renders insets as "left,top,right,bottom" so they can be compared as strings.
     */
    private static String s(Insets i) {
        return i.left + "," + i.top + "," + i.right + "," + i.bottom;
    }

    @Test
    public void insetsCacheCachesRectsAndBuildsPlatformInsets() {
        Rect bar = new Rect(0, 0, 50, 10);
        // The platform insets give type 2 a bottom of 20, and give type 1 the bounding rect bar
        // whether visible or not.
        InsetsProvider provider = new InsetsProvider(new WindowInsets.Builder()
                .setInsets(2, android.graphics.Insets.of(0, 0, 0, 20))
                .setInsetsIgnoringVisibility(2, android.graphics.Insets.of(0, 0, 0, 20))
                .setBoundingRects(1, List.of(bar))
                .setBoundingRectsIgnoringVisibility(1, List.of(bar)).build());
        List<String> applied = new ArrayList<>();
        // Records each applied insets value and then runs the real handler, so recording does not
        // change what the cache does.
        InsetsCache cache = new PlatformInsetsCache(provider) {
            @Override
            public void onInsetsApplied(Insets insets) {
                applied.add(s(insets));
                super.onInsetsApplied(insets);
            }
        };
        // Index 0 holds the rects of type 1, so both the content and system arrays hold bar there.
        assertEquals(List.of(bar), Arrays.asList(cache.contentRects[0]));
        assertEquals(List.of(bar), Arrays.asList(cache.systemRects[0]));
        // For a type with no rects, the content entry is an empty array while the system entry is
        // null.
        assertEquals(0, cache.contentRects[3].length);
        assertNull(cache.systemRects[3]);

        // With nothing set through setInsets, applying does not call onInsetsApplied.
        cache.applyInsets();
        assertTrue(applied.isEmpty());

        cache.setInsets(1, new Insets(0, 30, 0, 0));
        // One call with a mask stores the same Insets at each set bit's index: 16 is bit 4 and 32
        // is bit 5, hence the same object at indexes 4 and 5.
        cache.setInsets(16 | 32, new Insets(4, 0, 4, 0));
        cache.setInsets(64, new Insets(0, 0, 0, 7));
        assertSame(cache.insets[4], cache.insets[5]);
        cache.applyInsets();
        // The applied value merges the top of 30 set for type 1 with the bottom of 20 from the
        // platform's type 2, and the callback fires once.
        assertEquals(List.of("0,30,0,20"), applied);

        // After applying, the provider's delegate is a newly built ApiWindowInsets that answers
        // per type: asking for 1 | 2 unions both, and 16 and 32 each return the shared value.
        InsetsImpl built = cache.getProvider().delegate;
        assertTrue(built instanceof ApiWindowInsets);
        assertEquals("0,30,0,20", s(built.getInsets(1 | 2)));
        assertEquals("4,0,4,0", s(built.getInsets(16)));
        assertEquals("4,0,4,0", s(built.getInsets(32)));
        assertEquals("0,0,0,7", s(built.getInsets(64)));
    }

    @Test
    public void subListsShareTheArrayAndRefuseBadIndexesAndChanges() {
        ImmutableListBase list = ImmutableListBase.of("a", "b", "c", "d", "e");
        // sub is b to e; its subList(1, 3) is c and d, sitting at array positions 1 + 1 = 2
        // through 1 + 3 = 4.
        ImmutableListBase sub = list.subList(1, 5);
        ImmutableListBase subSub = sub.subList(1, 3);
        assertEquals(List.of("c", "d"), subSub);
        assertSame(list.internalArray(), subSub.internalArray());
        assertEquals(2, subSub.arrayStart());
        assertEquals(4, subSub.arrayEnd());
        // subSub has two elements, so index 2 is out of range; sub has four, so a start after the
        // end and an end of 5 are both refused.
        assertThrows(IndexOutOfBoundsException.class, () -> subSub.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(3, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(0, 5));
        assertThrows(UnsupportedOperationException.class, () -> sub.add("f"));
    }

    @Test
    public void prioritizedEntriesSortByPriority() {
        PrioritizedEntry low = new PrioritizedEntry(1, null);
        PrioritizedEntry high = new PrioritizedEntry(5, null);
        List<PrioritizedEntry> entries = new ArrayList<>(List.of(high, low));
        // A null comparator sorts by natural order, which puts priority 1 before priority 5.
        entries.sort(null);
        assertEquals(List.of(low, high), entries);
    }

    @Test
    public void typedValueHolderChecksTheTypeOfItsKind() {
        ResultHolder result = new ResultHolder() {};
        ValueHolder value = new ValueHolder() {};
        // The kind byte fixes the type that get() casts to: kind 1 accepts a ResultHolder and kind
        // 3 a ValueHolder, while kind 2 rejects a ResultHolder and kind 0 rejects a ValueHolder
        // with ClassCastException.
        assertSame(result, new TypedValueHolder(result, (byte) 1).get());
        assertSame(value, new TypedValueHolder(value, (byte) 3).get());
        assertThrows(ClassCastException.class, () -> new TypedValueHolder(result, (byte) 2).get());
        assertThrows(ClassCastException.class, () -> new TypedValueHolder(value, (byte) 0).get());
    }

    @Test
    public void validationExceptionKeepsMessageAndNeedsContext() {
        assertEquals("bad", new ValidationException("bad", new ErrorContext() {}).getMessage());
        // A null context is refused at construction.
        assertThrows(NullPointerException.class, () -> new ValidationException("bad", null));
    }

    /** Loads AmazonDeviceCheck afresh, so its static initializer reads the Build values set. */
    private static boolean isAmazon(String manufacturer, String model) throws Exception {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        ClassLoader parent = InsetsListsAndSmallTypesTest.class.getClassLoader();
        byte[] bytes = parent.getResourceAsStream("unnamed/AmazonDeviceCheck.class").readAllBytes();
        // Defining the class from its bytes in a child loader makes a new Class whose static
        // initializer runs again and reads the Build values just set; the parent's copy would keep
        // its first result.
        Class<?> fresh = new ClassLoader(parent) {
            Class<?> define() {
                return defineClass("unnamed.AmazonDeviceCheck", bytes, 0, bytes.length);
            }
        }.define();
        // Reading the public static field initializes the fresh class, which computes isAmazon at
        // that moment.
        return fresh.getField("isAmazon").getBoolean(null);
    }

    @Test
    public void amazonDeviceCheckNeedsAmazonAndABlankModelName() throws Exception {
        // Only the manufacturer Amazon together with an empty model name yields true.
        assertTrue(isAmazon("Amazon", ""));
        assertFalse(isAmazon("Amazon", "Other"));
        assertFalse(isAmazon("Other", ""));
    }
}
