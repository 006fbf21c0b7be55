/*
 * Checks that EventLog writes each event to its file at once, that Initialize reads the file back,
 * and that a file past MAX_LOG_FILE_SIZE moves logging to the next numbered file.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

public class EventLogTest extends HeadlessTest {
	@Test
	public void eventsAreWrittenAtOnceAndReadBackAndUnknownNamesStoredAsErrors() {
		EventLog.getInstance().putAppEvent("user", "action.mainmenu.play", "x");
		// The file holds the event straight after putAppEvent, before any reload.
		assertTrue(Gdx.files.local("data/eventlog1.log").readString().contains("s:1,e:50,x:x"));
		EventLog.getInstance().putAppEvent("system", "no.such.event");
		// Initialize reloads both events from the file, and the unknown name comes back as an
		// event of its own instead of being dropped.
		EventLog.Initialize();
		ArrayList<EventLog.AppEvent> events = EventLog.getInstance().appEvents.appEventsList;
		assertEquals(2, events.size());
		assertEquals(1, events.get(0).s);
		assertEquals(50, events.get(0).e);
		assertEquals("x", events.get(0).x);
		assertEquals(5, events.get(1).e);
	}

	@Test
	public void pastTheSizeLimitTheNextStartMovesToTheNextFile() {
		char[] extra = new char[EventLog.getInstance().MAX_LOG_FILE_SIZE];
		Arrays.fill(extra, 'x');
		EventLog.getInstance().putAppEvent("system", "screen.game", new String(extra));
		// The oversized file makes this start raise eventlognum to 2 and begin with no events; the
		// next start then reads the one new event from eventlog2.log.
		EventLog.Initialize();
		assertEquals(2, Gdx.app.getPreferences("settings").getInteger("eventlognum"));
		assertTrue(EventLog.getInstance().appEvents.appEventsList.isEmpty());
		EventLog.getInstance().putAppEvent("system", "screen.game");
		EventLog.Initialize();
		assertEquals("data/eventlog2.log", EventLog.getInstance().eventFilename);
		assertEquals(1, EventLog.getInstance().appEvents.appEventsList.size());
	}
}
