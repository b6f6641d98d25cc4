/*
 * Runs the game as a state machine on its own thread. Each pass reads the controller's state, does
 * one step such as dealing, asking a player to bid, exchange or play, or resolving a trick, and
 * then sets the next controller state. After most steps the thread sets itself to paused and posts
 * the state to the handler, so nothing advances until unpause is called. setController and
 * setRunning(true) must be called before start, because every pass reads the controller. The loop
 * ends once it sees setRunning(false), and it sleeps between passes.
 */
package com.ixsato.games.masterspades.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixsato.games.masterspades.enums.BidType;

/*********************************************************************************************
Definition of CardsThread class, the main thread which runs the game 
*********************************************************************************************/

public class CardsThread extends Thread {
	
	/**
	 * Volatile, so a setRunning call from another thread is seen at the next pass.
	 */
	private volatile boolean mRun = false;
	private Handler mCtrlStateHandler;
	private SpadeController sController;
	/**
	 * Only STATE_RUNNING does work. STATE_INIT and STATE_PAUSE match no case and only sleep, so
	 * the loop idles from construction until unpause is called.
	 */
	private volatile int mState;

	
	public CardsThread(Handler cHandler ) {
		mCtrlStateHandler = cHandler;
		mState = Global.STATE_INIT;
	}  

	public int getGameState() {
		return mState;
	}
	
	/**
	 * Stop the loop first: the sleep check at the end of each pass dereferences the controller
	 * even while paused.
	 */
	public void clean() {
		sController = null;
	}
	
	public void setController(SpadeController cntrl) {
		sController = cntrl;
	}
	
	public void setRunning(boolean running) {
		mRun = running;
	}
	
	public void pause() {
		synchronized (this) {
			mState = Global.STATE_PAUSE;
        }
	}
	
	public void unpause() {
		synchronized (this) {
        	mState = Global.STATE_RUNNING;
        }
	}
	
	/**
	 * Posts the state under the key "ctrlstate" to the handler given at construction. Callers set
	 * mState to paused before posting, so the loop stays idle until the receiver unpauses it.
	 */
	public void sendMsgToView(int state)
	{
		Message msg = mCtrlStateHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("ctrlstate", state);
        msg.setData(bundle);
        mCtrlStateHandler.sendMessage(msg);
	}
	
	public void run() {
		
		
		while (mRun) {
			switch( mState )
			{
			case Global.STATE_RUNNING: {
				
				SpadePlayer pTurn;
				
				// Pending states act for one seat per pass. When a seat has nothing to do, only
				// the turn moves, and the next pass handles the following seat in the same state.
				switch( sController.getCtrlState() ) {
				
				case Global.INIT:
					
					// Chooses the dealer and pauses, so the view can show the dealer before the
					// cards are dealt.
					sController.decideDealer();
                    sController.setCtrlState(Global.DEALT);
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.INIT);
					break;
					
				case Global.DEALT:
					
					// The dealer's player deals, and every hand must then hold 13 cards; otherwise
					// an AssertionError ends the thread.
					sController.getPlayer(sController.dealer).dealCards();
					
					for ( int i=0; i<4; i++ )
					{
						sController.getPlayer(i).updateBitMap();
						
						if ( sController.getPlayer(i).getHandSize()!=13 )
							throw new java.lang.AssertionError("hand size after deal should be"+Global.TRICK_END);
					}
					
					// Moves the turn from the dealer to the next seat, so the first decision comes
					// from the seat after the dealer.
					sController.updateNextPlayer();
					
					if ( sController.gameMode == Global.BLIND_6_MODE )
						sController.setCtrlState(Global.BLIND6_PENDING);
					else
						sController.setCtrlState(Global.TRICKPENDING);
					
					mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.DEALT);
					break;
														
				case Global.BLIND6_PENDING:
					
					pTurn = sController.getCurPlayer();
					
					// skip players who have already made their blind 6 decision
					if ( ( sController.exBitmap & ( 1 << pTurn.playerIndex ) ) != 0 )
					{
						sController.updateNextPlayer();
					}
					else
					{	
						// In single-player mode seat 0 is decided from outside. The loop pauses
						// and reports the pending state instead of calling the player's own
						// method; the same pattern repeats in every pending state.
						if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 )
						{
							mState = Global.STATE_PAUSE;
                            sendMsgToView(Global.BLIND6_PENDING);
							break;
						}
						// This case neither changes the state nor moves the turn after the call,
						// so progress depends on what callblind6 leaves behind.
						pTurn.callblind6();
					}
					
					break;
				
				case Global.NOTIFY_BLIND6:
					
					if ( sController.blind6Over() )
						sController.setCtrlState(Global.BLIND6_OVER);
					else
						sController.setCtrlState(Global.BLIND6_PENDING);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_BLIND6);
					break;
					
				case Global.BLIND6_OVER:
					
					// Bidding restarts at the seat after the dealer; if biddingOver already holds,
					// the state skips straight to BIDDING_OVER.
					sController.playerTurn = (sController.dealer+1)%4;
					
					if ( sController.biddingOver() )
						sController.setCtrlState(Global.BIDDING_OVER);
					else
						sController.setCtrlState(Global.TRICKPENDING);
					
					break;
					
				case Global.TRICKPENDING:
					
					pTurn = sController.getCurPlayer();
					if ( pTurn.called )
					{
						sController.updateNextPlayer();
					}
					else
					{
						if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 )
						{
							mState = Global.STATE_PAUSE;
                            sendMsgToView(Global.TRICKPENDING);
							break;
						}
						pTurn.callTrick();
					}
						
