/*
 * A GridLayoutManager that, on tablets, raises the column count so columns on the attached
 * RecyclerView stay near the width they would have across the full screen. The RecyclerView is
 * held weakly between attach and detach. On attach the span count is recomputed, and if the view
 * has no width yet, a one-shot global layout listener repeats the computation after layout. Other
 * devices keep the requested count.
 */
package com.mivorio.dev614544.app695442;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
   protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
   /**
    * Mirrors the last value passed to setSpanCount and is the base for each recomputation.
    */
   protected int spanCount;

   public ColumnGridLayoutManager(Context context, int spanCount)
   {
      super(context, spanCount);
   }

   protected final int computeSpanCount(int spanCount)
   {
      RecyclerView rv = recyclerViewRef.get();

      if (rv == null)
      {
         return spanCount;
      }
      else if (rv.getWidth() == 0)
      {
         rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));

         return spanCount;
      }
      else
      {
         Context context = rv.getContext();

         if (DeviceUtils.isTablet(context))
         {
            int rvWidth = rv.getWidth();
            int screenWidth = DeviceUtils.getScreenWidth(context);
            // The target column width is the full screen split by the current count. Example:
            // screen 1200 and count 2 give 600. In an 1800 px RecyclerView, 2 columns give 900
            // (off by 300), 3 give 600 (off by 0) and 4 give 450 (off by 150). Since 150 is worse
            // than the previous step, the loop stops and 3 is used.
            int desiredColumnWidth = screenWidth / spanCount;
            int spanCountToUse = spanCount;
            int lastDiff = Integer.MAX_VALUE;
            int minDiff = Integer.MAX_VALUE;

            // try up to 9 larger span counts, picking the one whose column width is closest to the desired width
            for (int idx = 0; idx < 9; idx++)
            {
               int newSpanCount = spanCount + idx;
               int columnWidth = rvWidth / newSpanCount;
               int diff = Math.abs(columnWidth - desiredColumnWidth);

               if (diff < minDiff)
               {
                  minDiff = diff;
                  spanCountToUse = newSpanCount;
               }
               else if (diff > lastDiff)
               {
                  break;
               }

               lastDiff = diff;
            }

            return spanCountToUse;
         }
         else
         {
            return spanCount;
         }
      }
   }

   @Override
   public void onAttachedToWindow(RecyclerView view)
   {
      super.onAttachedToWindow(view);
      this.recyclerViewRef = new WeakReference<>(view);

      // recompute the span count once attached
      setSpanCount(computeSpanCount(spanCount));
   }

   @Override
   public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
   {
      super.onDetachedFromWindow(view, recycler);

      this.recyclerViewRef = new WeakReference<>(null);
   }

   @Override
   public void setSpanCount(int spanCount)
   {
      super.setSpanCount(spanCount);
      this.spanCount = spanCount;
   }

   protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
   {
      private RecyclerView recyclerView;

      public SpanCountUpdater(RecyclerView rv)
      {
         recyclerView = rv;
      }

      @Override
      public final void onGlobalLayout()
      {
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
         {
            // The listener removes itself first so it runs once. Below Jelly Bean the older method
            // name is used, because the newer one does not exist there.
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
         }
         else
         {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }

         GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
         manager.setSpanCount(computeSpanCount(spanCount));
      }
   }
}
