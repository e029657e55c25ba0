/*
 * Stand-in for the Rajawali engine's texture manager (the engine is not served): it uploads
 * nothing, it keeps the textures added and not yet removed.
 */
package rajawali.materials;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

public class TextureManager {
	protected final List<TextureInfo> mTextures = new ArrayList<TextureInfo>();

	public TextureInfo addTexture(Bitmap texture) {
		TextureInfo info = new TextureInfo(texture);
		mTextures.add(info);
		return info;
	}

	public void removeTexture(TextureInfo texture) { mTextures.remove(texture); }
}
