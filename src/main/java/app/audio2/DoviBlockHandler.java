/*
 * Pulls a single length-prefixed unit out of a track's block-additional data and stores it in that
 * track's DoviTrackState. DoviExtractor.init binds a handler to its DoviTrackOutput and hands it
 * to the AssMatroskaExtractor. Each call looks the track up in that output's tracks map, so only
 * video tracks already wrapped by DoviTrackOutput.track are affected.
 */
package app.audio2;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bound to DoviTrackOutput.onDoviBlockAdditional, with receiver the DoviTrackOutput. It takes a track id, a
 * block type, a data array and a size.
 */
public final class DoviBlockHandler extends FunctionReferenceImpl implements Function4 {
    /**
     * The call does nothing if the track is missing, its state is disabled, or the effective mode
     * is not CONVERT. modeOverride wins over mode when it is non-null. It also does nothing for a
     * blockType outside 1 to 4. blockType doubles as the byte width of each unit's big-endian
     * length prefix.
     */
    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        int trackId = ((Number) p1).intValue();
        int blockType = ((Number) p2).intValue();
        byte[] data = (byte[]) p3;
        int size = ((Number) p4).intValue();
        Intrinsics.checkNotNullParameter(data, "p2");
        DoviTrackOutput doviTrackOutput = (DoviTrackOutput) this.receiver;
        DoviTrackState doviTrackState = (DoviTrackState) doviTrackOutput.tracks.get(trackId);
        if (doviTrackState != null && doviTrackState.enabled) {
            DoviMode override = doviTrackState.modeOverride;
            if ((override == null ? doviTrackState.mode : override) == DoviMode.CONVERT && blockType >= 1 && blockType <= 4) {
                // Counted once per accepted call, whether or not a matching unit is found.
                doviTrackState.blockAdditionalCount++;
                int offset = 0;
                // Walk the length-prefixed units and keep the last one of type 62.
                while (true) {
                    int payloadOffset = offset + blockType;
                    if (payloadOffset > size) {
                        break;
                    }
                    int payloadSize = 0;
                    for (int i = 0; i < blockType; i++) {
                        payloadSize = payloadSize << 8 | data[offset + i] & 0xff;
                    }
                    // The scan ends on a zero length. It also ends on a four-byte prefix whose top
                    // bit is set, because that value turns negative in the int.
                    if (payloadSize <= 0) {
                        break;
                    }
                    offset = payloadOffset + payloadSize;
                    // A unit running past size is not copied. Example with blockType 4 and size
                    // 10: prefix 00 00 00 06 gives payloadSize 6 and offset becomes 10. The header
                    // byte at index 4 is checked, and the next pass stops because 14 > 10.
                    if (offset > size) {
                        break;
                    }
                    // The unit type is bits 1 to 6 of the unit's first byte.
                    if ((data[payloadOffset] >> 1 & 0x3f) == 62) {
                        // The buffer only grows. rpuLength, not the array length, marks how many
                        // bytes are valid.
                        if (doviTrackState.rpuBuffer.length < payloadSize) {
                            doviTrackState.rpuBuffer = new byte[payloadSize];
                        }
                        System.arraycopy(data, payloadOffset, doviTrackState.rpuBuffer, 0, payloadSize);
                        doviTrackState.rpuLength = payloadSize;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    public DoviBlockHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
