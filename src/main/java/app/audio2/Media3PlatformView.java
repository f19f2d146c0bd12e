/*
 * Builds one ExoPlayer per platform view and the view stack it draws into, then keeps both in step
 * with the settings Dart sends. The constructor lays out the surface, the subtitle and ASS views
 * and the shutter, builds the player, registers for audio device changes, joins instances and
 * posts ViewTask 0. Each view call reaches dispatchCall, which stores values in fields and applies
 * them through the track selector, the audio effects or a full player rebuild. The listeners added
 * in buildPlayer read and write the public fields, and updateState and updateTracks report back
 * through Media3Channel.sendEvent. dispose runs ViewTask 1, then releases the session, player and
 * enhancer.
 */
package app.audio2;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.audio.ChannelMixingAudioProcessor;
import androidx.media3.common.audio.ChannelMixingMatrix;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import app.audio.AudioDevicesCallback;
import app.core.Callback;
import app.media.glue.DispatchRunnable;

import io.flutter.plugin.platform.PlatformView;
import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.extractor.AssMatroskaExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.ranges.RangesKt;

import org.moonfin.nativevideo.DoviRpu;

import renderer.RendererFactoryWrapper;

/**
 * The platform-view player: one ExoPlayer built through
 * AudioRenderersFactory, its video surface, subtitles and shutter, and the controls Dart sets with
 * dispatchCall. Media3Channel hands it the player channel's view calls, or queues them until a
 * view is active (ViewTask).
 */
public final class Media3PlatformView implements PlatformView {
    /**
     * Every live view: each is added at the end of its constructor and removed at the end of
     * dispose.
     */
    public static final List<Media3PlatformView> instances = new ArrayList<>();

    public final int id;
    public final Context context;
    /** "main" or "preview" (a preview never displaces an attached, visible main view). */
    public final String role;
    /**
     * Main-looper handler: the device callback is registered on it, and the posted ViewTask and
     * cue work run here, on the same thread as the player.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FrameLayout root;
    public final AspectRatioFrameLayout videoFrame;
    public final SurfaceView surfaceView;
    public final SubtitleView subtitleView;
    /** Covers the video until the first frame. */
    public final View shutterView;
    /** ASS subtitles (ass-media): the handler the extractor and the player feed, and its view. */
    public final AssHandler assHandler = new AssHandler();
    public final AssView assView;
    /**
     * The delay, mixing and loudness objects outlive rebuilds: buildPlayer passes these same
     * instances to every new renderers factory, so their settings carry over.
     */
    public final AudioDelayProcessor audioDelayProcessor = new AudioDelayProcessor();
    public final ChannelMixingAudioProcessor channelMixingProcessor = new ChannelMixingAudioProcessor();
    public final LoudnessBooster loudnessController = new LoudnessBooster();
    public final AudioDevicesCallback devicesCallback = new AudioDevicesCallback(this, 2);
    /**
     * Starts as AUTO with the default codec set; setPassthroughMode replaces it and rebuilds,
     * because buildPlayer hands it to the renderers factory.
     */
    public AudioPassthroughPolicy passthroughPolicy = new AudioPassthroughPolicy(PassthroughMode.AUTO, AudioPassthroughPolicy.PASSTHROUGH_CODECS);
    /**
     * The factory, track selector and player are replaced on each buildPlayer, so nothing should
     * hold them across rebuildPlayer.
     */
    public AudioRenderersFactory renderersFactory;
    public DefaultTrackSelector trackSelector;
    public ExoPlayer player;

    public boolean isDetached;
    public boolean isHidden;
    public boolean isDisposed;
    public boolean pendingRestart;
    public Runnable pendingRunnable;
    /** The last setSource's parameters; a main view that takes over plays them. */
    public Map<String, Object> pendingParams;
    /**
     * The position setSource starts from; detach and updatePosition overwrite it with the current
     * position, and clearSource resets it to 0.
     */
    public long startPositionMs;

    public String mediaType;
    public boolean liveStream;
    public long livePauseTimeMs;
    public boolean resumeWhenReady;
    public int retryCount;
    public boolean unsupportedContainerReported;
    public List<Object> externalSubtitleList = Collections.emptyList();

