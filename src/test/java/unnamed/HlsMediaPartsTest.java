/*
 * Exercises pieces of HLS audio playback under Robolectric: the audio renderer's format check
 * against registered platform codecs, its conversion of input buffers into queued GeckoHLSSample
 * objects, a byte loader that reads local files and HTTP and can be cancelled, and surface and
 * progress callbacks that post messages to a player's main-looper handler. The renderer and the
 * player are per-instance fields, so each test starts with an empty sample queue and an empty
 * event list. Events are recorded as strings and appear only after the main looper is idled.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.gecko.media.GeckoHLSSample;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class HlsMediaPartsTest {
    private static final String AAC = "audio/mp4a-latm";
    /**
     * JUnit builds a new test instance for each test method, so this renderer, its sample queue
     * and its format list start empty in every test.
     */
    private final HlsAudioRenderer renderer = new HlsAudioRenderer(1, null);
    private final List<String> events = new ArrayList<>();
    /**
     * Every message the player's handler delivers is flattened to "what:arg1xarg2"; for example,
     * what 2 with 640 and 360 becomes "2:640x360".
     */
    private final PlayerView player =
            new PlayerView(getMainLooper(), m -> events.add(m.what + ":" + m.arg1 + "x" + m.arg2));

    @Test
    public void supportsFormatAnswersFromTheFirstDecoder() {
        // Asked before any codec is registered, and for a video type, the answer is 0.
        assertEquals(0, renderer.supportsFormat(new Options("video/avc", -1, -1)));
        MediaFormat format = MediaFormat.createAudioFormat(AAC, 44100, 2);
        format.setString("sample-rate-ranges", "44100,48000");
        format.setString("max-channel-count", "2");
        // Registers an AAC decoder whose limits come from the format strings: sample rates 44100
        // to 48000 and at most two channels.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac")
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new CodecProfileLevel[0]).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("flac")
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat(
                        "audio/FLAC", 44100, 2)).setProfileLevels(new CodecProfileLevel[0]).build()).build());
        // The platform reads the device's codecs once: this is the device in the whole test.
        assertEquals(1, renderer.supportsFormat(new Options("audio/opus", 48000, 2)));
        // 48000 lies inside the rate range and two channels meet the limit, so the full 4 | 136
        // (140) comes back.
        assertEquals(4 | 136, renderer.supportsFormat(new Options(AAC, 48000, 2)));
        // 22050 is below the rate range, so the low part drops from 4 to 3, giving 139.
        assertEquals(3 | 136, renderer.supportsFormat(new Options(AAC, 22050, 2)));
        // Six channels exceed the limit of two and give the same lowered result as an unsupported
        // rate.
        assertEquals(3 | 136, renderer.supportsFormat(new Options(AAC, 44100, 6)));
        // A value of -1 for both rate and channel count leaves them unchecked, so only the type
        // decides.
        assertEquals(4 | 136, renderer.supportsFormat(new Options(AAC, -1, -1)));
        // Matched ignoring case, and asked with the codec's own spelling.
        assertEquals(4 | 136, renderer.supportsFormat(new Options("audio/flac", -1, -1)));
    }

    @Test
    public void onInputBufferQueuesACopyAndClearsTheBuffer() {
        InputBuffer input = new InputBuffer();
        // Three bytes go into an eight-byte buffer; after flip the limit is 3, so the sample
        // should hold just those three bytes.
        input.data = (ByteBuffer) ByteBuffer.allocate(8).put(new byte[] {1, 2, 3}).flip();
        input.timeUs = 5;
        // Only the 1 and 4 bits reach the queued sample's flags, so 1|2|4|0x40000000 becomes 5;
        // this first buffer also has its crypto info carried over.
        input.flags = 1 | 2 | 4 | 0x40000000;
        renderer.onInputBuffer(input);
        // A limit back at the capacity of 8 shows the renderer cleared the buffer after copying
        // it, so the caller can refill it.
        assertEquals(8, input.data.limit());
        input.flags = 0;
        // With two formats known, a sample is tagged with the index of the last one, which is 1;
        // with none, the first sample got -1.
        renderer.formats.add(new Options(AAC, 1, 1));
        renderer.formats.add(new Options(AAC, 2, 1));
        renderer.onInputBuffer(input);

        GeckoHLSSample first = renderer.sampleQueue.poll();
        // array() matching exactly three bytes shows the sample owns a fresh copy sized to the
        // data, not the eight-byte input buffer.
        assertArrayEquals(new byte[] {1, 2, 3}, first.data.array());
        assertEquals(5, first.info.presentationTimeUs);
        assertEquals(5, first.info.flags);
        assertSame(input.crypto.frameworkInfo, first.cryptoInfo);
        assertEquals(-1, first.formatIndex);
        GeckoHLSSample second = renderer.sampleQueue.poll();
        // Flags of 0 leave the second sample without crypto info.
        assertNull(second.cryptoInfo);
        assertEquals(1, second.formatIndex);
    }

    @Test
    public void loaderReadsFilesAndHttpUnlessCancelled() throws Exception {
        byte[] bytes = new byte[40000];
        new Random(1).nextBytes(bytes);
        File file = File.createTempFile("load", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        StreamBytesLoader whole = loader(Uri.fromFile(file));
        // load() reads the whole file into data and then closes its source, so any later read
        // fails with LoadException.
        whole.load();
        assertArrayEquals(bytes, whole.data);
        assertThrows(LoadException.class, () -> whole.source.read(new byte[1], 0, 1));
        StreamBytesLoader early = loader(Uri.fromFile(file));
        // Cancelling before load() makes load read nothing: data stays null and the source is
        // already unusable.
        early.cancel();
        early.load();
        assertNull(early.data);
        assertThrows(LoadException.class, () -> early.source.read(new byte[1], 0, 1));

        // The server cancels the loader on /cancel after the first part, before the rest is sent.
        StreamBytesLoader[] during = new StreamBytesLoader[1];
        // Port 0 lets the system choose a free port; the real one is read back later from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the server send the body chunked, so the loader cannot know the
            // size in advance and must read to the end.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes, 0, 20000);
            out.flush();
            // This runs on the server's thread while load() is blocked reading, so the cancel
            // lands between the two 20000-byte halves.
            if (exchange.getRequestURI().getPath().equals("/cancel")) during[0].cancel();
            out.write(bytes, 20000, 20000);
            out.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            StreamBytesLoader http = loader(Uri.parse(base + "/all"));
            http.load();
            assertArrayEquals(bytes, http.data);
            // The loader is stored before load() so the handler can reach it during the request.
            during[0] = loader(Uri.parse(base + "/cancel"));
            during[0].load();
            // Even though the server goes on to send the rest, a cancel in the middle of the read
            // leaves data null.
            assertNull(during[0].data);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void surfaceCallbacksAndProgressPostEventsOnTheHandler() {
        SurfaceCallbacks callbacks = new SurfaceCallbacks(player);
        SurfaceTexture texture = new SurfaceTexture(0);
        // Making the texture available wraps it in a Surface that the player owns, and reports its
        // size with message 2.
        callbacks.onSurfaceTextureAvailable(texture, 640, 360);
        Surface owned = player.surface;
        assertSame(owned, player.ownedSurface);
        callbacks.onSurfaceTextureSizeChanged(texture, 320, 180);
        // Destroying the texture returns true, drops the player's surface, releases the surface
        // the player owned and posts a 0x0 size.
        assertTrue(callbacks.onSurfaceTextureDestroyed(texture));
        assertNull(player.surface);
        assertFalse(owned.isValid());
        // The SurfaceHolder callbacks report sizes the same way, and their destroy call is again
        // posted as 0x0.
        callbacks.surfaceChanged(null, 0, 100, 50);
        callbacks.surfaceDestroyed(null);
        ProgressForwarder progress = new ProgressForwarder(new PlayerHolder(player));
        // A progress value is posted as message 1 with the value in arg2; once the player is
        // marked released, the next value is not posted.
        progress.accept(42);
        player.released = true;
        progress.accept(43);
        // Nothing has run yet because every callback only posts to the main-looper handler; idling
        // it delivers the messages in order.
        assertTrue(events.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("2:640x360", "2:320x180", "2:0x0", "2:100x50", "2:0x0", "1:19x42"), events);
    }

    private static StreamBytesLoader loader(Uri uri) {
        // Every loader shares one configuration and differs only in its URI.
        return new StreamBytesLoader(new SourceConfig(5000, 5000), new TargetSpec(uri), 0, null, 0, null, 0, 0, null);
    }
}
