/*
 * Draws a solid triangle that fills the view's bounds, with its apex pointing up, down, left or
 * right. The color is fixed at construction. The direction comes from an XML integer mapped
 * through Direction.fromValue; when the view is built in code it defaults to UP with the default
 * color. The path is built lazily in onDraw and rebuilt only when the view's size no longer
 * matches the bounds it was built for.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds;

public class DirectionalTriangleView extends View {

    private int color;
    private Direction direction;
    private Paint shapePaint;
    private Path path;
    private RectF bounds;
    private Paint backgroundPaint;
    private boolean needsPathUpdate = true;

    public enum Direction {
        UP(0),
        DOWN(1),
        RIGHT(2),
        LEFT(3);

        /**
         * Integer code matched against the direction attribute.
         */
        public int value;

        Direction(int value) {
            this.value = value;
        }

        /**
         * Linear search over the four constants. An unknown code yields UP rather than null, so
         * the switch in updatePath always receives a constant.
         */
        public static Direction fromValue(int value) {
            for (Direction d : Direction.values()) {
                if (d.value == value) {
                    return d;
                }
            }
            return Direction.UP;
        }
    }

    public DirectionalTriangleView(Context context, AttributeSet set) {
        super(context, set);

        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                set,
                ResourceIds.Styleable.TriangleView,
                0, 0);

        try {
            // The color is read only here, and shapePaint takes it once in initPaints, so the
            // triangle's color stays fixed for the view's life.
            color = styledAttrs.getColor(0, 0xff000000);
            direction = Direction.fromValue(styledAttrs.getInt(
                    1,
                    Direction.UP.value));
        } finally {
            styledAttrs.recycle();
        }

        initPaints();
    }

    public DirectionalTriangleView(Context context) {
        super(context);

        color = 0xff000000;
        direction = Direction.fromValue(Direction.UP.value);

        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filling a rectangle with a transparent paint leaves whatever lies behind the view
        // visible around the triangle.
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setColor(color);
        shapePaint.setStyle(Paint.Style.FILL);
    }

    private void updatePath(int width, int height) {
        if (bounds == null) {
            bounds = new RectF();
        }
        // The bounds span the whole view from 0,0, so the triangle's corners touch the view's
        // edges.
        bounds.set(0, 0, width, height);

        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }

        // Each case traces three corners back to the start and closes the shape. For example, UP
        // on a 20 x 10 view runs (0,10) to (10,0) to (20,10), with the apex at top centre. LEFT
        // puts the base on the right edge and the apex at the left middle.
        switch (direction) {
            case LEFT:
                path.moveTo(bounds.right, bounds.top);
                path.lineTo(bounds.right, bounds.bottom);
                path.lineTo(bounds.left, bounds.centerY());
                path.lineTo(bounds.right, bounds.top);
                path.close();
                break;
            case RIGHT:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.right, bounds.centerY());
                path.lineTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.left, bounds.top);
                path.close();
                break;
            case UP:
                path.moveTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.centerX(), bounds.top);
                path.lineTo(bounds.right, bounds.bottom);
                path.lineTo(bounds.left, bounds.bottom);
                path.close();
                break;
            case DOWN:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.right, bounds.top);
                path.lineTo(bounds.centerX(), bounds.bottom);
                path.lineTo(bounds.left, bounds.top);
                path.close();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is built at the first draw and rebuilt whenever the view size differs from
        // the bounds it was built for.
        if (needsPathUpdate || bounds.width() != getWidth() || bounds.height() != getHeight()) {
            updatePath(getWidth(), getHeight());
            needsPathUpdate = false;
        }

        // The background rectangle uses the bounds last passed to updatePath, which match the
        // current size after the check above.
        canvas.drawRect(bounds, backgroundPaint);
        canvas.drawPath(path, shapePaint);
    }

}
