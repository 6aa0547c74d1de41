/*
 * Launches the app and checks the title screen: MainScreen runs, title music plays, the banner
 * AdView is attached and visible, and one interstitial has been shown.
 */
package org.caldario.Highway.Rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void launchShowsTitleScreenWithMusicAndAds() {
		launch();
		// idle(0.1) runs the posted onAdLoaded callback, which the single InterstitialAd log
		// depends on.
		idle(0.1);

		assertTrue(screen() instanceof MainScreen);
		assertTrue(logs("SoundEngine").contains("play music " + R.raw.icecreamtruck));
		assertTrue(banner() instanceof AdView);
		assertTrue(banner().isAttachedToWindow());
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(1, logs("InterstitialAd").size());
	}
}
