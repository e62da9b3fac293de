/*
 * Stand-in for the AMap 2D SDK's com.amap.mapapi.map.MapView (served by no registry). A ViewGroup that
 * draws no map: it keeps a centre and zoom level (moved by its MapController), draws its overlays, lays out
 * child views at the positions their LayoutParams give, hands a tap to its overlays (topmost first) and
 * else to its click listener, and keeps the traffic and zoom-control switches. A null in the overlay list
 * is passed over.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Projection is built from the current centre, zoom and view size, and moveTo clamps the zoom
 * to 3–18 before asking for a new layout and redraw, so children anchored to a point move with the
 * map. Every touch event is consumed. A press released within the touch slop is turned into a
 * GeoPoint through the current projection before it is offered as a tap.
 */
public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 18;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(39909230, 116397428);
    private int zoom = 12;
    private boolean traffic;
    private boolean builtInZoomControls;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth(), getHeight());
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
        invalidate();
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    void moveTo(GeoPoint point, int zoomLevel) {
        center = point;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay != null) {
                overlay.draw(canvas, this, false);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i) != null && overlays.get(i).onTap(p, this)) {
                        return true;
                    }
                }
                performClick();
            }
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = lp.x;
            int y = lp.y;
            if (lp.point != null) {
                Point p = projection.toPixels(lp.point, null);
                x += p.x;
                y += p.y;
            }
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= w;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= h / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0,
                Gravity.LEFT | Gravity.TOP);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, Gravity.LEFT | Gravity.TOP);
    }

    /**
     * Places a child view at a position on the map (or, with no point, at x/y pixels), shifted by x/y
     * pixels, its anchor given as a Gravity.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
