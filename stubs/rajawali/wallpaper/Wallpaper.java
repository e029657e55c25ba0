/*
 * Stand-in for the Rajawali engine's wallpaper service (the engine is not served), written from
 * this project's callers. Its engine does the GL thread's part without GL: it hands the renderer
 * the preferences, passes surface, visibility and touch events on and, while visible with a
 * surface, runs a frame about every 33 ms on the main looper.
 */
package rajawali.wallpaper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import rajawali.renderer.RajawaliRenderer;

public abstract class Wallpaper extends WallpaperService {

	protected class WallpaperEngine extends Engine {
		protected final RajawaliRenderer mRenderer;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mVisible, mHasSurface;
		private final Runnable mFrame = new Runnable() {
			public void run() {
				mRenderer.onDrawFrame(null);
				mHandler.postDelayed(this, 33);
			}
		};

		public WallpaperEngine(SharedPreferences preferences, RajawaliRenderer renderer) {
			mRenderer = renderer;
			mRenderer.setSharedPreferences(preferences);
		}

		private void render() {
			mHandler.removeCallbacks(mFrame);
			if (mVisible && mHasSurface) mHandler.postDelayed(mFrame, 33);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			mHasSurface = true;
			mRenderer.onSurfaceCreated(null, null);
			render();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			mRenderer.onSurfaceChanged(null, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			mHasSurface = false;
			render();
			mRenderer.onSurfaceDestroyed();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			mRenderer.onVisibilityChanged(visible);
			render();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.onTouchEvent(event);
		}
	}
}
