/*
 * Checks a buffered protobuf-style writer byte for byte against expected hex. It also checks a
 * message type that round-trips through a file and rejects truncated or over-long input, and an
 * Unsafe-based accessor that reads and writes object fields. Each tag byte is the field number
 * shifted left three bits, ORed with the wire type.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Test;

import sun.misc.Unsafe;

public class ProtobufLiteTest {
    /**
     * Two booleans side by side, then a float and a double, give fields whose offsets the accessor
     * writes through.
     */
    static class Fields {
        boolean a;
        boolean b;
        float f;
        double d;
    }

    private static String hex(ByteArrayOutputStream out) {
        return HexFormat.of().formatHex(out.toByteArray());
    }

    @Test
    public void writerEmitsWireBytesByFlush() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A requested size of 0 still yields a 20-byte buffer.
        BufferedCodedOutput w = new BufferedCodedOutput(out, 0);
        assertEquals(20, w.buffer.length);
        UploadManifest nested = new UploadManifest();
        nested.setName("a");
        w.writeTag(1, 0);
        // 300 is the varint ac 02, and -1 as an int32 is sign-extended to ten bytes: nine ff
        // bytes, then 01.
        w.writeUInt32NoTag(300);
        w.writeInt32NoTag(-1);
        // Field 2 with wire type 5 gives tag 0x15, followed by 1 in four little-endian bytes.
        w.writeFixed32(2, 1);
        // The value comes first and the field number second: field 3 with wire type 1 gives tag
        // 0x19, then the eight bytes, lowest first.
        w.writeFixed64(0x0102030405060708L, 3);
        w.writeBool(4, true);
        w.writeString(5, "hi");
        // Thirty bytes of text exceed the 20-byte buffer, yet they still come out whole after the
        // length byte 1e.
        w.writeString(6, "x".repeat(30));
        w.writeBytes(7, new ByteString(new byte[] {1, 2, 3}));
        w.writeTag(8, 2);
        // The nested message is written as length 3, then its name as field 2 (tag 0x12) with
        // length 1.
        w.writeMessageNoTag(nested);
        w.flushBuffer();
        assertEquals("08ac02" + "ff".repeat(9) + "01" + "1501000000" + "190807060504030201" + "2001"
                + "2a026869" + "321e" + "78".repeat(30) + "3a03010203" + "4203120161", hex(out));

        // In place, and with the exact length measured first (47 chars: prefix of 1 or 2 bytes).
        out.reset();
        w = new BufferedCodedOutput(out, 200);
        // é takes two UTF-8 bytes and the surrogate pair one four-byte sequence, so the length
        // prefix is 6.
        w.writeString("\u00e9\ud83d\ude00");
        // 45 times two bytes plus four is 94 (0x5e), which still fits in a one-byte prefix.
        w.writeString("\u00fc".repeat(45) + "\ud83d\ude00");
        w.flushBuffer();
        assertEquals("06c3a9f09f9880" + "5e" + "c3bc".repeat(45) + "f09f9880", hex(out));

        // A negative buffer size and a null stream are both refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new BufferedCodedOutput(out, -1));
        assertThrows(NullPointerException.class, () -> new BufferedCodedOutput(null, 20));
    }

    @Test
    public void manifestRoundTripsThroughAFile() throws Exception {
        UploadManifest m = new UploadManifest();
        m.setName("scan");
        m.setPayload(new ByteString(new byte[] {9, 8}));
        m.setLabel("l\u00e4bel");
        m.setTimestamp(1700000000123L);
        m.addItems(new Item());
        m.addItems(new Item());
        File file = Files.createTempFile("manifest", ".pb").toFile();
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            BufferedCodedOutput w = new BufferedCodedOutput(out, 64);
            m.writeTo(w);
            w.flushBuffer();
        }
        UploadManifest read;
        try (FileInputStream in = new FileInputStream(file)) {
            // The manifest is read back from the same file with a registry; the truncated and
            // over-long cases below pass null instead.
            read = UploadManifest.parseFrom(in, new ExtensionRegistryLite());
        }
        assertEquals("scan", read.getName());
        assertArrayEquals(new byte[] {9, 8}, read.getPayload().toByteArray());
        assertEquals("l\u00e4bel", read.getLabel());
        assertEquals(1700000000123L, read.getTimestamp());
        assertEquals(2, read.getItemsCount());

        byte[] bytes = Files.readAllBytes(file.toPath());
        // Dropping the last byte leaves a field cut short, which parsing reports as
        // InvalidProtocolException.
        Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 1));
        try (FileInputStream in = new FileInputStream(file)) {
            assertThrows(InvalidProtocolException.class, () -> UploadManifest.parseFrom(in, null));
        }
        // A length past the end of the input fails there, without allocating that length first.
        Files.write(file.toPath(), HexFormat.of().parseHex("12ffffffff07"));
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals("Input ended inside a field",
                    assertThrows(InvalidProtocolException.class, () -> UploadManifest.parseFrom(in, null)).getMessage());
        }
    }

    @Test
    public void unsafeAccessorReadsAndWritesFields() throws Exception {
        Unsafe unsafe = (Unsafe) new UnsafeFetcher((byte) 0).run();
        assertNotNull(unsafe);
        // The shared INSTANCE returns the same Unsafe as a fresh fetcher of kind 0.
        assertSame(unsafe, UnsafeFetcher.INSTANCE.run());
        long b = unsafe.objectFieldOffset(Fields.class.getDeclaredField("b"));
        long f = unsafe.objectFieldOffset(Fields.class.getDeclaredField("f"));
        long d = unsafe.objectFieldOffset(Fields.class.getDeclaredField("d"));
        // Flavors 0 and 1 must both work; note that put takes the object first while get takes the
        // offset first.
        for (byte flavor = 0; flavor < 2; flavor++) {
            UnsafeMemoryAccessor access = new UnsafeMemoryAccessor(unsafe, flavor);
            Fields o = new Fields();
            access.putBoolean(o, b, true);
            access.putFloat(o, f, 1.5f);
            access.putDouble(o, d, -2.25);
            // The neighbouring boolean in the same int stays false.
            assertTrue(o.b && !o.a && access.getBoolean(b, o));
            assertEquals(1.5f, access.getFloat(f, o), 0f);
            assertEquals(-2.25, access.getDouble(d, o), 0.0);
            // Reading the field directly confirms the write reached the object itself.
            assertEquals(-2.25, o.d, 0.0);
        }
    }
}
