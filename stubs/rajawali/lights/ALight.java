/*
 * Stand-in for the Rajawali engine's light base (the engine is not served): it keeps the power
 * and colour it is given and lights nothing.
 */
package rajawali.lights;

public abstract class ALight {
	protected float mPower;
	protected float[] mColor = { 1, 1, 1 };

	public void setPower(float power) { mPower = power; }
	public void setColor(float r, float g, float b) { mColor = new float[] { r, g, b }; }
}