    public boolean audioOffloadDisabled;
    public boolean audioOffloadRetried;
    /**
     * Tunneling is requested only while tunnelingEnabled is set and tunnelingDisabled is not (see
     * applyTrackSelectionParameters).
     */
    public boolean tunnelingEnabled;
    public boolean tunnelingDisabled;
    public boolean tunnelingRetried;
    public boolean audioFallbackDisabled;
    public boolean audioFallbackRetried;
    public boolean audioFallbackActive;
    public boolean needsSeekRefresh;
    public ViewTask seekRefreshTask;

    public int audioSessionId;
    /**
     * Copied from audioSessionId by applyAudioEffects and zeroed by releaseAttachedEffects.
     */
    public int attachedAudioSessionId;
    public boolean volumeBoostEnabled;
    public int volumeBoostLevel;
    public boolean passthroughMime;
    public boolean trueHd;

    public boolean firstFrameShown;
    public int videoWidth;
    public int videoHeight;
    /**
     * Defaults to 1, so the aspect is plain width over height until another value is set.
     */
    public float pixelWidthHeightRatio = 1f;
    /** A frame rate Dart sets in place of the stream's own. */
    private Float frameRateOverride;
    /** The video's frame rate (PlayerAnalyticsListener sets it). */
    public float frameRate;
    public Float appliedFrameRate;

    public Integer pendingAudioTrackIndex;
    public Integer pendingSubtitleIndex;
    public String pendingSubtitleLabel;
    public String pendingSubtitleLanguage;
    public Boolean pendingSubtitleForced;
    public Boolean pendingSubtitleDefault;
    public Integer pendingExternalSubtitleIndex;
    public String subtitleLanguage;
    public boolean subtitleForced;
    public boolean subtitleDefault;
    public String subtitleLabel;
    public boolean subtitleSelectionChanged;
    public List pendingCues;
    public boolean cuesHidden;

    /** The Dolby Vision mode (StateSupplier mode 0, the DoviExtractor chain's config) and the player's playback state (mode 1). */
    private DoviMode doviMode = DoviMode.OFF;
    /**
     * Refreshed from the player each time updateState sends a snapshot.
     */
    public int sessionState = Player.STATE_IDLE;

    public Media3PlatformView(int id, Context context, String role) {
        this.id = id;
        this.context = context;
        this.role = role;
        // Children are drawn in the order they are added, so the black shutter added last covers
        // the video, subtitles and ASS view until it is hidden.
        root = new FrameLayout(context);
        videoFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        videoFrame.addView(surfaceView);
        root.addView(videoFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        subtitleView = new SubtitleView(context);
        root.addView(subtitleView);
        assView = new AssView(context, assHandler);
        root.addView(assView);
        shutterView = new View(context);
        shutterView.setBackgroundColor(Color.BLACK);
        root.addView(shutterView);
        // No downmix: every channel count passes through unchanged.
        for (int channels = 1; channels <= 8; channels++) {
            channelMixingProcessor.putChannelMixingMatrix(ChannelMixingMatrix.create(channels, channels));
        }
        // Media3's logger is static, so this routes the whole process's Media3 log output to
        // PlayerCallbacks, and every view sets the same logger.
        androidx.media3.common.util.Log.setLogger(PlayerCallbacks.INSTANCE);
        // The player exists before the device callback is registered and before ViewTask 0 runs on
        // a later main-looper turn.
        buildPlayer(false);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).registerAudioDeviceCallback(devicesCallback, handler);
        instances.add(this);
        handler.post(new ViewTask(this, 0));
    }

    /** audioFallback prefers the extension (FFmpeg) audio decoders to the platform's. */
    private void buildPlayer(boolean audioFallback) {
        // The same processor instances and policy go into each new factory; the final supplier
        // always answers FALSE.
        renderersFactory = new AudioRenderersFactory(context, audioDelayProcessor, channelMixingProcessor, true,
                passthroughPolicy, () -> Boolean.FALSE);
        // EXTENSION_RENDERER_MODE_PREFER puts extension renderers ahead of the platform ones;
        // EXTENSION_RENDERER_MODE_ON keeps them as a fallback behind the platform ones.
        renderersFactory.setExtensionRendererMode(audioFallback
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        trackSelector = new DefaultTrackSelector(context);
        // createExtractors runs each time a source needs extractors, which is why doviMode and the
        // ASS handler take effect per source; the player is bound to the main looper, so every
        // call on it must come from the main thread.
        player = new ExoPlayer.Builder(context, new RendererFactoryWrapper(assHandler, renderersFactory)).setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(context, this::createExtractors))
                .setLooper(Looper.getMainLooper()).build();
        player.addListener(new PlayerEventListener(this));
        player.addListener(new SynchronizedPlayerListener(assHandler));
        player.addAnalyticsListener(new PlayerAnalyticsListener(this));
        player.setVideoSurfaceView(surfaceView);
        // A fresh selector starts with default parameters, so the stored tunneling, offload and
        // subtitle choices are applied again here.
        applyTrackSelectionParameters();
    }

