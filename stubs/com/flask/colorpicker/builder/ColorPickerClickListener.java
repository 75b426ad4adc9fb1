/*
 * Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker), which no registry
 * here serves: the listener its dialog's positive button calls with the chosen colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
