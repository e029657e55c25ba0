package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import rajawali.wallpaper.Wallpaper;

/**
 * The wallpaper service named in the manifest: each engine it is asked for drives one Renderer
 * on the preferences that Settings writes.
 */
public class Service extends Wallpaper {

	Renderer mRenderer;

	@Override
	public Engine onCreateEngine() {
		mRenderer = new Renderer(this);
		return new WallpaperEngine(getSharedPreferences(Settings.SHARED_PREFS_NAME, MODE_PRIVATE), mRenderer);
	}
}
