/*
 * Accumulates play statistics for each level (sessions, time played, summed score, stars and
 * streaks, and how often each star count from 0 to 5 was earned), stored as JSON in a local file.
 * Initialize builds the single instance and loads or creates the per-level list, padded to the
 * level count; getInstance returns null until then. submitStats adds one finished run to its
 * level, saves, and logs every level, and the getters read the totals back. Levels are numbered
 * from 1 and stored at index level - 1.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsManager {
	static int numLevels;
	
	static StatisticsManager statisticsManager = null;
	AllLevelStats allLevelStats;
	/**
	 * Resolved against libGDX local storage; SaveStatistics overwrites it whole.
	 */
	final String statisticsSaveFilename = "data/statisticsmanager.txt";

	public static StatisticsManager getInstance() {
		return statisticsManager;
	}

	private StatisticsManager() {
	}

	public static void Initialize(int nLevels) {
		statisticsManager = new StatisticsManager();
		numLevels = nLevels;

		statisticsManager.loadStatistics();
	}

	public static class AllLevelStats
    {
        public ArrayList<OneLevelStats> levelStatsList;
    }

	public static class OneLevelStats {
		/**
		 * Zero marks a level with no submitted run; submitStats then sets it to the current time
		 * in milliseconds since the epoch.
		 */
		public long firstupdate; // Inited to 0
		public long lastupdate; // Inited to 0
		public long sessions;
		public long totaltime; // In milliseconds
        public long totalscore;
        public long totalstars;
        public long totalstreak1;
        public long totalstreak2;
		/**
		 * Number of runs that earned 0 stars; stars1 to stars5 count the other star values.
		 */
		public long stars0;
		public long stars1;
		public long stars2;
        public long stars3;
        public long stars4;
        public long stars5;
	}

	public void loadStatistics() {
		if (Gdx.files.local(statisticsSaveFilename).exists()) {
			// Load existing statistics
			String jsonText = Gdx.files.local(statisticsSaveFilename).readString();
			Json json = new Json();
            allLevelStats = json.fromJson(AllLevelStats.class, jsonText);

			// Check for new levels (default statistics 0)
			if (numLevels > allLevelStats.levelStatsList.size()) {
				// The list only grows, and entries beyond numLevels in the file stay. Example: 2
				// saved entries and 4 levels append 2 zeroed entries.
				int padding = numLevels-allLevelStats.levelStatsList.size();

				for (int i = 0; i<padding;i++)
					addDefaultStatistics();
			}
		}
		else {
			// New statistics
            allLevelStats = new AllLevelStats();
            allLevelStats.levelStatsList = new ArrayList<OneLevelStats>();

			for (int i = 0; i < numLevels; i++)
				addDefaultStatistics();
		}
	}

	public void SaveStatistics() {
		Json json = new Json();
        String jsonText = json.toJson(allLevelStats);
		Gdx.files.local(statisticsSaveFilename).writeString(jsonText, false);
	}

	private void addDefaultStatistics ()
	{
		OneLevelStats levelStat = new OneLevelStats();
		levelStat.firstupdate = 0;
		levelStat.lastupdate = 0;
		levelStat.sessions = 0;
		levelStat.totaltime = 0;
        levelStat.totalscore = 0;
        levelStat.totalstars = 0;
        levelStat.totalstreak1 = 0;
        levelStat.totalstreak2 = 0;
		levelStat.stars0 = 0;
		levelStat.stars1 = 0;
		levelStat.stars2 = 0;
        levelStat.stars3 = 0;
        levelStat.stars4 = 0;
        levelStat.stars5 = 0;
        allLevelStats.levelStatsList.add(levelStat);
	}

	public void dumpStatistics ()
	{
		// i is the list index, so the entry logged as Level 0 is level 1 in submitStats and the
		// getters.
		for (int i=0;i<allLevelStats.levelStatsList.size();i++)
		{
			Gdx.app.log("Drabelia", "Level " + i + ": firstupdate = " + allLevelStats.levelStatsList.get(i).firstupdate);
			Gdx.app.log("Drabelia", "Level " + i + ": lastupdate = " + allLevelStats.levelStatsList.get(i).lastupdate);
			Gdx.app.log("Drabelia", "Level " + i + ": sessions = " + allLevelStats.levelStatsList.get(i).sessions);
			Gdx.app.log("Drabelia", "Level " + i + ": totaltime = " + allLevelStats.levelStatsList.get(i).totaltime);
            Gdx.app.log("Drabelia", "Level " + i + ": totalscore = " + allLevelStats.levelStatsList.get(i).totalscore);
            Gdx.app.log("Drabelia", "Level " + i + ": totalstars = " + allLevelStats.levelStatsList.get(i).totalstars);
            Gdx.app.log("Drabelia", "Level " + i + ": totalstreak1 = " + allLevelStats.levelStatsList.get(i).totalstreak1);
            Gdx.app.log("Drabelia", "Level " + i + ": totalstreak2 = " + allLevelStats.levelStatsList.get(i).totalstreak2);
			Gdx.app.log("Drabelia", "Level " + i + ": stars0 = " + allLevelStats.levelStatsList.get(i).stars0);
			Gdx.app.log("Drabelia", "Level " + i + ": stars1 = " + allLevelStats.levelStatsList.get(i).stars1);
			Gdx.app.log("Drabelia", "Level " + i + ": stars2 = " + allLevelStats.levelStatsList.get(i).stars2);
            Gdx.app.log("Drabelia", "Level " + i + ": stars3 = " + allLevelStats.levelStatsList.get(i).stars3);
            Gdx.app.log("Drabelia", "Level " + i + ": stars4 = " + allLevelStats.levelStatsList.get(i).stars4);
            Gdx.app.log("Drabelia", "Level " + i + ": stars5 = " + allLevelStats.levelStatsList.get(i).stars5);
		}
	}

	public void submitStats (int level, long timeMilliseconds, int score, int stars, int streak1, int streak2 )
    {
        // firstupdate is written only while still zero, so it keeps the time of the first run;
        // lastupdate is refreshed on every run.
        if (allLevelStats.levelStatsList.get(level - 1).firstupdate == 0)
            allLevelStats.levelStatsList.get(level - 1).firstupdate = new Date().getTime();
        allLevelStats.levelStatsList.get(level - 1).lastupdate = new Date().getTime();

		allLevelStats.levelStatsList.get(level - 1).sessions++;
        // The totals are long, so int scores and streaks are widened before being added.
        allLevelStats.levelStatsList.get(level - 1).totaltime+=timeMilliseconds;
        allLevelStats.levelStatsList.get(level - 1).totalscore+=score;
        allLevelStats.levelStatsList.get(level - 1).totalstars+=stars;
        allLevelStats.levelStatsList.get(level - 1).totalstreak1+=streak1;
        allLevelStats.levelStatsList.get(level - 1).totalstreak2+=streak2;
		// A stars value outside 0 to 5 still adds to totalstars but increments no bucket.
		switch(stars)
		{
		case 0:
			allLevelStats.levelStatsList.get(level - 1).stars0++;
			break;
		case 1:
			allLevelStats.levelStatsList.get(level - 1).stars1++;
			break;
		case 2:
			allLevelStats.levelStatsList.get(level - 1).stars2++;
			break;
        case 3:
            allLevelStats.levelStatsList.get(level - 1).stars3++;
            break;
        case 4:
            allLevelStats.levelStatsList.get(level - 1).stars4++;
            break;
        case 5:
            allLevelStats.levelStatsList.get(level - 1).stars5++;
            break;
        }

		// Saves and logs after every run; the log covers all levels, not just this one.
		SaveStatistics();
		dumpStatistics();
	}

	public long getSessions(int level) {
		// level is 1-based; 0 or a value past the list size throws IndexOutOfBoundsException.
		return allLevelStats.levelStatsList.get(level - 1).sessions;
	}

	public long getTime(int level) {
		// Sum of timeMilliseconds over all runs; ScoreManager passes seconds times 1000.
		return allLevelStats.levelStatsList.get(level - 1).totaltime;
	}

	public long getTotalSessions()
	{
		// Sum of sessions over every level; 0 when the list is empty.
		long games = 0;
		
		for (int i=0;i<allLevelStats.levelStatsList.size();i++)
			games += allLevelStats.levelStatsList.get(i).sessions;

		return games;
	}

	public long getTotalStars(int numStars)
	{
		// Adds the chosen bucket across all levels; a numStars outside 0 to 5 matches no case and
		// returns 0. Example: stars3 of 2 in one level and 5 in another gives 7.
		long stars = 0;
		
		for (int i=0;i<allLevelStats.levelStatsList.size();i++)
		{
			switch (numStars)
			{
			case 0:
				stars  += allLevelStats.levelStatsList.get(i).stars0;
				break;
			case 1:
				stars  += allLevelStats.levelStatsList.get(i).stars1;
				break;
			case 2:
				stars  += allLevelStats.levelStatsList.get(i).stars2;
				break;
            case 3:
                stars  += allLevelStats.levelStatsList.get(i).stars3;
                break;
            case 4:
                stars  += allLevelStats.levelStatsList.get(i).stars4;
                break;
            case 5:
                stars  += allLevelStats.levelStatsList.get(i).stars5;
                break;
			}
		}

		return stars;
	}
}