    /**
     * The default extractors, Matroska's replaced by ass-media's; with a Dolby Vision mode other
     * than OFF, each wrapped in a DoviExtractor whose reports go out as doviCompat events.
     */
    private Extractor[] createExtractors() {
        Extractor[] extractors = new DefaultExtractorsFactory().createExtractors();
        for (int i = 0; i < extractors.length; i++) {
            // The ASS extractor takes the Matroska extractor's slot, so the sniffing order stays
            // as the default factory gives it.
            if (extractors[i] instanceof MatroskaExtractor) {
                extractors[i] = new AssMatroskaExtractor(new DefaultSubtitleParserFactory(), assHandler);
            }
            // The Dolby Vision wrapper is applied after the Matroska swap, so for Matroska it
            // wraps the ASS extractor.
            if (doviMode != DoviMode.OFF) {
                // The converter points at DoviRpu.parse(byte[], int, int), and reports go to
                // onDoviCompat through the Callback.
                extractors[i] = new DoviExtractor(extractors[i], new StateSupplier(this, 0),
                        new DoviRpuReference(3, DoviRpu.INSTANCE, DoviRpu.class, "parse", "parse([BII)[B", 0),
                        new Callback(1, this, Media3PlatformView.class, "onDoviCompat", "onDoviCompat(Lapp/audio2/DoviCompatReport;)V", 0, 1));
            }
        }
        return extractors;
    }

    /** A new player in place of the current one (released), with the same settings. */
    public void rebuildPlayer(boolean audioFallback) {
        ExoPlayer old = player;
        // Session ownership is read before releaseSession so it is still known afterwards.
        boolean ownsSession = MediaSessionHolder.player == old;
        MediaSessionHolder.INSTANCE.releaseSession(old);
        // The old player is released after its session; the new one has no media item, so callers
        // that want to continue must set it again, as setPassthroughMode does.
        old.release();
        buildPlayer(audioFallback);
        if (ownsSession) {
            // The new player differs from the one the holder recorded, so takeSession builds a
            // session for it.
            takeSession();
        }
    }

    /** The media session follows the main view that plays. */
    private void takeSession() {
        // A preview never takes the session, and a main view that already holds it returns.
        if (!role.equals("main") || MediaSessionHolder.player == player) {
            return;
        }
        if (MediaSessionHolder.player != null) {
            // The previous view's session is released first, so at most one session is built at a
            // time by this code.
            MediaSessionHolder.INSTANCE.releaseSession(MediaSessionHolder.player);
        }
        // Previous and next stay offered to controllers whatever the queue holds:
        // PlayerCallbacks sends them to Dart or refuses them.
        Player sessionPlayer = new ForwardingPlayer(player) {
            @Override
            public Player.Commands getAvailableCommands() {
                return super.getAvailableCommands().buildUpon().addAll(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM, Player.COMMAND_SEEK_TO_PREVIOUS,
                        Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_NEXT).build();
            }

            @Override
            public boolean isCommandAvailable(int command) {
                // Commands 6 through 9 are exactly the four seek commands added in
                // getAvailableCommands.
                return (command >= Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM && command <= Player.COMMAND_SEEK_TO_NEXT) || super.isCommandAvailable(command);
            }
        };
        // The view id makes each view's session id different.
        MediaSessionHolder.session = new MediaSession.Builder(context, sessionPlayer).setId("moonfin-view-" + id)
                .setCallback(MediaSessionHolder.callbacks).build();
        // The holder records the raw player, not the forwarding wrapper, since takeSession and
        // rebuildPlayer compare against the raw one.
        MediaSessionHolder.player = player;
    }

