/*
 * Stand-in for the Rajawali engine's BaseObject3D (the engine is not served), written from this
 * project's callers. It draws nothing; it keeps an object's scene state so that it can be read:
 * children, position, rotation, scale, visibility, material with its textures, and blending.
 */
package rajawali;

import java.util.ArrayList;
import java.util.List;

import rajawali.materials.SimpleMaterial;
import rajawali.materials.TextureInfo;

public class BaseObject3D implements Cloneable {
	protected float mX, mY, mZ, mRotX, mRotY, mRotZ;
	protected float mScaleX = 1, mScaleY = 1, mScaleZ = 1;
	protected boolean mVisible = true, mDepthMaskEnabled = true, mBlendingEnabled;
	protected int mBlendFuncSFactor, mBlendFuncDFactor;
	protected float[] mConstantBlend = new float[4];
	protected SimpleMaterial mMaterial;
	protected List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();

	public void addChild(BaseObject3D child) { mChildren.add(child); }
	public List<BaseObject3D> getChildren() { return mChildren; }

	public void setPosition(float x, float y, float z) { mX = x; mY = y; mZ = z; }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getZ() { return mZ; }

	public void setRotation(float x, float y, float z) { mRotX = x; mRotY = y; mRotZ = z; }

	public void setScale(float scale) { setScale(scale, scale, scale); }
	public void setScale(float x, float y, float z) { mScaleX = x; mScaleY = y; mScaleZ = z; }
	public float getScaleX() { return mScaleX; }

	public void setVisible(boolean visible) { mVisible = visible; }
	public boolean isVisible() { return mVisible; }

	public void setMaterial(SimpleMaterial material) { mMaterial = material; }

	/** Textures live in the material, so every clone sharing it shows the same ones. */
	public void addTexture(TextureInfo texture) { mMaterial.getTextures().add(texture); }
	public void removeTexture(TextureInfo texture) { mMaterial.getTextures().remove(texture); }
	public List<TextureInfo> getTextures() { return mMaterial.getTextures(); }

	public void setDepthMaskEnabled(boolean enabled) { mDepthMaskEnabled = enabled; }
	public void setBlendingEnabled(boolean enabled) { mBlendingEnabled = enabled; }
	public void setBlendFunc(int sFactor, int dFactor) { mBlendFuncSFactor = sFactor; mBlendFuncDFactor = dFactor; }

	public void setConstantBlend(float r, float g, float b, float a) { mConstantBlend = new float[] { r, g, b, a }; }
	public float[] getConstantBlend() { return mConstantBlend; }

	/** A copy with its own transform and no children, sharing this object's material. */
	@Override
	public BaseObject3D clone() {
		try {
			BaseObject3D copy = (BaseObject3D) super.clone();
			copy.mChildren = new ArrayList<BaseObject3D>();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
