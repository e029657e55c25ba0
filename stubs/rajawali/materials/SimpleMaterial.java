/*
 * Stand-in for the Rajawali engine's SimpleMaterial (the engine is not served), written from
 * this project's callers: no shader, only the textures put on it.
 */
package rajawali.materials;

import java.util.ArrayList;
import java.util.List;

public class SimpleMaterial {
	protected boolean mUseColor = true;
	protected final List<TextureInfo> mTextures = new ArrayList<TextureInfo>();

	public void setUseColor(boolean useColor) { mUseColor = useColor; }
	public List<TextureInfo> getTextures() { return mTextures; }
}
