package org.moonfin.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioProfile;
import android.media.tv.TvContract;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.media3.session.MediaController;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.audio2.Media3PlatformView;
import app.audio2.Media3Channel;
import app.audio2.MediaSessionHolder;
import app.audio2.PlayerUiHelpers;
import app.platform.DlnaController;

import com.android.providers.tv.TvProvider;
import com.google.android.gms.cast.CastDevice;
import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.github.peerless2012.ass.AssFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.AudioProfileBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import upnp.MediaRenderer;

/**
 * The start: boots MainActivity under Robolectric and plays the Dart side, one command a line
 * (see README). Tests drive it the same way through {@link #execute}.
 */
public final class AppDriver implements DartExecutor.DartSide {
    private final Consumer<String> out;
    public final MainActivity activity;
    private final DartExecutor dart;
    private final Map<String, AudioDeviceInfo> audioDevices = new HashMap<>();
    private static final Map<String, MediaRenderer> renderers = new HashMap<>();
    private final Map<Integer, MotionEvent.PointerCoords> padAxes = new HashMap<>();
    /** The activities the app started that are still up, the top one last. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public AppDriver(Consumer<String> out) {
        this(out, new Intent());
    }

    /** Boots MainActivity with the given launch intent (its extras, e.g. a Watch Next item). */
    public AppDriver(Consumer<String> out, Intent launch) {
        this.out = out;
        tvHost();
        CastDevice.resetNetwork();
        // DLNA discovery searches the renderer stand-ins' SSDP responder on loopback, never the network.
        System.setProperty(DlnaController.SSDP_ADDRESS_PROPERTY, "127.0.0.1");
        System.setProperty(DlnaController.SSDP_PORT_PROPERTY, String.valueOf(MediaRenderer.ssdpPort()));
        // A fresh process: no player screen or player state from an earlier boot.
        PlayerUiHelpers.weakReference = null;
        freshCompose();
        for (Media3PlatformView view : new ArrayList<>(Media3PlatformView.instances)) {
            view.dispose();
        }
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.setDartSide(this);
        idle();
    }

