package com.garlaria.question.question_teacher.white;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A free-hand stroke: the points it passed through, joined by straight segments, drawn in one
 * colour and width. An eraser stroke clears what lies under it instead.
 */
public class MyPath {
    private final Path path = new Path();
    private final List<PointF> points = new ArrayList<>();
    private final int color;
    private final int size;
    private final boolean eraser;

    public MyPath(float x, float y, int color, int size, boolean eraser) {
        this.color = color;
        this.size = size;
        this.eraser = eraser;
        path.moveTo(x, y);
        points.add(new PointF(x, y));
    }

    /** Extends the stroke to (x, y); a point equal to the last one adds nothing. */
    public void lineTo(float x, float y) {
        PointF last = points.get(points.size() - 1);
        if (last.x == x && last.y == y) {
            return;
        }
        path.lineTo(x, y);
        points.add(new PointF(x, y));
    }

    /** Draws the stroke; a stroke of one point is a dot as wide as the pen. */
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        if (points.size() == 1) {
            canvas.drawPoint(points.get(0).x, points.get(0).y, paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    public List<PointF> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isEraser() {
        return eraser;
    }
}
