/*
 * Shows a 3-by-3 grid of tiles in which three randomly chosen cells stay decorative and the other
 * six can show pictures whose file paths come from AppDatabaseHandler. initViews builds the grid
 * once. It gives each cell a random block drawable and an id counted from baseId, and gives each
 * picture cell an empty entry in cellPaths. scheduleLoad posts a PicturesLoadTask after 300 ms.
 * loadPictures clears the cells, decodes each stored image down to icon size and puts it on a
 * randomly chosen picture cell, recording the path in cellPaths and the bitmap in bitmapCache. A
 * tap reads cellPaths to open DataTempActivity, and release tears the shared state down.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sytadex.go.launcher.superwidget.util.ExifReader;
import com.sytadex.go.launcher.superwidget.util.ImageUtils;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;
import com.sytadex.go.launcher.touchhelper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class InnerPicturesView extends TableLayout {
	private final int rowCount = 3;
	private final int columnCount = 3;
	private final int maxPicks = 6;
	Context context = null;
	private boolean scheduled;
	// View ids of the grid cells start at this value
	private final int baseId = 323456789;
	AppDatabaseHandler pictureStore = null;
	/**
	 * Re-read from the store on every loadPictures; entry i is paired with entry i of the cell
	 * list from collectFilledCells.
	 */
	List picturePaths = null;
	/**
	 * Maps an image path to the last bitmap decoded for it, so a reload can recycle the old one
	 * and release can recycle them all.
	 */
	Map bitmapCache = null;
	/**
	 * Row-by-column view ids; -1 marks a decorative cell that never shows a picture.
	 */
	private int[][] cellIds = null;
	/**
	 * Keyed by view id: a path for a shown picture, an empty string for a picture cell without
	 * one, and no entry for decorative cells.
	 */
	SparseArray cellPaths = null;
	private List picViews = null;
	private BitmapFactory.Options decodeOptions = null;

	/**
	 * Field initializers, including both listeners, run after super and before initViews, so the
	 * listeners already exist when initViews attaches them.
	 */
	public InnerPicturesView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	// Returns max distinct random values below range, or null if max exceeds range
	private List pickRandomIndices(int max, int range) {
		if (max > range) {
			return null;
		}
		Random rand = new Random();
		List indices = new ArrayList();
		// Duplicates are drawn again, so the loop can only end because max <= range was checked
		// above.
		while (indices.size() < max) {
			int r = rand.nextInt(range);
			if (!indices.contains(r)) {
				indices.add(r);
			}
		}
		return indices;
	}

	private void initViews() {
		this.pictureStore = new AppDatabaseHandler(this.context);
		this.picturePaths = new ArrayList();
		this.cellIds = new int[3][3];
		this.cellPaths = new SparseArray();
		this.bitmapCache = new HashMap();
		this.decodeOptions = new BitmapFactory.Options();
		this.picViews = new ArrayList();
		// Cells at these indices are decorative only and get no picture slot
		List decorativeCells = pickRandomIndices(3, 9);
		TableRow.LayoutParams params = new TableRow.LayoutParams(Dimens.iconSize,
				Dimens.iconSize);
		params.leftMargin = Dimens.itemMarginSmall;
		params.topMargin = Dimens.itemMarginSmall;
		Bitmap bitmap;
		CommonPicView pic_view;
		for (int i = 0; i < 3; i++) {
			TableRow row = new TableRow(this.context);
			for (int j = 0; j < 3; j++) {
				// Cell (i, j) gets id baseId + i*3 + j, so (1, 2) gets baseId + 5; findViewById
				// and cellPaths lookups depend on this mapping.
				this.cellIds[i][j] = (i * 3 + baseId + j);
				pic_view = null;
				// Every cell's background is one of four block drawables, picked at random and
				// scaled to the icon square.
				switch ((int) (Math.random() * 4)) {
				case 0:
					bitmap = BitmapFactory.decodeResource(
							ScreenUtils.getResources(), R.drawable.pic_block0);
					bitmap = scaleBitmap(bitmap);
					pic_view = new CommonPicView(context, bitmap,
							Dimens.iconSize, Dimens.iconSize);
					break;

				case 1:
					bitmap = BitmapFactory.decodeResource(
							ScreenUtils.getResources(), R.drawable.pic_block1);
					bitmap = scaleBitmap(bitmap);
					pic_view = new CommonPicView(context, bitmap,
							Dimens.iconSize, Dimens.iconSize);
					break;

				case 2:
					bitmap = BitmapFactory.decodeResource(
							ScreenUtils.getResources(), R.drawable.pic_block2);
					bitmap = scaleBitmap(bitmap);
					pic_view = new CommonPicView(context, bitmap,
							Dimens.iconSize, Dimens.iconSize);
					break;

				case 3:
					bitmap = BitmapFactory.decodeResource(
							ScreenUtils.getResources(), R.drawable.pic_block3);
					bitmap = scaleBitmap(bitmap);
					pic_view = new CommonPicView(context, bitmap,
							Dimens.iconSize, Dimens.iconSize);
					break;
				}

				// i*3+j is the 0 to 8 index used by pickRandomIndices. Picture cells start with no
				// overlay and an empty path, so a tap opens the activity with -1 before any
				// picture loads.
				if (decorativeCells.contains(i * 3 + j)) {
					this.cellIds[i][j] = -1;
				} else {
					pic_view.setOverlay(null);
					this.cellPaths.put(i * 3 + baseId + j, "");
				}

				if (pic_view != null) {
					pic_view.setId(i * 3 + baseId + j);
					pic_view.setLayoutParams(params);
					pic_view.setOnClickListener(this.clickListener);
					pic_view.setOnLongClickListener(this.longClickListener);
				}
				// All nine views are kept, decorative ones too, so loadPictures can invalidate
				// them and release can release them.
				this.picViews.add(pic_view);
				row.addView(pic_view);
			}
			addView(row);
		}
	}

	public void scheduleLoad() {
		// The flag is cleared only in loadPictures, so until that runs, further calls post
		// nothing.
		if (!this.scheduled) {
			this.scheduled = true;
			postDelayed(new PicturesLoadTask(this), 300L);
		}
	}

	public void clearPictures() {
		// With every entry gone, taps do nothing until loadPictures refills cellPaths, because the
		// click listener needs it to be non-empty.
		this.cellPaths.clear();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (this.cellIds[i][j] != -1) {
					CommonPicView pic_view = (CommonPicView) findViewById(this.cellIds[i][j]);
					pic_view.setOverlay(null);
				}
	}

	// Returns the picture cells, reduced to max randomly chosen ones if there are more
	private List collectFilledCells(int max) {
		List retList = new ArrayList();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (this.cellIds[i][j] != -1)
					retList.add(new PagePosition(this, i, j, this.cellIds[i][j]));
		// With more picture cells than max, max cells are drawn at random without replacement. For
		// 2 paths and 6 cells, 2 of the 6 come back in random order; otherwise all cells come back
		// in row-major order.
		if (retList.size() > max) {
			List newList = new ArrayList();
			Random randomGenerator = new Random();
			int randomIndex = 0;
			for (int i = 0; i < max; i++) {
				randomIndex = randomGenerator.nextInt(retList.size());
				newList.add((PagePosition) retList.get(randomIndex));
				retList.remove(randomIndex);
			}
			return newList;
		}
		return retList;
	}

	public void loadPictures() {
		this.scheduled = false;
		clearPictures();
		// The store is queried on each load, so paths added or removed show up at the next load.
		this.picturePaths = this.pictureStore.getImageUris();
		if ((this.picturePaths == null) || (this.picturePaths.size() <= 0)) {
			// clearPictures removed the empty entries, so they are put back here and taps still
			// open the activity with -1.
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					if ((this.cellIds[i][j] != -1)
							&& (this.cellPaths.get(this.cellIds[i][j]) == null))
						this.cellPaths.put(this.cellIds[i][j], "");
			return;
		}
		List filledCells = new ArrayList();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (this.cellIds[i][j] != -1)
					filledCells.add(new PagePosition(this, i, j,
							this.cellIds[i][j]));
		PagePosition pagePosition;
		Bitmap bitmap = null;
		List pagePositions = collectFilledCells(this.picturePaths.size());
		// Paths and chosen cells are paired by index, and the loop stops at the shorter list.
		for (int i = 0; i < this.picturePaths.size() && i < pagePositions.size(); i++) {
			String imageUri = (String) this.picturePaths.get(i);
			File fileDest = new File(imageUri);
			if (fileDest.exists()) {
				this.decodeOptions.inSampleSize = 1;
				// The first pass reads only the size. With iconSize 100, a 1000x600 image gives
				// ratios 10 and 6, so inSampleSize is 10; an image smaller than the icon gives 0,
				// which is raised to 1.
				this.decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageUri, this.decodeOptions);

				int widthRatio = this.decodeOptions.outWidth / Dimens.iconSize;
				int heightRatio = this.decodeOptions.outHeight / Dimens.iconSize;
				this.decodeOptions.inSampleSize = Math.max(widthRatio,
						heightRatio);
				if (this.decodeOptions.inSampleSize == 0) {
					this.decodeOptions.inSampleSize = 1;
				}
				this.decodeOptions.inJustDecodeBounds = false;
				bitmap = null;
				try {
					Bitmap sampledBitmap = BitmapFactory.decodeFile(imageUri,
							this.decodeOptions);
					// The sampled bitmap is turned by its EXIF rotation and then stretched to the
					// icon square. If any step throws, bitmap stays null and the cell is shown
					// with no overlay.
					sampledBitmap = ImageUtils.rotateBitmap(
							ExifReader.readRotation(imageUri), sampledBitmap);
					bitmap = scaleBitmap(sampledBitmap);
				} catch (Exception e) {
					Logger.log("InnerPicturesView", e);
				}
				pagePosition = (PagePosition) pagePositions.get(i);
				CommonPicView pic_view = (CommonPicView) findViewById(pagePosition
						.getViewId());
				pic_view.setOverlay(bitmap);
				// A bitmap cached from an earlier load of the same path is recycled before the new
				// one replaces it.
				if ((this.bitmapCache.get(imageUri) != null)
						&& (!((Bitmap) this.bitmapCache.get(imageUri))
								.isRecycled())) {
					((Bitmap) this.bitmapCache.get(imageUri)).recycle();
				}
				this.bitmapCache.put(imageUri, bitmap);
				this.cellPaths.put(pagePosition.getViewId(), imageUri);
			} else {
				// A file that no longer exists is removed from the store; its paired cell gets no
				// picture and is given an empty entry below.
				this.pictureStore.deleteImageUri(imageUri);
			}
		}

		// Picture cells that got no picture get an empty entry, so every picture cell has an entry
		// again.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if ((this.cellIds[i][j] != -1)
						&& (this.cellPaths.get(this.cellIds[i][j]) == null)) {
					this.cellPaths.put(this.cellIds[i][j], "");
				}
			}
		}
		invalidate();
		if (this.picViews != null) {
			Iterator itor = this.picViews.iterator();
			while (itor.hasNext()) {
				CommonPicView pic_view = (CommonPicView) itor.next();
				pic_view.invalidate();
			}
		}
	}

	/**
	 * Width and height are scaled separately to the icon size, so the aspect ratio is not kept:
	 * 200x100 with iconSize 100 uses factors 0.5 and 1.0.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scale_width = (float) Dimens.iconSize / width;
		float scale_height = (float) Dimens.iconSize / height;

		Matrix mMatrix = new Matrix();
		mMatrix.postScale(scale_width, scale_height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, mMatrix, true);
	}

	/**
	 * Releases every cell view and recycles each cached bitmap not yet recycled. Afterwards
	 * cellPaths is null, and the click listener checks for that, so taps do nothing.
	 */
	public void release() {
		if (this.picViews != null) {
			Iterator itor = this.picViews.iterator();
			while (itor.hasNext()) {
				CommonPicView pic_view = (CommonPicView) itor.next();
				pic_view.release();
			}

			this.picViews.clear();
			this.picViews = null;
		}

		if (this.cellIds != null) {
			this.cellIds = null;
		}

		if (this.cellPaths != null) {
			this.cellPaths = null;
		}

		if (this.bitmapCache != null) {
			Set<Map.Entry<String, Bitmap>> bitmaps = this.bitmapCache
					.entrySet();
			for (Map.Entry<String, Bitmap> entry : bitmaps) {
				if (entry.getValue() != null) {
					Bitmap bitmap = entry.getValue();
					if (bitmap.isRecycled()) {
						continue;
					}
					bitmap.recycle();
				}
			}
			this.bitmapCache.clear();
			this.bitmapCache = null;
		}

		if (this.picturePaths != null) {
			this.picturePaths.clear();
			this.picturePaths = null;
		}

		if (this.pictureStore != null) {
			this.pictureStore = null;
		}

		if (this.picturePaths != null) {
			this.picturePaths = null;
		}

		if (this.decodeOptions != null) {
			this.decodeOptions = null;
		}
	}

	private OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			CommonPicView pic_view = (CommonPicView) view;
			if ((InnerPicturesView.this.cellPaths != null)
					&& (InnerPicturesView.this.cellPaths.size() > 0)) {
				String path = (String) InnerPicturesView.this.cellPaths
						.get(pic_view.getId());
				// A stored path opens the activity only while its file still exists. An empty
				// entry, or no entry as for decorative cells, opens it with -1.
				if ((path != null) && (path != "")) {
					File fileDest = new File(path);
					if (!fileDest.exists()) {
						return;
					}

					InnerPicturesView.this.startDataActivity(
							view.getContext(), path);
				} else {
					InnerPicturesView.this.startDataActivity(
							view.getContext(), "-1");
				}
			}
		}
	};
	private OnLongClickListener longClickListener = new PictureLongClickListener(this);

	/**
	 * The path, or -1, goes under the key curruri. An Activity context starts the screen for a
	 * result; any other context needs FLAG_ACTIVITY_NEW_TASK, which Android requires to start an
	 * activity from outside an Activity.
	 */
	void startDataActivity(Context context,
			String uriReference) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("curruri", uriReference);
		intent.putExtras(bundle);
		intent.setClass(context, DataTempActivity.class);
		intent
				.setAction("com.sytadex.go.launcher.superwidget.wp8.ui.DataTempActivity");

		if ((context instanceof Activity))
			((Activity) context).startActivityForResult(intent, 65536);
		else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
