/*
 * Shows the gallery's bundled asset photos as square thumbnails in a RecyclerView and offers
 * per-photo actions. Tapping a thumbnail opens a detail activity that is loaded by class name. A
 * long press opens a context menu for wallpaper and share, which onContextItemSelected decodes.
 * The wallpaper path checks the storage permission first, possibly across an asynchronous request,
 * then runs setAsWallpaper. That method either streams the asset straight to WallpaperManager or
 * copies it to public Pictures and hands it to a "set as" chooser. The wallpaperPending flag is
 * shared with a broadcast receiver, which is registered in onCreate and unregistered in onDestroy,
 * so that a success toast appears only for changes this activity started.
 */
package com.mivorio.dev614544.app695442;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery111801 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static so the static nested view holder can read it too: it decides whether a share item is
	 * added to the context menu.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper;
	/**
	 * One checker is shared by all instances and is used only by isParentReachable.
	 */
	private static ThemeReachabilityChecker reachabilityChecker;
	static {
		// Evaluated once per class load, so every instance and every view holder sees the same
		// answer.
		canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
		reachabilityChecker = new ThemeReachabilityChecker();
	}

	/**
	 * -1 means the theme is not resolved yet; onCreate fills it on first creation.
	 */
	int themeId = -1;
	private int currentPosition = -1;
	/**
	 * Set to true just before a direct WallpaperManager write and reset on failure or by the
	 * receiver, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Both sizes stay 0 until onCreate derives them from the display.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutMode = 1;
	/**
	 * Set to 2 before a storage permission request; onRequestPermissionsResult matches the literal
	 * 2.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the chosen adapter position across the asynchronous permission request so the grant
	 * callback sets the same photo.
	 */
	private int selectedPosition;

	/**
	 * Copies one bundled photo into the "DJ Wallpaper" folder under public Pictures and returns
	 * its file: URI. When wallpaper is true the copy is named "wallpaper" with the original
	 * extension; otherwise the original name is kept. If the copy throws IOException the error is
	 * logged and null is returned.
	 */
	private Uri copyAssetToPictures(int position, boolean wallpaper) {
		String asset = assetPath(position);
		Uri uri = null;
		File destFile = null;
		if (asset != "") {
			uri = Uri.parse(asset);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// The extension keeps its dot: "sunset.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						// For wallpaper copies only the extension survives, so "sunset.png" is
						// saved as "wallpaper.png" (or a numbered variant chosen below).
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				File folder = null;
				// Older releases lack getExternalStoragePublicDirectory, so the same Pictures path
				// is built by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(
					    Environment.DIRECTORY_PICTURES), File.separator + "DJ Wallpaper");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator
					    + "Pictures" + File.separator + "DJ Wallpaper");
				}
				if (!folder.exists()) {
					folder.mkdirs();
				}
				String newFileUri = folder.getAbsolutePath();
				if (newFileUri != null) {
					newFileUri = uniqueFileUri(newFileUri, fileName, extension);
				}
				if (newFileUri != null) {
					uri = Uri.parse(newFileUri);
					if (uri != null) {
						destFile = new File(uri.getPath());
					}
				} else {
					uri = null;
				}
				if (destFile != null) {
					try {
						// openFd throws an IOException for assets stored compressed; that lands in
						// the catch and the method returns null.
						AssetFileDescriptor afd = getResources().getAssets().openFd(asset);
						copyStream(afd, destFile);
						// Asks the media scanner to index the new file, since setAsWallpaper later
						// looks it up in MediaStore by path.
						this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						uri = null;
					}
				}
			} //uri!=null
		}
		return uri;
	}

	private static String uniqueFileUri(String folder, String fileName, String extension) {
		String newFileName;
		File test;

		newFileName = fileName + extension;
		test = new File(folder, newFileName);
		for (int i = 1; test.exists(); i++) {
			newFileName = fileName + i + extension;
			test = new File(folder, newFileName);
		}

		return "file://" + folder + File.separator + newFileName;
	}

	/**
	 * Copies in 8 KB chunks; any IOException is logged and rethrown to the caller, and the finally
	 * block closes the input before the output.
	 */
	private static void copyStream(AssetFileDescriptor afd, File destFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			byte[] buffer = new byte[8 * 1024];
			int count = 0;

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/**
	 * The position indexes the photo_files array, while thumbnails come from photo_index_files, so
	 * both arrays must list photos in the same order. An empty entry yields "", and an
	 * out-of-range position throws.
	 */
	private String assetPath(int position) {
		String assetPath = "";
		String photoFilesPath = "Gallery111801/gallery_695442_614544_111801/";
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery111801_photo_files);
		if (!"".equals(photoFiles[position])){
			assetPath = photoFilesPath + photoFiles[position];
		}
		return assetPath;
	}

	/**
	 * Two strategies: before Gingerbread without chooser support, the asset stream goes straight
	 * to WallpaperManager; otherwise the photo is copied to Pictures, resolved to a MediaStore
	 * content URI and offered to other apps through ACTION_ATTACH_DATA. Callers must already hold
	 * the storage permission for the copy.
	 */
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& !WallpaperHelper.supportsSetAsChooser()) {
				if (canSetWallpaper) {

					String asset = assetPath(position);
					if (asset != "") {
						try {
							// Raised before setStream so the wallpaper-changed broadcast, which
							// can arrive right after, finds it set.
							wallpaperPending = true;
							InputStream photoInStream = getResources().getAssets().open(asset);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try {
								wm.setStream(photoInStream);
							} finally {
								// Closes the asset stream whether setStream returns or throws.
								photoInStream.close();
							}
							getActivityTitleForAnalytics();
						} catch (IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				if (canSetWallpaper) {
					String asset = assetPath(position);
					if (asset != "") {
						//first copy the image to external storage
						Uri uri = copyAssetToPictures(position, canSetWallpaper);
						if (uri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
							return;
						}
						//get media URI
						File imageFile = new File(uri.getPath());
						String imagePath = imageFile.getAbsolutePath();
						// Looks up the copied file's MediaStore row by its absolute DATA path.
						Cursor cursor = getContentResolver().query(
						    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						    new String[]{MediaStore.Images.Media._ID},
						    MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);

						Uri imageMediaUri = null;
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(
							    cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageMediaUri = Uri.withAppendedPath(
							    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							imageMediaUri = getContentResolver().insert(
							    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						}
						if (cursor != null) {
							cursor.close();
						}

						if (imageMediaUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageMediaUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							
							// The receiving app gets its read and write access to the content URI
							// through these grants.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent,
							    getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException anfe) {

								// With no activity to handle the chooser, a helper-provided
								// fallback is preferred; otherwise the asset is written directly,
								// as in the old-release branch.
								if (WallpaperHelper.hasFallbackHandler()) {
									WallpaperHelper.showFallback(this);
								} else {
									try {
										if (asset != "") {
											try {
												wallpaperPending = true;
												InputStream photoInStream = getResources()
												    .getAssets().open(asset);
												WallpaperManager wm = WallpaperManager
												    .getInstance(this);
												try {
													wm.setStream(photoInStream);
												} finally {
													photoInStream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(this,
												    R.string.failed_to_set_wallpaper,
												    Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ne) {
										// ignored: nothing more can be done here
									}
								}
							}
						} //imageMediaUri!=null
					} //asset!=""
				} //canSetWallpaper
			}
		} //can set wallpaper
	}

	/**
	 * These three are assigned in onCreate only when the layout contains R.id.recycler; otherwise
	 * they stay null.
	 */
	protected RecyclerView recyclerView;
	PhotoGridAdapter photoAdapter;
	protected RecyclerView.LayoutManager layoutManager;

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery111801_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Delegates to the shared static checker with the "material" key.
	 */
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this,
		    "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position and the group id carries the action (1 =
		// wallpaper, 3 = share), both set in onCreateContextMenu. NO_POSITION goes to the
		// superclass.
		int photoId = item.getItemId();
		if (photoId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 3: //share
			// The share intent points at a content URI made from the provider authority plus the
			// asset path, so no file copy is needed.
			if (canShare) {

				Intent intent = null;
				if (canShare) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					String asset = assetPath(photoId);
					if (asset != "") {
						share.putExtra(Intent.EXTRA_STREAM,
						    Uri.parse("content://com.mivorio.dev614544.app695442.provider.FileAssetProvider/"
						        + asset));
						intent = Intent.createChooser(share,
						    getString(R.string.share_using));
					}
				}

				if (intent != null) {
					startActivity(intent);
					return true;
				}
			}
			// Falls through to the final return true, consuming the selection even when nothing
			// was started.
			break;
		// onCreateContextMenu never adds group 2; such a selection is consumed without action.
		case 2:
			break;
		case 1:
			// Writing the copy into public Pictures needs WRITE_EXTERNAL_STORAGE, so the
			// permission is checked before setAsWallpaper.
			if (canSetWallpaper) {
				permissionRequestCode = 2;
				selectedPosition = photoId;

				if (ContextCompat
				    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// The rationale dialog re-requests only on OK; Cancel dismisses it with no
					// request, and the wallpaper is then not set.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						//user has previously declined the permission
						String message = getString(R.string.file_save_permission_request);
						//ask again
						DialogInterface.OnClickListener doneClickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery111801.this,
									    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									    permissionRequestCode);
									break;
								default:
									break;
								}
							}
						};
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
						builder.setMessage(message)
						    .setPositiveButton(android.R.string.ok, doneClickListener)
						    .setNegativeButton(android.R.string.cancel, doneClickListener)
						    .create()
						    .show();
						// Returns at once; any permission request now comes from the dialog's OK
						// button.
						return true;
					} //shouldShowRequestPermissionRationale

					// The result arrives in onRequestPermissionsResult, which uses
					// selectedPosition saved above.
					ActivityCompat.requestPermissions(Gallery111801.this,
					    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					    permissionRequestCode);

				} else {
					//permission granted
					setAsWallpaper(selectedPosition);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		} //switch groupId
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered first so the receiver exists for the activity's whole life; onDestroy must
		// unregister it.
		this.registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1) {
			themeId = MivorioTheme.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery111801_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Example: a 1920x1080 screen gives min(640, 360) = 360, then 1920/360 = 5 columns.
			// Because 5 < 5.33, columns round up to 6, and the final size is 1920/6 = 320, so the
			// row fills the width.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			// Recomputed from the rounded-up column count so thumbnails shrink to fit rather than
			// leave a gap.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 1: // grid
				layoutManager = new ColumnGridLayoutManager(this, columnCount);
				break;
			case 0: // list
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoGridAdapter(this, thumbnailSize, this );
			
			if (layoutMode == 1) {
				// Spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad loads an ad into the same container again.
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	    int[] grantResults) {
		// Only code 2, the wallpaper request, is handled here. An empty grantResults, as on a
		// cancelled request, sets nothing, and other codes go to the superclass.
		if (requestCode == 2) {
			if (grantResults.length > 0
			    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				//user just granted the permission
				setAsWallpaper(selectedPosition);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Produces one item per entry in the photo_index_files array and fetches thumbnail drawables
	 * through the shared ImageCache.
	 */
	public static final class PhotoGridAdapter
	        extends RecyclerView.Adapter<PhotoGridAdapter.ThumbnailViewHolder> {
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener clickListener;
		int photoFilesResId = R.array.Gallery111801_photo_index_files;
		String[] fileNames;
		Resources resources;
		
		private ImageCache imageCache = null;
		

		public PhotoGridAdapter(Context context, int thumbnailSize,
		    PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			
			resources = context.getResources();
			fileNames = resources.getStringArray(photoFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(ThumbnailViewHolder holder, int position) {

			if (holder != null) {
				if (holder.thumbnail != null) {
					String assetPath = "Gallery111801/gallery_695442_614544_111801/"
					    + fileNames[position];
					ImageLoadCallback callback = new ImageLoadCallback(
					    holder.thumbnail, assetPath);
					// The view is tagged with its asset path before the lookup. On a synchronous
					// hit, the drawable is set and the tag cleared; otherwise the callback holds
					// the view and the path.
					holder.thumbnail.setTag(assetPath);
					BitmapDrawable bmp = imageCache.loadDrawable(assetPath, callback);
					if (bmp != null) {
						holder.thumbnail.setImageDrawable(bmp);
						holder.thumbnail.setTag(null);
					}
				} 
			}

		}

	
		@Override
		public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches item views itself.
			View view = LayoutInflater.from(parent.getContext())
			    .inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
		}

		/**
		 * Routes taps to openDetail and builds the long-press menu whose ids onContextItemSelected
		 * decodes.
		 */
		public static final class ThumbnailViewHolder
		        extends RecyclerView.ViewHolder
		        implements View.OnClickListener, View.OnCreateContextMenuListener {
			private PhotoClickListener clickHandler;
			ImageView thumbnail = null;

			public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener clickHandler) {
				super(itemView);
				this.clickHandler = clickHandler;

				itemView.setOnClickListener(this);
				// Without any available action, no context menu listener is attached, so no empty
				// menu appears.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces every thumbnail to the square size computed by the activity.
					LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(
					    itemSize, itemSize);
					thumbnail.setLayoutParams(thumbnailParams);
				}
			}

			public final void onClick(View view) {
				if (clickHandler != null) {
					// getAdapterPosition can return NO_POSITION (-1) during layout changes; it is
					// passed on unchanged.
					int position = getAdapterPosition();
					clickHandler.openDetail(position);
				}
			}

			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group id encodes the action (1 wallpaper, 3 share) and item id encodes the
					// position, matching the decoding in onContextItemSelected.
					menu.add(1, position, 0,
					    R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					menu.add(3, position, 0,
					    R.string.photo_context_menu_share);
				}

			}
		}
	}

	/**
	 * Inner class, so it reads and clears the owning activity's wallpaperPending flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
				    .show();
				wallpaperPending = false;
			}
		}

	}

	@Override
	public final void openDetail(int position) {
		try {
			Class<?> contentClass = Class.forName("com.mivorio.dev614544.app695442.Gallery111801_Content");
			Intent contentIntent = new Intent(this, contentClass);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);
			Navigator.open(Gallery111801.this, contentIntent);
		} catch (ClassNotFoundException e) {}
	}
}
