/*
 * Stand-in for the Rajawali engine's camera (the engine is not served), written from this
 * project's callers: it keeps position, look-at point, field of view and clipping planes.
 */
package rajawali;

public class Camera extends BaseObject3D {
	protected float[] mLookAt = new float[3];
	protected float mFieldOfView = 45, mNearPlane, mFarPlane;
	protected int mWidth, mHeight;

	public void setLookAt(float x, float y, float z) { mLookAt = new float[] { x, y, z }; }

	public void setFieldOfView(float fieldOfView) { mFieldOfView = fieldOfView; }
	public float getFieldOfView() { return mFieldOfView; }

	public void setNearPlane(float nearPlane) { mNearPlane = nearPlane; }
	public void setFarPlane(float farPlane) { mFarPlane = farPlane; }

	public void setProjectionMatrix(int width, int height) { mWidth = width; mHeight = height; }
}
