/*
 * Drives the game screen through Robolectric as a player would, using the Play helpers to open it
 * from the main menu, tap cards and buttons, and wait on the game thread. Each test builds a fresh
 * menu and game. Some tests change the controller after the dealer is chosen and before the deal.
 * Tests then check both the controller's state and what the views show. The until and
 * untilAnswering helpers interrupt the thread's sleeps and idle the main looper, so the thread's
 * progress and the view updates it posts take effect. Seats are indexed 0 South, 1 West, 2 North,
 * 3 East, the same order as the won labels.
 */
package com.ixsato.games.masterspades.core;

import static com.ixsato.games.masterspades.core.Play.bid;
import static com.ixsato.games.masterspades.core.Play.hand;
import static com.ixsato.games.masterspades.core.Play.shown;
import static com.ixsato.games.masterspades.core.Play.tap;
import static com.ixsato.games.masterspades.core.Play.text;
import static com.ixsato.games.masterspades.core.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixsato.games.masterspades.R;
import com.ixsato.games.masterspades.enums.BidType;
import com.ixsato.games.masterspades.help.HelpStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {

	/**
	 * Copies the drawable ids that the hand gallery's adapter holds, so later changes to the
	 * adapter leave an already taken list alone; a face-down card appears as R.drawable.cardbv.
	 */
	private static List<Integer> shownCards(CardsActivity game) {
		return new ArrayList<Integer>(((GridAdapter) hand(game).getAdapter()).mThumbIds);
	}

	@Test
	public void dealAnimatesThenFillsTheHands() throws Exception {
		// dealing returns once the controller reaches DEALT, with the screen resumed but not yet
		// visible, so the deal animation has not run.
		ActivityController<CardsActivity> screen = Play.dealing(Play.menu(), R.id.new_game);
		CardsActivity game = screen.get();
		SpadeController controller = Play.controller(game);
		// After a further 100 ms the state is still DEALT, because the thread does not move on
		// until the animation posted to the main looper has run.
		Thread.sleep(100);
		assertEquals("the thread waits for the deal animation", Global.DEALT, controller.getCtrlState());
		// Idling the main looper runs every queued step of the deal animation at once.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(game, R.id.status_text).startsWith("Starting Game 1 Round 1 Dealer"));
		// each step of the animation showed the seat it dealt to, and the last hid the deck
		assertTrue(shown(game, R.id.s_ex) && shown(game, R.id.w_hand) && shown(game, R.id.n_hand)
				&& shown(game, R.id.e_hand));
		assertFalse(shown(game, R.id.deck) || shown(game, R.id.hand_pos));

		// Making the screen visible lets the game carry on; the wait then lasts until all 13 dealt
		// cards reach the gallery.
		screen.visible();
		until(game, () -> hand(game).getAdapter() != null && hand(game).getAdapter().getCount() == 13);
		assertFalse(shown(game, R.id.deck));
		for (int i = 0; i < 4; i++) {
			assertEquals(13, controller.getPlayer(i).getHandSize());
		}
		// untilAnswering says yes to any NT request and shows the cards if blind nil is offered,
		// stopping once the bid controls appear.
		Play.untilAnswering(game, () -> shown(game, R.id.increment));
		assertTrue(shown(game, R.id.w_hand) && shown(game, R.id.n_hand) && shown(game, R.id.e_hand));
		card first = controller.getPlayer(0).getCard(0);
		// The gallery's first image is looked up as suit * 13 + rank, so a card of suit 1 and rank
		// 4 would show drawable[17].
		assertEquals(Global.drawable[first.suit() * 13 + first.rank()], (int) shownCards(game).get(0));
	}

	@Test
	public void blindNilDialogCallsBlindWithTheHandUnseen() throws Exception {
		// Suicide mode with seat 2 as dealer, so seat 3 leads the bidding, and South is shown the
		// blind nil dialog.
		CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.suicide), R.id.new_game, c -> Play.dealer(c, 2));
		SpadeController controller = Play.controller(game);
		Dialog blind = Play.dialog(game, R.id.call_blind);
		// While that dialog is open, each of the 13 gallery images is the card back.
		assertEquals(Collections.nCopies(13, R.drawable.cardbv), shownCards(game));
		blind.findViewById(R.id.call_blind).performClick();
		assertFalse(blind.isShowing());
		// Calling blind nil skips the bid controls, turns the cards face up and leads to the
		// exchange; the partner in seat 2 may then no longer go blind.
		assertSame(BidType.BLIND_NIL, controller.getPlayerCallMode(0));
		assertFalse(shown(game, R.id.increment));
		assertFalse(shownCards(game).contains(R.drawable.cardbv));
		until(game, () -> shown(game, R.id.exchange));
		assertFalse(controller.getPlayer(2).allowedBlind());
	}

	@Test
	public void blindNilDialogShowCardsThenBid() throws Exception {
		CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.suicide), R.id.new_game, c -> Play.dealer(c, 2));
		SpadeController controller = Play.controller(game);
		SpadePlayer south = controller.getPlayer(0);
		Dialog blind = Play.dialog(game, R.id.show_card);
		assertEquals("hand blank while blind nil is open", Collections.nCopies(13, R.drawable.cardbv), shownCards(game));
		blind.findViewById(R.id.show_card).performClick();
		// Show cards turns the faces up and brings up the bid controls; the NT toggle is shown
		// exactly when South may bid NT.
		assertNotEquals(R.drawable.cardbv, (int) shownCards(game).get(0));
		assertTrue(shown(game, R.id.increment) && shown(game, R.id.bemotoggle));
		assertEquals(south.bidNTAllowed(), shown(game, R.id.nttoggle));

		// The bid count wraps: one + from the start shows nil, - from nil gives 13, and three +
		// from 13 step through nil, 1 and 2.
		game.findViewById(R.id.increment).performClick();
		assertEquals("nil", text(game, R.id.call));
		game.findViewById(R.id.decrement).performClick();
		assertEquals("13", text(game, R.id.call));
		game.findViewById(R.id.increment).performClick();
		game.findViewById(R.id.increment).performClick();
		game.findViewById(R.id.increment).performClick();
		assertEquals("2", text(game, R.id.call));

		// The NT toggle is pressed only when it is shown; two presses switch callMode to BID_NT
		// and back to NORMAL.
		if (south.bidNTAllowed()) {
			game.findViewById(R.id.nttoggle).performClick();
			assertSame(BidType.BID_NT, south.callMode);
			game.findViewById(R.id.nttoggle).performClick();
			assertSame(BidType.NORMAL, south.callMode);
		}
		// Turning the bemo toggle on shows the little and big bemo buttons; each press sets
		// callMode to BID_BEMO and records its kind in bemoCall, and the last press wins.
		game.findViewById(R.id.bemotoggle).performClick();
		assertTrue(shown(game, R.id.lbemo) && shown(game, R.id.bbemo));
		game.findViewById(R.id.bbemo).performClick();
		assertSame(BidType.BID_BEMO, south.callMode);
		assertEquals(Global.BIG_BEMO, south.bemoCall);
		game.findViewById(R.id.lbemo).performClick();
		assertEquals(Global.LITTLE_BEMO, south.bemoCall);

		// Call hides all the bid controls and records 2 tricks even with bemo chosen; the s_call
		// label and the end of bidding come later from the game thread, so both are waited for.
		game.findViewById(R.id.call).performClick();
		assertFalse(shown(game, R.id.increment) || shown(game, R.id.bemotoggle) || shown(game, R.id.lbemo));
		assertTrue(south.called);
		assertEquals(2, controller.getPlayerCall(0));
		until(game, () -> text(game, R.id.s_call).equals("2"));
		until(game, () -> controller.biddingOver());
	}

	@Test
	public void partnersNtRequestIsAnsweredYesOrNo() throws Exception {
		// Runs the same scene twice on a fresh game, answering yes and then no. northAsksNt makes
		// seat 1 the dealer, so North calls 3 NT before South and the yes/no prompt appears.
		for (boolean yes : new boolean[] { true, false }) {
			CardsActivity game = Play.game(Play.menu(), R.id.new_game, Play::northAsksNt);
			SpadeController controller = Play.controller(game);
			SpadePlayer north = controller.getPlayer(2);
			until(game, () -> shown(game, R.id.bidnt_yes));
			assertTrue(shown(game, R.id.bidnt_no));
			assertEquals("North asking for NT bid", text(game, R.id.bidnt));
			game.findViewById(yes ? R.id.bidnt_yes : R.id.bidnt_no).performClick();
			assertFalse(shown(game, R.id.bidnt_yes) || shown(game, R.id.bidnt));
			until(game, () -> shown(game, R.id.increment));
			assertTrue(north.called);
			// Yes keeps North's call as BID_NT and shows 3NT; no turns it into a plain 3.
			assertSame(yes ? BidType.BID_NT : BidType.NORMAL, north.callMode);
			assertEquals(yes ? "3NT" : "3", text(game, R.id.n_call));
		}
	}

	@Test
	public void blind6DialogInBlind6Mode() throws Exception {
		// Runs once calling the blind 6 bid and once cancelling it, each time on a new blind 6
		// mode game where South is shown the dialog.
		for (boolean call : new boolean[] { true, false }) {
			CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.blind6mode), R.id.new_game, c -> Play.dealer(c, 2));
			SpadeController controller = Play.controller(game);
			Dialog dialog = Play.dialog(game, R.id.blind6_call);
			TextView bid = dialog.findViewById(R.id.blind6_call);
			// The dialog's count starts at 6 and one - gives moon; + from moon returns to 6, and a
			// second + gives 7.
			assertEquals("6", bid.getText().toString());
			dialog.findViewById(R.id.blind6_dec).performClick();
			assertEquals("moon", bid.getText().toString());
			dialog.findViewById(R.id.blind6_inc).performClick();
			assertEquals("6", bid.getText().toString());
			dialog.findViewById(R.id.blind6_inc).performClick();
			assertEquals("7", bid.getText().toString());
			dialog.findViewById(call ? R.id.blind6_call : R.id.blind6_cancel).performClick();
			assertFalse(dialog.isShowing());
			// States are compared as ordered numbers; the wait ends at TRICKPENDING or any later
			// state value.
			until(game, () -> controller.getCtrlState() >= Global.TRICKPENDING);
			// A call sets both South and North to BLIND_6, with North's call set to the 7 chosen
			// in the dialog; a cancel sends South to the ordinary bid controls with nothing
			// called.
			if (call) {
				assertSame(BidType.BLIND_6, controller.getPlayerCallMode(0));
				assertSame(BidType.BLIND_6, controller.getPlayerCallMode(2));
				assertEquals(7, controller.getPlayerCall(2));
				until(game, () -> controller.getCtrlState() == Global.INGAME);
			} else {
				until(game, () -> shown(game, R.id.increment));
				assertFalse(controller.getPlayer(0).called);
			}
		}
	}

	@Test
	public void ten420DialogInTen420Mode() throws Exception {
		// buttons[i] and calls[i] pair each choice in the 10-4-20 dialog with the call mode it
		// must give South.
		int[] buttons = { R.id.ten420, R.id.ten420moon, R.id.noten420 };
		BidType[] calls = { BidType.TEN_4_20, BidType.TEN_4_20_MOON, BidType.NORMAL };
		for (int i = 0; i < buttons.length; i++) {
			// North bids a plain 3
			CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.ten420mode), R.id.new_game, c -> {
				c.getPlayer(2).allowBidNT(false);
				c.getPlayer(2).bid = 3;
			});
			SpadeController controller = Play.controller(game);
			// After South bids 3, the dialog holding buttons[i] appears; pressing that button sets
			// South's call mode and the game goes on to play.
			bid(game, 3);
			Dialog dialog = Play.dialog(game, buttons[i]);
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			assertSame(calls[i], controller.getPlayerCallMode(0));
			until(game, () -> controller.getCtrlState() == Global.INGAME);
		}
	}

	@Test
	public void forcedBlindInSuicideModeThenExchange() throws Exception {
		// North bids first, and not blind
		CardsActivity game = Play.game(Play.mode(Play.menu(), R.id.suicide), R.id.new_game, c -> {
			Play.dealer(c, 1);
			c.getPlayer(2).setBlindNillAllowed(false);
		});
		SpadeController controller = Play.controller(game);
		SpadePlayer south = controller.getPlayer(0);
		SpadePlayer north = controller.getPlayer(2);
		// With North unable to go blind, South is shown the force_blind dialog, and its button
		// makes South BLIND_NIL.
		Dialog dialog = Play.dialog(game, R.id.force_blind);
		dialog.findViewById(R.id.force_blind).performClick();
		assertFalse(dialog.isShowing());
		assertSame(BidType.BLIND_NIL, south.callMode);

		// Blind nil leads to the exchange step, which shows an undo button and two slots for the
		// cards to pass.
		until(game, () -> shown(game, R.id.exchange));
		assertTrue(shown(game, R.id.undo) && shown(game, R.id.excard1) && shown(game, R.id.excard2));
		// Two taps on a card pick it for the exchange and take it out of the hand, so position 0
		// then holds the next card; after two picks the gallery shows 11 cards and exCard holds
		// both, in order.
		card first = south.getCard(0);
		tap(game, 0);
		tap(game, 0);
		card second = south.getCard(0);
		tap(game, 0);
		tap(game, 0);
		assertEquals(List.of(first, second), south.exCard);
		assertEquals(11, shownCards(game).size());
		// Undo returns the picked cards, empties exCard and restores all 13 to the gallery.
		game.findViewById(R.id.undo).performClick();
		assertTrue(south.exCard.isEmpty());
		assertEquals(13, shownCards(game).size());

		// Pressing exchange with nothing picked leaves the exchange button shown.
		game.findViewById(R.id.exchange).performClick();
		assertTrue("two cards are needed", shown(game, R.id.exchange));
		// Picking the last card, at position 12, first leaves position 0 unchanged for the second
		// pick.
		first = south.getCard(12);
		tap(game, 12);
		tap(game, 12);
		second = south.getCard(0);
		tap(game, 0);
		tap(game, 0);
		// A completed exchange hides its buttons. North ends up holding both passed cards while
		// South still has 13, so two cards came back. The gallery at last shows 13 faces.
		game.findViewById(R.id.exchange).performClick();
		assertFalse(shown(game, R.id.exchange) || shown(game, R.id.undo));
		until(game, () -> controller.getCtrlState() == Global.INGAME);
		assertTrue(north.cardInHand.contains(first) && north.cardInHand.contains(second));
		assertEquals(13, south.getHandSize());
		until(game, () -> shownCards(game).size() == 13 && !shownCards(game).contains(R.drawable.cardbv));
	}

	@Test
	public void playTapTwiceRefusesIllegalCardsAndCollectsTricks() throws Exception {
		CardsActivity game = Play.game(Play.menu(), R.id.new_game);
		SpadeController controller = Play.controller(game);
		SpadePlayer south = controller.getPlayer(0);
		bid(game, 3);
		// The loop runs until one illegal card has been refused and at least two tricks have been
		// counted; South plays a legal card on each pass.
		boolean refused = false;
		while (!refused || controller.getTrickNumber() < 2) {
			Play.southsTurn(game);
			// Only the first illegal card found is tapped. A refused double tap leaves mPlayed
			// null and puts in the status line either a not-allowed message or one starting with
			// SPADES.
			for (int position = 0; !refused && position < south.getHandSize(); position++) {
				if (!south.allowedPlay(south.getCard(position))) {
					tap(game, position);
					tap(game, position);
					assertEquals(null, south.mPlayed);
					assertTrue(text(game, R.id.status_text), text(game, R.id.status_text).contains("not allowed")
							|| text(game, R.id.status_text).startsWith("SPADES"));
					refused = true;
				}
			}
			// Each legal play takes one card out of both the hand and the gallery, and the game
			// waits until splay shows.
			int cards = south.getHandSize();
			Play.playSouth(game);
			assertEquals(cards - 1, south.getHandSize());
			assertEquals(cards - 1, shownCards(game).size());
			until(game, () -> shown(game, R.id.splay));
		}
		Play.southsTurn(game);
		// An empty won label counts as 0. Each label must match the controller's count for that
		// seat, and the labels together must add up to the number of tricks played.
		int won = 0;
		for (int i = 0; i < 4; i++) {
			String shown = text(game, new int[] { R.id.s_won, R.id.w_won, R.id.n_won, R.id.e_won }[i]);
			won += shown.isEmpty() ? 0 : Integer.parseInt(shown);
			assertEquals(shown.isEmpty() ? 0 : Integer.parseInt(shown), controller.getPlayerWon(i));
		}
		assertEquals(controller.getTrickNumber(), won);
	}

	/**
	 * Flattens the score table into its cell texts in layout order, so the tests read cells by
	 * fixed index.
	 */
	private static List<String> scoreTable(Dialog dialog) {
		return Play.texts(dialog.findViewById(R.id.score_dia_table));
	}

	@Test
	public void roundEndsWithScoresAndGameOverIsCountedForStatistics() throws Exception {
		MainActivity menu = Play.menu();
		// setup runs the whole start-up, so the screen is visible at once and no beforeDeal hook
		// runs.
		ActivityController<CardsActivity> screen = Play.screen(menu, R.id.new_game).setup();
		CardsActivity game = screen.get();
		SpadeController controller = Play.controller(game);
		Play.untilAnswering(game, () -> shown(game, R.id.increment));
		// Choosing little bemo before playRound's bid of 3 makes South's call read 3 Little Bemo
		// in the score table.
		game.findViewById(R.id.bemotoggle).performClick();
		game.findViewById(R.id.lbemo).performClick();
		Play.playRound(game);
		// After the round's 13 tricks, the score dialog shows and the state is GAME_FINISHED
		// rather than GAME_OVER, because the game goes on.
		Dialog scores = Play.dialog(game, R.id.score_ok);
		assertEquals(Global.GAME_FINISHED, controller.getCtrlState());
		List<String> cells = scoreTable(scores);
		// Cells 5 to 8 hold the game number, round, status and winner, and cells 15 to 18 are
		// South's row. Cells 25 to 29 are the North/South team row. The West and East names sit at
		// cells 30 and 35, each with its tricks two cells later.
		assertEquals(List.of("1", "1", "IN PROGRESS", " - "), cells.subList(5, 9));
		assertEquals(List.of("You", "3 Little Bemo", "" + controller.getPlayerWon(0), "" + controller.getPlayerScore(0)),
				cells.subList(15, 19));
		assertEquals(List.of("North/South", "" + controller.getGroupCall(0), "" + controller.groupTricksWon(0),
				"" + controller.getGroupScore(0), "" + controller.getGroupBags(0)), cells.subList(25, 30));
		assertEquals(List.of("West", "" + controller.getPlayerWon(1)), List.of(cells.get(30), cells.get(32)));
		assertEquals(List.of("East", "" + controller.getPlayerWon(3)), List.of(cells.get(35), cells.get(37)));
		assertEquals(13, controller.groupTricksWon(0) + controller.groupTricksWon(1));
		// Closing the dialog updates the East/West score label and moves the round to 2.
		scores.findViewById(R.id.score_ok).performClick();
		assertFalse(scores.isShowing());
		assertEquals("" + controller.getGroupScore(1), text(game, R.id.ewscore));
		assertEquals("Round 2", text(game, R.id.round));

		// North/South is far ahead, so North may not go blind: this round ends the game
		controller.group_score[0] = 1000;
		controller.group_score[1] = 0;
		controller.getPlayer(2).setBlindNillAllowed(false);
		Play.untilAnswering(game, () -> shown(game, R.id.increment));
		assertFalse("no bemo chosen yet", ((ToggleButton) game.findViewById(R.id.bemotoggle)).isChecked());
		Play.playRound(game);
		scores = Play.dialog(game, R.id.score_ok);
		// At 1000 against 0 the round ends the game. The state is GAME_OVER and the winner shows
		// in the status line and the table. After OK, game 2 starts at round 1.
		assertEquals(Global.GAME_OVER, controller.getCtrlState());
		assertEquals("Game 1 is over winner North/South", text(game, R.id.status_text));
		assertEquals(List.of("1", "2", "FINISHED", "North/South"), scoreTable(scores).subList(5, 9));
		scores.findViewById(R.id.score_ok).performClick();
		assertEquals("Game 2", text(game, R.id.gamenumber));
		assertEquals("Round 1", text(game, R.id.round));
		// Pauses the game screen before opening statistics from the menu, which then counts one
		// finished game, won by North/South, at 100%.
		screen.pause();

		menu.findViewById(R.id.statistics).performClick();
		assertEquals(List.of("North/South", "1", "1", "100%"),
				Play.texts(ShadowDialog.getLatestDialog().findViewById(R.id.stats_table)).subList(4, 8));
	}

	@Test
	public void watchGamePlaysWholeRoundsWithFourComputerSeats() throws Exception {
		// Watch mode has no single player, so the game plays all four seats. Each round ends after
		// 13 tricks, with every hand empty and every seat having called.
		CardsActivity game = Play.game(Play.menu(), R.id.watch_game);
		SpadeController controller = Play.controller(game);
		assertFalse(controller.getSinglePlayer());
		for (int round = 1; round <= 2; round++) {
			Dialog scores = Play.dialog(game, R.id.score_ok);
			assertEquals(13, controller.getTrickNumber());
			for (int i = 0; i < 4; i++) {
				assertEquals(0, controller.getPlayer(i).getHandSize());
				assertTrue(controller.getPlayer(i).called);
			}
			scores.findViewById(R.id.score_ok).performClick();
			assertEquals("Round " + (round + 1), text(game, R.id.round));
		}
	}

	@Test
	public void lastTrickScoresPausePlayAndMainMenu() throws Exception {
		CardsActivity game = Play.game(Play.menu(), R.id.new_game);
		SpadeController controller = Play.controller(game);
		CardsThread thread = Play.thread(game);
		Play.bid(game, 3);
		// South keeps playing until two tricks are done, then the test waits for South's turn so
		// the thread is paused on the player.
		while (controller.getTrickNumber() < 2) {
			Play.playSouth(game);
		}
		Play.southsTurn(game);

		// The last trick dialog names the current trick number and holds 4 cards; after OK the
		// thread state reads STATE_RUNNING.
		game.findViewById(R.id.lasttrick).performClick();
		Dialog last = Play.dialog(game, R.id.lasttrickok);
		assertEquals(" Trick no " + controller.getTrickNumber(), ((TextView) last.findViewById(R.id.lasttrick_winner)).getText().toString());
		assertEquals(4, controller.lastTrick.size());
		last.findViewById(R.id.lasttrickok).performClick();
		assertFalse(last.isShowing());
		assertEquals(Global.STATE_RUNNING, thread.getGameState());

		// The score dialog shows the game in progress in cell 7, and closing it leaves the state
		// at INGAME.
		game.findViewById(R.id.score_dia).performClick();
		Dialog scores = Play.dialog(game, R.id.score_ok);
		assertEquals("IN PROGRESS", scoreTable(scores).get(7));
		scores.findViewById(R.id.score_ok).performClick();
		assertFalse(scores.isShowing());
		assertEquals(Global.INGAME, controller.getCtrlState());

		// Pause and play swap visibility with each other and set the thread state to STATE_PAUSE
		// and STATE_RUNNING.
		game.findViewById(R.id.pause).performClick();
		assertTrue(shown(game, R.id.play) && !shown(game, R.id.pause));
		assertEquals(Global.STATE_PAUSE, thread.getGameState());
		game.findViewById(R.id.play).performClick();
		assertTrue(shown(game, R.id.pause) && !shown(game, R.id.play));
		assertEquals(Global.STATE_RUNNING, thread.getGameState());

		// Main menu finishes the activity, and the game thread must end within the 5 second join.
		game.findViewById(R.id.main_menu).performClick();
		assertTrue(game.isFinishing());
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void helpToggleShowsHelpToasts() throws Exception {
		CardsActivity game = Play.game(Play.menu(), R.id.new_game);
		Play.untilAnswering(game, () -> shown(game, R.id.increment));
		// With help off, tapping the mode icon shows no toast; the help button turns help on and
		// announces it.
		game.findViewById(R.id.mode_icon).performClick();
		assertEquals(0, ShadowToast.shownToastCount());
		game.findViewById(R.id.gamehelp).performClick();
		assertEquals(HelpStrings.HELP_ON, ShadowToast.getTextOfLatestToast());
		// With help on, the mode icon and the score, bags, call and won labels each show a toast
		// about themselves.
		game.findViewById(R.id.mode_icon).performClick();
		assertEquals(HelpStrings.STANDARD_MODE_HELP, ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.nsscore).performClick();
		assertEquals("Score of team North/South 0", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.ewbags).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Total bags of team East/West 0"));
		game.findViewById(R.id.n_call).performClick();
		assertEquals(Play.controller(game).getPlayerCallString(2), ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.s_won).performClick();
		assertEquals(" South won 0", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.gamehelp).performClick();
		assertEquals(HelpStrings.HELP_OFF, ShadowToast.getTextOfLatestToast());
		// After help is turned off, the toast count does not grow on the next tap.
		int toasts = ShadowToast.shownToastCount();
		game.findViewById(R.id.nsscore).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void leavingSavesTheGameAndResumeContinuesIt() throws Exception {
		MainActivity menu = Play.menu();
		ActivityController<CardsActivity> screen = Play.screen(menu, R.id.new_game).setup();
		CardsActivity game = screen.get();
		// Plays one trick and waits for South's next turn before stopping the screen; stopping
		// writes the game under the SpadeController key.
		SpadeController saved = Play.controller(game);
		Play.bid(game, 3);
		Play.playSouth(game);
		Play.southsTurn(game);
		screen.pause().stop();
		assertTrue(game.getSharedPreferences(Global.PREFS_NAME, 0).contains("SpadeController"));

		// Resume builds a new controller from the save, with the same trick number, South's hand
		// and every seat's call.
		CardsActivity resumed = Play.game(menu, R.id.resume);
		SpadeController controller = Play.controller(resumed);
		assertNotSame(saved, controller);
		assertEquals(saved.getTrickNumber(), controller.getTrickNumber());
		assertEquals(saved.getPlayer(0).cardInHand, controller.getPlayer(0).cardInHand);
		for (int i = 0; i < 4; i++) {
			assertEquals(saved.getPlayerCall(i), controller.getPlayerCall(i));
		}
		Play.southsTurn(resumed);
		assertEquals("3", text(resumed, R.id.s_call));
		// Exactly one trick has been won, so the four won labels joined together read 1.
		assertEquals("one trick won", "1", text(resumed, R.id.s_won) + text(resumed, R.id.w_won)
				+ text(resumed, R.id.n_won) + text(resumed, R.id.e_won));
		// One more play after the resume leaves South with 11 cards.
		Play.playSouth(resumed);
		assertEquals(11, controller.getPlayer(0).getHandSize());

		// after a mode change Resume starts a new game, which the next Resume continues
		Play.mode(menu, R.id.suicide);
		ActivityController<CardsActivity> other = Play.screen(menu, R.id.resume).setup();
		SpadeController fresh = Play.controller(other.get());
		// The new game starts at TRICK_START in mode 2, the suicide mode. It is saved once it
		// reaches TRICKPENDING, and the next Resume reopens that same game with the same hand.
		assertEquals(Global.TRICK_START, fresh.getTrickNumber());
		assertEquals(2, fresh.getPlayMode());
		until(other.get(), () -> fresh.getCtrlState() >= Global.TRICKPENDING);
		other.pause().stop();
		CardsActivity again = Play.game(menu, R.id.resume);
		assertEquals(2, Play.controller(again).getPlayMode());
		assertEquals(fresh.getPlayer(0).cardInHand, Play.controller(again).getPlayer(0).cardInHand);
	}

	@Test
	public void resumeAfterAModeChangeMadeInAnEarlierRunStartsANewGame() throws Exception {
		// The first run picks 10-4-20 mode, opens a new game and saves it at the bid prompt.
		ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
		Play.mode(run.get(), R.id.ten420mode);
		ActivityController<CardsActivity> screen = Play.screen(run.get(), R.id.new_game).setup();
		run.pause().stop();
		Play.untilAnswering(screen.get(), () -> shown(screen.get(), R.id.increment));
		screen.pause().stop();

		// the app started again: Standard in the Mode dialog, then Exit
		run = Robolectric.buildActivity(MainActivity.class).setup();
		Play.mode(run.get(), R.id.standard);
		run.get().findViewById(R.id.exit).performClick();
		run.pause().stop(); // onDestroy ends the process

		// Resume from a fresh menu then starts a new game in mode 1 rather than the saved 10-4-20
		// one, and a bid of 3 carries it on to INGAME.
		CardsActivity game = Play.game(Play.menu(), R.id.resume);
		SpadeController controller = Play.controller(game);
		assertEquals(1, controller.getPlayMode());
		bid(game, 3);
		until(game, () -> controller.getCtrlState() == Global.INGAME);
	}

	@Test
	public void resumeWithASavedGameThatNoLongerReadsStartsANewGame() throws Exception {
		MainActivity menu = Play.menu();
		// Stores a SpadeController value that does not read back as a saved game; Resume then
		// starts a new game at TRICK_START that can be bid and played.
		menu.getSharedPreferences(Global.PREFS_NAME, 0).edit().putString("SpadeController", "AAAA").commit();
		CardsActivity game = Play.game(menu, R.id.resume);
		SpadeController controller = Play.controller(game);
		assertEquals(Global.TRICK_START, controller.getTrickNumber());
		bid(game, 3);
		until(game, () -> controller.getCtrlState() == Global.INGAME);
	}
}
