/*
 * A FrameLayout that holds at most one ad-reporting layout, stretched to fill it, and clamps its
 * own measured width. setAdReportingLayout calls u.a(this) and then adds the layout; a() calls
 * u.a(this), removes the layout and clears the reference. onMeasure applies the maximum width c
 * when it is positive and returns early; otherwise it raises the width to the minimum b.
 */
package com.facebook.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class v extends FrameLayout {

    private View a;
    private int b;
    private int c;

    protected v() {
        super(null);
    }

    public final void a() {
        com.facebook.ads.internal.z.b.u.a(this);
        this.removeView(this.a);
        this.a = null;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with c=300, a measured width of 400 becomes 300. With b=200, a width of 150
        // becomes 200. With c=0 there is no maximum. If b=500 and c=300, a width of 400 becomes
        // 300, because the early return skips the minimum.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clamp the width between the configured minimum and maximum.
        if (this.c > 0 && this.getMeasuredWidth() > this.c) {
            this.setMeasuredDimension(this.c, this.getMeasuredHeight());
            return;
        }
        if (this.getMeasuredWidth() < this.b) {
            this.setMeasuredDimension(this.b, this.getMeasuredHeight());
        }
    }

    public final void setAdReportingLayout(com.facebook.ads.internal.view.a.c_2 adReportingLayout) {
        this.a = adReportingLayout;
        // The layout's params are set to MATCH_PARENT in both directions, so it fills this view.
        this.a.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        com.facebook.ads.internal.z.b.u.a(this);
        this.addView(this.a);
    }

    public final void setMaxWidth(int maxWidth) {
        this.c = maxWidth;
    }

    public final void setMinWidth(int minWidth) {
        this.b = minWidth;
    }
}
