/*
 * Runs lifecycle steps for a Media3PlatformView as Runnables, chosen by an action code: 0 makes
 * the view the shared Media3Channel.activeView, 1 releases it, 2 and 3 form a pause-then-resume
 * restart, and any other code refreshes the view. Action 0 replays calls queued in
 * Media3Channel.pendingViewCalls onto the new view, and when it displaces a loaded main view, it
 * carries that view's source and position across. Action 2 posts action 3 itself, so a restart
 * spans two handler turns.
 */
package app.audio2;

import androidx.media3.common.Player;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTask implements Runnable {

    public final int action;
    public final Media3PlatformView view;

    public ViewTask(Media3PlatformView audioOutput, int action) {
        this.action = action;
        this.view = audioOutput;
    }

    @Override
    public final void run() {
        int action = this.action;
        Media3PlatformView audioOutput = this.view;
        Map<String, Object> restoreParams = null;
        boolean hasSetSource = false;
        int wasActiveMain = 0;
        switch (action) {
            case 0:
                Media3PlatformView active = Media3Channel.activeView;
                // A preview view does not take over from an attached main view.
                if (!audioOutput.role.equals("preview") || active == null || active == audioOutput || !active.role.equals("main") || active.isDetached || active.isHidden) {
                    if (active != null && active != audioOutput) {
                        // Checked before detach() so the flags are read as they were while the old
                        // view was still active.
                        if (active.role.equals("main") && !active.isDetached && !active.isHidden && active.player.getCurrentMediaItem() != null) {
                            wasActiveMain = 1;
                        }
                        active.detach();
                        Map<String, Object> pendingParams = active.pendingParams;
                        if (wasActiveMain != 0 && pendingParams != null) {
                            // Copies the old view's params, so adding startPositionMs leaves its
                            // pendingParams map unchanged.
                            restoreParams = MapsKt.toMutableMap(pendingParams);
                            restoreParams.put("startPositionMs", active.startPositionMs);
                        }
                    }
                    Media3Channel.activeView = audioOutput;
                    Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "viewReady")));
                    ArrayList events = new ArrayList();
                    // The queue is drained into a local list under the lock, and the calls are
                    // dispatched only after the lock is released, in the order they were queued.
                    synchronized (Media3Channel.pendingViewCalls) {
                        while (true) {
                            ArrayDeque pendingViewCalls = Media3Channel.pendingViewCalls;
                            if (pendingViewCalls.isEmpty()) break;
                            events.add(pendingViewCalls.removeFirst());
                        }
                    }
                    Iterator queue = events.iterator();
                    while (queue.hasNext()) {
                        Pair call = (Pair) queue.next();
                        String method = (String) call.getFirst();
                        audioOutput.dispatchCall(call.getSecond(), method);
                    }
                    if (!events.isEmpty()) {
                        Iterator iterator = events.iterator();
                        while (true) {
                            if (!iterator.hasNext()) break;
                            // Stops at the first queued "setSource"; if one is found, that queued
                            // source wins over the restored one.
                            if (Intrinsics.areEqual(((Pair) iterator.next()).getFirst(), "setSource")) {
                                hasSetSource = true;
                                break;
                            }
                        }
                    }
                    // Carry the previous main view's source over unless a queued call already set one.
                    if (restoreParams != null && !hasSetSource) {
                        audioOutput.clearSource();
                        audioOutput.dispatchCall(restoreParams, "setSource");
                    }
                }
                return;
            case 1:
                // Identity check: only the view that is still active clears the slot and announces
                // viewDisposed, so disposing a view that was already replaced sends nothing.
                if (Media3Channel.activeView == audioOutput) {
                    Media3Channel.activeView = null;
                    Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "viewDisposed")));
                }
                return;
            case 2:
                audioOutput.pendingRunnable = null;
                // The restart only applies to a view that is not disposed and whose player is not
                // idle; pendingRunnable is cleared first either way.
                if (!audioOutput.isDisposed && audioOutput.player.getPlaybackState() != Player.STATE_IDLE) {
                    audioOutput.pendingRestart = true;
                    audioOutput.player.setPlayWhenReady(false);
                    audioOutput.handler.post(new ViewTask(audioOutput, 3));
                }
                return;
            case 3:
                if (!audioOutput.isDisposed) {
                    audioOutput.player.setPlayWhenReady(true);
                }
                // pendingRestart is reset even for a disposed view, so the flag never stays set
                // once action 3 has run.
                audioOutput.pendingRestart = false;
                if (!audioOutput.isDisposed) {
                    audioOutput.startPlayback();
                }
                return;
            default:
                audioOutput.refresh();
                return;
        }
    }
}
