/*
 * Records app events as timestamped numeric records in a JSON file in local storage, and rewrites
 * the whole file after each new event. Initialize must run first: it creates the single instance
 * that getInstance returns and takes the file name from the "eventlognum" preference. Callers pass
 * source and event names, which the table built in the constructor turns into numbers; a name
 * missing from the table is logged as an error and stored as 5. When a loaded file is over the
 * size limit, logging moves on to a new numbered file with an empty list.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.Date;

public class EventLog {

	/**
	 * Stays null until Initialize runs, so getInstance returns null before then.
	 */
	static EventLog eventLog = null;

	//Event log structure.
	AppEvents appEvents;

	/**
	 * Path relative to local storage, for example "data/eventlog1.log" for log number 1.
	 */
	String eventFilename;

	//Max log file size, to avoid getting logging files that are too big.
	final int MAX_LOG_FILE_SIZE = 50000;

	//String to integer map for storing data
	ObjectMap<String, Integer> stringToIntMapper = new ObjectMap<String, Integer>();

	public static EventLog getInstance(){
		return eventLog;
	}

	public static class AppEvent {		
		public long t;	  				//Time of event, in milliseconds.
		public long s;    				//Source, where the event originated from. See mapping.
		public long e;    				//Event, type of event. See mapping.
		public String x;  				//Optional extra data.
	}

	public static class AppEvents {
		//This holds all data of the events.
		public ArrayList<AppEvent> appEventsList;
	}

	/**
	 * Private, so instances come only from Initialize. The keys are source names ("system",
	 * "user") and dotted event names, and only the numbers are written to the log.
	 */
	private EventLog() {
		//Init event mapping
		stringToIntMapper.put("system", 0);
		stringToIntMapper.put("user", 1);
		stringToIntMapper.put("generic.error", 5);
		stringToIntMapper.put("generic.warning", 6);
		stringToIntMapper.put("lifecycle.start", 10);
		stringToIntMapper.put("lifecycle.exit", 11);
		stringToIntMapper.put("lifecycle.install", 12);
		stringToIntMapper.put("lifecycle.update.from", 13);
		stringToIntMapper.put("lifecycle.update.to", 14);
		stringToIntMapper.put("screen.mainmenu", 30);
		stringToIntMapper.put("screen.helpacademy", 31);
		stringToIntMapper.put("screen.helpdetails", 32);
		stringToIntMapper.put("screen.pause",33);
		stringToIntMapper.put("screen.levelselect", 34);
		stringToIntMapper.put("screen.game", 35);
		stringToIntMapper.put("screen.levelstats", 36);
		stringToIntMapper.put("screen.marketingpopupmenu", 37);
		stringToIntMapper.put("action.mainmenu.play", 50);
		stringToIntMapper.put("action.mainmenu.soundon", 51);
		stringToIntMapper.put("action.mainmenu.soundoff", 52);
		stringToIntMapper.put("action.mainmenu.musicon", 53);
		stringToIntMapper.put("action.mainmenu.musicoff", 54);
		stringToIntMapper.put("action.mainmenu.help", 55);
		stringToIntMapper.put("action.mainmenu.rate", 56);
		stringToIntMapper.put("action.mainmenu.share", 57);
		stringToIntMapper.put("action.mainmenu.exit", 58);
		stringToIntMapper.put("action.helpacademy.close", 70);
		stringToIntMapper.put("action.helpacademy.more", 71);
		stringToIntMapper.put("action.helpacademy.back", 72);
		stringToIntMapper.put("action.helpdetails.close", 75);
		stringToIntMapper.put("action.helpdetails.back", 76);
		stringToIntMapper.put("action.levelselect.pick", 80);
		stringToIntMapper.put("action.levelselect.back", 81);
		stringToIntMapper.put("action.levelstats.exit", 90);
		stringToIntMapper.put("action.levelstats.retry", 91);
		stringToIntMapper.put("action.levelstats.playunlocked", 92);
		stringToIntMapper.put("action.levelstats.share", 93);
		stringToIntMapper.put("action.pause.resume", 100);
		stringToIntMapper.put("action.pause.restart", 101);
		stringToIntMapper.put("action.pause.exit", 102);
		stringToIntMapper.put("action.pause.back", 103);
		stringToIntMapper.put("session.0stars", 200);
		stringToIntMapper.put("session.1stars", 201);
		stringToIntMapper.put("session.2stars", 202);
		stringToIntMapper.put("session.3stars", 203);
		stringToIntMapper.put("session.4stars", 204);
		stringToIntMapper.put("session.5stars", 205);
		stringToIntMapper.put("session.unlock", 210);
		stringToIntMapper.put("action.marketingpopupmenu.yes", 300);
		stringToIntMapper.put("action.marketingpopupmenu.later", 301);
		stringToIntMapper.put("action.marketingpopupmenu.back", 302);
	}

	public static void Initialize(){

		eventLog = new EventLog();

		Preferences settings = Gdx.app.getPreferences("settings");

		// The first run stores log number 1, so the file name below always has a number.
		if(!settings.contains("eventlognum")){
			settings.putInteger("eventlognum", 1);
			settings.flush();
		}
		eventLog.eventFilename = "data/" + "eventlog" + Integer.toString(settings.getInteger("eventlognum")) +  ".log";
		eventLog.loadEventLog();

	}

	public void loadEventLog() {

		if (Gdx.files.local(eventFilename).exists()) {
			String jsonText = Gdx.files.local(eventFilename).readString();   //Read string from file.
			Json json = new Json();
			// Replaces any events already held with the contents of the file.
			appEvents = json.fromJson(AppEvents.class, jsonText);

			//Check log file size
			if(jsonText.length() > MAX_LOG_FILE_SIZE){
				// The limit counts characters of the JSON text. The counter is increased and
				// flushed so that later runs also write to the new file, and the old file is left
				// as it is.
				Preferences settings = Gdx.app.getPreferences("settings");
				int eventLogNum = settings.getInteger("eventlognum");
				eventLogNum++;
				settings.putInteger("eventlognum", eventLogNum);
				settings.flush();

				eventLog.eventFilename =  "data/" + "eventlog" + Integer.toString(eventLogNum) +  ".log";
				//Start new AppEvents (to avoid gradual decrease in performance)
				appEvents = new AppEvents();
				appEvents.appEventsList = new ArrayList<AppEvent>();
			}

		} else {
			appEvents = new AppEvents();
			appEvents.appEventsList = new ArrayList<AppEvent>();  //This is needed to avoid null exceptions when adding 1st element
		}
	}

	public void SaveEventLog() {

		Json json = new Json();
		String jsonText = json.toJson(appEvents);
		// The full list is serialised on every save, so each save costs more as events pile up in
		// the current file.
		Gdx.files.local(eventFilename).writeString(jsonText, false); //Write String to file. (replace old)

	}


	/**
	 * The time is the wall clock in milliseconds since the epoch, and the event is written to disk
	 * before the method returns.
	 */
	public void putAppEvent(byte eventSource, int eventType, String extraInfo){

		Date time = new Date();
		EventLog.AppEvent e = new EventLog.AppEvent();
		e.t = time.getTime();
		e.s = eventSource;
		e.e = eventType;
		e.x = extraInfo;

		//Add new event to AppEvents event list.
		appEvents.appEventsList.add(e);

		SaveEventLog();
	}

	public void putAppEvent(byte eventSource, int eventType){
		// An empty string, not null, stands for no extra data.
		putAppEvent(eventSource, eventType,"");
	}

	public void putAppEvent(String eventSource, String eventType){
		// The source id is narrowed to a byte; the mapped source names are 0 and 1, and both fit.
		putAppEvent((byte)getId(eventSource), getId(eventType),"");
	}

	public void putAppEvent(String eventSource, String eventType, String extraInfo){
		putAppEvent((byte)getId(eventSource), getId(eventType),extraInfo);
	}

	
	/**
	 * Looks the name up in the mapping table. An unknown name is logged and falls back to 5, the
	 * value of "generic.error", so the event is still recorded.
	 */
	private int getId(String stringValue){
		int intValue;
		if(stringToIntMapper.containsKey(stringValue)){
			intValue = stringToIntMapper.get(stringValue);
		} else {
			Gdx.app.error("Drabelia", "EventLog can't map event string: " + stringValue);
			intValue = 5; //generic error
		}
		return intValue;
	}
	
}
