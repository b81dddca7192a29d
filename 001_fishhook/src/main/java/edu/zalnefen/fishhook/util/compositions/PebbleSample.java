/*
 * Builds and holds one shared list of pebbles whose mix follows the rock percentages of a
 * composition area. The single instance is created on first request; buildSampleBasedOnComposition
 * fills the list and iterator reads it.
 */
package edu.zalnefen.fishhook.util.compositions;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class PebbleSample {
	Vector<Pebble> pebbles = new Vector<Pebble>();

	static PebbleSample instance;

	public static synchronized PebbleSample getInstance() {
		if (instance == null)
			instance = new PebbleSample();
		return instance;
	}

	private PebbleSample() {
	}

	Random generator = new Random();

	public void buildSampleBasedOnComposition(Area composition) {
		System.out.println("buildSample");
		// The sample size is 80 to 84, since nextInt(5) returns 0 to 4.
		int numberOfPebbles = generator.nextInt(5) + 80;
		// build a pebble list from the percentage of each rock type
		for (Iterator<RockType> rockTypeIterator = composition.getRockTypes()
				.iterator(); rockTypeIterator.hasNext();) {
			RockType currentRockType = rockTypeIterator.next();
			// The percentage is cut to a whole number before the integer division, so 82 pebbles
			// at 35 percent gives 2870/100 = 28.
			int amount = (numberOfPebbles * (int) (currentRockType.getAmount()) / 100);
			for (int i = 0; i < amount; i++) {
				Pebble pebble = new Pebble(currentRockType.getName(),
						currentRockType.getName() + ".gif");
				pebbles.add(pebble);
			}
		}
	}

	public Iterator<Pebble> iterator() {
		return pebbles.iterator();
	}

}
