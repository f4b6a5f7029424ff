/*
 * Maps an integer index to a label string through a switch.
 */
package com.hd.wallpaper.backgrounds.labels;

public final class LabelLookup {

    /**
     * Stateless; cases 1 to 8 each return their own literal, and any other index, including zero
     * or negative, falls through to the final return.
     */
    public static String labelFor(int index) {
        switch (index) {
            case 1: return "";
            case 2: return "";
            case 3: return "";
            case 4: return "";
            case 5: return "";
            case 6: return "";
            case 7: return "";
            case 8: return "";
        }
        return "";
    }
    
}
