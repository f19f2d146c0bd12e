/*
 * Bundles several small callbacks into one class. A kind fixed at construction picks the behaviour
 * of the InstanceFactory, ListenerEvent, ErrorListener and extractor-constructor methods, while
 * createExtractors and apply ignore it. Each switch sends any kind it does not name to its default
 * branch. Static helpers read or write platform fields and cast Object values to platform types,
 * throwing ClassCastException when a value has another type.
 */
package app.media;

import app.tasks.ControllerAssignmentStore;
import app.tasks.ErrorListener;
import app.tasks.Logger2;

import app.core.ComponentLookup;
import app.core.InstanceFactory;
import app.core.PlayerTimeoutException;

import android.content.res.Configuration;
import android.graphics.Gainmap;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import com.google.firebase.datatransport.TransportRegistrar;

import app.extractor.StreamExtractor;
import app.extractor.StreamExtractorFactory;

import app.formats.FormatExtractor;

import app.listeners.ListenerEvent;

import app.playback.PlayerError;

import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsEventListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.player.PlayerListener;
import app.player.ProcessingException;

import app.functions.Mapper;

public final class ComponentAdapter implements InstanceFactory, ListenerEvent, StreamExtractorFactory, Mapper, ErrorListener {
    // Selects which of the bundled behaviours this instance provides.
    public final int kind;

    public ComponentAdapter(int i) {
        this.kind = i;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        // Reads the font weight adjustment directly from the configuration's public field.
        return configuration.fontWeightAdjustment;
    }

    public static Gainmap asGainmap(Object obj) {
        return (Gainmap) obj;
    }

    public static AutofillManager asAutofillManager(Object obj) {
        return (AutofillManager) obj;
    }

    public static AutofillValue asAutofillValue(Object obj) {
        return (AutofillValue) obj;
    }

    public static Class autofillManagerClass() {
        return AutofillManager.class;
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    @Override // app.core.InstanceFactory
    public Object create(ComponentLookup container) {
        // Kinds 0 and 1 pick two of TransportRegistrar's factory methods and every other kind
        // picks the third; the container is passed through unchanged.
        switch (this.kind) {
            case 0:
                return TransportRegistrar.c(container);
            case 1:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }

    @Override // app.listeners.ListenerEvent
    public void invoke(Object obj) {
        switch (this.kind) {
            case 15: {
                PlayerListener listener = (PlayerListener) obj;
                // The timeout is wrapped in a PlayerError with the codes 2 and 1003 and delivered
                // through onPlayerError.
                PlayerTimeoutException timeoutException = new PlayerTimeoutException("Player release timed out.");
                listener.onPlayerError(new PlayerError(2, timeoutException, 1003));
                return;
            }
            case 16: {
                PlayerListener listener = (PlayerListener) obj;
                listener.onRenderedFirstFrame();
                return;
            }
            // Kinds 21 to 28 and the default only cast the listener and call getClass, so they
            // fail on a wrong type or null but call no listener method.
            case 21: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 22: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 23: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 24: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 25: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 26: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 27: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            case 28: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
            default: {
                AnalyticsEventListener listener = (AnalyticsEventListener) obj;
                listener.getClass();
                return;
            }
        }
    }

    @Override // app.extractor.StreamExtractorFactory
    public StreamExtractor[] createExtractors() {
        // Builds a new one-element array on every call, the same for every kind.
        return new StreamExtractor[]{new FormatExtractor(0)};
    }

    @Override // app.functions.Mapper
    public Object apply(Object obj) {
        // The same for every kind: the input must be a ControllerAssignmentStore and is wrapped in
        // a new AnalyticsCollector.
        return new AnalyticsCollector((ControllerAssignmentStore) obj);
    }

    @Override // app.tasks.ErrorListener
    public void onError(ProcessingException exception) {
        switch (this.kind) {
            // Kind 7 logs under the BaseGlShaderProgram tag and every other kind under the
            // DebugViewShaderProgram tag; the exception is only logged, not rethrown.
            case 7:
                Logger2.log("BaseGlShaderProgram", "Exception caught by default BaseGlShaderProgram errorListener.", exception);
                return;
            default:
                Logger2.log("DebugViewShaderProgram", "Exception caught by errorListener.", exception);
                return;
        }
    }

    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i = this.kind;
        Constructor constructor = null;
        switch (i) {
            case 5:
                // Calls the static no-argument isAvailable reflectively. Boolean.TRUE.equals
                // treats a null or non-Boolean result as unavailable, and a missing class surfaces
                // as ClassNotFoundException.
                boolean equals = Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null));
                Constructor constructor2 = constructor;
                if (equals) {
                    // The int-argument constructor is looked up only when the library reports
                    // itself available; otherwise null is returned, so callers must handle a null
                    // constructor.
                    constructor2 = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(StreamExtractor.class).getConstructor(Integer.TYPE);
                    return constructor2;
                }
                return constructor2;
            default:
                // Every other kind looks up the no-argument constructor with no availability
                // check; asSubclass throws ClassCastException if the loaded class is not a
                // StreamExtractor.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(StreamExtractor.class).getConstructor(null);
        }
    }
}