    /** A view call from Dart: setSource, or one of the controls (see README). */
    public void dispatchCall(Object args, String method) {
        // Non-map arguments become an empty map, so every params.get below returns null.
        Map params = args instanceof Map ? (Map) args : Collections.emptyMap();
        // An unknown method matches no case and is ignored.
        switch (method) {
            case "setSource":
                setSource(params);
                break;
            case "setAudioTrack":
                // integer yields null for a missing or non-numeric index.
                pendingAudioTrackIndex = integer(params.get("index"));
                applyPendingSelections();
                break;
            case "setSubtitleTrack":
                pendingSubtitleIndex = integer(params.get("index"));
                // These casts need a String or Boolean or null; any other type throws
                // ClassCastException.
                pendingSubtitleLabel = (String) params.get("label");
                pendingSubtitleLanguage = (String) params.get("language");
                pendingSubtitleForced = (Boolean) params.get("forced");
                pendingSubtitleDefault = (Boolean) params.get("default");
                applyPendingSelections();
                break;
            case "setExternalSubtitle":
                pendingExternalSubtitleIndex = integer(params.get("index"));
                applyPendingSelections();
                break;
            case "setVolumeBoost":
                // A missing or non-Boolean value counts as false.
                volumeBoostEnabled = Boolean.TRUE.equals(params.get("enabled"));
                // Stored as given; for example level 3 becomes 600 mB in applyAudioEffects.
                volumeBoostLevel = params.get("level") instanceof Number ? ((Number) params.get("level")).intValue() : 0;
                applyAudioEffects();
                break;
            case "setAudioDelay":
                // The delay processor applies it from the next flush on: a seek in place flushes.
                audioDelayProcessor.paddingMs = params.get("delayMs") instanceof Number ? ((Number) params.get("delayMs")).intValue() : 0;
                // With the player idle there is nothing to flush, and the value waits for the next
                // flush.
                if (player.getPlaybackState() != Player.STATE_IDLE) {
                    player.seekTo(player.getCurrentPosition());
                }
                break;
            case "setPassthroughMode": {
                List codecs = (List) params.get("codecs");
                // The mode string, upper-cased, must name a PassthroughMode constant, or valueOf
                // throws; "auto" becomes AUTO.
                passthroughPolicy = new AudioPassthroughPolicy(PassthroughMode.valueOf(String.valueOf(params.get("mode")).toUpperCase(Locale.ROOT)),
                        codecs != null ? new HashSet(codecs) : AudioPassthroughPolicy.PASSTHROUGH_CODECS);
                // The sink is built with the policy: the player is rebuilt and resumes where it was.
                MediaItem item = player.getCurrentMediaItem();
                // Item, position (clamped at 0) and play-when-ready are read before the rebuild,
                // because the rebuild releases this player.
                long positionMs = Math.max(0, player.getCurrentPosition());
                boolean playWhenReady = player.getPlayWhenReady();
                // The current audio fallback choice is kept for the new player.
                rebuildPlayer(audioFallbackActive);
                // With no current item the new player stays idle and empty.
                if (item != null) {
                    player.setMediaItem(item, positionMs);
                    player.prepare();
                    player.setPlayWhenReady(playWhenReady);
                }
                break;
            }
            case "setHidden":
                isHidden = Boolean.TRUE.equals(params.get("hidden"));
                // INVISIBLE hides the view but keeps its layout space.
                root.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
                break;
            case "setCuesHidden":
                cuesHidden = Boolean.TRUE.equals(params.get("hidden"));
                // Only hiding clears the shown cues; unhiding does not restore any here.
                if (cuesHidden) {
                    subtitleView.setCues(Collections.emptyList());
                }
                break;
            case "setTunnelingEnabled":
                tunnelingEnabled = Boolean.TRUE.equals(params.get("enabled"));
                // Tunneling and offload changes apply at once through the track selector; the
                // fallback and seek refresh flags below are only stored.
                applyTrackSelectionParameters();
                break;
            case "setAudioOffloadDisabled":
                audioOffloadDisabled = Boolean.TRUE.equals(params.get("disabled"));
                applyTrackSelectionParameters();
                break;
            case "setAudioFallbackDisabled":
                audioFallbackDisabled = Boolean.TRUE.equals(params.get("disabled"));
                break;
            case "setNeedsSeekRefresh":
                needsSeekRefresh = Boolean.TRUE.equals(params.get("enabled"));
                break;
            case "setDoviMode":
                // Applies to the extractors of the next setSource.
                doviMode = PlayerCallbacks.fromValue((String) params.get("mode"));
                break;
            case "setSpeedOverride":
                // A non-numeric or missing frame rate clears the override to null.
                frameRateOverride = params.get("frameRate") instanceof Number ? ((Number) params.get("frameRate")).floatValue() : null;
                break;
        }
    }

