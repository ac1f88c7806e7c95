/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio, with the fit chosen by bit
 * flags read from XML attributes. The constructor reads the flags, an optional ancestor view id
 * and two ratios once. onMeasure starts from the incoming measure spec sizes minus padding, may
 * tighten those bounds to a fraction of the named ancestor's size, and then hands exact specs to
 * ImageView's own measuring. With no drawable, an unknown intrinsic size or no flag set,
 * measurement passes to ImageView unchanged.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
   private final boolean useWidthRatio;
   private final boolean useHeightRatio;
   private final int parentViewId;
   private final double widthRatio;
   private final double heightRatio;

   public AspectRatioImageView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);

      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
            defStyle, 0);

      // Bit 0x01 of the flags makes the height follow from the width, and bit 0x02 makes the width
      // follow from the height. With both set the drawable is fitted inside the box, and with
      // neither the view measures as a plain ImageView.
      useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRuleFlags, 0) & 0x01) == 0x01;
      useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRuleFlags, 0) & 0x02) == 0x02;
      // View.NO_ID means no ancestor bound.
      parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, View.NO_ID);
      // These are fractions of the ancestor's size and both default to 1. When both stay 1,
      // onMeasure skips the ancestor lookup.
      widthRatio = a.getFloat(R.styleable.AspectRatioImageView_parentWidthRatio, 1f);
      heightRatio = a.getFloat(R.styleable.AspectRatioImageView_parentHeightRatio, 1f);

      a.recycle();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      int paddingWidth = getPaddingLeft() + getPaddingRight();
      int paddingHeight = getPaddingTop() + getPaddingBottom();

      // This is the space left for the drawable itself; padding is added back when the final specs
      // are built.
      double maxWidth = widthSize - paddingWidth;
      double maxHeight = heightSize - paddingHeight;

      if (parentViewId != View.NO_ID && (widthRatio != 1D || heightRatio != 1D))
      {
         ViewParent parent = getParent();

         // Walks up the parent chain and stops at the first ancestor whose id matches. If no
         // ancestor matches, the bounds stay as taken from the specs.
         while (parent != null)
         {
            View parentView = (View) parent;

            if (parentView.getId() == parentViewId)
            {
               ViewGroup.LayoutParams lp = parentView.getLayoutParams();

               if (lp != null)
               {
                  // A positive layout width is a fixed pixel size and is used directly.
                  // MATCH_PARENT and WRAP_CONTENT are negative, so the ancestor's last measured
                  // width is used instead. Example: lp.width 1000, ratio 0.5 and padding 20 give
                  // 480.
                  double newMaxWidth = ((lp.width > 0 ? lp.width : parentView.getMeasuredWidth()) * widthRatio) - paddingWidth;
                  double newMaxHeight = ((lp.height > 0 ? lp.height : parentView.getMeasuredHeight()) * heightRatio) - paddingHeight;

                  // The ancestor can only shrink the bounds, never enlarge them, and a
                  // non-positive result is ignored.
                  if (newMaxWidth > 0d && maxWidth > newMaxWidth)
                  {
                     maxWidth = newMaxWidth;
                  }

                  if (newMaxHeight > 0d && maxHeight > newMaxHeight)
                  {
                     maxHeight = newMaxHeight;
                  }
               }

               break;
            }
            else
            {
               parent = parentView.getParent();
            }
         }
      }

      Drawable drawable = getDrawable();

      if (drawable != null)
      {
         if (useWidthRatio && useHeightRatio)
         {
            double newWidth = drawable.getIntrinsicWidth();
            double newHeight = drawable.getIntrinsicHeight();

            if (newWidth > 0d && newHeight > 0d)
            {
               // These locals shadow the ratio fields and hold scale factors. Taking the smaller
               // one fits the drawable inside both bounds: a 400x200 drawable in a 300x300 box
               // gives 0.75 and 1.5, so it is scaled by 0.75 to 300x150.
               double widthRatio = Math.abs(maxWidth / newWidth);
               double heightRatio = Math.abs(maxHeight / newHeight);

               double scaleFactor = Math.min(widthRatio, heightRatio);

               newWidth *= scaleFactor;
               newHeight *= scaleFactor;

               // Adding 0.5 before the int cast rounds the positive sizes to the nearest pixel.
               super.onMeasure(MeasureSpec.makeMeasureSpec((int) (newWidth + 0.5) + paddingWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (newHeight + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
            }
            else
            {
               super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
         }
         else if (useWidthRatio)
         {
            double drawableWidth = drawable.getIntrinsicWidth();
            double drawableHeight = drawable.getIntrinsicHeight();

            if (drawableWidth > 0d)
            {
               double newWidth = maxWidth;
               // The width fills maxWidth and only the height is forced, while the original width
               // spec is passed on unchanged. For example, maxWidth 300 with a 400x200 drawable
               // gives a height of 150.
               double newHeight = newWidth * drawableHeight / drawableWidth;

               super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (newHeight + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
            }
            else
            {
               super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
         }
         else if (useHeightRatio)
         {
            double drawableWidth = drawable.getIntrinsicWidth();
            double drawableHeight = drawable.getIntrinsicHeight();

            if (drawableHeight > 0d)
            {
               double newHeight = maxHeight;
               // This mirrors the width rule: the height fills maxHeight and the width comes from
               // the drawable's proportions, so a 400x200 drawable with maxHeight 100 gets a width
               // of 200.
               double newWidth = newHeight * drawableWidth / drawableHeight;

               super.onMeasure(MeasureSpec.makeMeasureSpec((int) (newWidth + 0.5) + paddingWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
            else
            {
               super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
         }
         else
         {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         }
      }
      else
      {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }
}
