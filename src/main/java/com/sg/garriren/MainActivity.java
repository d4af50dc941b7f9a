/*
 * Runs a single-screen click counter tied to Google Play Games. A stored count goes up by one per
 * button press while signed in, or by 100 when a rewarded video pays out. The count lives in three
 * places: a decimal string under the key "value" in private preferences, the field x, and the
 * tv_no label, so every change writes all three. Sign-in happens silently on create and on each
 * resume, or through the sign-in intent whose result returns in onActivityResult. Achievements
 * unlock from x after each press, and the leaderboard receives x only when it is opened.
 */
package com.sg.garriren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import info.hoang8f.widget.FButton;

/**
 * Registers itself as the rewarded video listener, so the callbacks below run on ad events.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener{
    FButton btn_signIn,btn_getXp,btn_watchVideo;
    SharedPreferences sharedPreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    GoogleSignInClient signInClient;
    TextView tv_xpbooster, tv_click,tv_notice,tv_no;
    /**
     * In-memory copy of the stored count. getXp reloads it from preferences before incrementing,
     * while onRewarded and updateLeaderBoard use it as it stands.
     */
    int x;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Games sign-in options are used throughout, so the account obtained works with the Games,
        // Achievements and Leaderboards clients.
        signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        tv_xpbooster= findViewById(R.id.tv_xpbooster);
        tv_click= findViewById(R.id.tv_click);
        tv_notice=findViewById(R.id.tv_notice);
        tv_no=findViewById(R.id.tv_no);

        btn_signIn= findViewById(R.id.btn_signIn);
        btn_getXp= findViewById(R.id.btn_getXp);
        btn_watchVideo= findViewById(R.id.btn_watchVideo);


        toolbar= findViewById(R.id.toolbar);

        // Loads the font from the app's assets, and the same Typeface is applied to every label
        // and button below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Chunkfive.otf");

        tv_xpbooster.setTypeface(typeface);
        tv_click.setTypeface(typeface);
        tv_no.setTypeface(typeface);
        tv_notice.setTypeface(typeface);
        btn_getXp.setTypeface(typeface);
        btn_watchVideo.setTypeface(typeface);
        btn_signIn.setTypeface(typeface);


        // The attempt completes asynchronously, so nothing after this line depends on its outcome.
        signInSilently();

        sharedPreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields "0", so a first launch shows 0. A stored string that is not a
        // decimal int makes parseInt throw NumberFormatException here.
        x=Integer.parseInt(sharedPreferences.getString("value","0"));
        tv_no.setText(String.valueOf(x));


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        // The listener is set before the first load so that onRewardedVideoAdClosed can start the
        // next load and onRewarded can credit the count.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        //banner add
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Request code matched in onActivityResult to pick out the result of the interactive sign-in.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * Button handler that starts the account picker, whose outcome comes back through
     * onActivityResult with RC_SIGN_IN.
     */
    public void SignIn(View view){

        signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);

    }

    /**
     * Tries sign-in without UI. On success it attaches Games popups to the view with id textview;
     * on failure it does nothing, leaving the user to press the sign-in button.
     */
    private void signInSilently() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()){
                            GoogleSignInAccount signedInAccount = task.getResult();
                            GamesClient gamesClient = Games.getGamesClient(MainActivity.this,
                                    signedInAccount);

                            gamesClient.setViewForPopups(findViewById(R.id.textview));

                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate is followed by onResume, so at launch the silent attempt runs twice. It also
        // runs again when the sign-in, achievement or leaderboard screens close.
        signInSilently();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the achievement and leaderboard screens also arrive here and are dropped by
        // this check.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                if (signedInAccount != null) {
                    // show popups on the welcome view
                    GamesClient gamesClient = Games.getGamesClient(MainActivity.this,
                            signedInAccount);
                    View welcomeView = findViewById(R.id.textview);
                    gamesClient.setViewForPopups(welcomeView);
                }
            } else {
                String message = result.getStatus().getStatusMessage();
                // Falls back to a string resource when the status carries no text, so the dialog
                // never opens empty.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }
                new AlertDialog.Builder(this).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }

    }


    private static final int RC_ACHIEVEMENT_UI = 9003;

    /**
     * Needs a cached account. The intent arrives asynchronously, and since only a success listener
     * is attached, a failed fetch opens nothing and shows no message.
     */
    public void achievement(View view){
        if (isSignedIn()){
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    });
        }
        else{
            Toast.makeText(MainActivity.this,"Please Sign in",Toast.LENGTH_SHORT).show();
        }


    }

    private static final int RC_LEADERBOARD_UI =100;
    public  void leaderBoard(View view){
        if (isSignedIn()){
            // Submits the in-memory x first. This is the only place a score is sent, so the board
            // reflects presses and rewards only after the user opens it.
            updateLeaderBoard();
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .getLeaderboardIntent(getString(R.string.leaderboard_boost_xp_4))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    });
        }
        else{
            Toast.makeText(MainActivity.this,"Please Sign in",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each press while signed in re-reads the stored count, adds one, shows it, saves it and
     * checks achievements. For example, a stored "49" becomes 50 and unlocks the first two
     * achievements.
     */
    public void getXp(View view){
        if (isSignedIn()){
            // Reading from preferences here keeps the increment based on what was last saved.
            x=Integer.parseInt(sharedPreferences.getString("value","0"));
            x++;
            tv_no.setText(String.valueOf(x));

            SharedPreferences.Editor editor1=sharedPreferences.edit();
            editor1.putString("value", String.valueOf(x));
            // apply writes asynchronously, so the new value is visible in memory at once but may
            // reach disk later.
            editor1.apply();
            unlockAchievement();
        }
        else{
            Toast.makeText(MainActivity.this,"Please Sign in",Toast.LENGTH_SHORT).show();
        }

    }
    private void updateLeaderBoard(){
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_boost_xp_4), x);
    }


    /**
     * Checks x against each threshold independently and unlocks every achievement whose threshold
     * is at or below x, not just the newest. For example, x = 250 unlocks the 1, 50, 100 and 200
     * achievements. Already-earned ones are unlocked again on every press.
     */
    public  void  unlockAchievement(){
        if (isSignedIn()){

            if (x>=1){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_newbie));
            }
            if(x>=50){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_50));
            }
            if (x>=100){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_100));
            }
            if (x>=200){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_200));
            }
            if(x>=300){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_300));
            }
            if (x>=400){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_400));
            }
            if(x>=500){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_500));
            }
            if(x>=600){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_600));
            }
            if(x>=700){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_700));
            }
            if (x>=800){
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock(getString(R.string.achievement_800));
            }
        }
    }
    /**
     * Counts any cached last signed-in account as signed in, without contacting the server.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }


    /**
     * Shows a waiting message instead when no ad is loaded. Loading starts in onCreate and
     * restarts after each close.
     */
    public void watchVideo(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(MainActivity.this,"Loading add please wait",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Called at startup and after each close so another ad is ready for the next press.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000001",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after every close, whether or not the reward was granted.
        loadRewardedVideoAd();
    }

    /**
     * Adds 100 to the in-memory x without re-reading preferences or checking sign-in, then saves
     * and shows it. Achievements and the leaderboard are not updated here. For example, x = 7
     * becomes 107.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        x=x+100;
        SharedPreferences.Editor editor1=sharedPreferences.edit();
        editor1.putString("value", String.valueOf(x));
        editor1.apply();
        tv_no.setText(String.valueOf(x));
        Toast.makeText(MainActivity.this,"Great you got 100 clicks Free",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Nothing is retried here, so after a failed load isLoaded stays false and watchVideo keeps
     * showing its waiting message.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Closes this activity when its button is pressed.
     */
    public void left(View view) {
        finish();
    }
}
