/*
 * Two static helpers that share no state. One scales row thumbnails to a fixed width. The other
 * picks a BitmapFactory sample size from the outWidth and outHeight that a bounds-only decode
 * filled in.
 */
package com.LEO.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for the list rows' thumbnails and the camera picture.
 */
public class BitmapUtils {
	/** Thumbnails are named <image>_42.jpg: 42 pixels wide. */
	private static final int THUMB_WIDTH = 42;

	/**
	 * Scales a decoded row thumbnail to the thumbnail width, keeping its shape. Null stays null, so
	 * callers can fall through to their next source.
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() == THUMB_WIDTH) {
			return bitmap;
		}
		// Multiplying before dividing keeps precision: a 100 x 60 bitmap gives 60 * 42 / 100 = 25.
		// The max keeps a very wide picture at least 1 pixel tall.
		int height = Math.max(1, bitmap.getHeight() * THUMB_WIDTH / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, height, true);
	}

	/**
	 * The largest power of two that keeps the decoded picture at least as big as asked; 1 when
	 * the picture is already smaller.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		// Example: 2600 x 2000 asked as 1000 x 1000; halving gives 1300 and 1000, which both pass,
		// so 2; quartering gives 650, which fails, so 2 is returned.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
