/*
 * Rotates a view about the Y axis around a fixed pivot point. Each frame, an angle built from
 * startDegrees, endDegrees and the interpolated time is turned into a 3D matrix with a Camera.
 * initialize creates that Camera, so the framework's initialize call must come before any
 * applyTransformation.
 */
package app.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;

import unnamed.Interpolation;

public final class FlipAnimation extends Animation {
    public final float endDegrees;
    public final float depth;
    public final float pivotX;
    public final float pivotY;
    public final float startDegrees;
    public android.graphics.Camera camera;

    public final boolean reverse = true;

    @Override
    public final void applyTransformation(final float interpolatedTime, final @NonNull android.view.animation.Transformation transformation) {
        // The frame's angle comes from Interpolation.interpolate, using the start and end angles
        // and the time fraction.
        final float degrees = Interpolation.interpolate(endDegrees, startDegrees, interpolatedTime, startDegrees);
        final android.graphics.Camera camera = this.camera;
        final android.graphics.Matrix matrix = transformation.getMatrix();
        Log.i("interpolatedTime", String.valueOf(interpolatedTime));
        // save and restore bracket the translate and rotate, so one frame's Camera changes do not
        // carry into the next.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1 - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the pivot before and plus the pivot after makes the rotation turn
        // about (pivotX, pivotY) rather than the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public final void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Each initialize makes a new Camera, so a reused animation starts from a clean camera
        // state.
        camera = new Camera();
    }

    public FlipAnimation(final float endDegrees, final float pivotX, final float pivotY) {
        super();
        startDegrees = 0.0F;
        this.endDegrees = endDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = 0.0F;
    }
}
