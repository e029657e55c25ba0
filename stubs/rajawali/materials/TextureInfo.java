/*
 * Stand-in for the Rajawali engine's TextureInfo (the engine is not served): no GL texture, only
 * the bitmap it was made from.
 */
package rajawali.materials;

import android.graphics.Bitmap;

public class TextureInfo {
	protected final Bitmap mTexture;

	public TextureInfo(Bitmap texture) { mTexture = texture; }
	public Bitmap getTexture() { return mTexture; }
}
