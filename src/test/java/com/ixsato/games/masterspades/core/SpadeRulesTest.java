/*
 * Unit tests of the spades rules, run on SpadeController, SpadePlayer, Trick and HandInfo without
 * any screen. One test runs whole games on CardsThread in every mode and under every spades rule,
 * and resets the controller between rounds. Other tests fix hands, trick state or bids directly
 * and check dealing, the blind nil exchange, which plays are allowed, trick winners, scoring and
 * game end. The helpers controller and settings start from reset settings, give puts cards in a
 * hand and rebuilds its bitmap, and score sets each seat's bid, tricks and bid kind before
 * updateScore runs.
 */
package com.ixsato.games.masterspades.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixsato.games.masterspades.enums.AutoLooseEnum;
import com.ixsato.games.masterspades.enums.BidType;
import com.ixsato.masterspades.settings.GameSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpadeRulesTest {

	/**
	 * The bitmap check below loops suit from C to S, so it relies on these constants running in
	 * order from clubs to spades.
	 */
	private static final int C = Global.CLUBS, D = Global.DIAMONDS, H = Global.HEARTS, S = Global.SPADES;

	private static SpadeController controller(SpadesBrokenEnum spades) {
		GameSettings settings = new GameSettings();
		settings.reset();
		settings.setSpadesBroken(spades);
		return new SpadeController(1, 0, 0, settings);
	}

	/**
	 * The bitmap is rebuilt once after every card is added, so hand and bitmap agree before any
	 * rule is checked.
	 */
	private static void give(SpadePlayer player, card... cards) {
		for (card c : cards) {
			player.putCardinHand(c);
		}
		player.updateBitMap();
	}

	private static card card(int rank, int suit) {
		return new card(rank, suit);
	}

	@Test
	public void gamesInEveryModeArePlayedToTheirEndByTheGameThread() throws Exception {
		// The loop relies on the mode constants running in order from STANDARD_MODE to
		// TEN_4_20_MODE; each mode and spades rule pair plays its own fresh game.
		for (int mode = Global.STANDARD_MODE; mode <= Global.TEN_4_20_MODE; mode++) {
			for (SpadesBrokenEnum spades : SpadesBrokenEnum.values()) {
				SpadeController controller = controller(spades);
				controller.getSettings().setWinScore(WinningScore.THREEHUND);
				controller.setPlayMode(false, mode);
				playGame(controller);
			}
		}
	}

	/** Runs the game's own thread, as the game screen does, until the game is over. */
	private static void playGame(SpadeController controller) throws Exception {
		// An assert can't be thrown across threads, so the game thread's uncaught exceptions are
		// gathered here and checked by the polling loop.
		List<Throwable> failure = new ArrayList<Throwable>();
		// A one-element array lets the anonymous Handler refer to the thread, which is created
		// after the Handler.
		CardsThread[] thread = new CardsThread[1];
		thread[0] = new CardsThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message the game thread posts to the main looper resumes it, standing in
				// for the game screen.
				thread[0].unpause();
			}
		});
		thread[0].setController(controller);
		thread[0].setUncaughtExceptionHandler((t, e) -> failure.add(e));
		thread[0].setRunning(true);
		thread[0].start();
		thread[0].unpause();
		// Gives the whole game 60 seconds; the assert in the loop fails once this deadline passes
		// or a failure has been recorded.
		long end = System.currentTimeMillis() + 60000;
		while (controller.getCtrlState() != Global.GAME_OVER) {
			assertTrue("no failure: " + failure, failure.isEmpty() && System.currentTimeMillis() < end);
			// At the end of a round the thread is paused before the hands are checked and the
			// controller is reset, so it doesn't play on a half-reset controller; the short sleep
			// lets it settle into the pause.
			if (controller.getCtrlState() == Global.GAME_FINISHED) {
				thread[0].pause();
				Thread.sleep(5);
				assertRoundPlayed(controller);
				controller.reset();
				thread[0].unpause();
			}
			// Interrupting wakes the thread if it is sleeping or waiting, and idling the main
			// looper then delivers its queued messages to handleMessage.
			thread[0].interrupt();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1);
		}
		// Stops the thread's loop; the round that ended the game is checked here, since the loop
		// exits before it reaches the GAME_FINISHED branch.
		thread[0].setRunning(false);
		assertRoundPlayed(controller);
	}

	private static void assertRoundPlayed(SpadeController controller) {
		// A played-out round has every hand empty, and the tricks won by the four seats add up to
		// TRICK_END.
		assertEquals(Global.TRICK_END, controller.getTrickNumber());
		int tricks = 0;
		for (int i = 0; i < 4; i++) {
			assertEquals(0, controller.getPlayer(i).getHandSize());
			tricks += controller.getPlayerWon(i);
		}
		assertEquals(Global.TRICK_END, tricks);
	}

	@Test
	public void anySeatDealsTheFirstRoundAndTheDealThenPassesOn() {
		SpadeController controller = controller(SpadesBrokenEnum.ANY_TIME);
		Set<Integer> dealers = new HashSet<Integer>();
		// Over 200 calls to decideDealer, each of the four seats must be picked at least once.
		for (int i = 0; i < 200; i++) {
			controller.decideDealer();
			dealers.add(controller.dealer);
		}
		assertEquals(Set.of(0, 1, 2, 3), dealers);
		// From round 2 the deal passes on: after dealer 3 the test expects seat (3 + 1) % 4, which
		// is 0, to have the turn.
		controller.dealer = 3;
		controller.round = 2;
		controller.decideDealer();
		assertEquals(0, controller.playerTurn);
	}

	@Test
	public void blindNilExchangeLeavesEachSeatsBitmapMatchingItsHand() {
		SpadeController controller = controller(SpadesBrokenEnum.ANY_TIME);
		// South's highest cards are the seven and six of spades, the ones a blind nil gives away
		List<card> deck = card.newDeck();
		// South gets two spades plus 11 non-spade cards of rank 3 or lower, drawn from the 12 such
		// cards in the other three suits, so the two spades are its highest cards.
		List<card> south = new ArrayList<card>(List.of(card(5, S), card(4, S)));
		for (card c : deck) {
			if (c.suit() != S && c.rank() <= 3 && south.size() < 13) {
				south.add(c);
			}
		}
		deck.removeAll(south);
		give(controller.getPlayer(0), south.toArray(new card[0]));
		for (int seat = 1; seat < 4; seat++) {
			// The 39 cards left are dealt in slices: seat 1 gets 0 to 13, seat 2 gets 13 to 26,
			// and seat 3 gets 26 to 39.
			give(controller.getPlayer(seat), deck.subList((seat - 1) * 13, seat * 13).toArray(new card[0]));
		}
		// South calls blind nil and North, its partner in seat 2, bids 3, so both pick cards to
		// exchange.
		controller.getPlayer(0).callBlind();
		controller.getPlayer(2).call(3, false);
		controller.getPlayer(0).exchangeCard();
		controller.getPlayer(2).exchangeCard();
		assertEquals(List.of(card(5, S), card(4, S)), controller.getPlayer(0).exCard);
		for (SpadePlayer seat : List.of(controller.getPlayer(0), controller.getPlayer(2))) {
			// Cards chosen for the exchange are already cleared from the giver's bitmap before the
			// exchange itself runs.
			for (card given : seat.exCard) {
				assertEquals(0, seat.bitMapHand[given.suit()][given.rank()].val());
			}
		}
		controller.exchange();
		// After the exchange all 52 bitmap entries of every seat must be 1 exactly for the cards
		// now in that hand.
		for (int seat = 0; seat < 4; seat++) {
			SpadePlayer player = controller.getPlayer(seat);
			for (int suit = C; suit <= S; suit++) {
				for (int rank = 0; rank <= 12; rank++) {
					assertEquals(player.cardInHand.contains(card(rank, suit)) ? 1 : 0,
							player.bitMapHand[suit][rank].val());
				}
			}
		}
	}

	@Test
	public void allowedPlayOnTheFirstTrickAndWhenFollowing() {
		SpadeController controller = controller(SpadesBrokenEnum.ANY_TIME);
		SpadePlayer south = controller.getPlayer(0);
		give(south, card(12, H), card(0, S), card(11, C));
		assertTrue(south.allowedPlay(card(12, H)));
		// The trick number is left at its start here, so first-trick rules apply.
		assertFalse("no spade lead on the first trick", south.allowedPlay(card(0, S)));

		// West leads a club, and South holds a club, so South must play it.
		controller.addToCurTrick(1, card(3, C));
		controller.setCurSuit(card(3, C), 1);
		assertTrue(south.allowedPlay(card(11, C)));
		assertFalse("must follow suit", south.allowedPlay(card(12, H)));
		assertFalse(south.allowedPlay(card(0, S)));

		controller.clearTrick();
		controller.addToCurTrick(1, card(3, D));
		controller.setCurSuit(card(3, D), 1);
		// With diamonds led and no diamond in hand, any card South holds is allowed.
		assertTrue("void in the led suit", south.allowedPlay(card(12, H)));
		assertTrue(south.allowedPlay(card(0, S)));
	}

	@Test
	public void leadingSpadesUnderEachSpadesRule() {
		SpadeController anyTime = controller(SpadesBrokenEnum.ANY_TIME);
		give(anyTime.getPlayer(0), card(12, H), card(0, S));
		// Setting the trick number to 1 moves past the first trick, so only the spades rule
		// decides.
		anyTime.curTrickNumber = 1;
		assertTrue("any time after the first trick", anyTime.getPlayer(0).allowedPlay(card(0, S)));

		SpadeController broken = controller(SpadesBrokenEnum.NEED_TO_BE_BROKEN);
		SpadePlayer south = broken.getPlayer(0);
		give(south, card(12, H), card(0, S));
		broken.curTrickNumber = 1;
		assertFalse("not before spades are broken", south.allowedPlay(card(0, S)));
		broken.spadesBroken(true);
		assertTrue(south.allowedPlay(card(0, S)));

		SpadeController onlySpades = controller(SpadesBrokenEnum.NEED_TO_BE_BROKEN);
		// This hand holds nothing but spades, so a spade lead is allowed even though spades are
		// not broken.
		give(onlySpades.getPlayer(0), card(0, S), card(5, S));
		onlySpades.curTrickNumber = 1;
		assertTrue("a hand of nothing but spades may lead one", onlySpades.getPlayer(0).allowedPlay(card(0, S)));
	}

	/** Plays one card for each seat from the leader on, as the game thread does. */
	private static int trick(int leader, card... cards) {
		// Each call uses a fresh controller at trick 1; seat leader + i plays cards[i], so with
		// leader 1 the order is seats 1, 2, 3, 0.
		SpadeController controller = controller(SpadesBrokenEnum.ANY_TIME);
		controller.curTrickNumber = 1;
		for (int i = 0; i < 4; i++) {
			int seat = (leader + i) % 4;
			give(controller.getPlayer(seat), cards[i]);
			controller.playerTurn = seat;
			controller.getPlayer(seat).playCard(cards[i]);
			// The trick may only report itself over after the fourth card.
			assertEquals(i == 3, controller.curTrickOver());
		}
		return controller.getTrickWinner();
	}

	@Test
	public void trickGoesToTheHighestCardOfTheLedSuitOrTheHighestSpade() {
		// With leader 1, card(11, H) lands on seat 2; in the next cases the spade on seat 3 wins,
		// then card(7, S) on seat 0 beats it.
		assertEquals("led suit", 2, trick(1, card(8, H), card(11, H), card(0, H), card(3, C)));
		assertEquals("a spade trumps", 3, trick(1, card(8, H), card(12, H), card(0, S), card(3, H)));
		assertEquals("a higher spade over-trumps", 0, trick(1, card(8, H), card(12, H), card(0, S), card(7, S)));
		assertEquals("spade lead", 2, trick(1, card(1, S), card(8, S), card(12, H), card(2, S)));
	}

	@Test
	public void sortedTrickListsItsCardsHighestFirst() {
		Trick trick = new Trick();
		trick.add(0, card(3, H));
		trick.add(1, card(0, S));
		trick.add(2, card(12, C));
		trick.add(3, card(9, H));
		trick.sort();
		List<card> cards = new ArrayList<card>();
		for (String seat : trick.keySet()) {
			cards.add(trick.getCard(seat));
		}
		// The expected order puts the spade first, then hearts from high rank to low, then the
		// club.
		assertEquals(List.of(card(0, S), card(9, H), card(3, H), card(12, C)), cards);
	}

	@Test
	public void longestSuitMayBeClubs() {
		HandInfo hand = new HandInfo();
		hand.get(C).count = 5;
		hand.get(D).count = 2;
		hand.get(S).count = 4;
		// Clubs at 5 beat spades at 4 whatever the flag passed in.
		assertEquals(C, hand.getMaxSuit(false));
		assertEquals(C, hand.getMaxSuit(true));
	}

	/** Scores one round with these bids, tricks won and bid kinds for seats 0 to 3. */
	private static SpadeController score(GameSettings settings, int[] bids, int[] won, BidType... kinds) {
		SpadeController controller = new SpadeController(1, 0, 0, settings);
		for (int i = 0; i < 4; i++) {
			SpadePlayer player = controller.getPlayer(i);
			player.bid = bids[i];
			player.tricksWon = won[i];
			// With no kinds given, a bid of 0 counts as nil and any other bid as normal.
			player.callMode = kinds.length > 0 ? kinds[i] : bids[i] == 0 ? BidType.BID_NIL : BidType.NORMAL;
		}
		controller.updateScore();
		return controller;
	}

	private static GameSettings settings(UnderBidPenalty bags, OverBidPenalty missed) {
		GameSettings settings = new GameSettings();
		settings.reset();
		settings.setUnderbidSet(bags);
		settings.setOverbidSet(missed);
		return settings;
	}

	/**
	 * Seats 0 and 2 form group 0: they bid 7 and win 9, which gives 72 under PLUS_ONE (70 plus 2
	 * bags) and 68 under MINUS_ONE; seats 1 and 3 make exactly 4 for 40.
	 */
	private static final int[] BIDS = { 4, 2, 3, 2 };
	private static final int[] MADE = { 6, 2, 3, 2 };

	@Test
	public void madeBidsScoreTenATrickAndOvertricksByTheBagSetting() {
		SpadeController plusOne = score(settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY), BIDS, MADE);
		assertEquals(72, plusOne.getGroupScore(0));
		assertEquals(2, plusOne.getGroupBags(0));
		assertEquals(40, plusOne.getGroupScore(1));
		assertEquals(42, plusOne.getPlayerScore(0));
		SpadeController minusOne = score(settings(UnderBidPenalty.MINUS_ONE, OverBidPenalty.BID_PENALTY), BIDS, MADE);
		assertEquals(68, minusOne.getGroupScore(0));
		assertEquals(0, minusOne.getGroupBags(0));
	}

	@Test
	public void tenBagsCostAHundredOnlyWithPlusOne() {
		for (UnderBidPenalty bags : new UnderBidPenalty[] { UnderBidPenalty.PLUS_ONE, UnderBidPenalty.DISABLE }) {
			SpadeController controller = new SpadeController(1, 0, 0, settings(bags, OverBidPenalty.BID_PENALTY));
			// Nine earlier bags plus this round's 2 make 11; PLUS_ONE takes 100 and keeps 1 bag,
			// so 72 - 100 = -28, while DISABLE keeps all 11 and the full 72.
			controller.group_bags[0] = 9;
			for (int i = 0; i < 4; i++) {
				controller.getPlayer(i).bid = BIDS[i];
				controller.getPlayer(i).tricksWon = MADE[i];
			}
			controller.updateScore();
			boolean penalty = bags == UnderBidPenalty.PLUS_ONE;
			assertEquals(penalty ? 1 : 11, controller.getGroupBags(0));
			assertEquals(penalty ? -28 : 72, controller.getGroupScore(0));
		}
	}

	@Test
	public void missedBidsLoseByTheOverbidSetting() {
		int[] bids = { 5, 4, 3, 1 };
		int[] won = { 2, 5, 3, 3 };
		// Scoring is per seat: seat 0 misses its 5 with 2 tricks and seat 2 makes 3 for +30;
		// BID_PENALTY costs the whole bid, -50, and BID_MINUS_MADE costs (5 - 2) x 10, -30.
		assertEquals(-50 + 30, score(settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY), bids, won)
				.getGroupScore(0));
		assertEquals(-30 + 30, score(settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_MINUS_MADE), bids, won)
				.getGroupScore(0));
	}

	@Test
	public void nilAndBlindNilWinOrLoseTheirBonus() {
		GameSettings settings = settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY);
		BidType[] nil = { BidType.BID_NIL, BidType.NORMAL, BidType.NORMAL, BidType.NORMAL };
		BidType[] blind = { BidType.BLIND_NIL, BidType.NORMAL, BidType.NORMAL, BidType.NORMAL };
		// Seat 0's nil gains or loses 100 and seat 2's bid of 5 gains or loses 50; a blind nil is
		// worth 200.
		assertEquals(100 + 50, score(settings, new int[] { 0, 4, 5, 4 }, new int[] { 0, 4, 5, 4 }, nil).getGroupScore(0));
		SpadeController lost = score(settings, new int[] { 0, 4, 5, 4 }, new int[] { 1, 4, 4, 4 }, nil);
		assertEquals(-100 - 50, lost.getGroupScore(0));
		assertEquals("a nil's tricks are bags", 1, lost.getGroupBags(0));
		assertEquals(200 + 50, score(settings, new int[] { 0, 4, 5, 4 }, new int[] { 0, 4, 5, 4 }, blind).getGroupScore(0));
		assertEquals(-200 + 50, score(settings, new int[] { 0, 4, 5, 2 }, new int[] { 2, 4, 5, 2 }, blind).getGroupScore(0));
	}

	@Test
	public void ntBidsScoreTwentyATrickAndLoseItWhenFailed() {
		GameSettings settings = settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY);
		BidType[] nt = { BidType.BID_NT, BidType.NORMAL, BidType.NORMAL, BidType.NORMAL };
		int[] bids = { 3, 3, 3, 3 };
		SpadeController made = score(settings, bids, new int[] { 4, 3, 3, 3 }, nt);
		// A made NT scores 20 a trick plus its overtrick: 3 x 20 + 1 = 61, and seat 2 adds 30.
		assertEquals(61 + 30, made.getGroupScore(0));
		assertEquals(1, made.getGroupBags(0));
		assertEquals(-60 + 30, score(settings, bids, new int[] { 2, 4, 3, 4 }, nt).getGroupScore(0));

		// won a trick with a spade on another suit's lead
		SpadeController spade = new SpadeController(1, 0, 0, settings);
		spade.getPlayer(0).callNT();
		spade.curTrickNumber = 1;
		card[] cards = { card(12, H), card(0, S), card(3, H), card(4, H) };
		for (int i = 0; i < 4; i++) {
			// Seat 3 leads the heart and seat 0, which called NT, wins it with a spade.
			int seat = (3 + i) % 4;
			give(spade.getPlayer(seat), cards[i]);
			spade.playerTurn = seat;
			spade.getPlayer(seat).playCard(cards[i]);
			spade.curTrickOver();
		}
		assertTrue(spade.getPlayer(0).getNTBidFailed());
		for (int i = 0; i < 4; i++) {
			spade.getPlayer(i).bid = bids[i];
			spade.getPlayer(i).tricksWon = 4;
		}
		spade.updateScore();
		// Every seat is given 4 tricks against a bid of 3: the failed NT costs 60, and seat 2
		// scores 30 plus 1 bag.
		assertEquals("failed NT loses even with its tricks", -60 + 30 + 1, spade.getGroupScore(0));
	}

	@Test
	public void blind6AndTen420AreScoredForTheTeam() {
		GameSettings settings = settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY);
		BidType[] blind6 = { BidType.BLIND_6, BidType.NORMAL, BidType.BLIND_6, BidType.NORMAL };
		// Both blind 6 seats carry the team's bid of 7: 4 + 3 = 7 tricks give 7 x 20 = 140, and 4
		// + 2 = 6 give -7 x 10 = -70; at 13, all tricks give 400 and 12 give -400.
		assertEquals(140, score(settings, new int[] { 7, 3, 7, 3 }, new int[] { 4, 3, 3, 3 }, blind6).getGroupScore(0));
		assertEquals(-70, score(settings, new int[] { 7, 3, 7, 3 }, new int[] { 4, 4, 2, 3 }, blind6).getGroupScore(0));
		assertEquals(400, score(settings, new int[] { 13, 0, 13, 0 }, new int[] { 7, 0, 6, 0 }, blind6).getGroupScore(0));
		assertEquals(-400, score(settings, new int[] { 13, 0, 13, 0 }, new int[] { 7, 1, 5, 0 }, blind6).getGroupScore(0));

		BidType[] wheels = { BidType.TEN_4_20, BidType.NORMAL, BidType.NORMAL, BidType.NORMAL };
		// The team takes 6 + 4 = 10 tricks for +200, then 5 + 4 = 9 for -200.
		assertEquals(200, score(settings, new int[] { 5, 1, 4, 1 }, new int[] { 6, 2, 4, 1 }, wheels).getGroupScore(0));
		assertEquals(-200, score(settings, new int[] { 5, 1, 4, 1 }, new int[] { 5, 2, 4, 2 }, wheels).getGroupScore(0));
	}

	@Test
	public void bemoAddsOrLosesTenForEachCommittedTrick() {
		GameSettings settings = settings(UnderBidPenalty.PLUS_ONE, OverBidPenalty.BID_PENALTY);
		SpadeController made = new SpadeController(1, 0, 0, settings);
		made.getPlayer(0).callBemo(Global.LITTLE_BEMO);
		for (int i = 0; i < 4; i++) {
			made.getPlayer(i).bid = BIDS[i];
			made.getPlayer(i).tricksWon = MADE[i];
		}
		made.updateScore();
		// On top of the 72 from BIDS and MADE, the made bemo adds 60, and the failed one below
		// takes 60 off.
		assertEquals(72 + 60, made.getGroupScore(0));

		SpadeController failed = new SpadeController(1, 0, 0, settings);
		failed.getPlayer(0).callBemo(Global.LITTLE_BEMO);
		// West takes the first trick: the bemo fails
		failed.curTrick.add(1, card(12, C));
		failed.setCurSuit(card(12, C), 1);
		failed.clearTrick();
		assertTrue(failed.getPlayer(0).getBemoFailed());
		for (int i = 0; i < 4; i++) {
			failed.getPlayer(i).bid = BIDS[i];
			// Tricks are set only after the bemo has failed, so the 72 is scored as normal and the
			// bemo penalty comes on top.
			failed.getPlayer(i).tricksWon = MADE[i];
		}
		failed.updateScore();
		assertEquals(72 - 60, failed.getGroupScore(0));

		SpadeController playing = new SpadeController(1, 0, 0, settings);
		playing.getPlayer(2).callBemo(Global.LITTLE_BEMO);
		assertTrue(playing.groupPlayingTotalBid(0));
		// Once the trick counter reaches LITTLE_BEMO, the group plays for its bid, no longer for
		// its total.
		playing.curTrickNumber = Global.LITTLE_BEMO;
		assertFalse("past its tricks a bemo plays for the bid", playing.groupPlayingTotalBid(0));
	}

	/**
	 * Sets the auto-lose rule and both group scores directly, then asks the controller whether the
	 * game is over.
	 */
	private static boolean over(AutoLooseEnum autoLose, int northSouth, int eastWest, SpadeController controller) {
		controller.getSettings().setAutoLoose(autoLose);
		controller.group_score[0] = northSouth;
		controller.group_score[1] = eastWest;
		return controller.checkGameOver();
	}

	@Test
	public void gameIsOverAtTheTargetWhenAheadOrByAutoLoseOrMoon() {
		SpadeController controller = controller(SpadesBrokenEnum.ANY_TIME);
		// 490 is short of the target and 510 passes it; at 520 all, a tie plays on, and 530
		// against 520 ends the game.
		assertFalse(over(AutoLooseEnum.HIGH_SCORE_WINS, 490, 200, controller));
		assertTrue(over(AutoLooseEnum.HIGH_SCORE_WINS, 200, 510, controller));
		assertEquals(Global.GROUP1, controller.getGameWinner());
		assertFalse("a tie plays on", over(AutoLooseEnum.HIGH_SCORE_WINS, 520, 520, controller));
		assertTrue(over(AutoLooseEnum.HIGH_SCORE_WINS, 530, 520, controller));
		assertEquals(Global.GROUP0, controller.getGameWinner());

		// -500 ends the game only under AUTO_LOOSE, which gives the win to the other group; -490
		// does not.
		assertFalse(over(AutoLooseEnum.HIGH_SCORE_WINS, -500, 100, controller));
		assertTrue(over(AutoLooseEnum.AUTO_LOOSE, -500, 100, controller));
		assertEquals(Global.GROUP1, controller.getGameWinner());
		assertFalse(over(AutoLooseEnum.AUTO_LOOSE, -490, 100, controller));

		// The controller is reused from the cases above; East and West take 7 + 6 = 13 tricks on a
		// moon, which wins the game with 500, while 12 tricks lose it.
		controller.getPlayer(1).callMode = BidType.TEN_4_20_MOON;
		controller.getPlayer(1).tricksWon = 7;
		controller.getPlayer(3).tricksWon = 6;
		assertTrue(over(AutoLooseEnum.HIGH_SCORE_WINS, 100, 50, controller));
		assertEquals(Global.GROUP1, controller.getGameWinner());
		assertEquals(500, controller.getGroupScore(1));
		controller.getPlayer(3).tricksWon = 5;
		assertTrue(over(AutoLooseEnum.HIGH_SCORE_WINS, 100, 50, controller));
		assertEquals("a moon short of 13 loses", Global.GROUP0, controller.getGameWinner());
	}
}
