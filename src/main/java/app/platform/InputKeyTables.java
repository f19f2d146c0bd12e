package app.platform;

import android.view.KeyEvent;

/**
 * Lookup tables built once when the class loads. The class has no instance members, so only the
 * static arrays are used.
 */
public abstract class InputKeyTables {
    public static final int[] swapKeyCodes;
    public static final int[] reservedKeyCodes;
    public static final int[] keyCodeToButton;

    static {
        // -1 means no counterpart; indices 4/5 and 6/7 are swapped pairwise
        int[] swap = new int[16];
        for (int i = 0; i < 16; i++) {
            swap[i] = -1;
        }
        swap[4] = 5;
        swap[5] = 4;
        swap[6] = 7;
        swap[7] = 6;
        swapKeyCodes = swap;

        // 36 entries; the marking loop below depends on this count.
        int[] reserved = {98, 101, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197,
                198, 199, 200, 201, 202, 203, 85, 126, 127, 86, 87, 88, 89, 90,
                130, 166, 167, 165, 172, 175, 170, 173, 174, 176};
        reservedKeyCodes = reserved;

        // -1 marks unmapped key codes, -2 marks reserved ones
        int[] buttons = new int[256];
        for (int i = 0; i < 256; i++) {
            buttons[i] = -1;
        }
        // The bound 36 must match the length of reserved. Codes outside 0..255 are skipped rather
        // than indexing past the 256-slot table.
        for (int i = 0; i < 36; i++) {
            int code = reserved[i];
            if (code >= 0 && code < 256) {
                buttons[code] = -2;
            }
        }
        // Explicit mappings run after the reserved marking, so they would override -2 for any code
        // in both lists; none overlap now. Codes 23, 66 and 96 all map to button 0. Buttons are
        // the core's pad bits: 0 B, 1 Y, 2 Select, 3 Start, 4-7 up, down, left, right, 8 A, 9 X,
        // 10 L, 11 R, 12 L2, 13 R2, 14 L3, 15 R3.
        buttons[KeyEvent.KEYCODE_DPAD_UP] = 4;
        buttons[KeyEvent.KEYCODE_DPAD_DOWN] = 5;
        buttons[KeyEvent.KEYCODE_DPAD_LEFT] = 6;
        buttons[KeyEvent.KEYCODE_DPAD_RIGHT] = 7;
        buttons[KeyEvent.KEYCODE_DPAD_CENTER] = 0;
        buttons[KeyEvent.KEYCODE_ENTER] = 0;
        buttons[KeyEvent.KEYCODE_BUTTON_A] = 0;
        buttons[KeyEvent.KEYCODE_BUTTON_B] = 8;
        buttons[KeyEvent.KEYCODE_BUTTON_X] = 1;
        buttons[KeyEvent.KEYCODE_BUTTON_Y] = 9;
        buttons[KeyEvent.KEYCODE_BUTTON_SELECT] = 2;
        buttons[KeyEvent.KEYCODE_BUTTON_START] = 3;
        buttons[KeyEvent.KEYCODE_BUTTON_L1] = 10;
        buttons[KeyEvent.KEYCODE_BUTTON_R1] = 11;
        buttons[KeyEvent.KEYCODE_BUTTON_L2] = 12;
        buttons[KeyEvent.KEYCODE_BUTTON_R2] = 13;
        buttons[KeyEvent.KEYCODE_BUTTON_THUMBL] = 14;
        buttons[KeyEvent.KEYCODE_BUTTON_THUMBR] = 15;
        keyCodeToButton = buttons;
    }
}
