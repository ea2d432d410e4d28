package com.Dravinor.Love.Story.Games.Girls;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host shadow, registered for every run in robolectric.properties: Robolectric's SurfaceView holder
 * gives a null Surface, which a real device never does, and UnityPlayerActivity.onResume reads
 * getSurface().isValid(). This holder gives a Surface.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {

    /**
     * Created once per view, so every getHolder call returns the same holder and Surface, and
     * callbacks a test emits through it reach the listeners the activity added.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
