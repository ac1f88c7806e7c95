/*
 * Checks how AspectRatioImageView sizes itself around a 2:1 drawable under different measure specs
 * and attribute sets. The measure helper builds the view from a Robolectric attribute set, as
 * inflation would, and optionally attaches it under a parent. It measures the view and reports
 * "WxH", so each case reads as the expected size for given flags and specs.
 */
package com.mivorio.dev614544.app695442;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AspectRatioImageViewTest extends AppTestBase {
    private static final int EXACTLY = MeasureSpec.EXACTLY;
    private static final int AT_MOST = MeasureSpec.AT_MOST;

    /** Measures a view showing a 200x100 drawable, read from the attributes as a layout would give them. */
    private static String measure(AttributeSet attrs, FrameLayout parent, int widthMode, int width,
            int heightMode, int height) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        GradientDrawable drawable = new GradientDrawable();
        // With a fixed size, the GradientDrawable reports 200x100 as its intrinsic size, the 2:1
        // ratio every expectation below depends on.
        drawable.setSize(200, 100);
        view.setImageDrawable(drawable);
        if (parent != null) {
            // A parent is attached only in the ancestor case, so the view can find that ancestor
            // by id.
            parent.addView(view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    private static AttributeSet flags(String flags) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRuleFlags, flags).build();
    }

    @Test
    public void eachFlagDerivesTheOtherSide() {
        // width flag: the width is exactly 300 and the height is derived as 300 / 2 = 150, inside
        // the 1000 limit.
        assertEquals("300x150", measure(flags("width"), null, EXACTLY, 300, AT_MOST, 1000));
        // height flag: the height is exactly 300 and the width is derived as 300 x 2 = 600, inside
        // the 1000 limit.
        assertEquals("600x300", measure(flags("height"), null, AT_MOST, 1000, EXACTLY, 300));
        // Both flags fit the ratio into at most 400x300: a width of 400 needs a height of 200,
        // which fits, so the result is 400x200.
        assertEquals("400x200", measure(flags("width|height"), null, AT_MOST, 400, AT_MOST, 300));
        // With no flags, the drawable's own 200x100 fits within the limits and is kept.
        assertEquals("200x100", measure(Robolectric.buildAttributeSet().build(), null, AT_MOST, 400, AT_MOST, 300));
    }

    @Test
    public void anAncestorBoundsTheFit() {
        FrameLayout bound = new FrameLayout(RuntimeEnvironment.getApplication());
        // The id must match the parentViewId attribute "@android:id/content" for the view to use
        // this ancestor.
        bound.setId(android.R.id.content);
        bound.setLayoutParams(new FrameLayout.LayoutParams(600, 400));
        // Ratios 0.5 and 0.375 of the 600x400 ancestor give a 300x150 box, which the 2:1 drawable
        // fills exactly.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRuleFlags, "width|height")
                .addAttribute(R.attr.parentViewId, "@android:id/content")
                .addAttribute(R.attr.parentWidthRatio, "0.5")
                .addAttribute(R.attr.parentHeightRatio, "0.375")
                .build();

        // At most 300x150 of the ancestor's 600x400, rather than the 1000x500 the spec allows.
        assertEquals("300x150", measure(attrs, bound, AT_MOST, 1000, AT_MOST, 1000));
    }
}
