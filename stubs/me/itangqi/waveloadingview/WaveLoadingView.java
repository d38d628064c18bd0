/*
 * Small replacement for the WaveLoadingView library (stubs/, see README), with only the members
 * the app calls: a circle with a border, filled up to the progress value (0 to 100) in the wave
 * colour, whose wave moves while the animation runs.
 */
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int progressValue;
    private int amplitudeRatio;
    private float shift;
    private long animDuration = 1000;
    private ValueAnimator animator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * In this stub, the shape and title setters do nothing, so a circle is always drawn with no
     * titles; the library applies them to what it draws.
     */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setCenterTitleColor(int color) {
    }

    public void setBottomTitleSize(float size) {
    }

    public void setTopTitleStrokeColor(int color) {
    }

    public void setTopTitleStrokeWidth(float width) {
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Height of the wave, in thousandths of the view's size. */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startAnimation() {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2 - borderPaint.getStrokeWidth() / 2;
        float level = size * (100 - progressValue) / 100f;
        float amplitude = size * amplitudeRatio / 1000f;
        canvas.save();
        wavePath.reset();
        wavePath.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
        canvas.clipPath(wavePath);
        wavePath.reset();
        wavePath.moveTo(0, size);
        for (int x = 0; x <= size; x++) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / size + shift)));
        }
        wavePath.lineTo(size, size);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(size / 2, size / 2, radius, borderPaint);
    }
}
