/*
 * Draws the drawable centre-cropped into a circle over the content area, plus an optional ring
 * border whose stroke stays inside that circle. onDraw keeps the cropped bitmap and its shader as
 * a cache, rebuilt through toBitmap only when the drawable or the content size changes.
 */
package com.evsavo.dc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evsavo.dc.R;

/**
 * ImageView that draws its drawable centre-cropped into a circle, with an optional circular
 * border (border_width / border_color attributes) and an adjustable image alpha.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	private int alpha = 255;

	// Bitmap cache, rebuilt when the drawable or the size changes.
	private Bitmap bitmap;
	/**
	 * The drawable the cached bitmap was made from, compared by identity in onDraw.
	 */
	private Drawable bitmapDrawable;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** Sets the border width in pixels; 0 draws no border. */
	public void setBorderWidth(int px) {
		borderWidth = px;
		invalidate();
	}

	/** Sets the image alpha, 0..255: 127 dims the image, 255 draws it fully. */
	public void setAlaph(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Drawable drawable = getDrawable();
		// Padding can leave no room, and createBitmap rejects a zero width or height.
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Half the shorter side: a 200 x 100 content area gives radius 50.
		float radius = Math.min(w, h) / 2f;

		if (drawable != null) {
			if (bitmap == null || bitmapDrawable != drawable || bitmap.getWidth() != w
					|| bitmap.getHeight() != h) {
				bitmap = toBitmap(drawable, w, h);
				bitmapDrawable = drawable;
				bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			}
			canvas.save();
			// The shader samples the bitmap from (0, 0), so the canvas moves to the content's
			// top-left to line the circle up with the bitmap.
			canvas.translate(getPaddingLeft(), getPaddingTop());
			bitmapPaint.setAlpha(alpha);
			canvas.drawCircle(w / 2f, h / 2f, radius, bitmapPaint);
			canvas.restore();
		}
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so insetting by half the width keeps it inside:
			// radius 50 and width 4 draw at 48, covering 46 to 50.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	/** Draws the drawable centre-cropped into a new w x h bitmap. */
	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A drawable with no intrinsic size reports a non-positive value and is stretched to fill
		// the target.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		// The larger scale covers both sides: a 200 x 100 drawable into 100 x 100 gives scale 1,
		// left -50, cropping the sides.
		float scale = Math.max((float) w / dw, (float) h / dh);
		int sw = Math.round(dw * scale);
		int sh = Math.round(dh * scale);
		int left = (w - sw) / 2;
		int top = (h - sh) / 2;
		// The bounds are put back so the drawable is left as the ImageView set it.
		Rect oldBounds = new Rect(drawable.getBounds());
		drawable.setBounds(left, top, left + sw, top + sh);
		drawable.draw(new Canvas(result));
		drawable.setBounds(oldBounds);
		return result;
	}
}
