/*
 * Runs one of several small deferred actions chosen by an integer kind, casting the stored target
 * and argument to the types that kind expects. The kinds deliver events, data or errors to
 * callbacks and listeners, unregister camera availability callbacks, add a muxer track built from
 * a media format, match camera profile sizes against requested capabilities, or run a nested task
 * and settle a completer with its outcome. Most kinds return Unit; kind 4 returns the new track id
 * or null, kind 6 returns a MatchResult, and any kind outside 0 to 15 returns whatever
 * Resolver.resolve gives. If target or argument does not have the type that kind expects, the cast
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one pending action as a kind plus two untyped slots, so many different actions can share
 * one Task type.
 */
public final class DispatchTask implements Task {
    /**
     * Selects the branch in call; the meaning of target and argument depends entirely on this
     * value.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Switches on kind and casts both slots to the types that branch needs; only kinds 4, 6 and
     * the default branch return something other than Unit.
     */
    @Override
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                ((ResultCallback) target).accept((Event) argument);
                return unit;
            }
            case 1: {
                ((CameraManager) target).unregisterAvailabilityCallback((AvailabilityCallback) argument);
                return unit;
            }
            case 2: {
                CameraHolder holder = (CameraHolder) target;
                CameraAvailabilityListener listener = (CameraAvailabilityListener) argument;
                holder.cameraManager.unregisterAvailabilityCallback(listener);
                return unit;
            }
            case 3: {
                ((CameraManager) target).unregisterAvailabilityCallback((CameraAvailabilityListener) argument);
                return unit;
            }
            case 4: {
                EncoderHolder holder = (EncoderHolder) target;
                MediaFormat mediaFormat = (MediaFormat) argument;
                MuxerSession session = holder.session;
                Muxer muxer = session.muxer;
                // A track may only be added while the session is unreleased; this check fails
                // before any metadata or track is written.
                Checks.checkState(!session.released);
                int trackId;
                try {
                    if (false) {
                        throw (MuxerException) null;
                    }
                    // -Float.MAX_VALUE marks a missing capture rate
                    float captureRate = MediaFormats.getFloat(mediaFormat, MediaFormat.KEY_CAPTURE_RATE, -Float.MAX_VALUE);
                    // The capture rate is written as metadata only when the format carries one,
                    // because the sentinel default is returned otherwise.
                    if (captureRate != -Float.MAX_VALUE) {
                        // Example: 30.0f has bits 0x41F00000, so the entry bytes are 0x41, 0xF0,
                        // 0x00, 0x00.
                        int floatToIntBits = Float.floatToIntBits(captureRate);
                        // big-endian float bits
                        byte[] bytes = {(byte) (floatToIntBits >> 24), (byte) (floatToIntBits >> 16),
                                (byte) (floatToIntBits >> 8), (byte) floatToIntBits};
                        muxer.addMetadata(new MetadataEntry("com.android.capture.fps", bytes, 23));
                    }
                    TrackFormat trackFormat = MediaFormats.toTrackFormat(mediaFormat);
                    TrackList trackList = muxer.trackList;
                    // Each call claims the current nextTrackId and bumps it, so a muxer whose
                    // counter is 2 gives this track id 2 and the next track id 3.
                    trackId = muxer.nextTrackId;
                    muxer.nextTrackId = trackId + 1;
                    Track track = new Track(trackId, trackFormat);
                    ArrayList tracks = trackList.tracks;
                    tracks.add(track);
                    // The track list is sorted again after every insert, so it stays in
                    // ItemComparator(1) order no matter in which order tracks arrive.
                    Collections.sort(tracks, new ItemComparator(1));
                    muxer.addedTracks.add(track);
                } catch (MuxerException e) {
                    ErrorReporter.report(e);
                    return null;
                }
                return trackId;
            }
            case 5: {
                Completer completer = (Completer) target;
                // The argument is pushed into the completer's result as it is, with no type check.
                completer.result.push(argument);
                return unit;
            }
            case 6: {
                ProfileRegistry registry = (ProfileRegistry) target;
                RequestKey key = (RequestKey) argument;
                String cameraId = key.cameraId;
                Capabilities capabilities = key.capabilities;
                // With no profile for this camera id, the branch gives an empty MatchResult
                // without looking at the requested capabilities.
                Profile profile = ProfileRegistry.find(cameraId);
                MatchResult matchResult;
                if (profile == null) {
                    matchResult = new MatchResult();
                } else {
                    Set requested = capabilities.getKeys();
                    // An empty request also gives an empty MatchResult.
                    if (requested.isEmpty()) {
                        matchResult = new MatchResult();
                    } else {
                        // features that list at least one size for this camera
                        Set supported = new LinkedHashSet<>();
                        // A feature counts as supported only if at least one of its table's
                        // per-camera maps holds a non-empty size set for this camera id; an empty
                        // set adds nothing to found.
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) FeatureCatalog.tables.getValue()).entrySet()) {
                            Feature feature = (Feature) entry.getKey();
                            FeatureTable table = (FeatureTable) entry.getValue();
                            ArrayList found = new ArrayList<>();
                            for (Map byCamera : (Collection<Map>) table.entries.values()) {
                                Set cameraSizes = (Set) byCamera.get(cameraId);
                                if (cameraSizes != null) {
                                    found.addAll(cameraSizes);
                                }
                            }
                            if (!found.isEmpty()) {
                                supported.add(feature);
                            }
                        }
                        // Only features that were both requested and supported are carried
                        // forward; if none remain, the result is empty.
                        Set common = ListUtil.intersect(requested, supported);
                        if (common.isEmpty()) {
                            matchResult = new MatchResult();
                        } else {
                            // Offered sizes are the capability sizes for ImageFormat.PRIVATE,
                            // copied into a hash set so each later contains check is a hash
                            // lookup; the capacity hint falls back to 12 when the size count is
                            // not known.
                            List profileSizes = capabilities.getSizes(ImageFormat.PRIVATE);
                            int capacity = MapFactory.capacity(IterableUtil.collectionSizeOrDefault(profileSizes, 12));
                            HashSet offered = new HashSet<>(capacity);
                            ListUtil.copyInto(profileSizes, offered);
                            Candidate primary = Candidate.PRIMARY;
                            List all = Candidate.ALL;
                            // Candidate.ALL is copied and filtered to Candidate instances, and
                            // candidates keep that list's order.
                            ArrayList allCopy = new ArrayList<>(all);
                            ArrayList candidates = new ArrayList<>();
                            int count = allCopy.size();
                            int index = 0;
                            while (index < count) {
                                Object item = allCopy.get(index);
                                index++;
                                if (item instanceof Candidate) {
                                    candidates.add(item);
                                }
                            }
                            ArrayList matches = new ArrayList<>();
                            int candidateCount = candidates.size();
                            int candidateIndex = 0;
                            while (candidateIndex < candidateCount) {
                                Object item = candidates.get(candidateIndex);
                                candidateIndex++;
                                Candidate candidate = (Candidate) item;
                                Iterable<Size> availableSizes = candidate.sizes;
                                Iterator sizeIterator = availableSizes.iterator();
                                Object candidateSize;
                                Size availableSize;
                                // first typical size that is offered and supported by the profile
                                do {
                                    if (!sizeIterator.hasNext()) {
                                        candidateSize = null;
                                        break;
                                    }
                                    candidateSize = sizeIterator.next();
                                    availableSize = (Size) candidateSize;
                                } while (!offered.contains(availableSize) || !profile.supportsSize(availableSize.getWidth(), availableSize.getHeight()));
                                final Size chosen = (Size) candidateSize;
                                KeyValue keyValue;
                                if (chosen != null) {
                                    keyValue = new KeyValue(candidate, chosen);
                                } else {
                                    keyValue = null;
                                }
                                // Candidates without a usable size are dropped, so matches holds
                                // only candidate-to-size pairs.
                                if (keyValue != null) {
                                    matches.add(keyValue);
                                }
                            }
                            Map map = MapFactory.toMap(matches);
                            // Even when common features exist, the result is empty if no candidate
                            // found a size.
                            matchResult = map.isEmpty() ? new MatchResult() : new MatchResult(common, map);
                        }
                    }
                }
                return matchResult;
            }
            case 7: {
                Session session = (Session) target;
                Throwable error = (Throwable) argument;
                // The error goes straight to the session listener with no null check on the
                // listener.
                session.listener.onError(error);
                return unit;
            }
            case 8: {
                ResultCallback callback = (ResultCallback) target;
                Exception error = (Exception) argument;
                callback.accept(error);
                return unit;
            }
            case 9: {
                Stream stream = (Stream) target;
                byte[] bytes = (byte[]) argument;
                StreamListener listener = stream.listener;
                // With no listener set, the data is dropped silently.
                if (listener != null) {
                    listener.onData(bytes);
                }
                return unit;
            }
            case 10: {
                Stream stream = (Stream) target;
                Exception error = (Exception) argument;
                StreamListener listener = stream.listener;
                if (listener != null) {
                    // A null message falls back to the exception's toString so the listener always
                    // gets some text.
                    String message = error.getMessage();
                    if (message == null) {
                        message = error.toString();
                    }
                    Throwable cause = error.getCause();
                    // The error code passed is always "-1", and the cause is passed as its string
                    // form or null.
                    listener.onError("-1", message, cause != null ? cause.toString() : null);
                }
                return unit;
            }
            case 11: {
                Recorder recorder = (Recorder) target;
                Frame frame = (Frame) argument;
                StreamListener listener = recorder.listener;
                // As with streams, frame data is dropped when the recorder has no listener.
                if (listener != null) {
                    listener.onData(frame.getData());
                }

                return unit;
            }
            case 12: {
                Recorder recorder = (Recorder) target;
                Exception error = (Exception) argument;
                StreamListener listener = recorder.listener;
                if (listener != null) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = error.toString();
                    }
                    Throwable cause = error.getCause();
                    // Same reporting rule as the stream error branch: message falls back to
                    // toString, cause becomes a string or null.
                    listener.onError("-1", message, cause != null ? cause.toString() : null);
                }
                return unit;
            }
            case 13: {
                Invoker invoker = (Invoker) target;
                Completer completer = (Completer) argument;
                try {
                    // The invoker gets a method reference bound to the completer's success, so the
                    // invoker decides when and with what value the completer succeeds.
                    invoker.invoke(new MethodRef(1, completer, Reply.class, "success", "success(Ljava/lang/Object;)V", 0, 0, 7));
                } catch (Exception e) {
                    ErrorHandler.fail(completer, e);
                }
                return unit;
            }
            case 14: {
                Task task = (Task) target;
                Completer completer = (Completer) argument;
                try {
                    Object value = task.call();
                    // a Unit result is reported as null
                    completer.complete(!Equality.equal(value, unit) ? value : null);
                } catch (Exception e) {
                    ErrorHandler.fail(completer, e);
                }
                return unit;
            }
            case 15: {
                ErrorHandler handler = (ErrorHandler) target;
                AudioSettings settings = (AudioSettings) argument;
                // The change is reported as onConfigChanged with the settings' extras combined
                // with the sample rate, channel count and bit rate entries.
                handler.reporter.report("onConfigChanged", MapFactory.plus(settings.extras, MapFactory.mapOf(new KeyValue[]{new KeyValue("sampleRate", settings.sampleRate), new KeyValue("numChannels", settings.numChannels), new KeyValue("bitRate", settings.bitRate)})), null);
                return unit;
            }
            // Every kind not matched above, including negative values, resolves the request key
            // against the list.
            default: {
                Request request = (Request) target;
                List list = (List) argument;
                return Resolver.resolve(request.key, list);
            }
        }
    }

    /**
     * Stores the producer as target and the completer as argument under the given kind; the error
     * handler is not stored in any field.
     */
    public DispatchTask(ResultProducer producer, Completer completer, ErrorHandler errorHandler, int kind) {
        this.kind = kind;
        this.target = producer;
        this.argument = completer;
    }
}
