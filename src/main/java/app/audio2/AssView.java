/*
 * Draws subtitle frames from an AssHandler onto an Android View. On attach it creates a
 * single-thread render executor and registers two callbacks on the handler. One is a
 * requestRender(long) reference to this view; the other is a dispatch lambda built from this view.
 * renderTask runs on that executor: it renders the frame for renderTimeNs and passes the result to
 * the handler's viewCallback. onDraw paints whatever frame is in currentFrame. Detaching calls
 * release, which unregisters both callbacks before stopping the executor, so a detach/attach cycle
 * ends up with a fresh executor and fresh callbacks.
 */
package app.audio2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import io.github.peerless2012.ass.AssFrame;
import io.github.peerless2012.ass.AssRender;
import io.github.peerless2012.ass.AssTex;
import io.github.peerless2012.ass.media.AssHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.Callback;
import app.core.DispatchLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import thread.RenderThreadFactory;

public final class AssView extends View {
    public final AssHandler assHandler;
    /**
     * renderTask sets this back to false before it renders, and release clears it as well.
     */
    public final AtomicBoolean renderPending;
    /**
     * Calls invalidate, which schedules a later onDraw on the UI thread.
     */
    public final Runnable updateCallback;
    /**
     * Held in nanoseconds; renderTask divides by 1,000,000 to get milliseconds, for example
     * 1,500,000,000 ns becomes 1500 ms.
     */
    public volatile long renderTimeNs;
    public volatile boolean released;
    /**
     * Volatile so that a frame stored on another thread is visible to onDraw; release sets it to
     * null, so the next draw paints nothing.
     */
    public volatile AssFrame currentFrame;
    public final Paint paint;
    /**
     * Null until the first attach, and set back to null by release.
     */
    public ExecutorService executor;
    /**
     * Run on the executor for a requestRender tick: renders the frame for renderTimeNs and hands it
     * to the handler's viewCallback.
     */
    public final Runnable renderTask;

    public AssView(Context context, AssHandler assHandler) {
        super(context);
        this.assHandler = assHandler;
        final Paint paint = new Paint();
        // SRC_OVER blends each subtitle texture over whatever has already been drawn beneath it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        this.paint = paint;
        this.renderPending = new AtomicBoolean(false);
        this.updateCallback = this::invalidate;
        this.renderTask = () -> {
            // The flag is cleared before rendering, so a request that arrives while this render
            // runs can schedule another run.
            this.renderPending.set(false);
            AssRender render = this.assHandler.render;
            Function1 viewCallback = this.assHandler.viewCallback;
            // Both are null after release, and render can be null before the handler has one, so
            // the task does nothing in those cases.
            if (render != null && viewCallback != null) {
                viewCallback.invoke(render.renderFrame(this.renderTimeNs / 1000000L));
            }
        };
        // A plain View skips onDraw unless this flag is turned off.
        setWillNotDraw(false);
    }

    public final void release() {
        AssHandler assHandler = this.assHandler;
        // The callbacks are cleared before the executor stops, so the handler cannot submit new
        // work to an executor that is shutting down.
        assHandler.requestRenderCallback = null;
        assHandler.viewCallback = null;
        ExecutorService executorService = this.executor;
        this.executor = null;
        if (executorService != null) {
            executorService.shutdown();
            try {
                // Allows a running render up to 250 ms to finish, then interrupts it with
                // shutdownNow.
                if (!executorService.awaitTermination(250L, TimeUnit.MILLISECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status that awaitTermination cleared, so callers still
                // see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
        this.renderPending.set(false);
        this.currentFrame = null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.released) {
            return;
        }
        // After release the executor is null, so attaching again creates a new one instead of
        // reusing one that has been shut down.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor(new RenderThreadFactory(1));
        }
        AssHandler assHandler = this.assHandler;
        assHandler.requestRenderCallback = new Callback(1, this, AssView.class, "requestRender", "requestRender(J)V", 0, 2);
        assHandler.viewCallback = new DispatchLambda(this, 29);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops rendering and unregisters from the handler before the view leaves the window.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Reads the volatile field once, so a frame swapped in mid-draw cannot mix two frames.
        AssFrame assFrame = this.currentFrame;
        if (assFrame != null) {
            AssTex[] images = assFrame.getImages();
            if (images != null) {
                for (AssTex assTex : images) {
                    Bitmap bitmap = assTex.getBitmap();
                    if (bitmap != null) {
                        // Texture color is RGBA with inverted alpha; Paint wants ARGB.
                        int red = (assTex.getColor() >> 24) & 255;
                        int green = (assTex.getColor() >> 16) & 255;
                        int blue = (assTex.getColor() >> 8) & 255;
                        // For example, a color of 0xFF000000 gives red 255, green 0, blue 0, and a
                        // low byte of 0 gives alpha 255, so the paint color is 0xFFFF0000; a low
                        // byte of 0xFF would give alpha 0.
                        int alpha = (255 - assTex.getColor()) & 255;
                        this.paint.setColor((red << 16) | (alpha << 24) | (green << 8) | blue);
                        canvas.drawBitmap(bitmap, assTex.getX(), assTex.getY(), this.paint);
                    }
                }
            }
        }
    }
}
