package edu.zalnefen.wwwic.media;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MP3PlayerTest {
	/**
	 * A machine without a sound card gets an output that takes samples as fast as a card would
	 * play them, so the loop runs as it does for a user.
	 */
	@BeforeAll
	static void addSilentOutput() {
		FactoryRegistry.systemRegistry().addFactory(new AudioDeviceFactory() {
			public AudioDevice createAudioDevice() {
				return new AudioDeviceBase() {
					private long played = 0;

					protected void writeImpl(short[] samples, int offs, int len) {
						played += len;
						try {
							Thread.sleep(len * 1000L / getDecoder().getOutputFrequency()
									/ getDecoder().getOutputChannels());
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}

					public int getPosition() {
						return (int) (played * 1000L / getDecoder().getOutputFrequency());
					}
				};
			}
		});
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
		for (int i = 0; i < 50; i++) {
			long running = Thread.getAllStackTraces().values().stream()
					.filter(stack -> Arrays.stream(stack)
							.anyMatch(f -> f.getClassName().equals(ConcatenateTimerThread.class.getName())))
					.count();
			if (running == count) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
