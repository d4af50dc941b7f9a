package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for the leaderboards client: each board's best score is kept on the device. */
public class LeaderboardsClient {
    private final SharedPreferences best;

    LeaderboardsClient(Context context) {
        best = context.getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
    }

    public void submitScore(String leaderboardId, long score) {
        // Keeps only a higher score locally; the real client sends each score to the server, and
        // its board Intent carries no score.
        if (!best.contains(leaderboardId) || score > best.getLong(leaderboardId, 0)) {
            best.edit().putLong(leaderboardId, score).apply();
        }
    }

    /** That board's Intent, carrying its id under "leaderboard" and its best score under "score". */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                .putExtra("leaderboard", leaderboardId)
                .putExtra("score", best.getLong(leaderboardId, -1)));
    }
}
