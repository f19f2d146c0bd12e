package app.audio2;

import android.content.Context;
import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.decoder.ffmpeg.FfmpegLibrary;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Routes Dolby and DTS audio to FFmpeg when the platform cannot handle it well. Every other format
 * goes unchanged to the superclass.
 */
public final class DolbyAudioRenderer extends MediaCodecAudioRenderer {
    /**
     * Entries must stay lowercase, because supportsFormat lowercases the mime with Locale.ROOT before the
     * lookup.
     */
    public static final Set DOLBY_MIME_TYPES = ArraysKt.toSet(new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc", "audio/vnd.dts", "audio/vnd.dts.hd", "audio/vnd.dts.hd;profile=lbr", "audio/true-hd"});
    public final AudioSink audioSink;
    public final Function0<Boolean> stereoDownmixRequested;

    public DolbyAudioRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory, PlayerCallbacks mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink, Function0<Boolean> stereoDownmixRequested) {
        super(context, codecAdapterFactory, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, audioSink);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(stereoDownmixRequested, "stereoDownmixRequested");
        // The same AudioSink instance given to super is kept here so that supportsFormat can ask whether the sink
        // accepts a format directly.
        this.audioSink = audioSink;
        this.stereoDownmixRequested = stereoDownmixRequested;
    }

    /**
     * Claims the format for FFmpeg decoding when the mime type is a Dolby/DTS one that FFmpeg can decode,
     * the audio sink can't take it directly, and either no platform decoder exists or a multichannel
     * stream has no Dolby platform decoder and no stereo downmix was requested.
     */
    @Override
    protected final int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
        Intrinsics.checkNotNullParameter(mediaCodecSelector, "mediaCodecSelector");
        Intrinsics.checkNotNullParameter(format, "format");
        String mime = format.sampleMimeType;
        boolean supportCompressedFormat = false;
        if (mime != null) {
            String lowerMime = mime.toLowerCase(Locale.ROOT);
            if (DOLBY_MIME_TYPES.contains(lowerMime)) {
                Object ffmpegSupported;
                try {
                    // The && short-circuit means FfmpegLibrary.supportsFormat(mime) is never called when the library check
                    // fails. A thrown error is wrapped rather than propagated.
                    ffmpegSupported = FfmpegLibrary.isAvailable() && FfmpegLibrary.supportsFormat(mime);
                } catch (Throwable e) {
                    ffmpegSupported = ResultKt.createFailure(e);
                }
                // A wrapped failure counts as "FFmpeg cannot decode", so the format falls through
                // to super.
                if ((Boolean) (ffmpegSupported instanceof Result.Failure ? Boolean.FALSE : ffmpegSupported)) {
                    Object sinkSupported;
                    try {
                        sinkSupported = this.audioSink.supportsFormat(format);
                    } catch (Throwable e) {
                        sinkSupported = ResultKt.createFailure(e);
                    }
                    // If the sink accepts the format directly, FFmpeg is not claimed and super
                    // decides.
                    if (!(Boolean) (sinkSupported instanceof Result.Failure ? Boolean.FALSE : sinkSupported)) {
                        Object decoderInfos;
                        try {
                            decoderInfos = mediaCodecSelector.getDecoderInfos(mime, false, false);
                        } catch (Throwable e) {
                            decoderInfos = ResultKt.createFailure(e);
                        }
                        // A failed decoder query falls back to an empty list instead of aborting the
                        // capability check.
                        List decoders = (List) (decoderInfos instanceof Result.Failure ? CollectionsKt.emptyList() : decoderInfos);
                        if (decoders.isEmpty()) {
                            supportCompressedFormat = true;
                        } else {
                            int channelCount = format.channelCount;
                            // An unknown channel count is handled like multichannel. Mono and stereo
                            // streams that have a platform decoder stay with super.
                            if (channelCount == Format.NO_VALUE || channelCount > 2) {
                                boolean hasDolbyDecoder = false;
                                Iterator iterator = decoders.iterator();
                                while (iterator.hasNext()) {
                                    String decoderName = ((MediaCodecInfo) iterator.next()).name;
                                    // Either decoder name family counts. The first match ends the
                                    // scan.
                                    if (StringsKt.startsWith(decoderName, "OMX.dolby", true) || StringsKt.startsWith(decoderName, "c2.dolby", true)) {
                                        hasDolbyDecoder = true;
                                        break;
                                    }
                                }
                                if (!hasDolbyDecoder) {
                                    // When a stereo downmix is requested, the platform decoder is
                                    // kept even without a Dolby one.
                                    supportCompressedFormat = !this.stereoDownmixRequested.invoke();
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
            return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_SUBTYPE, 0, 0, 0);
        } else {
            return super.supportsFormat(mediaCodecSelector, format);
        }
    }
}
