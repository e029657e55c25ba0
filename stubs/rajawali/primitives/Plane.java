/*
 * Stand-in for the Rajawali engine's Plane primitive (the engine is not served), written from
 * this project's callers. No mesh is built: it is a scene object of the given size.
 */
package rajawali.primitives;

import rajawali.BaseObject3D;

public class Plane extends BaseObject3D {
	protected float mWidth, mHeight;

	public Plane(float width, float height, int segmentsW, int segmentsH, int numTextureTiles) {
		mWidth = width;
		mHeight = height;
	}
}
