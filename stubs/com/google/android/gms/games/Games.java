/* Stand-in for Google Play services, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

public class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    /** Keeps the best score per leaderboard in place of the games server. */
    public static class Leaderboards {
        private static final Map<String, Long> sBestScores = new HashMap<String, Long>();

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Long best = sBestScores.get(leaderboardId);
            if (best == null || score > best) {
                sBestScores.put(leaderboardId, score);
            }
        }

        /** The leaderboard screen, named by its id, with the best score it holds. */
        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
            intent.putExtra("leaderboardId", leaderboardId);
            Long best = sBestScores.get(leaderboardId);
            if (best != null) {
                intent.putExtra("score", best.longValue());
            }
            return intent;
        }
    }
}
