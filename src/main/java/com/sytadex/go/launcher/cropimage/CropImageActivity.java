/*
 * Runs the crop once in onCreate and keeps the result in the cropped field, which onClick later
 * writes out only when OK is pressed. Any failure while opening, decoding or cropping the picture
 * ends the activity at once with RESULT_CANCELED, before a layout is built. The screen is built in
 * code: the preview fills the space above a row of two equal-width buttons, and the activity
 * listens to clicks on both.
 */
package com.sytadex.go.launcher.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture in the intent's data to aspectX:aspectY (the largest centred rectangle),
 * scales it to outputX x outputY and, once confirmed, writes it as PNG to the file Uri in the
 * "output" extra and returns RESULT_OK.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private Bitmap cropped;
	private Uri output;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is absent, output stays null; pressing OK then throws inside onClick's
		// try, and the result becomes RESULT_CANCELED.
		output = (Uri) getIntent().getParcelableExtra("output");
		try {
			// Missing extras mean a 1:1 aspect and an output size of 0, which crop treats as "keep
			// the crop size". An aspectX of 0 makes the division in crop throw, and the catch
			// below turns that into a cancel.
			cropped = crop(getIntent().getData(), getIntent().getIntExtra("aspectX", 1),
					getIntent().getIntExtra("aspectY", 1), getIntent().getIntExtra("outputX", 0),
					getIntent().getIntExtra("outputY", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// cropped is null here both when the stream did not decode and when crop threw.
		if (cropped == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView preview = new ImageView(this);
		preview.setImageBitmap(cropped);
		// A height of 0 with weight 1 gives the preview all the height left over after the button
		// row.
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button cancelButton = new Button(this);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private Bitmap crop(Uri uri, int aspectX, int aspectY, int outputX, int outputY) throws Exception {
		InputStream in = getContentResolver().openInputStream(uri);
		Bitmap source;
		try {
			source = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (source == null) {
			return null;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		// largest rectangle of the asked aspect, centred
		int cropWidth = width;
		// The long cast keeps width * aspectY from overflowing int. Example: a 1000x600 picture at
		// 1:1 gives cropHeight 1000, which exceeds 600, so the crop becomes 600x600 with left 200
		// and top 0.
		int cropHeight = (int) ((long) width * aspectY / aspectX);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) ((long) height * aspectX / aspectY);
		}
		// With no positive output size, the bitmap keeps the crop size and is not scaled.
		if (outputX <= 0 || outputY <= 0) {
			outputX = cropWidth;
			outputY = cropHeight;
		}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		Bitmap result = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
		// The source rectangle is scaled into the whole result; the filter flag smooths that
		// scaling.
		new Canvas(result).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
				new Rect(0, 0, outputX, outputY), new Paint(Paint.FILTER_BITMAP_FLAG));
		// The source is no longer needed once drawn, so its pixels are freed at once.
		source.recycle();
		return result;
	}

	@Override
	public void onClick(View v) {
		// Only the OK button saves; any other click, such as Cancel, returns RESULT_CANCELED. Both
		// paths end in finish.
		if (v == okButton) {
			try {
				FileOutputStream out = new FileOutputStream(output.getPath());
				try {
					cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				// The caller gets the same output Uri back as the data of the result intent.
				setResult(RESULT_OK, new Intent().setData(output));
			} catch (Exception e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