    /**
     * intValue truncates, so 2.7 becomes 2.
     */
    private static Integer integer(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /**
     * Plays params.url (a URL or a file path) from startPositionMs, with mediaType ("audio" or
     * "video"), isLive and externalSubtitles [{url, mimeType, language, label}].
     */
    private void setSource(Map params) {
        // A copy, so the kept parameters do not follow later changes to the map Dart passed in.
        pendingParams = new LinkedHashMap<>(params);
        // String.valueOf turns a missing url into the text "null".
        String url = String.valueOf(params.get("url"));
        mediaType = params.get("mediaType") instanceof String ? (String) params.get("mediaType") : "video";
        liveStream = Boolean.TRUE.equals(params.get("isLive"));
        startPositionMs = params.get("startPositionMs") instanceof Number ? ((Number) params.get("startPositionMs")).longValue() : 0;
        externalSubtitleList = params.get("externalSubtitles") instanceof List ? (List) params.get("externalSubtitles") : Collections.emptyList();
        // Retry counters and flags start over for each source.
        retryCount = 0;
        audioOffloadRetried = false;
        tunnelingRetried = false;
        audioFallbackRetried = false;
        unsupportedContainerReported = false;
        resumeWhenReady = false;
        firstFrameShown = false;
        // The shutter covers the video again until the new source's first frame.
        shutterView.setVisibility(View.VISIBLE);
        // The trust manager is installed only for https URLs.
        if (url.startsWith("https:")) {
            PlayerCallbacks.installPlatformTrustManager();
        }
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        for (int i = 0; i < externalSubtitleList.size(); i++) {
            Map subtitle = (Map) externalSubtitleList.get(i);
            // Ids are 1-based: the second entry gets "external2", which selectExternalSubtitle
            // matches by suffix.
            subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(String.valueOf(subtitle.get("url"))))
                    .setMimeType((String) subtitle.get("mimeType")).setLanguage((String) subtitle.get("language"))
                    .setLabel((String) subtitle.get("label")).setId("external" + (i + 1)).build());
        }
        // Parameters are applied before the item is set, so this source's mediaType decides
        // offload from the start.
        applyTrackSelectionParameters();
        takeSession();
        // The start position goes in with the item, so playback begins there without a separate
        // seek.
        player.setMediaItem(new MediaItem.Builder().setUri(url).setSubtitleConfigurations(subtitles).build(), startPositionMs);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** The pending selections apply now if the tracks are there, else on a tracks change. */
    private void applyPendingSelections() {
        // A new PlayerEventListener on this view applies the pending fields against the current
        // tracks.
        new PlayerEventListener(this).onTracksChanged(player.getCurrentTracks());
    }

    /** Stops on a view that another takes over from, keeping the position to resume at. */
    public void detach() {
        // The position is saved before stop, while the player still reports it.
        startPositionMs = Math.max(0, player.getCurrentPosition());
        isDetached = true;
        // stop keeps the media item, so startPlayback can prepare it again.
        player.stop();
    }

    public void clearSource() {
        player.stop();
        // With the items and pendingParams cleared, a view taking over has nothing to replay.
        player.clearMediaItems();
        pendingParams = null;
        startPositionMs = 0;
    }

