package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.frames;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.start;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.texture;
import static fenvarel.dailyhoroscopeprediction3dlivewallpaper.StartWallpaper.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/** Each job of the wallpaper, driven through the service as Android drives it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private final Service service = Robolectric.buildService(Service.class).create().get();

	@Test
	public void visibleWallpaperBuildsTheSkyAndFramesMoveTheComets() throws Exception {
		start(service, 480, 800);
		Renderer renderer = service.mRenderer;
		assertEquals(230, renderer.starsGroup1Contador);
		assertTrue(renderer.starsGroup2Contador > 0 && renderer.starsGroup3Contador > 0);
		assertTrue(renderer.mVacio1.getChildren().contains(renderer.mNebula1));
		float cometX = renderer.mCometas[0].getX(), starScale = renderer.starsGroup2[0].getScaleX();
		frames(1);
		assertNotEquals(cometX, renderer.mCometas[0].getX(), 0);
		assertNotEquals(starScale, renderer.starsGroup2[0].getScaleX(), 0);
		assertEquals(6, visible(renderer.mCometas));
		assertEquals("h01_aries", texture(renderer.mSigno));
	}

	@Test
	public void settingsShowEveryPreferenceAndTheRunningRendererRereadsThem() throws Exception {
		start(service, 480, 800);
		PreferenceActivity settings = Robolectric.buildActivity(Settings.class).setup().get();
		String[][] defaults = { { "livewallpaper_horoscopo", "1" }, { "nebula1", "99" }, { "sizenebula", "2" },
				{ "comets_cantidad", "3" }, { "comets_color", "1" }, { "comets_size", "2" }, { "comets_speed", "3" },
				{ "camera", "1" }, { "spacestars1", "false" }, { "spacestars2", "true" }, { "spacestars3", "true" },
				{ "usezoom", "false" }, { "accelerometer", "true" }, { "scroll", "true" } };
		for (String[] keyAndDefault : defaults) {
			Preference preference = settings.findPreference(keyAndDefault[0]);
			if (preference instanceof ListPreference) {
				assertNotNull(keyAndDefault[0], ((ListPreference) preference).getEntry());
				assertEquals(keyAndDefault[0], keyAndDefault[1], ((ListPreference) preference).getValue());
			} else {
				assertEquals(keyAndDefault[0], keyAndDefault[1], "" + ((CheckBoxPreference) preference).isChecked());
			}
		}
		shadowOf(settings.getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(11);
		frames(1);
		assertEquals("h12_piscis", texture(service.mRenderer.mSigno));
	}
}
