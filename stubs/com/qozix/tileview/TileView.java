/*
 * Stand-in for the TileView library, which is not served. A plain view that keeps the map's size,
 * padding and scale, lays its children out at the map size times the scale and scrolls a map pixel
 * to its centre. It loads no tiles, so it takes detail levels, bounds and the panning setting and
 * keeps none of them; it draws a route path over the map.
 */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TileView extends ViewGroup {

	private int baseWidth;
	private int baseHeight;
	private float scale = 1f;
	private int padding;
	/** Map pixels of the drawn path. */
	private List<PointF> path = new ArrayList<PointF>();
	private Paint pathPaint;

	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
		requestLayout();
	}

	public void addDetailLevel(float detailScale, String pattern, int tileWidth, int tileHeight) {
	}

	public void defineBounds(double left, double top, double right, double bottom) {
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
		requestLayout();
	}

	/** Sets the scale, keeping the map pixel at the centre of the view. */
	public void setScaleFromCenter(float newScale) {
		float x = (getScrollX() + getWidth() / 2f) / scale;
		float y = (getScrollY() + getHeight() / 2f) / scale;
		setScale(newScale);
		scrollToAndCenter((int) x, (int) y);
	}

	public void setViewportPadding(int padding) {
		this.padding = padding;
	}

	public void setShouldRenderWhilePanning(boolean shouldRender) {
	}

	/** Scrolls so that the map pixel x, y is at the centre of the view, at the current scale. */
	public void scrollToAndCenter(int x, int y) {
		scrollTo(clamp(x * scale - getWidth() / 2f, baseWidth * scale - getWidth()),
				clamp(y * scale - getHeight() / 2f, baseHeight * scale - getHeight()));
	}

	/** Keeps the scroll within the map and its padding. */
	private int clamp(float scroll, float max) {
		return (int) Math.max(-padding, Math.min(scroll, max + padding));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec((int) (baseWidth * scale), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec((int) (baseHeight * scale), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	/** Draws a line through the map pixels, over the map at the current scale; replaces the last path. */
	public void drawPath(List<PointF> points, Paint paint) {
		path = points;
		pathPaint = paint;
		invalidate();
	}

	public List<PointF> getPath() {
		return path;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = 1; i < path.size(); i++) {
			PointF a = path.get(i - 1);
			PointF b = path.get(i);
			canvas.drawLine(a.x * scale, a.y * scale, b.x * scale, b.y * scale, pathPaint);
		}
	}
}