    public void execute(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 4);
        switch (words[0]) {
            case "":
            case "#":
                return;
            case "call":
                // ${name} in the arguments stands for renderer stand-in <name>'s id (as its deviceFound event gives it).
                String arguments = words.length > 3 ? Pattern.compile("\\$\\{([^}]+)}").matcher(words[3])
                        .replaceAll(m -> Matcher.quoteReplacement(renderers.containsKey(m.group(1)) ? renderers.get(m.group(1)).controlUrl() : m.group())) : null;
                dart.call(words[1], words[2], arguments != null ? fromJson(new JSONTokener(arguments).nextValue()) : null, new Reply());
                break;
            case "listen":
                if (!dart.listen(words[1], null)) {
                    print("error NO_STREAM " + words[1]);
                }
                break;
            case "cancel":
                dart.cancel(words[1], null);
                break;
            case "wait":
                // The main looper's clock follows the wall clock, however slow the machine.
                long now = System.currentTimeMillis(), end = now + Long.parseLong(words[1]);
                do {
                    Thread.sleep(10);
                    long last = now;
                    now = System.currentTimeMillis();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                } while (now < end);
                break;
            case "broadcast":
                activity.sendBroadcast(new Intent(words[1]).setPackage(activity.getPackageName()));
                break;
            case "audio":
                audio(words[1], words[2]);
                break;
            case "castdevice":
                castDevice(words[1], words[2], words.length > 3 ? words[3] : words[2]);
                break;
            case "renderer":
                renderer(words[1], words.length > 2 ? words[2] : "start");
                break;
            case "pad":
                pad(words[1], Integer.parseInt(words[2]), words.length > 3 ? words[3].split("\\s+") : new String[0]);
                break;
            case "bridge":
                bridge(words.length > 1 ? words[1] : "", words.length > 2 ? Integer.parseInt(words[2]) : 0);
                break;
            case "media":
                GeneratedMedia.write(words[1], words[2]);
                break;
            case "assview":
                // What the active player view's AssView draws now: its frame's bitmaps, or none.
                AssFrame frame = Media3Channel.activeView != null
                        ? Media3Channel.activeView.assView.currentFrame : null;
                print(frame == null ? "assview none" : "assview frame " + frame.getImages().length);
                break;
            case "home":
                home();
                break;
            case "view":
                view(line.trim().split("\\s+", 5));
                break;
            case "wav":
                wav(words[1], Long.parseLong(words[2]));
                break;
            case "session":
                session(words[1]);
                break;
            case "back":
                top().onBackPressed();
                break;
            case "screen":
                screen();
                break;
            case "click":
                click(line.trim().substring("click".length()).trim());
                break;
            default:
                print("error UNKNOWN_COMMAND " + words[0]);
        }
        idle();
        followActivities();
    }

    /** The top activity: the last one the app started that is still up, else MainActivity. */
    public Activity top() {
        return started.isEmpty() ? activity : started.get(started.size() - 1).get();
    }

    /**
     * Brings up each activity the app started, printing `activity <name> <extras>` (a start of the
     * top activity's own class goes to it as a new intent), and closes and reports as
     * `finished <name>` each one that finished.
     */
    private void followActivities() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Map<String, Object> extras = new TreeMap<>();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    extras.put(key, intent.getExtras().get(key));
                }
            }
            String name = intent.getComponent().getClassName();
            print("activity " + name.substring(name.lastIndexOf('.') + 1) + " " + toJson(extras));
            if (top().getClass().getName().equals(name)) {
                started.get(started.size() - 1).newIntent(intent);
            } else {
                try {
                    started.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            idle();
        }
        for (Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.close();
                it.remove();
                print("finished " + controller.get().getClass().getSimpleName());
            }
        }
    }

    /** `home`: the user leaves the top activity; it goes to picture-in-picture (printed) or stops. */
    private void home() {
        if (started.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> controller = started.get(started.size() - 1).userLeaving().pause();
        if (controller.get().isInPictureInPictureMode()) {
            print("pictureInPicture " + controller.get().getClass().getSimpleName());
        } else {
            controller.stop();
        }
    }

    /**
     * A fresh process for Compose too: Robolectric gives each boot a new Choreographer, and Compose's
     * main-thread dispatchers (made once a process) would still wait on the last boot's frames.
     */
    private static void freshCompose() {
        for (CoroutineContext context : List.of(AndroidUiDispatcher.Companion.getMain(), AndroidUiDispatcher.Companion.getCurrentThread())) {
            AndroidUiDispatcher dispatcher = (AndroidUiDispatcher) context.get(ContinuationInterceptor.Key);
            ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance());
            ReflectionHelpers.setField(dispatcher.getFrameClock(), "choreographer", Choreographer.getInstance());
            ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false);
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false);
        }
    }

    /** `screen`: the texts on the top activity's windows (its own, then its dialogs'), through Compose's semantics. */
    private void screen() {
        List<String> texts = new ArrayList<>();
        for (RootForTest root : composeRoots()) {
            for (SemanticsNode node : nodes(root.getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
                texts.addAll(texts(node.getConfig()));
            }
        }
        print("screen " + toJson(texts));
    }

    /** `click <text>`: clicks the node showing that text, on the topmost window that has one. */
    private void click(String text) {
        List<RootForTest> roots = composeRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (SemanticsNode node : nodes(roots.get(i).getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
                SemanticsConfiguration config = node.getConfig();
                if (texts(config).contains(text) && config.contains(SemanticsActions.INSTANCE.getOnClick())) {
                    if (config.contains(SemanticsProperties.INSTANCE.getDisabled())) {
                        print("error DISABLED " + text);
                    } else {
                        ((AccessibilityAction<Function0<Boolean>>) config.get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
                        settle();
                    }
                    return;
                }
            }
        }
        print("error NO_NODE " + text);
    }

    /** The Compose views of the top activity's windows (its own, then its dialogs'), the topmost last, after a few frames have run. */
    private List<RootForTest> composeRoots() {
        settle();
        List<RootForTest> roots = new ArrayList<>();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (int i = 0; i < views.size(); i++) {
            if (params.get(i).token == top().getWindow().getAttributes().token) {
                composeRoots(views.get(i), roots);
            }
        }
        // Compose lays out in its draw pass, which a window here never gets: lay out as it would.
        roots.forEach(RootForTest::measureAndLayoutForTest);
        return roots;
    }

    private static void composeRoots(View view, List<RootForTest> roots) {
        if (view instanceof RootForTest) {
            roots.add((RootForTest) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                composeRoots(((ViewGroup) view).getChildAt(i), roots);
            }
        }
    }

    /** The node and those under it, in the layout's order. */
    private static List<SemanticsNode> nodes(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            nodes(child, all);
        }
        return all;
    }

    private static List<String> texts(SemanticsConfiguration config) {
        List<String> texts = new ArrayList<>();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.getText());
            }
        }
        return texts;
    }

    /** Lets Compose recompose, lay out and draw (its frames come from the main looper's clock). */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * `view create <type> <id> [JSON creation arguments]` / `view dispose <id>`: Dart's platform-view
     * widget comes or goes (the stand-in's platform-views controller creates or disposes the view).
     */
    private void view(String[] words) throws Exception {
        boolean done = words[1].equals("create")
                ? activity.getFlutterEngine().getPlatformViewsController().createView(words[2], Integer.parseInt(words[3]),
                        words.length > 4 ? fromJson(new JSONTokener(words[4]).nextValue()) : null)
                : activity.getFlutterEngine().getPlatformViewsController().disposeView(Integer.parseInt(words[2]));
        if (!done) {
            print("error NO_VIEW " + String.join(" ", words));
        }
    }

    /**
     * `session next|previous`: a media controller (a remote's, the system's) sends the command to
     * the player's media session.
     */
    private void session(String command) throws Exception {
        ListenableFuture<MediaController> connecting = new MediaController.Builder(activity, MediaSessionHolder.session.getToken()).buildAsync();
        while (!connecting.isDone()) {
            execute("wait 10");
        }
        MediaController controller = connecting.get();
        if (command.equals("next")) {
            controller.seekToNext();
        } else {
            controller.seekToPrevious();
        }
        execute("wait 50");
        controller.release();
    }

    /** `wav <path> <ms>`: writes a 16-bit mono 44.1 kHz WAV of a 440 Hz tone, ms long, for runs. */
    static void wav(String path, long ms) throws IOException {
        int frames = (int) (44100 * ms / 1000);
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(44100 * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        }
        Files.write(Paths.get(path), wav.array());
    }

    /** `audio add|remove hdmi|headset|speaker`: the audio manager shadow stands in for the device. */
    private void audio(String action, String kind) {
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (action.equals("add")) {
            int type;
            int[] formats;
            switch (kind) {
                case "hdmi":
                    type = AudioDeviceInfo.TYPE_HDMI;
                    formats = new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3};
                    break;
                case "headset":
                    type = AudioDeviceInfo.TYPE_WIRED_HEADSET;
                    formats = new int[] {AudioFormat.ENCODING_PCM_16BIT};
                    break;
                default:
                    type = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
                    formats = new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_FLOAT};
            }
            List<AudioProfile> profiles = new ArrayList<>();
            for (int format : formats) {
                profiles.add(AudioProfileBuilder.newBuilder().setFormat(format)
                        .setSamplingRates(new int[] {48000}).setChannelMasks(new int[] {AudioFormat.CHANNEL_OUT_STEREO}).build());
            }
            AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(type).setProfiles(profiles).build();
            audioDevices.put(kind, device);
            shadowOf(manager).addOutputDevice(device, true);
        } else {
            AudioDeviceInfo device = audioDevices.remove(kind);
            if (device != null) {
                shadowOf(manager).removeOutputDevice(device, true);
            }
        }
    }

    /**
     * The device is a TV: leanback, and the system TV provider (the stand-in) holds the rows.
     * WorkManager starts as its start-up provider would (Robolectric runs no manifest providers),
     * on real threads; work runs once its delay and constraints allow.
     */
    private static void tvHost() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = TvContract.AUTHORITY;
        provider.packageName = "com.android.providers.tv";
        provider.name = TvProvider.class.getName();
        shadowOf(packageManager).addOrUpdateProvider(provider);
    }

    /** `castdevice add <id> [name]` turns a stand-in Cast device on; `castdevice show <id>` prints its state. */
    private void castDevice(String action, String id, String name) {
        if (action.equals("add")) {
            CastDevice.turnOn(id, name);
            return;
        }
        for (CastDevice device : CastDevice.onNetwork()) {
            if (device.getDeviceId().equals(id)) {
                print("castdevice " + id + " " + toJson(device.describe()));
            }
        }
    }

    /**
     * `pad add <id> <vendor>:<product> [name]`, `pad remove <id>`, `pad key <id> <code> down|up`
     * (a key code or name, e.g. BUTTON_A), `pad motion <id> <AXIS>=<value>...` (e.g. X=1 HAT_Y=-1;
     * the axes not named keep their last value). Robolectric's input manager shadow stands in for
     * the controller; the framework's own listener dispatch reports it added or removed.
     */
    private void pad(String action, int id, String[] args) {
        InputManager manager = activity.getSystemService(InputManager.class);
        long now = SystemClock.uptimeMillis();
        switch (action) {
            case "add": {
                String[] ids = args[0].split(":");
                InputDevice.Builder builder = new InputDevice.Builder().setId(id).setDescriptor("pad-" + id)
                        .setName(args.length > 1 ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : "Pad " + id)
                        .setVendorId(Integer.parseInt(ids[0], 16)).setProductId(Integer.parseInt(ids[1], 16))
                        .setExternal(true).setControllerNumber(padAxes.size() + 1)
                        .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC)
                        .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_DPAD);
                for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                        MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y}) {
                    builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0.1f, 0f, 0f);
                }
                builder.addMotionRange(MotionEvent.AXIS_LTRIGGER, InputDevice.SOURCE_JOYSTICK, 0f, 1f, 0f, 0f, 0f);
                builder.addMotionRange(MotionEvent.AXIS_RTRIGGER, InputDevice.SOURCE_JOYSTICK, 0f, 1f, 0f, 0f, 0f);
                shadowOf(manager).addInputDevice(builder.build());
                shadowOf(manager).addInputDeviceKeys(id, new int[] {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B,
                        KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_START,
                        KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1});
                padAxes.put(id, new MotionEvent.PointerCoords());
                notifyListeners(1, id);
                break;
            }
            case "remove":
                shadowOf(manager).removeInputDevice(id);
                padAxes.remove(id);
                notifyListeners(2, id);
                break;
            case "key": {
                int code = args[0].matches("\\d+") ? Integer.parseInt(args[0]) : KeyEvent.keyCodeFromString("KEYCODE_" + args[0]);
                int keyAction = args[1].equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
                activity.dispatchKeyEvent(new KeyEvent(now, now, keyAction, code, 0, 0, id, 0, 0, InputDevice.SOURCE_GAMEPAD));
                break;
            }
            default: {
                MotionEvent.PointerCoords coords = padAxes.get(id);
                for (String arg : args) {
                    String[] axis = arg.split("=");
                    coords.setAxisValue(MotionEvent.axisFromString("AXIS_" + axis[0]), Float.parseFloat(axis[1]));
                }
                MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
                properties.id = 0;
                MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                        new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                        0, 0, 1f, 1f, id, 0, InputDevice.SOURCE_JOYSTICK, 0);
                activity.dispatchGenericMotionEvent(event);
                event.recycle();
            }
        }
    }

    /** `renderer <name> [start|play|pause|stop|off|status]`: runs a UPnP renderer stand-in, or acts on its side. */
    private void renderer(String name, String action) throws Exception {
        MediaRenderer renderer = renderers.get(name);
        if (action.equals("start")) {
            if (renderer == null) {
                renderers.put(name, renderer = MediaRenderer.start(name));
            }
            print("renderer " + name + " " + renderer.controlUrl());
        } else if (renderer == null) {
            print("error NO_RENDERER " + name);
        } else if (action.equals("play")) {
            renderer.play();
        } else if (action.equals("pause")) {
            renderer.pause();
        } else if (action.equals("stop")) {
            renderer.stop();
        } else if (action.equals("off")) {
            renderer.close();
            renderers.remove(name);
        } else {
            print("renderer " + name + " " + renderer.status());
        }
    }

    /** The framework's dispatch to registered InputDeviceListeners (1 added, 2 removed, 3 changed). */
    private static void notifyListeners(int what, int id) {
        ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "sendMessageToInputDeviceListenersLocked",
                ClassParameter.from(int.class, what), ClassParameter.from(int.class, id));
    }

    /**
     * `bridge start [analogPorts]` / `bridge stop`: the emulator core starts or stops a game (the
     * stand-in bridge turns the controls on or off); `bridge` prints the bridge's state.
     */
    private void bridge(String action, int analogPorts) {
        LibretroBridge bridge = activity.libretroBridge;
        if (action.equals("start")) {
            bridge.start(analogPorts);
        } else if (action.equals("stop")) {
            bridge.stop();
        } else {
            print("bridge " + toJson(bridge.state()));
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String line) {
        synchronized (out) {
            out.accept(line);
        }
    }

    @Override
    public void onInvoke(String channel, String method, Object arguments) {
        print("invoke " + channel + " " + method + " " + toJson(arguments));
    }

    @Override
    public void onEvent(String channel, Object event) {
        print("event " + channel + " " + toJson(event));
    }

    @Override
    public void onEventError(String channel, String code, String message, Object details) {
        print("event " + channel + " error " + code + " " + message);
    }

    private final class Reply implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            print("ok " + toJson(result));
        }

        @Override
        public void error(String code, String message, Object details) {
            print("error " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            print("notImplemented");
        }
    }

    /** JSON as Flutter's codec hands it over: maps, lists, strings, numbers, booleans, null. */
    static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(String.valueOf(e.getKey())))
                        .append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (Collection<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        }
        return JSONObject.quote(String.valueOf(value));
    }

    /** Runs the start inside Robolectric's sandbox, reading commands from standard input. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Start {
        @Test
        public void start() throws Exception {
            Intent launch = new Intent();
            // Launch-intent extras from the start's options: --extra name=value.
            for (String option : System.getProperty("start.extras", "").split("\n")) {
                if (!option.isEmpty()) {
                    launch.putExtra(option.substring(0, option.indexOf('=')), option.substring(option.indexOf('=') + 1));
                }
            }
            AppDriver driver = new AppDriver(System.out::println, launch);
            System.out.println("started");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                driver.execute(line);
            }
        }
    }

    public static void main(String[] args) {
        StringBuilder extras = new StringBuilder();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--extra")) {
                extras.append(args[i + 1]).append('\n');
            }
        }
        System.setProperty("start.extras", extras.toString());
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
