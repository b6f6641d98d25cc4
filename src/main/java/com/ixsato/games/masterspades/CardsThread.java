package com.ixsato.games.masterspades;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * CardsThread extends  {@link java.lang.Thread}
 * This class is responsible to run the game 
 * controller state machine
 */

public class CardsThread extends Thread {

	private volatile int mState;
	private volatile boolean mRun = false;
	private Handler mCtrlStateHandler;
	private SpadeController sController;
	
	 //* constructor accepts the UI thread Handler object as an argument 
	public CardsThread(Handler cHandler) {
		mCtrlStateHandler = cHandler;
		// Neither 10 nor 11, so run() only sleeps until unpause().
		mState = 9; // neither paused nor running until unpause() 
	}
	/** @return thread's state (10 paused, 11 running). 
	 * 
	 * This is distinct than controller's state
	 */
	public int getGameState() {
		return mState;
	}
	/** clean controller. Note: after calling this {@link #run()}
	 * must not continue, as it uses the controller 
	 * without a null check.
	 * 
	 */
	public void clean() {
		sController = null;
	}
	/** set intial controller so it can run game
	 * @see com.ixsato.games.masterspades.SpadeController
	 * @param cntrl	SpadeController for this thread 
	 */
	public void setController(SpadeController cntrl) {
		sController = cntrl;
	}

	public void setRunning(boolean b) {
		mRun = b;
	}

