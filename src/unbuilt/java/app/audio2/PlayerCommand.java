package app.audio2;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Mode-selected callback. Every mode sets controlsVisible to true and returns ue.x_2.a.
 */
public final class PlayerCommand implements jf.a_2 {
   public final int mode;
   public final Media3PlayerActivity activity;
   public final s0.t0_2 state;


   @Override
   public final Object b() {
      switch (this.mode) {
         case 0:
            Media3PlayerActivity player = this.activity;
            int id = Media3PlayerActivity.instanceId;
            s0.c1_2 booleanState = player.controlsVisible;
            Boolean bool = Boolean.TRUE;
            // Mode 0 writes state before controlsVisible.
            state.setValue(bool);
            booleanState.setValue(bool);
            return ue.x_2.a;

         case 1:
            Media3PlayerActivity currentPlayer = this.activity;
            int instance = Media3PlayerActivity.instanceId;
            // Subtitles are disabled through the bridge before the controls are shown. This is the
            // only mode that sets state to false.
            EventBridge.invokeMethod("disableSubtitleTrack", null);
            currentPlayer.controlsVisible.setValue(Boolean.TRUE);
            state.setValue(Boolean.FALSE);
            return ue.x_2.a;

         case 2:
            Media3PlayerActivity player1 = activity;
            player1.controlsVisible.setValue(true);
            state.setValue(true);
            return ue.x_2.a;
         case 3:
            int current = Media3PlayerActivity.instanceId;
            Media3PlayerActivity target = this.activity;
            // Mode 3 expects state to hold a Media3UiState and forwards it. The other modes store
            // a Boolean there, so each mode needs the matching holder.
            Media3UiState media3UiState = (Media3UiState) this.state.getValue();
            target.updateState(media3UiState);
            return ue.x_2.a;

         case 4:
            // Modes 4 through 7 and the default do exactly what mode 2 does.
            s0.c1_2 controlsVisible = activity.controlsVisible;
            controlsVisible.setValue(true);
            state.setValue(true);
            return ue.x_2.a;

         case 5:
            s0.c1_2 controlsVisible1 = activity.controlsVisible;
            controlsVisible1.setValue(true);
            state.setValue(true);
            return ue.x_2.a;

         case 6:
            s0.c1_2 controlsVisible2 = activity.controlsVisible;
            controlsVisible2.setValue(true);
            state.setValue(true);
            return ue.x_2.a;

         case 7:
            s0.c1_2 controlsVisible3 = activity.controlsVisible;
            controlsVisible3.setValue(true);
            state.setValue(true);
            return ue.x_2.a;
         default:
            s0.c1_2 controlsVisible4 = activity.controlsVisible;
            controlsVisible4.setValue(true);
            state.setValue(true);
            return ue.x_2.a;
      }
   }

   public PlayerCommand(Media3PlayerActivity activity, s0.t0_2 state, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.state = state;
   }
}
