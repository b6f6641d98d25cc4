/*
 * Runs one spades table for a human at seat 0 against three other seats. It builds a
 * SpadeController, either restored from SharedPreferences or new, and starts a CardsThread that
 * sends controller state numbers to mCtrlStateHandler, which redraws the table for each state.
 * Handler cases that only update views call unpause on the thread. Cases that wait for the human
 * (bid, exchange, play, dialogs) leave that to the matching click in onClick or onItemClick. Card
 * bitmaps are built once into DECK, indexed by suit*13+rank, and shared by every view that shows a
 * face card. In manual mode onPause serialises the controller to preferences and setupController
 * reads it back.
 */
package com.ixsato.games.masterspades;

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
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Also the single click listener for every button, radio and dialog control wired in inflateView
 * and the prepare*Dialog methods; onClick dispatches on the view id.
 */
public class CardsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Created in setupThread with mCtrlStateHandler; the UI pauses it while waiting for input and
	 * unpauses it once the human has acted.
	 */
	private CardsThread mCardsThread = null;
	private ImageView cardDeck;
	private ImageView cardDeck1;
	private ImageView handPos;
	private Gallery handView;
	private TextView mStatusText;
	private TextView mGamenumber;
	private TextView mRound;
	/**
	 * Flat score-dialog grid of scoreRow*scoreCol views; cell (row, col) lives at index
	 * col+row*scoreCol, so row 5 column 1 is index 26.
	 */
	private TextView[] tv1;
	private ToggleButton nttoggle;
	private Button bidnt_yes,bidnt_no,pause,play,bInc,bDec,exchange,undo_exchange;
	/**
	 * Per-seat arrays are indexed 0..3 as south, west, north, east (see inflateView ids); ivExcard
	 * holds the two exchange slots.
	 */
	private ImageView[] tplay, ivExcard, playerEx,playerHand;
	private TextView[] pbid;
	private TextView[] pwon;
	private TextView[] mScore;
	private TextView tvCall, tvblind6Call,tvBlind6Tap;
	private Button main_menu, score_dia;
	/**
	 * anim moves trick and exchange cards toward a seat; animdeck drives the deal and carries the
	 * chaining listener set in onCreate.
	 */
	private Animation[] anim;
	private Animation[]animdeck;
	/**
	 * Seat that receives the next dealt card while the deal animation chain runs.
	 */
	private int turn=0;
	private RadioButton rbNobemo, rbLbemo, rbBbemo;
	private boolean debug;

    /**
     * Rows: 0 status labels, 1 status values, 2 column headers, 3-4 south and north, 5 north/south
     * team, 6-7 east and west, 8 east/west team.
     */
    private final int scoreRow = 9;
    private final int scoreCol = 5;

	/**
	 * One-shot redraw flags; the handler sets each after its first redraw, and states 20/21 clear
	 * them so the next round redraws again.
	 */
	boolean bidpop;
    /**
     * call_pos stays -1 until the first increment tap; 0 then means nil and 1..13 a trick count.
     * blind6_pos runs from getMinBlind6Bid() to 13.
     */
    private int call_pos, blind6_pos, ch, cw;
    /**
     * Hand taps come in pairs: an odd tap selects posClicked, and an even tap on the same position
     * acts on that card.
     */
    private int noClick,posClicked;
    private Bitmap cardBg;
    private TextView tvBidNT;
    /**
     * 52 scaled faces, index suit*13+rank, built in setupDeck and recycled in onDestroy.
     */
    private ArrayList<CardImage> DECK;
    private String statusLog;
    private GridAdapter playerAdp;
    private SpadeController mSpadeController;
    
    /**
     * mode comes from the PLAYMODE extra: when true seat 0 is played by taps and the game is
     * saved; when false the controller always starts fresh.
     */
    private boolean mode,bModeChanged,bNew;
    
    /**
     * Values 2, 3 and 4 pick the mode icon; 3 and 4 also create the blind-6 and 10-4-2 dialogs.
     */
    private int mGameMode;
    private Dialog mBlindDialog,mForceBlindDialog;
    private Dialog mScoreDialog,mTen420Dialog,mBlind6Dialog;
    private ImageView ivModeIcon;
    private GameSettings mSettings;
    
    /**
     * Example: suit 2, rank 5 gives index 31. Suit must be 0..3 and rank 0..12 to land inside
     * DECK.
     */
    public Bitmap getCardImage(card p)
    {
    	int index = p.suit()*13+p.rank();
    	LogUtil.log("getCardImage", "idx = "+index);
    	return DECK.get(index).cImage;
    }
  
    /**
     * Besides resuming the thread, swaps the play button back to pause, so a user-paused game
     * resumes here too.
     */
    public void unpause() {
		mCardsThread.unpause();
		pause.setVisibility(View.VISIBLE);
		play.setVisibility(View.INVISIBLE);
	}
	/**
	 * Cancels and resets all eight deal and move animations, so a deal in progress stops its chain
	 * of animdeck starts.
	 */
	public void pause() {
		mCardsThread.pause();
		resetDealAnim();
	}
    /**
     * Not cancelable, so the force_blind button handled in onClick is the only way to close it.
     */
    public void prepareForceBlindDialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.forceblinddialog,null);

		Button force_blind = (Button) layout.findViewById(R.id.force_blind);
		force_blind.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mForceBlindDialog = builder.create();	
		mForceBlindDialog.setCancelable(false);
		mForceBlindDialog.setCanceledOnTouchOutside(false);		
	}
	/**
	 * Offers call_blind or show_card; both cases in onClick cancel the dialog.
	 */
	public void prepareBlindDialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.blinddialog, null);
			
		Button call_blind = (Button) layout.findViewById(R.id.call_blind);
		call_blind.setOnClickListener(this);
		Button show_card = (Button) layout.findViewById(R.id.show_card);
		show_card.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mBlindDialog = builder.create();
		mBlindDialog.setCancelable(false);
		mBlindDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * setblind6PosText runs only after tvblind6Call and tvBlind6Tap are assigned, and needs
	 * blind6_pos set first, as onCreate does.
	 */
	public void prepareBlind6Dialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.blind6dialog, null);
		
		Button blind6_inc = (Button) layout.findViewById(R.id.blind6_inc);
		Button blind6_dec = (Button) layout.findViewById(R.id.blind6_dec);
		Button blind6_cancel = (Button) layout.findViewById(R.id.blind6_cancel);
		tvblind6Call = (TextView) layout.findViewById(R.id.blind6_call);
		tvBlind6Tap  =  (TextView) layout.findViewById(R.id.blind6_tap);
		
		blind6_inc.setOnClickListener(this);
		tvblind6Call.setOnClickListener(this);
		blind6_dec.setOnClickListener(this);
		blind6_cancel.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mBlind6Dialog = builder.create();
		setblind6PosText ();
		mBlind6Dialog.setCancelable(false);
		mBlind6Dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Three outcomes, each reported to seat 0's player in onClick before the thread resumes.
	 */
	public void prepareTen420Dialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.ten420, null);
		
		Button  ten420 = (Button) layout.findViewById(R.id.ten420);
		ten420.setOnClickListener(this);
		Button  ten420moon = (Button) layout.findViewById(R.id.ten420moon);
		ten420moon.setOnClickListener(this);
		Button  noten420 = (Button) layout.findViewById(R.id.noten420);
		noten420.setOnClickListener(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		mTen420Dialog = builder.create();
		mTen420Dialog.setCancelable(false);
		mTen420Dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * With m true, shows seat 0's real cards and sets handpop so the handler does not repopulate
	 * them; with m false, shows blank backs during the deal.
	 */
	public void populateHand(boolean m)
	{	
		if(m)
		{	
			playerAdp.populateAdapter();
			playerAdp.player.clearBitMapHand();
			playerAdp.player.updateBitMap();
			handpop = true;
		}
		else
		{
			playerAdp.populateBlankAdapter();
		}
		handView.setAdapter(playerAdp);
		handView.setSelection(2);
	}
	/**
	 * Pauses the thread while the bid controls are up; the call case in onClick unpauses it.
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
		// The NT toggle appears only when seat 0 may bid NT.
		if(mSpadeController.getPlayer(0).bidNTAllowed())
			nttoggle.setVisibility(View.VISIBLE);
		showHidBemo(true);
	}
	/**
	 * Hiding checks the no-bemo radio, but setChecked does not fire the click listener, so
	 * resetBemo is not called from here.
	 */
	public void showHidBemo(boolean show)
	{
	
		if(show)
		{
			rbBbemo.setVisibility(View.VISIBLE);
			rbLbemo.setVisibility(View.VISIBLE);
			rbNobemo.setVisibility(View.VISIBLE);
		}
		else
		{
			rbNobemo.setChecked(true);
			rbBbemo.setVisibility(View.INVISIBLE);
			rbLbemo.setVisibility(View.INVISIBLE);	
			rbNobemo.setVisibility(View.INVISIBLE);				
		}		
	}
	public void hideTrickView()
	{
		bInc.setVisibility(View.INVISIBLE);
		bDec.setVisibility(View.INVISIBLE);
		tvCall.setVisibility(View.INVISIBLE);
		if(nttoggle.getVisibility() == View.VISIBLE)
			nttoggle.setVisibility(View.INVISIBLE);
		showHidBemo(false);
	}
	/**
	 * Pauses for the human's pick. Slots are reset to backs and then refilled from exCard, which
	 * holds at most two cards because onItemClick adds only while its size is below 2.
	 */
	public void showExchangeView() {

		mCardsThread.pause();
		exchange.setVisibility(View.VISIBLE);
		undo_exchange.setVisibility(View.VISIBLE);
		ivExcard[0].setVisibility(View.VISIBLE);
		ivExcard[1].setVisibility(View.VISIBLE);
		ivExcard[0].setImageBitmap(cardBg);
		ivExcard[1].setImageBitmap(cardBg);
					
		// Refilling covers cards already chosen before the view was shown again, for example after
		// a pause.
		if(playerAdp.player.exCard.size() != 0)
		{
			int i=0;
			while(i<playerAdp.player.exCard.size())
			{			
				card pCard = playerAdp.player.exCard.get(i);
				ivExcard[ i ].setImageBitmap(DECK.get(pCard.suit()*13+pCard.rank()).cImage);
				i++;
			}	
		}
	}
	public void hideExchangeView() {
		exchange.setVisibility(View.INVISIBLE);
		undo_exchange.setVisibility(View.INVISIBLE);
		ivExcard[0].setVisibility(View.INVISIBLE);
		ivExcard[1].setVisibility(View.INVISIBLE);
	}
	public void hideDeck()
	{	
		handPos.setVisibility(View.INVISIBLE);
		cardDeck.setVisibility(View.INVISIBLE);
		cardDeck1.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Clears per-seat trick, bid and won indicators between rounds.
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
	public void resetDealAnim()
	{
		cardDeck.clearAnimation();
		
		int i=0;
		while(i<4)
		{		
			anim[i].cancel();
			anim[i].reset();
			animdeck[i].cancel();
			animdeck[i].reset();
			i++;
		}
	}
	/**
	 * Seat 0's back stays hidden because its cards show in the gallery; seats 1..3 show a back.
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
	public void setStatus(String log)
	{
		mStatusText.setText(log);
		mStatusText.setVisibility(View.VISIBLE);
	}
	/**
	 * Draws only for a seat that has bid. The number set first remains for blind, nil and normal
	 * bids; NT and bemo cases overwrite it.
	 */
	public void populateBidBg(int idx, boolean showlog)
	{	
		SpadePlayer p = mSpadeController.getPlayer(idx);
		if(p.called == true)
		{					
			String log = "";
			pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
			switch(p.callMode)
			{
			// The default log names the current player rather than p.
			default:
				pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
				log = mSpadeController.getCurPlayer().getName()+ " bidding " + 
						mSpadeController.getPlayerCall(idx);
			break;
			case BLIND_NIL:
			case BLIND_6:
				pbid[idx].setBackgroundResource(R.drawable.blind);
				if(p.callMode==BidType.BLIND_NIL)
					log = p.getName()+ " bidding Blind Nil";
				else
					log = p.getName()+ " bidding Blind " + p.bid;
				break;
			case BID_NIL:
				log =  p.getName()+ " bidding Nil";
			break;
			case BID_NT:
				pbid[idx].setText(mSpadeController.getPlayerCall(idx)+"NT");
				log = p.getPartner().getName() + " allowed "+p.getName()+"'s NT bid";
			break;
			case BID_BEMO:
				// A bemo of 6 is Little Bemo; any other value (the bbemo radio sends 9) is Big
				// Bemo.
				if(p.bemoCall == 6) {
					pbid[idx].setBackgroundResource(R.drawable.libemo);
					pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
					log = p.getName()+ " Bidding Little Bemo ";
				}
				else  {
					pbid[idx].setBackgroundResource(R.drawable.bibemo);
					pbid[idx].setText(""+mSpadeController.getPlayerCall(idx));
					log = p.getName()+ " Bidding Big Bemo ";
				}	
			break;
			}						
			if(showlog)
				setStatus(log);
		}
	}
	/**
	 * Sets a background only for the two 10-4-2 modes; for every other mode log stays empty, so
	 * showlog then blanks the status text.
	 */
	public void populateBidBgTen420(int idx, boolean showlog)
	{	
		String log="";
		SpadePlayer p = mSpadeController.getPlayer(idx);
		if(p.called == true)
		{	          	
			switch(p.callMode)
			{
			case TEN_4_20:
				pbid[idx].setBackgroundResource(R.drawable.bgwheels);
				log = mSpadeController.getCurPlayer().getName()+ " bidding 10-4-2";
				break;
			case TEN_4_20_MOON:
				pbid[idx].setBackgroundResource(R.drawable.bgwheelsmoon);
				log = mSpadeController.getCurPlayer().getName()+ " bidding Moon or Boston";
				break;
			case NORMAL:
			case BLIND_NIL:
			case BLIND_6:
			case BID_BEMO:
			case BID_NT:
			case BID_NIL:
				break;
			}		
			if(showlog)
				setStatus(log);
		}
	}
	/**
	 * Binds the gallery to seat 0 and installs the two-tap play handler. Example: tapping 3 then 3
	 * acts. Tapping 3 then 5 moves posClicked to 5 and leaves noClick even, so two more taps on 5
	 * are needed before it acts.
	 */
	public void setupPlayerAdp()
	{
		playerAdp = new GridAdapter(this);
		playerAdp.setSize(cw, ch);
		playerAdp.player = mSpadeController.getPlayer(0);
		if(mode)
			handView.setClickable(true);	
		else
			handView.setClickable(false);

		handView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) { // listener for manual play

				// Acts only in manual mode, on seat 0's turn, and after seat 0 has bid.
				if (mode && mSpadeController.playerTurn == 0	&& playerAdp.player.called == true) {
										
					boolean played = false;
					String log = "";				
					noClick++;
					if(noClick % 2 != 0) 
					{
						posClicked=position;
						v.setSelected(true);
						v.requestFocus();
					}
					if(noClick % 2 == 0 && played == false) 
					{
						if(posClicked == position) 
						{			
							// State 11 is the exchange phase: the card moves from hand to exCard
							// and into the slot matching its position in exCard.
							if(mSpadeController.getCtrlState() == 11 && 
									playerAdp.player.exCard.size() < 2) 
							{
							
								card pCard = playerAdp.player.getCard(position);	
								playerAdp.player.exCard.add(pCard);
								playerAdp.player.cardInHand.remove(pCard);	
								playerAdp.remove(position);
								playerAdp.notifyDataSetChanged();

								ivExcard[playerAdp.player.exCard.indexOf(pCard)].
									setImageBitmap(getCardImage(pCard));
							}
							// State 14 is the play phase, allowed only while seat 0 has no card in
							// the current trick.
							if(mSpadeController.getCtrlState() == 14 && 
									playerAdp.player.mPlayed == null)
							{						
								card pCard = playerAdp.player.getCard(position);						
								if(playerAdp.player.allowedPlay(pCard) == true)
								{
									playerAdp.remove(position);
									playerAdp.notifyDataSetChanged();
									playerAdp.player.playCard(pCard);								
									mCardsThread.unpause();
								}
								else
								{
									// getCurSuit of -1 means no suit has been led yet. A refused
									// spade (suit 3) is then explained as a first-trick lead or
									// spades not yet broken; other refusals leave log empty.
									if(mSpadeController.getCurSuit() != -1)
									 log = GlobalUtil.suitToString (pCard.suit()) + 
													"not allowed "+" play "+GlobalUtil.suitToString(mSpadeController.getCurSuit());
									else {
									    if(pCard.suit() == 3) {
									    	if(mSpadeController.curTrickNumber == Global.TRICK_START) {
									    		log = GlobalUtil.suitToString (3) + "can not be first lead";
								    		}
									    	else
							    				log = GlobalUtil.suitToString (3) + "is not broken yet";
								    	}
									}				
					                setStatus(log);
								}
							}
							
							// Resets after every matching second tap, whether or not a card moved.
							noClick = 0;
							posClicked = -1;
						}
						else
							posClicked=position;
					} 
				}
			}
		});
		
	}
	/**
	 * The controller must exist before the thread gets it, so setupController runs first in
	 * onCreate.
	 */
	public void setupThread()
	{	
		mCardsThread = new CardsThread(mCtrlStateHandler);		
		mCardsThread.setController(mSpadeController);
	}
	/**
	 * The running flag is set before start so the thread's loop sees it from the first pass.
	 */
	public void startThread()
	{
		mCardsThread.setRunning(true);
		mCardsThread.start();		
	}
	/**
	 * Other mode values keep the layout's default icon.
	 */
	public void setupModeIcon()
	{
		if(mGameMode == 2) { 
			ivModeIcon.setImageResource(R.drawable.suicide_mode_icon);
		}
		if(mGameMode == 4) { 
			ivModeIcon.setImageResource(R.drawable.ten420_mode_icon);
		}
		if(mGameMode == 3) { 
			ivModeIcon.setImageResource(R.drawable.blind6_mode_icon);
		}
	}
	/**
	 * Card size comes from width: width 800 gives cw 100 and ch 125. It must run after width is
	 * set and before setupPlayerAdp reads cw and ch.
	 */
	public void setupDeck() {
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.cardbv);
		
		cw = width / 8;
		ch = cw * 5/4;

		cardBg = Bitmap.createScaledBitmap(bg, cw, ch, true);
				
	    DECK = new ArrayList <CardImage> ();
		
		// Suits 0..3 outer and ranks 0..12 inner, so each add at idx appends in index order.
		for(int i=0; i<=3; i++)
			for(int j=0; j<=12; j++)
			{
				int idx = i*13+j;					
				DECK.add(idx, new CardImage(i,j));
			}      

		for(int i=0; i<4; i++) {
			playerHand[i].setImageBitmap(cardBg);
			playerEx[i].setImageBitmap(cardBg);
		}				
		cardDeck.setImageBitmap(cardBg);	
		cardDeck1.setImageBitmap(cardBg);
	}
	/**
	 * Restores the saved controller only in manual mode for a continued game whose mode is
	 * unchanged. A missing key yields null and so a fresh controller; non-manual play always
	 * starts at game 1 with zero counts.
	 */
	public void setupController() 
	{
		SharedPreferences mPrefs = getSharedPreferences("SpadesPrefFile", MODE_PRIVATE);
		int   no  = mPrefs.getInt("GAMENUMBER", 1);
		int   won = mPrefs.getInt("GAMEWON", 0);
		int finish = mPrefs.getInt("GAMEFINISH", 0);		
		
		if(mode) 
		{
			if(bNew == false)
			{
				if(bModeChanged == false)
				{
					String spadeController = mPrefs.getString("SpadeController", null);
					mSpadeController = setControllerStream(spadeController,no, won, finish);	
				}
				else
					mSpadeController = setControllerStream(null, no, won, finish);
			}
			else
				mSpadeController = setControllerStream(null, no, won, finish);	
		}
		else 
		{
			no = 1;
			won = 0;
			finish = 0;
			String spadeController = null;
			mSpadeController =  setControllerStream (spadeController, no, won, finish);	
		}	
	}

	
	/**
	 * Builds the 9x5 table once. The tv1 views become children of its rows, so running it again
	 * with the same views would add them to a second parent.
	 */
	public void prepareScoreDialog() {
		
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.scoredialog, (ViewGroup) findViewById(R.id.score_dia_root));
		
		TableLayout tl = (TableLayout)layout.findViewById(R.id.score_dia_table);
		
		for(int i=0; i < scoreRow; i++){
			
			TableRow  tri = new TableRow(this); 
			tri.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));	
			
			for(int c=0; c < scoreCol; c++){
				int k = c+i*scoreCol;
				tv1[k].setText("");
				tv1[k].setTextColor(Color.WHITE);
				tv1[k].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)); 
				tv1[k].setPadding(5, 5, 5, 5);	
				tri.setPadding(1, 1, 1, 1);
				tri.addView(tv1[k]); 
			}
			// Header rows 0 and 2 share one background; team summary rows 5 and 8 get team
			// colours.
			if(i == 0)
				tri.setBackgroundResource(R.drawable.bgscoreheader);
			if(i == 2)
				tri.setBackgroundResource(R.drawable.bgscoreheader);
			if(i == 5)
				tri.setBackgroundResource(R.drawable.bgteam0);
			if(i == 8)
				tri.setBackgroundResource(R.drawable.bgteam1);
			tl.addView(tri);
		}
		popScoreHeader();
						
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);		
		Button ok = (Button) layout.findViewById(R.id.score_ok);
		ok.setOnClickListener(this);
			
		mScoreDialog = builder.create();
		mScoreDialog.setCancelable(false);
		mScoreDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Text of one seat's bid for the score table; normal and other unlisted modes show the number.
	 */
	public String getBidString(int idx) {
		String s = null;
		switch (mSpadeController.getPlayerCallMode(idx)) {
		default:
			s = "" + mSpadeController.getPlayerCall(idx);
			break;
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
			if(mSpadeController.getPlayer(idx).bemoCall == 6)
				s = mSpadeController.getPlayerCall(idx)+" "+"Lttile Bemo";
			else
				s = mSpadeController.getPlayerCall(idx)+" "+"Big Bemo";
		break;
		}
		return s;
	}
	/**
	 * Fills row 1 and rows 3 to 8. The status cell reads the state field, while the winner cell
	 * reads getCtrlState.
	 */
	public void popScoreTable(boolean finished) {
		int j=0,j1=0;
		
		tv1[scoreCol + (j++)].setText(""+mSpadeController.gameno);
		tv1[scoreCol + (j++)].setText(""+mSpadeController.round);		
		
		if(mSpadeController.state != 21) {
			tv1[scoreCol + (j++)].setText("IN PROGRESS");
		}
		else {
			tv1[scoreCol + (j++)].setText("FINISHED");
		}
		if(mSpadeController.getCtrlState() == 21) {
			tv1[scoreCol + (j++)].setText(""+mSpadeController.getGameWinner());
		}
		else {
			tv1[scoreCol + (j++)].setText(" - ");
		}
		tv1[scoreCol*3].setText("You");
		tv1[scoreCol*3+1].setText(getBidString(0));
		tv1[scoreCol*3+2].setText(""+mSpadeController.getPlayerWon(0));
		tv1[scoreCol*3+3].setText(""+mSpadeController.getPlayerScore(0));
		tv1[scoreCol*3+4].setText(""+mSpadeController.getPlayerBags(0));

		tv1[scoreCol*4].setText("North");
		tv1[scoreCol*4+1].setText(getBidString(2));
		tv1[scoreCol*4+2].setText(""+mSpadeController.getPlayerWon(2));
		tv1[scoreCol*4+3].setText(""+mSpadeController.getPlayerScore(2));
		tv1[scoreCol*4+4].setText(""+mSpadeController.getPlayerBags(2));

		tv1[scoreCol*5+j1++].setText("North/South");
		// A team Moon bid succeeds only with all 13 tricks, and 10-4-2 needs at least 10. Without
		// either, the cell shows the sum of bids, so bids 4 and 3 show 7.
		if(mSpadeController.playerCalledMoon(0) || mSpadeController.playerCalledMoon(2)) {
			if(finished){
				if(mSpadeController.groupTricksWon(0)!=13)
					tv1[scoreCol*5+j1].setText("(Moon or Boston)Failed");
				else
					tv1[scoreCol*5+j1].setText("(Moon or Boston)Success");
			}
			else
				tv1[scoreCol*5+j1].setText("(Moon or Boston)");
		}
		else if(mSpadeController.playerCalledTen420(0) || mSpadeController.playerCalledTen420(2)) {
			if(finished){
				if(mSpadeController.groupTricksWon(0)<10)
					tv1[scoreCol*5+j1].setText("(10-4-2)Failed");
				else
					tv1[scoreCol*5+j1].setText("(10-4-2)Success");
			}
			else	
				tv1[scoreCol*5+j1].setText("(10-4-2)");
		}
		else if(mSpadeController.playerCalledBlind6(0)) {
			tv1[scoreCol*5+j1].setText("Blind "+mSpadeController.getPlayerCall(0));
		}
		else
			tv1[scoreCol*5+j1].setText(""+
					(mSpadeController.getPlayerCall(0)+mSpadeController.getPlayerCall(2)));
		
		j1++;
		// Team columns are tricks won, score and bags; the bags cell is centred on its own
		// background.
		tv1[scoreCol*5+j1++].setText(""+(mSpadeController.getPlayerWon(0)+mSpadeController.getPlayerWon(2)));
		tv1[scoreCol*5+j1++].setText(""+mSpadeController.getGroupScore(0));
		tv1[scoreCol*5+j1].setText(""+mSpadeController.getGroupBags(0));
		tv1[scoreCol*5+j1].setBackgroundResource(R.drawable.bags);
		tv1[scoreCol*5+j1].setGravity(Gravity.CENTER);

		tv1[scoreCol*6].setText("East");
		tv1[scoreCol*6+1].setText(getBidString(1));
		tv1[scoreCol*6+2].setText(""+mSpadeController.getPlayerWon(1));
		tv1[scoreCol*6+3].setText(""+mSpadeController.getPlayerScore(1));
		tv1[scoreCol*6+4].setText(""+mSpadeController.getPlayerBags(1));


		tv1[scoreCol*7].setText("West");
		tv1[scoreCol*7+1].setText(getBidString(3));
		tv1[scoreCol*7+2].setText(""+mSpadeController.getPlayerWon(3));
		tv1[scoreCol*7+3].setText(""+mSpadeController.getPlayerScore(3));
		tv1[scoreCol*7+4].setText(""+mSpadeController.getPlayerBags(3));	

		
		j1=0;
		tv1[scoreCol*8+j1++].setText("East/West");
		
		if(mSpadeController.playerCalledMoon(1) || mSpadeController.playerCalledMoon(3)) {
			if(finished){
				if(mSpadeController.groupTricksWon(1)!=13)
					tv1[scoreCol*8+j1].setText("(Moon or Boston)Failed");
				else
					tv1[scoreCol*8+j1].setText("(Moon or Boston)Success");
			}
			else
				tv1[scoreCol*8+j1].setText("(Moon or Boston)");
		}
		else if(mSpadeController.playerCalledTen420(1) || mSpadeController.playerCalledTen420(3)) {
			if(finished){
				if(mSpadeController.groupTricksWon(1)<10)
					tv1[scoreCol*8+j1].setText("(10-4-2)Failed");
				else
					tv1[scoreCol*8+j1].setText("(10-4-2)Success");
			}
			else	
				tv1[scoreCol*8+j1].setText("(10-4-2)");
		}
		else if(mSpadeController.playerCalledBlind6(1)) {
			tv1[scoreCol*8+j1].setText("Blind "+mSpadeController.getPlayerCall(1));
		}
		else
			tv1[scoreCol*8+j1].setText(""+
					(mSpadeController.getPlayerCall(1)+mSpadeController.getPlayerCall(3)));
		j1++;
		tv1[scoreCol*8+j1++].setText(""+(mSpadeController.getPlayerWon(1)+mSpadeController.getPlayerWon(3)));
		tv1[scoreCol*8+j1++].setText(""+mSpadeController.getGroupScore(1));
		tv1[scoreCol*8+j1].setText(""+mSpadeController.getGroupBags(1));
		tv1[scoreCol*8+j1].setBackgroundResource(R.drawable.bags);
		tv1[scoreCol*8+j1].setGravity(Gravity.CENTER);

	}
	/**
	 * Header row 2 takes labels from Global.scoreTable[1..4]; its column 0 stays empty above the
	 * seat names.
	 */
	public void popScoreHeader() {

		for(int i=1; i<=4; i++) {
			int k = scoreCol*2+i;
			tv1[k].setText(Global.scoreTable[i]);
		}
		//GAME STATUS
		tv1[0].setText("Game Number");
		tv1[1].setText("Round");
		tv1[2].setText("Status");
		tv1[3].setText("Winner");
	}

	/**
	 * Pauses first; score_ok in onClick dismisses and unpauses.
	 */
	public void showScoreDialog(boolean finished) {
		pause();
		popScoreTable(finished);	
	
		mScoreDialog.show();	
	}
	public void updateScoreHud() {
		mScore[0].setText(""+mSpadeController.getGroupScore(0));
		mScore[1].setText(""+mSpadeController.getGroupBags(0));
		mScore[2].setText(""+mSpadeController.getGroupScore(1));
		mScore[3].setText(""+mSpadeController.getGroupBags(1));
		
		mGamenumber.setText("Game "+mSpadeController.gameno);
		mRound.setText("Round "+mSpadeController.round);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.game);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        debug = false;        
		// Landscape is forced; width takes getWidth when rotated 90 or 270 degrees and getHeight
		// otherwise, and setupDeck sizes cards from it.
		Display display = getWindowManager().getDefaultDisplay();
	    if(display.getRotation() == Surface.ROTATION_90 
	    		|| display.getRotation() == Surface.ROTATION_270)
			width = display.getWidth();
	    else
	    	width = display.getHeight();
	    
        // The launching intent must carry these extras; GAME_SETTINGS is passed on to any new
        // controller.
        Bundle b = getIntent().getExtras();
		mode = b.getBoolean("PLAYMODE");
		mGameMode = b.getInt("GAMEMODE");
		bNew  = b.getBoolean("NEWGAME");
		bModeChanged  = b.getBoolean("MODECHANGED");
		mSettings = (GameSettings) b.getSerializable("GAME_SETTINGS");
		LogUtil.log("CardActivity"," Got Settings "+mSettings);
		setupController();
		handpop = otherhandpop = bidpop = trickpop =  false;

		call_pos = -1;
		// Needs the controller, so it comes after setupController.
		blind6_pos = mSpadeController.getMinBlind6Bid();
	    statusLog="";

		tv1 = new TextView[(scoreCol*9)];
		for(int i=0;i<(scoreCol*9);i++)tv1[i] = new TextView(this);
			
		inflateView();
		prepareBlindDialog();
		prepareForceBlindDialog();
		prepareScoreDialog();
		// Only mode 4 creates the 10-4-2 dialog and only mode 3 the blind-6 dialog; in other modes
		// those fields stay null.
		if(mGameMode == 4)
			prepareTen420Dialog();
		if(mGameMode == 3)
			prepareBlind6Dialog();
			
		setupModeIcon();
		setupDeck();
		updateScoreHud();
		setupPlayerAdp();
		// The thread starts before the animations load. The handler runs on the main thread, so no
		// state message is handled until onCreate has returned and both arrays exist.
		setupThread();
		startThread();
			
		anim = new Animation[4];
		anim[0] = AnimationUtils.loadAnimation(this, R.anim.to_south);
		anim[1] = AnimationUtils.loadAnimation(this, R.anim.to_west);
		anim[2] = AnimationUtils.loadAnimation(this, R.anim.to_north);
		anim[3] = AnimationUtils.loadAnimation(this, R.anim.to_east);

		animdeck = new Animation[4];
		animdeck[0] = AnimationUtils.loadAnimation(this, R.anim.to_south);
		animdeck[1] = AnimationUtils.loadAnimation(this, R.anim.to_west);
		animdeck[2] = AnimationUtils.loadAnimation(this, R.anim.to_north);
		animdeck[3] = AnimationUtils.loadAnimation(this, R.anim.to_east);
			
		count = 0;		
		// Each deal animation end shows the card back at the seat just dealt to, moves turn to the
		// next seat and starts that seat's animation. After Global.ANIMDECK ends, the chain stops,
		// the deck hides and the thread resumes.
		for(int i=0; i<4; i++) {
			animdeck[i].setDuration(300);
			animdeck[i].setAnimationListener(new Animation.AnimationListener(){
		         @Override
		         public void onAnimationEnd(Animation animation) {
		        	 playerHand[turn].setVisibility(View.VISIBLE);
		    		 turn = (turn+1)%4;
		    		 count++;
		    		 handPos.setImageResource(Global.handPos[turn]);
		    		 cardDeck.startAnimation(animdeck[turn]);
					 if(count == Global.ANIMDECK){
						 count = 0;
						 cardDeck.clearAnimation();
						 hideDeck();
						 mCardsThread.unpause();
					 }		    			           		  
		          }
					         
		         @Override
		         public void onAnimationRepeat(Animation animation) {
		         }

		         @Override
		         public void onAnimationStart(Animation animation) {
		         }
		      });
		}
		LogUtil.log("CardActivity","onCreate W" + width+" X "+display.getHeight());
    }
	/**
	 * Sets up the banner ad view, then looks up every game view and routes clicks to onClick.
	 */
	public void inflateView() {

		IMAdView imAdView = (IMAdView)findViewById(R.id.imAdview);
		imAdView.setRefreshInterval(25);
		IMAdRequest adRequest = new IMAdRequest();
		adRequest.setTestMode(false);
		imAdView.setIMAdRequest(adRequest);
                	
    	bidnt_yes = (Button)findViewById(R.id.bidnt_yes);
	    bidnt_no = (Button)findViewById(R.id.bidnt_no);
	    tvBidNT = (TextView)findViewById(R.id.bidnt);
	    
	    rbNobemo = (RadioButton) findViewById(R.id.nobemo);
	    rbLbemo = (RadioButton) findViewById(R.id.lbemo);
	    rbBbemo = (RadioButton) findViewById(R.id.bbemo);
	    
	    main_menu = (Button)findViewById(R.id.main_menu);
	    score_dia = (Button)findViewById(R.id.score_dia);
	    pause = (Button)findViewById(R.id.pause);
	    play = (Button)findViewById(R.id.play);
        
        bInc=(Button)findViewById(R.id.increment);			
		bDec=(Button)findViewById(R.id.decrement);
	    nttoggle=(ToggleButton)findViewById(R.id.nttoggle);
		exchange=(Button)findViewById(R.id.exchange);
		undo_exchange=(Button) findViewById(R.id.undo);
	    tvCall=(TextView)findViewById(R.id.call);
        
        ivModeIcon = (ImageView) findViewById(R.id.mode_icon);
        
        cardDeck = (ImageView)findViewById(R.id.deck);
		cardDeck1 = (ImageView)findViewById(R.id.deck1);
		handPos = (ImageView)findViewById(R.id.hand_pos);
		
		playerHand = new ImageView[4];
		// playerHand[0] and playerEx[0] are both bound to the same s_ex view.
		playerHand[0]=(ImageView)findViewById(R.id.s_ex);
		playerHand[1]=(ImageView)findViewById(R.id.w_hand);
		playerHand[2]=(ImageView)findViewById(R.id.n_hand);
		playerHand[3]=(ImageView)findViewById(R.id.e_hand);
		
		playerEx = new ImageView[4];
		playerEx[0]=(ImageView)findViewById(R.id.s_ex);
		playerEx[1]=(ImageView)findViewById(R.id.w_ex);
		playerEx[2]=(ImageView)findViewById(R.id.n_ex);
		playerEx[3]=(ImageView)findViewById(R.id.e_ex);
		
		ivExcard = new ImageView[2];
		ivExcard[0]=(ImageView)findViewById(R.id.excard1);
		ivExcard[1]=(ImageView)findViewById(R.id.excard2);
		ivExcard[0].setImageBitmap(cardBg);
		ivExcard[1].setImageBitmap(cardBg);
		
		mStatusText = (TextView)findViewById(R.id.status_text);		
		
		handView=(Gallery)findViewById(R.id.handview);
		
		rbNobemo.setOnClickListener(this);
		rbLbemo.setOnClickListener(this);
		rbBbemo.setOnClickListener(this);
		cardDeck.setOnClickListener(this);
        main_menu.setOnClickListener(this);	
        score_dia.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        bInc.setOnClickListener(this);
        bDec.setOnClickListener(this);
        pause.setOnClickListener(this);
        play.setOnClickListener(this);
        exchange.setOnClickListener(this);
        undo_exchange.setOnClickListener(this);
        nttoggle.setOnClickListener(this);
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

	}
	/**
	 * Pauses the thread and animations. In manual mode it then saves the serialised controller and
	 * counters, and commit writes them before returning. A null stream from getControllerStream
	 * removes the key, so the next launch builds a fresh controller.
	 */
	protected void onPause() {
		super.onPause();		
		pause();	
		if(mode) {
			SharedPreferences mPrefs = getSharedPreferences("SpadesPrefFile", MODE_PRIVATE);
			SharedPreferences.Editor ed = mPrefs.edit();			
			
			String cntrlString = getControllerStream();
			ed.putString("SpadeController", cntrlString);
			ed.putInt("GAMENUMBER", mSpadeController.getGameNo());
			ed.putInt("GAMEFINISH", mSpadeController.gamefinish);
			ed.putInt("GAMEWON", mSpadeController.getGameWon());
			
			ed.commit();
		}
	}
	/**
	 * unpause also restores the pause button, so a resumed activity is always running, even after
	 * the user pressed pause.
	 */
	protected void onResume() {
		super.onResume();
		unpause();
	}
	protected void onStop() {
		super.onStop();					
	}
	/**
	 * Open dialogs are dismissed so their windows do not outlive the activity. The 10-4-2 dialog
	 * exists only in mode 4 and the blind-6 dialog only in mode 3. Bitmaps are recycled and then
	 * nulled so nothing draws them afterwards.
	 */
	protected void onDestroy() {
		super.onDestroy();

		mScoreDialog.dismiss();
		mBlindDialog.dismiss();
		mForceBlindDialog.dismiss();
		if(mGameMode == 4)
			mTen420Dialog.dismiss();
		if(mGameMode == 3)
			mBlind6Dialog.dismiss();
		
		// Clears the thread's running flag.
		mCardsThread.setRunning(false);			
		
		for(int i=0; i<4; i++) {
			animdeck[i].setAnimationListener(null);
			anim[i].setAnimationListener(null);
		}		
		// Bitmaps are freed here after their dialogs are dismissed.
		for(int i=0; i<DECK.size(); i++){
			(DECK.get(i)).cImage.recycle();
			(DECK.get(i)).cImage = null;
		}
		DECK.clear();
		DECK = null;
		cardBg.recycle();
		cardBg = null;
		// Listeners and drawables are detached from the whole view tree before the adapter is
		// cleared.
		unbindReferences();
		handView.setOnItemClickListener(null);
		handView.setAdapter(null);
		playerAdp.clear();
		playerAdp = null;
		System.gc();
	}
	/**
	 * Starts the detach walk at the root game layout.
	 */
	public void unbindReferences() {
		View view = (View) findViewById(R.id.gamelayout);
		unbindViewGroupReferences((ViewGroup) view);
	}

	/**
	 * Depth-first: each child is detached and its subtree walked before its parent's children are
	 * removed. Throwables are swallowed because some groups, such as AdapterView, refuse
	 * removeAllViews.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup) {
		int nrOfChildren = viewGroup.getChildCount();
		for (int i=0; i<nrOfChildren; i++) {
			View view = viewGroup.getChildAt(i);
			unbindViewReferences(view);
			if(view instanceof ViewGroup){
				unbindViewGroupReferences((ViewGroup) view);
			}
		}
		try {
			viewGroup.removeAllViews();
		}
		catch(Throwable e){
			
		}
	}
	  
	/**
	 * Each setter sits in its own try, so a view that rejects one listener, as AdapterView does
	 * setOnClickListener, still has the rest cleared. Drawable callbacks are cut so drawables no
	 * longer refer back to the view.
	 */
	private static void unbindViewReferences(View view) {
		try{
			view.setOnClickListener(null);
		}
		catch(Throwable e){
		}
		try {
			view.setOnCreateContextMenuListener(null);
		}
		catch(Throwable e){
			
		}
		try {
			view.setOnFocusChangeListener(null);
		}
		catch(Throwable e){
			
		}
		try{
			view.setOnKeyListener(null);
		}
		catch(Throwable e){
			
		}
		try{
			view.setOnLongClickListener(null);
		}
		catch(Throwable e){
			
		}
		try{
			view.setOnClickListener(null);
		}
		catch(Throwable e){
			
		}
		Drawable d = view.getBackground();
		if (d != null)
			d.setCallback(null);
		if(view instanceof ImageView){
			ImageView imageView = (ImageView) view;
			d = imageView.getDrawable();
			if (d != null)
				d.setCallback(null);
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
	}
   	/**
   	 * Inline yes/no controls, not a dialog; state 8 in the handler shows them after pausing the
   	 * thread.
   	 */
   	public void showBidNTDialog(String log) {
	   bidnt_yes.setVisibility(View.VISIBLE);
	   bidnt_no.setVisibility(View.VISIBLE);
	   tvBidNT.setText(log);
	   tvBidNT.setVisibility(View.VISIBLE);
   	}
   	public void hideBidNTDialog() {
   		bidnt_yes.setVisibility(View.INVISIBLE);
   		bidnt_no.setVisibility(View.INVISIBLE);
   		tvBidNT.setVisibility(View.INVISIBLE);
   	}
	/**
	 * Reads cw and ch, so it is built only after setupDeck sets them. The full-size decode is
	 * replaced by its scaled copy.
	 */
	class CardImage{
		public Bitmap cImage;		
		/**
		 * Global.drawable uses the same suit*13+rank order as DECK.
		 */
		CardImage(int suit, int rank){
			cImage = BitmapFactory.decodeResource(getResources(),Global.drawable[suit*13+rank]);
			cImage = Bitmap.createScaledBitmap(cImage, cw, ch, true);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// Calling blind clears the bid controls, then reveals the hand and resumes.
		case R.id.call_blind:
			mBlindDialog.cancel();
			hideTrickView();
			playerAdp.player.callBlind();
			populateHand(true);
			mCardsThread.unpause();
			break;
		case R.id.force_blind:
			mForceBlindDialog.cancel();
			hideTrickView();
			playerAdp.player.callBlind();
			populateHand(true);
			mCardsThread.unpause();			
			break;
		// The check uses the value before the increment. With a minimum of 6, 12 becomes 13
		// (moon), while 13 becomes 14 and wraps to 6.
		case R.id.blind6_inc:
			if(blind6_pos++ >= 13) {				
				blind6_pos = mSpadeController.getMinBlind6Bid();
			}
			setblind6PosText ();
			break;
		case R.id.blind6_dec:
			// Wraps the other way: at the minimum, for example 6, it jumps to 13; 7 becomes 6.
			if(blind6_pos-- <= mSpadeController.getMinBlind6Bid()) {
				blind6_pos = 13;
			}
			setblind6PosText ();
			break;
		case R.id.blind6_call:
			mSpadeController.getPlayer(0).callblind6(blind6_pos);
			mCardsThread.unpause();
			mBlind6Dialog.dismiss();
			break;
		case R.id.blind6_cancel:
			mBlind6Dialog.dismiss();
			mSpadeController.getPlayer(0).notifyBlind6Fail();
			mCardsThread.unpause();
		break;
		// States 20 and 21 mean a round or game ended, so the controller and table reset before
		// play resumes.
		case R.id.score_ok:		
			if(mSpadeController.state == 20
					|| mSpadeController.state == 21) {
					mSpadeController.reset();
					resetView();
					updateScoreHud();
			}
			mScoreDialog.dismiss();
			unpause();
		break;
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
		// Shows the cards and the normal bid controls instead of bidding blind; the thread stays
		// paused until a call.
		case R.id.show_card:
			mBlindDialog.cancel();
			populateHand(true);
			showTrickView();
			break;
		case R.id.score_dia:
			pause();
			showScoreDialog(false);
			break;
		// Stops the thread loop before finishing the activity.
		case R.id.main_menu:
			mCardsThread.setRunning(false);
			pause();
			finish();
			break;
		case R.id.play:
			unpause();
			break;
		case R.id.pause:
			pause();
			pause.setVisibility(View.INVISIBLE);
			play.setVisibility(View.VISIBLE);
			break;
		// Acts only with exactly two cards chosen; both slots animate toward north (anim[2])
		// before the thread resumes.
		case R.id.exchange:
			if(mSpadeController.getPlayer(0).exCard.size() == 2) {
				ivExcard[0].startAnimation(anim[2]);
				ivExcard[1].startAnimation(anim[2]);						
				hideExchangeView();
				mSpadeController.getPlayer(0).notifyExchange();
				mCardsThread.unpause();
			}	
			break;
		// Does nothing until the first increment sets call_pos; 0 wraps to 13.
		case R.id.decrement:
			pause();
			if (call_pos != -1) {
				if (call_pos == 0)
					call_pos = 13;
				else
					call_pos--;

				if (call_pos == 0)
					tvCall.setText("nil");
				else
					tvCall.setText("" + call_pos);
			}
			break;
		// Ignored until a value is chosen; hides the controls and submits a non-blind bid.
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
			// The first press takes -1 to 0 (nil); 13 wraps to 0.
			call_pos = ++call_pos % 14;
			if(call_pos == 0)
				tvCall.setText("nil");
			else
				tvCall.setText("" + call_pos);			
			break;
		// An NT bid hides the bemo choices; turning NT off shows them again.
		case R.id.nttoggle:
			if(nttoggle.isChecked()) {
				mSpadeController.getPlayer(0).callNT();
				showHidBemo(false);
			}
			else  {
				mSpadeController.getPlayer(0).noNT();
				showHidBemo(true);
			}	
		break;
		
		// Each bemo radio unchecks the NT toggle, but setChecked does not run the toggle's click
		// case, so noNT is not called here.
		case R.id.nobemo:
			mSpadeController.getPlayer(0).resetBemo();
			nttoggle.setChecked(false);
			break;
		case R.id.lbemo:
			mSpadeController.getPlayer(0).callBemo(6);
			nttoggle.setChecked(false);
			break;
		case R.id.bbemo:
			mSpadeController.getPlayer(0).callBemo(9);
			nttoggle.setChecked(false);
			break;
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
			
		// Returns both exchange cards to the hand, clears the selection and resets the slots to
		// backs.
		case R.id.undo:
			if(mSpadeController.getPlayer(0).exCard.size() != 0 ) {
				int i=0;
				while(i<playerAdp.player.exCard.size())
				{			
					card pCard = playerAdp.player.exCard.get(i);
					playerAdp.player.cardInHand.add(pCard);
					i++;
				}
				playerAdp.player.exCard.clear();
				populateHand(true);
				ivExcard[0].setImageBitmap(cardBg);
				ivExcard[1].setImageBitmap(cardBg);
			}
			break;
	
		default:
			break;
		}
	}
	/**
	 * 13 reads as a blind moon bid; any other value shows the number.
	 */
	public void setblind6PosText () {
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
	 * Writes the controller with Java serialisation, then Base64 with DEFAULT flags, and turns it
	 * into a String in the platform charset. Returns null on IOException, which onPause stores as
	 * a removed key.
	 */
	public String getControllerStream() {
		
		String cntrlString;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {				
			/*Save spadeController*/
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(mSpadeController);			
			os.flush();
			byte[] data = out.toByteArray();
			out.close();					
			
			 ByteArrayOutputStream out1 = new ByteArrayOutputStream(); 
             Base64OutputStream b64 = new Base64OutputStream(out1, android.util.Base64.DEFAULT); 
             b64.write(data); 
			
	         b64.close(); 
	         out1.close(); 
	         cntrlString = new String(out1.toByteArray());
		} 
		catch (IOException e){
			e.printStackTrace();
			return null;
		}
		
		return cntrlString;
	}
	
	/**
	 * A null string builds a fresh controller from the given counters and the current mode. A
	 * non-null string must be the Base64 (DEFAULT flags) Java serialization written by
	 * getControllerStream, and the counters are then ignored. Any exception while decoding is
	 * printed and a fresh controller is built instead.
	 */
	public SpadeController setControllerStream(String stringController, int no, int won, int fin) {
		SpadeController s = null;
		try {
			if(stringController == null ) {
				s = new SpadeController(no, won, fin, mSettings);
				s.setPlayMode(mode, mGameMode);
			}
			else {
				 // Decoding uses the same platform charset and Base64 flags as
				 // getControllerStream.
				 ByteArrayInputStream bs = new ByteArrayInputStream(stringController.getBytes()); 
				 Base64InputStream b64 = new Base64InputStream(bs, android.util.Base64.DEFAULT); 
				 ObjectInputStream in = new ObjectInputStream(b64); 
				 s = (SpadeController) in.readObject(); 
				 
				 bs.close(); 
				 b64.close(); 
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			s = new SpadeController(no, won, fin, mSettings);
			s.setPlayMode(mode, mGameMode);
		}
		return s;
	}
	
	/**
	 * See the one-shot flag note at bidpop.
	 */
	boolean handpop, otherhandpop, trickpop ;
    private int width;
    
	/**
	 * Deal animations finished so far in the current chain; reset to 0 when it reaches
	 * Global.ANIMDECK.
	 */
	private int count;
	
	// reacts to the controller state sent by the game thread in "ctrlstate"
	private Handler mCtrlStateHandler = new Handler() {
		
		// The switch handles per-state work, and the blocks after it redraw from controller data,
		// so a restored game is redrawn on its first message. A message without ctrlstate reads 0
		// and runs only those later blocks.
		public void handleMessage(Message m) {
			int state = m.getData().getInt("ctrlstate");
			// Hidden on every message; cases that log show it again through setStatus.
			mStatusText.setVisibility(View.INVISIBLE);
	
			switch(state)
			{
			// The deal starts at the seat after the dealer: dealer 3 gives turn 0. The animation
			// chain unpauses the thread when it ends.
			case 1:
				handPos.setVisibility(View.VISIBLE);
				cardDeck.setVisibility(View.VISIBLE);
				cardDeck1.setVisibility(View.VISIBLE);
				turn = (mSpadeController.dealer+1)%4;
				handPos.setImageResource(Global.handPos[turn]);	
				statusLog = "Starting Game "+mSpadeController.getGameNo()+" Round "
					+mSpadeController.round+" Dealer "+
					mSpadeController.getPlayer(mSpadeController.dealer).getName();
				setStatus(statusLog);
				cardDeck.startAnimation(animdeck[turn]);
				break;

			case 2:			
				hideDeck();
				populateHand(false);
				mCardsThread.unpause();
				break;
			
			// Waits for a blind-6 button, each of which unpauses.
			case 3:
				mBlind6Dialog.show();
				break;
				
			// Shows the bidder's bid with a log line and the partner's without one.
			case 4:
				populateBidBg(mSpadeController.getPlayerTurn(),true);	
				populateBidBg((mSpadeController.getPlayerTurn()+2)%4,false);
				mCardsThread.unpause();
				break;
			case 7:
				populateBidBg(mSpadeController.getPlayerTurn(),true);	
				mCardsThread.unpause();
				break;
			// The bid is shown only when NT was allowed for the current player.
			case 9:
				if(mSpadeController.getCurPlayer().getallowBidnt())
					populateBidBg(mSpadeController.getPlayerTurn(),true);
				mCardsThread.unpause();
				break;
			case 10:
				populateHand(true);
				mCardsThread.unpause();
				break;
				
			// Only the human's exchange turn in manual mode shows the picker; otherwise this case
			// does not unpause the thread.
			case 11:
				if(mode && mSpadeController.playerTurn == 0) {
					statusLog = "exchange two cards with your partner ";
					setStatus(statusLog);
					showExchangeView();
				}
				break;
				
			// anim is indexed by the partner's seat, so the card flies toward the partner. In
			// manual mode seat 0's own exchange is not animated.
			case 12:
				if(mSpadeController.playerTurn == 0)
					populateHand(true);
				if(mode) {
					if(mSpadeController.playerTurn != 0)
						playerEx[mSpadeController.playerTurn].startAnimation(
							anim[mSpadeController.getCurPlayer().getPartnerIndex()]);
				}
				else 
					playerEx[mSpadeController.playerTurn].startAnimation(
							anim[mSpadeController.getCurPlayer().getPartnerIndex()]);			
				mCardsThread.unpause();
					break;
				
			case 13:
				populateHand(true);
				mCardsThread.unpause();			
				break;
				
			// Leaves the thread paused; a legal tap in onItemClick plays the card and unpauses.
			case 14:
				statusLog = "waiting for your play";	
				setStatus(statusLog);
				break;
				
			case 15:
				{
				// curTrick is keyed by Cardinal names; playerTurn selects the name.
				card p = mSpadeController.curTrick.getCard(Cardinal.values()[mSpadeController.playerTurn].toString());
				
				tplay[mSpadeController.playerTurn].setImageBitmap(getCardImage(p));
				tplay[mSpadeController.playerTurn].setVisibility(View.VISIBLE);					
				
				if(!mode)
					playerAdp.populateAdapter();
				
				// A set bit in gameFinishBitmap hides that seat's back: seat 2 tests mask 4.
				if((mSpadeController.gameFinishBitmap & 1<<mSpadeController.playerTurn) != 0) {
					playerHand[mSpadeController.playerTurn].setVisibility(View.INVISIBLE);
				}
				mCardsThread.unpause();
				}
				break;
				
			case 16:
				{
				// Shows the winner's trick count, then sends all four trick cards toward the
				// winner's seat.
				SpadePlayer pWin = mSpadeController.getPlayer(mSpadeController.getTrickWinner());				
				pwon[pWin.playerIndex].setText(""+pWin.tricksWon);
		    	for(int i=0;i<4;i++)
				{
					tplay[i].startAnimation(anim[mSpadeController.getCurTrickWinner()]);
					tplay[i].setVisibility(View.INVISIBLE);
				}
				mCardsThread.unpause();
				}
				break;
			
			case 17:
				// The 10-4-2 dialog appears only in manual mode when the current player and seat 2
				// both bid normally; otherwise seat 0 reports no 10-4-2 and play continues.
				if(mode && mSpadeController.getCurPlayer().callMode == BidType.NORMAL &&
				   				mSpadeController.getPlayer(2).callMode == BidType.NORMAL) 
				{
					mTen420Dialog.show();				
				}
				else
				{	
					playerAdp.player.notifyTen420Fail();
					mCardsThread.unpause();
				}					
				break;
					
			case 18:
				populateBidBgTen420(mSpadeController.getPlayerTurn(),true);
				mCardsThread.unpause();	
				break;
				
			// 20: round finished, 21: game over
			case 20:
			// debug is set false in onCreate, so the score dialog is shown; its OK button resets
			// the controller and resumes.
			case 21:
				{
				
				handpop = false;
				otherhandpop = false;
				trickpop = false;
				bidpop = false;
				if(state == 20) {
					statusLog = "Game "+mSpadeController.getGameNo()+" Round "+mSpadeController.round+ " is finished ";
					setStatus(statusLog);
				}
				else {
					statusLog = "Game "+mSpadeController.getGameNo()+" is over winner "+mSpadeController.getGameWinner();
					setStatus(statusLog);
				}
				if(debug) {
					mSpadeController.reset();
					resetView();
					updateScoreHud();
					unpause();
				}
				else
					showScoreDialog(true);
				}
				break;

				default:
				break;
			}
			
			//Dont change the ordering of these codes
			if(state == 14) {
				statusLog = "waiting for your play";	
				setStatus(statusLog);
			}
			// States 2..19 show the other seats' backs once per round.
			if(state >= 2 && state < 20)
			{
				if(otherhandpop == false)
				{
				showPlayerHand();
					otherhandpop = true;
				}
			}
			// From state 10 on, including 20 and 21, cards already in the current trick are drawn
			// once. Each key must be a Cardinal constant name, whose value() gives the slot.
			if(state >= 10)
			{
				if(trickpop == false)
				{
					Set <String>set=mSpadeController.curTrick.keySet();
					Iterator<String>keyset=set.iterator();					
					while(keyset.hasNext())
					{			
						String key=keyset.next();
						card p = mSpadeController.curTrick.getCard(key);
						
						Cardinal c = Cardinal.valueOf(Cardinal.class, key);
						tplay[c.value()].setImageBitmap(getCardImage(p));
						tplay[c.value()].setVisibility(View.VISIBLE);				
					}	
					trickpop = true;
				}
			}
			// Bid backgrounds for all seats are drawn once per round.
			if(bidpop == false)
			{
				for(int i=0;i<4;i++)
				{
					populateBidBg(i,false);	
					populateBidBgTen420(i,false);
				}	
				bidpop = true;
			}	
			// Once seat 0 has bid, its real hand is shown once; populateHand sets handpop.
			if(state >= 2 && mSpadeController.getPlayer(0).called)
			{
				if(handpop == false)
				{
					populateHand(true);
				}
			}
			
			// Seat 0's partner asked to bid NT: blind nil is disabled, the hand revealed and the
			// thread paused until the yes or no button.
			if(state == 8)
			{
				playerAdp.player.setBlindNillAllowed(false);
				populateHand(true);
				statusLog = mSpadeController.getCurPlayerPartner().getName()+" asking for NT bid";
				mCardsThread.pause();
				showBidNTDialog(statusLog);					
				statusLog = "Can you cover partner NT bid";
				setStatus(statusLog);
			}
			// Runs only for the human's first bid turn. The status notes a denied NT bid, and the
			// next step depends on the controller's gameMode.
			if(state == 6)
			{
				if(mode && mSpadeController.playerTurn == 0 &&
						playerAdp.player.called == false) 
				{
					if(mSpadeController.getCurPlayer().getallowBidnt()== false) {
						statusLog = mSpadeController.getCurPlayer().getName() + "'s partner "
								+mSpadeController.getCurPlayer().getPartner().getName()
								+" denied NT bid";
					}
					else
						statusLog = "waiting for your bid";
					setStatus(statusLog);

					switch(mSpadeController.gameMode)
					{
					case 3:
						if(playerAdp.player.allowedBlind() == true)
							mBlindDialog.show();					
						else
						{
							populateHand(true);
							showTrickView();
						}
						break;
						
					case 4:
					case 1:
						if(playerAdp.player.allowedBlind() == true)
							mBlindDialog.show();					
						else
						{
							populateHand(true);
							showTrickView();
						}
						break;
					
					// Mode 2 offers the forced blind first, then the optional blind, then a normal
					// bid. Other gameMode values show nothing and leave the thread paused.
					case 2:
						if(playerAdp.player.forceBlind() == true)
							mForceBlindDialog.show();
						else if(playerAdp.player.allowedBlind() == true)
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
		}
	};
}
