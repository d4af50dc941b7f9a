package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/** Stand-in for the achievements client: unlocked achievements are kept on the device. */
public class AchievementsClient {
    private final SharedPreferences unlocked;

    AchievementsClient(Context context) {
        unlocked = context.getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
    }

    /**
     * Only records the id locally; the real client sends the unlock to Play Games servers.
     */
    public void unlock(String id) {
        unlocked.edit().putBoolean(id, true).apply();
    }

    /** The achievements screen's Intent, carrying the unlocked ids under "unlocked". */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked.getAll().keySet())));
    }
}
