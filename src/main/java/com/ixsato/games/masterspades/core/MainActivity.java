/*
 * Runs the game's main menu. Its buttons open dialogs for help, about, game mode, statistics and
 * settings, or launch the cards activity after a timed loading dialog. onCreate builds every
 * dialog once and keeps their views in fields. onResume then loads the saved mode and settings
 * from shared preferences into mSettings and the settings radio buttons, and onPause writes them
 * back, so the two must use the same keys in the same form. onClick is the single listener for
 * every button, including those inside dialogs, and it changes the shared flags and settings that
 * startCardsActivity later packs into the launch intent.
 */
package com.ixsato.games.masterspades.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixsato.games.masterspades.R;
import com.ixsato.games.masterspades.enums.AutoLooseEnum;
import com.ixsato.games.masterspades.enums.MinBlind6Enum;
import com.ixsato.masterspades.settings.GameSettings;

public class MainActivity extends Activity implements  View.OnClickListener{	
    private Dialog mStatsDialog;
    private Dialog mAboutDialog;
    private Dialog mHelpDialog;
    private Dialog mModeDialog;
    private Dialog mSettingsDialog;
    /**
     * Settings object edited by the settings radio buttons. onResume fills it from preferences,
     * onPause saves it, and startCardsActivity passes it in the intent.
     */
    private GameSettings mSettings;
    
    /**
     * Shown by startProgressDialog during the wait before the cards activity starts, and dismissed
     * again in onResume and onStop.
     */
    private ProgressDialog progressDialog;
    //Keeps the progress dialog loop running
    private boolean _active = true; 
    
    private Button new_game;
    private Button resume;
    private Button watch_game;
    private Button help;
    private Button exit_game;
    private Button mode;
    private Button statistics;
    private Button about;
    private Button bOtherg;
    
    /**
     * tvStats and statsTable are flat row-major grids of Global.STAT_ROW by Global.STAT_COL cells.
     * The cell in row j, column i is at i + STAT_COL*j, so with four columns, row 1, column 2 is
     * index 6.
     */
    private TextView[] tvStats;
    private String[] statsTable;
    
    //Options passed on to the cards activity
    private boolean bNewgame;
    /**
     * True for a played game (resume or new game) and false for a watched one.
     */
    private boolean bPlaymode;
    /**
     * Set when the player picks a mode other than the current one. It is saved with the mode and
     * sent to the cards activity.
     */
    private boolean modeChanged;
    /**
     * One of the Global mode constants, read from preferences in onResume.
     */
    private int gameMode;
    
    //Radio Buttons for Settings
    //Settings dialog views
    private RadioButton[] RbScoreset;
    /**
     * Each array holds one button per choice at the position of that choice's value(), which
     * populateSettingsDialog uses to check the matching button.
     */
    private RadioButton[] RbUnderbidset;
    private RadioButton[] RbOverbidset;
    private RadioButton[] RbAutolooseset;
    private RadioButton[] RbMinblind6set;
    private RadioButton[] RbSpadesBroken;
    
    
    
    
    
    /**
     * Must run after prepareSettingsDialog has filled RbAutolooseset. It must run again whenever
     * the win score changes, because the label embeds the current target score.
     */
    public void popAutoLooseText() {
    	/**
    	 * Populate auto loose text. It refers to score in main settings.
    	 */
    	
    	RbAutolooseset[0].setText("Auto loose if score is less then "+mSettings.getWinScore().score()+" or team with High Score Wins ");
    }
    
