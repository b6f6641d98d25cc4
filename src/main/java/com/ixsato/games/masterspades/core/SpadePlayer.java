package com.ixsato.games.masterspades.core;

import com.ixsato.games.masterspades.enums.BidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SpadePlayer extends Player {

	static final long serialVersionUID = Game.SER_ID;
	private String tag = Global.TAG_PLAYER;
	/**
	 * Seat across the table, (playerIndex + 2) % 4, so seats 0 and 2 are partners, as are seats 1
	 * and 3.
	 */
	private int partnerIndex;
	/**
	 * Starts true each hand. calcSuitBid clears it for some side-suit queen holdings and calcBid
	 * for spade strength and other conditions; if it survives, calcBid calls no-trump.
	 */
	private boolean bidnt;
	private boolean bemoFailed;
	/**
	 * Counts top-card holdings that calcSuitBid treats as safe for a bemo; calcBid compares the
	 * total with Global.LITTLE_BEMO and Global.BIG_BEMO.
	 */
	public int bemoCall;
	private boolean bidNTFailed;
	private boolean allowBidNT;
	/**
	 * True once this seat has bid; partner logic reads it together with callMode to tell a nil
	 * call from a blind one.
	 */
	boolean called;
	public BidType callMode;
	private boolean allowedBlindNill;
	/**
	 * Bit masks over suits 0 to 2 built by updateMinorSuit: bit s of minSuit marks a short suit
	 * and bit s of majorSuit a long one.
	 */
	private int minSuit;
	private int majorSuit;
	/**
	 * Set from the spade count by updateBitMap and overwritten by calcSuitBid when it prices
	 * spades.
	 */
	private int spadeTrumLeft;
	private SpadeController controller;
	/**
	 * Indexed [suit][rank] with ranks 0 to 12; an entry's val()/value is 1 while that card is
	 * held, and idx is its position in the sorted cardInHand.
	 */
	protected CardBitmapSpade[][] bitMapHand;
	/**
	 * Per-suit card count, bid estimate and tricks made, kept in step with cardInHand by
	 * updateBitMap and playCard.
	 */
	private HandInfo handInfo;
	protected ArrayList<card> cardInHand;
	/**
	 * Receives the cards pulled out by the exchange methods; reset clears it.
	 */
	protected ArrayList<card> exCard;



	/**
	 * Leaves every field of this class unset; only the indexed constructor creates the bitmap, the
	 * hand and the controller link that the other methods use.
	 */
	public SpadePlayer() {
		super();
	}

	public SpadePlayer(SpadeController ctrl, int index, int noCardHand) {
		super(index, noCardHand);
		partnerIndex = (playerIndex + 2) % 4;
		bidnt = true;
		bemoFailed = false;
		bemoCall = 0;
		bidNTFailed = false;
		allowBidNT = true;
		called = false;
		callMode = BidType.NORMAL;
		allowedBlindNill = false;
		minSuit = 0;
		majorSuit = 0;
		spadeTrumLeft = 0;
		controller = ctrl;
		// All 52 entries are created up front and marked absent, so lookups never meet a null
		// entry before cards are dealt.
		bitMapHand = new CardBitmapSpade[4][13];
		for (int i = 0; i <= 3; ++i) {
			for (int j = 0; j <= 12; ++j) {
				bitMapHand[i][j] = new CardBitmapSpade();
				bitMapHand[i][j].set(0, false);
			}
		}
		handInfo = new HandInfo();
		cardInHand = card.newEmptyDeck(noCardHand);
		exCard = card.newEmptyDeck(2);
	}

	/**
	 * True when at least one spade is held, read from the handInfo count; allowBidNT is not
	 * consulted.
	 */
	public boolean bidNTAllowed() {
		return (handInfo.get(Global.SPADES).count >= 1);
	}

	/**
	 * Besides storing the flag, keeps this seat's bit in controller.trickBitmap in step: refusing
	 * clears the bit and drops any pending call and NT state, while allowing sets it. For seat 2
	 * that bit is the value 4.
	 */
	public void setAllowBidNT(boolean allow) {
		allowBidNT = allow;
		if (allowBidNT == false) {
			bidnt = false;
			called = false;
			callMode = BidType.NORMAL;
			controller.trickBitmap &= ~(1 << playerIndex);
		} else
			controller.trickBitmap |= 1 << playerIndex;
	}

	public boolean getallowBidNT() {
		return allowBidNT;
	}

	/**
	 * Applies the decision to the partner, not to this seat, then moves the controller to
	 * NOTIFY_BID_NT_DECISION.
	 */
	public void notifyBidNT(boolean allow) {
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		partner.setAllowBidNT(allow);
		controller.setCtrlState(Global.NOTIFY_BID_NT_DECISION);
	}

	/**
	 * Always approves; notifyBidNT applies the approval to the partner's seat.
	 */
	public void decidePartnersBidNT() {
		notifyBidNT(true);
	}

	public boolean getNTBidFailed() {
		return bidNTFailed;
	}

	public void setNTBidFailed(boolean failed) {
		bidNTFailed = failed;
	}

	/**
	 * Stores the flag only, whereas setAllowBidNT also updates trickBitmap and the call state.
	 */
	public void allowBidNT(boolean allow) {
		allowBidNT = allow;
	}

	public boolean getallowBidnt() {
		return allowBidNT;
	}

	public void clean() {
	}

	public SpadePlayer getPartner() {
		return controller.getPlayer(partnerIndex);

	}

	public int getPartnerIndex() {
		return partnerIndex;
	}

	public void setBlindNillAllowed(boolean allowed) {
		allowedBlindNill = allowed;
	}

	public boolean allowedBlind() {
		return allowedBlindNill;
	}

	/**
	 * Marks this seat blind nil and withdraws the partner's permission to go blind too, then bids
	 * zero through call, which moves the controller to NOTIFY_TRICK.
	 */
	public void callBlind() {
		callMode = BidType.BLIND_NIL;
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		partner.setBlindNillAllowed(false);
		call(0, true);
	}

	public boolean calledNil() {
		return (called && callMode == BidType.BID_NIL);
	}

	public boolean calledBlind() {
		return (called && callMode == BidType.BLIND_NIL);
	}

	public int myGroup() {
		if (playerIndex == 0 || playerIndex == 2) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Seats 0 and 2 read group_score[0] and seats 1 and 3 read group_score[1]; oponentGroupScore
	 * reads the other slot.
	 */
	public int myGroupScore() {
		if (playerIndex == 0 || playerIndex == 2) {
			return controller.group_score[0];
		} else {
			return controller.group_score[1];
		}
	}

	public int oponentGroupScore() {
		if (playerIndex == 0 || playerIndex == 2) {
			return controller.group_score[1];
		} else {
			return controller.group_score[0];
		}
	}

	/**
	 * Restores per-hand bidding state and clears the bitmaps. It must run only after the hand is
	 * played out, because a non-empty cardInHand raises the AssertionError below.
	 */
	@Override
	public void reset() {
		super.reset();
		called = false;
		bidnt = true;
		bemoFailed = false;
		bemoCall = 0;
		bidNTFailed = false;
		allowBidNT = true;
		callMode = BidType.NORMAL;
		minSuit = 0;
		majorSuit = 0;
		spadeTrumLeft = 0;
		clearBitMapHand();
		exCard.clear();
		if (cardInHand.size() != 0) {
			throw new AssertionError("Player reset Hand should be 0");
		}
	}

	public boolean getBemoFailed() {
		return bemoFailed;
	}

	public void setBemoFailed(boolean failed) {
		bemoFailed = failed;
	}

	public int getHandSize() {
		return cardInHand.size();
	}

	/**
	 * Returns null only for an empty hand; an out-of-range index on a non-empty hand is left for
	 * ArrayList to reject.
	 */
	public card getCard(int index) {
		if (cardInHand.size() != 0)
			return cardInHand.get(index);
		else
			return null;
	}

	/**
	 * Resets each suit's handInfo entry as well as the 13 rank entries of that suit.
	 */
	public void clearBitMapHand() {
		for (int i = 0; i <= 3; ++i) {
			handInfo.get(i).reset();
			for (int j = 0; j <= 12; ++j) {
				bitMapHand[i][j].set(0, 0);
			}
		}
	}

	/**
	 * Counts are zeroed first because the loop rebuilds them. Sorting happens before idx is
	 * recorded, so each stored index points at the card's slot in the sorted list. Removing a card
	 * shifts the later slots, which is why playCard calls this again afterwards. Entries for cards
	 * no longer held are not cleared here; callers clear those themselves.
	 */
	public void updateBitMap() {
		int i;
		card tCard;
		for (i = 0; i <= 3; ++i) {
			handInfo.get(i).count = 0;
		}
		Collections.sort(cardInHand);
		for (i = 0; i < getHandSize(); ++i) {
			tCard = cardInHand.get(i);
			bitMapHand[tCard.suit()][tCard.rank()].set(1, i, false);
			handInfo.get(tCard.suit()).count++;
		} // end of for loop

		// Until calcSuitBid prices spades, every spade held counts as a trump left.
		spadeTrumLeft = handInfo.get(Global.SPADES).count;

	}

	/**
	 * Credits the trick to the suit that was led, read from the controller, as well as to the
	 * running tricksWon total.
	 */
	@Override
	public void wonCurrentTrick() {
		// update the required informatin.
		handInfo.get(controller.getCurSuit()).made++;
		tricksWon++;
	}

	/**
	 * Classes only suits 0 to 2, so spades enter neither mask. Bits are only ever added here, so
	 * the masks depend on reset() zeroing them between hands. Because of the else-if, a suit
	 * cannot land in both masks.
	 */
	public void updateMinorSuit() {
		for (int suit = 0; suit < 3; suit++) {
			if (handInfo.get(suit).count <= Game.MINSUIT_COUNT) {
				minSuit |= 1 << suit;
			} else if (handInfo.get(suit).count >= Game.MAXSUIT_COUNT) {
				majorSuit |= 1 << suit;
			}
		}
	}

	/**
	 * Estimates the tricks one suit will take and stores the result in handInfo.bid for that suit.
	 * The top card at rank 12, 11 and 10 each add a trick only when the suit is short enough, with
	 * looser limits when the partner bid nil or in suicide mode. cardLeft tracks the cards not yet
	 * spent backing a counted trick, and spades then add length tricks. Example: hearts with A and
	 * K plus two low cards, sCount 4. The ace gives call 1 with cardLeft 3, the king gives call 2
	 * with cardLeft 2, and the suit bids 2.
	 */
	public int calcSuitBid(int suit) {
		int call = 0;
		int highCardVal = 0;
		int sCount = handInfo.get(suit).count;
		int cardLeft = sCount;
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		/* check whether suit is in minSuit */
		int isMinSuit = minSuit & (1 << suit);
		int temp;
		String log = " calcSuitBid ENTER FOR : " + GlobalUtil.suitToString(suit)
				+ "isMinSuit = " + isMinSuit;

		if (sCount > 0) {
			GlobalUtil.printBitmap(bitMapHand);
			// Packs rank 12 into bit 0, rank 11 into bit 1 and rank 10 into bit 2, so holding all
			// three gives 7 and holding rank 11 alone gives 2.
			for (int i = 12; i >= 10; --i) {
				// check whether we have Ace King or Queen
				highCardVal |= bitMapHand[suit][i].val() << (12 - i);
			}
			log += "\n highCardVal = " + highCardVal;
			if (highCardVal != 0) {
				temp = (highCardVal) & 1; // check if we have Ace in suit if not
											// we will be overtrumped
				if (temp != 0) {
					if (suit != Global.SPADES) {
						// A side-suit top card counts only while the suit is short enough not to
						// be trumped. The limit is 8 cards, or 9 when the partner bid nil or in
						// suicide mode. In spades it always counts.
						if (sCount <= 8
								|| (sCount <= 9 && partner.called
										&& (partner.bid) == 0)
								|| (sCount <= 9 && controller.gameMode == Global.SUICIDE_MODE)) {
							call++;
							cardLeft--;
							log += " \n ACE call = " + call;
						}
						// bemoCall takes the side-suit ace only in suits of 8 cards or fewer, even
						// when a relaxed limit let it count toward the bid.
						if (sCount <= 8) {
							bemoCall++;
						}
					} else {
						bemoCall++;
						call++;
						cardLeft--;
						log += " \n SPADES ACE = " + call;
					}

				}
				// call == 1 here means the ace was just counted, so the king is a second trick.
				// The else branch prices a king without the ace; it needs a guard card and so uses
				// up two cards.
				temp = (highCardVal) & 2;
				if (temp != 0 && call == 1) {
					if (suit != Global.SPADES) {
						if (sCount <= 5
								|| (sCount <= 6 && partner.called
										&& (partner.bid) == 0)
								|| (sCount <= 6
										&& controller.gameMode == Global.SUICIDE_MODE && handInfo
										.get(Global.SPADES).count >= 3)) {
							call++;
							cardLeft--;
							log += " \n ACE and K call = " + call;
						}
						// Strictly below 5, so a 5-card suit with A and K bids two tricks but adds
						// only one to bemoCall.
						if (sCount < 5) {
							bemoCall++;
						}
					} else {
						bemoCall++;
						call++;
						cardLeft--;
						log += " \n SPADES ACE and K call = " + call;
					}
				} else if (temp != 0) {
					if (suit != Global.SPADES) {
						if (sCount <= 5
								|| (sCount <= 6 && partner.called
										&& (partner.bid) == 0)
								|| (sCount <= 6
										&& controller.gameMode == Global.SUICIDE_MODE && handInfo
										.get(Global.SPADES).count >= 3)) {
							if (sCount >= 2) {
								call++;
								cardLeft -= 2;
								log += " \n K call = " + call;
							}
						}
					} else { // its spades king
						if (sCount >= 2) {
							call++;
							cardLeft -= 2;
							log += " \n SPADES K call = " + call;
						}
					}
				}
				temp = (highCardVal) & 4;
				// call reaches 2 only through the ace and then the king, so the queen becomes a
				// third top trick.
				if (temp != 0 && call == 2) {
					if (suit != Global.SPADES) {
						if (sCount <= 3
								|| (sCount <= 4 && partner.called
										&& (partner.bid) == 0)
								|| (sCount <= 5
										&& controller.gameMode == Global.SUICIDE_MODE && handInfo
										.get(Global.SPADES).count >= 3)) {
							call++;
							cardLeft--;
							log += " \n Q K A call = " + call;
						}
					} else {
						bemoCall++;
						call++;
						cardLeft--;
						log += " \n SPADES Q K A call = " + call;
					}
				} else if (temp != 0) {
					// call 1 together with cardLeft == sCount - 1 can only come from the ace
					// counted alone, since the king-alone branch subtracts two. This therefore
					// prices A and Q, uses two more cards and rules out no-trump.
					if (call == 1 && cardLeft == sCount - 1) {
						if (suit != Global.SPADES) {
							if (sCount <= 4
									|| (sCount <= 5 && partner.called
											&& (partner.bid) == 0)
									|| (sCount <= 5
											&& controller.gameMode == Global.SUICIDE_MODE && handInfo
											.get(Global.SPADES).count >= 3)) {
								if (cardLeft >= 2) {
									call++;
									cardLeft -= 2;
									bidnt = false;
									log += " \n Q A call = " + call;
								}
							}
						} else { // its understood that we dont have the ace
								 // king
							if (cardLeft >= 2) {
								call++;
								cardLeft -= 2;
								log += " \n SPADES Q A call = " + call;
							}
						}
					}
					// call 1 together with cardLeft == sCount - 2 means the king counted without
					// the ace. This prices K and Q, which needs one more card.
					if (call == 1 && cardLeft == sCount - 2) {
						if (suit != Global.SPADES) {
							if (sCount <= 3
									|| (sCount <= 5 && partner.called
											&& (partner.bid) == 0)
									|| (sCount <= 5
											&& controller.gameMode == Global.SUICIDE_MODE && handInfo
											.get(Global.SPADES).count >= 3)) {
								if (cardLeft >= 1) {
									call++;
									cardLeft--;
									bidnt = false;
									log += " \n Q K call = " + call;
								}
							}
						} else { // its understood that we only have Q and K
							if (cardLeft >= 1) {
								call++;
								cardLeft--;
								log += " \n SPADES Q K call = " + call;
							}

						}
					}
					// No top card has counted yet, so a lone queen needs two guards, three cards
					// in all, to count once.
					if (call == 0 && cardLeft == sCount) {
						if (suit != Global.SPADES) {
							if (sCount <= 3
									|| (sCount <= 4 && partner.called
											&& (partner.bid) == 0)
									|| (sCount <= 4
											&& controller.gameMode == Global.SUICIDE_MODE && handInfo
											.get(Global.SPADES).count >= 3)) {
								if (cardLeft >= 3) {
									call++;
									cardLeft -= 3;
									bidnt = false;
									log += " \n Q call = " + call;
								}
							}
						} else {// we only have Queen of spades among the high cards
							if (sCount >= 3) {
								call++;
								cardLeft -= 3;
								log += " \n SPADES Q call = " + call;
							}
						} // end of outer else.
					}

				}
			}
			// The cardLeft and sCount checks in the branches above keep this from going negative;
			// the assertion enforces it.
			if (cardLeft < 0) {
				throw new AssertionError(" cardlet is negetive ");
			}
			if (suit == Global.SPADES) {
				// With the top three spades counted, each consecutive lower spade from rank 9
				// downward adds a sure trick and a bemo count; the scan stops at the first gap.
				if (call == 3) { // we have to make bemo protection
					int j;
					for (j = 9; j >= 0; --j) {
						if (bitMapHand[suit][j].value == 1) {
							call++;
							cardLeft--;
							bemoCall++;
						} else {
							break;
						}
					}
				}
				// Three or more top spades means every remaining spade counts. Example: A, K, Q,
				// rank 9 and one low spade, sCount 5. The run brings call to 4 with cardLeft 1, so
				// the suit bids 5.
				if (call >= 3) {
					call += cardLeft;
					cardLeft = 0;
					spadeTrumLeft = cardLeft;
				} else {
					// With weaker spades, only length beyond the threshold counts. The threshold
					// drops from 4 to 3 when the controller reports 5 or more bags for this seat
					// or any short side suit exists. Example: K plus five low spades, sCount 6,
					// threshold 4: the king gives 1 and length adds 2, for a total of 3.
					int trumpThresold = 4;
					if (controller.myBags(playerIndex) >= 5 || minSuit != 0) {
						trumpThresold = 3;
					}
					if (sCount > trumpThresold) {
						spadeTrumLeft = sCount - trumpThresold;
						call += spadeTrumLeft;
						cardLeft = 0;
						spadeTrumLeft = cardLeft;
					} else {
						spadeTrumLeft = 0;
					}
				} // end of inner else block
				LogUtil.log(tag, " call " + call + "cardLeft" + cardLeft
						+ " sCount " + sCount);
			}
			log += " \n isMinSuit Value for " + GlobalUtil.suitToString(suit)
					+ " = " + isMinSuit + " Spade trump left = " + spadeTrumLeft
					+ " card left " + cardLeft;
		} // end of if ( handInfo[ suit ].count > 0 ) {
		// Written even for a void suit, so a void suit's estimate is reset to zero on every pass.
		handInfo.get(suit).bid = call;
		log += " \n calcSuitBid EXIT " + GlobalUtil.suitToString(suit) + " call->"
				+ call + " total bid->" + bid;
		LogUtil.log(tag, log);
		return call;
	}

	/**
	 * Decides a blind-six bid from how far behind the group is. A gap between 90 and 150 points
	 * sets the bid to gap / 20, with the gap to the opponents overriding the gap to the winning
	 * score. The result is then raised to the controller minimum. Example: winning score 500 and
	 * own score 370 give a gap of 130 and a bid of 6, unless the minimum is higher. With neither
	 * gap in range the seat reports failure.
	 */
	public void callblind6() {
		boolean bidblind6 = false;
		int blind6bid = controller.getMinBlind6Bid();
		int loosingby = controller.getWinScore() - myGroupScore();
		int loosingfromopo = oponentGroupScore() - myGroupScore();
		if (loosingby >= 90
				&& loosingby <= 150) {
			blind6bid = loosingby / 20;
			bidblind6 = true;
		}
		if (loosingfromopo >= 90
				&& loosingfromopo <= 150) {
			blind6bid = loosingfromopo / 20;
			bidblind6 = true;
		}
		if (blind6bid < controller.getMinBlind6Bid()) {
			blind6bid = controller.getMinBlind6Bid();
		}
		if (bidblind6) {
			LogUtil.log(Global.TAG_CONTROLLER, " Player " + playerName
					+ " Bidding " + blind6bid);
			callblind6(blind6bid);
		} else {
			notifyBlind6Fail();
		}

	}

	/**
	 * Commits both partners to the same amount and to BLIND_6 mode in one step, and marks both as
	 * having called.
	 */
	public void callblind6(int amount) {
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		bid = amount;
		partner.bid = amount;
		callMode = BidType.BLIND_6;
		partner.callMode = BidType.BLIND_6;
		called = true;
		partner.called = true;
		notifyBlind6Suc();
	}

	/**
	 * Success marks both seats in exBitmap and in trickBitmap; the failure path below marks only
	 * exBitmap and leaves trickBitmap untouched.
	 */
	public void notifyBlind6Suc() {
		controller.exBitmap |= (1 << (playerIndex));
		controller.exBitmap |= (1 << (partnerIndex));
		controller.trickBitmap |= (1 << (playerIndex));
		controller.trickBitmap |= (1 << (partnerIndex));
		controller.setCtrlState(Global.NOTIFY_BLIND6);

	}

	public void notifyBlind6Fail() {
		controller.exBitmap |= (1 << (playerIndex));
		controller.exBitmap |= (1 << (partnerIndex));
		controller.setCtrlState(Global.NOTIFY_BLIND6);
	}

	public void noNT() {
		callMode = BidType.NORMAL;
	}

	public void callNT() {
		callMode = BidType.BID_NT;
	}

	public void resetBemo() {
		callMode = BidType.NORMAL;
		bemoCall = 0;
	}

	public void callBemo(int count) {
		callMode = BidType.BID_BEMO;
		bemoCall = count;
	}

	/**
	 * Only a blind call or a zero amount changes callMode. Any other amount keeps the mode already
	 * set, such as BID_NT or BID_BEMO from calcBid, and then notifyTrick sets this seat's trick
	 * bit.
	 */
	public void call(int amount, boolean blind) {
		if (blind) {
			callMode = BidType.BLIND_NIL;
		} else if (amount == 0) {
			callMode = BidType.BID_NIL;
		}
		called = true;
		bid = amount;
		notifyTrick();

	}

	public void notifyTrick() {
		controller.trickBitmap |= (1 << (playerIndex));
		controller.setCtrlState(Global.NOTIFY_TRICK);
	}

	public void notifyExchange() {
		controller.exBitmap |= (1 << (playerIndex));
		controller.setCtrlState(Global.NOTIFY_EXCHANGE);
	}

	/**
	 * Refused when the group is playing moon or either partner made a special call. Moon needs a
	 * combined bid of 12 or more, opponents at 1 or less, and our side to lead. Otherwise the call
	 * succeeds with 11 or more; with 10 when opponents bid 3 or less; or with 9 when opponents bid
	 * 3 or less and our side leads. Example: 10 against 2 succeeds, while 9 against 4 fails.
	 */
	public void callTen420() {
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		if (controller.groupPlayingMoon(playerIndex)) {
			notifyTen420Fail();
		} else if (callMode != BidType.NORMAL) {
			// only call 10420 if your normal bid.
			notifyTen420Fail();
		} else if (partner.callMode != BidType.NORMAL) {
			notifyTen420Fail();
		} else {
			int totalBid = bid + partner.bid;
			// The seats after each partner are the two opponents, for example seats 1 and 3 for
			// seat 0.
			int opoBid = controller.getPlayerCall((playerIndex + 1) % 4)
					+ controller.getPlayerCall((partnerIndex + 1) % 4);
			if ((totalBid >= 12 && opoBid <= 1)
					&& ((controller.willStartPlay() == playerIndex || controller
							.willStartPlay() == partnerIndex))) {
				notifyTen420Moon();
			} else if ((totalBid < 11)
					&& ((totalBid < 10) || (opoBid > 3))
					&& ((totalBid < 9) || (opoBid > 3) || (!(controller
							.willStartPlay() == playerIndex || controller
							.willStartPlay() == partnerIndex)))) {
				notifyTen420Fail();
			} else {
				notifyTen420Suc();
			}
		}
	}

	/**
	 * Each of the three outcomes marks this seat in exBitmap and moves the controller to
	 * NOTIFY_TEN420; only the success and moon outcomes also change callMode.
	 */
	public void notifyTen420Fail() {
		controller.exBitmap |= (1 << playerIndex);
		controller.setCtrlState(Global.NOTIFY_TEN420);
	}

	public void notifyTen420Suc() {
		callMode = BidType.TEN_4_20;
		controller.exBitmap |= (1 << playerIndex);
		controller.setCtrlState(Global.NOTIFY_TEN420);
	}

	public void notifyTen420Moon() {
		callMode = BidType.TEN_4_20_MOON;
		controller.exBitmap |= (1 << playerIndex);
		controller.setCtrlState(Global.NOTIFY_TEN420);
	}

	/**
	 * Totals calcSuitBid over all four suits from spades down and applies the no-trump check. It
	 * then adds tricks when the partner is going blind, or drops to nil on a weak hand, and adds
	 * one when the partner is nil and this seat bids last. Finally it sets NT or bemo mode; the
	 * bid itself is committed afterwards by call in callTrick.
	 */
	public void calcBid() {
		String log = "\n Player " + playerName
				+ " ------------- calcBid ------------- ENTER \n";
		log += "\n "
				+ controller.getPlayer(controller.willStartPlay())
						.getName() + " will start the game ";
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		// The bid is rebuilt from zero, but bemoCall is not reset here, so calcSuitBid adds to the
		// value it already holds.
		bid = 0;
		printPlayerHand();
		
		for (int suit = Global.SPADES; suit >= 0; --suit) {
			bid += calcSuitBid(suit);
			log += "\n " + GlobalUtil.suitToString(suit) + " suitCall "
					+ handInfo.get(suit).bid;
		}
		if (bidnt) {
			// CHECK FOR NT.
			log += "\n bidnt true recheck Spades call ";
			// No-trump is dropped if spades yield any trick, there are more than 2 spades, the
			// partner made a special call, the bid is zero, or in suicide mode.
			if (((handInfo.get(Global.SPADES).bid != 0)
					|| (handInfo.get(Global.SPADES).count > 2)
					|| partner.callMode != BidType.NORMAL
					|| bid == 0 || controller.gameMode == Global.SUICIDE_MODE)) {
				log += "\n make bidnt false Spades call is there or count > 2"
						+ bidnt;
				bidnt = false;
			}
		}
		log += "\n Player " + playerName + " (bid, bemoCall) : " + "(" + bid
				+ "," + bemoCall + ")" + " NT " + bidnt;
		if (partner.calledBlind() || allowedBlind()) {
			/*
			 * partner is going blind nil: count up to 2 additional tricks
			 * from the bids still left in the round
			 */
			int totalbidleft = 13 - (bid + partner.bid + controller
					.getOponentBids(playerIndex));
			// Example: own 3, partner 0 and opponents 7 leave 3 tricks unbid, so 2 are added. With
			// 1 unbid, 1 is added, and at 0 or below nothing changes.
			if (totalbidleft > 0) {
				if (totalbidleft <= 2) {
					bid = bid + totalbidleft;
					log += "\n As partner going to call blind counting additional "
							+ totalbidleft + " tricks bid " + bid;
				} else {
					bid = bid + 2;
					log += "\n As partner going to call blind counting additional 2 tricks bid "
							+ bid;
				}
			}

		} else {
			// Nil needs a bid of at most 1, no high card as judged by havingMinSuitHighCard, two
			// or fewer spades, and a partner on a normal call.
			if (bid <= 1 && !havingMinSuitHighCard()
					&& handInfo.get(Global.SPADES).count <= 2 && partner.callMode == BidType.NORMAL) {
				// lets call nill only if have no high card in my hand.
				bid = 0;
				log += "\n Lets go nil as bid<=1 havingMinSuitHighCard()=false ";
			}

		}
		if ((bid != 0)
				&& partner.calledNil()
				&& controller.biddingLast(playerIndex)
				&& ((controller.totalBidExcept(playerIndex) + bid) < 13)) {
			// last bid of the round with a nil partner and the total still
			// below 13: bid one more to help the nilling partner.
			bid++;
		}
		// NT takes precedence over bemo; bemo needs the partner on a normal call and bemoCall of
		// at least Global.LITTLE_BEMO.
		if (bidnt) {
			callNT();
		} else if (partner.callMode == BidType.NORMAL && bemoCall >= Global.LITTLE_BEMO) {
			log += "\n " + playerName + " will call little bemo ";
			callBemo(Global.LITTLE_BEMO);
			if (bemoCall >= Global.BIG_BEMO) {
				log += "\n " + playerName + " will call big bemo ";
				callBemo(Global.BIG_BEMO);
			}
		}
		log += "\n Number of SpadesTrumpLeft after calculation"
				+ spadeTrumLeft + "Spades count=" + handInfo.get(Global.SPADES).count;
		log += "\n------------- calcBid ------------- EXIT \n";
		LogUtil.log(tag, log);
	}

	/**
	 * Only in suicide mode: once the partner has called anything other than blind nil, this seat
	 * must go blind.
	 */
	public boolean forceBlind() {
		boolean blind = false;
		if (controller.gameMode == Global.SUICIDE_MODE) {
			SpadePlayer partner = controller.getPlayer(partnerIndex);
			if (partner.called) {
				if (partner.callMode != BidType.BLIND_NIL) {
					blind = true;
				}
			}
		}
		return blind;
	}

	/**
	 * True when spades already contributed to the bid, when any side suit 0 to 2 holds its rank-12
	 * card, or when a side suit of two or fewer cards holds rank 11. It reads handInfo bids, so
	 * calcSuitBid must have run first.
	 */
	public boolean havingMinSuitHighCard() {
		boolean res = false;
		if (handInfo.get(Global.SPADES).bid != 0) {
			res = true;
		} else {
			for (int i = 0; i <= 2; ++i) {
				if ((bitMapHand[i][12].val() == 1)
						|| ((handInfo.get(i).count <= 2) && (bitMapHand[i][11]
								.val() == 1))) {
					res = true;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * The bitmap and suit masks are refreshed first because calcSuitBid reads the counts, the
	 * bitmap entries and minSuit. Blind nil is chosen when permitted and the partner either hasn't
	 * called or made a normal call. When allowBidNT is false, calcBid is skipped and the existing
	 * bid value is called as it stands.
	 */
	@Override
	public void callTrick() {
		String log = "callTrick";
		updateBitMap();
		updateMinorSuit();
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		if (!forceBlind()) {
			if (allowedBlind()
					&& ((partner.called && partner.callMode == BidType.NORMAL) || (!partner.called))) {
				LogUtil.log(tag, "Will call Blind Randomly allowedBlind = true");
				callBlind();
			} else {
				if (allowBidNT) {
					calcBid();
				}
				call(bid, false);
			}
		} else {
			// force blind
			callBlind();
			log += "\n Calling Blind";
		}
	}

	/**
	 * Runs three checks in order, each only while the card is still allowed. On the first trick a
	 * spade lead is refused and followers must follow suit if they can. A later lead may be a
	 * spade only when controller.spadeAllowed() or the hand holds nothing but spades. A follower
	 * must match the led suit unless void in it. Because later checks never restore bAllowed, a
	 * first-trick spade lead stays refused even from an all-spade hand.
	 */
	@Override
	public boolean allowedPlay(card pCard) {
		boolean bAllowed = true;
		// can not play spades on 1st trick
		if (controller.curTrickNumber == Global.TRICK_START) {
			if (controller.curTrick.size() == 0) {
				bAllowed = (pCard.suit() != Global.SPADES);
			} else {
				// test if we have that particular suit.
				bAllowed = ((pCard.suit() == controller.getCurSuit()) || (handInfo
						.get(controller.getCurSuit()).count == 0));
			}
		}
		if (bAllowed == true) {
			if (controller.curTrick.size() == 0) {
				bAllowed = ((pCard.suit() != Global.SPADES) || (controller
						.spadeAllowed()) || (handInfo.get(Global.SPADES).count == getHandSize()));
			}
		}
		if (bAllowed == true) {
			if (controller.curTrick.size() != 0) {
				// test if we have that particular suit.
				bAllowed = ((pCard.suit() == controller.getCurSuit()) || (handInfo
						.get(controller.getCurSuit()).count == 0));
			}
		}
		return bAllowed;
	}

	/**
	 * Rejects an illegal card with an AssertionError. It then removes the card, adds it to the
	 * trick and to the controller's global and assumed bitmaps, and moves the controller to
	 * NOTIFY_PLAY.
	 */
	@Override
	public void playCard(card pCard) {
		if (!allowedPlay(pCard)) {
			throw new AssertionError("Player Playing illegal card = " + pCard);
		}
		mPlayed = pCard;
		handInfo.get(pCard.suit()).count--;
		cardInHand.remove(pCard);
		String log = " Player " + playerName + " Playing " + pCard;
		log += " hand size = " + getHandSize();
		controller.addToCurTrick(playerIndex, pCard);
		// The entry is cleared explicitly because updateBitMap only sets entries for cards still
		// held; updateBitMap then re-sorts and refreshes idx for the cards that shifted after the
		// removal.
		bitMapHand[pCard.suit()][pCard.rank()].set(0, 0, true);
		updateBitMap();
		controller.GBitMapHand[pCard.suit()][pCard.rank()].set(0,
				true);
		controller.assumeBitMap[pCard.suit()][pCard.rank()].set(0,
				true);// assume bitmap update
		// Emptying the hand reports this seat to the controller's game-finish tracking.
		if (cardInHand.size() == 0) {
			controller.updateCtrlGamefinish(playerIndex);
			log += "\n player updating gamefinishBitmap="
					+ controller.gameFinishBitmap;
			log += "\n Tricknumber should be 13=" + controller.curTrickNumber;
		}
		// A trick size of one after adding means this card led, so it fixes the suit the others
		// must follow.
		if (controller.curTrick.size() == 1) {
			controller.setCurSuit(pCard, playerIndex);
		}
		// Spades become broken when one is played, or, under the ANY_TIME setting, on any play
		// after the first trick.
		if (!controller.spadesBroken()) {
			if (pCard.suit() == Global.SPADES) {
				log += " \n " + playerName + " playing SPADES SPADES BROKEN";
				controller.spadesBroken(true);
			}
			if (controller.getSettings().getSpadesBroken() == SpadesBrokenEnum.ANY_TIME
					&& controller.curTrickNumber > Global.TRICK_START) {
				log += " \n " + playerName + " TRICK MORE THEN 1 SPADES BROKEN";
				controller.spadesBroken(true);
			}
		}
		controller.setCtrlState(Global.NOTIFY_PLAY);
		LogUtil.log(tag, log);
	}

	/**
	 * Pulls up to num high cards for the exchange. With two or more spades it first takes spades
	 * from rank 12 down to 8. If that yields fewer than two, it scans every rank from 12 downward,
	 * taking spades before the lower suit indexes at each rank. Clearing value on each card taken
	 * stops the second pass from picking it again. idx values are not refreshed here.
	 */
	public int exchangeHighCard(int num) {
		int count = 0;
		card pCard;
		if (handInfo.get(Global.SPADES).count >= 2) {
			for (int i = 12; i >= 8; --i) {
				if (bitMapHand[Global.SPADES][i].val() == 1) {
					++count;
					pCard = new card(i, Global.SPADES);
					exCard.add(pCard);
					bitMapHand[Global.SPADES][i].value = 0;
					cardInHand.remove(pCard);
					LogUtil.log(tag,
							"Player "
									+ getName()
									+ " size = "
									+ exCard.size()
									+ "Going to Exchange High SPADES ="
									+ pCard);
					if (count == num) {
						break;
					}
				}
			}
		}
		// Compared with 2 rather than num, matching the amount exchangeCard asks for.
		if (count < 2) {
			for (int i = 12; i >= 0; --i) {
				for (int suit = Global.SPADES; suit >= 0; --suit) {
					if (bitMapHand[suit][i].val() == 1) {
						++count;
						pCard = new card(i, suit);
						exCard.add(pCard);
						bitMapHand[suit][i].value = 0;
						cardInHand.remove(pCard);
						LogUtil.log(tag, "Player " + getName() + " size = "
								+ exCard.size()
								+ "Going to Exchange High card =" + pCard);
						if (count == num) {
							LogUtil.log(tag, "exchangeHighCard remove break inner");
							break;
						}
					}
				}
				if (count == num) {
					LogUtil.log(tag, "exchangeHighCard remove break outer");
					return count;
				}
			}
		}
		return count;
	}

	/**
	 * Takes up to num of the lowest cards, rank 0 upward and suits 0 to 2 at each rank, which
	 * leaves spades out. Example: holding rank 0 of suit 1 and rank 1 of suit 0, those two go
	 * first.
	 */
	public int exchangeLowCard(int num) {
		int count = 0;
		card pCard;
		for (int i = 0; i <= 12; ++i) {
			for (int suit = 0; suit < 3; ++suit) {
				if (bitMapHand[suit][i].val() == 1) {
					++count;
					pCard = new card(i, suit);
					exCard.add(pCard);
					bitMapHand[suit][i].value = 0;
					cardInHand.remove(pCard);
					LogUtil.log(tag, "Player " + getName() + " size = "
							+ exCard.size() + "Going to Exchange Low card ="
							+ pCard);
				}
				if (count == num) {
					break;
				}
			}
			if (count == num) {
				return count;
			}
		}
		return count;
	}

	/**
	 * A blind-nil seat gives away its highest cards and any other seat its lowest; either way
	 * exactly two must come out, or an AssertionError is raised.
	 */
	public void exchangeCard() {
		int count = 0;
		LogUtil.log(tag, "--------------- EXCHANGE ----------------- ");
		if (called && callMode == BidType.BLIND_NIL) {
			LogUtil.log(tag, " EXCHANGE -> exchangeHighCard callblind");
			count = count + exchangeHighCard(2);
			LogUtil.log(tag, " EXCHANGE -> exchangeHighCard return= "
					+ count);
			if (count != 2) {
				throw new AssertionError("exchangeHighCard should return 2 but ="
						+ count);
			}
		} else {
			count = count + exchangeLowCard(2);
			if (count != 2) {
				throw new AssertionError("exchangeLowCard should return 2 but ="
						+ count);
			}
		}
		LogUtil.log(tag, " EXCHANGE Cards size =" + exCard.size());
		notifyExchange();
	}

	/**
	 * Marks the card as present but leaves the ordering and idx to updateBitMap, which callTrick
	 * runs before any finder reads idx.
	 */
	public void putCardinHand(card pCard) {
		cardInHand.add(pCard);
		bitMapHand[pCard.suit()][pCard.rank()].set(1);
	}

	public void printPlayerHand() {
		String str = getName() + " HAND SIZE = " + cardInHand.size();
		str += "\n";
		card temp;
		if (cardInHand.size() != 0) {
			for (int i = 0; i < getHandSize(); ++i) {
				temp = cardInHand.get(i);
				str += "\n" + temp;
			}
		}
		str += "\n printPlayerHand EXIT \n";
		LogUtil.log(tag, str);
	}

	/**
	 * Shuffles the shared deck, then deals round-robin from the seat after the dealer, taking the
	 * top card each time. Example: with dealer 3 and four players, dealing starts at seat 0 and
	 * hands out 4 * noCardHand cards.
	 */
	@Override
	public void dealCards() {
		Random mRand = new Random();
		// nextInt(20) gives 0 to 19, and values below 2 become 4, so the shuffle argument always
		// falls between 2 and 19.
		int random1 = mRand.nextInt(20);
		if (random1 < 2) {
			random1 = 4;
		}
		GlobalUtil.shuffleDeck(random1, controller.deck);
		int index = (controller.dealer + 1) % controller.noOfPlayer;
		for (int i = 0; i < (controller.noOfPlayer * noCardHand); i++) {
			SpadePlayer pTemp = controller.getPlayer(index);
			card deal = controller.deck.remove(0);
			pTemp.putCardinHand(deal);
			index = (index + 1) % controller.noOfPlayer;
		}
	}

	/**
	 * Sets the strategy flags, then picks a card and hands it to playCard. playForTotalBid targets
	 * a combined group total: 10 for wheels, the bid for blind six, or 13 for moon, with later
	 * checks overriding earlier ones. An unmade bemo forces winning. Otherwise the seat loses high
	 * once its own bid is made and the partner bid above zero, unless the opponents chase an
	 * unmade total. A nil bid always loses.
	 */
	@Override
	public void play() {

		// strategize best bet here.
		boolean winCurTrick = false;
		boolean looseHigh = false;
		boolean tryGiveToPartner = false;
		boolean playForTotalBid = false;
		int totalBid = 0;
		card lpCard = null;
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		String log = "\n --- Play --- " + playerName + " my partner "
				+ partner.playerName;

		if (cardInHand.size() == 0) {
			throw new AssertionError("ERROR called to play with 0 cards Game thread might be "
					+ "in inconsistent state");
		}

		if (controller.groupPlayingWheels(playerIndex)) {
			playForTotalBid = true;
			totalBid = 10;
		}
		if (controller.groupPlayingBlind6(playerIndex)) {
			playForTotalBid = true;
			totalBid = bid;
		}
		if (controller.groupPlayingMoon(playerIndex)) {
			playForTotalBid = true;
			totalBid = 13;
		}

		// The seat on the left stands for the opposing group.
		boolean opoPlayForTotalBid = controller.groupPlayingTotalBid((playerIndex + 1)
				% 4);

		if ((callMode == BidType.BID_BEMO || getPartner().callMode == BidType.BID_BEMO)
				&& !controller.bemoMade(playerIndex)) {
			winCurTrick = true;
			tryGiveToPartner = true;
		}
		// Example with moon: 8 tricks between both partners is below 13, so the seat keeps winning
		// and feeds the partner.
		if (playForTotalBid) {
			if ((tricksWon + partner.tricksWon) < totalBid) {
				winCurTrick = true;
				tryGiveToPartner = true;
			}
		} else if (tricksWon >= bid && partner.bid != 0
				&& (!opoPlayForTotalBid
						|| controller.groupMadeTotalBid((playerIndex + 1)
								% 4) || bid == 0)) {
			// try losing high here.
			looseHigh = true;
			log += "\n losseHigh";
			if (controller.bidLeft(partnerIndex) > 0) {
				log += " tryGivetoPartner";
				tryGiveToPartner = true;
			}
		} else {
			// try winning here
			log += "\n tricksWon < bid  || opoPlayForTotalBid";
			winCurTrick = true;
			if (controller.bidLeft(partnerIndex) > 0)
			{
				// partner also has an unfulfilled bid, pass to partner.
				tryGiveToPartner = true;
				log += " tryGiveToPartner ";
			}
		}
		// Applied last, so a nil bid overrides any win flag set above.
		if (bid == 0) {
			looseHigh = true;
			winCurTrick = false;
			log += "\n bid=0 winCurTrick=false";
			if (controller.bidLeft(partnerIndex) > 0) {
				log += " tryGivetoPartner";
				tryGiveToPartner = true;
			}
		}
		printPlayerHand();
		if (controller.curTrick.size() == 0) {
			// A nil bid asks findFirstCard for the true lowest card rather than the lowest from a
			// short suit.
			if (bid != 0) {
				playCard(findFirstCard(winCurTrick, tryGiveToPartner,
						playForTotalBid, opoPlayForTotalBid, false));
			} else {
				playCard(findFirstCard(winCurTrick, tryGiveToPartner,
						playForTotalBid, opoPlayForTotalBid, true));
			}
			LogUtil.log(Global.TAG_GAMEPLAY, log);
		} else {
			int curSuit = controller.getCurSuit();
			card tCard = controller.curTrickHighCard;
			boolean trumped = controller.curTrick.trumped;
			// Only when playing last, so the effect of giving up the trick is known.
			if (winCurTrick && controller.curTrick.size() == 3) {
				// When an opponent who bid zero holds the trick, passing makes that opponent take
				// a trick against the zero bid; this is skipped while chasing a total.
				if (controller.getPlayerCall(controller.getCurTrickWinner()) == 0
						&& controller.getCurTrickWinner() != partnerIndex
						&& !playForTotalBid) {
					log += "\n Penalise oponent 0 bid ";
					winCurTrick = false; // it will give him a bag also.
				}
				// With the partner winning and still needing tricks, do not overtake: when chasing
				// a total, when the partner bid NT and the high card is in the led suit, when the
				// trick is trumped, or when the partner played the boss.
				if (controller.getCurTrickWinner() == partnerIndex
						&& controller.bidLeft(partnerIndex) > 0) {
					// should not over take a insurmountatable lead of partner.
					if ((playForTotalBid)
							|| (partner.callMode == BidType.BID_NT && curSuit == controller.curTrickHighCard
									.suit())) {
						log += "\n Support partner NT bid Let Partner win";
						winCurTrick = false;
					}
					if (trumped || controller.playedBoss(partnerIndex)) {
						// dont take this trick make partner win;
						log += "\n Dont trump partner if partner played Boss";
						winCurTrick = false;
					}
				}
			}// end of cur trick is 3 .
			// check here if next player won't cut the partners card
			if ((controller.getCurTrickWinner() == partnerIndex)
					&& controller.bidLeft(partnerIndex) > 0
					&& controller.playedBoss(partnerIndex)
					&& controller.availSuit(curSuit, (playerIndex + 1) % 4)
					&& (!controller.trumpedSuit(curSuit, (playerIndex + 1) % 4))) {
				// Reached when the partner's boss card leads, the partner still needs tricks,
				// availSuit reports the led suit for the next seat, and trumpedSuit does not, so
				// the next seat should not be able to cut it.
				log += "Dont trump partner let it go";
				winCurTrick = false;
			}

			log += "\nCurrent SUIT = " + GlobalUtil.suitToString(curSuit)
					+ "Current High Card = " + tCard;
			log += "\nnumber of card in " + GlobalUtil.suitToString(curSuit) + " = "
					+ handInfo.get(curSuit).count;
			// check whether partner played boss card
			if (controller.playedBoss(partnerIndex)) {
				log += "\n My partner played boss card ";
			}
			// Holding the led suit means following it; a trumped trick can't be won in suit, so
			// the losing finder is used.
			if (handInfo.get(curSuit).count > 0) {
				if (winCurTrick) {
					if (trumped) {
						lpCard = findLooserCurSuit(tCard, trumped, looseHigh);
						log += "\n PLAY LOOSER TRUMPED CANT DO ANYTHING"
								+ lpCard;
						playCard(lpCard);
						LogUtil.log(Global.TAG_GAMEPLAY, log);
					} else {

						lpCard = findWinnerCurSuit(tCard);
						log += "\n PLAY WINNER CURRENT SUIT" + lpCard;
						playCard(lpCard);
						LogUtil.log(Global.TAG_GAMEPLAY, log);
					}
				} else {
					lpCard = findLooserCurSuit(tCard, trumped, looseHigh);
					playCard(lpCard);
					LogUtil.log(Global.TAG_GAMEPLAY, log);
				}
			} else {
				// if we dont have current suit try trumping for best effort.
				if (((handInfo.get(Global.SPADES).count > 0))) {
					// Void in the led suit: trump only when aiming to win and not under an NT
					// call, and over-trump when the trick is already trumped.
					if (winCurTrick
							&& !(callMode == BidType.BID_NT)) {
						if (trumped) {
							lpCard = findMeOverTrumpCard(curSuit, tCard);
							if (lpCard != null) {
								log += "\n OVER TRUMP with " + lpCard
										+ " winCurTrick " + winCurTrick;
								playCard(lpCard);
								LogUtil.log(Global.TAG_GAMEPLAY, log);
								return;
							}
						} else {
							lpCard = findMeTrumpCard(curSuit, tCard);
							log += "\n TRUMP with ";
							if (lpCard != null) {
								log += " " + lpCard;
								playCard(lpCard);
								LogUtil.log(Global.TAG_GAMEPLAY, log);
								return;
							}
						}
					} else if ((trumped && looseHigh) || callMode == BidType.BID_NT) {
						// try loosing high here if someone else already trumped this
						// suit.
						lpCard = findRelativeLowCard(tCard);
						// The lookup above returns the highest held card of the high card's suit
						// at or below its rank; null falls through to the discard below.
						log += "\n Loose SPADES ";
						if (lpCard != null) {
							log += " " + lpCard;
							playCard(lpCard);
							LogUtil.log(Global.TAG_GAMEPLAY, log);
							return;
						}
					}
				}
				// Discarding: losing high throws the highest side-suit card; otherwise the seat
				// plays the lowest card found before the first spade in hand order, falling back
				// to the lowest spade.
				if (looseHigh) {
					lpCard = findHighestInHand(false, false);
					if (lpCard == null) {
						lpCard = findLowest(true, true);
						log += "\n SHOULD NOT COME HERE OTHER SUIT NO HIGH FOUND LETS PLAY LOW"
								+ lpCard;
						playCard(lpCard);
						LogUtil.log(Global.TAG_GAMEPLAY, log);
					} else {
						log += "\n OTHER SUIT High card" + lpCard;
						playCard(lpCard);
						LogUtil.log(Global.TAG_GAMEPLAY, log);
					}
				} else {
					lpCard = findTrueLowCard(false);
					if (lpCard == null) {
						lpCard = findMyLowestCard(Global.SPADES);
					}
					log += " OTHER SUIT Low Card should not return SPADES"
							+ lpCard;
					playCard(lpCard);
					LogUtil.log(Global.TAG_GAMEPLAY, log);
				}
			}
		}
	}

	/**
	 * Chooses a lead. To win, it leads the highest card, preferring a current boss, and swaps a
	 * non-boss lead for one that shields a nil partner or feeds a bidding partner. When not trying
	 * to win, it tries to feed the partner, then leads the spade ace if it bid and spades are
	 * open, then a low card. The last resort is a middle spade to cover a nil partner, or else the
	 * lowest card, breaking spades if that card is a spade.
	 */
	public card findFirstCard(boolean tryToWin, boolean tryGiveToPartner,
			boolean playinTotal, boolean opoPlayForTotalBid, boolean trueLow) {
		String log = "findFirstCard";
		card pCard = null;
		boolean bSpade = controller.spadeAllowed();
		int minsuit = handInfo.getMinSuit(false);
		int maxsuit = handInfo.getMaxSuit(false);
		SpadePlayer partner = controller.getPlayer(partnerIndex);
		if (tryToWin) {
			pCard = findHighestInHand(bSpade, bSpade);
			// No side-suit card while spades are closed means only spades remain, so the top spade
			// is led and spades are marked broken.
			if (pCard == null && !bSpade) {
				pCard = findMyHighestCard(Global.SPADES);
				controller.spadesBroken(true);
			}
			int rank = controller.getCurGlobalHigh(pCard.suit());
			log += " \n Global highest = " + GlobalUtil.rankToString(rank) + " of "
					+ GlobalUtil.suitToString(pCard.suit());
			if (pCard.rank() != rank) {
				if (partner.bid == 0) {
					pCard = dontGiveToPartner(bSpade, opoPlayForTotalBid,
							minsuit);
				} else {
					pCard = tryGiveToPartner(maxsuit, bSpade);
				}
				log += " " + pCard;
			}
		} else {
			if (tryGiveToPartner) {
				pCard = tryGiveToPartner(maxsuit, bSpade);
			}
			if ((bid != 0) && bSpade && pCard == null
					&& bitMapHand[Global.SPADES][Global.ACE].value == 1) {
				// play boss card if we have
				pCard = cardInHand.get(bitMapHand[Global.SPADES][Global.ACE].idx);
			}
			if (pCard == null) {
				if (trueLow) {
					pCard = findTrueLowCard(false);
				} else {
					pCard = findLowest(false, true);
				}
			}
		}
		if (pCard == null) {// unable to find any card till, no partner is
							// receptive.
			if (tryToWin && (partner.bid == 0)
					&& controller.availSuit(Global.SPADES, partnerIndex)) {
				pCard = findMidCard(Global.SPADES);
			}
			if (pCard == null) {
				pCard = findLowest(true, true);
			}
			if (pCard.suit() == Global.SPADES && !controller.spadesBroken()) {
				controller.spadesBroken(true);
			}
		}
		return pCard;
	}
	
	/**
	 * Finds the lowest suit we hold that the partner is void in while both opponents still hold
	 * it, so the partner can discard while the opponents must follow. Spades are searched only
	 * once broken, and -1 is returned when the loop runs past the last suit.
	 */
	public int findPartnerStrictNill()
	{
		int suit ;
		for (suit=0;suit<=(controller.spadesBroken()?Global.SPADES:Global.HEARTS);suit++)
		{
			
			if (!(controller.availSuit(suit, partnerIndex))&& (controller.availSuit(suit,(playerIndex+1) %4)) && (controller.availSuit(suit,(playerIndex+3) %4)))
			{
				if(handInfo.get(suit).count!=0)
					break;
			}
		}
		if(suit>(controller.spadesBroken()?Global.SPADES:Global.HEARTS))
			suit=-1;//not found.
		return suit;
	}
	
	/**
	 * Returns the first side suit 0 to 2 that we hold and that the given seat has trumped and can
	 * still trump because it has spades; -1 if none.
	 */
	public int findPlayerTrumpSuit(int index)
	{
		int i;
		for(i=0;i<=2;i++)
		{
			if(controller.trumpedSuit(i, index)&&controller.availSuit(Global.SPADES, index))
			{
				if(handInfo.get(i).count!=0)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Picks a lead the partner is likely to win. In order it tries: a suit where the partner
	 * surely holds the boss; with the partner holding spades and no NT call,
	 * findPartnerStrictNill; a side suit nobody else holds, or else a partner void; a suit the
	 * partner has trumped; and the suit from FindMaxProbPlayerHasBoss. Failing those, it leads the
	 * lowest card of maxsuit, then findLowest over the long suits.
	 */
	public card tryGiveToPartner(int maxsuit,
			boolean includespades) {
		int suit = -1;
		int stricksuit=-1;
		boolean partnerNT=(controller.getPlayer(partnerIndex).callMode==BidType.BID_NT)?true:false;
		card pCard=null;
		String str="\n =============== tryGiveToPartner =============== ";
		int send = (includespades) ? Global.SPADES : Global.HEARTS;
		int s;
		for(s=0;s<=send;s++)
		{
			if(controller.sureHaveBoss(s, controller.getBoss(s), partnerIndex)){
				if(handInfo.get(s).count!=0)
				{
					str+="\n "+playerName+" PARTNER SURE HAVE BOSS "+GlobalUtil.suitToString(s);
					stricksuit=s;
					break;
				}
			}
		}
		// Worked out before the branches below, over side suits only since the end index is 2.
		int posbossuit=FindMaxProbPlayerHasBoss(partnerIndex,2);
		if(controller.availSuit(Global.SPADES, partnerIndex)&& !partnerNT && stricksuit==-1)
		{
			stricksuit=findPartnerStrictNill();
			if(stricksuit!=-1)//-1 means not found
				str+="\n "+playerName+" ONLY PARTNER DOES NOT HAVE LET HIM TRUMP "+GlobalUtil.suitToString(stricksuit);
		}
		for(s=0;stricksuit==-1 && !partnerNT && s<=2;s++)
		{
			// Cards played plus ours equal to 13 means nobody else holds the suit, so every other
			// player must trump or discard. Example: 7 played and 6 held.
			if(controller.getPlayerHandInfo().getSuitPlayedCount(s)+handInfo.get(s).count==13 && handInfo.get(s).count!=0)
			{
				stricksuit=s;
				str+="\n "+playerName+" NO ONE HAS IT, NO 1 KNOWS LET EVERYONE TRUMP "+GlobalUtil.suitToString(stricksuit);
				break;
			}
			// suit keeps being overwritten, so the highest-index partner void wins; it is not
			// checked against our hand, and the null fallback below covers a suit we don't hold.
			if(!controller.availSuit(s, partnerIndex))
			{
				suit=s;//try trumping with this suit.
				str+="\n "+playerName+" PARTNER NON STRICT NIL SUIT LET OTHERS ALSO TRUMP "+GlobalUtil.suitToString(suit);
			}
		}
		
		
		if(stricksuit==-1 && suit==-1&& !partnerNT )
		{
			suit=findPlayerTrumpSuit(partnerIndex);
			if(suit!=-1)
				str+="\n "+playerName+" PARTNER TRUMP SUIT LET OTHERS TRUMP "+GlobalUtil.suitToString(suit);
		}
		if(stricksuit==-1 && suit==-1 && posbossuit!=-1)
		{
			suit=posbossuit;
			if(suit!=-1)
				str+="\n "+playerName+" PLAYING PARTNER MIGHT HAVE BOSS OF "+GlobalUtil.suitToString(suit);
		}

		if(stricksuit!=-1)
			pCard=findMyLowestCard(stricksuit);
		else if(suit!=-1)
			pCard=findMyLowestCard(suit);
		if (pCard == null) {
			pCard = findMyLowestCard(maxsuit); // suit can be trumped.
			if(pCard!=null)
				str+="\n "+playerName+" PLAYING LOWEST MAX SUIT "+pCard;
			if (pCard == null) { // this can be true maxsuit is spades
									// hence mincard will fail
				pCard = findLowest(false, false);
				if(pCard!=null)
					str+="\n "+playerName+" PLAYING MAJOR LOW"+pCard;
			}
		}
		str+="\n ============ tryGiveToPartner ENDS ================== ";
		LogUtil.log(Global.TAG_PROB_ASSUME,str);
		return pCard;
	}

	/**
	 * For a seat that still holds spades, returns the first suit up to end that it is void in,
	 * where the partner might not hold the boss and we hold cards; -1 otherwise.
	 */
	public int findPlayerNilPartnerNoBoss(int index,int end)
	{
		
		if(controller.availSuit(Global.SPADES, index))
		{
			for(int i=0;i<=end;i++)
			{
				if((!controller.availSuit(i, index))&&!controller.mightHaveBoss(i,controller.getBoss(i), partnerIndex))
				{
					if(handInfo.get(i).count!=0)
						return i;
				}
				
			}
		}
		return -1;
	}
	
	/**
	 * Reads the assumed-holder bits of each suit's boss, one bit per seat. Unless we hold the
	 * boss, our own bit is removed, and a value equal to the target's bit alone means only that
	 * seat can hold it. Example: target 1, bits for seats 1 and 2 (value 6), and we are seat 2
	 * without the boss: 6 & ~4 is 2, which equals 2^1, so the suit is chosen.
	 */
	public int findPlayerSureBoss(int index, int end)
	{
		for (int i = 0; i <= end; i++) {
			int boss = controller.getBoss(i);
			if (boss != -1) {
				int val = controller.assumeBitMap[i][boss].value;
				if (bitMapHand[i][boss].value == 0) {
					int temp = (int) Math.pow(2, playerIndex);
					val &= ~temp; // remove myself from probable player list.
				}
				if (val == (int) Math.pow(2, index)) {
					if (handInfo.get(i).count != 0) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Among suits that have a boss, that we hold, and where the partner might have the boss, picks
	 * the largest countHaveBoss, breaking ties toward fewer cards played. Returns -1 when no such
	 * suit has a count above zero.
	 */
	public int FindLeastProbPlayerHasBoss(int index, int end) {
		
		int suit=-1,max=0,m,c,pcount=0;
		for (int i = 0; i <= end; i++) {
			if(controller.getBoss(i)==-1)
				continue;
			if (handInfo.get(i).count == 0) {
				continue;
			}
			if(controller.mightHaveBoss(i, controller.getBoss(i), partnerIndex)==false)
				continue;
			m=controller.countHaveBoss(i);
			if(m>max)
			{
				max=m;
				suit=i;
				pcount=controller.getPlayerHandInfo().getSuitPlayedCount(i);
			}
			else if(m==max)
			{
				c=controller.getPlayerHandInfo().getSuitPlayedCount(i);
				if(c<pcount)
				{
					suit=i;
					pcount=c;
				}
			}
		}
		return suit;
	}

	
	/**
	 * Counterpart of the search above: it picks the smallest countHaveBoss below 5, skips suits
	 * where we hold the boss, and breaks ties toward more cards played.
	 */
	public int FindMaxProbPlayerHasBoss(int index, int send) {
		
		int suit=-1,min=5,m,c,pcount=0;
		for (int i = 0; i <= send; i++) {
			if(controller.getBoss(i)==-1)
				continue;
			if (handInfo.get(i).count == 0) {
				continue;
			}
			if(controller.mightHaveBoss(i, controller.getBoss(i), partnerIndex)==false)
				continue;
			if(bitMapHand[i][controller.getBoss(i)].value!=0)
				continue;//we have the boss ourselves
			m=controller.countHaveBoss(i);
			if(m<min)
			{
				min=m;
				suit=i;
				pcount=controller.getPlayerHandInfo().getSuitPlayedCount(i);
			}
			else if(m==min)
			{
				c=controller.getPlayerHandInfo().getSuitPlayedCount(i);
				if(c>pcount)
				{
					suit=i;
					pcount=c;
				}
			}
		}
		return suit;//-1 if unable to find any
		
	}
	
	/**
	 * Returns the first suit up to end that we hold and where the given seat might not hold the
	 * boss, or -1.
	 */
	public int findPlayerNoBoss(int index, int end)
	{
		int suit=-1;
		for(int i=0;i<=end;i++)
		{
			if(!controller.mightHaveBoss(i, controller.getBoss(i), index))
			{
				if(handInfo.get(i).count!=0)
				{
					suit=i;
					break;
				}
			}
		}
		return suit;
	}
	/**
	 * For a seat that still has spades, returns the first suit up to end that it is void in and we
	 * hold, so that seat can trump; -1 otherwise.
	 */
	public int findPlayerNilSuit(int index, int end)
	{
		if(controller.availSuit(Global.SPADES, index))
		{
			for(int i=0;i<=end;i++)
			{
				if(!controller.availSuit(i, index))
				{
					if(handInfo.get(i).count!=0)
						return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Chooses a lead that keeps tricks away from a nil partner, starting with a suit the partner
	 * is void in so the partner can discard. Next it targets opponents who still need tricks or
	 * chase a total: a suit the next seat surely wins, a void of theirs where the partner may lack
	 * the boss, or a void they can trump. After that come a suit where the partner may lack the
	 * boss, a far opponent's void, and the suit where the partner's boss is least likely.
	 */
	public card dontGiveToPartner(boolean includespades,
			boolean opoPlayForTotalBid, int minsuit) {
		String str="\n =============== dontGiveToPartner ===============";
		card pCard = null;
		int suit=-1;
		// left plays right after us and far is the opponent who plays after our partner.
		int left=(playerIndex+1) %4;
		int far=(playerIndex+3) %4;
		int send = (includespades) ? Global.SPADES : Global.HEARTS;
		for (int s=0;s<=send;s++)
		{
			if (!(controller.availSuit(s, partnerIndex)))
			{
				if(handInfo.get(s).count!=0)
				{
					suit=s;
					str+=" \n "+playerName+" PARTNER NON STRICT NIL SUIT "+GlobalUtil.suitToString(s);
					break;
				}
			}
		}
		
		if(suit==-1)
		{
		
			if (opoPlayForTotalBid == true) {
				if (!controller.groupMadeTotalBid(left)) {
					
					suit=findPlayerSureBoss(left,send);
					if(suit!=-1)
						str+=" \n "+playerName+" NEXT PLAYER SURE HAVE BOSS OF "+GlobalUtil.suitToString(suit);
					if(suit==-1)
					{
						suit=findPlayerNilPartnerNoBoss(left,2);
						if(suit!=-1)
							str+=" \n "+playerName+" NEXT PLAYER NIL SURE NOT BOSS "+GlobalUtil.suitToString(suit);
					}
					if(suit==-1)
					{
						suit=findPlayerNilPartnerNoBoss(far,2);
						if(suit!=-1)
							str+=" \n "+playerName+" FAR PLAYER NIL SURE NOT BOSS "+GlobalUtil.suitToString(suit);
					}
					if(suit==-1)
					{
						suit=findPlayerNilSuit(left, 2);
						if(suit!=-1)
							str+=" \n "+playerName+" NEXT PLAYER NIL NOT STRICT SO LET HIM TRUMP"+GlobalUtil.suitToString(suit);
					}
				}
			} else {
				if (controller.bidLeft(left) > 0) {
					
					suit=findPlayerSureBoss(left,send);
					if(suit!=-1)
						str+=" \n "+playerName+" NEXT PLAYER SURE HAVE BOSS OF "+GlobalUtil.suitToString(suit);
					
					if(suit==-1)
					{
						suit=findPlayerNilPartnerNoBoss(left,2);
						if(suit!=-1)
							str+=" \n "+playerName+" NEXT PLAYER DID NOT MAKE BID HIS NILL NO BOSS TO PARTNER"+GlobalUtil.suitToString(suit);
					}
					if(suit==-1)
					{
						suit=findPlayerNilSuit(left, 2);
						if(suit!=-1)
							str+=" \n "+playerName+" NEXT PLAYER DID NOT MAKE BID HIS NILL "+GlobalUtil.suitToString(suit);
					}
				}

				if (controller.bidLeft(far) > 0) {
					suit=findPlayerNilPartnerNoBoss(far,2);
					if(suit!=-1)
						str+=" \n "+playerName+" FAR PLAYER DID NOT MAKE BID HIS NILL NO BOSS TO PARTNER"+GlobalUtil.suitToString(suit);
				}
			}
		}
	
		if (suit==-1)
		{
			suit=findPlayerNoBoss(partnerIndex, send);
			if(suit!=-1)
			{
				str+=" \n "+playerName+" PARTNER DOES NOT HAVE BOSS OF "+GlobalUtil.suitToString(suit);
			}
		}
		if(suit==-1)
		{
			if (opoPlayForTotalBid) {
				if (suit==-1) {
					suit=findPlayerNilSuit(far,2);
					if(suit!=-1)
						str+=" \n "+playerName+" FAR PLAYER NIL NOT STRICT "+GlobalUtil.suitToString(suit);
				}
			} else {
				if (controller.bidLeft(far) > 0) {
					
					suit=findPlayerNilSuit(far,2);
					if(suit!=-1)
						str+=" \n "+playerName+" FAR PLAYER DID NOT MAKE BID HIS NILL "+GlobalUtil.suitToString(suit);
				}
			}
		}
		if(suit==-1)
		{
			suit=FindLeastProbPlayerHasBoss(partnerIndex, send);
			if(suit!=-1)
				str+=" \n "+playerName+" LEAST PROB PARTNER HAS "+GlobalUtil.suitToString(suit);
		}

		// Semi-low means ranks 6 down to 0 and middle means ranks 9 to 7, so the lead stays below
		// the top cards that could win.
		if (suit != -1) {
			// main card
			pCard = findMySemiLowestCard(suit);
			if(pCard!=null)
				str+=" \n "+playerName+" PLAYING NON STRICT "+pCard;
			if (pCard == null) {
				pCard = findMidCard(suit);
				if(pCard!=null)
					str+=" \n "+playerName+" PLAYING MID CARD NON STRICT "+pCard;
			}
		}
		if (pCard == null) {
			pCard = findMidCard(minsuit);
			if(pCard!=null)
				str+=" \n "+playerName+" TRIED MY BEST PLAYING MINSUIT MIDDLE "+pCard;
			if (pCard == null) {
				pCard = findMidCard(includespades);
				if(pCard!=null)
					str+=" \n "+playerName+" TRIED MY BEST PLAYING MIDCARD includespades "+pCard;
			}
		}
		if (pCard == null) {
			pCard = findMySemiLowestCard(minsuit);
			if(pCard!=null)
				str+=" \n "+playerName+" TRIED MY BEST PLAYING SEMI LOW minsuit "+pCard;
		}
		str+=" \n ============= dontGiveToPartner ENDS =================";
		LogUtil.log(Global.TAG_PROB_ASSUME, str);
		return pCard;
	}

	/**
	 * Trumps high only when not last, when the next opponent still needs tricks, is void in the
	 * led suit and has spades, and when our top spade is the global high. Otherwise it trumps with
	 * the lowest spade, which is also the choice when playing last.
	 */
	public card findMeTrumpCard(int suit, card tCard) {
		card pCard;
		int leftIndex = (playerIndex + 1) % 4;
		String str = "\n findMeTrumpCard ";
		str += "\n player " + playerName + " left player "
				+ controller.getPlayerName(leftIndex);
		if (controller.curTrick.size() != 3) {
			if (controller.bidLeft(leftIndex) > 0) {
				if (controller.availSuit(suit, leftIndex) == false
						&& controller.availSuit(Global.SPADES, leftIndex) == true) {
					str += "\n bidLeft >0" + GlobalUtil.suitToString(suit)
							+ " Not available Spades available  Trump high";
					pCard = findMyHighestCard(Global.SPADES);
					if (pCard.rank() != controller.getCurGlobalHigh(Global.SPADES)) {
						pCard = null;
					}
				} else {
					str += "\n " + GlobalUtil.suitToString(suit)
							+ " available or no Spades available  Trump low";
					pCard = findMyLowestCard(Global.SPADES);
				}
			} else {
				str += "\n bidLeft == 0" + GlobalUtil.suitToString(suit)
						+ " Trump low";
				pCard = findMyLowestCard(Global.SPADES);
			}
		} else {
			pCard = null;
		}
		if (pCard == null) {
			str += "\n Trick size 3  or dont have highest spade trump lets Trump low";
			pCard = findMyLowestCard(Global.SPADES);
		}
		LogUtil.log(Global.TAG_GAMEPLAY, str);
		return pCard;
	}

	/**
	 * Over-trumps with the cheapest spade at or above the trick's high card. Before the last seat,
	 * if the next opponent needs tricks and can trump, it uses the top spade when that spade is
	 * the global high. Returns null when no spade beats the high card.
	 */
	public card findMeOverTrumpCard(int suit, card tCard) {
		card pCard;
		int leftIndex = (playerIndex + 1) % 4;
		if (controller.curTrick.size() != 3) {
			if (controller.bidLeft(leftIndex) > 0) {
				if (controller.availSuit(suit, leftIndex) == false
						&& controller.availSuit(Global.SPADES, leftIndex) == true) {
					pCard = findMyHighestCard(Global.SPADES);
					if (pCard.rank() != controller.getCurGlobalHigh(Global.SPADES)) {
						pCard = null;
					}
				} else {
					pCard = findRelativeHighCard(tCard);
				}
			} else {
				pCard = findRelativeHighCard(tCard);
			}
		} else
		{
			pCard = findRelativeHighCard(tCard);
		}
		if (pCard == null)
			pCard = findRelativeHighCard(tCard);
		return pCard;
	}

	/**
	 * Plays our top card of the led suit when it is the suit's current global high and beats the
	 * trick. Otherwise, the last seat, a seat whose nil partner holds the trick, and a bemo group
	 * each take the cheapest card above the high card, as does an NT seat on a spade lead; the
	 * rest play the lowest card of the suit.
	 */
	public card findWinnerCurSuit(card tCard) {
		String str="-- findWinnerCurSuit --";
		card pCard;
		int curSuit = controller.getCurSuit();
		int gRank = controller.getCurGlobalHigh(curSuit);
		SpadePlayer partner=controller.getPlayer(partnerIndex);
		pCard = findMyHighestCard(curSuit);
		str+="\n findHighestCard returned "+pCard;
		str+="\n (Global  Highest) "		
				+ GlobalUtil.rankToString(gRank) + " of " + GlobalUtil.suitToString(curSuit);
		if (pCard.rank() == gRank && (pCard.rank() > tCard.rank())) {
			str+="\n Playing HIGHEST CURRENT SUIT "+pCard;
			LogUtil.log(tag, str);
		} else {
			/*the other party got the boss*/
			pCard=null;
			if (controller.curTrick.size() == 3) {
				// if someone else got the boss, play a relative high card.
				pCard = findRelativeHighCard(tCard);
				if (pCard != null) {
					str+= " Playing Relative high card someone has hidden the Highest card of this suit = "+ pCard;
					LogUtil.log(tag, str);
					return pCard;
				}
			}
			// trying to save partner here.
			if ((controller.getCurTrickWinner() == partnerIndex&&partner.bid==0)
					|| controller.groupPlayingBemo(playerIndex)) {
				str+="\n Trying to save partner ";
				if (pCard == null) {
					pCard = findRelativeHighCard(tCard);
				}
			}

			if (pCard == null && curSuit == Global.SPADES
					&& callMode == BidType.BID_NT) {
				pCard = findRelativeHighCard(tCard);
			}
			if (pCard == null) {
				pCard = findMyLowestCard(curSuit);
				str+="\n Playing LOWEST CARD "+pCard;
			}
			LogUtil.log(tag, str);
		}
		return pCard;
	}

	/**
	 * bidmade selects losing high: a trumped trick sheds the highest card of the suit, a spade
	 * lead gets the spade ace if held, and otherwise the seat plays the highest card at or below
	 * the high card, or else the cheapest above it. Without bidmade the seat plays the lowest card
	 * of the suit.
	 */
	public card findLooserCurSuit(card tCard, boolean trumped, boolean bidmade) {
		int curSuit = controller.getCurSuit();
		card pCard;
		if (bidmade) {
			if (trumped) {
				pCard = findMyHighestCard(curSuit);
			} else {
				if (curSuit == Global.SPADES
						&& bitMapHand[Global.SPADES][Global.ACE].value == 1) {
					pCard = cardInHand
							.get(bitMapHand[Global.SPADES][Global.ACE].idx);
				} else {
					pCard = findRelativeLowCard(tCard);// Playing Low if i am
														// looser
					if (pCard == null) {
						pCard = findRelativeHighCard(tCard);// Playing high if
															// i am looser
					}
				}
			}
		} else {
			pCard = findMyLowestCard(curSuit);// might return spades also.
		}
		return pCard;
	}

	/**
	 * Returns the lowest rank in hand order. When spades are excluded it stops at the first spade,
	 * so only cards before it count; ties keep the earlier card.
	 */
	public card findTrueLowCard(boolean includeSpades) {
		card pCard = null;
		card lCard;
		for (int i = 0; i < cardInHand.size(); i++) {
			lCard = cardInHand.get(i);
			if (!includeSpades && lCard.suit() == Global.SPADES)
				break;
			if (pCard == null) {
				pCard = lCard;
			} else if (lCard.rank() < pCard.rank()) {
				pCard = lCard;
			}
		}
		return pCard;
	}

	/**
	 * Returns the highest held card among ranks 9, 8 and 7 of the suit; null for suit -1 or when
	 * none is held.
	 */
	public card findMidCard(int suit) {

		card card = null;
		if (suit != -1) {
			for (int j = 9; j >= 7; j--) {
				if (bitMapHand[suit][j].val() == 1) {
					card = cardInHand.get(bitMapHand[suit][j].idx);
					break;
				}
			}
		}
		return card;
	}

	/**
	 * Scans by rank first, so it returns the highest middle rank held in any suit, with the lowest
	 * suit index winning a tie.
	 */
	public card findMidCard(boolean includeSpades) {
		int send = (includeSpades) ? Global.SPADES : Global.HEARTS;
		for (int j = 9; j >= 7; j--) {
			for (int i = 0; i <= send; i++) {
				if (handInfo.get(i).count != 0) {
					if (bitMapHand[i][j].val() == 1) {
						return cardInHand.get((bitMapHand[i][j].idx));
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the cheapest held card of tCard's suit at or above its rank; null when none.
	 */
	public card findRelativeHighCard(card tCard) {
		card rCard = null;
		for (int i = tCard.rank(); i <= 12; ++i) {
			if (bitMapHand[tCard.suit()][i].val() == 1) {
				rCard = cardInHand.get(bitMapHand[tCard.suit()][i].idx);
				break;
			}
		}
		return rCard;
	}

	/**
	 * Returns the highest held rank at or below tCard's rank, built as a new card from rank and
	 * suit rather than fetched through idx.
	 */
	public card findRelativeLowCard(card tCard) {
		card rCard = null;
		for (int i = tCard.rank(); i >= 0; --i) {
			if (bitMapHand[tCard.suit()][i].val() == 1) {
				rCard = new card(i, tCard.suit());
				break;
			}
		}
		return rCard;
	}

	/**
	 * Returns the lowest rank of the suit that nobody has played, from the controller's global
	 * bitmap; -1 once all 13 are gone.
	 */
	public int findLowestGlobal(int suit) {
		int rank = -1;
		for (int i = 0; i <= 12; ++i) {
			if (!controller.GBitMapHand[suit][i].played) {
				rank = i;
				break;
			}
		}
		return rank;
	}

	/**
	 * Counts the ranks of the suit that the global bitmap marks as played, from 0 to 13.
	 */
	public int findNumberOfCardPlayed(int suit) {
		int count = 0;
		for (int i = 0; i <= 12; ++i) {
			if ((controller.GBitMapHand[suit][i].played)) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Null for suit -1 or a void suit, which callers treat as the signal to fall back.
	 */
	public card findMyLowestCard(int suit) {
		card pCard = null;
		if ((suit != -1)) {
			if ((handInfo.get(suit).count != 0)) {
				for (int i = 0; i <= 12; ++i) {
					if (bitMapHand[suit][i].val() == 1) {
						pCard = cardInHand.get(bitMapHand[suit][i].idx);
						break;
					}
				}
			}
		}
		return pCard;
	}

	/**
	 * Returns the highest held card among ranks 6 down to 0.
	 */
	public card findMySemiLowestCard(int suit) {
		card pCard = null;
		if ((suit != -1)) {
			if ((handInfo.get(suit).count != 0)) {
				for (int i = 6; i >= 0; --i) {
					if (bitMapHand[suit][i].val() == 1) {
						pCard = cardInHand.get(bitMapHand[suit][i].idx);
						break;
					}
				}
			}

		}
		return pCard;

	}

	/**
	 * Unlike findMyLowestCard there is no -1 check, so suit must be a valid index.
	 */
	public card findMyHighestCard(int suit) {
		card hCard = null;
		if ((handInfo.get(suit).count != 0)) {
			for (int i = 12; i >= 0; --i) {
				if (bitMapHand[suit][i].val() == 1) {
					hCard = cardInHand.get(bitMapHand[suit][i].idx);
					break;
				}
			}
		}
		return hCard;
	}

	/**
	 * Walks suits from spades or Global.HEARTS downward. With globalh, the first suit whose top
	 * card is that suit's current global high is returned at once. Otherwise the highest rank
	 * wins, and an earlier suit keeps a tie. Returns null when no suit in range is held.
	 */
	public card findHighestInHand(boolean includespades, boolean globalh) {
		card pCard = null;
		int suitStart = (includespades) ? Global.SPADES : Global.HEARTS;
		for (int suit = suitStart; suit >= 0; --suit) {
			if (handInfo.get(suit).count > 0) {
				card hCard = findMyHighestCard(suit);
				if (globalh) {
					if (hCard.rank() == controller.getCurGlobalHigh(suit)) {
						pCard = hCard;
						break;
					}
				}
				if (pCard == null) {
					pCard = hCard;
				} else {
					if (hCard.rank() > pCard.rank()) {
						pCard = hCard;
					}
				}
			}
		}
		String log = " findHighestInHand includeSpades = " + includespades
				+ "returns " + pCard;
		LogUtil.log(tag, log);
		return pCard;
	}

	/**
	 * Walks suits from 0 to end. The first held suit flagged in minSuit, or in majorSuit when
	 * playFromMin is false, returns its lowest card at once, even over a lower card already found.
	 * Otherwise it returns the lowest rank among held suits, with earlier suits keeping ties.
	 * Example: minSuit flags suit 2 only, holding rank 1 of suit 0 and rank 5 of suit 2: rank 5 of
	 * suit 2 is returned.
	 */
	public card findLowest(boolean incSpades, boolean playFromMin) {
		card pCard = null;
		card lCard;
		String log = "";
		int end = (incSpades) ? Global.SPADES : Global.HEARTS;
		for (int suit = 0; suit <= end; suit++) {
			int isMinMajorSuit;
			if (playFromMin) {
				isMinMajorSuit = minSuit & (1 << suit);
			} else {
				isMinMajorSuit = majorSuit & (1 << suit);
			}
			if (isMinMajorSuit != 0) {
				if (handInfo.get(suit).count != 0) {
					pCard = findMyLowestCard(suit);
					log += "\n findLowest playing"
							+ (playFromMin ? "From Min" : "From Max")
							+ " card " + pCard;
					LogUtil.log(tag, log);
					return pCard;
				}
			} else {
				if (handInfo.get(suit).count != 0) {
					lCard = findMyLowestCard(suit);
					if (pCard == null) {
						pCard = lCard;
					} else if (lCard.rank() < pCard.rank()) {
						pCard = lCard;
					}
				}
			}
		}
		log += "\n findLowest returns = " + pCard;
		LogUtil.log(tag, log);
		return pCard;
	}
}
