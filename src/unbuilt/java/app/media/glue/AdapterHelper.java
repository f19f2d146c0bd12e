/*
 * Static helpers read inset edges, return fixed process-redirect and file-visit constants, and
 * test or cast Path values. The instance part runs player commands chosen by kind. accept casts
 * its argument to PlayerControl and performs one action, with pause for unlisted kinds. onEvents
 * sets the item list on the player. For kind 3 and unlisted kinds, handle records the caller and
 * returns an already completed future holding ErrorResult(-6). getDefault returns OptionValue.NONE
 * for every key.
 */
package app.media.glue;

import android.graphics.Insets;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.List;

import app.futures.FutureHelpers;
import app.lookup.DefaultProvider;
import app.options.OptionKey;
import app.options.OptionValue;
import app.player.PlayerConfig;
import app.tasks.ListenerEvent;

// Shared handler; kind selects which operation each method performs.
public final class AdapterHelper implements CommandHandler, ListenerEvent, ItemsCommand, DefaultProvider {
    public final int kind;

    public AdapterHelper(int kind) {
        this.kind = kind;
    }

    public static int getLeft(Insets insets) {
        return insets.left;
    }

    public static ProcessBuilder.Redirect inheritRedirect() {
        return ProcessBuilder.Redirect.INHERIT;
    }

    public static FileVisitResult continueVisit() {
        return FileVisitResult.CONTINUE;
    }

    /**
     * Casts without checking, so call isPath first. A non-Path value throws ClassCastException.
     */
    public static Path asPath(Object value) {
        return (Path) value;
    }

    public static boolean isPath(Object value) {
        return value instanceof Path;
    }

    public static int getTop(Insets insets) {
        return insets.top;
    }

    public static int getRight(Insets insets) {
        return insets.right;
    }

    public static int getBottom(Insets insets) {
        return insets.bottom;
    }

    @Override
    public final void onEvents(PlayerControl player, SessionKey sessionKey, List list) {
        switch (kind) {
            case 5:
                player.setItems(list);
                break;
            default:
                player.setItems(list);
                break;
        }
    }

    @Override
    public final void accept(Object value) {
        // The cast happens before kind is examined, so any non-PlayerControl value fails for every
        // kind.
        PlayerControl player = (PlayerControl) value;
        switch (kind) {
            case 1:
                player.seekForward();
                break;
            case 2:
                player.seekBack();
                break;
            case 4:
                player.prepare();
                break;
            case 8:
                player.stop();
                break;
            case 9:
                player.seekToNext();
                break;
            case 10:
                player.seekToPrevious();
                break;
            case 12:
                player.release();
                break;
            // Any kind not listed pauses the player. This includes 3 and 17 from the config
            // constructors.
            default:
                player.pause();
                break;
        }
    }

    @Override
    public final Object getDefault(OptionKey key) {
        return OptionValue.NONE;
    }

    @Override
    public final Object handle(SessionImpl session, SessionKey sessionKey, int sequence) {
        switch (kind) {
            case 0:
                throw new ClassCastException();
            case 3:
                CallbackHolder callbacks = session.callbacks;
                // The caller is noted on the session even though the reply is an error.
                session.noteCaller(sessionKey);
                // getClass() has no use here except throwing NullPointerException when the session
                // has no callbacks holder.
                callbacks.getClass();
                // The future is complete on return, carrying error code -6, so no asynchronous
                // work is scheduled.
                return FutureHelpers.immediate(new ErrorResult(-6));
            case 7:
                throw new ClassCastException();
            case 11:
                throw new ClassCastException();
            case 13:
                throw new ClassCastException();
            case 15:
                throw new ClassCastException();
            default:
                CallbackHolder callbacks2 = session.callbacks;
                session.noteCaller(sessionKey);
                callbacks2.getClass();
                return FutureHelpers.immediate(new ErrorResult(-6));
        }
    }

    /**
     * name and config are ignored; the instance behaves as kind 3.
     */
    public AdapterHelper(String name, PlayerConfig config) {
        kind = 3;
    }

    /**
     * 17 matches no case, so accept pauses and handle returns the -6 error result.
     */
    public AdapterHelper(PlayerConfig config) {
        kind = 17;
    }
}
