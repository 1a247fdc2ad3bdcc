/*
 * Draws three evenly spaced rings and a filled 45-degree wedge whose start angle turns with an
 * animation. start() creates a looping 0 to 360 animator that stores each value and redraws; a
 * second call does nothing while one exists. Detaching cancels and drops the animator, so start()
 * works again after the view is reattached.
 */
package com.aliyun.iot.ilop.demo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings with a sweep that turns once every two seconds after start(), while provisioning runs.
 */
public class RadarView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweep = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A null value means not animating. start() and onDetachedFromWindow keep this rule.
     */
    private ValueAnimator animator;
    private float angle;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3f);
        ring.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        sweep.setColor(Color.argb(0x66, 0x1E, 0x88, 0xE5));
    }

    public void start() {
        if (animator != null) {
            return;
        }
        // The angle runs linearly from 0 to 360 over 2000 ms and repeats without end, so the wedge
        // turns once every two seconds at constant speed.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the update listener from invalidating a detached view, and nulling
        // the field lets start() create a new animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side, less 4 px, so the 3 px ring stroke is not clipped.
        // For a 200x100 view, cx=100, cy=50 and radius=46, which gives rings of about 15.3, 30.7
        // and 46.
        float radius = Math.min(cx, cy) - 4f;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ring);
        }
        // The wedge spans 45 degrees clockwise from the animated angle. useCenter=true closes it
        // through the centre, so it draws as a pie slice.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 45f, true, sweep);
    }
}
