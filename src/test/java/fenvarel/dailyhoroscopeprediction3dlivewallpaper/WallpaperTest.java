/*
 * Tests the wallpaper end to end under Robolectric. Each test starts the engine through
 * StartWallpaper's helpers, then feeds it preference writes, drags, two-finger spreads or
 * accelerometer events. It advances frames on the main looper and checks the renderer's scene and
 * camera. Every preference write here is paired with a bump of the Settings counter, which is what
 * the running renderer compares. The last group calls renderer helpers on a renderer built without
 * an engine, or pins comet positions to check a single frame's step.
 */
package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.frames;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.start;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.texture;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.Surface;
import rajawali.Camera;
import rajawali.materials.TextureInfo;

/** What the wallpaper does, driven through the service as Android drives it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh service. mRenderer is
	 * set only once start has run.
	 */
	private final Service service = Robolectric.buildService(Service.class).create().get();

	/** Writes preferences as the settings screen does, and bumps its counter. */
	private void settings(Object... keysAndValues) {
		SharedPreferences.Editor editor = service.getSharedPreferences(Settings.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Arguments come in pairs of key then value. A Boolean value is stored as a boolean; any
		// other value is cast to String and throws ClassCastException if it is not one. An odd
		// count throws ArrayIndexOutOfBoundsException at i + 1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof Boolean) {
				editor.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
			} else {
				editor.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
			}
		}
		editor.commit();
		// No Settings activity is listening here, so the counter is bumped directly. commit has
		// already written the values synchronously, so they are in the file before the counter
		// changes.
		Settings.actualizarPreferencias++;
	}

	private static void drag(WallpaperService.Engine engine, float dx, float dy) {
		// Down at (100, 400), then a move and an up at the offset point, 10 ms apart. The
		// 5000-pixel offsets used below overshoot any scroll limit.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 400 + dy, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 400 + dy, 0));
	}

	/** Two fingers on a horizontal line, spanning span pixels around x 240. */
	private static MotionEvent fingers(long time, int action, int count, float span) {
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			// Finger 0 sits at 240 − span/2 and finger 1 at 240 + span/2. For example, span 100
			// puts them at x 190 and x 290. With count 1, only the left finger exists.
			coords[i].x = 240 + (i == 0 ? -span : span) / 2;
			coords[i].y = 400;
		}
		// downTime is 0 and x and y precision are 1. Meta state, buttons, device, edge flags,
		// source and flags are all 0.
		return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void spread(WallpaperService.Engine engine, float from, float to) {
		// Shifts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		engine.onTouchEvent(fingers(0, MotionEvent.ACTION_DOWN, 1, from));
		engine.onTouchEvent(fingers(10, MotionEvent.ACTION_POINTER_DOWN | second, 2, from));
		// Widens the span linearly over ten moves at 20 ms to 110 ms. Spreading from 100 to 400
		// gives spans of 130, 160 and so on up to 400.
		for (int step = 1; step <= 10; step++) {
			engine.onTouchEvent(fingers(10 + 10 * step, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10));
		}
		// The second finger lifts at 200 ms. No ACTION_UP follows for the first finger.
		engine.onTouchEvent(fingers(200, MotionEvent.ACTION_POINTER_UP | second, 2, to));
	}

	private static SensorEvent tilt(float x, float y) {
		// z carries the 9.8 of gravity on a device lying flat, and x and y carry the tilt under
		// test.
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, 9.8f }).setTimestamp(1).build();
	}

	@Test
	public void visibleWallpaperBuildsTheSkyAndFramesMoveTheComets() throws Exception {
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		assertEquals(230, renderer.starsGroup1Contador);
		assertTrue(renderer.starsGroup2Contador > 0 && renderer.starsGroup3Contador > 0);
		assertTrue(renderer.mVacio1.getChildren().contains(renderer.mNebula1));
		// Taken before one more frame, which is expected to move comet 0 and rescale the first
		// star of group 2.
		float cometX = renderer.mCometas[0].getX(), starScale = renderer.starsGroup2[0].getScaleX();
		frames(1);
		assertNotEquals(cometX, renderer.mCometas[0].getX(), 0);
		assertNotEquals(starScale, renderer.starsGroup2[0].getScaleX(), 0);
		assertEquals(6, visible(renderer.mCometas));
		// Aries is what the default sign value "1" is expected to show.
		assertEquals("h01_aries", texture(renderer.mSigno));
	}

	@Test
	public void settingsShowEveryPreferenceAndTheRunningRendererRereadsThem() throws Exception {
		start(service, 480, 800);
		PreferenceActivity settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Each pair is a key and its expected default. List preferences are compared by stored
		// value, and checkboxes by their state written as "true" or "false".
		String[][] defaults = { { "livewallpaper_horoscopo", "1" }, { "nebula1", "99" }, { "sizenebula", "2" },
				{ "comets_cantidad", "3" }, { "comets_color", "1" }, { "comets_size", "2" }, { "comets_speed", "3" },
				{ "camera", "1" }, { "spacestars1", "false" }, { "spacestars2", "true" }, { "spacestars3", "true" },
				{ "usezoom", "false" }, { "accelerometer", "true" }, { "scroll", "true" } };
		for (String[] keyAndDefault : defaults) {
			// An unknown key gives null, which then fails the else branch with a
			// NullPointerException.
			Preference preference = settings.findPreference(keyAndDefault[0]);
			if (preference instanceof ListPreference) {
				assertNotNull(keyAndDefault[0], ((ListPreference) preference).getEntry());
				assertEquals(keyAndDefault[0], keyAndDefault[1], ((ListPreference) preference).getValue());
			} else {
				assertEquals(keyAndDefault[0], keyAndDefault[1], "" + ((CheckBoxPreference) preference).isChecked());
			}
		}
		// Item 0 is expected to be the sign list. Its choice dialog exists only after the looper
		// idles.
		shadowOf(settings.getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Index 11 is the twelfth entry. Picking it writes through the live Settings listener,
		// which bumps the counter, so one frame later the sign is expected to be Pisces.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(11);
		frames(1);
		assertEquals("h12_piscis", texture(service.mRenderer.mSigno));
	}

	@Test
	public void settingsTakeEffectOnTheNextFrame() throws Exception {
		// Written before start, so the scene is first built with these values.
		settings("comets_cantidad", "5", "comets_color", "3", "comets_size", "3", "comets_speed", "4",
				"spacestars1", true, "nebula1", "4", "sizenebula", "3", "livewallpaper_horoscopo", "12");
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		assertEquals(24, visible(renderer.mCometas));
		assertEquals("cometa_512x128_rojo", texture(renderer.mCometas[23]));
		assertEquals(230, visible(renderer.starsGroup1));
		assertEquals("space4", texture(renderer.mNebula1));
		assertEquals(2f, renderer.mNebula1.getScaleX(), 0);
		assertEquals("h12_piscis", texture(renderer.mSigno));
		// Blending follows the preferences read at the end of the previous frame.
		renderer.c_x[0] = 0;
		frames(1);
		assertEquals(1f, renderer.mNebula1.getConstantBlend()[3], 0);
		assertEquals(0f, renderer.mNebula2.getConstantBlend()[3], 0);
		assertEquals(0.15f * 7 * 0.8f, renderer.mCometas[0].getX(), 0.001f);
		assertTrue(renderer.mCometas[0].getScaleX() > 1.2f);

		// A value past the twelve signs is expected to show the drawable named nada.
		settings("livewallpaper_horoscopo", "13");
		frames(1);
		assertEquals("nada", texture(renderer.mSigno));
	}

	@Test
	public void cyclingNebulaeCrossfadeAndSwapTexturesWhileInvisible() {
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		TextureInfo first = renderer.mNebula1.getTextures().get(0);
		assertTrue(renderer.mNebula1.getConstantBlend()[3] > 0.8f);
		assertEquals(0f, renderer.mNebula2.getConstantBlend()[3], 0);
		// 1499 frames, about 49.5 s of looper time, are expected to reach the point where nebula 1
		// is fully transparent and nebula 2 is nearly opaque.
		frames(1499);
		assertEquals(0f, renderer.mNebula1.getConstantBlend()[3], 0);
		assertTrue(renderer.mNebula2.getConstantBlend()[3] > 0.8f);
		// A different TextureInfo, and only one of them, so the old texture is expected to be
		// replaced rather than stacked.
		assertNotSame(first, renderer.mNebula1.getTextures().get(0));
		assertEquals(1, renderer.mNebula1.getTextures().size());
	}

	@Test
	public void dragMovesTheCameraAgainstTheFingerWithinTheClamp() {
		WallpaperService.Engine engine = start(service, 480, 800);
		Camera camera = service.mRenderer.getCamera();
		// A drag to the right moves the camera the opposite way, to negative x.
		drag(engine, 5000, 0);
		frames(30);
		// The bound is −0.5 × 0.04 × 600 = −12, the portrait limit for 480×800 that the clamp test
		// below pins exactly.
		assertTrue(camera.getX() < 0 && camera.getX() >= -0.5f * 0.04f * 600);

		settings("scroll", false);
		// 100 frames let the camera settle back from the first drag before the disabled drag is
		// tried, so x near 0 shows that the second drag was ignored.
		frames(100);
		drag(engine, 5000, 0);
		frames(1);
		assertEquals(0f, camera.getX(), 0.01f);
	}

	@Test
	public void spreadingTwoFingersNarrowsTheFieldOfViewOnlyWithZoomOn() {
		WallpaperService.Engine engine = start(service, 480, 800);
		spread(engine, 100, 400);
		frames(5);
		// Zoom is off by default, so the spread must leave the field of view at its 40°.
		assertEquals(40f, service.mRenderer.getCamera().getFieldOfView(), 0);

		settings("usezoom", true);
		spread(engine, 100, 400);
		frames(5);
		assertTrue(service.mRenderer.getCamera().getFieldOfView() < 40f);
	}

	@Test
	public void tiltMovesTheCameraWhileVisible() {
		SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensor manager has no accelerometer until one is added. It is added before
		// start so that it exists when the renderer registers.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		WallpaperService.Engine engine = start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		shadowOf(sensors).sendSensorEventToListeners(tilt(5, 0));
		frames(30);
		assertTrue(renderer.getCamera().getX() > 1f);

		settings("accelerometer", false);
		// Two frames, because preferences read at the end of one frame take effect on the next.
		frames(2);
		assertEquals(0f, renderer.getCamera().getX(), 0);

		engine.onVisibilityChanged(false);
		// Hiding the engine is expected to unregister the renderer as a sensor listener.
		assertFalse(shadowOf(sensors).hasListener(renderer));
	}

	// The rules behind the scene.

	@Test
	public void brilloFadesOverThePeriodAndIsZeroAroundItsMiddle() {
		// A renderer made directly, with no engine or surface, is enough for these two helpers.
		Renderer renderer = new Renderer(service);
		// With a period of 3000 and a third argument of 0.0008, the value is 0.9 at 0 and near
		// 3000, 0.3 at 750, and 0 at both 1126 and 1874 around the middle, 1500. A third argument
		// of 0.001 starts at 1 instead.
		assertEquals(0.9f, renderer.brillo(0, 3000, 0.0008f), 0.0001f);
		assertEquals(0.3f, renderer.brillo(750, 3000, 0.0008f), 0.0001f);
		assertEquals(0f, renderer.brillo(1126, 3000, 0.0008f), 0);
		assertEquals(0f, renderer.brillo(1874, 3000, 0.0008f), 0);
		assertEquals(0.9f, renderer.brillo(2999, 3000, 0.0008f), 0.001f);
		assertEquals(1f, renderer.brillo(0, 3000, 0.001f), 0);
	}

	@Test
	public void dameGalaxiaMapsOneToSevenAndFallsBackToSpace1() {
		Renderer renderer = new Renderer(service);
		int[] spaces = { R.drawable.space1, R.drawable.space2, R.drawable.space3, R.drawable.space4,
				R.drawable.space5, R.drawable.space6, R.drawable.space7 };
		for (int i = 1; i <= 7; i++) assertEquals(spaces[i - 1], renderer.dameGalaxia(i));
		// 8 stands for a value past the seven nebulae and falls back to space1.
		assertEquals(R.drawable.space1, renderer.dameGalaxia(8));
	}

	@Test
	public void scrollIsClampedWiderInPortraitThanInLandscape() {
		// Written before any service is built, so both renderers read camera "2" from the start.
		settings("camera", "2");
		// Each row holds width, height and the expected scroll limit: 600 for portrait 480×800 and
		// 500 for landscape 800×480.
		int[][] sizesAndLimits = { { 480, 800, 600 }, { 800, 480, 500 } };
		for (int[] sizeAndLimit : sizesAndLimits) {
			// This local service shadows the field, so each size gets its own renderer built for
			// its own surface.
			Service service = Robolectric.buildService(Service.class).create().get();
			WallpaperService.Engine engine = start(service, sizeAndLimit[0], sizeAndLimit[1]);
			drag(engine, 5000, 5000);
			frames(100);
			// The x limit is −0.5 × 0.04 × limit, giving −12 in portrait and −10 in landscape. The
			// downward drag takes y to 0.04 × 400 = 16 in both.
			assertEquals(-0.5f * 0.04f * sizeAndLimit[2], service.mRenderer.getCamera().getX(), 0.01f);
			assertEquals(0.04f * 400, service.mRenderer.getCamera().getY(), 0.01f);
		}
	}

	@Test
	public void cometLeavingAtTheRightReentersAtTheLeft() {
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		// 221 lies past the right side, so after one frame's step the comet is expected back at x
		// −220 with a new y between 10 and 110.
		renderer.c_x[0] = 221;
		frames(1);
		assertEquals(-220f, renderer.mCometas[0].getX(), 0);
		assertTrue(renderer.mCometas[0].getY() >= 10 && renderer.mCometas[0].getY() <= 110);
	}

	@Test
	public void sensorAxesSwapWhenTheDisplayIsTurnedAndFlipUpsideDown() {
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		// With the display turned 90°, a y tilt is expected to move the camera toward −x and leave
		// y near 0.
		shadowOf(renderer.display).setRotation(Surface.ROTATION_90);
		renderer.onSensorChanged(tilt(0, 5));
		frames(30);
		assertTrue(renderer.getCamera().getX() < -1f);
		assertTrue(Math.abs(renderer.getCamera().getY()) < 0.01f);

		shadowOf(renderer.display).setRotation(Surface.ROTATION_270);
		renderer.onSensorChanged(tilt(0, 5));
		// At 270° the same tilt pushes the other way. 60 frames give the camera time to cross from
		// the negative side to above 1.
		frames(60);
		assertTrue(renderer.getCamera().getX() > 1f);
	}
}
