/*
 * Long-pressing a picture cell deletes its image, clears the cell and frees the cached bitmap.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.launcher.touchhelper.R;

class PictureLongClickListener implements View.OnLongClickListener {

	final InnerPicturesView owner;
	PictureLongClickListener(InnerPicturesView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View view) {
		final String path = (String) this.owner.cellPaths.get(view.getId());
		
		// A null or empty path means the cell is already empty, so nothing is deleted.
		if(path != null && path.length() > 0) {
			this.owner.pictureStore.deleteImageUri(path);
			((CommonPicView)view).setOverlay(null);
			view.invalidate();
			// The cell keeps an empty string rather than null, marking it as emptied.
			this.owner.cellPaths.put(view.getId(), "");
			this.owner.picturePaths.remove(path);
			
			// The cached bitmap is recycled and its entry set to null, so it is neither drawn nor
			// recycled a second time.
			if((Bitmap)this.owner.bitmapCache.get(path) != null && !((Bitmap) this.owner.bitmapCache.get(path)).isRecycled()) {
				((Bitmap) this.owner.bitmapCache.get(path)).recycle();
				this.owner.bitmapCache.put(path, null);
			}
			
			// A failure to show the toast is ignored, because the deletion has already taken
			// place.
			try {
				Toast.makeText(this.owner.context, R.string.del_image_succed, Toast.LENGTH_LONG).show();
			} catch(Exception exception) {
				
			}
		}
		// Always consumes the long press.
		return true;
	}
}
