package edu.zalnefen.fishhook.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.zalnefen.jlayer.SilentOutput;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loops sounds of the client's resources as the game does, through the jlayer stand-in.
 */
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
		MP3Player music = MP3Player.getInstance();
		music.startLoop("cutscenes/intro.mp3");
		assertTrue(waitForTimers(1), "the loop started no timer");
		music.stopLoop("cutscenes/intro.mp3");
		assertTrue(waitForTimers(0), "a timer thread is still running");
	}

	/** short.mp3 is 4702 bytes, about a second of sound. */
	@Test
	void aSoundUnder5000BytesLoopsWithoutErrors() throws InterruptedException {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			MP3Player.getInstance().startLoop("short.mp3");
			assertTrue(waitForTimers(1), "the loop started no timer");
			Thread.sleep(3000);
			assertTrue(waitForTimers(1), "the loop ended");
			MP3Player.getInstance().stopLoop("short.mp3");
		} finally {
			System.setErr(err);
		}
		assertEquals("", printed.toString());
	}

	/** Waits up to 5 s until that many ConcatenateTimerThreads run. */
	private static boolean waitForTimers(int count) throws InterruptedException {
		return SilentOutput.waitForThreads(ConcatenateTimerThread.class, count);
	}
}
