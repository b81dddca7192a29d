package edu.zalnefen.wwwic.media;

import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.jlayer.SilentOutput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MP3PlayerTest {
	/**
	 * A machine without a sound card gets an output that takes samples as fast as a card would
	 * play them, so the loop runs as it does for a user.
	 */
	@BeforeAll
	static void addSilentOutput() {
		SilentOutput.add();
	}

	@Test
	void stopLoopLeavesNoTimerThreadRunning() throws InterruptedException {
		MP3Player music = new MP3Player();
		music.startLoop("SigFigTheme.mp3");
		assertTrue(waitForTimers(1), "the loop started no timer");
		music.stopLoop("SigFigTheme.mp3");
		assertTrue(waitForTimers(0), "a timer thread is still running");
	}

	/** Waits up to 5 s until that many ConcatenateTimerThreads run. */
	private static boolean waitForTimers(int count) throws InterruptedException {
		return SilentOutput.waitForThreads(ConcatenateTimerThread.class, count);
	}
}
