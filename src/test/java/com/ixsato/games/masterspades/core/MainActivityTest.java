/*
 * Checks the main menu through Robolectric. It covers the extras each game button puts in the
 * intent for the game screen, and the mode and settings dialogs, including how their choices are
 * kept in shared preferences and across a restart. It also covers the statistics counts and the
 * rules, about, other games and exit buttons. Play.start presses a button, checks the Loading...
 * dialog and waits for the started intent. The menu's private fields are read by reflection
 * through Play.field.
 */
package com.ixsato.games.masterspades.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixsato.games.masterspades.R;
import com.ixsato.games.masterspades.enums.AutoLooseEnum;
import com.ixsato.games.masterspades.enums.MinBlind6Enum;
import com.ixsato.masterspades.settings.GameSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void newGameResumeAndWatchGameOpenTheGameScreen() throws Exception {
		MainActivity menu = Play.menu();
		Bundle extras = Play.start(menu, R.id.new_game).getExtras();
		assertTrue(extras.getBoolean("PLAYMODE"));
		assertTrue(extras.getBoolean("NEWGAME"));
		assertFalse(extras.getBoolean("MODECHANGED"));
		assertEquals(1, extras.getInt("GAMEMODE"));
		assertTrue(extras.getSerializable("GAME_SETTINGS") instanceof GameSettings);

		extras = Play.start(menu, R.id.resume).getExtras();
		assertTrue(extras.getBoolean("PLAYMODE"));
		assertFalse(extras.getBoolean("NEWGAME"));

		extras = Play.start(menu, R.id.watch_game).getExtras();
		assertFalse(extras.getBoolean("PLAYMODE"));
		assertTrue(extras.getBoolean("NEWGAME"));
	}

	@Test
	public void modeDialogSetsAndKeepsTheMode() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		menu.findViewById(R.id.mode).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.standard).performClick();
		assertFalse(dialog.isShowing());
		Bundle extras = Play.start(menu, R.id.new_game).getExtras();
		assertEquals(1, extras.getInt("GAMEMODE"));
		assertFalse("same mode is no change", extras.getBoolean("MODECHANGED"));

		int[][] modes = { { R.id.suicide, 2 }, { R.id.ten420mode, 4 }, { R.id.blind6mode, 3 } };
		for (int[] mode : modes) {
			menu.findViewById(R.id.mode).performClick();
			dialog.findViewById(mode[0]).performClick();
			controller.pause().resume();
			assertEquals(mode[1], menu.getSharedPreferences(Global.PREFS_NAME, 0).getInt("GAMEMODE", 0));
			extras = Play.start(menu, R.id.new_game).getExtras();
			assertEquals(mode[1], extras.getInt("GAMEMODE"));
			assertTrue(extras.getBoolean("MODECHANGED"));
		}
	}

	@Test
	public void settingsAreSetKeptAndReset() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		menu.findViewById(R.id.settings).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The auto loose button's label names the winning score: 500 at first, 1000 once scoreset1
		// is picked, and 300 after scoreset2.
		RadioButton autoLoose = dialog.findViewById(R.id.autolooseset1);
		assertTrue(autoLoose.getText().toString().contains("500"));
		int[] picks = { R.id.scoreset1, R.id.underbidset1, R.id.overbidset1, R.id.autolooseset1,
				R.id.minblind6set1, R.id.spadesbrokenset1 };
		// Picking the first choice of each group updates mSettings at once, before OK is pressed.
		for (int id : picks) {
			dialog.findViewById(id).performClick();
		}
		assertTrue(autoLoose.getText().toString().contains("1000"));
		GameSettings settings = settings(menu);
		assertSame(WinningScore.THOUSAND, settings.getWinScore());
		assertSame(UnderBidPenalty.MINUS_ONE, settings.getUnderbidSet());
		assertSame(OverBidPenalty.BID_MINUS_MADE, settings.getOverbidSet());
		assertSame(AutoLooseEnum.AUTO_LOOSE, settings.getAutoLoose());
		assertSame(MinBlind6Enum.BLIND7, settings.getMinBlind6());
		assertSame(SpadesBrokenEnum.NEED_TO_BE_BROKEN, settings.getSpadesBroken());
		dialog.findViewById(R.id.scoreset2).performClick();
		dialog.findViewById(R.id.underbidset3).performClick();
		assertTrue(autoLoose.getText().toString().contains("300"));
		assertSame(UnderBidPenalty.DISABLE, settings(menu).getUnderbidSet());
		dialog.findViewById(R.id.settingsok).performClick();
		assertFalse(dialog.isShowing());

		// kept across a restart of the menu
		controller.pause().stop();
		// The new menu shows the saved choices checked and reads the 300 winning score back.
		MainActivity again = Play.menu();
		again.findViewById(R.id.settings).performClick();
		int[] kept = { R.id.scoreset2, R.id.underbidset3, R.id.overbidset1, R.id.autolooseset1,
				R.id.minblind6set1, R.id.spadesbrokenset1 };
		for (int id : kept) {
			assertTrue(((RadioButton) dialogOf(again).findViewById(id)).isChecked());
		}
		assertSame(WinningScore.THREEHUND, settings(again).getWinScore());

		// Reset restores each default and checks the second button of each group, except the
		// winning score, whose default is its third button with 500.
		dialogOf(again).findViewById(R.id.resetsettings).performClick();
		settings = settings(again);
		assertSame(WinningScore.FIVEHUND, settings.getWinScore());
		assertSame(UnderBidPenalty.PLUS_ONE, settings.getUnderbidSet());
		assertSame(OverBidPenalty.BID_PENALTY, settings.getOverbidSet());
		assertSame(AutoLooseEnum.HIGH_SCORE_WINS, settings.getAutoLoose());
		assertSame(MinBlind6Enum.BLIND6, settings.getMinBlind6());
		assertSame(SpadesBrokenEnum.ANY_TIME, settings.getSpadesBroken());
		int[] defaults = { R.id.scoreset3, R.id.underbidset2, R.id.overbidset2, R.id.autolooseset2,
				R.id.minblind6set2, R.id.spadesbrokenset2 };
		for (int id : defaults) {
			assertTrue(((RadioButton) dialogOf(again).findViewById(id)).isChecked());
		}
		assertTrue(((TextView) dialogOf(again).findViewById(R.id.autolooseset1)).getText().toString().contains("500"));
	}

	@Test
	public void settingsReachTheGameScreen() throws Exception {
		MainActivity menu = Play.menu();
		menu.findViewById(R.id.settings).performClick();
		dialogOf(menu).findViewById(R.id.minblind6set1).performClick();
		dialogOf(menu).findViewById(R.id.spadesbrokenset1).performClick();
		CardsActivity game = Play.game(menu, R.id.new_game);
		GameSettings settings = Play.controller(game).getSettings();
		assertSame(MinBlind6Enum.BLIND7, settings.getMinBlind6());
		assertSame(SpadesBrokenEnum.NEED_TO_BE_BROKEN, settings.getSpadesBroken());
		assertEquals(7, Play.controller(game).getMinBlind6Bid());
	}

	@Test
	public void statisticsShowTheSavedCounts() {
		MainActivity menu = Play.menu();
		menu.findViewById(R.id.statistics).performClick();
		assertEquals(List.of("Team", "Played", "Won", "Win %", "North/South", "0", "0", "0%",
				"East/West", "0", "0", "0%"), cells(ShadowDialog.getLatestDialog()));

		menu.getSharedPreferences(Global.PREFS_NAME, 0).edit().putInt("GAMEFINISH", 3).putInt("GAMEWON", 2).commit();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_stats_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		menu.findViewById(R.id.statistics).performClick();
		assertEquals(List.of("Team", "Played", "Won", "Win %", "North/South", "3", "2", "66%",
				"East/West", "3", "1", "33%"), cells(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void rulesAboutOtherGamesAndExit() {
		MainActivity menu = Play.menu();
		menu.findViewById(R.id.rules).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		assertTrue(Play.texts(rules.getWindow().getDecorView()).toString().contains("spades are trump"));
		rules.findViewById(R.id.help_ok).performClick();
		assertFalse(rules.isShowing());

		menu.findViewById(R.id.about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(Play.texts(about.getWindow().getDecorView()).contains("Master Spades"));
		about.findViewById(R.id.aboutok).performClick();
		assertFalse(about.isShowing());

		menu.findViewById(R.id.othergames).performClick();
		Intent other = shadowOf(menu).getNextStartedActivity();
		assertEquals(OtherGamesActivity.class.getName(), other.getComponent().getClassName());
		OtherGamesActivity otherGames = Robolectric.buildActivity(OtherGamesActivity.class, other).setup().get();
		assertTrue(otherGames.findViewById(R.id.quadknot).isShown());
		assertTrue(otherGames.findViewById(R.id.wordlabyrinth).isShown());

		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	/**
	 * Reads the menu's private fields through reflection, so the tests can check the settings
	 * object and the open settings dialog directly.
	 */
	private static GameSettings settings(MainActivity menu) {
		return (GameSettings) Play.field(menu, "mSettings");
	}

	private static Dialog dialogOf(MainActivity menu) {
		return (Dialog) Play.field(menu, "mSettingsDialog");
	}

	private static List<String> cells(Dialog stats) {
		return Play.texts(stats.findViewById(R.id.stats_table));
	}
}
