package app.tasks;

import app.platform.DlnaController;
import app.platform.DoubleReply;
import app.platform.ErrorReporter;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * {@link Runnable} that performs one of several deferred actions.
 *
 * <p>The {@link #kind} field selects the action. {@link #owner}, {@link #arg0} and {@link #arg1}
 * are cast at runtime to the types the selected action expects.
 */
public final class DelegatingRunnable implements Runnable {

  /**
   * Selects the branch in run. Kind 27 has a branch, and any other value (28) runs the volume
   * query in the default branch.
   */
  public final int kind;

  /** The object the action is bound to; its type depends on {@link #kind}. */
  public final Object owner;

  public final Object arg0;
  public final Object arg1;

  /**
   * Creates a new action of the given kind.
   *
   * @param owner The object this action is bound to.
   * @param arg0 First argument slot; its type depends on {@code kind}.
   * @param arg1 Second argument slot; its type depends on {@code kind}.
   * @param kind The action kind.
   */
  public DelegatingRunnable(Object owner, Object arg0, Object arg1, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.arg0 = arg0;
    this.arg1 = arg1;
  }

  @Override
  public void run() {
    switch (kind) {
      case 27: {
        DlnaController controller = (DlnaController) owner;
        String deviceId = (String) arg0;
        Map metadata = (Map) arg1;
        EventChannel.EventSink eventSink = controller.eventSink;
        // Without a sink the device event is dropped.
        if (eventSink != null) {
          Pair kindEntry = new Pair("kind", "dlna");
          Pair stateEntry = new Pair("state", "deviceFound");
          Pair idEntry = new Pair("id", deviceId);
          Object title = metadata.get("title");
          // Falls back to "DLNA Device" when there is no title, and to an empty subtitle when
          // there is none.
          Object titleValue = title == null ? "DLNA Device" : title;
          Pair titleEntry = new Pair("title", titleValue);
          Object subtitle = metadata.get("subtitle");
          Object subtitleValue = subtitle == null ? "" : subtitle;
          eventSink.success(
              MapsKt.mapOf(
                  kindEntry,
                  stateEntry,
                  idEntry,
                  titleEntry,
                  new Pair("subtitle", subtitleValue)));
        }
        return;
      }
      default: {
        // Reads the renderer's master volume and reports it scaled to [0, 1].
        DlnaController controller = (DlnaController) owner;
        String controlUrl = (String) arg0;
        MethodChannel.Result result = (MethodChannel.Result) arg1;
        try {
          controller.getClass();
          String response =
              DlnaController.soapRequest(
                  controlUrl,
                  "GetVolume",
                  "<InstanceID>0</InstanceID><Channel>Master</Channel>",
                  "urn:schemas-upnp-org:service:RenderingControl:1",
                  3000);
          String volumeStr = controller.xmlValue(response, "CurrentVolume");
          Double parsedResult = null;
          if (volumeStr != null) {
            try {
              if (StringsKt.toDoubleOrNull(volumeStr) != null) {
                parsedResult = Double.parseDouble(volumeStr);
              }
            } catch (NumberFormatException ignored) {
            }
          }
          double volume = parsedResult != null ? parsedResult : 0.0;
          // The renderer reports volume on a 0 to 100 scale. For example "45" gives 0.45, "150" is
          // clamped to 1.0, and a missing or non-numeric value gives 0.0.
          double clampedVolume = RangesKt.coerceIn(volume / 100.0, 0.0, 1.0);
          // Replies are posted to the main handler, so the channel result is always answered on
          // that handler's thread, including on failure.
          controller.mainHandler.post(new DoubleReply(result, clampedVolume));
        } catch (Exception e) {
          controller.mainHandler.post(new ErrorReporter(controller, e, result, 2));
        }
        return;
      }
    }
  }
}
