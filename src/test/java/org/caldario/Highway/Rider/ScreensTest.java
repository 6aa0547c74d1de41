/*
 * Walks the screens around play: info, route menu, each level's start, the endless game, the store
 * link, the narrator notice, the exit dialog and interstitial ads. Each test calls launch() first,
 * so it begins on the title screen, and checks which layer runs next and whether the banner is
 * visible there.
 */
package org.caldario.Highway.Rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.Collections;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends GameTest {
	@Test
	public void infoShowsHowToPlayUntilTouched() {
		launch();
		tap("info");
		assertTrue(screen() instanceof InfoScreen);
		// The banner is hidden on the info screen and comes back on the title screen.
		assertEquals(View.GONE, banner().getVisibility());

		// A tap anywhere on the info screen returns to the title screen.
		tap(160, 200);
		assertTrue(screen() instanceof MainScreen);
		assertEquals(View.VISIBLE, banner().getVisibility());
		// the title music goes on: resumed, not started a second time
		assertEquals(1, Collections.frequency(logs("SoundEngine"), "play music " + R.raw.icecreamtruck));
		assertTrue(logs("SoundEngine").contains("resume music " + R.raw.icecreamtruck));
	}

	@Test
	public void routeMenuShowsLevelsWithStarsAndGoesBack() {
		launch();
		// Flag index 2 stands for level 3, so exactly one star is expected.
		Global.shared().levelWinFlg[2] = true;
		tap("route_btn");
		assertTrue(screen() instanceof MenuScreen);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(1, shown("star_1").size());
		for (int level = 1; level <= 16; level++)
			assertNotNull(where("level_btn_" + level));

		tap("backbutton");
		assertTrue(screen() instanceof MainScreen);
	}

	// Each level's goal as init sets it: a time to last, or a number of ice creams or arrows to collect.
	@Test
	public void eachLevelButtonStartsItsLevelWithItsGoal() {
		// One entry per level, 1 to 16: the goal icon's texture name and its number.
		String[] goals = { "history 30", "history 45", "icecreamicon 5", "icecreamicon 7", "icecreamicon 10",
				"history 30", "icecreamicon 10", "icecreamicon 15", "history 30", "icecreamicon 10", "history 20",
				"history 30", "history 30", "middlearrow 10", "icecreamicon 14", "icecreamicon 14" };
		for (int level = 1; level <= 16; level++) {
			launch();
			tap("route_btn");
			tap("level_btn_" + level);
			assertTrue(screen() instanceof GameScreen);
			assertEquals(level, Global.shared().gameLevel);
			String icon = goals[level - 1].split(" ")[0], goal = goals[level - 1].split(" ")[1];
			assertEquals(1, shown(icon).size());
			CCLabel label = field(screen(), "scoreLabel");
			// A timed level's label shows its seconds; a collecting level's label starts at "0"
			// and icecreamNum holds the target.
			if (icon.equals("history")) {
				assertEquals(goal, label.getString());
			} else {
				assertEquals("0", label.getString());
				assertEquals(Integer.parseInt(goal), (int) field(screen(), "icecreamNum"));
			}
		}
	}

	@Test
	public void highwayStartsEndlessGame() {
		launch();
		// Level 5 is set first to prove that the Highway button resets it to 0.
		Global.shared().gameLevel = 5;
		tap("high_way_btn");
		assertTrue(screen() instanceof GameScreen);
		assertEquals(0, Global.shared().gameLevel);
		// The banner is hidden during play.
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void moreOpensDeveloperStorePage() {
		launch();
		tap("more_game_btn");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the host of the store link is checked.
		assertEquals("play.google.com", intent.getData().getHost());
	}

	@Test
	public void narratorShowsNoticeUntilTouched() {
		launch();
		((MainScreen) screen()).onNarrator(null);
		// onNarrator was called directly with a null argument, not through a button.
		assertTrue(screen() instanceof NarratorScreen);
		assertEquals(View.VISIBLE, banner().getVisibility());
		boolean notice = false;
		for (CCNode child : screen().getChildren())
			notice |= child instanceof CCLabel && ((CCLabel) child).getString().startsWith("This is notice");
		assertTrue(notice);

		// A tap near a corner (300, 20) also leaves the notice.
		tap(300, 20);
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		launch();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the Game?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0.1);
		// The negative button keeps the activity running on the title screen.
		assertFalse(activity.isFinishing());
		assertTrue(screen() instanceof MainScreen);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		// The positive button finishes the activity and leaves no running scene.
		assertTrue(activity.isFinishing());
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void interstitialShowsOnlyOutsideGamesAndMenus() {
		launch();
		assertEquals(1, logs("InterstitialAd").size());
		tap("route_btn");
		activity.showADS();
		idle(0.1);
		// showADS called while the route menu is up shows no second interstitial.
		assertEquals(1, logs("InterstitialAd").size());

		tap("level_btn_1");
		tap("button_stop");
		tap("btn_menu");
		idle(0.1);
		assertTrue(screen() instanceof MainScreen);
		// Going from the pause menu back to the title screen shows the second interstitial.
		assertEquals(2, logs("InterstitialAd").size());
	}
}
