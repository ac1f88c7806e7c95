/*
 * Carries no data through a Parcel: writeToParcel writes nothing and CREATOR builds a new empty
 * instance, so every AudioItem round-trips as a stateless object.
 */
package com.mivorio.dev614544.app695442;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
   public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator()
   {
      @Override
      public final Object createFromParcel(final Parcel parcel)
      {
         return new AudioItem();
      }

      @Override
      public final Object[] newArray(final int size)
      {
         return new AudioItem[size];
      }
   };

   /**
    * The constructor is private, so instances come only from CREATOR.
    */
   private AudioItem()
   {
   }

   @Override
   public final int describeContents()
   {
      return 0;
   }

   @Override
   public final void writeToParcel(final Parcel parcel, final int flags)
   {
   }
}
