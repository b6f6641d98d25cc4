/*
 * Robolectric tests that move the game screen and its dialogs through bidding, play and the blind
 * nil exchange, and check the listed controls at each stop with fit. fit idles the main looper so
 * layout has finished, then collects every shown leaf view under the given root. For each id it
 * asserts that the view is shown, fully visible and of nonzero size, and that no other shown
 * leaf's visible rectangle overlaps it.
 */
package com.ixsato.games.masterspades.core;

import static com.ixsato.games.masterspades.core.Play.shown;
import static com.ixsato.games.masterspades.core.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ixsato.games.masterspades.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** On an 800x480 landscape phone every control a player uses shows whole, and nothing lies over it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class ScreenFitTest {

	private static void fit(View window, int... ids) {
		ShadowLooper.idleMainLooper();
		List<View> drawn = new ArrayList<View>();
		// The leaf list is built once per call and reused for every id below; it holds leaves
		// only, never group views.
		leaves(window, drawn);
		for (int id : ids) {
			View view = window.findViewById(id);
			String name = view.getResources().getResourceEntryName(id);
			Rect seen = new Rect();
			assertTrue(name + " shown", view.isShown() && view.getGlobalVisibleRect(seen));
			// Whole means the visible area equals the full area: a 100x40 view clipped to 100x30
			// gives 4000 against 3000 and fails.
			assertEquals(name + " whole", view.getWidth() * view.getHeight(), seen.width() * seen.height());
			// Needed because a 0x0 view passes the area check above, with 0 equal to 0.
			assertTrue(name + " has room", seen.width() > 0 && seen.height() > 0);
			for (View other : drawn) {
				Rect over = new Rect();
				// Rect.intersects needs a positive overlap, so leaves that only share an edge
				// pass; a leaf with no visible rectangle is skipped.
				assertFalse(name + " under " + other, other != view && other.getGlobalVisibleRect(over)
						&& Rect.intersects(seen, over));
			}
		}
	}

	/**
	 * Depth-first walk; a hidden group is still walked, but isShown checks every ancestor, so its
	 * children are left out.
	 */
	private static void leaves(View view, List<View> drawn) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				leaves(((ViewGroup) view).getChildAt(i), drawn);
			}
		} else if (view.isShown()) {
			drawn.add(view);
		}
	}

	private static View window(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void gameScreenAndItsDialogs() throws Exception {
		CardsActivity game = Play.game(Play.menu(), R.id.new_game, Play::northAsksNt);
		View screen = game.getWindow().getDecorView();
		until(game, () -> shown(game, R.id.bidnt_yes));
		fit(screen, R.id.bidnt, R.id.bidnt_yes, R.id.bidnt_no, R.id.n_call, R.id.status_text, R.id.gamehelp);
		game.findViewById(R.id.bidnt_yes).performClick();
		until(game, () -> shown(game, R.id.increment));
		game.findViewById(R.id.bemotoggle).performClick();
		fit(screen, R.id.decrement, R.id.call, R.id.increment, R.id.bemotoggle, R.id.lbemo, R.id.bbemo,
				R.id.s_call, R.id.w_call, R.id.e_call, R.id.status_text, R.id.gamehelp, R.id.mode_icon);
		if (shown(game, R.id.nttoggle)) {
			fit(screen, R.id.nttoggle);
		}
		Play.bid(game, 3);
		// Plays on until the trick counter reaches 2, so the last-trick dialog has a finished
		// trick to show.
		while (Play.controller(game).getTrickNumber() < 2) {
			Play.playSouth(game);
		}
		Play.southsTurn(game);
		fit(screen, R.id.s_call, R.id.s_won, R.id.w_won, R.id.n_won, R.id.e_won, R.id.main_menu, R.id.score_dia,
				R.id.lasttrick, R.id.pause, R.id.status_text, R.id.nsscore, R.id.nsbags, R.id.ewscore, R.id.ewbags);

		game.findViewById(R.id.lasttrick).performClick();
		Dialog last = Play.dialog(game, R.id.lasttrickok);
		fit(window(last), R.id.lasttrick_winner, R.id.lasttrick_north, R.id.lasttrick_west, R.id.lasttrick_east,
				R.id.lasttrick_south, R.id.lasttrickok);
		last.findViewById(R.id.lasttrickok).performClick();
		game.findViewById(R.id.score_dia).performClick();
		Dialog scores = Play.dialog(game, R.id.score_ok);
		fit(window(scores), R.id.score_ok);
		View table = scores.findViewById(R.id.score_dia_table);
		Rect seen = new Rect();
		table.getGlobalVisibleRect(seen);
		// Only width is compared, so a table taller than the visible part of the dialog still
		// passes, while a clipped column shrinks the visible width.
		assertEquals("every column shows", table.getWidth(), seen.width());
	}

	@Test
	public void blindNilDialogAndExchange() throws Exception {
		CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.suicide), R.id.new_game, c -> Play.dealer(c, 2));
		Dialog blind = Play.dialog(game, R.id.call_blind);
		fit(window(blind), R.id.call_blind, R.id.show_card);
		blind.findViewById(R.id.call_blind).performClick();
		until(game, () -> shown(game, R.id.exchange));
		fit(game.getWindow().getDecorView(), R.id.excard1, R.id.excard2, R.id.exchange, R.id.undo, R.id.status_text);
	}
}