    public void startPlayback() {
        // After stop or detach the player is idle and must be prepared before play has any effect.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    /** Applies the track selection parameters and the video layout again. */
    public void refresh() {
        applyTrackSelectionParameters();
        updateVideoLayout();
    }

    public boolean isLiveStream() {
        // True when setSource marked it live or the player reports the current item as live.
        return liveStream || player.isCurrentMediaItemLive();
    }

    /** Keeps the position to resume at; seeked tells a seek moved it. */
    public void updatePosition(boolean seeked) {
        // Negative positions are stored as 0.
        startPositionMs = Math.max(0, player.getCurrentPosition());
    }

    /** Tunneling, audio offload (audio only) and the chosen subtitle language. */
    public void applyTrackSelectionParameters() {
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        // A tunneling request from Dart stays off while tunnelingDisabled is set.
        builder.setTunnelingEnabled(tunnelingEnabled && !tunnelingDisabled);
        builder.setAudioOffloadPreferences(new TrackSelectionParameters.AudioOffloadPreferences.Builder()
                .setAudioOffloadMode("audio".equals(mediaType) && !audioOffloadDisabled
                        ? TrackSelectionParameters.AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_ENABLED
                        : TrackSelectionParameters.AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_DISABLED).build());
        // The text language is set only once a subtitle choice changed; otherwise the selector
        // keeps its current preference.
        if (subtitleSelectionChanged) {
            builder.setPreferredTextLanguage(subtitleLanguage);
        }
        trackSelector.setParameters(builder);
    }

    /** Boost on the loudness enhancer: level x 200 mB, at most 2000. */
    public void applyAudioEffects() {
        loudnessController.boostEnabled = volumeBoostEnabled;
        // For example level 3 gives 600, level 12 gives 2400 clamped to 2000, and a negative level
        // gives 0.
        loudnessController.targetGainMb = RangesKt.coerceIn(volumeBoostLevel * 200, 0, 2000);
        loudnessController.apply();
        // Records the session id these effects were applied for.
        attachedAudioSessionId = audioSessionId;
    }

    public void releaseAttachedEffects() {
        attachedAudioSessionId = 0;
    }

    /**
     * Groups of one C.TRACK_TYPE_* in the player's order; their positions are the 1-based indexes
     * used by selectTrack and tracks.
     */
    private List<Tracks.Group> groups(int type) {
        List<Tracks.Group> groups = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == type) {
                groups.add(group);
            }
        }
        return groups;
    }

    public int trackCount(int type) {
        return groups(type).size();
    }

    private boolean select(Tracks.Group group) {
        if (group == null) {
            return false;
        }
        // Re-enables the type if it was disabled and overrides the type with track 0 of the group,
        // replacing any earlier override for that type.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(group.getType(), false)
                .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), 0)).build());
        return true;
    }

    /** The index-th (1-based) track of the type; false when there is none. */
    public boolean selectTrack(int type, int index) {
        List<Tracks.Group> groups = groups(type);
        // An index out of range passes null to select, which changes nothing and returns false.
        return select(index >= 1 && index <= groups.size() ? groups.get(index - 1) : null);
    }

    /** The subtitle track with that label, else the index-th (1-based). */
    public boolean selectSubtitleTrack(int index, String label) {
        for (Tracks.Group group : groups(C.TRACK_TYPE_TEXT)) {
            // The first group whose track 0 label matches wins; a null label goes straight to the
            // index.
            if (label != null && label.equals(group.getTrackFormat(0).label)) {
                return select(group);
            }
        }
        return selectTrack(C.TRACK_TYPE_TEXT, index);
    }

    public List<Object> externalSubtitles() {
        return externalSubtitleList;
    }

    /** The index-th (1-based) subtitle of setSource's externalSubtitles. */
    public boolean selectExternalSubtitle(int index) {
        for (Tracks.Group group : groups(C.TRACK_TYPE_TEXT)) {
            String formatId = group.getTrackFormat(0).id;
            // For example index 2 matches a format id ending in "external2".
            if (formatId != null && formatId.endsWith("external" + index)) {
                return select(group);
            }
        }
        return false;
    }

    public void refreshSubtitles() {
        // Clears only the SubtitleView, not the ASS view.
        subtitleView.setCues(Collections.emptyList());
    }

    public static void showCues(Media3PlatformView view, List cues) {
        // The cues are stored at once, and their display is posted to the main thread.
        view.pendingCues = cues;
        view.handler.post(new DispatchRunnable(view, cues, 23));
    }

    public void updateVideoLayout() {
        // For example 1920x800 with a ratio of 1 gives 2.4; a height of 0 gives 0.
        videoFrame.setAspectRatio(videoHeight == 0 ? 0 : videoWidth * pixelWidthHeightRatio / videoHeight);
    }

    public static Float getFrameRateOverride(Media3PlatformView view) {
        return view.frameRateOverride;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public static Float preferredFrameRate(Media3PlatformView view) {
        // A rate of 0 or below yields null.
        return view.frameRate > 0 ? Float.valueOf(view.frameRate) : null;
    }

    /** The display follows the video's frame rate where the platform can (API 30). */
    public void applyFrameRate(float frameRate) {
        appliedFrameRate = frameRate;
        Surface surface = surfaceView.getHolder().getSurface();
        // Surface.setFrameRate exists from API 30; on older versions only appliedFrameRate is
        // recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && surface != null && surface.isValid()) {
            surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
        }
    }

    /** Sends the playback state to Dart (the keys PlayerUiHelpers.parsePlaybackState reads). */
    public void updateState() {
        Map<String, Object> snapshot = new LinkedHashMap<>();
        snapshot.put("event", "state");
        // "event" goes in first, and the LinkedHashMap keeps that key order for the playback keys.
        snapshot.putAll(playbackState());
        // sessionState is taken after the snapshot and before the event is sent.
        sessionState = player.getPlaybackState();
        Media3Channel.sendEvent(snapshot);
    }

    /** The player's playback state now (the keys PlayerUiHelpers.parsePlaybackState reads). */
    public Map<String, Object> playbackState() {
        Map<String, Object> snapshot = new LinkedHashMap<>();
        // Negative values, such as C.TIME_UNSET for an unknown duration, are sent as 0.
        snapshot.put("positionMs", Math.max(0, player.getCurrentPosition()));
        snapshot.put("durationMs", Math.max(0, player.getDuration()));
        snapshot.put("bufferedMs", Math.max(0, player.getBufferedPosition()));
        snapshot.put("isPlaying", player.isPlaying());
        snapshot.put("isBuffering", player.getPlaybackState() == Player.STATE_BUFFERING);
        snapshot.put("playbackSpeed", player.getPlaybackParameters().speed);
        snapshot.put("videoWidth", videoWidth);
        snapshot.put("videoHeight", videoHeight);
        return snapshot;
    }

    /** Sends the audio and subtitle tracks to Dart (the keys of PlayerUiHelpers.parseTrackOptions). */
    public void updateTracks() {
        Map<String, Object> tracks = new LinkedHashMap<>();
        tracks.put("event", "tracks");
        tracks.put("audioTracks", tracks(C.TRACK_TYPE_AUDIO));
        tracks.put("subtitleTracks", tracks(C.TRACK_TYPE_TEXT));
        Media3Channel.sendEvent(tracks);
    }

    public List<Map<String, Object>> tracks(int type) {
        List<Map<String, Object>> options = new ArrayList<>();
        List<Tracks.Group> groups = groups(type);
        for (int i = 0; i < groups.size(); i++) {
            Format format = groups.get(i).getTrackFormat(0);
            Map<String, Object> option = new LinkedHashMap<>();
            // The 1-based index is the one selectTrack and selectSubtitleTrack accept.
            option.put("index", i + 1);
            // An unlabelled track gets a label from its position, such as "Track 2".
            option.put("label", format.label != null ? format.label : "Track " + (i + 1));
            option.put("selected", groups.get(i).isSelected());
            option.put("supported", groups.get(i).isSupported());
            options.add(option);
        }
        return options;
    }

    public static DoviMode getDoviMode(Media3PlatformView view) {
        return view.doviMode;
    }

    /** An audio output came or went: the view refreshes (ViewTask 4). */
    public static void notifyDevicesChanged(Media3PlatformView view) {
        // Posted, so the refresh runs on the main looper after the current work.
        view.handler.post(new ViewTask(view, 4));
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void dispose() {
        // ViewTask 1 runs synchronously, before isDisposed is set and before the player is
        // released.
        new ViewTask(this, 1).run();
        isDisposed = true;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).unregisterAudioDeviceCallback(devicesCallback);
        // A pending seek refresh is removed so it cannot run against the released player.
        if (seekRefreshTask != null) {
            handler.removeCallbacks(seekRefreshTask);
        }
        // The session is released before the player it wraps.
        MediaSessionHolder.INSTANCE.releaseSession(player);
        player.release();
        // Nulling the enhancer makes later apply calls return at once.
        if (loudnessController.enhancer != null) {
            loudnessController.enhancer.release();
            loudnessController.enhancer = null;
        }
        // Leaving instances last means the view is listed until its release is complete.
        instances.remove(this);
    }
}
