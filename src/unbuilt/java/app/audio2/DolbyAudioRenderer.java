package app.audio2;

import android.content.Context;
import android.os.Handler;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import g5.u1_2;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Routes Dolby and DTS audio to FFmpeg when the platform cannot handle it well. Every other format
 * goes unchanged to the superclass.
 */
public final class DolbyAudioRenderer extends i5.u0_2 {
    /**
     * Entries must stay lowercase, because P0 lowercases the mime with Locale.ROOT before the
     * lookup.
     */
    public static final Set DOLBY_MIME_TYPES = ve.k_2.C0(new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc", "audio/vnd.dts", "audio/vnd.dts.hd", "audio/vnd.dts.hd;profile=lbr", "audio/true-hd"});
    public final i5.x_2 audioSink;
    public final jf.a_2 stereoDownmixRequested;

    public DolbyAudioRenderer(Context context, p5.k_2 codecSelector, PlayerCallbacks rendererEventFlags, boolean assumedMinimumCodecVersion, Handler eventHandler, g5.d0_2 eventListener, i5.x_2 supportsMixedMimeTypesAcrossPeriods, a0.r0_2 stereoDownmixRequested) {
        kf.m_2.f(context, "context");
        kf.m_2.f(stereoDownmixRequested, "stereoDownmixRequested");
        super(context, codecSelector, rendererEventFlags, assumedMinimumCodecVersion, eventHandler, eventListener, supportsMixedMimeTypesAcrossPeriods);
        // The same i5.x_2 instance given to super is kept here so that P0 can ask whether the sink
        // accepts a format directly.
        this.audioSink = supportsMixedMimeTypesAcrossPeriods;
        this.stereoDownmixRequested = stereoDownmixRequested;
    }

    /**
     * Claims the format for FFmpeg decoding when the mime type is a Dolby/DTS one that FFmpeg can decode,
     * the audio sink can't take it directly, and either no platform decoder exists or a multichannel
     * stream has no Dolby platform decoder and no stereo downmix was requested.
     */
    @Override
    public final int P0(p5.s_2 mediaCodecSelector, x4.w_2 format) throws p5.u_2 {
        kf.m_2.f(mediaCodecSelector, "mediaCodecSelector");
        kf.m_2.f(format, "format");
        String mime = format.o;
        boolean supportCompressedFormat = false;
        if (mime != null) {
            String lowerMime = mime.toLowerCase(Locale.ROOT);
            kf.m_2.e(lowerMime, "toLowerCase(...)");
            if (DOLBY_MIME_TYPES.contains(lowerMime)) {
                Object ffmpegSupported;
                try {
                    // The && short-circuit means d(mime) is never called when the library check
                    // fails. A thrown error is wrapped rather than propagated.
                    ffmpegSupported = FfmpegLibrary.a.a() && FfmpegLibrary.d(mime);
                } catch (Throwable e) {
                    ffmpegSupported = q8.a_2.j(e);
                }
                // A wrapped failure counts as "FFmpeg cannot decode", so the format falls through
                // to super.
                if ((Boolean) (ffmpegSupported instanceof ue.j_2 ? Boolean.FALSE : ffmpegSupported)) {
                    Object sinkSupported;
                    try {
                        sinkSupported = this.audioSink.b(format);
                    } catch (Throwable e) {
                        sinkSupported = q8.a_2.j(e);
                    }
                    // If the sink accepts the format directly, FFmpeg is not claimed and super
                    // decides.
                    if (!(Boolean) (sinkSupported instanceof ue.j_2 ? Boolean.FALSE : sinkSupported)) {
                        Object decoderInfos;
                        try {
                            decoderInfos = mediaCodecSelector.a(mime, false, false);
                        } catch (Throwable e) {
                            decoderInfos = q8.a_2.j(e);
                        }
                        // A failed decoder query falls back to ve.s_2.u instead of aborting the
                        // capability check.
                        List decoders = (List) (decoderInfos instanceof ue.j_2 ? ve.s_2.u : decoderInfos);
                        if (decoders.isEmpty()) {
                            supportCompressedFormat = true;
                        } else {
                            int channelCount = format.G;
                            // A channel count of -1 is handled like multichannel. Mono and stereo
                            // streams that have a platform decoder stay with super.
                            if (channelCount == -1 || channelCount > 2) {
                                boolean hasDolbyDecoder = false;
                                Iterator iterator = decoders.iterator();
                                while (iterator.hasNext()) {
                                    String decoderName = ((p5.o_2) iterator.next()).a;
                                    kf.m_2.e(decoderName, "name");
                                    // Either decoder name family counts. The first match ends the
                                    // scan.
                                    if (tf.w_2.d0(decoderName, "OMX.dolby", true) || tf.w_2.d0(decoderName, "c2.dolby", true)) {
                                        hasDolbyDecoder = true;
                                        break;
                                    }
                                }
                                if (!hasDolbyDecoder) {
                                    // When a stereo downmix is requested, the platform decoder is
                                    // kept even without a Dolby one.
                                    supportCompressedFormat = !(Boolean) this.stereoDownmixRequested.b();
                                }
                            }
                        }
                    }
                }
            }
        }

        // A claimed format always gets this fixed capability value. Nothing else from super is
        // consulted.
        if (supportCompressedFormat) {
            return u1_2.u(1, 0, 0, 0);
        } else {
            return super.P0(mediaCodecSelector, format);
        }
    }
}