    /**
     * Builds the settings dialog once but does not check any button; onResume does that after
     * loading preferences.
     */
    public void prepareSettingsDialog() {
    	/**
    	 * All settings r set in this dialog. Used later in game
    	 */
    	LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View layout = factory.inflate(R.layout.settingsdialog, 
                (ViewGroup) findViewById(R.id.settings_layout));

 		//Initialize all buttons
 		Button resetsettings = (Button) layout.findViewById(R.id.resetsettings);
 		 
		RbUnderbidset = new RadioButton[UnderBidPenalty.values().length];
		RbOverbidset = new RadioButton[OverBidPenalty.values().length];
		RbScoreset = new RadioButton[3];
		RbAutolooseset = new RadioButton[AutoLooseEnum.values().length];
		RbMinblind6set = new RadioButton[MinBlind6Enum.values().length];
		RbSpadesBroken = new RadioButton[SpadesBrokenEnum.values().length];
		
		RbOverbidset[0] = (RadioButton)layout.findViewById(R.id.overbidset1);
		RbOverbidset[1] = (RadioButton)layout.findViewById(R.id.overbidset2);
		
		RbUnderbidset[0] = (RadioButton)layout.findViewById(R.id.underbidset1);
		RbUnderbidset[1] = (RadioButton)layout.findViewById(R.id.underbidset2);
		RbUnderbidset[2] = (RadioButton)layout.findViewById(R.id.underbidset3);
		
		RbScoreset[0] = (RadioButton)layout.findViewById(R.id.scoreset1);
		RbScoreset[1] = (RadioButton)layout.findViewById(R.id.scoreset2);
		RbScoreset[2] = (RadioButton)layout.findViewById(R.id.scoreset3);
		
		RbAutolooseset[0] = (RadioButton)layout.findViewById(R.id.autolooseset1);
		RbAutolooseset[1] = (RadioButton)layout.findViewById(R.id.autolooseset2);

		RbMinblind6set[0] = (RadioButton)layout.findViewById(R.id.minblind6set1);
		RbMinblind6set[1] = (RadioButton)layout.findViewById(R.id.minblind6set2);
		
		RbSpadesBroken[0] = (RadioButton)layout.findViewById(R.id.spadesbrokenset1);
		RbSpadesBroken[1] = (RadioButton)layout.findViewById(R.id.spadesbrokenset2);
		
		//Intialize listeners
	    
		 resetsettings.setOnClickListener(this);
		// Every radio button and both plain buttons report to onClick, which maps each id to one
		// settings change or dialog action.
		for(int i=0;i<UnderBidPenalty.values().length;i++) {
			RbUnderbidset[i].setOnClickListener(this);
			RbScoreset[i].setOnClickListener(this);
		}
		for(int i=0;i<2;i++){
			RbAutolooseset[i].setOnClickListener(this);
			RbMinblind6set[i].setOnClickListener(this);
			RbSpadesBroken[i].setOnClickListener(this);
		}
		for(int i=0;i<OverBidPenalty.values().length;i++){
			RbOverbidset[i].setOnClickListener(this);
		}
		Button ok = (Button)layout.findViewById(R.id.settingsok);
		ok.setOnClickListener(this);		 

 	    // Back or an outside tap closes the dialog. Choices take effect as soon as they are
 	    // clicked, so closing it this way keeps them.
 	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setView(layout);
 		mSettingsDialog = builder.create();
 		mSettingsDialog.setCanceledOnTouchOutside(true);
 		mSettingsDialog.setCancelable(true);
    	   	     	
    }
    
