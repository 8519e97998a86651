package com.talsavia.piping.keyboard;

public class KeyLabelHelper {
    // Vertical offset added to the baseline of a key's label
    public static int labelGravity(int[] codes) {
        // Codes 123123, -4 and 63 always get 8 px. Other single-code keys get 16 px, and keys
        // carrying a hint code get 0.
        switch (codes[0]) {
            case 123123:
            case -4:
            case 63:
                return 8;
            default:
                return codes.length == 1 ? 16 : 0;
        }
    }
}
