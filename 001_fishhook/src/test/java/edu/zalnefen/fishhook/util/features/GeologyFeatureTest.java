package edu.zalnefen.fishhook.util.features;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * Reads an aquifer the way FeatureCache does and checks which points the sounder would find in it.
 */
class GeologyFeatureTest {

	/** An L-shaped aquifer from y -5 to -10; the square x 5..10, z 5..10 is the notch. */
	private static final String AQUIFER = "<geology_feature><aquifer_feature><shape>"
			+ "<vertex x='0' y='-5' z='0'/><vertex x='10' y='-5' z='0'/><vertex x='10' y='-5' z='5'/>"
			+ "<vertex x='5' y='-10' z='5'/><vertex x='5' y='-10' z='10'/><vertex x='0' y='-10' z='10'/>"
			+ "</shape></aquifer_feature></geology_feature>";

	@Test
	void containsPointsInsideOutlineAndDepthOnly() throws Exception {
		GeologyFeature aquifer = new FeatureDigester()
				.parse(new ByteArrayInputStream(AQUIFER.getBytes(StandardCharsets.UTF_8)));

		assertTrue(aquifer.contains(new Point3d(2, -7, 8)));
		assertTrue(aquifer.contains(new Point3d(8, -5, 2)));
		// In the notch: inside the bounding box, outside the outline.
		assertFalse(aquifer.contains(new Point3d(8, -7, 8)));
		assertFalse(aquifer.contains(new Point3d(2, -4.9, 2)));
		assertFalse(aquifer.contains(new Point3d(2, -10.1, 2)));
		assertFalse(aquifer.contains(new Point3d(-1, -7, 2)));
		// A feature with no shape contains nothing.
		assertFalse(new Aquifer().contains(new Point3d(0, 0, 0)));
	}
}
