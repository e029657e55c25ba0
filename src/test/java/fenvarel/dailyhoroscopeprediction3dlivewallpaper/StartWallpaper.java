/*
 * Runs the wallpaper service under Robolectric through the engine callbacks the system would make,
 * and reports what the renderer's scene holds. Frames run by advancing the main looper's clock,
 * because the engine posts each frame 33 ms after the last one while it is visible and has a
 * surface. WallpaperTest reuses these static helpers, so a change to their timing or matching
 * changes every test.
 */
package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import rajawali.BaseObject3D;

/**
 * Starts the wallpaper under Robolectric as Android would and prints what the scene shows:
 * mvn test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	/** The system's part: asks the service for an engine, gives it a surface and shows it. */
	static WallpaperService.Engine start(Service service, int width, int height) {
		// onCreateEngine builds a new Renderer and stores it in service.mRenderer, so callers
		// should read mRenderer after this call.
		WallpaperService.Engine engine = service.onCreateEngine();
		// Creating the surface builds the scene once. Frames start only when the engine is both
		// visible and has a surface, so both calls are needed.
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		frames(1);
		return engine;
	}

	static void frames(int count) {
		// Each frame reposts itself 33 ms later, so idling 33 ms per frame runs count frames. For
		// example, count 90 idles 2970 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
	}

	static int visible(BaseObject3D[] objects) {
		int count = 0;
		// Null slots are skipped, so partly filled arrays can be counted.
		for (BaseObject3D object : objects) if (object != null && object.isVisible()) count++;
		return count;
	}

	/** The drawable whose pixels the object's first texture shows. */
	static String texture(BaseObject3D object) throws IllegalAccessException {
		// Decodes every drawable resource and compares its pixels with the first texture, so a
		// match holds even when a TextureInfo has been rebuilt. The first drawable that matches
		// wins.
		for (Field drawable : R.drawable.class.getFields()) {
			if (BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable.getInt(null))
					.sameAs(object.getTextures().get(0).getTexture())) {
				return drawable.getName();
			}
		}
		return "?";
	}

	@Test
	public void run() throws Exception {
		Service service = Robolectric.buildService(Service.class).create().get();
		start(service, 480, 800);
		frames(90);
		Renderer renderer = service.mRenderer;
		int stars = visible(renderer.starsGroup1) + visible(renderer.starsGroup2) + visible(renderer.starsGroup3);
		System.out.println("visible stars: " + stars + ", visible comets: " + visible(renderer.mCometas) + " ("
				+ texture(renderer.mCometa) + "), first comet at x " + renderer.mCometas[0].getX());
		System.out.println("sign: " + texture(renderer.mSigno) + ", nebulae: " + texture(renderer.mNebula1)
				+ " at alpha " + renderer.mNebula1.getConstantBlend()[3] + ", " + texture(renderer.mNebula2)
				+ " at alpha " + renderer.mNebula2.getConstantBlend()[3]);
		System.out.println("camera at (" + renderer.getCamera().getX() + ", " + renderer.getCamera().getY() + ", "
				+ renderer.getCamera().getZ() + "), field of view " + renderer.getCamera().getFieldOfView() + "°");
	}
}
