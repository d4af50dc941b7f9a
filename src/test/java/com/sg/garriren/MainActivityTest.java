/*
 * Drives MainActivity under Robolectric through its buttons and checks what each leaves behind:
 * the count label, the "value" entry in the activity's preferences, toasts, dialogs and the
 * Intents the activity starts for a result. Each test gets a freshly launched activity from
 * launch(), and signOut() afterwards clears the sign-in and the static popups view so neither
 * leaks into the next test. Signed-in paths go through signIn(), which runs the real
 * SignInHubActivity and feeds it a Play services reply, so the activity receives the same result
 * flow it would on a device. The games clients used here keep achievements and best scores in
 * preferences and put them into the Intents they build, which is how the tests read them back.
 */
package com.sg.garriren;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced on every launch(), including the second launch inside
     * silentSignInWithCachedAccountSetsPopupsView, so helpers always act on the newest activity.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs the work the activity posted while being set up, so tests start from its settled
        // state.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void signOut() {
        // Clears the sign-in that signIn() leaves, so every test that does not sign in starts
        // signed out.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // A static field outlives the test, and launchesWithSavedCountInChunkfive expects it to
        // start null.
        GamesClient.viewForPopups = null;
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Task success listeners are posted to the main looper, so a click's effects are visible
        // only after idling.
        shadowOf(getMainLooper()).idle();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.tv_no)).getText().toString();
    }

    /** Taps sign in and plays the Play services app for the sign-in hub, as a user who signs in. */
    private void signIn() throws InterruptedException {
        click(R.id.btn_signIn);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        // failedSignInShowsStatusMessageOrFallback builds the hub from the unmodified intent and
        // gets a failed result; setting this action is what lets the hub go on to ask Play
        // services.
        Intent hubIntent = new Intent(request.intent).setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, hubIntent).setup().get());
        IntentForResult play = hub.getNextStartedActivityForResult();
        // Answers the hub's own request as Play services would, with RESULT_OK and the account
        // under "signInAccount".
        hub.receiveResult(play.intent, RESULT_OK, new Intent().putExtra("signInAccount", account()));
        // The hub checks the account on a background thread, then finishes on the main one.
        for (int i = 0; i < 500 && hub.getResultIntent() == null; i++) {
            // Polls at most 500 times at 10 ms, about 5 seconds; if the hub has still not
            // finished, a null result is passed on.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Delivers the hub's outcome as the result of the activity's original request, as the
        // system would when the hub finishes.
        shadowOf(activity).receiveResult(request.intent, hub.getResultCode(), hub.getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** The signed-in account as Play services hands it back, written field by field. */
    private static SignInAccount account() {
        Parcel parcel = Parcel.obtain();
        // The header records the object's length, and finishObjectHeader fills it in, so the
        // CREATOR reads exactly these fields by their ids.
        int header = beginObjectHeader(parcel);
        writeInt(parcel, 1, 3);
        writeString(parcel, 2, "1", false);
        writeString(parcel, 4, "player@example.com", false);
        writeLong(parcel, 8, 4102444800L);
        writeString(parcel, 9, "player", false);
        // The account's granted scopes are those of the default games sign-in options that the
        // activity asks for.
        writeTypedList(parcel, 10, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopes(), false);
        finishObjectHeader(parcel, header);
        // Rewinds so the CREATOR reads from the start of what was just written.
        parcel.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        parcel = Parcel.obtain();
        header = beginObjectHeader(parcel);
        writeString(parcel, 4, "player@example.com", false);
        // The GoogleSignInAccount built above is nested inside the SignInAccount as field 7.
        writeParcelable(parcel, 7, account, 0, false);
        writeString(parcel, 8, "player", false);
        finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        return SignInAccount.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void launchesWithSavedCountInChunkfive() {
        assertEquals("0", count());
        assertEquals("fonts/Chunkfive.otf",
                shadowOf(((TextView) activity.findViewById(R.id.tv_no)).getTypeface()).getFontDescription().getFamilyName());
        assertNull(GamesClient.viewForPopups);
    }

    @Test
    public void signInSetsPopupsView() throws Exception {
        signIn();
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        // A sign-in result makes the activity hand its R.id.textview view to the games client for
        // popups.
        assertSame(activity.findViewById(R.id.textview), GamesClient.viewForPopups);
    }

    @Test
    public void failedSignInShowsStatusMessageOrFallback() {
        click(R.id.btn_signIn);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get());
        shadowOf(activity).receiveResult(request.intent, hub.getResultCode(), hub.getResultIntent());
        // A failed result that carries no Status falls back to the signin_other_error string.
        assertEquals(activity.getString(R.string.signin_other_error), dialogMessage());

        shadowOf(activity).receiveResult(request.intent, RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501, "Cancelled")));
        // When a Status is present, its message is what the dialog shows, and no account is
        // stored.
        assertEquals("Cancelled", dialogMessage());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog, so each call sees only the dialog
        // shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void silentSignInWithCachedAccountSetsPopupsView() throws Exception {
        signIn();
        GamesClient.viewForPopups = null;
        // The new activity finds the cached account, and its silent sign-in sets the popups view
        // again without any taps.
        launch();
        assertSame(activity.findViewById(R.id.textview), GamesClient.viewForPopups);
    }

    @Test
    public void getXpCountsAndUnlocksAchievementsAtThresholds() throws Exception {
        signIn();
        click(R.id.btn_getXp);
        // The count is saved as a String under "value", so the first click stores "1".
        assertEquals("1", count());
        assertEquals("1", prefs().getString("value", null));
        // Sets the saved count to 48, so the next two clicks land on 49 and 50, just below and at
        // the threshold for achievement_50.
        prefs().edit().putString("value", "48").commit();
        click(R.id.btn_getXp);
        assertFalse(unlocked().contains(activity.getString(R.string.achievement_50)));
        click(R.id.btn_getXp);
        assertTrue(unlocked().containsAll(List.of(activity.getString(R.string.achievement_newbie),
                activity.getString(R.string.achievement_50))));
        // At 50, achievement_100 must still be locked.
        assertFalse(unlocked().contains(activity.getString(R.string.achievement_100)));
    }

    /** Opens the achievements screen and reads the unlocked ids that it shows. */
    private List<String> unlocked() {
        click(R.id.btn_achievement);
        // Each call consumes the next started Intent, so every check opens the screen anew and
        // reads its current state.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, screen.requestCode);
        return screen.intent.getStringArrayListExtra("unlocked");
    }

    @Test
    public void leaderboardSubmitsCountThenOpensBoard() throws Exception {
        signIn();
        click(R.id.btn_getXp);
        click(R.id.btn_leaderBoard);
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, board.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_boost_xp_4), board.intent.getStringExtra("leaderboard"));
        // After one click the best score submitted is 1; the board Intent returns -1 when no score
        // was submitted.
        assertEquals(1, board.intent.getLongExtra("score", -1));
    }

    @Test
    public void signedOutControlsOnlyToast() {
        for (int id : new int[] {R.id.btn_getXp, R.id.btn_achievement, R.id.btn_leaderBoard}) {
            // Reset per button, so each assertion sees the toast from that button alone.
            ShadowToast.reset();
            click(id);
            assertEquals("Please Sign in", ShadowToast.getTextOfLatestToast());
        }
        // When signed out, none of the three buttons starts a screen, and the count and
        // preferences stay untouched.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("0", count());
        assertNull(prefs().getString("value", null));
    }

    @Test
    public void rewardedVideoGrantsHundredAndReloads() {
        click(R.id.btn_watchVideo);
        // Needs no sign-in: a reward adds 100 to the count and saves it.
        assertEquals("100", count());
        assertEquals("100", prefs().getString("value", null));
        assertEquals("Great you got 100 clicks Free", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_watchVideo);
        // A second reward works only if the activity loads the ad again after each showing,
        // because show() leaves it unloaded.
        assertEquals("200", count());
    }

    @Test
    public void bannerLoads() {
        // The banner reads "Ad" only after loadAd was called on it.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void exitFinishes() {
        click(R.id.btn_exit);
        assertTrue(activity.isFinishing());
    }
}
