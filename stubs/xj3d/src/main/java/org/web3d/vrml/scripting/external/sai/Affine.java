/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

/** A 3x4 affine map (rows of a 3x3 matrix plus a translation column) for placing nodes. */
final class Affine {
	static final Affine IDENTITY = new Affine(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0});
	final double[] m;

	private Affine(double[] m) {
		this.m = m;
	}

	/** The rotation of an X3D axis-angle (x, y, z, angle) as a matrix. */
	static double[] rotation(float[] r) {
		double len = Math.sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2]);
		double x = len == 0 ? 0 : r[0] / len, y = len == 0 ? 1 : r[1] / len, z = len == 0 ? 0 : r[2] / len;
		double c = Math.cos(r[3]), s = Math.sin(r[3]), t = 1 - c;
		return new double[] {t * x * x + c, t * x * y - s * z, t * x * z + s * y,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c};
	}

	/** translation * rotation * scale, as an X3D Transform places its children. */
	static Affine of(SAINode transform) {
		float[] t = transform.vec("translation"), s = transform.vec("scale");
		double[] r = rotation(transform.vec("rotation"));
		double[] m = new double[12];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m[row * 4 + col] = r[row * 3 + col] * s[col];
			}
			m[row * 4 + 3] = t[row];
		}
		return new Affine(m);
	}

	Affine times(Affine o) {
		double[] r = new double[12];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 4; col++) {
				double v = col == 3 ? m[row * 4 + 3] : 0;
				for (int k = 0; k < 3; k++) {
					v += m[row * 4 + k] * o.m[k * 4 + col];
				}
				r[row * 4 + col] = v;
			}
		}
		return new Affine(r);
	}

	double[] apply(double x, double y, double z) {
		return new double[] {m[0] * x + m[1] * y + m[2] * z + m[3], m[4] * x + m[5] * y + m[6] * z + m[7],
				m[8] * x + m[9] * y + m[10] * z + m[11]};
	}

	Affine inverse() {
		double a = m[0], b = m[1], c = m[2], d = m[4], e = m[5], f = m[6], g = m[8], h = m[9], i = m[10];
		double det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
		double[] r = {(e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det, 0,
				(f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det, 0,
				(d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det, 0};
		for (int row = 0; row < 3; row++) {
			r[row * 4 + 3] = -(r[row * 4] * m[3] + r[row * 4 + 1] * m[7] + r[row * 4 + 2] * m[11]);
		}
		return new Affine(r);
	}
}
