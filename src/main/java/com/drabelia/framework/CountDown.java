package com.drabelia.framework;

public class CountDown implements Updateable {

	int lastSec = 0;
	boolean started = false;
	boolean running = false;
	boolean paused = false;
	int timeLeft;
	double totalRunTime;

	public CountDown(int runForSeconds) {
		timeLeft = runForSeconds;
		totalRunTime = runForSeconds;
	}

	public int getTimerValue(){
		return timeLeft;
	}
	
	/**
	 * Counting goes on from the value set here. Setting 0 or less stops updates.
	 */
	public void setTimerValue(int value){
		timeLeft = value;
		totalRunTime = value;
	}
	
	public void StartCountDown() {
		started = true;
		running = true;
	}
	
	public boolean Started(){
		return started;
	}

	public void StopCountDown() {
		running = false;
	}

	public void PauseCountDown() {
		paused = true;
	}
	
	public boolean Paused(){
		return paused;
	}

	public void ContinueCountDown() {
		paused = false;
	}
	
	@Override
	public void update(float delta) {
		//Update timer if running and not paused.
		if(running && !paused && (timeLeft > 0)) {
			totalRunTime -= delta;
			// totalRunTime keeps the fractional seconds and timeLeft is the truncated whole
			// second, so 2.7 gives 2.
			timeLeft = (int)totalRunTime;
			if(timeLeft < 3) {
				// Sounds once per whole second below 3 (2, 1, 0). lastSec prevents a repeat on
				// every frame.
				if(lastSec!=timeLeft){
					//Play alarm sound once per second during the last seconds
					if(timeLeft != 9){
						AudioManager.getInstance().playSound("timeralarm");
					}
					lastSec = timeLeft;
				}

			}
		}
	}

}
