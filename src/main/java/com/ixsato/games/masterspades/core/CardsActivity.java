/*
 * Runs one spades game screen: a CardsThread drives a SpadeController and posts each controller
 * state to mCtrlStateHandler, which redraws the table, shows bidding, exchange and scoring
 * controls, and pauses or resumes that thread. Touch input in onClick and the hand gallery's item
 * listener writes the human player's choices into player 0 and calls unpause so the thread can
 * continue. Nearly every dialog and control that asks the player for input also pauses the thread,
 * and the button that answers it resumes the thread. The controller is Java-serialized to Base64
 * in shared preferences on pause and read back in onCreate, which wires views, dialogs, bitmaps
 * and the thread in a fixed order.
 */
package com.ixsato.games.masterspades.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.ixsato.games.masterspades.R;
import com.ixsato.games.masterspades.enums.BidType;
import com.ixsato.games.masterspades.help.HelpStrings;
import com.ixsato.masterspades.settings.GameSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class CardsActivity extends Activity implements OnClickListener
{
	// bitmap of card
	class CardImage {
		public Bitmap cImage;

		/**
		 * Decodes the face resource for this suit and rank from Global.drawable at suit*13+rank,
		 * then scales it to the cw by ch card size, so setupDeck must set cw and ch before
		 * building any CardImage.
		 */
		CardImage(int suit, int rank) {
			cImage = BitmapFactory.decodeResource(getResources(),
					Global.drawable[suit*13 + rank]);
			cImage = Bitmap.createScaledBitmap(cImage, cw, ch, true);
		}
	}


	private Button bInc;
	private Button bDec;
	private Button exchange;
	private Button pause;
	private Button play;
	private Button mainMenu;
	private TextView tvCall;
	private TextView tvblind6Call;
	private TextView tvBlind6Tap;
	private TextView tvBidNT;
	private TextView tvLastTrickStatus;
	private TextView mStatusText;
	private TextView mGamenumber;
	private TextView mRound;
	private Button bidnt_yes;
	private Button bidnt_no;
	private Button scoreDia;
	/**
	 * Horizontal strip showing player 0's cards through playerAdp; its item listener handles card
	 * selection and plays.
	 */
	private Gallery handView;
	private ImageView handPos;
	private ImageView cardDeck;
	private ImageView cardDeck1;
	/**
	 * Seat views indexed south, west, north, east, the same 0..3 order used by tplay, pbid, pwon
	 * and lastTrickHand.
	 */
	private ImageView[] playerHand;
	private ImageView[] playerEx;
	/**
	 * Face-up card each seat has put into the current trick, indexed by player number.
	 */
	private ImageView[] tplay;
	private ImageView[] lastTrickHand;
	private TextView[] pbid;
	private TextView[] pwon;
	private TextView[] tv1;
	/**
	 * The score dialog is a 9 by 5 grid, so tv1 holds 45 cells addressed as column + row*5.
	 */
	private final int scoreRow = 9;
	private final int scoreCol = 5;
	private Dialog mForceBlindDialog;
	private Dialog mBlindDialog;
	private Dialog mScoreDialog;
	private Dialog mTen420Dialog;
	private Dialog mBlind6Dialog;
	private Dialog mLastTrickDialog;
	/**
	 * All 52 scaled card faces, ordered so a card's image sits at suit*13+rank; getCardImage and
	 * showExchangeView index it that way.
	 */
	private ArrayList<CardImage> DECK;
	/**
	 * Fly-to-seat animations for trick and exchange sweeps; kept apart from animdeck so the
	 * dealing listener never fires when a trick is swept.
	 */
	private Animation[] anim;
	private ToggleButton nttoggle,bemotoggle,gamehelptoggle;
	private RadioButton rbLbemo,rbBbemo;
	private TextView[] mScore;
	
	/**
	 * Number of deal animations finished in the current deal; the chain stops when it reaches
	 * Global.ANIMDECK.
	 */
	private int count;
	/**
	 * Seat the next dealt card goes to; starts left of the dealer on INIT and advances by one mod
	 * 4 after each deal animation.
	 */
	private int turn;
	
	private SpadeController mSpadeController;
	/**
	 * Play mode from the intent. When true, player 0 takes input from the touch controls, the hand
	 * is clickable and the controller is saved in onPause; when false the hand is not clickable
	 * and is refreshed after every play.
	 */
	private boolean mode;
	/**
	 * Bid shown in tvCall: -1 until the first increment, 0 shown as nil, otherwise 1 to 13.
	 */
	private int call_pos;
	/**
	 * Blind 6 bid in the blind6 dialog, cycled between the controller's minimum blind 6 bid and
	 * 13, where 13 is shown as moon.
	 */
	private int blind6_pos;
	private String statusLog;
	private GridAdapter playerAdp;
	/**
	 * Two-tap state of the hand view: noClick counts taps and posClicked is the card tapped first,
	 * or -1 after a confirmed tap.
	 */
	private int posClicked, noClick;
	private Bitmap cardBg; 
	private int cw,ch;				//card width,height
	/**
	 * Screen size along the landscape width; setupDeck derives the card size from it.
	 */
	private int width;
	private CardsThread mCardsThread;
	/**
	 * Deal animations, one per seat; each one's end listener starts the next one, which produces
	 * the dealing sequence.
	 */
	private Animation[] animdeck;
	private ImageView ivModeIcon;
	/**
	 * The two face-down slots that show the cards chosen for the partner exchange, in selection
	 * order.
	 */
	private ImageView[] ivExcard;
	private Button undo_exchange;
	private int mGameMode;
	/**
	 * Intent flags: bNew or bModeChanged makes setupController start a fresh controller instead of
	 * reading the saved one.
	 */
	private boolean bNew;
	private boolean bModeChanged;
	/**
	 * When true, a finished round or game resets at once and continues, without the score dialog.
	 */
	private boolean debug;
	private GameSettings mSettings;
	/**
	 * One-shot flags for the full rebuild at the end of handleMessage; each part is redrawn once
	 * after creation and again only after GAME_FINISHED or GAME_OVER clears the flags.
	 */
	boolean handpop,otherhandpop,bidpop,trickpop;
	/**
	 * Created on the UI thread, so every message from the cards thread is handled there and may
	 * touch views. Each message carries one controller state under the key "ctrlstate".
	 */
	private Handler mCtrlStateHandler = new Handler()   
	{
		@Override 
	    public void handleMessage(Message msg) 
	    {
	    	int state = msg.getData().getInt("ctrlstate");
	    	// The status line is hidden first, so it stays visible only for states that set new
	    	// text below.
	    	mStatusText.setVisibility(View.INVISIBLE);
	    	// controller states posted by the cards thread
	    	switch(state)
	    	{
	    	case Global.INIT:
	    		handPos.setVisibility(View.VISIBLE);
	    		cardDeck.setVisibility(View.VISIBLE);
		    	cardDeck1.setVisibility(View.VISIBLE);
		    	// Dealing starts with the seat after the dealer, e.g. dealer 3 gives turn (3+1)%4
		    	// = 0, south.
		    	turn = (mSpadeController.dealer + 1) % 4;
		    	handPos.setImageResource(Global.handPos[turn]);
        		statusLog = "Starting Game "+mSpadeController.getGameNo()
        		+" Round "+mSpadeController.round+" Dealer "+mSpadeController.getPlayer(mSpadeController.dealer).getName();
        		setStatus(statusLog);
        		// Starts the first deal animation; each animdeck end listener reveals one seat and
        		// starts the next animation until Global.ANIMDECK have run.
        		cardDeck.startAnimation(animdeck[turn]);
	    		break;
	    	case Global.DEALT:
	    		hideDeck();
	    		// Cards are dealt but not yet seen, so player 0 gets a blank hand until bidding
	    		// shows the faces.
	    		populateHand(false);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.BLIND6_PENDING:
	    		// mBlind6Dialog exists only in BLIND_6_MODE, so this state must only arrive in that
	    		// mode.
	    		mBlind6Dialog.show();
	    		break;
	    	case Global.NOTIFY_BLIND6:
	    		// A blind 6 call shows the bid of the calling seat with a status line and its
	    		// partner's (two seats on, mod 4) without one.
	    		populateBidBg(mSpadeController.getPlayerTurn(),true);
        		populateBidBg((mSpadeController.getPlayerTurn()+2)%4,false);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.NOTIFY_TRICK:
	    		populateBidBg(mSpadeController.getPlayerTurn(),true);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.NOTIFY_BID_NT_DECISION:
        		// The NT bid is drawn only when the partner allowed it; otherwise the thread
        		// continues with nothing shown.
        		if(mSpadeController.getCurPlayer().getallowBidnt())	
        			populateBidBg(mSpadeController.getPlayerTurn(),true);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.BIDDING_OVER:
	    		populateHand(true);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.EXCHANGE_PENDING:
	    		// Only the human seat, in play mode, gets the exchange controls; the thread stays
	    		// paused until the exchange button resumes it.
	    		if((mode) && (mSpadeController.playerTurn==0))
	    		{
	    			statusLog = "exchange two cards with your partner ";
			    	setStatus(statusLog);
	    			showExchangeView();
	    		}
	    		break;
	    	case Global.NOTIFY_EXCHANGE:
	    		// When player 0 has just exchanged its hand is redrawn. In play mode player 0's
	    		// own card animation was already started by the exchange button, so only the other
	    		// seats animate toward their partner here.
	    		if(mSpadeController.playerTurn==0)
	    			populateHand(true);
    			if((mode))
	    		{
    				if(mSpadeController.playerTurn!=0)
	    				playerEx[mSpadeController.playerTurn].startAnimation(anim[mSpadeController.getCurPlayer().getPartnerIndex()]);
    			}else
	    			playerEx[mSpadeController.playerTurn].startAnimation(anim[mSpadeController.getCurPlayer().getPartnerIndex()]);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.EXCHANGE_OVER:
	    		populateHand(true);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.INGAME:
	    		statusLog = "waiting for your play";
	    		setStatus(statusLog);
	    		break;
	    	case Global.NOTIFY_PLAY:
	    		// The played card is read from the current trick under the Cardinal name of the
	    		// seat that played it, which ties Cardinal's order to the seat index.
	    		int sy = mSpadeController.playerTurn;
	    		card p = mSpadeController.curTrick.getCard(Cardinal.values()[sy].toString());
	    		tplay[sy].setImageBitmap(getCardImage(p));
            	tplay[sy].setVisibility(View.VISIBLE);
            	if(!mode)
            		playerAdp.populateAdapter();
            	// gameFinishBitmap has one bit per seat; e.g. seat 2 tests bit value 4, and a set
            	// bit hides that seat's card back.
            	if((mSpadeController.gameFinishBitmap & (1<<sy))!=0)
            		playerHand[sy].setVisibility(View.INVISIBLE);
        		mCardsThread.unpause();
	    		break;
	    	case Global.TRICK_OVER:
	    		// The winner's trick count is updated, then all four trick cards sweep toward the
	    		// winning seat with anim[winner] and are hidden.
	    		SpadePlayer pWin = mSpadeController.getPlayer(mSpadeController.getTrickWinner());
	    		pwon[pWin.playerIndex].setText(""+pWin.tricksWon);
	    		for(int i=0;i<4;i++)
	    		{
	    			tplay[i].startAnimation(anim[mSpadeController.getCurTrickWinner()]);
            		tplay[i].setVisibility(View.INVISIBLE);
            	}
	    		mCardsThread.unpause();
	    		break;
	    	case Global.TEN420_PENDING:
	    		// The 10-4-2 dialog is offered only in play mode when both the current player and
	    		// player 2 made a normal bid; in any other case the failure is reported and the
	    		// thread continues.
	    		if((mode) && (mSpadeController.getCurPlayer().callMode==BidType.NORMAL) &&
	    				(mSpadeController.getPlayer(2).callMode==BidType.NORMAL))
	    			mTen420Dialog.show();
	    		else
	    		{
	    			playerAdp.player.notifyTen420Fail();
					mCardsThread.unpause();
	    		}
	    		break;
	    	case Global.NOTIFY_TEN420:
	    		populateBidBgTen420(mSpadeController.getPlayerTurn(),true);
	    		mCardsThread.unpause();
	    		break;
	    	case Global.GAME_FINISHED:
	    	case Global.GAME_OVER:
	    		// Clearing the flags makes the next message rebuild hand, seats, trick and bids
	    		// from the controller for the next round.
	    		handpop = false;
	    		otherhandpop = false;
	    		trickpop=false;
	    		bidpop = false;
	    		if(state == Global.GAME_FINISHED)
	    		{
	    			statusLog = "Game "+mSpadeController.getGameNo()+" Round "+mSpadeController.round+" is finished ";
	    			setStatus(statusLog);
	    		}else
	    		{
	    			statusLog = "Game "+mSpadeController.getGameNo()+" is over winner "+mSpadeController.getGameWinner();
	    			setStatus(statusLog);
	    		}
	    		// Without debug the score dialog is shown with finished set to true; its OK button
	    		// resets the controller and resumes.
	    		if(debug)
	    		{
	    			mSpadeController.reset();
	    			resetView();
	    			updateScoreHud();
	    			unpause();
	    		}else
	    			showScoreDialog(true);
	    		break;
	    	}
	    	if(state == Global.INGAME)
    		{
    			statusLog = "waiting for your play";
	    		setStatus(statusLog);
    		}
	    	
	    	//rebuild the views from the controller state
	    	if((state>=Global.DEALT)&&(state < Global.GAME_FINISHED))
	    		if(otherhandpop==false)
	    		{
	    			showPlayerHand();
	    			otherhandpop = true;
	    		}
    		// Once bidding is over the cards already in the current trick and the nonzero trick
    		// counts are redrawn, which restores the table for a controller restored from
    		// preferences.
    		if((state>=Global.BIDDING_OVER))
	    	{
				if(trickpop==false)
				{
					// Each trick key is a Cardinal name, so valueOf maps it back to the tplay
					// index.
					Set<String> set = mSpadeController.curTrick.keySet();
					Iterator<String> lkeyset = set.iterator();
					while(lkeyset.hasNext())
					{
						String key = lkeyset.next();
						card p = mSpadeController.curTrick.getCard(key);
						Cardinal c = Cardinal.valueOf(Cardinal.class, key);
						tplay[c.value()].setImageBitmap(getCardImage(p));
						tplay[c.value()].setVisibility(View.VISIBLE);
					}
					for(int i=0;i<4;i++)
						if(mSpadeController.getPlayer(i).tricksWon>0)
							pwon[i].setText(""+mSpadeController.getPlayer(i).tricksWon);
					trickpop=true;
				}
	    	}
    		// Bids and 10-4-2 marks for all four seats are drawn once; seats that have not called
    		// are skipped inside populateBidBg and populateBidBgTen420.
    		if(bidpop == false)
    		{
    			for(int i=0;i<4;i++)
    			{
    				populateBidBg(i,false);
    				populateBidBgTen420(i,false);
    			}
    			bidpop = true;
    		}
    		// Player 0's card faces are shown once it has called, so a restored game after bidding
    		// does not keep the blank hand.
    		if((state>=Global.DEALT) && (mSpadeController.getPlayer(0).called)&&(handpop == false))
    			populateHand(true);
    		// BID_NT_PERM_PENDING pauses the thread until bidnt_yes or bidnt_no in onClick resumes
    		// it.
    		if(state == Global.BID_NT_PERM_PENDING)
    		{
    			// When the partner asks for NT, blind nil is turned off, the full hand is shown so
    			// player 0 can judge, and the thread is paused until bidnt_yes or bidnt_no
    			// answers.
    			playerAdp.player.setBlindNillAllowed(false);
    			populateHand(true);
    			statusLog = mSpadeController.getCurPlayerPartner().getName()+" asking for NT bid";
    			mCardsThread.pause();
    			showBidNTDialog(statusLog);
    			statusLog = "Can you cover partner NT bid";
    			setStatus(statusLog);
    		}
    		// Bid prompt for the human: only in play mode, on player 0's turn, before player 0 has
    		// called.
    		if((state == Global.TRICKPENDING) &&
    		   (mode) && (mSpadeController.playerTurn==0)&&
    		   (!playerAdp.player.called))
    		{
    			// The status tells player 0 when the partner refused its NT bid; otherwise it asks
    			// for a bid.
    			if(!mSpadeController.getCurPlayer().getallowBidnt())
    				statusLog = mSpadeController.getCurPlayer().getName()+"'s partner "
    					+mSpadeController.getCurPlayer().getPartner().getName()+" denied NT bid";
    			else
    				statusLog = "waiting for your bid";
    			setStatus(statusLog);
    			// Where the blind dialog is offered, the cards stay hidden until call_blind or
    			// show_card is chosen; without any blind option the hand and bid controls appear
    			// at once.
    			switch(mSpadeController.gameMode)
    			{
    			case Global.STANDARD_MODE:
    			case Global.BLIND_6_MODE:
    			case Global.TEN_4_20_MODE:
    				if(playerAdp.player.allowedBlind())
    					mBlindDialog.show();
    				else
    				{
    					populateHand(true);
    					showTrickView();
    				}
    				break;
    			// Suicide mode checks a forced blind before the optional one.
    			case Global.SUICIDE_MODE:
    				if(playerAdp.player.forceBlind())
    					mForceBlindDialog.show();
    				else if(playerAdp.player.allowedBlind())
    					mBlindDialog.show();
    				else
    				{
    					populateHand(true);
				    	showTrickView();
    				}
    				break;
    			}
    		}
	    }
	};
	
	/**
	 * Looks up the prebuilt face in DECK; e.g. suit 2, rank 5 gives 2*13+5 = 31.
	 */
	public Bitmap getCardImage(card p)
	{
		int suit = p.suit();
		int rank = p.rank();
		int idx = suit * 13 + rank;
		LogUtil.log("getCardImage","idx = "+idx);
		return DECK.get(idx).cImage;
	}
	/**
	 * Resumes the cards thread and swaps the play button back to pause; onResume, the last-trick
	 * OK and the score OK all use it.
	 */
	public void unpause()
	{
		mCardsThread.unpause();
		//pause button on the layout
		pause.setVisibility(View.VISIBLE);
		//play button on layout
    	play.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Pauses the cards thread and cancels and resets every deal and sweep animation; it does not
	 * touch the pause and play buttons.
	 */
	public void pause()
	{
		mCardsThread.pause();
    	resetDealAnim();
	}
	
	/**
	 * Builds the forced blind dialog once in onCreate; its only button calls blind for player 0
	 * and resumes the thread.
	 */
	public void prepareForceBlindDialog()
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.forceblinddialog,null);
		Button force_blind = (Button)layout.findViewById(R.id.force_blind);
		force_blind.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mForceBlindDialog = builder.create();
		// None of the dialogs can be cancelled, because only their buttons resume the cards thread
		// and report the choice to the player object.
		mForceBlindDialog.setCancelable(false);
		mForceBlindDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Builds the last-trick dialog and keeps its four card views and status text for showLastTrick
	 * to fill.
	 */
	public void prepareLastTrickDialog()
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.lasttrickdialog,null);
		Button lasttrick_ok = (Button)layout.findViewById(R.id.lasttrickok);
		tvLastTrickStatus = (TextView)layout.findViewById(R.id.lasttrick_winner);

		// Same south, west, north, east order as the Cardinal values read in showLastTrick.
		lastTrickHand = new ImageView[4];
		lastTrickHand[0] = (ImageView)layout.findViewById(R.id.lasttrick_south);
		lastTrickHand[1] = (ImageView)layout.findViewById(R.id.lasttrick_west);
		lastTrickHand[2] = (ImageView)layout.findViewById(R.id.lasttrick_north);
		lastTrickHand[3] = (ImageView)layout.findViewById(R.id.lasttrick_east);
		lasttrick_ok.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mLastTrickDialog = builder.create();
		mLastTrickDialog.setCancelable(false);
		mLastTrickDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Builds the blind choice dialog: call_blind bids blind with the cards hidden, show_card
	 * reveals the hand and opens the normal bid controls.
	 */
	public void prepareBlindDialog()
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout = li.inflate(R.layout.blinddialog,null);
    	Button call_blind = (Button)layout.findViewById(R.id.call_blind);
    	call_blind.setOnClickListener(this);
    	Button show_card = (Button)layout.findViewById(R.id.show_card);
    	show_card.setOnClickListener(this);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(layout);
    	mBlindDialog = builder.create();
    	mBlindDialog.setCancelable(false);
    	mBlindDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Built only in BLIND_6_MODE; the bid text doubles as the confirm button.
	 */
	public void prepareBlind6Dialog()
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout = li.inflate(R.layout.blind6dialog,null);
    	Button blind6_inc = (Button)layout.findViewById(R.id.blind6_inc);
    	Button blind6_dec = (Button)layout.findViewById(R.id.blind6_dec);
    	Button blind6_cancel = (Button)layout.findViewById(R.id.blind6_cancel);
    	tvblind6Call = (TextView)layout.findViewById(R.id.blind6_call);
    	tvBlind6Tap = (TextView)layout.findViewById(R.id.blind6_tap);
    	blind6_inc.setOnClickListener(this);
    	tvblind6Call.setOnClickListener(this);
    	blind6_dec.setOnClickListener(this);
    	blind6_cancel.setOnClickListener(this);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(layout);
    	mBlind6Dialog = builder.create();
    	// blind6_pos is already set in onCreate, so the dialog opens showing the minimum blind 6
    	// bid.
    	setblind6PosText();
    	mBlind6Dialog.setCancelable(false);
    	mBlind6Dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Built only in TEN_4_20_MODE; its three buttons report 10-4-2, moon or no 10-4-2 to player 0
	 * and resume the thread.
	 */
	public void prepareTen420Dialog()
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.ten420,null);
		Button ten420 = (Button)layout.findViewById(R.id.ten420);
		ten420.setOnClickListener(this);
		Button ten420moon = (Button)layout.findViewById(R.id.ten420moon);
		ten420moon.setOnClickListener(this);
		Button noten420 = (Button)layout.findViewById(R.id.noten420);
		noten420.setOnClickListener(this);
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(layout);
    	mTen420Dialog = builder.create();
    	mTen420Dialog.setCancelable(false);
    	mTen420Dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * With filled true the adapter is rebuilt from player 0's cards and the player's card bitmaps
	 * are refreshed, which marks the hand as shown; with false it gets blank cards.
	 */
	public void populateHand(boolean filled)
	{
    	if(filled)
		{
			playerAdp.populateAdapter();
			playerAdp.player.clearBitMapHand();
			playerAdp.player.updateBitMap();
			handpop = true;
		}
		else
			playerAdp.populateBlankAdapter();
    	// Setting the adapter again makes the gallery redraw; selection 2 keeps the strip scrolled
    	// to its third position.
    	handView.setAdapter(playerAdp);
    	handView.setSelection(2);
	}
	/**
	 * Pauses the thread and shows the bid picker; the thread is resumed by the call button.
	 */
	public void showTrickView()
	{
		mCardsThread.pause();
		bInc.requestFocus();
		bDec.requestFocus();
		tvCall.requestFocus();
		bInc.setVisibility(View.VISIBLE);
		bDec.setVisibility(View.VISIBLE);
		tvCall.setVisibility(View.VISIBLE);
		// The NT toggle appears only when player 0 is allowed to bid NT, and both toggles start
		// unchecked for each new bid.
		if(mSpadeController.getPlayer(0).bidNTAllowed())
    	{
    		nttoggle.setChecked(false);
    		nttoggle.setVisibility(View.VISIBLE);
    	}
		bemotoggle.setChecked(false);
		bemotoggle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hiding also unchecks both bemo radio buttons, so a hidden choice never stays selected for
	 * the next bid.
	 */
	public void showHidBemo(boolean show)
	{
		if(show)
		{
			rbBbemo.setVisibility(View.VISIBLE);
			rbLbemo.setVisibility(View.VISIBLE);
		} else
		{
			rbBbemo.setVisibility(View.INVISIBLE);
			rbLbemo.setVisibility(View.INVISIBLE);
			rbBbemo.setChecked(false);
			rbLbemo.setChecked(false);
		}
	}
	/**
	 * Hiding the bemo toggle also hides and clears the bemo radio buttons.
	 */
	public void hideTrickView()
	{
		bInc.setVisibility(View.INVISIBLE);
		bDec.setVisibility(View.INVISIBLE);
		tvCall.setVisibility(View.INVISIBLE);
		if(nttoggle.getVisibility()==View.VISIBLE)
			nttoggle.setVisibility(View.INVISIBLE);
		if(bemotoggle.getVisibility()==View.VISIBLE)
		{
			bemotoggle.setVisibility(View.INVISIBLE);
			showHidBemo(false);
		}
	}
	/**
	 * Pauses the thread and shows the exchange controls; slots start face-down and then show any
	 * cards already chosen, so reopening keeps earlier picks.
	 */
	public void showExchangeView()
	{
		mCardsThread.pause();
		exchange.setVisibility(View.VISIBLE);
		undo_exchange.setVisibility(View.VISIBLE);
		ivExcard[0].setVisibility(View.VISIBLE);
		ivExcard[1].setVisibility(View.VISIBLE);
		ivExcard[0].setImageBitmap(cardBg);
		ivExcard[1].setImageBitmap(cardBg);
		card pCard;
		// exCard holds at most two cards, as the item listener checks, matching the two ivExcard
		// slots.
		if(playerAdp.player.exCard.size()!=0)
		{
			for(int i=0;i<playerAdp.player.exCard.size();i++)
			{
				pCard = playerAdp.player.exCard.get(i);
				ivExcard[i].setImageBitmap(DECK.get(pCard.suit()*13+pCard.rank()).cImage);
			}
		}
		
	}
	public void hideExchangeView()
	{
		exchange.setVisibility(View.INVISIBLE);
		undo_exchange.setVisibility(View.INVISIBLE);
		ivExcard[0].setVisibility(View.INVISIBLE);
		ivExcard[1].setVisibility(View.INVISIBLE);
	}
	/**
	 * Hides the dealing deck and the dealer position marker once dealing is over.
	 */
	public void hideDeck()
	{
		handPos.setVisibility(View.INVISIBLE);
		cardDeck.setVisibility(View.INVISIBLE);
		cardDeck1.setVisibility(View.INVISIBLE);
	}
	/**
	 * Shows the last complete trick; a trick number of 0 means no trick has finished yet, so the
	 * caption says the first trick is in progress.
	 */
	public void showLastTrick()
	{
		
		int tricknumber = mSpadeController.getTrickNumber();
		if(tricknumber == 0)
			tvLastTrickStatus.setText(" First Trick in progress");
		else
			tvLastTrickStatus.setText(" Trick no "+tricknumber);
		for(int i=0;i<4;i++)
		{
			// Seats with no card in the last trick keep whatever image their view last showed.
			card p = mSpadeController.lastTrick.getCard(Cardinal.values()[i].toString());
			if(p!=null)
				lastTrickHand[i].setImageBitmap(getCardImage(p));
		}
		mLastTrickDialog.show();
		
	}
	/**
	 * Clears trick cards, bids, trick counts and bid backgrounds of all seats before a new round.
	 */
	public void resetView()
	{
		for(int i=0;i<4;i++)
		{
			tplay[i].setVisibility(View.INVISIBLE);
			pbid[i].setText("");
			pwon[i].setText("");
			pbid[i].setBackgroundResource(R.drawable.bgcall);
		}
	}
	/**
	 * Stopping these animations is what ends the dealing chain on pause, since the chain only
	 * moves on from an end listener.
	 */
	public void resetDealAnim()
	{
		cardDeck.clearAnimation();
		
		for(int i=0; i< 4; i++)
		{
			anim[i].cancel();
			anim[i].reset();
			animdeck[i].cancel();
			animdeck[i].reset();
		}
	}
	/**
	 * Shows card backs for west, north and east and hides the deck; south's cards appear in the
	 * hand view instead.
	 */
	public void showPlayerHand()
    {
    	cardDeck.setVisibility(View.INVISIBLE);
    	cardDeck1.setVisibility(View.INVISIBLE);
    	handPos.setVisibility(View.INVISIBLE);
    	playerHand[0].setVisibility(View.INVISIBLE);
    	for(int i=1;i<4;i++)
    		playerHand[i].setVisibility(View.VISIBLE);
    }
	/**
	 * Every status line goes through here, which also makes the text visible again after
	 * handleMessage hid it.
	 */
	public void setStatus(String log)
    {
		mStatusText.setText(log);
		mStatusText.setVisibility(View.VISIBLE);
    }
	/**
	 * Draws a seat's bid on its label and picks the background for blind and bemo bids; seats that
	 * have not called are left as they are.
	 */
	public void populateBidBg(int idx,boolean showlog)
    {
    	String log;
		SpadePlayer p = mSpadeController.getPlayer(idx);
    	if(p.called)
    	{
    		pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
        	// callMode is a BidType; the default case covers normal bids and any mode without its
        	// own case.
        	switch(p.callMode)
        	{
       		case BID_NIL:
	    		log = p.getName()+" bidding Nil";    	
				break;
			case BLIND_6:
				pbid[idx].setBackgroundResource(R.drawable.blind);
				log = p.getName()+" bidding Blind "+p.bid;
				break;
			case BLIND_NIL:
				pbid[idx].setBackgroundResource(R.drawable.blind);
				log = p.getName()+" bidding Blind Nil";
				break;
			case BID_BEMO:
				// A bemoCall of LITTLE_BEMO shows as Little Bemo; any other value shows as Big Bemo.
				if(p.bemoCall == Global.LITTLE_BEMO)
				{
					pbid[idx].setBackgroundResource(R.drawable.libemo);
					pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
					log = p.getName()+" Bidding Little Bemo ";
				}else
				{
					pbid[idx].setBackgroundResource(R.drawable.bibemo);
					pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
					log = p.getName()+" Bidding Big Bemo ";
				}
				break;
        	case BID_NT:
        		pbid[idx].setText(""+mSpadeController.getPlayerCall(idx)+"NT");
        		log = p.getPartner().getName()+" allowed "+p.getName()+"'s NT bid";			
				break;
			default:
	    		pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
	    		log = mSpadeController.getCurPlayer().getName()+" bidding "+mSpadeController.getPlayerCall(idx);
				break;
        	}
	   		if(showlog)
	    		setStatus(log); 
    	}
    }
    /**
     * Draws only the 10-4-2 and moon backgrounds; for other call modes nothing changes, though a
     * true showlog still sets an empty status line.
     */
    public void populateBidBgTen420(int idx, boolean showlog)
    {
    	String log = "";
    	if(mSpadeController.getPlayer(idx).called)
    	{
        	switch(mSpadeController.getPlayer(idx).callMode)
        	{
			case TEN_4_20:
				pbid[idx].setBackgroundResource(R.drawable.bgwheels);
				log = mSpadeController.getCurPlayer().getName()+" bidding 10-4-2";
				break;
			case TEN_4_20_MOON:
				pbid[idx].setBackgroundResource(R.drawable.bgwheelsmoon);
				log = mSpadeController.getCurPlayer().getName()+" bidding Moon or Boston";
				break;
			default:
				break;
        	}
	   		if(showlog)
	    		setStatus(log); 
    	}
    }
    /**
     * The adapter always shows player 0's hand; the hand is clickable only in play mode.
     */
    public void setupPlayerAdp()
    {
    	playerAdp = new GridAdapter(this);
    	playerAdp.setSize(cw,ch);
		playerAdp.player = mSpadeController.getPlayer(0);
		if(mode)
			handView.setClickable(true);	
		else
			handView.setClickable(false);

    	// Taps go through the two-tap rule below: the first tap selects a card, a second tap on
    	// the same card uses it for the exchange or a play.
    	handView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
			{
				boolean played = false;
				String log = "";
				// Taps count only in play mode, on player 0's turn, after player 0 has bid.
				if((mode) && (mSpadeController.playerTurn==0)&& 
	    				   playerAdp.player.called)
	    		{
					// first tap selects a card, a second tap on the same card confirms it
					noClick++;
		    		// Odd tap counts select, e.g. first tap on position 3 gives noClick 1 and
		    		// posClicked 3.
		    		if(noClick%2!=0)
		    		{
		    			posClicked = position;
		    			v.setSelected(true);
		    			v.requestFocus();
		    		}
		    		// An even count confirms only if it hits the selected card; e.g. taps on 3
		    		// then 5 move the selection to 5 with noClick 1, so the next tap on 5
		    		// confirms.
		    		if((noClick%2==0) && (!played))
		    		{
		    			if(posClicked == position)
		    			{
		    				// EXCHANGE_PENDING is the exchange phase. Each confirmed card moves
		    				// from the hand to exCard, up to two, and its image goes to the
		    				// matching slot.
		    				if(mSpadeController.getCtrlState()==Global.EXCHANGE_PENDING)
		    				{
		    					// A third card is ignored until undo frees a slot.
		    					if(playerAdp.player.exCard.size() < 2)
		    					{
		    						card pCard = playerAdp.player.getCard(position);
				    				playerAdp.player.exCard.add(pCard);
				    				playerAdp.player.cardInHand.remove(pCard);
				    				playerAdp.remove(position);
				    				playerAdp.notifyDataSetChanged();
				    				// The card's index in exCard, 0 or 1, picks the slot its face
				    				// is shown in.
				    				ivExcard[playerAdp.player.exCard.indexOf(pCard)].setImageBitmap(getCardImage(pCard));
		    					}
		    				}
		    				// INGAME waits for a play. mPlayed stays non-null until the thread
		    				// takes the card, which blocks a second play on the same turn.
		    				if(mSpadeController.getCtrlState()==Global.INGAME)
		    				{
				    			if(playerAdp.player.mPlayed==null)
						    	{
				    				card pCard = playerAdp.player.getCard(position);
						    		// The controller's allowedPlay decides legality; a legal card
						    		// leaves the adapter, is handed to playCard and the thread
						    		// resumes to process it.
						    		if (playerAdp.player.allowedPlay(pCard))
						    		{
						    			playerAdp.remove(position);
						    			playerAdp.notifyDataSetChanged();
						    			playerAdp.player.playCard(pCard);
						    			mCardsThread.unpause();
						    		}else
						    		{
						    			// A current suit of -1 means nothing has been led yet. In
						    			// that case only spades get a message, which differs
						    			// between the first trick and later ones.
						    			if(mSpadeController.getCurSuit()!=-1)
						    				log = GlobalUtil.suitToString(pCard.suit())+"not allowed "
						    					+" play "+GlobalUtil.suitToString(mSpadeController.getCurSuit());
						    			else if(pCard.suit()==Global.SPADES)
						    			{
						    				if(mSpadeController.curTrickNumber==Global.TRICK_START)
						    					log = GlobalUtil.suitToString(Global.SPADES)+"can not be first lead";
						    				else
						    					log = GlobalUtil.suitToString(Global.SPADES)+"is not broken yet";
						    			}
						    			setStatus(log);
						    		}
						    	}
		    				}
		    				// After a confirmed tap the cycle restarts with no selection.
		    				posClicked = -1;
		    				noClick = 0;
		    			} else
		    			{
		    				// A tap on another card becomes the new selection, so one more tap
		    				// there confirms it.
		    				posClicked = position;
		    				noClick = 1;
		    			}
		    		}
	    		}
	    		
	    	}
		});
				
    }
    
    /**
     * The thread gets the handler to post states to and the controller it runs; setupController
     * must have run first.
     */
    public void setupThread()
    {
		mCardsThread = new CardsThread(mCtrlStateHandler);
    	mCardsThread.setController(mSpadeController);    	
    }
    /**
     * Starts the thread; its messages are handled only once onCreate returns, so the animations
     * loaded after this call are ready before INIT is handled.
     */
    public void startThread()
    {
    	mCardsThread.setRunning(true);
    	mCardsThread.start();
    }
    /**
     * Standard mode sets no image, so the icon keeps what the layout gives it.
     */
    public void setupModeIcon()
    {
    	if(mGameMode == Global.SUICIDE_MODE)
    		ivModeIcon.setImageResource(R.drawable.suicide_mode_icon);
    	if(mGameMode == Global.TEN_4_20_MODE)
    		ivModeIcon.setImageResource(R.drawable.ten420_mode_icon);
    	if(mGameMode == Global.BLIND_6_MODE)
    		ivModeIcon.setImageResource(R.drawable.blind6_mode_icon);
    }
    
    /**
     * Cards are an eighth of the width and 5/4 as tall; e.g. width 800 gives cw 100 and ch 125.
     */
    public void setupDeck()
    {
    	Bitmap cImage = BitmapFactory.decodeResource(getResources(),R.drawable.cardbv);
    	
    	cw = width/8;
    	ch = (5*cw)/4;
    	cardBg = Bitmap.createScaledBitmap(cImage,cw,ch,true);
    	DECK = new ArrayList<CardImage>();
    	// idx always equals DECK's current size here, so the add appends and the order is
    	// suit-major, 0..51.
    	for(int i=0;i<=3;i++)
    		for(int j=0;j<=12;j++)
    		{
    			int idx = i*13+j;
    			DECK.add(idx,new CardImage(i,j));
    		}
    	// Every card back on the table uses the same scaled bitmap.
    	for(int i=0;i<4;i++)
    	{
    		playerHand[i].setImageBitmap(cardBg);
    		playerEx[i].setImageBitmap(cardBg);
    	}
    	cardDeck.setImageBitmap(cardBg);
    	cardDeck1.setImageBitmap(cardBg);
    }
    
	/**
	 * Game number, games won and finished count come from preferences, defaulting to 1, 0 and 0.
	 */
	public void setupController()
	{
		SharedPreferences mPrefs = getSharedPreferences(Global.PREFS_NAME,MODE_PRIVATE);
		int no = mPrefs.getInt(PrefStrings.GAMENUMBER_STR, 1);
		int won = mPrefs.getInt(PrefStrings.GAMEWON_STR,0);
		int fin = mPrefs.getInt(PrefStrings.GAMEFINISH_STR,0);
		String spadeController;
		// The saved controller is used only in play mode when the game is neither new nor in a
		// changed mode; every other play-mode case starts a new controller with the stored
		// counters.
		if(mode)
		{
			if(bNew==false)
			{
				if(bModeChanged==false)
				{
					spadeController =  mPrefs.getString("SpadeController",null);
					mSpadeController = setControllerStream(spadeController,no,won,fin);
				}else
				{
					mSpadeController = setControllerStream(null,no,won,fin);
				}
			}else
			{
				mSpadeController = setControllerStream(null,no,won,fin);
			}
		}else
		{
			// Outside play mode each start is game 1 with no games won or finished.
			mSpadeController = setControllerStream(null,1,0,0);
		}
			
	}
    /**
     * Builds the score grid from the 45 tv1 views, which must exist before this call, then fills
     * the header text.
     */
    public void prepareScoreDialog()
    {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The root view is only a parent for layout parameters; the views stay inside the dialog.
    	View layout = inflater.inflate(R.layout.scoredialog,(ViewGroup)findViewById(R.id.score_dia_root));
    	
    	TableLayout tl = (TableLayout)layout.findViewById(R.id.score_dia_table);
    	// Each row takes its five cells from tv1 at c + i*5, e.g. row 3 column 2 is tv1[17].
    	for(int i=0;i<scoreRow;i++)
    	{
    		TableRow tri = new TableRow(this);
    		tri.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
    		for(int c=0;c<scoreCol;c++)
    		{
    			int k = c+i*scoreCol;
    			tv1[k].setText("");
    			tv1[k].setTextColor(Color.WHITE);
    			tv1[k].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    			tv1[k].setPadding(5,5,5,5);
    			tri.setPadding(1, 1, 1, 1);
    			tri.addView(tv1[k]);
    		}
    		// Rows 0 and 2 are headers, row 5 the North/South total and row 8 the East/West total,
    		// matching the offsets used by popScoreTable.
    		if(i==0)
    			tri.setBackgroundResource(R.drawable.bgscoreheader);
    		if(i==2)
    			tri.setBackgroundResource(R.drawable.bgscoreheader);
    		if(i==5)
    			tri.setBackgroundResource(R.drawable.bgteam0);
    		if(i==8)
    			tri.setBackgroundResource(R.drawable.bgteam1);
    		tl.addView(tri);
    	}
    	popScoreHeader();
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(layout);
    	Button ok = (Button)layout.findViewById(R.id.score_ok);
    	ok.setOnClickListener(this);
    	mScoreDialog = builder.create();
    	mScoreDialog.setCancelable(false);
    	mScoreDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Turns a seat's call mode into score-table text: blind nil and nil as words, NT and bemo as
     * the bid with a suffix, anything else as the bid number.
     */
    public String getBidString(int idx)
    {
    	String s;
    	switch(mSpadeController.getPlayerCallMode(idx))
    	{
    	case BLIND_NIL:
    		s = "blind nil";
    		break;
    	case BID_NIL:
    		s = "nil";
    		break;
    	case BID_NT:
    		s = mSpadeController.getPlayerCall(idx)+"NT";
    		break;
    	case BID_BEMO:
    		if(mSpadeController.getPlayer(idx).bemoCall==Global.LITTLE_BEMO)
    			s = mSpadeController.getPlayerCall(idx)+" Little Bemo";
    		else
    			s = mSpadeController.getPlayerCall(idx)+" Big Bemo";
    		break;
    	default:
    		s = ""+mSpadeController.getPlayerCall(idx);
    		break;
    	}
    	return s;
    }
    
    /**
     * Row offsets in tv1: 5 is game info, 15 You, 20 North, 25 North/South, 30 West, 35 East, 40
     * East/West. Each row holds name, bid, won, score and bags.
     */
    public void popScoreTable(boolean finished)
    {
    	// Row 1 holds game number, round, status and winner; the status comes from the
    	// controller's state field while the winner uses getCtrlState.
    	int j;
    	j=5;
    	tv1[j].setText(""+mSpadeController.gameno);
    	tv1[++j].setText(""+mSpadeController.round);
    	// The status reads IN PROGRESS for every state but GAME_OVER, GAME_FINISHED included.
    	if(mSpadeController.state != Global.GAME_OVER)
    		tv1[++j].setText("IN PROGRESS");
    	else 
    		tv1[++j].setText("FINISHED");
    	
    	if(mSpadeController.getCtrlState() == Global.GAME_OVER)
    		tv1[++j].setText(""+mSpadeController.getGameWinner());
    	else 
    		tv1[++j].setText(" - ");
    	
    	j=15;
    	tv1[j].setText("You");
    	tv1[++j].setText(getBidString(0));
    	tv1[++j].setText(""+mSpadeController.getPlayerWon(0));
    	tv1[++j].setText(""+mSpadeController.getPlayerScore(0));
    	tv1[++j].setText(""+mSpadeController.getPlayerBags(0));
    	
    	tv1[++j].setText("North");
    	tv1[++j].setText(getBidString(2));
    	tv1[++j].setText(""+mSpadeController.getPlayerWon(2));
    	tv1[++j].setText(""+mSpadeController.getPlayerScore(2));
    	tv1[++j].setText(""+mSpadeController.getPlayerBags(2));
    	
    	tv1[++j].setText("North/South");
    	j++;
    	// The team bid cell puts a moon or 10-4-2 call before a blind 6 call, and shows the sum of
    	// both partners' bids when neither applies.
    	if(mSpadeController.playerCalledMoon(0)||
    	   mSpadeController.playerCalledMoon(2))
    	{
    		if(finished==true)	
    		{
    			// A moon call counts as success only when the team took all 13 tricks; the result
    			// is shown only when finished is true.
    			if(mSpadeController.groupTricksWon(0)!=13)
    				tv1[j].setText("(Moon or Boston)Failed");
    			else
    				tv1[j].setText("(Moon or Boston)Success");
    		}else
    			tv1[j].setText("(Moon or Boston)");
    		
    	}else if(mSpadeController.playerCalledTen420(0)||
        	   mSpadeController.playerCalledTen420(2))
    	{
    		if(finished == true)
    		{	
    			// A 10-4-2 call succeeds when the team's tricks reach Global.TEN_4_20_BID.
    			if(mSpadeController.groupTricksWon(0) < Global.TEN_4_20_BID)
    				tv1[j].setText("(10-4-2)Failed");
    			else
    				tv1[j].setText("(10-4-2)Success");
    		}else
    			tv1[j].setText("(10-4-2)");
    	} else if(mSpadeController.playerCalledBlind6(0))
    	{
    		// Only South's call, seat 0, is checked for blind 6 on this team.
    		tv1[j].setText("Blind "+mSpadeController.getPlayerCall(0));
    	}else
    			tv1[j].setText(""+(mSpadeController.getPlayerCall(0)+
    							mSpadeController.getPlayerCall(2)));
    	
    	// Team tricks are the two partners' totals; e.g. 4 and 3 show 7.
    	tv1[++j].setText(""+(mSpadeController.getPlayerWon(0)+
    					mSpadeController.getPlayerWon(2)));
    	tv1[++j].setText(""+mSpadeController.getGroupScore(0));
    	tv1[++j].setText(""+mSpadeController.getGroupBags(0));
		// The team bags cell gets its own background and centred text.
		tv1[j].setBackgroundResource(R.drawable.bags);
		tv1[j].setGravity(Gravity.CENTER);
		
    	
    	j=30;
        tv1[j].setText("West");
        tv1[++j].setText(getBidString(1));
       	tv1[++j].setText(""+mSpadeController.getPlayerWon(1));
        tv1[++j].setText(""+mSpadeController.getPlayerScore(1));
        tv1[++j].setText(""+mSpadeController.getPlayerBags(1));
    	
        tv1[++j].setText("East");
    	tv1[++j].setText(getBidString(3));
       	tv1[++j].setText(""+mSpadeController.getPlayerWon(3));
        tv1[++j].setText(""+mSpadeController.getPlayerScore(3));
        tv1[++j].setText(""+mSpadeController.getPlayerBags(3));
        
        tv1[++j].setText("East/West");
        j++;
    	// Same result rules as North/South, using seats 1 and 3.
    	if(mSpadeController.playerCalledMoon(1)||
    	   mSpadeController.playerCalledMoon(3))
    	{
    		if(finished==true)	
    		{
    			if(mSpadeController.groupTricksWon(1)!=13)
    				tv1[j].setText("(Moon or Boston)Failed");
    			else
    				tv1[j].setText("(Moon or Boston)Success");
    		}else
    			tv1[j].setText("(Moon or Boston)");
    	}else if(mSpadeController.playerCalledTen420(1)||
         	   mSpadeController.playerCalledTen420(3))
     	{
    		if(finished == true)
    		{
     			// Same 10-4-2 threshold as for North/South.
     			if(mSpadeController.groupTricksWon(1) < Global.TEN_4_20_BID)
     				tv1[j].setText("(10-4-2)Failed");
     			else
     				tv1[j].setText("(10-4-2)Success");
    		}else
    			tv1[j].setText("(10-4-2)");
     	} else if(mSpadeController.playerCalledBlind6(1))
     	{
     		// Only West's call, seat 1, is checked for blind 6 on this team.
     		tv1[j].setText("Blind "+mSpadeController.getPlayerCall(1));
     	}else
     			tv1[j].setText(""+(mSpadeController.getPlayerCall(1)+
     							mSpadeController.getPlayerCall(3)));
        
        tv1[++j].setText(""+(mSpadeController.getPlayerWon(1)+
				mSpadeController.getPlayerWon(3)));
        tv1[++j].setText(""+mSpadeController.getGroupScore(1));
        tv1[++j].setText(""+mSpadeController.getGroupBags(1));
        tv1[j].setBackgroundResource(R.drawable.bags);
        tv1[j].setGravity(Gravity.CENTER);
        
    }
    
    /**
     * Fills row 2 columns 1 to 4 (tv1[11] to tv1[14]) from Global.scoreTable[1..4] and row 0 with
     * the game info titles; tv1[10] stays blank.
     */
    public void popScoreHeader()
    {
    	int i;
    	for (i=1;i<=scoreCol-1;i++)
	    	tv1[i+10].setText(Global.scoreTable[i]);
	    tv1[0].setText("Game Number");
	    tv1[1].setText("Round");
	    tv1[2].setText("Status");
	    tv1[3].setText("Winner");
    }
    
    /**
     * Pauses first so the table is filled from a controller that the thread is not advancing.
     */
    public void showScoreDialog(boolean finished)
    {
    	pause();
    	popScoreTable(finished);
    	mScoreDialog.show();
    }
    
    /**
     * The top bar shows North/South score and bags, then East/West score and bags, plus game and
     * round.
     */
    public void updateScoreHud()
    {
    	mScore[0].setText(""+mSpadeController.getGroupScore(0));
        mScore[1].setText(""+mSpadeController.getGroupBags(0));
        mScore[2].setText(""+mSpadeController.getGroupScore(1));
        mScore[3].setText(""+mSpadeController.getGroupBags(1));
        mGamenumber.setText("Game "+ mSpadeController.gameno);
        mRound.setText("Round "+mSpadeController.round);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The order below matters: the controller before blind6_pos and the thread, tv1 before the
		// score dialog, views before the deck bitmaps, and card size before the hand adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		debug = false;
		Display display = getWindowManager().getDefaultDisplay();
        // With the screen forced to landscape, this picks the dimension that runs along the
        // landscape width in either natural rotation.
        if (display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270)
        {
        	width = display.getWidth();
        } else 
        {
        	width = display.getHeight();// deprecated
        }
        
		Bundle extras = getIntent().getExtras();
		// All game options come from the starting intent's extras; setupController reads them.
		mode = extras.getBoolean(PrefStrings.PLAYMODE_STR);
		mGameMode = extras.getInt(PrefStrings.GAMEMODE_STR);
		bNew = extras.getBoolean(PrefStrings.GAME_NEW);
		bModeChanged = extras.getBoolean(PrefStrings.MODE_CHANGED);
		
		mSettings = (GameSettings)extras.getSerializable(PrefStrings.GAME_SETTINGS);
		LogUtil.log(Global.TAG_CARD, " Got Settings "+mSettings);
		setupController();
		handpop = false;
    	otherhandpop = false;
    	bidpop = false;
    	trickpop=false;
    	call_pos = -1;
    	// The blind 6 picker starts at the controller's minimum blind 6 bid.
    	blind6_pos = mSpadeController.getMinBlind6Bid();
    	statusLog = "";
    	int i;
    	//text views for score dialog
    	tv1 =  new TextView[scoreRow * scoreCol];
    	for(i=0;i<scoreRow * scoreCol;i++)
    		tv1[i]= new TextView(this);
    	// Looks up every view and sets the click listeners; the dialogs and the deck setup below
    	// need these views.
    	inflateView();
    	
    	//dialogs
    	prepareForceBlindDialog();
    	prepareLastTrickDialog();
    	prepareBlindDialog();
    	prepareScoreDialog();
    	
		// The 10-4-2 and blind 6 dialogs exist only in their modes, and onDestroy dismisses them
		// only in those modes.
		if(mGameMode == Global.TEN_4_20_MODE)
			prepareTen420Dialog();
		if(mGameMode == Global.BLIND_6_MODE)
			prepareBlind6Dialog();
		setupModeIcon();
		setupDeck();
		updateScoreHud();
		// Needs cw and ch from setupDeck and player 0 from the controller.
		setupPlayerAdp();
		setupThread();
		startThread();
		anim = new Animation[4];
		anim[0] =  AnimationUtils.loadAnimation(this, R.anim.to_south);
		anim[1] =  AnimationUtils.loadAnimation(this, R.anim.to_west);
		anim[2] =  AnimationUtils.loadAnimation(this, R.anim.to_north);
		anim[3] =  AnimationUtils.loadAnimation(this, R.anim.to_east);
		// A second set of the same animation resources, so the dealing listener is attached only
		// to these.
		animdeck = new Animation[4];
		animdeck[0] = AnimationUtils.loadAnimation(this, R.anim.to_south);
		animdeck[1] = AnimationUtils.loadAnimation(this, R.anim.to_west);
		animdeck[2] = AnimationUtils.loadAnimation(this, R.anim.to_north);
		animdeck[3] = AnimationUtils.loadAnimation(this, R.anim.to_east);
		
		count = 0;
		
		for(i=0; i< 4; i++)
		{
			// Each deal animation runs 300 ms; e.g. with Global.ANIMDECK at 52, a deal would take
			// about 15.6 seconds.
			animdeck[i].setDuration(300);
			animdeck[i].setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation){}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// The seat the card just flew to shows its card back, then the next seat gets
					// the next card.
					playerHand[turn].setVisibility(View.VISIBLE);
					turn = (turn+1)%4;
					count++;
					handPos.setImageResource(Global.handPos[turn]);
					// The chain goes on because each end starts another animation; on reaching
					// Global.ANIMDECK it stops, hides the deck and resumes the thread.
					cardDeck.startAnimation(animdeck[turn]);
					//deal animation is over
					if(count == Global.ANIMDECK)
					{	
		        		count = 0;
		        		cardDeck.clearAnimation();
		        		hideDeck();
		        		mCardsThread.unpause();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation){}
			});
		}
		LogUtil.log(Global.TAG_CARD, "onCreate W"+width + " X " +display.getHeight());
		
	}
	
	/**
	 * Sets up the ad view, looks up every game control, and routes their clicks to onClick.
	 */
	public void inflateView()
	{
		IMAdView imAdView = (IMAdView)findViewById(R.id.imAdview);
		// Ad requests refresh every 25 seconds and are not in test mode.
		imAdView.setRefreshInterval(25);
		IMAdRequest adRequest = new IMAdRequest();
		adRequest.setTestMode(false);
		imAdView.setIMAdRequest(adRequest);
		
		//Call NT buttons and text
		bidnt_yes = (Button)findViewById(R.id.bidnt_yes);
		bidnt_no = (Button)findViewById(R.id.bidnt_no);
		tvBidNT = (TextView)findViewById(R.id.bidnt);
		
		mainMenu = (Button)findViewById(R.id.main_menu);
		scoreDia = (Button)findViewById(R.id.score_dia);
		
		pause = (Button)findViewById(R.id.pause);
		play = (Button)findViewById(R.id.play);
		
		bInc = (Button)findViewById(R.id.increment);
		bDec = (Button)findViewById(R.id.decrement);
		nttoggle = (ToggleButton)findViewById(R.id.nttoggle);	//no trump toggle
		bemotoggle = (ToggleButton)findViewById(R.id.bemotoggle);	//bemo toggle
		gamehelptoggle = (ToggleButton)findViewById(R.id.gamehelp);	//help toggle
		rbLbemo = (RadioButton)findViewById(R.id.lbemo);
		rbBbemo = (RadioButton)findViewById(R.id.bbemo);
		exchange = (Button)findViewById(R.id.exchange);
		undo_exchange = (Button)findViewById(R.id.undo);
		tvCall = (TextView)findViewById(R.id.call);
		ivModeIcon = (ImageView)findViewById(R.id.mode_icon);
		
		cardDeck = (ImageView)findViewById(R.id.deck);
		cardDeck1 = (ImageView)findViewById(R.id.deck1);
		handPos = (ImageView)findViewById(R.id.hand_pos);
		//south,west,north,east
		playerHand = new ImageView[4];
		// South's hand slot uses the same view as its exchange slot, s_ex.
		playerHand[0] = (ImageView)findViewById(R.id.s_ex);
		playerHand[1] = (ImageView)findViewById(R.id.w_hand);
		playerHand[2] = (ImageView)findViewById(R.id.n_hand);
		playerHand[3] = (ImageView)findViewById(R.id.e_hand);
		
		playerEx = new ImageView[4];
		playerEx[0] = (ImageView)findViewById(R.id.s_ex);
		playerEx[1] = (ImageView)findViewById(R.id.w_ex);
		playerEx[2] = (ImageView)findViewById(R.id.n_ex);
		playerEx[3] = (ImageView)findViewById(R.id.e_ex);
		
		ivExcard = new ImageView[2];
		ivExcard[0] = (ImageView)findViewById(R.id.excard1);
		ivExcard[1] = (ImageView)findViewById(R.id.excard2);
		ivExcard[0].setImageBitmap(cardBg);
		ivExcard[1].setImageBitmap(cardBg);
		
		mStatusText = (TextView)findViewById(R.id.status_text);
		handView = (Gallery) findViewById(R.id.handview);

		Button lasttrick = (Button)findViewById(R.id.lasttrick);
		
		lasttrick.setOnClickListener(this);
		ivModeIcon.setOnClickListener(this);
        cardDeck.setOnClickListener(this);
        mainMenu.setOnClickListener(this);
        scoreDia.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        bInc.setOnClickListener(this);
        bDec.setOnClickListener(this);
        pause.setOnClickListener(this);
        play.setOnClickListener(this);
        exchange.setOnClickListener(this);
        undo_exchange.setOnClickListener(this);
        gamehelptoggle.setOnClickListener(this);
        nttoggle.setOnClickListener(this);
        bemotoggle.setOnClickListener(this);
        rbLbemo.setOnClickListener(this);
        rbBbemo.setOnClickListener(this);
        bidnt_yes.setOnClickListener(this);
        bidnt_no.setOnClickListener(this);
        
        tplay = new ImageView[4];
        tplay[0] = (ImageView)findViewById(R.id.splay);
        tplay[1] = (ImageView)findViewById(R.id.wplay);
        tplay[2] = (ImageView)findViewById(R.id.nplay);
        tplay[3] = (ImageView)findViewById(R.id.eplay);
		
        pbid = new TextView[4];
		pbid[0] = (TextView)findViewById(R.id.s_call);
		pbid[1] = (TextView)findViewById(R.id.w_call);
		pbid[2] = (TextView)findViewById(R.id.n_call);
		pbid[3] = (TextView)findViewById(R.id.e_call);
		
		pwon = new TextView[4];
		pwon[0] = (TextView)findViewById(R.id.s_won);
		pwon[1] = (TextView)findViewById(R.id.w_won);
		pwon[2] = (TextView)findViewById(R.id.n_won);
		pwon[3] = (TextView)findViewById(R.id.e_won);
		
		mScore = new TextView[4];
		mScore[0] = (TextView)findViewById(R.id.nsscore);
		mScore[1] = (TextView)findViewById(R.id.nsbags);
		mScore[2] = (TextView)findViewById(R.id.ewscore);
		mScore[3] = (TextView)findViewById(R.id.ewbags);
		
		
		mGamenumber = (TextView)findViewById(R.id.gamenumber);
		mRound = (TextView)findViewById(R.id.round);
		
        // Scores, bids and trick counts also open help toasts through onClick.
        for(int i=0; i<4; i++)
        {
			mScore[i].setOnClickListener(this);
			pbid[i].setOnClickListener(this);
			pwon[i].setOnClickListener(this);
        }
	
	}
	
	/**
	 * Pausing first keeps the thread from advancing the controller while it is serialized.
	 */
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    // pause() also cancels the deal animation, so a deal interrupted here restarts its chain
	    // only when INIT comes again.
	    pause();
	    
	    // Only play-mode games are saved; setupController reads them back under the same key and
	    // counters.
	    if(mode)
	    {
		    SharedPreferences mPrefs = getSharedPreferences(Global.PREFS_NAME,MODE_PRIVATE);
		    SharedPreferences.Editor ed = mPrefs.edit();
	    	// May be null if serialization fails, and that null is stored, which later makes
	    	// setupController start a new game.
	    	String cntrlString = getControllerStream();
			ed.putString("SpadeController",cntrlString);
            ed.putInt(PrefStrings.GAMENUMBER_STR, mSpadeController.getGameNo());
            ed.putInt(PrefStrings.GAMEFINISH_STR, mSpadeController.gamefinish);
            ed.putInt(PrefStrings.GAMEWON_STR,mSpadeController.getGameWon());
            ed.commit();
		}
		
	}
	/**
	 * Runs on every return to the foreground, including the first one after onCreate, so the
	 * thread starts moving only here.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		unpause();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Dismisses the dialogs, stops the thread loop, drops animation listeners, recycles all card
	 * bitmaps and detaches the views so the layout no longer holds them.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();    	
		mScoreDialog.dismiss();
		mBlindDialog.dismiss();
		mLastTrickDialog.dismiss();
		mForceBlindDialog.dismiss();
		if(mGameMode == Global.TEN_4_20_MODE)
			mTen420Dialog.dismiss();
		if(mGameMode == Global.BLIND_6_MODE)
			mBlind6Dialog.dismiss();
		// setRunning(false) asks the thread loop to end; it is not joined here.
		mCardsThread.setRunning(false);
    	int i;
    	for(i=0; i< 4; i++)
    	{
    		animdeck[i].setAnimationListener(null);
    		anim[i].setAnimationListener(null);
    	}
    	// Recycled bitmaps cannot be drawn again, so nothing may call getCardImage after this.
    	for(i=0; i< DECK.size(); i++)
    	{
    		DECK.get(i).cImage.recycle();
    		DECK.get(i).cImage = null;
    	}
    	
    	DECK.clear();
    	DECK = null;
    	cardBg.recycle();
    	cardBg = null;
    	// Must run before the hand adapter is cleared, since it walks the whole game layout.
    	unbindReferences();
    	handView.setOnItemClickListener(null);	
    	handView.setAdapter(null);
    	playerAdp.clear();
    	playerAdp = null;
    	
        
        // Only a request to run garbage collection; the runtime decides when it happens.
        System.gc();

	}
	
	/**
	 * Walks the root game layout and strips listeners and drawables from every view below it.
	 */
	public void unbindReferences(){
	    View view = findViewById(R.id.gamelayout);
	    unbindViewGroupReferences((ViewGroup)view);
	}

	/**
	 * Children are stripped depth-first before the group is emptied. AdapterView subclasses such
	 * as Gallery throw on removeAllViews, which the catch absorbs.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup){
	    int nrOfChildren = viewGroup.getChildCount();
	    for(int i=0; i<nrOfChildren; i++){
	        View view = viewGroup.getChildAt(i);
	        unbindViewReferences(view);
	        if(view instanceof ViewGroup)
	            unbindViewGroupReferences((ViewGroup)view);
	        }
	    try{
	        viewGroup.removeAllViews();
	        }catch(Throwable mayHappen){
	        }
	    }

	/**
	 * Each listener is cleared in its own try, since AdapterView throws on setOnClickListener and
	 * one failure must not skip the rest.
	 */
	private static void unbindViewReferences(View view){
	    Drawable d;
	    try{
	        view.setOnClickListener(null);
	    }catch(Throwable mayHappen){
	    }
	    try{
	        view.setOnCreateContextMenuListener(null);
	    }catch(Throwable mayHappen){
	    }
	    try{
	        view.setOnFocusChangeListener(null);
	    }catch(Throwable mayHappen){
	    }
	    try{
	        view.setOnKeyListener(null);
	    }catch(Throwable mayHappen){
	    }
	    try{
	        view.setOnLongClickListener(null);
	    }catch(Throwable mayHappen){
	    }
	    try{
	        view.setOnClickListener(null);
	    }catch(Throwable mayHappen){
	    }
	    // Clearing drawable callbacks stops drawables from pointing back at their views.
	    d = view.getBackground();
	    if(d != null)
	        d.setCallback(null);
	
	    if(view instanceof ImageView){
	        ImageView imageView = (ImageView)view;
	        d = imageView.getDrawable();
	        if(d != null)
	            d.setCallback(null);
	        imageView.setImageDrawable(null);
	        imageView.setBackgroundDrawable(null);
	    }
	}

	
	/**
	 * Shows the inline NT answer buttons with the prompt; they stay visible until bidnt_yes or
	 * bidnt_no hides them.
	 */
	public void showBidNTDialog(String log)
    {
    	bidnt_yes.setVisibility(View.VISIBLE);
		bidnt_no.setVisibility(View.VISIBLE);
		tvBidNT.setText(log);
		tvBidNT.setVisibility(View.VISIBLE);
    }
    public void hideBidNTDialog()
    {
    	bidnt_yes.setVisibility(View.INVISIBLE);
		bidnt_no.setVisibility(View.INVISIBLE);
		tvBidNT.setVisibility(View.INVISIBLE);
    }
    public void showToast(String log, int length)
    {
		Toast toast = Toast.makeText(this, log, length);
		toast.show();
    }
    
    /**
     * Shows help toasts only when the help toggle is on and show is true, which toggles use so
     * that unchecking shows nothing.
     */
    public void showHelp(int id, boolean show)
    {
    	// BLIND_6_MODE has no case in the mode icon switch, so its icon shows no toast.
    	boolean gamehelp = gamehelptoggle.isChecked();
    	switch(id)
    	{
    	case R.id.mode_icon:
    		if((show) && (gamehelp))
    			switch(mGameMode)
    			{
    			case Global.STANDARD_MODE:
    				showToast(HelpStrings.STANDARD_MODE_HELP,Toast.LENGTH_LONG);
    				break;
    			case Global.SUICIDE_MODE:
    				showToast(HelpStrings.SUICIDE_MODE_HELP,Toast.LENGTH_LONG);
    				break;
    			case Global.TEN_4_20_MODE:
    				showToast(HelpStrings.TEN420_MODE_HELP,Toast.LENGTH_LONG);
    				break;
    			}
    		break;
       	case R.id.nsscore:
    		if((show) && (gamehelp))
    			showToast("Score of team North/South "+mScore[0].getText().toString(),Toast.LENGTH_LONG);
    		break;
    	case R.id.nsbags:
    		if((show) && (gamehelp))
    			showToast("Total bags of team North/South "+mScore[1].getText().toString()+
    			". You can change bags setting " +
    			"in the settings page.",Toast.LENGTH_LONG);
    		break;
    	case R.id.ewscore:
    		if((show) && (gamehelp))
    			showToast("Score of team East/West "+mScore[2].getText().toString(),Toast.LENGTH_LONG);
    		break;
    	case R.id.ewbags:
    		if((show) && (gamehelp))
    			showToast("Total bags of team East/West "+mScore[3].getText().toString()+
    			". You can change bags setting " +
    			"in the settings page.",Toast.LENGTH_LONG);
    		break;
    	case R.id.w_call:
    		if((show) && (gamehelp))
    			showToast(mSpadeController.getPlayerCallString(1),Toast.LENGTH_LONG);
    		break;
    	case R.id.n_call:
    		if((show) && (gamehelp))
    			showToast(mSpadeController.getPlayerCallString(2),Toast.LENGTH_LONG);
    		break;
    	case R.id.e_call:
    		if((show) && (gamehelp))
    			showToast(mSpadeController.getPlayerCallString(3),Toast.LENGTH_LONG);
    		break;
    	case R.id.s_call:
    		if((show) && (gamehelp))
    			showToast(mSpadeController.getPlayerCallString(0),Toast.LENGTH_LONG);
    		break;
    	case R.id.w_won:
    		if((show) && (gamehelp))
    			showToast(" West won "+mSpadeController.getPlayerWon(1),Toast.LENGTH_LONG);
    		break;
    	case R.id.n_won:
    		if((show) && (gamehelp))
    			showToast(" North won "+mSpadeController.getPlayerWon(2),Toast.LENGTH_LONG);
    		break;
    	case R.id.e_won:
    		if((show) && (gamehelp))
    			showToast(" East won "+mSpadeController.getPlayerWon(3),Toast.LENGTH_LONG);
    		break;
    	case R.id.s_won:
    		if((show) && (gamehelp))
    			showToast(" South won "+mSpadeController.getPlayerWon(0),Toast.LENGTH_LONG);
    		break;
    	case R.id.nttoggle:
    		if((show) && (gamehelp))
    			showToast(HelpStrings.NT_HELP,Toast.LENGTH_LONG);
    		break;
    	case R.id.bemotoggle:
    		if((show) && (gamehelp))
    			showToast(HelpStrings.BEMO_HELP,Toast.LENGTH_LONG);
    		break;
    	case R.id.lbemo:
    		if((show) && (gamehelp))
    			showToast(HelpStrings.LITTLE_BEMO_HELP,Toast.LENGTH_LONG);
    		break;
    	case R.id.bbemo:
    		if((show) && (gamehelp))
    			showToast(HelpStrings.BIG_BEMO_HELP,Toast.LENGTH_LONG);
    		break;
    	}
    }
	/**
	 * Every button and tappable view in the activity and its dialogs routes here by view id; most
	 * input cases report to player 0 and then resume the cards thread.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
        {
		case R.id.blind6_dec:
			// Wraps downward: at the minimum the post-decrement test is true and the value jumps
			// to 13; e.g. with minimum 6, a value of 7 goes to 6 and 6 goes to 13.
			if(blind6_pos-- <= mSpadeController.getMinBlind6Bid())
				blind6_pos = 13;
			setblind6PosText();
			break;
		case R.id.blind6_call:
			// Tapping the bid text confirms the shown blind 6 value.
			mSpadeController.getPlayer(0).callblind6(blind6_pos);
			mCardsThread.unpause();
			mBlind6Dialog.dismiss();
			break;
		case R.id.blind6_inc:
			// Wraps upward: 12 becomes 13 (moon) and 13 returns to the minimum.
			if(blind6_pos++ >= 13)
				blind6_pos = mSpadeController.getMinBlind6Bid();
			setblind6PosText();
			break;
		// Declining blind 6 reports a failure to player 0 so the thread can go on.
		case R.id.blind6_cancel:
			mBlind6Dialog.dismiss();
			mSpadeController.getPlayer(0).notifyBlind6Fail();
			mCardsThread.unpause();
			break;
		// A blind call keeps the bid controls hidden, reveals the hand and resumes the thread.
		case R.id.call_blind:
			mBlindDialog.dismiss();
        	hideTrickView();
			playerAdp.player.callBlind();
			populateHand(true);
			mCardsThread.unpause();
			break;
		// Revealing the cards leaves the thread paused until the call button sends a bid.
		case R.id.show_card:
			mBlindDialog.dismiss();
			populateHand(true);
        	showTrickView();
			break;
			
		// The forced blind dialog has no other choice, so player 0 always bids blind here.
		case R.id.force_blind:
			mForceBlindDialog.dismiss();
			hideTrickView();	
			playerAdp.player.callBlind();
			populateHand(true);
        	mCardsThread.unpause();
			break;
		
			//help section for bottom toggles
		case R.id.mode_icon:
		case R.id.nsscore:
		case R.id.nsbags:
		case R.id.ewscore:
		case R.id.ewbags:
			showHelp(v.getId(),true);
			break;
		
		case R.id.gamehelp:
			if(gamehelptoggle.isChecked())
				showToast(HelpStrings.HELP_ON,Toast.LENGTH_SHORT);
			else
				showToast(HelpStrings.HELP_OFF,Toast.LENGTH_SHORT);
    		break;	
		// Opening the score mid-round passes finished false, so moon and 10-4-2 results are not
		// judged yet.
		case R.id.score_dia:
			pause();
			showScoreDialog(false);
			break;
		// The thread loop is told to stop before the activity finishes; onPause still saves the
		// controller.
		case R.id.main_menu:
			mCardsThread.setRunning(false);
			pause();
			finish();
			break;
			
		// The thread stays paused while the last trick is shown; lasttrickok resumes it.
		case R.id.lasttrick:
			pause();
			showLastTrick();
			break;
			
		case R.id.play:
			unpause();
			break;
		// Unlike unpause, pause leaves the buttons alone, so the swap is done here.
		case R.id.pause:
			pause();
			pause.setVisibility(View.INVISIBLE);
			play.setVisibility(View.VISIBLE);
			break;
		// The exchange is sent only with exactly two cards chosen; both slots fly toward north,
		// the partner of south.
		case R.id.exchange:
			if(mSpadeController.getPlayer(0).exCard.size()==2)
			{
				ivExcard[0].startAnimation(anim[2]);
				ivExcard[1].startAnimation(anim[2]);
				hideExchangeView();
				mSpadeController.getPlayer(0).notifyExchange();
				mCardsThread.unpause();
			}
			break;
			
		//help seection for player call icons
		case R.id.w_call:
		case R.id.n_call:
		case R.id.e_call:
		case R.id.s_call:
			showHelp(v.getId(),true);
			break;
		//help seection for player won text
		case R.id.w_won:
		case R.id.n_won:
		case R.id.e_won:
		case R.id.s_won:
			showHelp(v.getId(),true);
			break;
		// Moves the bid down by one with a wrap from nil (0) to 13; before any increment, call_pos
		// is -1 and nothing changes.
		case R.id.decrement:
			pause();
			if(call_pos != -1)
	    	{
	    		if(call_pos == 0)
	    			call_pos = 13;
	    		else
	    			call_pos--;
	    		if(call_pos == 0)
	    			tvCall.setText("nil");
	    		else
	    			tvCall.setText(""+call_pos);
	    	}
			break;
		// A bid is sent only after the picker was used at least once; call_pos 0 sends nil.
		case R.id.call:
			if(call_pos != -1)
			{
				hideTrickView();
				mSpadeController.getPlayer(0).call(call_pos,false);
				mCardsThread.unpause();
			}
			break;
		case R.id.increment:
			pause();
			// From the initial -1 the first tap gives 0 (nil); 13 wraps to 0, e.g. 12, 13, nil, 1.
			call_pos = (call_pos+1)%14;
			if(call_pos == 0)
    			tvCall.setText("nil");
    		else
    			tvCall.setText(""+call_pos);
			break;
		// NT and bemo exclude each other: checking NT clears bemo on screen and in the player, and
		// unchecking withdraws NT.
		case R.id.nttoggle:
			showHelp(v.getId(),(nttoggle.isChecked()));
			if(nttoggle.isChecked())
			{
				bemotoggle.setChecked(false);
				showHidBemo(false);
				mSpadeController.getPlayer(0).resetBemo();
				mSpadeController.getPlayer(0).callNT();
			}else
				mSpadeController.getPlayer(0).noNT();
			break;
		// Checking bemo drops any NT call and shows the little and big bemo choices; unchecking
		// clears both calls.
		case R.id.bemotoggle:
			showHelp(v.getId(),(bemotoggle.isChecked()));
			if(bemotoggle.isChecked())
			{
				nttoggle.setChecked(false);
				mSpadeController.getPlayer(0).noNT();
				showHidBemo(true);
			}else
			{
				mSpadeController.getPlayer(0).noNT();
				mSpadeController.getPlayer(0).resetBemo();
				showHidBemo(false);
			}
			break;
		// Each radio tap sets player 0's bemo type at once; the bid is sent later by the call
		// button.
		case R.id.lbemo:
			showHelp(v.getId(),rbLbemo.isChecked());
			mSpadeController.getPlayer(0).callBemo(Global.LITTLE_BEMO);
			break;
		case R.id.bbemo:
			showHelp(v.getId(),rbBbemo.isChecked());
			mSpadeController.getPlayer(0).callBemo(Global.BIG_BEMO);
			break;
		// Answer to the partner's NT request, which resumes the thread paused on
		// BID_NT_PERM_PENDING.
		case R.id.bidnt_yes:
			hideBidNTDialog();
			mSpadeController.getPlayer(0).notifyBidNT(true);
			mCardsThread.unpause();
			break;
		case R.id.bidnt_no:
			hideBidNTDialog();
			mSpadeController.getPlayer(0).notifyBidNT(false);
			mCardsThread.unpause();
			break;
		// Undo puts both chosen cards back into player 0's hand, empties the selection and turns
		// the slots face-down.
		case R.id.undo:
			if(mSpadeController.getPlayer(0).exCard.size()!=0)
			{
				card pCard;
				for(int i=0;i<playerAdp.player.exCard.size();i++)
				{
					pCard = playerAdp.player.exCard.get(i);
					playerAdp.player.cardInHand.add(pCard);
				}
				playerAdp.player.exCard.clear();
				populateHand(true);
				ivExcard[0].setImageBitmap(cardBg);
				ivExcard[1].setImageBitmap(cardBg);
			}
			break;
		// Closes the last-trick view and resumes through unpause so the pause button comes back.
		case R.id.lasttrickok:
			mLastTrickDialog.dismiss();
			unpause();
			break;
		case R.id.score_ok:
			// Only a finished round or game resets the controller. Closing the dialog mid-round
			// just resumes.
			if((mSpadeController.state==Global.GAME_FINISHED)||
					(mSpadeController.state==Global.GAME_OVER))
			{
				mSpadeController.reset();
				resetView();
				updateScoreHud();
			}
			mScoreDialog.dismiss();
			unpause();
			break;
		// The three 10-4-2 answers are reported to player 0 before the thread resumes.
		case R.id.ten420:
			mTen420Dialog.dismiss();
			playerAdp.player.notifyTen420Suc();
			mCardsThread.unpause();
			break;
		case R.id.ten420moon:
			mTen420Dialog.dismiss();
			playerAdp.player.notifyTen420Moon();
			mCardsThread.unpause();
			break;
		case R.id.noten420:
			mTen420Dialog.dismiss();
			playerAdp.player.notifyTen420Fail();
			mCardsThread.unpause();
			break;
		}
		
	}
	/**
	 * The value 13 shows as moon, a blind bid for all 13 tricks; other values show the number and
	 * a tap hint.
	 */
	public void setblind6PosText()
	{
		switch(blind6_pos)
    	{
    	case 13:
    		tvblind6Call.setText("moon");
    		tvBlind6Tap.setText("Blind moon bid to take all 13 tricks");
    		break;
    	default:
    		tvblind6Call.setText(""+blind6_pos);
    		tvBlind6Tap.setText("tap above to bid blind "+blind6_pos);
    		break;
    	}
	}
	
	/**
	 * Serializes the whole controller with Java serialization and Base64-encodes the bytes so it
	 * fits in a preferences string; returns null on IOException.
	 */
	public String getControllerStream()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String s = null;
		try 
		{
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(mSpadeController);
			os.flush();
			byte[] data = out.toByteArray();
			out.close();
			ByteArrayOutputStream out1 = new ByteArrayOutputStream();
	        // Base64.DEFAULT inserts line breaks, and setControllerStream decodes with the same
	        // flag.
	        Base64OutputStream b64 = new Base64OutputStream(out1, Base64.DEFAULT);
	        b64.write(data);
	        b64.close();
	        out1.close();
	        s = new String(out1.toByteArray());			
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * With a null string, or on any exception while decoding, builds a new controller from the
	 * given counters and settings and sets its play mode; otherwise returns the stored one.
	 */
	public SpadeController setControllerStream(String stringController,int no,int won,int fin)
	{
		SpadeController s= null;
		
		try 
		{
			if(stringController == null)
			{
				s = new SpadeController(no,won,fin,mSettings);
				s.setPlayMode(mode,mGameMode);
			}else
			{
				 // Reverses getControllerStream: string bytes through a Base64 decoder into an
				 // object stream.
				 ByteArrayInputStream bs = new ByteArrayInputStream(stringController.getBytes());
		         Base64InputStream b64 = new Base64InputStream(bs, Base64.DEFAULT);
		         ObjectInputStream in = new ObjectInputStream(b64);
				 s = (SpadeController)in.readObject();
				 bs.close();
				 b64.close();
			}
			
		} catch (Exception e) 
		{
			// Any failure, such as a saved stream that no longer deserializes, starts a new game.
			e.printStackTrace();
			s = new SpadeController(no,won,fin,mSettings);
			s.setPlayMode(mode,mGameMode);
		}
		return s;
	}
    
}
