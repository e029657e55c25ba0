/*
 * Stand-in for the Rajawali engine's renderer base (the engine is not served), written from this
 * project's callers. It draws nothing: it holds the scene (children, camera, textures), the
 * preferences and the viewport, and builds the scene on the first surface.
 */
package rajawali.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

public abstract class RajawaliRenderer {
	protected Context mContext;
	protected SharedPreferences preferences;
	protected Camera mCamera = new Camera();
	protected TextureManager mTextureManager = new TextureManager();
	protected final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();
	protected int mViewportWidth, mViewportHeight, mBackgroundColor;
	protected boolean mSceneInitialized;

	public RajawaliRenderer(Context context) { mContext = context; }

	public Context getContext() { return mContext; }
	public void setSharedPreferences(SharedPreferences preferences) { this.preferences = preferences; }

	public abstract void initScene();

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (!mSceneInitialized) {
			mSceneInitialized = true;
			initScene();
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mViewportWidth = width;
		mViewportHeight = height;
	}

	public void onSurfaceDestroyed() {}
	public void onVisibilityChanged(boolean visible) {}
	public void onTouchEvent(MotionEvent event) {}
	public void onDrawFrame(GL10 glUnused) {}

	public int getViewportWidth() { return mViewportWidth; }
	public int getViewportHeight() { return mViewportHeight; }
	public void setBackgroundColor(int color) { mBackgroundColor = color; }

	public void addChild(BaseObject3D child) { mChildren.add(child); }
	public Camera getCamera() { return mCamera; }
}
