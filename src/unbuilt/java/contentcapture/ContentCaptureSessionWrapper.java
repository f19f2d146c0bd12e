/*
 * Wraps a ContentCaptureSession and its host View, forwarding virtual-structure creation,
 * autofill-id creation and view appear, disappear and text-change notifications to the session.
 * Every method returns null or does nothing below API 29, the level where ContentCaptureSession
 * exists. The session is kept as a plain Object and cast back through b0_2.e at each call.
 */
package contentcapture;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import h1.p_2;

import hc.b0_2;

import coroutine.g_2;

import java.util.Objects;

import app.tls.d_2;

public final class ContentCaptureSessionWrapper implements g_2 {
    public final Object session;
    public final View view;

    public ContentCaptureSessionWrapper(ContentCaptureSession contentCaptureSession, View view) {
        this.session = contentCaptureSession;
        this.view = view;
    }

    public final TypedHolder newVirtualViewStructure2(AutofillId parentId, long virtualId) {
        if (Build.VERSION.SDK_INT < 29) return null;
        ViewStructure structure = b0_2.e(session).newVirtualViewStructure(parentId, virtualId);

        // The structure is wrapped in a TypedHolder of kind 0 rather than returned directly.
        return new TypedHolder(structure, 0);
    }

    public final AutofillId newAutofillId(long virtualId) {
        if (Build.VERSION.SDK_INT < 29) return null;
        // Throws NullPointerException if d_2.q yields nothing for the view, before the session is
        // touched.
        p_2 m = d_2.q(view);
        Objects.requireNonNull(m);
        return b0_2.e(session).newAutofillId(b0_2.c(m.a), virtualId);
    }

    public final void notifyViewTextChanged2(AutofillId id, String text) {
        if (Build.VERSION.SDK_INT < 29) return;
        ((ContentCaptureSession) session).notifyViewTextChanged(id, text);
    }

    public final void notifyViewAppeared2(ViewStructure node) {
        if (Build.VERSION.SDK_INT < 29) return;
        b0_2.e(session).notifyViewAppeared(node);
    }

    public final void notifyViewDisappeared2(AutofillId id) {
        if (Build.VERSION.SDK_INT < 29) return;
        b0_2.e(session).notifyViewDisappeared(id);
    }

    public final void notifyViewsDisappeared() {
        if (Build.VERSION.SDK_INT < 29) return;
        p_2 m = d_2.q(view);
        Objects.requireNonNull(m);
        // Passes a one-element array holding Long.MIN_VALUE as the virtual ids to remove.
        b0_2.e(session).notifyViewsDisappeared(b0_2.c(m.a), new long[]{Long.MIN_VALUE});
    }
}
