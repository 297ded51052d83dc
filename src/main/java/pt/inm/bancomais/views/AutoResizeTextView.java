package pt.inm.bancomais.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import pt.inm.bancomais.applications.BancoMaisApplication;

import unnamed.ResourceIds;

/**
 * Text view that auto adjusts text size to fit within the view.
 * 
 */
public class AutoResizeTextView extends TextView {

	// Marks that no line limit is set
	private static final int NO_LINE_LIMIT = -1;

	// Off screen paint for measuring
	private TextPaint paint;

	// Values for storing various text attributes
	private float textSize;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	// Minimum text size for this text view
	private float minTextSize = 20.0f;

	// Width available for the text, without the compound paddings
	private int layoutWidth;

	// Various flags
	private boolean ready;
	private boolean cacheEnabled = true;

	// Cache variables for calulated text size and width
	private SparseIntArray sizeCache;
	private RectF availableArea;
	private RectF measuredBounds = new RectF();

	// Store user specified max lines
	private int maxLines;

	// Default constructor override
	public AutoResizeTextView(Context context) {
		super(context);
		init();
	}

	// Default constructor when inflating from XML file
	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init();
	}

	// Default constructor override
	public AutoResizeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		init();
	}
	
	private int extraStyle;
	private int fontStyle;

	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.RobotoTextStyle, 0, 0);
		try {
			// Both default to -1, which applyTypeface treats as typefaceStyle5.
			extraStyle = typedArray.getInteger(0, -1);
			fontStyle = typedArray.getInteger(1, -1);
			applyTypeface(fontStyle, getTypeface() != null ? getTypeface().getStyle() : 0);
		} finally{
			if(typedArray != null)
				typedArray.recycle();
		}
	}
	
	private void applyTypeface(int fontSt, int styleSt){
		switch (fontSt) {
		case 1:
			setTypeface(BancoMaisApplication.typefaceStyle1, styleSt);
			break;
		case 2:
			setTypeface(BancoMaisApplication.typefaceStyle2, styleSt);
			break;
		case 3:
			setTypeface(BancoMaisApplication.typefaceStyle3, styleSt);
			break;
		case 4:
			setTypeface(BancoMaisApplication.typefaceStyle4, styleSt);
			break;
		case 5:
			setTypeface(BancoMaisApplication.typefaceStyle5, styleSt);
			break;
		case 6:
			setTypeface(BancoMaisApplication.typefaceStyle6, styleSt);
			break;
		case 7:
			setTypeface(BancoMaisApplication.typefaceStyle7, styleSt);
			break;
		case 8:
			setTypeface(BancoMaisApplication.typefaceStyle8, styleSt);
			break;
		case 9:
			setTypeface(BancoMaisApplication.typefaceStyle9, styleSt);
			break;
		case 10:
			setTypeface(BancoMaisApplication.typefaceStyle10, styleSt);
			break;
		case 11:
			setTypeface(BancoMaisApplication.typefaceStyle11, styleSt);
			break;
		case 12:
			setTypeface(BancoMaisApplication.typefaceStyle12, styleSt);
			break;
		// Any value outside 1..12, including -1, falls back to typefaceStyle5.
		default:
			setTypeface(BancoMaisApplication.typefaceStyle5, styleSt);
			break;
		}
	}
	
	public void setStyle(int style){
		applyTypeface(style, 0);
	}

	// Initialize the text view with necessary attributes
	private void init() {
		// A separate paint is used so that trying out sizes never changes the paint the view draws
		// with.
		paint = new TextPaint(getPaint());
		textSize = getTextSize();
		availableArea = new RectF();
		sizeCache = new SparseIntArray();

		// maxLines has no initializer, so a value stored by the overrides while the superclass
		// constructor runs is kept. Zero means nothing was stored.
		if (maxLines == 0) {
			// No value was assigned during construction
			maxLines = NO_LINE_LIMIT;
		}

		// Sets a flag to let us know that the view is ready
		ready = true;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		resizeText(text == null ? "" : text.toString());
	}

	@Override
	public void setTextSize(float size) {
		textSize = size;
		sizeCache.clear();
		resizeText(getText().toString());
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
		refitText();
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
		refitText();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);

		if (singleLine) {
			maxLines = 1;
		} else {
			maxLines = NO_LINE_LIMIT;
		}
		refitText();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		maxLines = lines;
		refitText();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		// The size is converted to pixels once. Without a context, the system display metrics are
		// used.
		textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		sizeCache.clear();
		resizeText(getText().toString());
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	// Set the minimum text size to the given value
	public void setMinTextSize(float size) {
		minTextSize = size;
		refitText();
	}

	// Resize the text size with default width and height
	private void refitText() {
		resizeText(getText().toString());
	}

	// Resize the text size with specified width and height
	private void resizeText(String text) {
		// The superclass constructor can call setText before init has run, when the cache and the
		// area are still null.
		if (!ready) {
			// Do not resize until the view is initialized
			return;
		}
		
		// Truncated toward zero, so a minimum of 20.7 searches from 20.
		int minTextSize = (int)this.minTextSize;

		// Get the height of the text view
		int targetHeightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();
		
		// Kept in a field because the size tester wraps text to this width. Before the first
		// layout the measured sizes are zero, so the area is empty. onSizeChanged refits once real
		// sizes exist.
		layoutWidth = Math.max(0, getMeasuredWidth() - getCompoundPaddingLeft()- getCompoundPaddingRight());
		
		// Update the available area
		availableArea.right = layoutWidth;
		availableArea.bottom = targetHeightLimit;

		// Reize the text to a proper size
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				findBestSize(minTextSize, (int)textSize, sizeTester, availableArea));
	}

	private int findBestSize(int start, int end, SizeTester tester,
			RectF metrics) {
		int size;

		if (!cacheEnabled) {
			// The caching of the binary search is not enable. We need to
			// calculate the size from beginning
			size = binarySearchSize(start, end, tester, metrics);
		} else {
			// Cached is enable. So we try to get the calculated size from cache
			// It uses the text length to determine its cached size.
			// A better indicator will be the hash value of the text.
			String text = getText().toString();
			// The cache is keyed only by text length, so two texts of equal length share one
			// fitted size. The cache is cleared when the text size or the view size changes.
			int texLenght = text == null ? 0 : text.length();
			
			size = sizeCache.get(texLenght);
			
			// SparseIntArray returns 0 for a missing key, so 0 means not cached. A computed size
			// of 0 would be searched again each time.
			if (size == 0) {
				size = binarySearchSize(start, end, tester, metrics);
				sizeCache.put(texLenght, size);
			}
		}
		return size;
	}

	private static int binarySearchSize(int start, int end, SizeTester tester, RectF metrics) {
		int lastBest = start;
		int lo = start;
		// The upper bound is exclusive: with start 20 and end 40, sizes 20 to 39 are tried. If
		// start is not below end, the loop never runs and start is returned.
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi) {
			// Unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
			mid = (lo + hi) >>> 1;
			int midValCmp = tester.testSize(mid, metrics);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			} else {
				// Unreached with sizeTester, which returns only -1 or 1.
				return mid;
			}
		}
		// The binary search usually ends without finding a perfect solution
		return lastBest;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		sizeCache.clear();
		super.onSizeChanged(w, h, oldw, oldh);

		if (w != oldw || h != oldh) {
			refitText();
		}
	}

	// Every time the text or its size changes, the SizeTester will be calld
	// interface to determine needed size of the text to fit a given area
	interface SizeTester {
		public int testSize(int suggestedSize, RectF availableSpace);
	}

	private final SizeTester sizeTester = new SizeTester() {
		@TargetApi(16)
		@Override
		public int testSize(final int suggestedSize, final RectF availableSpace) {
			StaticLayout layout;
			
			paint.setTextSize(suggestedSize);
			// Determine if this is a single-line view
			String text = getText().toString();
			// This is the overridden getMaxLines, where -1 means no limit.
			boolean singleline = getMaxLines() == 1;
			
			if (singleline) {
				// For a single line, we can simply measure the bounds of the text
				measuredBounds.bottom = paint.getFontSpacing();
				measuredBounds.right = paint.measureText(text);
			} else {
				// Create StaticLayout with our settings. This will be used to
				// determine whether the text fits in the assigned
				// area and also allow us to scale based upon the number of lines.
				layout = new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
				
				// Check if we've exceeded the max number of lines. If so, skip the rest
				if(getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()){
					// Too many lines counts as too big, so the search moves to smaller sizes.
					return 1;
				}
				
				measuredBounds.bottom = layout.getHeight();
				int width = -1;
				for(int i=0; i<layout.getLineCount(); i++){
					if(width < layout.getLineWidth(i)){
						width = (int)layout.getLineWidth(i);
					}
				}
				measuredBounds.right = width;
			}
			// Make sure the text is within the availble area
			measuredBounds.offsetTo(0, 0);
						
			// RectF.contains is false when the available area is empty, so a view with no size
			// settles on the minimum.
			if (availableSpace.contains(measuredBounds)) {
				// May be too small, keep looking
				return -1;
			}

			// Else, too big
			return 1;
		}
	};
}
