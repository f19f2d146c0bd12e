/*
 * Runs one of four UI actions against a Media3PlayerActivity when invoked, chosen by the mode
 * fixed at construction. Modes 0, 1, 2 and the default write a Boolean into the shared
 * MutableState, while mode 3 reads a Media3UiState from it and pushes that to the activity, so the
 * type held by the state depends on the mode.
 */
package app.audio2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Mode-selected callback. Every mode but 3 (which hands a Media3UiState to the activity) sets
 * controlsVisible to true.
 */
public final class PlayerCommand implements Function0<Unit> {
   public final int mode;
   public final Media3PlayerActivity activity;
   public final MutableState state;


   @Override
   public final Unit invoke() {
      switch (this.mode) {
         case 0:
            Media3PlayerActivity player = this.activity;
            MutableState booleanState = player.controlsVisible;
            Boolean bool = Boolean.TRUE;
            state.setValue(bool);
            booleanState.setValue(bool);
            return Unit.INSTANCE;

         case 1:
            Media3PlayerActivity currentPlayer = this.activity;
            // Sends the command with no arguments before showing the controls, then sets the state
            // to false, the only mode that clears it.
            Media3Channel.sendCommand("disableSubtitleTrack", null);
            currentPlayer.controlsVisible.setValue(Boolean.TRUE);
            state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;

         case 2:
            activity.controlsVisible.setValue(true);
            state.setValue(true);
            return Unit.INSTANCE;
         case 3:
            Media3PlayerActivity target = this.activity;
            // The cast throws ClassCastException unless this instance was built with a state
            // holding a Media3UiState; a null value passes the cast and reaches updateState as
            // null.
            Media3UiState media3UiState = (Media3UiState) this.state.getValue();
            target.updateState(media3UiState);
            return Unit.INSTANCE;

         default:
            // Any other mode does exactly what mode 2 does.
            activity.controlsVisible.setValue(true);
            state.setValue(true);
            return Unit.INSTANCE;
      }
   }

   public PlayerCommand(Media3PlayerActivity activity, MutableState state, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.state = state;
   }
}