    /**
     * Builds the statistics table once. Each TextView from prepareStatsView is added to a row here
     * and kept, so populateStatArray only has to reset their text to refresh the figures. tvStats
     * and statsTable must already be allocated, which onCreate does before calling this.
     */
    public void prepareStatisticsDialog() {
    	/**
    	 * The Statistics dialog is initialized with the header row and the team rows. Basically this
    	 * method creates the dialog box
    	 */
    	LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View layout = factory.inflate(R.layout.statsdialog,
                (ViewGroup) findViewById(R.id.stats_layout));
    
	 	TableLayout tl = (TableLayout) layout.findViewById(R.id.stats_table);

	 	
		// Row 0 is the header, copied from Global.statsTable.
		for(int i=0;i<Global.STAT_COL;i++) {
			statsTable[i] = Global.statsTable[i];
		}
		
		
		for(int j=0;j<Global.STAT_ROW;j++) {
		    TableRow tri = new TableRow(this);
		    tri.setLayoutParams(new TableRow.LayoutParams(
	                ViewGroup.LayoutParams.FILL_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
		    
		    for(int i=0;i<Global.STAT_COL;i++) {
			    // k is the flat index of row j, column i.
			    int k =i+Global.STAT_COL*j;
			    tvStats[k].setText(statsTable[k]);
			    tri.addView(tvStats[k]);
		    }
		    
		  //Table formatting  		    
		    if(j==0) tri.setBackgroundResource(R.drawable.bgscoreheader);
		    if(j==1) tri.setBackgroundResource(R.drawable.bgteam0);
		    if(j==2) tri.setBackgroundResource(R.drawable.bgteam1);
		    // Finally, add this TableRow to the table
		    tl.addView(tri);
		    
		}//end of table fill iterator j

				
 		Button stats_ok = (Button)layout.findViewById(R.id.button_stats_ok);
 		stats_ok.setOnClickListener(this);
 		
 			
 	   		       
 	  
 	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setView(layout);
 		mStatsDialog = builder.create();
 		mStatsDialog.setCanceledOnTouchOutside(true);
 		mStatsDialog.setCancelable(true);
    	   	     	
    }
    
    public void prepareAboutDialog() {
    	/**
    	 * Creates the about dialog box
    	 */
    	LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View layout = factory.inflate(R.layout.about,
                (ViewGroup) findViewById(R.id.aboutlayout));
 		Button eb = (Button)layout.findViewById(R.id.aboutok);
 		eb.setOnClickListener(this);
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setView(layout);
 		mAboutDialog = builder.create();
 		mAboutDialog.setCanceledOnTouchOutside(true);
 		mAboutDialog.setCancelable(true);
    }
    
    public void prepareModeDialog() {
    	/**
    	 * Game mode dialog is prepared with four buttons. Event listeners are 
    	 * attached to these buttons. 
    	 */
    	LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View layout = factory.inflate(R.layout.modedialog,
                (ViewGroup) findViewById(R.id.mode_layout));
 		// Each mode button, in onClick, dismisses this dialog and updates gameMode and
 		// modeChanged.
 		Button st = (Button)layout.findViewById(R.id.standard);
 		st.setOnClickListener(this);
 		
 		Button su = (Button)layout.findViewById(R.id.suicide);
 		su.setOnClickListener(this);
 		
 		Button te = (Button)layout.findViewById(R.id.ten420mode);
 		te.setOnClickListener(this);
  		
 		Button bl = (Button)layout.findViewById(R.id.blind6mode);
 		bl.setOnClickListener(this);
 		
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setView(layout);
 		mModeDialog = builder.create();
 		mModeDialog.setCanceledOnTouchOutside(true);
 		mModeDialog.setCancelable(true);
    }
    
    public void prepareHelpDialog() {
    	
    	   
    	LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View layout = factory.inflate(R.layout.helpdialog,
                null);
 		Button ok = (Button)layout.findViewById(R.id.help_ok);
 		ok.setOnClickListener(this);
 		
 		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setView(layout);

 		
 		mHelpDialog = builder.create();
 		mHelpDialog.setCancelable(true);
 		mHelpDialog.setCanceledOnTouchOutside(true);
 		
    }
    
    //Specify and initialize displayed progressDialog
   
    public void prepareProgressDialog() {
    	progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setIcon(R.drawable.icon);
        progressDialog.setTitle("Master Spades");
        // Not cancellable, so back cannot end the loading wait; the dialog closes in onStop or
        // onResume after the cards activity starts.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
    }
    
    /**
     * Shows the loading dialog and starts a thread that waits about Global.LOAD_TIME milliseconds
     * in 100 ms sleeps before launching the cards activity. bPlaymode, bNewgame, gameMode and
     * modeChanged must already be set, because startCardsActivity reads them when the wait ends.
     */
    public void startProgressDialog() {
    	_active = true;
    	progressDialog.show();
        
        new Thread(){
            public void run(){
            	int waited = 0;
            	try{   
            		// waited grows by 100 on each pass, so the wait rounds up to a multiple of 100
            		// ms. A LOAD_TIME of 250 would give three sleeps and 300 ms.
            		while(_active && (waited < Global.LOAD_TIME)){
            			sleep(100);
            			if(_active){
            				waited += 100;
            				// Progress counts tenths of a second waited: 300 ms gives 3.
            				progressDialog.setProgress(waited/100);
            			}//end of main if
            		}//end of while
              }catch(InterruptedException e){
                  return;
             }finally {
            	 _active =false;
            	 startCardsActivity();
            } 
               }
        }.start();    
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        //Android window is always landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Allocated here because prepareStatisticsDialog later copies header text into it.
        statsTable = new String[Global.STAT_ROW*Global.STAT_COL];
        this.modeChanged = false;
        bPlaymode = true;
        bNewgame = false;
        // Holds defaults only until onResume overwrites each setting from preferences.
        mSettings = new GameSettings();
        
        
      //Initialize buttons and attach listeners
        
        new_game = (Button)findViewById(R.id.new_game);
        new_game.setOnClickListener(this);
        
        resume = (Button)findViewById(R.id.resume);
        resume.setOnClickListener(this);
        
        watch_game = (Button)findViewById(R.id.watch_game);
        watch_game.setOnClickListener(this);
        
        help = (Button)findViewById(R.id.rules);
        help.setOnClickListener(this);
        
        exit_game = (Button)findViewById(R.id.exit);
        exit_game.setOnClickListener(this);
        
        mode = (Button)findViewById(R.id.mode);
        mode.setOnClickListener(this);
        
        statistics = (Button)findViewById(R.id.statistics);
        statistics.setOnClickListener(this);
        
        about = (Button)findViewById(R.id.about);
        about.setOnClickListener(this);
        
        bOtherg = (Button)findViewById(R.id.othergames);
        bOtherg.setOnClickListener(this);
        
        Button bSettings = (Button)findViewById(R.id.settings);
        bSettings.setOnClickListener(this);
        
        // Order matters here. prepareStatsView must create tvStats before prepareStatisticsDialog
        // adds them to rows, and prepareSettingsDialog must fill the radio button arrays before
        // onResume checks them.
        prepareProgressDialog();
        
        prepareStatsView();
        
        prepareHelpDialog();
        
        prepareModeDialog();
        
        prepareAboutDialog();
        
        prepareSettingsDialog();
        
        prepareStatisticsDialog();
                
        
        
    }
    
    public void populateStatArray() {
    	/**
    	 * Retrieves saved game information and user preferences, usings which local statistics can be generated
    	 */
    	
    	SharedPreferences mPrefs = getSharedPreferences(
    			 Global.PREFS_NAME, MODE_PRIVATE);
    	
    	// Both counts default to 0 when nothing has been saved.
    	int gamefinished = mPrefs.getInt(PrefStrings.GAMEFINISH_STR, 0);
    	int won = mPrefs.getInt(PrefStrings.GAMEWON_STR, 0);
    	
    	
    	// Starts at the first cell of row 1 and writes eight consecutive cells, four per team row:
    	// team name, games finished, games won and win percentage.
    	int j = Global.STAT_COL;
    	statsTable[j] = "North/South";
    	tvStats[j].setText(statsTable[j]);
		j++;statsTable[j] = gamefinished+"";
		tvStats[j].setText(statsTable[j]);
		j++;statsTable[j] = won+"";
		tvStats[j].setText(statsTable[j]);
		// A zero count would divide by zero, so 0% is shown instead. Percentages truncate: 3 won
		// of 7 gives 300/7 = 42%.
		if(gamefinished==0) {
			j++;statsTable[j] = 0+"%";
			tvStats[j].setText(statsTable[j]);
		} else {
	    	j++;statsTable[j] = (won*100/gamefinished)+"%";
	    	tvStats[j].setText(statsTable[j]);
		}
		j++;statsTable[j] = "East/West";
		tvStats[j].setText(statsTable[j]);
		// East/West shows the same finished count, and its wins are the games North/South did not
		// win. So 7 finished with 3 won gives 4 wins and 400/7 = 57%.
		j++;statsTable[j] = gamefinished+"";
		tvStats[j].setText(statsTable[j]);
		
		if(gamefinished==0) {
			j++;statsTable[j] = 0+"";
		} else {
			j++;statsTable[j] = (gamefinished-won)+"";
		}
		tvStats[j].setText(statsTable[j]);
		
		if(gamefinished==0) { 
			j++;statsTable[j] = 0+"%";
			tvStats[j].setText(statsTable[j]);
		} else {
	    	j++;statsTable[j] = (((gamefinished-won)*100)/gamefinished)+"%";
	    	tvStats[j].setText(statsTable[j]);
		}
    }
    
    /**
     * Creates one styled TextView per table cell. The statistics dialog and populateStatArray both
     * reuse these same views.
     */
    public void prepareStatsView() {
    	tvStats = new TextView[Global.STAT_ROW*Global.STAT_COL];
		int i;
		for(i=0;i<(Global.STAT_ROW*Global.STAT_COL);i++) {
		    tvStats[i] = new TextView(this);
		    tvStats[i].setPadding(4, 4, 4, 4);
            tvStats[i].setTextColor(Color.WHITE);
            tvStats[i].setTextSize(17);
		}
    
    }
    
    
    /**
     * Packs the current flags, mode and settings into the intent extras and starts the cards
     * activity. MODE_CHANGED is put into the bundle before modeChanged is cleared, so the cards
     * activity still sees the new pick, while onPause later saves the cleared value.
     */
    public void startCardsActivity() {
    	Intent cardIntent = new Intent(this,CardsActivity.class);
		 
		 //Game settings to bundle
		 
		 Bundle b = new Bundle();
		 b.putBoolean(PrefStrings.PLAYMODE_STR, bPlaymode);
		 b.putInt(PrefStrings.GAMEMODE_STR, gameMode);
		 b.putBoolean(PrefStrings.GAME_NEW, bNewgame);
		 b.putBoolean(PrefStrings.MODE_CHANGED, modeChanged);
		 // A played game now runs in the new mode and is the one saved for Resume.
		 if(bPlaymode) modeChanged = false;
		 b.putSerializable(PrefStrings.GAME_SETTINGS, mSettings);
		
		  cardIntent.putExtras(b);
		  
		  startActivity(cardIntent);
		  
		  LogUtil.log(Global.TAG_MAIN, " StartCardsActivity settings "+mSettings);
    }

	/**
	 * Dispatches on view id for both menu buttons and dialog buttons; ids without a case are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.aboutok:
			mAboutDialog.dismiss();
		break;
		case R.id.help_ok:
		    mHelpDialog.dismiss();
		break;
		// Resume plays the saved game (play, not new), New Game plays a fresh one, and Watch Game
		// starts a fresh game with the play flag false.
		case R.id.resume:
			bPlaymode = true;
			bNewgame = false;
			  
			startProgressDialog();
		break;
		
		case R.id.new_game:
			  bPlaymode = true;
			  bNewgame = true;
			  startProgressDialog();
			  
		break;
		
		case R.id.watch_game:
			  bPlaymode = false;
			  bNewgame = true;
			  startProgressDialog();
		break;
			 
		case R.id.mode:
			mModeDialog.show();
		break;
		
		case R.id.rules:
		    mHelpDialog.show();
		break;
		
		// Statistics are reread from preferences each time, just before the dialog is shown.
		case R.id.statistics:
			populateStatArray();
		    mStatsDialog.show();
		break;
		
		case R.id.about:
	  		mAboutDialog.show();
		break;
		
       case R.id.exit:
	       finish();
       break;
        
       case R.id.othergames:
            Intent bOtherin = new Intent(this,OtherGamesActivity.class);
        
            startActivity(bOtherin);
       break;
       
       case R.id.settings:
    	   mSettingsDialog.show();
       break;
       
       case R.id.standard:
    	   mModeDialog.dismiss();
    	   // modeChanged is set only when a different mode is picked, and startCardsActivity clears
    	   // it once a played game starts.
    	   if(gameMode!=Global.STANDARD_MODE) this.modeChanged = true;
    	   gameMode = Global.STANDARD_MODE;
       break;
       
       case R.id.suicide:
    	   mModeDialog.dismiss();
    	   if(gameMode!=Global.SUICIDE_MODE) this.modeChanged = true;
    	   gameMode = Global.SUICIDE_MODE;
       break;
       
       case R.id.ten420mode:
    	   mModeDialog.dismiss();
    	   if(gameMode!=Global.TEN_4_20_MODE) this.modeChanged = true;
    	   gameMode = Global.TEN_4_20_MODE;
       break;
       
           case R.id.blind6mode:
        	   mModeDialog.dismiss();
        	   if(gameMode!=Global.BLIND_6_MODE) this.modeChanged = true;
    	       gameMode = Global.BLIND_6_MODE;
           break;
        
        //Settings Dialog listeners
           case R.id.resetsettings:
        	   restoreDefaultSettings();
           break;
           
           // Each settings button writes its choice into mSettings at once, and the next onPause
           // saves it.
           case R.id.spadesbrokenset1:
        	   mSettings.setSpadesBroken(SpadesBrokenEnum.NEED_TO_BE_BROKEN);
           break;
           case R.id.spadesbrokenset2:
        	   mSettings.setSpadesBroken(SpadesBrokenEnum.ANY_TIME);
           break;
           
           case R.id.overbidset1:
        	   mSettings.setOverbidSet(OverBidPenalty.BID_MINUS_MADE);
           break;
        
           case R.id.overbidset2:
        	   mSettings.setOverbidSet(OverBidPenalty.BID_PENALTY);
           break;
           
           case R.id.underbidset1:
        	   mSettings.setUnderbidSet(UnderBidPenalty.MINUS_ONE);
           break;
        
           case R.id.underbidset2:
        	   mSettings.setUnderbidSet(UnderBidPenalty.PLUS_ONE); 
           break;
           
           case R.id.underbidset3:
        	   mSettings.setUnderbidSet(UnderBidPenalty.DISABLE);
           break;
           
           // Changing the win score also rewrites the auto-loose label, which shows that score.
           case R.id.scoreset1:
        	   mSettings.setWinScore(WinningScore.THOUSAND);
        	   popAutoLooseText();
           break;
           
           case R.id.scoreset2:
        	   mSettings.setWinScore(WinningScore.THREEHUND);
        	   popAutoLooseText();
           break;
           
           case R.id.scoreset3:
        	   mSettings.setWinScore(WinningScore.FIVEHUND);
        	   popAutoLooseText();
           break;         
           
           case R.id.autolooseset1:
        	   mSettings.setAutoLoose(AutoLooseEnum.AUTO_LOOSE);
           break;
           
           case R.id.autolooseset2:
        	   mSettings.setAutoLoose(AutoLooseEnum.HIGH_SCORE_WINS);
           break;
           
           case R.id.minblind6set1:
        	   mSettings.setMinBlind6(MinBlind6Enum.BLIND7);
           break;
           
           case R.id.minblind6set2:
        	   mSettings.setMinBlind6(MinBlind6Enum.BLIND6);
           break;
           
           case R.id.settingsok:
        	   mSettingsDialog.dismiss();
           break;
           
           case R.id.button_stats_ok:
        	   mStatsDialog.dismiss();
           break;
           
           default:
           break;
        } 
		
	}
    
    /**
     * Dismisses every dialog, including the loading dialog that is still up when the cards
     * activity starts, so none is open when this activity is shown again.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	this.progressDialog.dismiss();
    	this.mHelpDialog.dismiss();
    	this.mStatsDialog.dismiss();
    	this.mModeDialog.dismiss();
    	this.mAboutDialog.dismiss();
    	this.mSettingsDialog.dismiss();
        	    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	progressDialog.dismiss();
    	for(int i=0;i<Global.STAT_ROW*Global.STAT_COL;i++) {
    		statsTable = null;
    		tvStats = null;
    	}
    	//Force exit of the process
    	System.exit(0);
    	
    }
    
       
    /**
     * Returns mSettings to the GameSettings defaults, then refreshes the auto-loose label and the
     * checked radio buttons to match.
     */
    public void restoreDefaultSettings() {
    	mSettings.reset();
    	popAutoLooseText();
    	populateSettingsDialog();
    }
    
    /**
     * Checks the radio button at each setting's value(), so every value() must be a valid index
     * into its array. For example, OverBidPenalty gives 0 or 1 for its two buttons.
     */
    public void populateSettingsDialog() {
    	       	
    	RbScoreset[mSettings.getWinScore().value()].setChecked(true);
    	RbUnderbidset[mSettings.getUnderbidSet().value()].setChecked(true);
    	RbOverbidset[mSettings.getOverbidSet().value()].setChecked(true);
    	RbAutolooseset[mSettings.getAutoLoose().value()].setChecked(true);
    	RbMinblind6set[mSettings.getMinBlind6().value()].setChecked(true);
    	RbSpadesBroken[mSettings.getSpadesBroken().value()].setChecked(true);
    	
    }
    
    
    /**
     * Closes any loading dialog left from a launch, then restores the mode and settings from
     * preferences and refreshes the settings dialog.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	progressDialog.dismiss();
    	
    	//Settings reload after the activity is resumed.
    	
	   SharedPreferences mPrefs = getSharedPreferences(
			  Global.PREFS_NAME, MODE_PRIVATE);
	   
	   // Standard mode is used when no mode has been saved yet.
	   gameMode = mPrefs.getInt(PrefStrings.GAMEMODE_STR, Global.STANDARD_MODE);
	   // modeChanged is kept across restarts, so a mode that was picked but not yet played still
	   // reaches the cards activity.
	   modeChanged = mPrefs.getBoolean(PrefStrings.MODE_CHANGED, false);
	   // Each stored int is the value() that onPause saved, and it is used here as an index into
	   // values(), so value() must equal the constant's position. When nothing has been saved, the
	   // named default's value() is used.
	   mSettings.setWinScore(WinningScore.values()[mPrefs.getInt(PrefStrings.GAME_SCORE, WinningScore.FIVEHUND.value())]);
	   mSettings.setUnderbidSet(UnderBidPenalty.values()[mPrefs.getInt(PrefStrings.UNDERBID_SETTINGS, UnderBidPenalty.PLUS_ONE.value())]);
	   mSettings.setOverbidSet(OverBidPenalty.values()[mPrefs.getInt(PrefStrings.OVERBID_SETTINGS, OverBidPenalty.BID_PENALTY.value())]);
	   mSettings.setMinBlind6(MinBlind6Enum.values()[mPrefs.getInt(PrefStrings.MINBLIND6_SETTINGS, MinBlind6Enum.BLIND6.value())]);
	   mSettings.setAutoLoose(AutoLooseEnum.values()[mPrefs.getInt(PrefStrings.AUTOLOOSE_SETTINGS, AutoLooseEnum.HIGH_SCORE_WINS.value())]);
	   mSettings.setSpadesBroken(SpadesBrokenEnum.values()[mPrefs.getInt(PrefStrings.SPADES_BROKEN_SETTINGS,SpadesBrokenEnum.ANY_TIME.value())]);
	   
	   popAutoLooseText();
	   populateSettingsDialog();
	   	   
	  
	   
	 
    }
    
    
    /**
     * Saves the same keys that onResume reads, storing each setting as its value().
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	
	   //We need an Editor object to make preference changes.
	   
	   SharedPreferences mPrefs = getSharedPreferences(
	   Global.PREFS_NAME, MODE_PRIVATE);
	   
	   SharedPreferences.Editor ed = mPrefs.edit();
	   ed.putInt(PrefStrings.GAMEMODE_STR, gameMode);
	   ed.putBoolean(PrefStrings.MODE_CHANGED, modeChanged);
	   ed.putInt(PrefStrings.GAME_SCORE, mSettings.getWinScore().value());
	   ed.putInt(PrefStrings.UNDERBID_SETTINGS, mSettings.getUnderbidSet().value());
	   ed.putInt(PrefStrings.OVERBID_SETTINGS, mSettings.getOverbidSet().value());
	   ed.putInt(PrefStrings.AUTOLOOSE_SETTINGS, mSettings.getAutoLoose().value());
	   ed.putInt(PrefStrings.MINBLIND6_SETTINGS, mSettings.getMinBlind6().value());
	   ed.putInt(PrefStrings.SPADES_BROKEN_SETTINGS, mSettings.getSpadesBroken().value());
	   
	
	   //Commit to storage
	   ed.commit();
    }
    
}
