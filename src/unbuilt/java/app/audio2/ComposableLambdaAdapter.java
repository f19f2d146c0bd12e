/*
 * A two-argument composable lambda that receives a Composer and an int of change flags. The index
 * chosen at construction selects one of four icon contents; index 3 and any value outside 0–2 use
 * the fourth. Each branch either emits an icon button, with content as its first argument, or
 * tells the composer to skip to the end of the group.
 */
package app.audio2;

import jf.Function2;
import jf.ValueProvider;
import p0.IconButtons;
import s0.Composer;
import ue.Unit;

public final class ComposableLambdaAdapter implements Function2 {
    public final ValueProvider content;
    public final int index;

    public ComposableLambdaAdapter(int index, ValueProvider content) {
        this.index = index;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int changed;
        switch (this.index) {
            case 0:
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                // The low two bits of changed decide the arguments: changed=2 passes 0 and false,
                // while changed=3 passes 1 and true.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconButtons.iconButton(this.content, null, false, null, null, null, PlayerUiHelpers.firstIconContent, composer, 805306368);
                } else {
                    // When the composer declines to execute, the group is skipped instead of
                    // emitting the button.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconButtons.iconButton(this.content, null, false, null, null, null, PlayerUiHelpers.secondIconContent, composer, 805306368);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconButtons.iconButton(this.content, null, false, null, null, null, PlayerUiHelpers.thirdIconContent, composer, 805306368);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached for index 3 and for any index outside 0–3, which all show the fourth icon.
            default:
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    IconButtons.iconButton(this.content, null, false, null, null, null, PlayerUiHelpers.fourthIconContent, composer, 805306368);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
