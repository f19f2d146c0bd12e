package app.runnables;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import app.channel.ResultRunnable;
import app.platform.CastStartListener;
import app.platform.DlnaController;
import app.platform.ErrorReporter;

import io.flutter.plugin.common.MethodChannel;

import org.moonfin.androidtv.MainActivity;

/**
 * Posted work of the Cast and DLNA channels, chosen by kind; it answers the result.
 * Kind 18 sets the DLNA renderer's volume: (volume 0..1, controller, RenderingControl URL, result).
 * Kind 19 is the start timeout of startGoogleCastSession: (activity, session manager, pending
 * start listener, result); when the session has not started in time, it drops the listener and
 * answers CAST_TIMEOUT.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final MethodChannel.Result result;

    public DelayedTask(Object first, Object second, Object third, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 18: {
                Double volume = (Double) this.first;
                DlnaController dlnaController = (DlnaController) this.second;
                String renderingControlUrl = (String) this.third;
                try {
                    // The renderer takes a whole 0..100; values outside 0..1 are clamped.
                    long desired = Math.round(Math.max(0.0, Math.min(1.0, volume.doubleValue())) * 100.0);
                    DlnaController.soapRequest(renderingControlUrl, "SetVolume",
                            "<InstanceID>0</InstanceID><Channel>Master</Channel><DesiredVolume>" + desired + "</DesiredVolume>",
                            "urn:schemas-upnp-org:service:RenderingControl:1", 3000);
                    dlnaController.mainHandler.post(new ResultRunnable(this.result, null, 1));
                } catch (Exception e) {
                    dlnaController.mainHandler.post(new ErrorReporter(dlnaController, e, this.result, 0));
                }
                return;
            }
            case 19: {
                MainActivity activity = (MainActivity) this.first;
                ((SessionManager) this.second).removeSessionManagerListener((CastStartListener) this.third, CastSession.class);
                activity.sessionListener = null;
                activity.pendingTimeout = null;
                result.error("CAST_TIMEOUT", "Google Cast session did not start in time", null);
                return;
            }
            default:
                return;
        }
    }
}
