/* Stand-in for the Rajawali engine's directional light (the engine is not served). */
package rajawali.lights;

public class DirectionalLight extends ALight {
	protected final float[] mDirection;

	public DirectionalLight(float x, float y, float z) { mDirection = new float[] { x, y, z }; }
}
