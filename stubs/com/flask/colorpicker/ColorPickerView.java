/*
 * Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker), which no registry
 * here serves: its ColorPickerView, with the WHEEL_TYPE enum the app passes to the dialog builder.
 * Own code: instead of a colour wheel it shows a row of colour swatches; a tap selects one.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    /** Shape of the wheel in the library; here it only sets the swatch corners (CIRCLE round). */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, Color.BLUE, 0xFF9C27B0
    };

    private int selectedColor = COLORS[0];

    public ColorPickerView(Context context, WHEEL_TYPE wheelType) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
            shape.setShape(wheelType == WHEEL_TYPE.CIRCLE
                    ? android.graphics.drawable.GradientDrawable.OVAL
                    : android.graphics.drawable.GradientDrawable.RECTANGLE);
            shape.setColor(color);
            shape.setStroke(1, Color.GRAY);
            swatch.setBackground(shape);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, color);
                }
            });
            addView(swatch, new LayoutParams(size, size));
        }
        select(getChildAt(0), COLORS[0]);
    }

    /** The selected swatch is shown full size, the others smaller. */
    private void select(View swatch, int color) {
        selectedColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            float scale = getChildAt(i) == swatch ? 1f : 0.7f;
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Every colour the view offers. */
    public Integer[] getAllColors() {
        Integer[] all = new Integer[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            all[i] = COLORS[i];
        }
        return all;
    }
}