	@Override
	/**
	 * runs the controller state machine while running is set  
	 * @see com.ixsato.games.masterspades.SpadeController
	 */
	public void run() {
		// Each pass runs at most one controller state, then sleeps.
		while(mRun) {
			switch(mState) {
				// Only 11 (running) drives the controller; 10 and 9 fall to the sleep below.
				case 11:
					/* Each controller state does its work, and most of them
					 * pause the thread and send the state to the UI.
					 * The UI unpauses the thread once the view is updated.
					 */

					SpadePlayer pTurn;
					switch(sController.getCtrlState()) {
					case 1:	
						sController.decideDealer();
						sController.setCtrlState(2);
						// Pause before notifying the view. If reversed, the UI could unpause first
						// and this write would overwrite it, stalling the loop.
						mState = 10;
						sendMsgToView(1);
						break;
						
					case 2: 
						// The dealer deals; every hand must then hold 13 cards.
						sController.getPlayer(sController.dealer).dealCards();
						for(int i = 0; i < 4; i++) {
							sController.getPlayer(i).updateBitMap();
							if(sController.getPlayer(i).getHandSize() 
									!= 13) 
								throw new AssertionError(
										"hand size after deal should be" 
											+ Global.TRICK_END);
						}
						// decideDealer() left playerTurn at the dealer, so this moves it to the
						// next seat.
						sController.updateNextPlayer();
						// blind6 is a special case of spades game; 
						// it will not be played in all game
						if (sController.gameMode == 3)
						    sController.setCtrlState(3);
						else
						    sController.setCtrlState(6);
						mState = 10;
						sendMsgToView(2);
						break;
						
					case 3:
						pTurn = sController.getCurPlayer();
						// Players whose bit is set in exBitmap are skipped in this step.
						if((sController.exBitmap & (1 << pTurn.playerIndex)) != 0) {
							sController.updateNextPlayer(); // this playerwill not bid
						}
						else {
							// In single-player mode seat 0 waits for UI input; other seats decide
							// here.
							if(sController.getSinglePlayer() 
									&& pTurn.playerIndex == 0) {
								mState = 10;
								sendMsgToView(3);
							}
							else
								pTurn.callblind6();
						}
						break;
						
					case 4:
						if (sController.blind6Over()) {
							sController.setCtrlState(
									5);
						} else {
							sController.setCtrlState(
									3);
						}
						mState = 10;
						sendMsgToView(4);
						break;
						
					// No pause or message here, so the loop moves straight to the next state.
					case 5: 
						// Bidding starts from the seat after the dealer.
						sController.playerTurn = (sController.dealer + 1) % 4;
						if (sController.biddingOver()) {
							sController.setCtrlState(
								10);
						} else
							sController.setCtrlState(
								6);
						break;
						
					case 6:
						pTurn = sController.getCurPlayer();
						if(!pTurn.called) {
							if (sController.getSinglePlayer()
									&& pTurn.playerIndex == 0) {
								mState = 10;
								sendMsgToView(6);
							}
							else
								pTurn.callTrick();
						}
						else 
							sController.updateNextPlayer(); 
						break;
						
					case 7: 
						if (sController.getCurPlayer().callMode == BidType.BID_NT) {
							sController.setCtrlState(
									8);
							// +2 mod 4 is the partner across the table, e.g. seat 1 to seat 3.
							sController.playerTurn = (sController.playerTurn + 2) % 4;
						}
						else { 
							if (sController.biddingOver()) {
								sController.setCtrlState(
										10);
							} else {
								sController.setCtrlState(
										6);
								if(sController.getCurPlayer().callMode == BidType.BID_NIL 
										|| sController.getCurPlayer().callMode == BidType.BLIND_NIL) {
									sController.playerDontHaveBoss(
											3, 
												12);
								}
							}
							mState = 10;
							sendMsgToView(7);
						}
						break;
						
					case 8:
						pTurn = sController.getCurPlayer();
						if(sController.getSinglePlayer() 
							&& pTurn.playerIndex == 0) {
							mState = 10;
							sendMsgToView(8);
						}
						else
							pTurn.decidePartnersBidNT();
						break;
						
					case 9:
						// Returns the turn from the partner to the BID_NT bidder.
						sController.playerTurn = sController.getCurPlayer().getPartnerIndex();
						if (sController.biddingOver()) {
							sController.setCtrlState(10);
						} else
							sController.setCtrlState(6);
						mState = 10;
						sendMsgToView(9);
						break;
						
					case 10:
						sController.playerTurn = (sController.dealer + 1) % 4;
						// gameMode 4 goes through the ten420 calls (state 17) before any exchange.
						if (sController.gameMode == 4)
						    sController.setCtrlState(17);
						else if (sController.exchangeNeeded()) {
								sController.setCtrlState(
									11);
						} else
							sController.setCtrlState(
								14);
						mState = 10;
						sendMsgToView(10);
						break;
						
					case 11:
						pTurn = sController.getCurPlayer();
						if (sController.exchangeAllowed(pTurn) && 
							(sController.exBitmap & (1 << sController.playerTurn)) == 0) {
							if(sController.getSinglePlayer() 
									&& pTurn.playerIndex == 0) {
								mState = 10;
								sendMsgToView(11);
							}
							else
								pTurn.exchangeCard();
						}
						else 
							sController.updateNextPlayer();
						break;
						
					case 12: 
						if (sController.exchangeOver()) {
							sController.setCtrlState(
									13);
						} else
							sController.setCtrlState(
									11);
						mState = 10;
						sendMsgToView(12);
						break;
						
					case 13:
						sController.playerTurn = (sController.dealer + 1) % 4;
						sController.exchange();
						sController.verifyPlayersHand();
						sController.setCtrlState(14);
						mState = 10;
						sendMsgToView(13);
						break;
						
					case 14:
						pTurn = sController.getCurPlayer();
						// A null mPlayed means this player has not played in the current trick.
						if (pTurn.mPlayed == null) {
							if(sController.getSinglePlayer() 
									&& pTurn.playerIndex == 0) {
								mState = 10;
								sendMsgToView(14);
							} else
								pTurn.play();
						}
						else
							sController.updateNextPlayer();
						break;
						
					case 15: 
						if (sController.curTrickOver()) {
								sController.setCtrlState(
									16);
						} else
							sController.setCtrlState(
									14);
						mState = 10;
						sendMsgToView(15);
						break;
						
					case 16:
						SpadePlayer pWin = sController.getPlayer(sController.getTrickWinner());
						pWin.wonCurrentTrick();
						sController.clearTrick();
						// The trick winner leads the next trick.
						sController.playerTurn = pWin.playerIndex;
						sController.updateControllerState();
						mState = 10;
						sendMsgToView(16);
						break;
						
					case 17:
						pTurn = sController.getCurPlayer();
						if((sController.exBitmap & (1 << pTurn.playerIndex)) != 0) {
							sController.updateNextPlayer(); // this playerwill not bid
						}
						else {
							if(sController.getSinglePlayer() 
									&& pTurn.playerIndex == 0) {
								mState = 10;
								sendMsgToView(17);
							}
							else
								pTurn.callTen420();
						}
						break;
						
					case 18:
						if (sController.ten420Over()) {
							sController.setCtrlState(19);
						} else
							sController.setCtrlState(17);
						mState = 10;
						sendMsgToView(18);
						break;
						
					// Like state 5, moves on without pausing or notifying the view.
					case 19:
						sController.playerTurn = (sController.dealer + 1) % 4;
						if (sController.exchangeNeeded()) {
							sController.setCtrlState(11);
						} else
							sController.setCtrlState(14);
						break;
									
					case 20:
						// Game-over states require every trick to have been played.
						if(sController.curTrickNumber != Global.TRICK_END )
							 throw new AssertionError("GAME_OVER curTrickNumber should be " 
									 					+ Global.TRICK_END );
						mState = 10;
						sendMsgToView(20);
						break;
					case 21:
						if(sController.curTrickNumber != Global.TRICK_END )
							 throw new AssertionError("GAME_OVER curTrickNumber should be 13");
						mState = 10;
						sendMsgToView(21);
						break;
					default:
						break;
					}//switch
					break;
			default:
				break;
			}
			// This runs even while paused, so sController must be non-null whenever mRun is true.
			try {
				// sleep for 1500ms when a trick is finished, to see the trick,
				// 10ms in the states before trick calling, 200ms otherwise
				if(sController.getCtrlState() == 16) {
					Thread.sleep(1500);
				}
				else if(sController.getCtrlState() < 6 )
					Thread.sleep(10);
				else 
					Thread.sleep(200);
				
			} catch (InterruptedException e) {
			}
		}
	}

	/** After thread complete its work, it sends back current controller state
	 * by putting it in the Message object
	 * @param state	controller state that need to be send 
	 */

	public void sendMsgToView(int state) {
		// The view reads the state under the key "ctrlstate".
		Message msg = mCtrlStateHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("ctrlstate", state);
        msg.setData(b);
        mCtrlStateHandler.sendMessage(msg);
	}

	/**
	 * pauses the game loop until {@link #unpause()} is called
	 */
	public void pause() {
		synchronized(this) {
			mState = 10;
		}
	}

	/**
	 * lets the game loop run the controller again
	 */
	public void unpause() {
		synchronized(this) {
			mState = 11;
		}
	}

}
