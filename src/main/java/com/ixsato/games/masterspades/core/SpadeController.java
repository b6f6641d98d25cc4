/*
 * Runs one four-seat Spades game: it records bids and call modes, decides each trick's winner,
 * swaps cards for blind nil and scores finished hands into two running team totals. Seats 0 and 2
 * form group 0 and seats 1 and 3 form group 1, and the partner of seat i is always (i + 2) % 4.
 * Each played card goes into curTrick through addToCurTrick. curTrickOver then updates the winner
 * and calls updateAssumption, and clearTrick copies the finished trick to lastTrick and advances
 * the trick number. Once gameFinishBitmap reaches 0xf, updateControllerState scores the hand and
 * checks for game over. reset then prepares either the next round or a new game, depending on the
 * state left behind.
 */
package com.ixsato.games.masterspades.core;

import com.ixsato.games.masterspades.enums.AutoLooseEnum;
import com.ixsato.games.masterspades.enums.BidType;
import com.ixsato.masterspades.settings.GameSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class SpadeController extends Controller {

	static final long serialVersionUID = Game.SER_ID;

	/**
	 * Seat-indexed players, one per seat up to noOfPlayer; most methods index seats 0 to 3
	 * directly, so four entries are assumed.
	 */
	private ArrayList<SpadePlayer> players;
	private String tag = Global.TAG_CONTROLLER;
	public int curTrickNumber;
	private int curTrickWinner;
	/**
	 * Set to true by curTrickOver when the fourth card of a trick lands, and cleared at the start
	 * of each curTrickOver call.
	 */
	private boolean bTrickOver;
	private GameSettings mSettings;
	private boolean bSpadesBroken;
	/**
	 * biddingOver returns true only when this holds 15, which means bits 0 to 3 are all set.
	 */
	public int trickBitmap;
	/**
	 * Shared by several phases: exchangeOver tests bit i for each seat that takes part in the
	 * exchange, while ten420Over and blind6Over wait for 15 and then clear it for the next phase.
	 */
	public int exBitmap;

	/**
	 * Card currently winning the trick; null between tricks.
	 */
	public card curTrickHighCard;
	/**
	 * curSuit is the led suit and curHighRank the best rank in it; curHighRankSpade is the best
	 * spade played so far. -1 means not set yet, and clearTrick and reset restore -1.
	 */
	private int curSuit;
	private int curHighRank;
	private int curHighRankSpade;

	public Trick curTrick;
	public Trick lastTrick;
	public int group_score[];
	public int group_bags[];
	/**
	 * Indexed [suit][rank]. verifyPlayersHand adds 1 to value for each dealt card, and updateBoss
	 * reads the played flag to find the next unplayed rank.
	 */
	public CardBitmapSpade[][] GBitMapHand;
	/**
	 * Indexed [suit][rank]; value is a four-bit seat mask where bit i stays set while seat i might
	 * still hold that card. The constructor and reset pass 15, the mask with all four bits, for
	 * every card.
	 */
	public CardBitmapSpade[][] assumeBitMap;

	/**
	 * Per-seat, per-suit knowledge: availability, play counts and trumped flags, plus the current
	 * boss rank of each suit.
	 */
	private PlayerHandInfo playerHandInfo;

	/**
	 * gameno, won and gamefinish go to the superclass. Both bitmaps are sized 4 x 13, one cell for
	 * each suit and rank.
	 */
	public SpadeController(int gameno, int won, int gamefinish, GameSettings settings) {
		super(gameno, won, gamefinish);

		players = new ArrayList<SpadePlayer>();
		gameMode = Global.STANDARD_MODE;
		curTrickNumber = Global.TRICK_START;
		curTrickWinner = -1;
		bTrickOver = false;
		mSettings = settings;
		bSpadesBroken = false;
		LogUtil.log(tag, " Settings " + mSettings);

		trickBitmap = 0;
		exBitmap = 0;
		curTrickHighCard = null;
		curSuit = -1;
		curHighRank = -1;
		curHighRankSpade = -1;
		curTrick = new Trick();
		lastTrick = new Trick();
		group_score = new int[2];
		group_bags = new int[2];
		GBitMapHand = new CardBitmapSpade[4][13];
		assumeBitMap = new CardBitmapSpade[4][13];
		playerHandInfo = new PlayerHandInfo();

		int i;
		// Seat i is named after the i-th Cardinal constant, so noOfPlayer cannot exceed the number
		// of constants.
		for (i = 0; i < noOfPlayer; i++) {
			players.add(new SpadePlayer(this, i, 13));
			players.get(i).setName(Cardinal.values()[i].toString());
		}

		for (i = 0; i <= 3; i++) {
			for (int j = 0; j <= 12; j++) {
				GBitMapHand[i][j] = new CardBitmapSpade();
				assumeBitMap[i][j] = new CardBitmapSpade();
				GBitMapHand[i][j].set(0, false);
				assumeBitMap[i][j].set(15, false);
			}
		}

	}

	/**
	 * Under NEED_TO_BE_BROKEN, spades are refused until bSpadesBroken is set. Under ANY_TIME they
	 * are still refused on the first trick (TRICK_START). Any other setting always allows them.
	 */
	public boolean spadeAllowed() {

		if ((mSettings.getSpadesBroken() == SpadesBrokenEnum.NEED_TO_BE_BROKEN) && (!bSpadesBroken)) {
			return false;
		}
		if ((mSettings.getSpadesBroken() == SpadesBrokenEnum.ANY_TIME) && (curTrickNumber == Global.TRICK_START)) {
			return false;
		}
		return true;
	}

	@Override
	public void reset() {

		// GAME_OVER starts a new game and GAME_FINISHED (round scored) advances the round.
		// resetScore runs before groupWinnerIdx is cleared because it reads the winner.
		if (state == Global.GAME_OVER) {
			resetScore();
		}

		// Only a scored hand that did not end the game advances round; after GAME_OVER, resetScore
		// has already set round back to 1.
		if (state == Global.GAME_FINISHED) {
			round++;
		}
		state = Global.INIT;
		playerHandInfo.reset();
		curTrick.clear();
		lastTrick.clear();
		bSpadesBroken = false;
		gameFinishBitmap = 0;
		curTrickNumber = Global.TRICK_START;
		curTrickWinner = -1;
		bTrickOver = false;
		trickBitmap = 0;
		exBitmap = 0;
		curTrickHighCard = null;
		curSuit = -1;
		curHighRank = -1;
		curHighRankSpade = -1;
		groupWinnerIdx = -1;

		// Counters return to zero so that the next verifyPlayersHand counts the new deal from
		// scratch.
		for (int i = 0; i <= 3; i++) {
			for (int j = 0; j <= 12; j++) {
				GBitMapHand[i][j].set(0, false);
				assumeBitMap[i][j].set(15, false);
			}
		}

		for (int i = 0; i < noOfPlayer; i++) {
			players.get(i).reset();
		}
		// deck must be non-null here. It is replaced by a new deck from card.newDeck.
		deck.clear();
		deck = null;
		deck = card.newDeck();
	}

	public int getGroupScore(int idx) {
		return group_score[idx];
	}

	public int getGroupBags(int idx) {
		return group_bags[idx];
	}

	/**
	 * Bags are team-wide: seats 0 and 2 read group 0 and every other index reads group 1.
	 */
	public int myBags(int playeridx) {
		if ((playeridx == 0) || (playeridx == 2)) {
			return group_bags[0];
		} else {
			return group_bags[1];
		}
	}

	/**
	 * Sum of the two opposing seats' bids; any index other than 0 or 2 is treated as group 1.
	 */
	public int getOponentBids(int idx) {

		if (idx == 0 || idx == 2) {
			return (players.get(1).bid + players.get(3).bid);// west + east
		} else {
			return (players.get(0).bid + players.get(2).bid);// south + north
		}

	}

	/**
	 * Tricks still needed to reach the bid. It turns negative with overtricks, for example bid 4
	 * and won 5 gives -1.
	 */
	public int bidLeft(int index) {
		return (players.get(index).bid - players.get(index).tricksWon);
	}

	public BidType getPlayerCallMode(int idx) {
		return players.get(idx).callMode;
	}

	/**
	 * Seat names are fixed per index; an index outside 0 to 3 returns the empty string.
	 */
	public String getPlayerCallString(int idx) {
		String str = "";
		switch (idx) {
		case 0:
			str = " South bid " + getPlayerCall(idx) + " " + getPlayerCallMode(idx).toString();

			break;
		case 2:
			str = " North bid " + getPlayerCall(idx) + " " + getPlayerCallMode(idx).toString();

			break;
		case 1:
			str = " West bid " + getPlayerCall(idx) + " " + getPlayerCallMode(idx).toString();

			break;
		case 3:
			str = " East bid " + getPlayerCall(idx) + " " + getPlayerCallMode(idx).toString();
			break;
		}

		return str;

	}

	public int getPlayerCall(int idx) {

		return players.get(idx).bid;
	}

	public int getPlayerWon(int idx) {

		return players.get(idx).tricksWon;
	}

	public int getPlayerScore(int idx) {
		return players.get(idx).getScore();
	}

	public int getPlayerBags(int idx) {
		return players.get(idx).getBags();
	}

	/**
	 * Like the three checks that follow, this is true when either the seat or its partner made the
	 * call.
	 */
	public boolean groupPlayingBlind6(int index) {
		if (players.get(index).callMode == BidType.BLIND_6)
			return true;
		if (players.get((index + 2) % 4).callMode == BidType.BLIND_6)
			return true;

		return false;

	}

	public boolean groupPlayingWheels(int index) {
		if (players.get(index).callMode == BidType.TEN_4_20)
			return true;
		if (players.get((index + 2) % 4).callMode == BidType.TEN_4_20)
			return true;

		return false;

	}

	public boolean groupPlayingMoon(int index) {
		if (players.get(index).callMode == BidType.TEN_4_20_MOON)
			return true;
		if (players.get((index + 2) % 4).callMode == BidType.TEN_4_20_MOON)
			return true;

		return false;

	}

	public boolean groupPlayingBemo(int index) {
		if (players.get(index).callMode == BidType.BID_BEMO)
			return true;
		if (players.get((index + 2) % 4).callMode == BidType.BID_BEMO)
			return true;

		return false;

	}

	/**
	 * The bemo case only counts while the trick number is still below the team's bemo call; after
	 * that, a bemo team is no longer a total-bid group here.
	 */
	public boolean groupPlayingTotalBid(int index) {
		if (groupPlayingMoon(index))
			return true;
		if (groupPlayingWheels(index))
			return true;
		if (groupPlayingBlind6(index))
			return true;
		if (groupPlayingBemo(index)) {
			// A bemo group counts as a total-bid group only while fewer tricks than the bemo call
			// have been played.
			if (curTrickNumber < groupBemoCall(index)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * The seat's own bemo call is preferred over the partner's.
	 */
	public int groupBemoCall(int index) {
		if (players.get(index).callMode == BidType.BID_BEMO) {
			return (players.get(index).bemoCall);
		} else {
			if (players.get((index + 2) % 4).callMode == BidType.BID_BEMO) {
				return (players.get(((index + 2) % 4)).bemoCall);
			} else {
				// LITTLE_BEMO is returned when neither partner called bemo.
				return Global.LITTLE_BEMO;
			}
		}

	}

	/**
	 * Returns false only while all three conditions hold for a bemo caller in the team: team
	 * tricks below the call, trick number below the call, and no failure recorded yet. Example:
	 * call 3, trick number 1, team won 1 gives false. In every other case it returns true.
	 */
	public boolean bemoMade(int index) {
		int pindex = (index + 2) % 4;
		if (players.get(index).callMode == BidType.BID_BEMO) {
			if ((getPlayerWon(index) + getPlayerWon(pindex) < players.get(index).bemoCall)
					&& (curTrickNumber < players.get(index).bemoCall) && (!players.get(index).getBemoFailed()))
				return false;
		}

		if (players.get(pindex).callMode == BidType.BID_BEMO) {
			if ((getPlayerWon(index) + getPlayerWon(pindex) < players.get(pindex).bemoCall)
					&& (curTrickNumber < players.get(pindex).bemoCall) && (!players.get(pindex).getBemoFailed()))
				return false;
		}

		return true;
	}

	/**
	 * Sum of tricks won by the seat and its partner.
	 */
	public int groupTricksWon(int index) {
		int tricksWon = players.get(index).tricksWon;
		tricksWon += players.get((index + 2) % 4).tricksWon;
		return tricksWon;

	}

	/**
	 * Moon needs all 13 tricks and wheels needs TEN_4_20_BID. Blind 6 is compared against the bid
	 * of the given seat, not the partner's. A team with none of these calls counts as having made
	 * it.
	 */
	public boolean groupMadeTotalBid(int index) {
		if (groupPlayingMoon(index) && (groupTricksWon(index) < 13))
			return false;
		if (groupPlayingWheels(index) && (groupTricksWon(index) < Global.TEN_4_20_BID))
			return false;
		if (groupPlayingBlind6(index)) {
			if (groupTricksWon(index) < players.get(index).bid)
				return false;
		}
		return true;

	}

	/**
	 * Team bid: the seat's bid plus the partner's.
	 */
	public int getGroupCall(int idx) {
		int noOfCall = players.get(idx).bid;
		noOfCall += players.get((idx + 2) % 4).bid;
		return noOfCall;
	}

	public boolean playerCalledBlind6(int idx) {

		if (players.get(idx).callMode == BidType.BLIND_6)
			return true;
		else
			return false;
	}

	public boolean playerCalledTen420(int idx) {

		if (players.get(idx).callMode == BidType.TEN_4_20)
			return true;
		else
			return false;
	}

	public boolean playerCalledMoon(int idx) {

		if (players.get(idx).callMode == BidType.TEN_4_20_MOON)
			return true;
		else
			return false;
	}

	public int getPlayerTurn() {
		return playerTurn;
	}

	public SpadePlayer getCurPlayer() {
		return players.get(playerTurn);
	}

	/**
	 * Partner of the seat whose turn it is.
	 */
	public SpadePlayer getCurPlayerPartner() {
		return players.get((playerTurn + 2) % 4);
	}

	public int getCurTrickWinner() {
		return curTrickWinner;
	}

	public int getMinBlind6Bid() {
		return mSettings.getMinBlind6().blindvalue();
	}

	public int getWinScore() {
		return mSettings.getWinScore().score();
	}

	public GameSettings getSettings() {
		return mSettings;
	}

	public boolean spadesBroken() {
		return bSpadesBroken;
	}

	public void spadesBroken(boolean broken) {
		bSpadesBroken = broken;
	}

	/**
	 * These helpers delegate to playerHandInfo, which keeps per-seat suit knowledge and the boss
	 * rank of each suit.
	 */
	public boolean availSuit(int suit, int index) {
		return (playerHandInfo.get(index).availSuit(suit));
	}

	public boolean trumpedSuit(int suit, int index) {
		return (playerHandInfo.get(index).trumpedSuit(suit));
	}

	public HandInfo getHandInfo(int index) {
		return (playerHandInfo.get(index));
	}

	public PlayerHandInfo getPlayerHandInfo() {
		return playerHandInfo;
	}

	public int getBoss(int suit) {
		return (playerHandInfo.getBoss(suit));
	}

	public void setBoss(int suit, int rank) {
		playerHandInfo.setBoss(suit, rank);
	}

	@Override
	public void setPlayMode(boolean single, int mode) {
		singlePlayer = single;
		gameMode = mode;

		// In suicide mode blind nil is always allowed, and the other modes rely on the catch-up
		// rule in updateScore.
		if (gameMode == Global.SUICIDE_MODE) {
			for (int i = 0; i < 4; i++) {
				players.get(i).setBlindNillAllowed(true);
			}
		}
	}

	/**
	 * Requires 13 cards in every hand and GBitMapHand counters at zero beforehand. A second call
	 * without reset would count each card twice and throw. Any counter above 1 means a duplicated
	 * card, and fewer than 52 cards counted once means the deal is incomplete.
	 */
	public void verifyPlayersHand() {

		int size;
		card pCard;
		for (int i = 0; i < 4; i++) {
			size = players.get(i).cardInHand.size();
			if (size != 13) {
				throw new AssertionError("Player Hand size should be 13 but size=" + size + "for player " + i);
			}

			for (int j = 0; j < 13; j++) {
				pCard = players.get(i).cardInHand.get(j);
				GBitMapHand[pCard.suit()][pCard.rank()].value += 1;
			}
		}
		GlobalUtil.printBitmap(GBitMapHand);
		int count = 0;
		for (int i = 0; i <= 3; i++) {
			for (int j = 0; j <= 12; j++) {
				if (GBitMapHand[i][j].value > 1) {
					throw new AssertionError("Exchange Gone Wrong Players Did not exchange the card ");
				} else if (GBitMapHand[i][j].value == 1) {
					count++;
				}
			}
		}

		if (count != 52) {
			throw new AssertionError("Exchange Gone Wrong Players having duplicate card");
		}

	}

	/**
	 * True as soon as any seat called BLIND_NIL.
	 */
	public boolean exchangeNeeded() {

		boolean retval = false;
		for (int i = 0; i < 4; i++) {

			if (players.get(i).callMode == BidType.BLIND_NIL) {
				retval = true;
				break;
			}
		}

		return retval;

	}

	/**
	 * A seat exchanges when it or its partner called blind nil.
	 */
	public boolean exchangeAllowed(SpadePlayer p) {
		if ((p.callMode == BidType.BLIND_NIL) || (p.getPartner().callMode == BidType.BLIND_NIL)) {
			return true;
		}

		return false;
	}

	/**
	 * Every seat in a team with a blind-nil call must have staged exactly two cards in exCard.
	 * Partners then swap those cards, and each player's bitmap is rebuilt afterward.
	 */
	public void exchange() {
		int size;
		for (int i = 0; i < 4; i++) {
			size = players.get(i).exCard.size();
			if ((players.get(i).callMode == BidType.BLIND_NIL)
					|| (players.get(i).getPartner().callMode == BidType.BLIND_NIL))
				if (size != 2) {
					throw new AssertionError("ExCard size should be 2 but size=" + size + "for player " + i);
				}

		}

		// South and North swap their two exchange cards
		if ((players.get(0).callMode == BidType.BLIND_NIL)
				|| (players.get(2).callMode == BidType.BLIND_NIL)) {

			// remove(0) is taken twice, so both staged cards move across in the order they were
			// staged.
			players.get(0).cardInHand.add(players.get(2).exCard.remove(0));
			players.get(0).cardInHand.add(players.get(2).exCard.remove(0));

			players.get(2).cardInHand.add(players.get(0).exCard.remove(0));
			players.get(2).cardInHand.add(players.get(0).exCard.remove(0));

		}

		// West and East swap their two exchange cards
		if ((players.get(1).callMode == BidType.BLIND_NIL)
				|| (players.get(3).callMode == BidType.BLIND_NIL)) {
			players.get(1).cardInHand.add(players.get(3).exCard.remove(0));
			players.get(1).cardInHand.add(players.get(3).exCard.remove(0));

			players.get(3).cardInHand.add(players.get(1).exCard.remove(0));
			players.get(3).cardInHand.add(players.get(1).exCard.remove(0));

		}

		// All four seats are checked, so seats that did not exchange must already hold 13 cards
		// and no staged cards.
		for (int i = 0; i < 4; i++) {
			size = players.get(i).cardInHand.size();

			if (size != 13) {
				throw new AssertionError("hand size after exchange should be 13 but= " + size + "for player " + i);

			}

			size = players.get(i).exCard.size();

			if (size != 0) {
				throw new AssertionError("EX card should be nill after exchange size=" + size + "for player " + i);

			}
			// Each player's bitmap is rebuilt from the hand so that it reflects the swapped cards.
			players.get(i).clearBitMapHand();
			players.get(i).updateBitMap();

		}

	}

	/**
	 * Only seats whose team exchanges need their exBitmap bit. If no team called blind nil, the
	 * result is true at once.
	 */
	public boolean exchangeOver() {
		boolean over = true;
		for (int i = 0; i < 4; i++) {
			if ((players.get(i).callMode == BidType.BLIND_NIL) || (players.get(i).getPartner().callMode == BidType.BLIND_NIL))
				if ((exBitmap & (1 << i)) == 0) {

					over = false;
				}
		}

		return over;
	}

	/**
	 * On success exBitmap is cleared, so a repeat call returns false until all four bits are set
	 * again.
	 */
	public boolean ten420Over() {
		// all four players have answered
		if (exBitmap == 15) {
			exBitmap = 0;
			return true;
		}
		return false;
	}

	/**
	 * Same handshake as ten420Over, and it shares and clears the same exBitmap.
	 */
	public boolean blind6Over() {
		if (exBitmap == 15) {
			exBitmap = 0;
			return true;
		}
		return false;
	}

	/**
	 * The seat after the dealer leads, for example dealer 3 gives seat 0.
	 */
	public int willStartPlay() {
		return ((dealer + 1) % 4);
	}

	/**
	 * For a dealer in 0 to 3, (dealer + 4) % 4 equals the dealer, so the dealer is the one who
	 * bids last.
	 */
	public boolean biddingLast(int idx) {
		return ((dealer + 4) % 4 == idx);
	}

	/**
	 * Example: bids 3, 4, 2, 5 with idx 1 give 3 + 2 + 5 = 10.
	 */
	public int totalBidExcept(int idx) {
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			if (i == idx)
				continue;

			sum += getPlayerCall(i);

		}
		return sum;

	}

	@Override
	public boolean biddingOver() {
		if (trickBitmap == 15) {
			return true;
		}
		return false;
	}

	public String getPlayerName(int idx) {
		return players.get(idx).playerName;
	}

	@Override
	public SpadePlayer getPlayer(int idx) {
		return players.get(idx);
	}

	/**
	 * reset calls this after GAME_OVER. gamewon grows only when group 0 won, which is why
	 * groupWinnerIdx must still be set at this point. Blind-nil permission is reset according to
	 * the mode.
	 */
	public void resetScore() {
		group_score[0] = 0;
		group_score[1] = 0;
		group_bags[0] = 0;
		group_bags[1] = 0;
		if (groupWinnerIdx == 0) {
			gamewon++;
		}
		round = 1;
		gameno++;
		gamefinish++;

		for (int i = 0; i < 4; i++) {

			if (gameMode == Global.SUICIDE_MODE) {
				players.get(i).setBlindNillAllowed(true);
			} else {
				players.get(i).setBlindNillAllowed(false);
			}

		}

	}

	/**
	 * A moon call settles the game at once and is checked for group 0 before group 1: taking all
	 * 13 tricks wins and sets that team's score to the win score, and anything less gives the win
	 * to the other team. Otherwise a team must be strictly ahead and at or above the win score;
	 * with a win score of 500, 510 against 480 gives group 0.
	 */
	@Override
	public boolean checkGameOver() {

		for (int i = 0; i < 2; i++) {

			if ((players.get(i).callMode == BidType.TEN_4_20_MOON)
					|| (players.get(i + 2).callMode == BidType.TEN_4_20_MOON)) {
				if ((getPlayerWon(i) + getPlayerWon(i + 2)) != 13) {
					groupWinnerIdx = (i == 0) ? 1 : 0;
					return true;
				} else {
					groupWinnerIdx = i;
					group_score[groupWinnerIdx] = mSettings.getWinScore().score();
					return true;
				}

			}

		}

		// Equal scores never end the game here, even when both teams are above the win score.
		if ((group_score[0] > group_score[1]) && (group_score[0] >= mSettings.getWinScore().score())) {
			groupWinnerIdx = 0;
			return true;
		} else if ((group_score[1] > group_score[0]) && (group_score[1] >= mSettings.getWinScore().score())) {
			groupWinnerIdx = 1;
			return true;
		}

		// With AUTO_LOOSE, a team that trails and has fallen to minus the win score or below
		// loses.
		if (mSettings.getAutoLoose() == AutoLooseEnum.AUTO_LOOSE) {

			if ((group_score[0] < group_score[1]) && (group_score[0] <= -(mSettings.getWinScore().score()))) {
				groupWinnerIdx = 1;
				return true;
			} else if ((group_score[1] < group_score[0]) && (group_score[1] <= -(mSettings.getWinScore().score()))) {
				groupWinnerIdx = 0;
				return true;
			}
		}

		return false;
	}

	/**
	 * group_score and group_bags accumulate across hands and are only zeroed in resetScore. tIndS
	 * and tIndB collect this hand's per-seat points and bags for setScore and setBags. Seats in
	 * wheels, moon or blind-6 teams are scored later as a team, and a moon team gets no points in
	 * this method.
	 */
	@Override
	public void updateScore() {
		int tWon[] = new int[4];
		int tCall[] = new int[4];
		int tIndS[] = new int[4];
		int tIndB[] = new int[4];
		int grpIdx;
		String str = "updateScore";
		for (int i = 0; i < 4; i++) {
			tWon[i] = players.get(i).tricksWon;
			tCall[i] = players.get(i).bid;
			str += " i= " + i + " bid =" + tCall[i] + " won= " + tWon[i] + "\n";

			// Team contracts skip per-seat scoring and are settled in the loop over the two groups
			// below.
			if (groupPlayingWheels(i) || groupPlayingMoon(i) || groupPlayingBlind6(i)) {
				continue;
			}
			str += "inside ##" + " player " + players.get(i).getName() + " callMode =" + players.get(i).callMode
					+ " bid =" + tCall[i] + " won= " + tWon[i] + "\n";
			if ((i == 0) || (i == 2)) {
				grpIdx = 0;
			} else {
				grpIdx = 1;
			}
			str = " player " + i + "callMode = " + players.get(i).callMode + " group = " + grpIdx;
			if (players.get(i).callMode != BidType.BID_NT) {
				if (tCall[i] != 0) {

					// A made bid earns 10 per bid trick. With PLUS_ONE or DISABLE, each overtrick
					// adds 1 point and 1 bag. Any other underbid setting subtracts 1 point per
					// overtrick and adds no bags. Example under PLUS_ONE: bid 4 and won 6 gives 40
					// + 2 = 42 points and 2 bags.
					if (tWon[i] >= tCall[i]) {
						tIndS[i] = tCall[i] * 10;
						group_score[grpIdx] += tCall[i] * 10;
						if ((mSettings.getUnderbidSet() == UnderBidPenalty.PLUS_ONE)
								|| (mSettings.getUnderbidSet() == UnderBidPenalty.DISABLE)) {
							tIndS[i] += (tWon[i] - tCall[i]);
							tIndB[i] = (tWon[i] - tCall[i]);
							group_bags[grpIdx] += tWon[i] - tCall[i];
							group_score[grpIdx] += tWon[i] - tCall[i];
						} else {
							tIndS[i] -= (tWon[i] - tCall[i]);
							group_score[grpIdx] -= tWon[i] - tCall[i];
						}
					} else {
						if (mSettings.getOverbidSet() == OverBidPenalty.BID_PENALTY) {
							tIndS[i] -= tCall[i] * 10;
						}
						if (mSettings.getOverbidSet() == OverBidPenalty.BID_MINUS_MADE) {
							tIndS[i] -= (tCall[i] - tWon[i]) * 10;
						}
						group_score[grpIdx] += tIndS[i];
					}

				} else {
					if (tWon[i] == 0) {
						group_score[grpIdx] += (players.get(i).callMode == BidType.BLIND_NIL) ? Global.BLIND_NIL_BONUS
								: Global.NIL_BONUS;
						tIndS[i] += (players.get(i).callMode == BidType.BLIND_NIL) ? Global.BLIND_NIL_BONUS
								: Global.NIL_BONUS;
					} else {
						group_score[grpIdx] += (players.get(i).callMode == BidType.BLIND_NIL) ? -Global.BLIND_NIL_BONUS
								: -Global.NIL_BONUS;
						if ((mSettings.getUnderbidSet() == UnderBidPenalty.PLUS_ONE)
								|| (mSettings.getUnderbidSet() == UnderBidPenalty.DISABLE)) {
							group_bags[grpIdx] += (tWon[i]);
						}
						tIndS[i] = (players.get(i).callMode == BidType.BLIND_NIL) ? -Global.BLIND_NIL_BONUS
								: -Global.NIL_BONUS;
						tIndB[i] = tWon[i];
					}
				}
			} else {

				// BID_NT uses BID_NT_BONUS per bid trick instead of 10. The failed flag, set in
				// curTrickOver, costs the full amount whatever the trick count.
				if (players.get(i).getNTBidFailed()) {
					group_score[grpIdx] -= tCall[i] * Global.BID_NT_BONUS;
					tIndS[i] -= tCall[i] * Global.BID_NT_BONUS;
				} else if (tWon[i] >= tCall[i]) {
					tIndS[i] += tCall[i] * Global.BID_NT_BONUS;
					group_score[grpIdx] += tCall[i] * Global.BID_NT_BONUS;
					if ((mSettings.getUnderbidSet() == UnderBidPenalty.PLUS_ONE)
							|| (mSettings.getUnderbidSet() == UnderBidPenalty.DISABLE)) {
						tIndS[i] += (tWon[i] - tCall[i]);
						tIndB[i] = (tWon[i] - tCall[i]);
						group_bags[grpIdx] += tWon[i] - tCall[i];
						group_score[grpIdx] += tWon[i] - tCall[i];
					} else {
						tIndS[i] -= (tWon[i] - tCall[i]);
						group_score[grpIdx] -= tWon[i] - tCall[i];
					}

				} else {
					group_score[grpIdx] -= tCall[i] * Global.BID_NT_BONUS;
					tIndS[i] -= tCall[i] * Global.BID_NT_BONUS;
				}
			}
		}

		// Blind6 and 10-for-200
		for (int i = 0; i < 2; i++) {

			if (players.get(i).callMode == BidType.BLIND_6 || players.get(i + 2).callMode == BidType.BLIND_6) {

				// When both seats bid 13, the result is all or nothing: plus or minus
				// BLIND_MOON_BONUS.
				if ((tCall[i] == 13) && (tCall[i + 2] == 13)) {
					if ((tWon[i] + tWon[i + 2]) < tCall[i]) {
						group_score[i] -= Global.BLIND_MOON_BONUS;
						tIndS[i] -= Global.BLIND_MOON_BONUS;
						tIndS[i + 2] -= Global.BLIND_MOON_BONUS;
					} else {
						group_score[i] += Global.BLIND_MOON_BONUS;
						tIndS[i] += Global.BLIND_MOON_BONUS;
						tIndS[i + 2] += Global.BLIND_MOON_BONUS;
					}
				} else {
					if ((tWon[i] + tWon[i + 2]) < tCall[i]) {
						group_score[i] -= tCall[i] * Global.BLIND6_PEN;
						tIndS[i] -= tCall[i] * Global.BLIND6_PEN;
						tIndS[i + 2] -= tCall[i] * Global.BLIND6_PEN;
					} else {
						group_score[i] += tCall[i] * Global.BLIND6_BONUS;
						tIndS[i] += tCall[i] * Global.BLIND6_BONUS;
						tIndS[i + 2] += tCall[i] * Global.BLIND6_BONUS;
					}
				}
			}
			// 10-for-200 is a fixed plus or minus 200 at the TEN_4_20_BID threshold; only seat i's
			// individual score records it.
			if ((players.get(i).callMode == BidType.TEN_4_20) || (players.get(i + 2).callMode == BidType.TEN_4_20)) {
				if ((tWon[i] + tWon[i + 2]) < Global.TEN_4_20_BID) {
					group_score[i] -= 200;
					tIndS[i] -= 200;
				} else {
					group_score[i] += 200;
					tIndS[i] += 200;
				}

			}

		}
		// Bemo seats were also scored per seat above. Here 10 per bemoCall is added, or subtracted
		// if the bemo failed.
		for (int i = 0; i < 4; i++) {
			if (players.get(i).callMode == BidType.BID_BEMO) {
				if (players.get(i).getBemoFailed()) {
					tIndS[i] -= players.get(i).bemoCall * 10;
					if ((i == 0) || (i == 2)) {
						group_score[0] -= players.get(i).bemoCall * 10;
					} else {
						group_score[1] -= players.get(i).bemoCall * 10;
					}
				} else {
					tIndS[i] += players.get(i).bemoCall * 10;
					if ((i == 0) || (i == 2)) {
						group_score[0] += players.get(i).bemoCall * 10;
					} else {
						group_score[1] += players.get(i).bemoCall * 10;
					}
				}
			}

			players.get(i).setScore(tIndS[i]);
			players.get(i).setBags(tIndB[i]);

		}

		// With PLUS_ONE, reaching 10 bags removes 10 bags and 100 points, once per team per call.
		// For example, 23 bags leave 13.
		if (mSettings.getUnderbidSet() == UnderBidPenalty.PLUS_ONE) {

			if (group_bags[0] >= 10) {
				group_bags[0] -= 10;
				group_score[0] -= 100;
			}

			if (group_bags[1] >= 10) {
				group_bags[1] -= 10;
				group_score[1] -= 100;
			}

		}

		for (int i = 0; i < 4; i++) {

			if (gameMode == Global.SUICIDE_MODE) {
				players.get(i).setBlindNillAllowed(true);
			} else {

				players.get(i).setBlindNillAllowed(false);
				str += " setAllowedblind for " + i + " = " + players.get(i).allowedBlind();
			}

		}

		// When reached from updateControllerState, the state is GAME_FINISHED, so this runs. The
		// team trailing by at least ALLOWED_BLIND_DIFF is allowed blind nil for the next hand.
		if (state != Global.GAME_OVER) {
			if (group_score[0] > group_score[1]) {
				if ((group_score[0] - group_score[1]) >= Global.ALLOWED_BLIND_DIFF) {
					str += " SET BLIND NILL STANDARD MODE FOR 1,3" + "group0score" + group_score[0] + "group1score"
							+ group_score[1];
					players.get(1).setBlindNillAllowed(true);
					players.get(3).setBlindNillAllowed(true);
				}
			} else {
				if ((group_score[1] - group_score[0]) >= Global.ALLOWED_BLIND_DIFF) {
					str += " SET BLIND NILL STANDARD MODE FOR 0,2" + "group0score" + group_score[0] + "group1score"
							+ group_score[1];
					players.get(0).setBlindNillAllowed(true);
					players.get(2).setBlindNillAllowed(true);
				}
			}
		}
		tWon = null;
		tCall = null;
		tIndS = null;
		tIndB = null;

	}

	/**
	 * Points the seat's team still needs; this goes negative once the team passes the win score.
	 */
	public int awayFromWin(int index) {

		if ((index == 0) || (index == 2)) {
			return (mSettings.getWinScore().score() - group_score[0]);
		}
		return (mSettings.getWinScore().score() - group_score[1]);

	}

	/**
	 * Positive when the seat's team trails. Example: group 0 at 120 and group 1 at 200 gives seat
	 * 0 a value of 80.
	 */
	public int lossingBy(int index) {

		if ((index == 0) || (index == 2)) {
			return (group_score[1] - group_score[0]);
		} else {
			return (group_score[0] - group_score[1]);
		}

	}

	@Override
	public void printBoard() {

	}

	public void addToCurTrick(int pindex, card tCard) {
		curTrick.add(pindex, tCard);
	}

	@Override
	public void updateControllerState() {
		LogUtil.log(tag, "gameFinishBitmap=" + gameFinishBitmap);
		// 0xf means all four players have finished the hand. The state becomes GAME_FINISHED for a
		// scored round or GAME_OVER when the game is over, and stays INGAME while play continues.
		if (gameFinishBitmap == 0xf) {
			state = Global.GAME_FINISHED;
			updateScore();
			// updateScore must run first, because checkGameOver reads the totals it has just
			// updated.
			if (checkGameOver()) {
				state = Global.GAME_OVER;
			}

		} else {
			state = Global.INGAME;
		}

	}

	public int getCurHighRank() {
		return curHighRank;
	}

	public int setCurHighRank(int rank) {
		curHighRank = rank;
		return rank;
	}

	public int getCurSuit() {
		return curSuit;
	}

	public int getCurHighSpade() {
		return curHighRankSpade;
	}

	/**
	 * curTrick keys are Cardinal constant names, and each is mapped back to its seat index through
	 * value(). A key that names no constant makes Enum.valueOf throw IllegalArgumentException.
	 */
	public void populateLastTrick() {
		card pCard;
		Cardinal c;
		lastTrick.clear();
		Set<String> set = curTrick.keySet();
		Iterator<String> keyset = set.iterator();
		while (keyset.hasNext()) {
			String key = keyset.next();
			pCard = curTrick.getCard(key);
			c = Cardinal.valueOf(Cardinal.class, key);
			lastTrick.add(c.value(), pCard);
		}
	}

	/**
	 * Runs after curTrickOver reports the trick over, because it reads curTrickWinner and copies
	 * curTrick into lastTrick before clearing it.
	 */
	@Override
	public void clearTrick() {
		populateLastTrick();
		curTrick.clear();
		curTrickHighCard = null;
		curSuit = -1;
		curHighRank = -1;
		curHighRankSpade = -1;
		curTrickNumber++;
		String str = " \n ------ cleartrick ------ ";
		str += " cleartrick curtricknumber" + curTrickNumber;
		for (int i = 0; i < 4; i++) {

			SpadePlayer p = players.get(i);

			p.mPlayed = null;

			// The check uses the trick number after it has been incremented. A bemo seat fails as
			// soon as one of its first bemoCall tricks goes to a seat outside its team.
			if ((p.callMode == BidType.BID_BEMO) && (curTrickNumber <= p.bemoCall)) {

				str += " Player " + p.getName() + " BEMO call " + p.bemoCall + " bid " + p.bid + " curTrickNumber "
						+ curTrickNumber;

				if ((curTrickWinner != p.playerIndex) && (curTrickWinner != p.getPartnerIndex())) {

					p.setBemoFailed(true);
					str += "\n Bemo falied for " + p.getName();
				}
			}

		}
		str += "\n------ clearTrick ends ------ ";
		LogUtil.log(tag, str);

	}

	/**
	 * Same value as getBoss: the highest unplayed rank of the suit, or -1 once the suit is
	 * exhausted.
	 */
	public int getCurGlobalHigh(int suit) {
		return (playerHandInfo.getBoss(suit));

	}

	/**
	 * Records the lead: led suit, high rank, high card and the leader as provisional winner.
	 * curTrickOver compares later cards against these values.
	 */
	public void setCurSuit(card pCard, int playerIndex) {
		curSuit = pCard.suit();
		curHighRank = pCard.rank();
		curTrickHighCard = pCard;
		curTrickWinner = playerIndex;
		String str = " TRICK " + curTrickNumber + " setCursuit " + GlobalUtil.suitToString(curSuit);
		LogUtil.log(tag, str);
	}

	/**
	 * curTrick.pBoss is set in updateAssumption when a seat plays the current boss.
	 */
	public boolean playedBoss(int index) {
		if (curTrick.pBoss == index)
			return true;
		return false;
	}

	/**
	 * Tests seat index's bit on the boss cell (Math.pow(2, index) equals 1 << index). The suit
	 * must still have a boss, because -1 would be an invalid rank index.
	 */
	public boolean playerHasBoss(int index, int suit) {

		if ((assumeBitMap[suit][getBoss(suit)].value & (int) (Math.pow(2.0, index))) != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Walks downward from srank to erank, both included. If srank is below erank, nothing changes.
	 */
	public void playerDontHaveBossRange(int suit, int srank, int erank) {
		int rank;
		for (rank = srank; rank >= erank; rank--) {
			playerDontHaveBoss(suit, rank);
		}

	}

	/**
	 * Clears the current seat's bit at the given rank, which need not be the boss rank. Nothing
	 * changes once the suit has no boss (-1).
	 */
	public void playerDontHaveBoss(int suit, int rank) {
		int temp = (int) Math.pow(2.0, playerTurn);
		if (getBoss(suit) != -1)
			assumeBitMap[suit][rank].value &= (~temp);
	}

	/**
	 * Number of seats whose bit is still set on the boss cell; 0 when the suit has no boss.
	 */
	public int countHaveBoss(int suit) {
		int count = 0;
		for (int index = 0; index < 4; index++) {
			if (mightHaveBoss(suit, getBoss(suit), index)) {
				count++;
			}
		}

		return count;
	}

	public boolean mightHaveBoss(int suit, int rank, int index) {

		if (rank == -1) {
			return false;
		}

		if ((assumeBitMap[suit][rank].value & (int) (Math.pow(2.0, index))) != 0) {
			return true;
		}

		return false;
	}

	/**
	 * True only when the mask holds exactly this seat's bit. Example: for seat 2 the value must be
	 * 4.
	 */
	public boolean sureHaveBoss(int suit, int rank, int index) {

		if (rank == -1) {
			return false;
		}

		if (assumeBitMap[suit][rank].value == (int) (Math.pow(2.0, index))) {
			return true;
		}

		return false;
	}

	public void printAssumptionBitmap() {

		String str = " \n ========= Assumption Bitmap =========== \n";

		// Spades are printed only when spadeAllowed; otherwise the output stops at HEARTS.
		int suitTil = spadeAllowed() ? Global.SPADES : Global.HEARTS;
		for (int suit = 0; suit <= suitTil; suit++) {
			str += "\n Suit " + GlobalUtil.suitToString(suit) + " \n ";

			for (int rank = 0; rank <= 12; rank++) {
				str += " " + GlobalUtil.rankToString(rank);

				for (int index = 0; index <= 3; index++) {
					if (!assumeBitMap[suit][rank].played && mightHaveBoss(suit, rank, index)) {
						str += " [" + Cardinal.values()[index].toString() + " M ] ";
					}

					if (!assumeBitMap[suit][rank].played && sureHaveBoss(suit, rank, index)) {
						str += " [" + Cardinal.values()[index].toString() + " S ] ";
					}
				}
				str += " \n ";
			}
		}

		str += " \n ==================  ";

		LogUtil.log(Global.TAG_ASSUME, str);

	}

	/**
	 * Moves the boss down to the first rank at or below rank that GBitMapHand has not flagged as
	 * played. If every such rank is played, the boss stays unchanged.
	 */
	public void updateBoss(int suit, int rank) {
		int r;
		for (r = rank; r >= 0; r--) {
			if (!GBitMapHand[suit][r].played) {
				setBoss(suit, r);
				break;
			}
		}

	}

	/**
	 * Same as the two-argument form, but for an explicit seat rather than playerTurn.
	 */
	public void playerDontHaveBoss(int idx, int suit, int rank) {

		int temp = (int) Math.pow(2.0, idx);
		if (getBoss(suit) != -1)
			assumeBitMap[suit][rank].value &= (~temp);
	}

	/**
	 * Runs after bidding and uses bids alone to clear bits in assumeBitMap.
	 */
	public void updateBiddingAssumptions() {

		for (int idx = 0; idx < 4; idx++) {

			// A zero bid is taken to mean no ace of spades.
			if (getPlayer(idx).bid == 0) {
				playerDontHaveBoss(idx, Global.SPADES, Global.ACE);
				LogUtil.log(Global.TAG_PROB_ASSUME, " Player " + getPlayerName(idx) + " bid = 0"
						+ " he should not have ace of spades");

			}
		}
	}

	/**
	 * Called by curTrickOver for each card, with playerTurn as the seat that played it. It moves
	 * the suit's boss, marks exhausted suits and clears assumeBitMap bits for cards the seat is
	 * inferred not to hold. A lead and a follow are handled separately.
	 */
	public void updateAssumption(card cCard) {

		int curBoss = -1;

		boolean playedBoss;
		if (getBoss(cCard.suit()) == cCard.rank()) {
			playedBoss = true;
		} else {
			playedBoss = false;
		}

		boolean playedSecondBoss;
		// The second boss is one rank below the current boss; for example, boss rank 10 makes rank
		// 9 the second boss.
		if ((getBoss(cCard.suit()) - 1) == cCard.rank()) {
			playedSecondBoss = true;
		} else {
			playedSecondBoss = false;
		}

		String pName = Cardinal.values()[playerTurn].toString();

		// The boss is moved before the exhaustion check, so a suit whose thirteenth card was just
		// played ends with boss -1.
		if (playedBoss) {
			updateBoss(cCard.suit(), cCard.rank());
		}

		String str = "\n =============================  updateAssumption =============================  \n";
		str += " \n " + pName + " played " + cCard;
		// Check if all card has been played
		if (playerHandInfo.getSuitPlayedCount(cCard.suit()) == 13) {
			setBoss(cCard.suit(), -1);
			for (int pindex = 0; pindex < 4; pindex++) {
				playerHandInfo.get(pindex).get(cCard.suit()).avail = false;
			}
			str += "\n 1> All cards have been played for suit " + GlobalUtil.suitToString(cCard.suit());
		}

		str += "\n ";
		// A lead only supports inferences when the leader is taken to be chasing tricks. That is
		// the case when its bid is unmet, its team is on a total-bid contract, its partner bid
		// nil, or the next seat's team has an unmet total bid.
		if (curTrick.size() == 1) {
			if ((bidLeft(playerTurn) > 0) || (groupPlayingTotalBid(playerTurn)) || (getCurPlayerPartner().bid == 0)
					|| (groupPlayingTotalBid((playerTurn + 1) % 4) && !groupMadeTotalBid((playerTurn + 1) % 4))) {
				// Leading the second boss marks the leader as out of the suit and clears every
				// rank of the led suit for the leader.
				if (playedSecondBoss) {
					str += "\n " + pName + " PLAYED SECOND BOSS " + cCard + " CUR BOSS NOT THERE"
							+ " HE WONT HAVE ANY CARD IN " + GlobalUtil.suitToString(curSuit);
					playerHandInfo.get(playerTurn).get(cCard.suit()).avail = false;
					playerDontHaveBossRange(curSuit, 12, 0);
				} else if (!playedBoss) {

					int suit;
					int suitTil = spadesBroken() ? Global.SPADES : Global.HEARTS;
					for (suit = 0; suit <= suitTil; suit++) {
						if (getBoss(suit) != -1) {

							playerDontHaveBoss(suit, getBoss(suit));

							str += "\n " + Cardinal.values()[playerTurn].toString() + " HAS NOT PLAYED BOSS "
									+ " OF " + GlobalUtil.suitToString(suit) + " "
									+ GlobalUtil.rankToString(getBoss(suit)) + "HE WONT HAVE IT";
						}
					}
					str += "\n  SHOULD NOT HAVE EITHER " + "FROM " + cCard + " TO TWO OF "
							+ GlobalUtil.suitToString(curSuit);
					playerDontHaveBossRange(curSuit, cCard.rank(), 0);

				} else {
					str += "\n " + pName + " PLAYED BOSS " + cCard;
					curTrick.pBoss = playerTurn;
				}
			}

		} else {

			if (cCard.suit() == curSuit) {

				// A nil bidder is taken to have played its highest safe card. Without a trump, it
				// lacks the ranks from the current high card down to its card. After a trump, it
				// lacks the ranks from the boss down.
				if (players.get(playerTurn).bid == 0) {
					if (!curTrick.trumped) {
						playerDontHaveBossRange(curSuit, curTrickHighCard.rank(), cCard.rank());

						str += "\n " + pName + " BID=0 NOT TUMPED " + " HE SHOULD NOT HAVE FROM "
								+ curTrickHighCard + " TO " + cCard;
					} else {
						str += "\n " + pName + " BID=0 NOT TUMPED " + " HE SHOULD NOT HAVE FROM " + " CUR BOSS "
								+ GlobalUtil.suitToString(curSuit) + " " + GlobalUtil.rankToString(curBoss)
								+ " TO " + cCard;
						playerDontHaveBossRange(curSuit, getBoss(curSuit), cCard.rank());
					}

				} else {

					if (!curTrick.trumped) {
						if ((bidLeft(playerTurn) > 0)
								|| (((groupPlayingTotalBid(playerTurn))) && (getBoss(curSuit) != -1))) {
							// No seat has played the boss yet in this trick. A trick-chasing
							// follower that did not play it is taken to lack both the boss and
							// every rank below its own card.
							if (curTrick.pBoss == -1) {

								if (!playedBoss) {

									str += "\n Player " + Cardinal.values()[playerTurn].toString()
											+ " NOT PLAYED BOSS CUR BOSS NOT THERE HE WONT HAVE IT" + " BOSS "
											+ GlobalUtil.rankToString(getBoss(curSuit)) + " OF "
											+ GlobalUtil.suitToString(curSuit)
											+ " HE SHOULD NOT HAVE EITHER " + "FROM " + cCard + " TO TWO OF "
											+ GlobalUtil.suitToString(curSuit);
									playerDontHaveBoss(curSuit, getBoss(curSuit));
									playerDontHaveBossRange(curSuit, cCard.rank(), 0);
								} else {
									str += "\n " + pName + " PLAYED BOSS " + cCard;
									curTrick.pBoss = playerTurn;
								}
							} else {

								if (playedBoss) {
									str += "\n " + pName + " PLAYED SECOND BOSS " + cCard
											+ " CUR BOSS NOT THERE BOSS ";
									playerHandInfo.get(playerTurn).get(cCard.suit()).avail = false;
									playerDontHaveBossRange(curSuit, cCard.rank(), 0);
								} else {
									playerDontHaveBossRange(curSuit, cCard.rank(), 0);
								}
							}
						}
					} else {
						str += "\n " + pName + " PLAYED " + cCard + " CUR TRICK TUMPED "
								+ " HE SHOULD NOT HAVE EITHER " + "FROM " + cCard + " TO TWO OF "
								+ GlobalUtil.suitToString(curSuit);

						playerDontHaveBossRange(curSuit, cCard.rank(), 0);
					}

				}

			} else {

				// Playing another suit marks the seat as void in that card's suit. In the led
				// suit, only the ranks from the played card's rank down are cleared.
				playerHandInfo.get(playerTurn).get(cCard.suit()).avail = false;
				playerDontHaveBossRange(curSuit, cCard.rank(), 0);
				str += "\n " + pName + " PLAYED OTEER SUIT " + cCard + " HE WONT ANYTHING IN"
						+ GlobalUtil.suitToString(curSuit);

			}
		}

		str += "\n ==========================================================  ";
		LogUtil.log(Global.TAG_PROB_ASSUME, str);

	}

	/**
	 * Called after each card is added. It reads the current seat's card from curTrick, updates the
	 * per-suit counts and the winning card, and runs updateAssumption. It returns true when the
	 * trick holds four cards.
	 */
	@Override
	public boolean curTrickOver() {
		int index;
		String str = "\n curTrickOver ";
		card cCard;

		index = curTrick.size();

		bTrickOver = false;
		// An empty trick can never be over.
		if (index == 0) {
			return bTrickOver;
		}

		cCard = curTrick.getCard(Cardinal.values()[playerTurn].toString());
		playerHandInfo.get(playerTurn).get(cCard.suit()).pcount++;
		playerHandInfo.get(playerTurn).get(cCard.suit()).avail = true;

		// Discarding a non-spade off-suit shows the seat is void in the led suit.
		if ((curSuit != cCard.suit()) && (cCard.suit() != Global.SPADES)) {
			playerHandInfo.get(playerTurn).get(curSuit).avail = false;
		}

		if ((curSuit == Global.SPADES) && (cCard.suit() == Global.SPADES)) {
			if (cCard.rank() > curHighRankSpade) {

				curHighRankSpade = cCard.rank();
				curTrickWinner = playerTurn;
				curTrickHighCard = cCard;

			}
		} else if ((cCard.suit() == curSuit) && (cCard.suit() != Global.SPADES)) {
			if ((cCard.rank() > getCurHighRank()) && (curHighRankSpade == -1)) {

				setCurHighRank(cCard.rank());
				curTrickWinner = playerTurn;
				curTrickHighCard = cCard;

			}
		}

		else if ((cCard.suit() == Global.SPADES) && (curSuit != Global.SPADES)) {

			if (cCard.rank() > curHighRankSpade) {
				curTrick.trumped = true;
				curHighRankSpade = cCard.rank();
				curTrickWinner = playerTurn;
				curTrickHighCard = cCard;

				playerHandInfo.get(playerTurn).get(curSuit).trumped = true;
				playerHandInfo.get(playerTurn).get(curSuit).avail = false;
			}
		}

		updateAssumption(cCard);

		if (curTrick.size() == 4) {
			str += "\nTRICK OVER" + curTrickNumber + " highest card = " + curTrickHighCard;
			bTrickOver = true;
			// A BID_NT seat fails its call when it wins a non-spade trick with a spade.
			if ((getPlayerCallMode(curTrickWinner) == BidType.BID_NT) && (curTrickHighCard.suit() == Global.SPADES)
					&& (curSuit != Global.SPADES)) {

				players.get(curTrickWinner).setNTBidFailed(true);
			}

		}
		str += " " + playerHandInfo.printBoss();
		LogUtil.log(Global.TAG_ASSUME, str);

		return bTrickOver;
	}

	public boolean groupCalledBemo(int playeridx) {
		if ((players.get(playeridx).callMode == BidType.BID_BEMO))
			return true;
		if ((players.get((playeridx + 2) % 4).callMode == BidType.BID_BEMO))
			return true;

		return false;
	}

	public int trickWinner() {
		return curTrickWinner;
	}

	@Override
	public int getTrickNumber() {
		return curTrickNumber;
	}

	@Override
	public void printGameStat() {
		LogUtil.log(tag, getScore());
	}

	/**
	 * Prints one line per seat and repeats that seat's team score and bags on each line.
	 */
	@Override
	public String getScore() {
		String str = "\n ======================= GAME STATISTICS ======================= ";
		str += "\n G-NAME  G-SCORE  G-BAGS  PLAYER-NAME  TRICK-CALL  TRICK-WON ";
		for (int i = 0; i < 4; i++) {
			SpadePlayer pTemp = players.get(i);

			if ((i == 0) || (i == 2)) {
				str += "\n group0 " + group_score[0] + "  " + group_bags[0];
			} else {
				str += "\n group1 " + group_score[1] + "  " + group_bags[1];
			}
			str += "  " + pTemp.playerName + "  " + pTemp.bid + "  " + pTemp.tricksWon;

		}
		str += " \n =============================================================== ";

		return str;
	}

	public boolean getTrickOver() {
		return bTrickOver;
	}

	@Override
	public int getTrickWinner() {
		return curTrickWinner;
	}

	public void setTrickOver(boolean over) {
		bTrickOver = over;
	}
}
