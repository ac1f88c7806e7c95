/*
 * Exposes files bundled in the app's assets through content URIs, where the URI path without its
 * leading slash is the asset path. onCreate caches the AssetManager that the asset opens and query
 * use. The opens return an AssetManager file descriptor, and query reports name, size and type in
 * a single-row cursor. Every file is typed as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev614544.app695442;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
   /**
    * Builds the FileNotFoundException text from an app string resource with the URI filled in,
    * using the application singleton rather than the provider's context.
    */
   private static String openErrorMessage(Uri uri)
   {
      return MivorioApplication.getInstance().getString(
            R.string.unable_to_open_file, uri);
   }

   private AssetManager assetManager;

   public FileAssetProvider()
   {
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs)
   {
      return 0;
   }

   @Override
   public String getType(Uri uri)
   {
      return "image/jpeg";
   }

   @Override
   public Uri insert(Uri uri, ContentValues values)
   {
      return null;
   }

   @Override
   public boolean onCreate()
   {
      assetManager = getContext().getAssets();
      return true;
   }

   @Override
   public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
   {
      // substring(1) strips the leading slash, so a path of /img/a.jpg maps to asset img/a.jpg.
      // openFd returns a descriptor into the packaged file and fails with IOException for
      // compressed assets, which is reported as FileNotFoundException.
      String assetPath = uri.getPath().substring(1);

      if (assetPath == null)
      {
         throw new FileNotFoundException(openErrorMessage(uri));
      }

      try
      {
         return assetManager.openFd(assetPath);
      }
      catch (IOException e)
      {
         throw new FileNotFoundException(openErrorMessage(uri));
      }

   }

   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode)
   {
      return null;
   }

   @Override
   public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException
   {
      // Uses the same lookup as openAssetFile; the requested MIME type and options are not
      // consulted.
      String assetPath = uri.getPath().substring(1);

      if (assetPath == null)
      {
         throw new FileNotFoundException(openErrorMessage(uri));
      }

      try
      {
         return assetManager.openFd(assetPath);
      }
      catch (IOException e)
      {
         throw new FileNotFoundException(openErrorMessage(uri));
      }
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection,
         String[] selectionArgs, String sortOrder)
   {
      String assetPath = uri.getPath().substring(1);
      // Stays 0 when the asset cannot be opened or is empty, and the SIZE column is then left out
      // of the cursor.
      long fileSize = 0L;

      if (assetPath != null)
      {
         try
         {
            AssetFileDescriptor fd = assetManager.openFd(assetPath);

            if (fd != null)
            {
               fileSize = fd.getLength();

               try
               {
                  // The descriptor is opened only to read its length, so it is closed at once, and
                  // any failure to close is ignored.
                  fd.close();
               }
               catch (IOException ignore)
               {
               }
            }
         }
         catch (IOException ignore)
         {
         }
      }

      String[] columns = fileSize == 0L ?
            new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", MediaStore.Images.Media.DATA } :
            new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", MediaStore.Images.Media.DATA };

      MatrixCursor cursor = new MatrixCursor(columns);
      // The display name and the data column both carry the last path segment, so a path of
      // /img/a.jpg reports a.jpg for each.
      cursor.addRow(
            fileSize == 0L ?
                  new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
                  new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });

      return cursor;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection,
         String[] selectionArgs)
   {
      return 0;
   }
}
