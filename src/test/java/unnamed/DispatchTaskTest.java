/*
 * Runs DispatchTask under Robolectric once per kind number, each time with the target and argument
 * that kind's callers supply, and checks where the result ends up. Most tests build a
 * three-argument task through run, call it right away on the test thread, and collect every
 * delivery in the seen list so order and identity can be asserted. The producer test uses the
 * four-argument constructor, which also takes an ErrorHandler. The camera and muxer tests check
 * the side effects on a Robolectric CameraManager and on a Muxer, not the return value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each kind of DispatchTask, with the targets its callers hand in. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * JUnit creates a new test instance for each test method, so this log starts empty in every
     * test.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * The task is called synchronously, so anything it delivers is already in seen when this
     * returns.
     */
    private Object run(int kind, Object target, Object argument) {
        return new DispatchTask(kind, target, argument).call();
    }

    /** A listener that writes down what it hears. */
    private StreamListener listener() {
        return new StreamListener() {
            @Override
            public void onData(byte[] bytes) {
                seen.add(bytes);
            }

            @Override
            public void onError(String code, String message, String details) {
                // details goes through String.valueOf, so a null details string is recorded as the
                // text "null" and can be compared in a List.
                seen.add(List.of(code, message, String.valueOf(details)));
            }
        };
    }

    @Test
    public void eventsAndErrorsReachTheResultCallback() {
        Event event = new Event();
        Exception error = new IOException("gone");
        // Kind 0 is expected to return Unit.INSTANCE as well as pushing the event.
        assertSame(Unit.INSTANCE, run(0, (ResultCallback) seen::add, event));
        run(8, (ResultCallback) seen::add, error);
        assertEquals(List.of(event, error), seen);
    }

    @Test
    public void aValueReachesTheCompletersSink() {
        run(5, new Completer(seen::add), "value");
        assertEquals(List.of("value"), seen);
    }

    @Test
    public void anErrorReachesTheSessionListener() {
        Throwable error = new IllegalStateException();
        run(7, new Session(seen::add), error);
        assertEquals(List.of(error), seen);
    }

    @Test
    public void streamAndRecorderBytesReachTheirListener() {
        byte[] bytes = {1, 2};
        byte[] frameBytes = {3};
        Stream stream = new Stream();
        Recorder recorder = new Recorder();
        // No listener is set yet, so kinds 9 and 11 must drop their bytes without throwing.
        run(9, stream, bytes);
        run(11, recorder, new Frame(frameBytes));
        assertTrue(seen.isEmpty());

        stream.listener = listener();
        recorder.listener = listener();
        run(9, stream, bytes);
        run(11, recorder, new Frame(frameBytes));
        // A Frame is expected to reach the listener as its raw byte array, the same instance that
        // was wrapped.
        assertEquals(List.of(bytes, frameBytes), seen);
    }

    @Test
    public void streamAndRecorderErrorsReachTheirListener() {
        Stream stream = new Stream();
        stream.listener = listener();
        Recorder recorder = new Recorder();
        recorder.listener = listener();
        // Expected mapping: code "-1", the exception message "closed", and the cause's toString as
        // details.
        run(10, stream, new IOException("closed", new IllegalStateException("cause")));
        // An IOException with no message and no cause gives "java.io.IOException" as the message
        // and a null details string.
        run(12, recorder, new IOException());
        assertEquals(List.of(
                List.of("-1", "closed", "java.lang.IllegalStateException: cause"),
                List.of("-1", "java.io.IOException", "null")), seen);
    }

    @Test
    public void theInvokersValueReachesTheCompleter() {
        // The Invoker receives a reference and calls it, and the value it passes should reach the
        // Completer's sink unchanged.
        run(13, (Invoker) ref -> ref.call("from invoker"), new Completer(seen::add));
        IOException error = new IOException();
        // A throwing Invoker should not propagate its exception; the Completer instead receives an
        // ErrorHolder that wraps that same exception.
        run(13, (Invoker) ref -> {
            throw error;
        }, new Completer(seen::add));
        assertEquals("from invoker", seen.get(0));
        assertSame(error, ((ErrorHolder) seen.get(1)).exception);
    }

    @Test
    public void theProducersValueCompletesTheCompleter() {
        // The handler's Reporter is null, which is enough here because only values and a thrown
        // exception are routed.
        ErrorHandler handler = new ErrorHandler(null);
        new DispatchTask((ResultProducer) () -> "made", new Completer(seen::add), handler, 14).call();
        IOException error = new IOException();
        new DispatchTask((ResultProducer) () -> {
            throw error;
        }, new Completer(seen::add), handler, 14).call();
        // The inner task pushes its argument and gives Unit, which completes the outer one as null.
        run(14, new DispatchTask(5, new Completer(seen::add), "inner"), new Completer(seen::add));
        assertEquals("made", seen.get(0));
        assertSame(error, ((ErrorHolder) seen.get(1)).exception);
        assertEquals("inner", seen.get(2));
        assertNull(seen.get(3));
        assertEquals(4, seen.size());
    }

    @Test
    public void audioSettingsAreReportedOverTheExtras() {
        // This records each report's method name and arguments and ignores the callback.
        Reporter reporter = (method, arguments, callback) -> seen.add(List.of(method, arguments));
        // The extras already hold sampleRate 1, which the settings' 48000 must overwrite, while
        // codec "aac" passes through untouched.
        AudioSettings settings = new AudioSettings(Map.of("sampleRate", 1, "codec", "aac"), 48000, 2, 128000);
        run(15, new ErrorHandler(reporter), settings);
        assertEquals(List.of(List.of("onConfigChanged",
                Map.of("sampleRate", 48000, "codec", "aac", "numChannels", 2, "bitRate", 128000))), seen);
    }

    @Test
    public void otherKindsResolveTheKeyOverTheList() {
        List<KeyValue> list = List.of(new KeyValue("a", 1), new KeyValue("b", 2), new KeyValue("b", 3));
        // "b" appears twice, and the expected 2 shows that the first match in list order wins;
        // kinds 99 and -1 both take this lookup path.
        assertEquals(2, run(99, new Request("b"), list));
        // A key that is not in the list gives null instead of an exception.
        assertNull(run(-1, new Request("c"), list));
    }

    @Test
    public void availabilityCallbacksAreUnregistered() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        List<CameraManager.AvailabilityCallback> callbacks = List.of(
                new AvailabilityCallback() {
                    @Override
                    public void onCameraAvailable(String cameraId) {
                        seen.add(1);
                    }
                },
                new CameraAvailabilityListener() {
                    @Override
                    public void onCameraAvailable(String cameraId) {
                        seen.add(2);
                    }
                },
                new CameraAvailabilityListener() {
                    @Override
                    public void onCameraAvailable(String cameraId) {
                        seen.add(3);
                    }
                },
                new AvailabilityCallback() {
                    @Override
                    public void onCameraAvailable(String cameraId) {
                        seen.add("kept");
                    }
                });
        for (CameraManager.AvailabilityCallback callback : callbacks) {
            manager.registerAvailabilityCallback(callback, handler);
        }
        // Kinds 1, 2 and 3 each unregister the callback passed as argument. Kind 2 reaches the
        // manager through a CameraHolder instead of taking it directly.
        run(1, manager, callbacks.get(0));
        run(2, new CameraHolder(manager), callbacks.get(1));
        run(3, manager, callbacks.get(2));
        // Adding a camera makes the shadow notify every registered callback through its handler.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Idling the main looper runs those posted notifications, so only the callback that was
        // never unregistered should record anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kept"), seen);
    }

    @Test
    public void tracksAreAddedToTheMuxerInFormatOrder() {
        Muxer muxer = new Muxer();
        // Track ids start at 7 so the values returned below can be told apart from list positions.
        muxer.nextTrackId = 7;
        MuxerSession session = new MuxerSession(muxer);
        EncoderHolder holder = new EncoderHolder(session);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        video.setFloat("capture-rate", 30.0f);

        // The audio format is added first and gets 7. The video format then gets 8.
        assertEquals(7, run(4, holder, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)));
        assertEquals(8, run(4, holder, video));

        // The track list puts the video track ahead of the audio track, even though the audio
        // track was added first.
        assertEquals(8, muxer.trackList.tracks.get(0).id);
        assertEquals(7, muxer.trackList.tracks.get(1).id);
        assertEquals(2, muxer.addedTracks.size());
        // Only the video format sets capture-rate, and exactly one metadata entry is expected,
        // keyed for capture fps.
        assertEquals(1, muxer.metadata.size());
        MetadataEntry entry = muxer.metadata.get(0);
        assertEquals("com.android.capture.fps", entry.key);
        assertArrayEquals(new byte[] {0x41, (byte) 0xF0, 0, 0}, entry.bytes);
        assertEquals(23, entry.typeIndicator);

        session.released = true;
        // Once the session is released, adding a track must throw.
        assertThrows(IllegalStateException.class, () -> run(4, holder, video));
        // The two successful adds moved the counter from 7 to 9, so this shows the rejected call
        // did not take an id.
        assertEquals(9, muxer.nextTrackId);
    }

    @Test
    public void cameraFeaturesAreMatched() {
        Feature hdr = new Feature();
        Feature night = new Feature();
        FeatureTable hdrTable = new FeatureTable();
        hdrTable.entries.put("video", Map.of("0", Set.of(new Size(1920, 1080))));
        FeatureTable nightTable = new FeatureTable();
        nightTable.entries.put("video", Map.of("1", Set.of(new Size(1920, 1080))));
        // The catalog tables are shared static state, so entries put here stay visible to later
        // lookups.
        FeatureCatalog.tables.getValue().put(hdr, hdrTable);
        FeatureCatalog.tables.getValue().put(night, nightTable);
        // Camera "0" has a profile with 1920x1080 and 1280x720, and no profile is registered for
        // camera "1".
        ProfileTables.table.put("0", new Profile(Set.of(new Size(1920, 1080), new Size(1280, 720))));
        // Sizes offered under key 34 are 3840x2160, 1920x1080, 1280x720 and 640x480.
        Map<Integer, List<Size>> offered = Map.of(34,
                List.of(new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)));
        ProfileRegistry registry = new ProfileRegistry();

        MatchResult match = (MatchResult) run(6, registry,
                new RequestKey("0", new Capabilities(new LinkedHashSet<>(List.of(hdr, night)), offered)));
        // Night's table lists only camera "1", so for camera "0" only hdr matches. The sizes keep
        // just the two that both the profile and the offered list contain.
        assertEquals(Set.of(hdr), match.features);
        assertEquals(Map.of(Candidate.ALL.get(1), new Size(1920, 1080), Candidate.ALL.get(2), new Size(1280, 720)),
                match.sizes);

        // Each miss removes one ingredient: a camera without a profile, no features, a feature not
        // listed for the camera, or no offered sizes.
        List<RequestKey> misses = List.of(
                new RequestKey("1", new Capabilities(Set.of(night), offered)),
                new RequestKey("0", new Capabilities(Set.of(), offered)),
                new RequestKey("0", new Capabilities(Set.of(night), offered)),
                new RequestKey("0", new Capabilities(Set.of(hdr), Map.of())));
        for (RequestKey miss : misses) {
            MatchResult empty = (MatchResult) run(6, registry, miss);
            // A miss is expected to give a MatchResult with empty features and sizes rather than
            // null.
            assertTrue(empty.features.isEmpty() && empty.sizes.isEmpty());
        }
    }
}
