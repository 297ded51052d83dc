/*
 * Arranges children around a circle, each on a wedge whose sweep is its weight's share of
 * sweepAngle. Unless layoutMode is 1, it also clips each child's drawing to its wedge and routes
 * touches by angle. onMeasure sizes the view to the largest child and allocates three full-size
 * bitmaps. onLayout places each child on the ring and records its start and end angles in its
 * LayoutParams, and dispatchTouchEvent and dispatchDraw read those angles. Drawing goes through a
 * cached bitmap that onLayout invalidates whenever a child's bounds or arc change, and release()
 * recycles the bitmaps and nulls the drawing state.
 */
package pt.inm.bancomais.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

import unnamed.ResourceIds;

public class CircleLayout extends ViewGroup {

	private Paint strokePaint;
	private Paint innerCirclePaint;
	/**
	 * Drawn in the centre by drawInnerCircle. A ColorDrawable is drawn as a circle with
	 * innerCirclePaint, while any other drawable fills the square around the centre.
	 */
	private Drawable innerCircle;
	/**
	 * Degrees at which the first child's wedge starts, using Canvas angles: 0 lies along +x and
	 * angles grow clockwise on screen.
	 */
	private float angleOffset;
	/**
	 * Total degrees shared out among children by weight; 360 makes a full ring.
	 */
	private float sweepAngle;
	private float strokeWidth;
	/**
	 * Pixel size used in three places: it pulls the child ring inward (ring radius is (size -
	 * innerRadius) / 2), it is the radius of the drawn inner circle, and it is the radius of the
	 * touch dead zone.
	 */
	private int innerRadius;
	/**
	 * Square whose side is min(width, height), centred in the view and recomputed in onLayout; it
	 * is the oval for every wedge mask.
	 */
	private RectF arcBounds;
	/**
	 * Scratch surfaces for drawChild. As wired in onMeasure, childCanvas draws into maskBitmap and
	 * maskCanvas draws into childBitmap, and drawChild's compositing depends on exactly that
	 * pairing.
	 */
	private Bitmap childBitmap;
	private Bitmap maskBitmap;
	private Canvas childCanvas;
	private Canvas maskCanvas;
	private Paint maskPaint;
	private Xfermode xfermode;
	/**
	 * Child that accepted the last ACTION_DOWN; it receives every later event of the gesture until
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private View touchedView;
	/**
	 * 1 keeps plain ViewGroup drawing and touch dispatch, and any other value turns on wedge
	 * clipping and angle-based touch routing. onLayout runs the same in every mode.
	 */
	private int layoutMode = 1;

