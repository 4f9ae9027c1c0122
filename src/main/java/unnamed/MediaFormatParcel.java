/*
 * Carries a MediaFormat across a Parcel by copying a fixed set of keys into a Bundle.
 * writeToParcel copies each listed key that format holds into a new Bundle and writes it.
 * readFromParcel reads that Bundle back and sets each key it finds on the existing format. Both
 * methods must list the same keys with the same value types, because any key not listed is lost in
 * transit. Codec-specific data (csd-0, csd-1) travels as byte arrays and is wrapped in a
 * ByteBuffer again on read.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import org.mozilla.gecko.media.Sample;

public final class MediaFormatParcel implements Parcelable {
    /**
     * Instances are created through a ScopeListCreator built with variant 3.
     */
    public static final Parcelable.Creator<MediaFormatParcel> CREATOR = new ScopeListCreator((byte)3);
    // A media format
    public MediaFormat format;
    /**
     * Leaves format null, so it has to be set before readFromParcel or writeToParcel, since both
     * use it directly.
     */
    public MediaFormatParcel() {}

    public MediaFormatParcel(MediaFormat format) {
        this.format = format;
    }


    @Override
    public final int describeContents() {
        // Zero because the bundle holds only strings, ints and byte arrays, with no file
        // descriptors.
        return 0;
    }
    /**
     * Merges into the current format: keys absent from the bundle keep whatever value format
     * already had.
     */
    public final void readFromParcel(Parcel in) {
        Bundle b = in.readBundle(
                MediaFormatParcel.class.getClassLoader());
        MediaFormat f = this.format;
        if (b.containsKey(MediaFormat.KEY_MIME))
            f.setString(MediaFormat.KEY_MIME
                    , b.getString((MediaFormat.KEY_MIME)));
        if (b.containsKey(MediaFormat.KEY_WIDTH))
            f.setInteger(MediaFormat.KEY_WIDTH
                    , b.getInt(MediaFormat.KEY_WIDTH));
        if (b.containsKey(MediaFormat.KEY_HEIGHT))
            f.setInteger(MediaFormat.KEY_HEIGHT
                    , b.getInt(MediaFormat.KEY_HEIGHT));
        if (b.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
            f.setInteger(MediaFormat.KEY_CHANNEL_COUNT,
                    b.getInt(MediaFormat.KEY_CHANNEL_COUNT));
        if (b.containsKey(MediaFormat.KEY_SAMPLE_RATE))
            f.setInteger(MediaFormat.KEY_SAMPLE_RATE,
                    b.getInt(MediaFormat.KEY_SAMPLE_RATE));
        // ByteBuffer.wrap shares the bundle's byte array without copying it, with position 0 and
        // limit at the array length.
        if (b.containsKey("csd-0"))
            f.setByteBuffer("csd-0"
                    ,ByteBuffer.wrap(b.getByteArray("csd-0")));
        if (b.containsKey("csd-1"))
            f.setByteBuffer("csd-1",
                    ByteBuffer.wrap(b.getByteArray("csd-1")));
        // These keys are read with getInt to match putInt in writeToParcel; a value stored under
        // another type would make getInt return 0.
        if (b.containsKey(MediaFormat.KEY_BIT_RATE))
            f.setInteger(MediaFormat.KEY_BIT_RATE, b.getInt(MediaFormat.KEY_BIT_RATE));
        if (b.containsKey(MediaFormat.KEY_BITRATE_MODE))
            f.setInteger(MediaFormat.KEY_BITRATE_MODE
                    , b.getInt(MediaFormat.KEY_BITRATE_MODE));
        if (b.containsKey(MediaFormat.KEY_COLOR_FORMAT))
            f.setInteger(MediaFormat.KEY_COLOR_FORMAT
                    , b.getInt(MediaFormat.KEY_COLOR_FORMAT));
        if (b.containsKey(MediaFormat.KEY_FRAME_RATE))
            f.setInteger(MediaFormat.KEY_FRAME_RATE
                    , b.getInt(MediaFormat.KEY_FRAME_RATE));
        if (b.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL))
            f.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
                    b.getInt(MediaFormat.KEY_I_FRAME_INTERVAL));

        // Stride, slice height, colour range and colour standard use the MediaFormat constants as
        // bundle keys on both sides.
        if (b.containsKey(MediaFormat.KEY_STRIDE))
            f.setInteger(MediaFormat.KEY_STRIDE,
                    b.getInt(MediaFormat.KEY_STRIDE));

        if (b.containsKey(MediaFormat.KEY_SLICE_HEIGHT))
            f.setInteger(MediaFormat.KEY_SLICE_HEIGHT,
                    b.getInt(MediaFormat.KEY_SLICE_HEIGHT));

        if (b.containsKey(MediaFormat.KEY_COLOR_RANGE))
            f.setInteger(MediaFormat.KEY_COLOR_RANGE,
                    b.getInt(MediaFormat.KEY_COLOR_RANGE));
        if (b.containsKey(MediaFormat.KEY_COLOR_STANDARD))
            f.setInteger(MediaFormat.KEY_COLOR_STANDARD,
                    b.getInt(MediaFormat.KEY_COLOR_STANDARD));
    }

    @Override
    public final void writeToParcel(Parcel out, int f) {
        Bundle b = new Bundle();
        // Each key is copied only if present, so an unset width stays absent after a round trip
        // instead of turning into 0.
        MediaFormat f1 = format;
        // The literal key strings equal the values of the MediaFormat constants that
        // readFromParcel looks up; for example, "mime" is MediaFormat.KEY_MIME and "bitrate" is
        // MediaFormat.KEY_BIT_RATE.
        if (f1.containsKey(MediaFormat.KEY_MIME))
            b.putString("mime", f1.getString(MediaFormat.KEY_MIME));
        if (f1.containsKey(MediaFormat.KEY_WIDTH))
            b.putInt("width", f1.getInteger(MediaFormat.KEY_WIDTH));
        if (f1.containsKey(MediaFormat.KEY_HEIGHT))
            b.putInt("height", f1.getInteger(MediaFormat.KEY_HEIGHT));
        if (f1.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
            b.putInt("channel-count", f1.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        if (f1.containsKey(MediaFormat.KEY_SAMPLE_RATE))
            b.putInt("sample-rate", f1.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        // The csd buffers are stored as byte arrays because a Bundle has no ByteBuffer type;
        // readFromParcel wraps them back into buffers.
        if (f1.containsKey("csd-0")) {
            ByteBuffer buf = f1.getByteBuffer("csd-0");
            b.putByteArray("csd-0", Sample.byteArrayFromBuffer(buf.capacity(), buf));
        }
        if (f1.containsKey("csd-1")) {
            ByteBuffer buf = f1.getByteBuffer("csd-1");
            b.putByteArray("csd-1", Sample.byteArrayFromBuffer(buf.capacity(), buf));
        }
        if (f1.containsKey(MediaFormat.KEY_BIT_RATE))
            b.putInt("bitrate", f1.getInteger(MediaFormat.KEY_BIT_RATE));
        if (f1.containsKey(MediaFormat.KEY_BITRATE_MODE))
            b.putInt("bitrate-mode", f1.getInteger(MediaFormat.KEY_BITRATE_MODE));

        if (f1.containsKey(MediaFormat.KEY_COLOR_FORMAT))
            b.putInt("color-format", f1.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        if (f1.containsKey(MediaFormat.KEY_FRAME_RATE))
            b.putInt("frame-rate", f1.getInteger(MediaFormat.KEY_FRAME_RATE));
        if (f1.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL))
            b.putInt("i-frame-interval", f1.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL));

        if (f1.containsKey(MediaFormat.KEY_STRIDE))
            b.putInt(MediaFormat.KEY_STRIDE, f1.getInteger(MediaFormat.KEY_STRIDE));

        if (f1.containsKey(MediaFormat.KEY_SLICE_HEIGHT))
            b.putInt(MediaFormat.KEY_SLICE_HEIGHT, f1.getInteger(MediaFormat.KEY_SLICE_HEIGHT));

        if (f1.containsKey(MediaFormat.KEY_COLOR_RANGE))
            b.putInt(MediaFormat.KEY_COLOR_RANGE, f1.getInteger(MediaFormat.KEY_COLOR_RANGE));
        if (f1.containsKey(MediaFormat.KEY_COLOR_STANDARD))
            b.putInt(MediaFormat.KEY_COLOR_STANDARD, f1.getInteger(MediaFormat.KEY_COLOR_STANDARD));
        // Exactly one bundle is written and readFromParcel reads exactly one, so anything added to
        // the parcel here needs a matching read there.
        out.writeBundle(b);
    }
}
