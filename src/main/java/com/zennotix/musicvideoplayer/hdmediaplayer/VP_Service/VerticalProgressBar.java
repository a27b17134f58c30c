package com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	// Rotate the canvas so the bar is drawn vertically.
	@Override
	public final synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// Shifts the rotated drawing back inside the view. Translate works in the already rotated
		// coordinates, so it must come after the rotation.
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	public final synchronized void onMeasure(int w, int h) {
		super.onMeasure(w, h);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Width and height are swapped to match the rotated drawing.
	@Override
	public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newHeight, newWidth, oldHeight, oldWidth);
	}
}
