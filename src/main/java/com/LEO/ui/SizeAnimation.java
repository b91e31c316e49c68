package com.LEO.ui;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that scales a view from the initial size (width/height) to the
 * size specified. Growth or shrink is indicated by whether the initial size is
 * less than or greater than the final size.
 */
public class SizeAnimation extends Animation {

	private View view;
	private int startWidth;
	private int startHeight;
	private int targetWidth;
	private int targetHeight;
	private int currentWidth = 0;
	private int currentHeight = 0;
	private boolean growing;
	private boolean fillWidth;
	private boolean fillHeight;

	/**
	 * Creates a view resize animation.
	 * 
	 * @param view
	 *            the view to animate
	 * @param startWidth
	 *            initial width
	 * @param startHeight
	 *            initial height
	 * @param targetWidth
	 *            target width
	 * @param targetHeight
	 *            target height
	 * @param fillWidth
	 *            whether the width is set to fill the parent at the end
	 * @param fillHeight
	 *            whether the height is set to fill the parent at the end
	 */
	public SizeAnimation(View view, int startWidth, int startHeight,
			int targetWidth, int targetHeight, boolean fillWidth,
			boolean fillHeight) {
		this.view = view;
		this.startHeight = startHeight;
		this.startWidth = startWidth;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		currentWidth = startWidth;
		currentHeight = startHeight;

		// Counts as growing only if neither dimension shrinks. Each dimension still moves toward
		// its own target, so with mixed directions one grows while the other shrinks.
		if (startWidth <= targetWidth && startHeight <= targetHeight) {
			growing = true;
		} else {
			growing = false;
		}
		this.fillWidth = fillWidth;
		this.fillHeight = fillHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (currentWidth < targetWidth) {
			// Each frame moves a fraction of the remaining gap, truncated to int. For example, 100
			// toward 200 at t 0.5 gives 150.
			currentWidth += (targetWidth - currentWidth) * interpolatedTime;
		}
		if (currentWidth > targetWidth) {
			currentWidth -= (currentWidth - targetWidth) * interpolatedTime;
		}

		if (currentHeight < targetHeight) {
			currentHeight += (targetHeight - currentHeight) * interpolatedTime;
		}
		if (currentHeight > targetHeight) {
			currentHeight -= (currentHeight - targetHeight) * interpolatedTime;
		}

		// On the last frame, fill flags replace the size with FILL_PARENT.
		if (fillWidth && interpolatedTime == 1.0) {
			view.getLayoutParams().width = LayoutParams.FILL_PARENT;
		}
		if (fillHeight && interpolatedTime == 1.0) {
			view.getLayoutParams().height = LayoutParams.FILL_PARENT;
		}

		// A dimension without fill gets the current size on every frame; the last one reaches the
		// target.
		if (interpolatedTime < 1.0 || !fillWidth) {
			view.getLayoutParams().width = currentWidth;
		}
		if (interpolatedTime < 1.0 || !fillHeight) {
			view.getLayoutParams().height = currentHeight;
		}
		view.requestLayout();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Initialized from the start size instead of the width and height the framework passes in.
		super.initialize(startWidth, startHeight, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		// Tells the framework that the view's bounds change during the animation.
		return true;
	}

}