	/**
	 * Holds the last full rendering of background, wedges, spokes and inner circle, so a fast
	 * frame can start from a single bitmap copy.
	 */
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	/**
	 * Children redrawn over the cached image on the fast path of dispatchDraw.
	 */
	private Set<View> dirtyViews = new HashSet<View>();
	/**
	 * Cleared by onLayout when any child moves or its arc changes; set only after a full redraw
	 * into cacheCanvas.
	 */
	private boolean cacheValid = false;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return convertParams(p);
	}

	/**
	 * Reads the styleable attributes by index, falling back to the given stroke color, a 90-degree
	 * offset, a 360-degree sweep, a 1 px stroke, an 80 px inner radius and layout mode 1.
	 */
	@SuppressLint("NewApi")
	public CircleLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		arcBounds = new RectF();
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				ResourceIds.Styleable.CircleLayout, 0, 0);
		try {
			int strokeColor = a.getColor(1, 0xff444444);
			innerCircle = a.getDrawable(2);
			// Reading the same index again as a color lets drawInnerCircle draw it as a circle
			// with innerCirclePaint instead of filling the drawable's square bounds.
			if (innerCircle instanceof ColorDrawable) {
				int circleColor = a.getColor(2, 0xffffffff);
				innerCirclePaint.setColor(circleColor);
			}
			strokePaint.setColor(strokeColor);
			angleOffset = a.getFloat(3, 90);
			sweepAngle = a.getFloat(4, 360);
			strokeWidth = a.getDimensionPixelSize(6, 1);
			innerRadius = a.getDimensionPixelSize(0, 80);
			layoutMode = a.getInt(5, 1);
		} finally {
			// The finally block makes sure the TypedArray is recycled even if one of the reads
			// throws.
			a.recycle();
		}
		strokePaint.setStrokeWidth(strokeWidth);
		// SRC_IN keeps source pixels only where the destination is opaque; drawChild uses this to
		// cut a child's image down to its wedge.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// setLayerType exists only from Honeycomb on; the software layer makes this view render
		// through software drawing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public CircleLayout(final Context context) {
		this(context, null);
	}

	// region Layout mode

	@Override
	public void setLayoutMode(final int mode) {
		// Overrides the platform setter but keeps the value only in this class's field; the layout
		// and redraw requests make the new mode take effect.
		layoutMode = mode;
		requestLayout();
		invalidate();
	}

	@Override
	public int getLayoutMode() {
		return layoutMode;
	}

	// endregion

	public int getRadius() {
		// Gives the same ring radius that onLayout uses. For example, a 400 x 300 view with
		// innerRadius 80 gives (300 - 80) / 2 = 110.
		int width = getWidth();
		int height = getHeight();
		return (int) (((width > height ? (float) height : width) - innerRadius) / 2.0f);
	}

	// region Angle offset

	public void setAngleOffset(final float angleOffset) {
		// Each setter in this group stores the value and requests both layout and redraw, because
		// child positions and wedge angles depend on it.
		this.angleOffset = angleOffset;
		requestLayout();
		invalidate();
	}

	public float getAngleOffset() {
		return angleOffset;
	}

	// endregion

	// region Inner radius

	public void setInnerRadius(final int innerRadius) {
		this.innerRadius = innerRadius;
		requestLayout();
		invalidate();
	}

	public int getInnerRadius() {
		return innerRadius;
	}

	// endregion

	// region Inner circle

	public void setInnerCircle(final Drawable innerCircle) {
		this.innerCircle = innerCircle;
		requestLayout();
		invalidate();
	}

	public void setInnerCircle(final int resId) {
		this.innerCircle = getContext().getResources().getDrawable(resId);
		requestLayout();
		invalidate();
	}

	public void setInnerCircleColor(final int color) {
		// innerCirclePaint must be updated as well, because drawInnerCircle draws a ColorDrawable
		// with that paint and not with the drawable itself.
		this.innerCircle = new ColorDrawable(color);
		innerCirclePaint.setColor(color);
		requestLayout();
		invalidate();
	}

	public Drawable getInnerCircle() {
		return innerCircle;
	}

	// endregion

	// region Measurement

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Measures to the largest visible child, skipping GONE children. The result is raised to
		// the suggested minimum and then bounded by the parent's specs through resolveSize.
		int maxWidth = 0;
		int maxHeight = 0;
		int childCount = getChildCount();
		// Find out the maximum child width and height
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				// Keep track of the largest child
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		// Get the size of the circle layout
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		// Report our final dimensions.
		int w = resolveSize(maxWidth, widthMeasureSpec);
		int h = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(w, h);
		// If the measured size differs from the current bitmaps, all three are recycled and
		// dropped so the block below allocates new ones at w x h. When the size is unchanged, the
		// bitmaps are kept across passes.
		if (maskBitmap != null
				&& (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h)) {
			// Prepare for reallocation
			childBitmap.recycle();
			maskBitmap.recycle();
			cacheBitmap.recycle();
			childBitmap = null;
			maskBitmap = null;
			cacheBitmap = null;
		}
		if (maskBitmap == null) {
			// Three ARGB_8888 bitmaps the full size of the view, allocated in every layout mode.
			maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			childBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			childCanvas = new Canvas(maskBitmap);
			maskCanvas = new Canvas(childBitmap);
			cacheCanvas = new Canvas(cacheBitmap);
		}
	}

	// endregion

	private LayoutParams getParams(final View child) {
		// The cast is unchecked; checkLayoutParams and the generate methods are what give children
		// this class's LayoutParams when they are added.
		return (LayoutParams) child.getLayoutParams();
	}

	// region Layout

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		// Sums the weight of every child, GONE ones included, so each child gets sweepAngle *
		// weight / weightSum degrees.
		int childCount = this.getChildCount();
		// Count total weight
		float weightSum = 0;
		for (int i = 0; i < childCount; i++) {
			weightSum += getParams(getChildAt(i)).weight;
		}
		int width = getWidth();
		int height = getHeight();
		// The ring radius is half the smaller side less innerRadius. For example, 400 x 300 with
		// innerRadius 80 gives size 300 and radius 110.
		float size = width > height ? height : width;
		float radius = (size - innerRadius) / 2;
		// For a 400 x 300 view, arcBounds becomes (50, 0, 350, 300).
		arcBounds.set(width / 2 - size / 2, height / 2 - size / 2, width / 2
				+ size / 2, height / 2 + size / 2);
		// Worked example with offset 90, sweep 360 and weights 1, 1, 2: the wedges are 90-180,
		// 180-270 and 270-450, and each child is placed at its wedge's middle angle (135, 225 and
		// 360).
		float angle = angleOffset;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams params = getParams(child);
			float sweep = sweepAngle / weightSum * params.weight;
			float rad = angle + sweep / 2;
			int x;
			int y;
			// A lone child is centred in the view instead of being pushed out to the ring.
			if (childCount > 1) {
				// The child's centre sits radius pixels from the view centre at the wedge's middle
				// angle, and the child is laid out centred on that point using its measured size.
				x = (int) (radius * Math.cos(Math.toRadians(rad))) + width / 2;
				y = (int) (radius * Math.sin(Math.toRadians(rad)))
						+ height / 2;
			} else {
				x = width / 2;
				y = height / 2;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int cl = x - childWidth / 2;
			int ct = y - childHeight / 2;
			int cr = x + childWidth / 2;
			int cb = y + childHeight / 2;
			// MATCH_PARENT on either axis stretches the child across the whole view on that axis,
			// ignoring its ring position.
			if (params.width == LayoutParams.MATCH_PARENT) {
				cl = 0;
				cr = width;
			}
			if (params.height == LayoutParams.MATCH_PARENT) {
				ct = 0;
				cb = height;
			}
			// Must run before child.layout and before startAngle and endAngle are overwritten
			// below, since it compares against the previous pass.
			if (cl != child.getLeft() || ct != child.getTop()
					|| cr != child.getRight() || cb != child.getBottom()
					|| params.startAngle != angle
					|| params.endAngle != angle + sweep) {
				// Changes, invalidate cache
				cacheValid = false;
			}
			child.layout(cl, ct, cr, cb);
			// Angles are stored unwrapped, so the last wedge can end past 360; touch dispatch
			// reduces them modulo 360, while drawChild uses them as they are.
			params.startAngle = angle;
			angle += sweep;
			params.endAngle = angle;
		}
		// A redraw is requested on every layout pass, whether or not the cache was invalidated.
		invalidate();
	}

	// endregion

	// region Params

	/** Override to allow type-checking of LayoutParams. */
	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	protected LayoutParams createDefaultParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams convertParams(final ViewGroup.LayoutParams p) {
		// Only width and height are kept from foreign params. weight carries over from
		// LinearLayout params and stays 1 otherwise.
		LayoutParams params = new LayoutParams(p.width, p.height);
		if (p instanceof LinearLayout.LayoutParams) {
			// Preserve weight from LinearLayout
			params.weight = ((LinearLayout.LayoutParams) p).weight;
		}
		return params;
	}

	public LayoutParams createParams(final AttributeSet attrs) {
		// This constructor reads only width and height from XML, so weight keeps its default of 1.
		return new LayoutParams(getContext(), attrs);
	}

	// endregion

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Layout mode 1 uses the default ViewGroup touch dispatch
		if (layoutMode == 1) {
			return super.dispatchTouchEvent(ev);
		}
		// Current location of the finger relative to the center of the circle
		float x = ev.getX() - this.getWidth() / 2.0f;
		float y = ev.getY() - this.getHeight() / 2.0f;
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (touchedView != null) {
				// View didn't receive either ACTION_UP or
				// ACTION_CANCEL
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The stale child gets a copy of this event turned into CANCEL and shifted into
				// its own coordinates; the copy is recycled once it has been dispatched.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				cancel.offsetLocation(-touchedView.getLeft(),
						-touchedView.getTop());
				touchedView.dispatchTouchEvent(cancel);
				cancel.recycle();
				touchedView = null;
			}
			// A down inside the inner circle or beyond half the smaller side returns false, which
			// tells the parent this view takes no part in the gesture.
			float r = (float) Math.sqrt(x * x + y * y);
			if (r < innerRadius || r > getWidth() / 2.0f
					|| r > getHeight() / 2.0f) {
				return false;
			}
			// atan2 gives -180..180, with 0 along +x and angles growing clockwise on screen.
			// Negative values are shifted by a full turn, which maps them into 0..360.
			float angle = (float) Math.toDegrees(Math.atan2(y, x));
			if (angle < 0) {
				angle += 360;
			}
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				LayoutParams params = getParams(child);
				// Stored arc ends can exceed 360, e.g. 330-450. Modulo turns 450 into 90, so
				// startAngle > endAngle marks an arc that wraps past zero.
				float startAngle = params.startAngle % 360;
				float endAngle = params.endAngle % 360;
				float touchAngle = angle;
				if (startAngle > endAngle) {
					// The arc passes through angle zero, need to
					// adjust the current angle as well
					if (angle < startAngle && angle < endAngle) {
						// For example, wedge 270-450 becomes 270-90. A touch at 30 degrees is
						// below both ends, so it is tested as 390 against 270-450 and hits.
						touchAngle = 360 + angle;
					}
					endAngle += 360;
				}
				if (startAngle <= touchAngle && endAngle >= touchAngle) {
					// Found a child whose layout arc contains the
					// current location
					ev.offsetLocation(-child.getLeft(), -child.getTop());
					// The event was shifted into the child's coordinates in place, so any later
					// use of ev in this method sees the shifted values.
					boolean handled = child.dispatchTouchEvent(ev);
					if (handled) {
						// The child returned true from dispatchTouchEvent
						touchedView = child;
						return true;
					}
					// Let this layout try to handle the event
					ev.setLocation(0, 0);
					// The location is reset to 0,0 first, so onTouchEvent sees the down at this
					// view's top-left corner rather than where the finger was.
					return onTouchEvent(ev);
				}
			}
		} else if (touchedView != null) {
			// Moves, ups and cancels go only to the child that took the down, shifted into its
			// coordinates. The child's return value is ignored, and onTouchEvent below still runs.
			ev.offsetLocation(-touchedView.getLeft(), -touchedView.getTop());
			touchedView.dispatchTouchEvent(ev);
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				touchedView = null;
			}
		}
		// Reached for downs that hit no wedge, and for every non-down event whether or not a child
		// is tracked.
		return onTouchEvent(ev);
	}

	// region Drawing

	private void drawChild(final Canvas canvas, final View child,
			final LayoutParams params) {
		// Clears both scratch bitmaps and draws the child into maskBitmap, clipped to its bounds.
		// It then paints the wedge opaque into childBitmap and composites the child image onto it
		// with SRC_IN, so only the part inside the wedge remains. Finally it copies childBitmap to
		// canvas.
		childCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		childCanvas.save();
		// Make a rectangular mask for the child
		int left = child.getLeft();
		int top = child.getTop();
		int right = child.getRight();
		int bottom = child.getBottom();
		childCanvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
		// Translating to the child's top-left lets child.draw use its own coordinates while
		// landing in its place in the full-size bitmap.
		childCanvas.translate(left, top);
		child.draw(childCanvas);
		childCanvas.restore();
		maskPaint.setXfermode(null);
		maskPaint.setColor(0xFF000000);
		// Wedge 270-450 gives (450 - 270) % 361 = 180, and a full 360 sweep stays 360. The arc
		// starts at the unwrapped startAngle.
		float angle = (params.endAngle - params.startAngle) % 361;
		maskCanvas.drawArc(arcBounds /* rect */, params.startAngle, /*
																	 * start
																	 * angle
																	 */
				angle,/* sweep angle */true, /* include center */maskPaint);
		maskPaint.setXfermode(xfermode);
		maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.drawBitmap(childBitmap, 0, 0, null);
	}

	/**
	 * touchedView is drawn on top as well, whether or not it is in dirtyViews.
	 */
	private void drawDirtyViews(final Canvas canvas) {
		for (final View view : dirtyViews) {
			drawChild(canvas, view, getParams(view));
		}
		if (touchedView != null) {
			drawChild(canvas, touchedView, getParams(touchedView));
		}
	}

	/**
	 * Draws a line from the centre along each child's start angle, plus the last child's end
	 * angle; with a full 360 sweep, that closing line lies on the first spoke. Nothing is drawn
	 * for fewer than two children.
	 */
	private void drawSpokes(final Canvas canvas, final float centerX,
			final float centerY, final float radius) {
		int childCount = getChildCount();
		if (childCount < 2) {
			return;
		}
		for (int count = 0; count < childCount; count++) {
			LayoutParams lp = getParams(getChildAt(count));
			canvas.drawLine(
					centerX,
					centerY,
					radius
							* (float) Math
									.cos(Math.toRadians(lp.startAngle))
							+ centerX,
					radius
							* (float) Math
									.sin(Math.toRadians(lp.startAngle))
							+ centerY, strokePaint);
			if (count == childCount - 1) {
				canvas.drawLine(
						centerX,
						centerY,
						radius
								* (float) Math.cos(Math
										.toRadians(lp.endAngle))
								+ centerX,
						radius
								* (float) Math.sin(Math
										.toRadians(lp.endAngle))
								+ centerY, strokePaint);
			}
		}
	}

	/**
	 * A non-color drawable is bounded to a square 2 * innerRadius on a side around the centre. A
	 * ColorDrawable is drawn as a circle with innerCirclePaint, and null draws nothing.
	 */
	private void drawInnerCircle(final Canvas canvas, final float centerX,
			final float centerY) {
		if (innerCircle != null) {
			if (!(innerCircle instanceof ColorDrawable)) {
				innerCircle.setBounds((int) centerX - innerRadius, (int) centerY
						- innerRadius, (int) centerX + innerRadius,
						(int) centerY + innerRadius);
				innerCircle.draw(canvas);
			} else {
				canvas.drawCircle(centerX, centerY, /* radius */innerRadius,
						innerCirclePaint);
			}
		}
	}

	/**
	 * Outside mode 1, drawing goes through the cache. A full pass renders background, clipped
	 * children, spokes and inner circle into cacheBitmap and copies it out. Otherwise the cached
	 * image is copied, and only dirty and touched children, spokes and inner circle are drawn over
	 * it.
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Layout mode 1 uses the default ViewGroup drawing
		if (layoutMode == 1) {
			super.dispatchDraw(canvas);
			return;
		}
		// Nothing is drawn before onMeasure has allocated the bitmaps or after release() has freed
		// them.
		if (maskBitmap == null || childBitmap == null
				|| maskBitmap.isRecycled() || childBitmap.isRecycled()) {
			return;
		}
		int childCount = getChildCount();
		float centerX = getWidth() / 2.0f;
		float centerY = getHeight() / 2.0f;
		// Spokes reach half the smaller side, the same extent as arcBounds.
		float radius = centerX > centerY ? centerY : centerX;
		// A full pass also runs when at least half the children are dirty, using integer division.
		// With 4 children that means 2 or more; with 0 or 1 child, 0 >= 0 forces a full pass every
		// time.
		if (!cacheValid || cacheBitmap == null || cacheBitmap.isRecycled()
				|| dirtyViews.size() >= childCount / 2) {
			// Redraw everything
			cacheValid = false;
			// Falls back to the frame canvas when there is no cache canvas, in which case the
			// cache stays invalid.
			Canvas c = cacheCanvas != null ? cacheCanvas : canvas;
			Drawable background = getBackground();
			if (background != null) {
				background.draw(c);
			}
			for (int count = 0; count < childCount; count++) {
				View child = getChildAt(count);
				drawChild(c, child, getParams(child));
			}
			drawSpokes(c, centerX, centerY, radius);
			drawInnerCircle(c, centerX, centerY);
			if (cacheCanvas != null) {
				canvas.drawBitmap(cacheBitmap, 0, 0, null);
				dirtyViews.clear();
				cacheValid = true;
			}
		} else {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
			drawDirtyViews(canvas);
			drawSpokes(canvas, centerX, centerY, radius);
			drawInnerCircle(canvas, centerX, centerY);
		}
	}

	// endregion

	// region Clean up

	public void release() {
		// Recycles all three bitmaps and nulls the paints, canvases and tracked child. Outside
		// mode 1, dispatchDraw then returns early because maskBitmap is null.
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		if (childBitmap != null) {
			childBitmap.recycle();
			childBitmap = null;
		}
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		strokePaint = null;
		innerCirclePaint = null;
		childCanvas = null;
		maskCanvas = null;
		maskPaint = null;
		touchedView = null;
		cacheCanvas = null;
		dirtyViews = null;
	}

	// endregion

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * weight sets this child's share of sweepAngle. startAngle and endAngle are written by
		 * onLayout, read by touch dispatch and drawing, and may exceed 360.
		 */
		public float weight = 1.0f;
		private float startAngle;
		private float endAngle;

		public LayoutParams(final int w, final int h) {
			super(w, h);
		}

		public LayoutParams(final Context context, final AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
