package edu.zalnefen.jlayer;

import java.util.Arrays;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;

/**
 * For the tests of the modules that play sounds through jlayer: an output that takes samples as
 * fast as a sound card would play them, so a machine without one plays as it does for a user.
 */
public class SilentOutput {
	/** Makes the silent output the first jlayer offers. */
	public static void add() {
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

	/** Waits up to 5 s until that many threads run code of the given class. */
	public static boolean waitForThreads(Class<?> runnable, int count) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			long running = Thread.getAllStackTraces().values().stream()
					.filter(stack -> Arrays.stream(stack)
							.anyMatch(f -> f.getClassName().equals(runnable.getName())))
					.count();
			if (running == count) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
