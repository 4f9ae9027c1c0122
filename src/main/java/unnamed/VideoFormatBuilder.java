/*
 * Every field starts at -1, which VideoFormat treats as unknown.
 */
package unnamed;

public final class VideoFormatBuilder {
    public int width = -1;
    public int height = -1;
    public float frameRate = -1;
}
