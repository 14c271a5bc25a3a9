/*
 * ProgressBar draws the bar first, and onDraw then paints the text centred over it. Each setter
 * changes the text or the paint and calls invalidate, so the next draw shows the change.
 */
package com.pelnozo.deluxe.quiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// A horizontal progress bar with its text drawn in the middle, over the bar.
public class TextProgressBar extends ProgressBar {
	private String text = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		// Passes the horizontal style as the default style attribute, so without other styling the
		// bar is drawn horizontally.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		// With centred alignment, the x given to drawText is the middle of the text, so half the
		// width centres it.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ascent is negative and the descent positive. With a height of 40, ascent -12 and
		// descent 3, the baseline is (40+12-3)/2 = 24.5, which puts the text between 12.5 and
		// 27.5, centred on 20.
		canvas.drawText(text, getWidth() / 2, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		invalidate();
	}
}