					break;
					
				case Global.NOTIFY_TRICK:
                    
					if ( sController.getCurPlayer().callMode == BidType.BID_NT )
					{
						// the partner has to decide on the NT bid
						sController.setCtrlState(Global.BID_NT_PERM_PENDING);
						// Turn passes to the NT bidder's partner two seats on, e.g. seat 3 goes to
						// (3+2)%4 = 1.
						sController.playerTurn = (sController.playerTurn+2)%4;
					}
					else
					{
						if ( sController.biddingOver() )
							sController.setCtrlState(Global.BIDDING_OVER);
						else
						{
							sController.setCtrlState(Global.TRICKPENDING);
							
							// A nil or blind nil bidder is taken to hold no ace of spades.
							if ( sController.getCurPlayer().callMode == BidType.BID_NIL || sController.getCurPlayer().callMode == BidType.BLIND_NIL )
								sController.playerDontHaveBoss( Global.SPADES, Global.ACE );
						}
							
					}
					mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_TRICK);
					break;
					
				case Global.BID_NT_PERM_PENDING:
					
					pTurn = sController.getCurPlayer();
					
					if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 )
					{
						mState = Global.STATE_PAUSE;
                        sendMsgToView(Global.BID_NT_PERM_PENDING);
						break;
					}
					
					pTurn.decidePartnersBidNT();
					break;
					
				case Global.NOTIFY_BID_NT_DECISION:
					
					// Turn goes back to the partner of the seat that decided, which is the NT
					// bidder.
					sController.playerTurn = sController.getCurPlayer().getPartnerIndex();
					
					if ( sController.biddingOver() )
						sController.setCtrlState(Global.BIDDING_OVER);
					else
						sController.setCtrlState(Global.TRICKPENDING);
					
					mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_BID_NT_DECISION);
					break;
					
				case Global.BIDDING_OVER:
					
					sController.playerTurn = (sController.dealer+1)%4;
					// Play will start at the seat after the dealer. The bidding assumptions are
					// updated once here, after the bids are final.
					sController.updateBiddingAssumptions();
					
                    
					// TEN_4_20 mode runs its own round before any exchange; otherwise the state
					// moves to the exchange, or straight to play if none is needed.
					if ( sController.gameMode == Global.TEN_4_20_MODE ) {
						sController.setCtrlState(Global.TEN420_PENDING);
					} else if ( sController.exchangeNeeded() ) {
						sController.setCtrlState(Global.EXCHANGE_PENDING);
					} else {
						sController.setCtrlState(Global.INGAME);
                    }
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.BIDDING_OVER);
					break;
					
				case Global.TEN420_PENDING:
					
					pTurn = sController.getCurPlayer();
					
					// Bit n of exBitmap set marks seat n as done in this round, as in the blind-6
					// and exchange rounds; done seats are skipped.
					if ( (sController.exBitmap&(1<<pTurn.playerIndex)) == 0 )
					{
						if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 )
						{
                            mState = Global.STATE_PAUSE;
                            sendMsgToView(Global.TEN420_PENDING);
							break;
						}							
						pTurn.callTen420();
					}
					else
					{
						sController.updateNextPlayer();
					}
					break;
					
				case Global.NOTIFY_TEN420:
					
					if ( sController.ten420Over() )
						sController.setCtrlState(Global.TEN420_OVER);
					else
						sController.setCtrlState(Global.TEN420_PENDING);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_TEN420);
					break;
					
				case Global.TEN420_OVER:
					
					sController.playerTurn = (sController.dealer+1)%4;
					
					if ( sController.exchangeNeeded() )
						sController.setCtrlState(Global.EXCHANGE_PENDING);
					else
						sController.setCtrlState(Global.INGAME);
					
					break;
					
				case Global.EXCHANGE_PENDING:
					
					pTurn = sController.getCurPlayer();
					
					// A seat acts only when it may exchange and its bit is still clear; every
					// other seat just passes the turn.
					if ( sController.exchangeAllowed(pTurn) && (sController.exBitmap&(1<<sController.playerTurn)) == 0 )
					{
						if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 ) {
                            mState = Global.STATE_PAUSE;
                            sendMsgToView(Global.EXCHANGE_PENDING);
							break;
						}
						pTurn.exchangeCard();
					}
					else
					{
						sController.updateNextPlayer();
					}
					
					break;
					
				case Global.NOTIFY_EXCHANGE:
					
					if ( sController.exchangeOver() )
						sController.setCtrlState(Global.EXCHANGE_OVER);
					else
						sController.setCtrlState(Global.EXCHANGE_PENDING);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_EXCHANGE);
					break;
					
				case Global.EXCHANGE_OVER:
					
					// Exchanges chosen during the round are applied together here and the hands
					// are checked before play begins at the seat after the dealer.
					sController.playerTurn = (sController.dealer+1)%4;
					
					sController.exchange();
					
					sController.verifyPlayersHand();
					
					sController.setCtrlState(Global.INGAME);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.EXCHANGE_OVER);
					break;
				
				case Global.INGAME:
					
					pTurn = sController.getCurPlayer();
					
					// A non-null mPlayed means this seat already has a card in the current trick,
					// so the turn moves on.
					if ( pTurn.mPlayed == null )
					{
						if ( sController.getSinglePlayer() && pTurn.playerIndex == 0 )
						{
                            mState = Global.STATE_PAUSE;
                            sendMsgToView(Global.INGAME);
							break;
						}
						pTurn.play();
					}
					else
						sController.updateNextPlayer();
					
					break;
					
				case Global.NOTIFY_PLAY:
					
					if ( sController.curTrickOver() )
						sController.setCtrlState(Global.TRICK_OVER);
					else
						sController.setCtrlState(Global.INGAME);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.NOTIFY_PLAY);
					break;
					
				case Global.TRICK_OVER:
					
					// The trick winner leads next. The turn is set to the winner after clearTrick,
					// and updateControllerState then chooses the following state.
					SpadePlayer pWin = sController.getPlayer(sController.getTrickWinner());
					
					pWin.wonCurrentTrick();
					
					sController.clearTrick();
					sController.playerTurn = pWin.playerIndex;
					sController.updateControllerState();
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.TRICK_OVER);
					break;
					
				case Global.GAME_FINISHED:
					
					// Both end states require the trick count to have reached TRICK_END (13);
					// otherwise an AssertionError ends the thread.
					if ( sController.curTrickNumber != Global.TRICK_END )
						throw new java.lang.AssertionError("GAME_OVER curTrickNumber should be "+Global.TRICK_END);
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.GAME_FINISHED);
					break;
					
				case Global.GAME_OVER:
					
					if ( sController.curTrickNumber != Global.TRICK_END )
						throw new java.lang.AssertionError("GAME_OVER curTrickNumber should be 13");
					
                    mState = Global.STATE_PAUSE;
                    sendMsgToView(Global.GAME_OVER);
					break;
				
				}
			} 
			}	
			
			// The wait uses the state left by this pass: 1500 ms after a trick, 10 ms for states
			// numbered below TRICKPENDING (6), that is INIT through BLIND6_OVER, and 200 ms
			// otherwise. An interrupt only cuts the sleep short.
			try {
				if (sController.getCtrlState() == Global.TRICK_OVER)
					Thread.sleep(1500);
				else if ( sController.getCtrlState() < Global.TRICKPENDING )
					Thread.sleep(10);
				else
					Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		
		}
	}

}
