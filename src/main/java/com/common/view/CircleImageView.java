/*
 * Draws an ImageView's content clipped to a circle. Each onDraw lets the normal ImageView drawing
 * fill an off-screen bitmap the size of the view, then paints that bitmap through a shader as a
 * circle centred in the view. The bitmap, its canvas and the paint's shader are rebuilt together,
 * and only when the view size changes.
 */
package com.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round ImageView: the image, laid out by the normal ImageView rules (centre-crop by default), is
 * drawn into an off-screen bitmap and painted back through a circle as large as the view's
 * smaller side.
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBuffer;
    private Canvas mBufferCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CENTER_CROP becomes the default only when the layout sets no android:scaleType, so an
        // explicit XML value is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            return;
        }
        // The shader is bound to one bitmap object, so a new buffer also needs a new canvas and
        // shader. For example, a 200x120 view gets a 200x120 buffer and a circle of radius 60 at
        // (100, 60).
        if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
            mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBuffer);
            mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clearing to transparent keeps the previous frame from showing where the new image leaves
        // pixels untouched.
        mBuffer.eraseColor(0);
        super.onDraw(mBufferCanvas);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
    }
}
