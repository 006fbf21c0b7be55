/*
 * Keeps each level's best score, best values of two streak counters and best total rating, stored
 * as JSON in a local file. Initialize creates the single instance and loads or creates the list,
 * padded to the level count; getInstance returns null until then. submitStats compares a finished
 * run with the stored bests, forwards the run to StatisticsManager and rewrites the file. Levels
 * are numbered from 1 and stored at index level - 1.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class ScoreManager {
    static int numLevels;

    static ScoreManager scoreManager = null;
    LevelScores levelScores;
    /**
     * Resolved against libGDX local storage; SaveHighscore overwrites it whole rather than
     * appending.
     */
    final String scoreSaveFilename = "data/scoremanager.txt";

    public static ScoreManager getInstance() {
        return scoreManager;
    }

    private ScoreManager() {
    }

    public static void Initialize(int nLevels) {
        scoreManager = new ScoreManager();
        numLevels = nLevels;

        scoreManager.loadHighscores();
    }

    public static class LevelScores {
        public ArrayList<LevelScore> levelScoresList;
    }

    public static class LevelScore {
        public int highscore;
        public boolean locked;
        public int maxstreak1;
        public int maxstreak2;
        public int totalrating;
    }

    public void loadHighscores() {
        if (Gdx.files.local(scoreSaveFilename).exists()) {
            // Load existing highscores
            Gdx.app.debug("Drabelia", "Found " + scoreSaveFilename + ", reading");
            String jsonText = Gdx.files.local(scoreSaveFilename).readString();
            Json json = new Json();
            levelScores = json.fromJson(LevelScores.class, jsonText);

            // Check for new levels (default highscore 0)
            if (numLevels > levelScores.levelScoresList.size()) {
                // The list only grows: a file holding more entries than numLevels keeps them all.
                // Example: 3 saved entries and 5 levels add 2 zeroed entries for levels 4 and 5.
                int padding = numLevels-levelScores.levelScoresList.size();

                for (int i = 0; i<padding;i++)
                    addDefaultScore();
            }
        }
        else {
            // New highscores
            Gdx.app.debug("Drabelia", "No " + scoreSaveFilename + ", starting with initial score values");
            levelScores = new LevelScores();
            levelScores.levelScoresList = new ArrayList<LevelScore>();

            for (int i = 0; i < numLevels; i++)
                addDefaultScore();
        }
    }

    public void SaveHighscore() {
        Json json = new Json();
        String jsonText = json.toJson(levelScores);
        Gdx.files.local(scoreSaveFilename).writeString(jsonText, false);
    }

    private void addDefaultScore ()
    {
        // locked is not set here, so it keeps Java's default of false.
        LevelScore level = new LevelScore();
        level.highscore = 0;
        level.maxstreak1 = 0;
        level.maxstreak2 = 0;
        level.totalrating = 0;
        levelScores.levelScoresList.add(level);
    }

    public int getHighScore (int level)
    {
        // level is 1-based; level 0 or a level past the list size throws IndexOutOfBoundsException
        // from the ArrayList.
        return levelScores.levelScoresList.get(level-1).highscore;
    }

    public int getMaxStreak1 (int level)
    {
        return levelScores.levelScoresList.get(level-1).maxstreak1;
    }

    public int getMaxStreak2 (int level)
    {
        return levelScores.levelScoresList.get(level-1).maxstreak2;
    }

    public int getTotalRating (int level)
    {
        return levelScores.levelScoresList.get(level-1).totalrating;
    }

    public class StatsEvaluation
    {
        public int totalRating;
        public boolean newHighScore;
        public boolean recordTotalRating;
        public boolean newMaxStreak1;
        public boolean newMaxStreak2;
    }

    public StatsEvaluation submitStats (int level, long timeSeconds,
                                        int score, int streak1, int streak2, int totalRating)
    {
        StatsEvaluation eval = new StatsEvaluation();
        eval.totalRating = totalRating;

        // Only strictly higher values count as records; a tie keeps the stored best and reports
        // false. The streak and rating checks below follow the same rule.
        if (score > levelScores.levelScoresList.get(level-1).highscore) {
            levelScores.levelScoresList.get(level-1).highscore = score;
            eval.newHighScore = true;
        } else
            eval.newHighScore = false;

        if (streak1 > levelScores.levelScoresList.get(level-1).maxstreak1) {
            levelScores.levelScoresList.get(level-1).maxstreak1 = streak1;
            eval.newMaxStreak1 = true;
        } else
            eval.newMaxStreak1 = false;

        if (streak2 > levelScores.levelScoresList.get(level-1).maxstreak2) {
            levelScores.levelScoresList.get(level-1).maxstreak2 = streak2;
            eval.newMaxStreak2 = true;
        } else
            eval.newMaxStreak2 = false;

        if (eval.totalRating > levelScores.levelScoresList.get(level-1).totalrating) {
            levelScores.levelScoresList.get(level-1).totalrating = eval.totalRating;
            eval.recordTotalRating = true;
        } else
            eval.recordTotalRating = false;

        // StatisticsManager must already be initialized. Seconds become milliseconds, so 90 s
        // passes 90000, and totalRating fills the stars argument of that call.
        StatisticsManager.getInstance().submitStats(level, timeSeconds*1000, score, eval.totalRating, streak1, streak2);

        // Saved on every call, whether or not any record changed.
        SaveHighscore();
        return eval;
    }
}
