/*
 * A ViewPager with the two standard view constructors, one for code and one for layout inflation,
 * plus a package-visible field holding a Parcelable.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    Parcelable pendingState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
