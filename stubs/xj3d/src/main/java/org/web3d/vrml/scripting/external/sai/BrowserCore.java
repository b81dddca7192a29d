/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.web3d.x3d.sai.X3DNode;

/**
 * The browser's world and what happens in it: the viewer (the first Viewpoint of the world), the
 * ProximitySensors that report every move of the viewer, TouchSensors that report clicks, and
 * LinePickers that report where their line meets their targets' IndexedFaceSets. All events go
 * out on one browser thread, never on the caller's.
 */
public class BrowserCore {
	/** Picks are worked out one frame after their line moves, as a renderer would. */
	private static final long FRAME_MS = 50;

	private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "X3D browser events");
		t.setDaemon(true);
		return t;
	});
	private final AtomicBoolean viewerPending = new AtomicBoolean();
	private final AtomicBoolean picksPending = new AtomicBoolean();
	private final Set<SAINode> changedLines = ConcurrentHashMap.newKeySet();
	private volatile SAIScene world;
	private volatile SAINode viewpoint;
	private volatile Component view;

	/** Something to visit every node of the world with the placement of its parent's space. */
	interface Visitor {
		void visit(SAINode node, Affine place);
	}

	/** A TouchSensor in the world with the space it senses in and the faces it senses. */
	static class Touchable {
		SAINode sensor;
		Affine place;
		String label;
		List<double[][]> faces;
	}

	void setView(Component view) {
		this.view = view;
	}

	void execute(Runnable r) {
		events.execute(r);
	}

	void setWorld(SAIScene scene) {
		world = scene;
		SAINode[] first = new SAINode[1];
		walk(scene.getRootNodes(), Affine.IDENTITY, (n, p) -> {
			if (first[0] == null && n.type.equals("Viewpoint")) {
				first[0] = n;
			}
		});
		viewpoint = first[0] != null ? first[0] : new SAINode(this, "Viewpoint");
		viewerMoved();
		repaint();
	}

	SAINode getViewpoint() {
		return viewpoint;
	}

	void walk(X3DNode[] nodes, Affine place, Visitor visitor) {
		for (X3DNode x : nodes) {
			SAINode n = (SAINode) x;
			visitor.visit(n, place);
			walk(n.children(), n.type.equals("Transform") ? place.times(Affine.of(n)) : place, visitor);
		}
	}

	void walkWorld(Visitor visitor) {
		SAIScene w = world;
		if (w != null) {
			walk(w.getRootNodes(), Affine.IDENTITY, visitor);
		}
	}

	/** Called after every write to a node's field. */
	void written(SAINode node, String field) {
		if (node == viewpoint && (field.equals("position") || field.equals("orientation"))) {
			viewerMoved();
		}
		if (field.equals("coord") || field.equals("point") || field.equals("coordIndex")) {
			changedLines.add(node);
			if (picksPending.compareAndSet(false, true)) {
				events.schedule(() -> {
					picksPending.set(false);
					Set<SAINode> changed = new java.util.HashSet<SAINode>(changedLines);
					changedLines.removeAll(changed);
					pick(changed);
				}, FRAME_MS, TimeUnit.MILLISECONDS);
			}
		}
		repaint();
	}

	private void repaint() {
		Component v = view;
		if (v != null) {
			v.repaint();
		}
	}

	/** Hands the viewer's place to every ProximitySensor of the world, once per burst of writes. */
	private void viewerMoved() {
		if (viewerPending.compareAndSet(false, true)) {
			events.execute(() -> {
				viewerPending.set(false);
				SAINode vp = viewpoint;
				float[] position = vp.vec("position");
				float[] orientation = vp.vec("orientation");
				walkWorld((n, p) -> {
					if (n.type.equals("ProximitySensor")) {
						SAIField.Rotation o = (SAIField.Rotation) n.field("orientation_changed");
						SAIField.Vec3 v = (SAIField.Vec3) n.field("position_changed");
						o.setValue(orientation);
						v.setValue(position);
						o.fire();
						v.fire();
					}
				});
			});
		}
	}

	/** The viewer's heading: the turn about +y that looks along its view direction. */
	static double heading(float[] orientation) {
		double[] r = Affine.rotation(orientation);
		return Math.atan2(r[2], r[8]);
	}

	/** Walks the viewer forward (negative: back) and turns it left (negative: right). */
	void move(double forward, double turn) {
		SAINode vp = viewpoint;
		if (vp == null) {
			return;
		}
		double yaw = heading(vp.vec("orientation"));
		if (turn != 0) {
			yaw = Math.IEEEremainder(yaw + turn, 2 * Math.PI);
			((SAIField.Rotation) vp.field("orientation")).setValue(
					new float[] {0, yaw >= 0 ? 1 : -1, 0, (float) Math.abs(yaw)});
		}
		if (forward != 0) {
			float[] p = vp.vec("position");
			p[0] -= (float) (forward * Math.sin(yaw));
			p[2] -= (float) (forward * Math.cos(yaw));
			((SAIField.Vec3) vp.field("position")).setValue(p);
		}
	}

	/** Every TouchSensor of the world, with the faces of the group it sits in. */
	List<Touchable> touchables() {
		List<Touchable> found = new ArrayList<Touchable>();
		walkWorld((n, p) -> {
			Affine inner = n.type.equals("Transform") ? p.times(Affine.of(n)) : p;
			for (X3DNode k : n.children()) {
				SAINode child = (SAINode) k;
				if (child.type.equals("TouchSensor")) {
					Touchable t = new Touchable();
					t.sensor = child;
					t.place = inner;
					t.label = n.defName != null ? n.defName : child.source != null
							? child.source.replaceAll(".*/", "").replaceAll("\\.x3d$", "")
							: child.defName != null ? child.defName : "object";
					t.faces = faces(n.children(), inner);
					found.add(t);
				}
			}
		});
		return found;
	}

	/** Sends a click on a TouchSensor at a world point: first the hit point, then the touch time. */
	void touch(Touchable t, double[] worldPoint) {
		events.execute(() -> {
			double[] local = t.place.inverse().apply(worldPoint[0], worldPoint[1], worldPoint[2]);
			SAIField.Vec3 hit = (SAIField.Vec3) t.sensor.field("hitPoint_changed");
			hit.setValue(new float[] {(float) local[0], (float) local[1], (float) local[2]});
			hit.fire();
			((SAIField) t.sensor.field("touchTime")).fire();
		});
	}

	/** The triangles of every IndexedFaceSet under nodes, in world space. */
	List<double[][]> faces(X3DNode[] nodes, Affine place) {
		List<double[][]> found = new ArrayList<double[][]>();
		walk(nodes, place, (n, p) -> {
			SAINode g = n.type.equals("Shape") ? (SAINode) n.node("geometry") : null;
			SAINode coord = g != null && g.type.equals("IndexedFaceSet") ? (SAINode) g.node("coord") : null;
			if (coord != null) {
				float[] pts = ((SAIField.Vec3s) coord.field("point")).get();
				for (int[] poly : polygons(g.ints("coordIndex"))) {
					for (int i = 2; i < poly.length; i++) {
						found.add(new double[][] {point(p, pts, poly[0]), point(p, pts, poly[i - 1]), point(p, pts, poly[i])});
					}
				}
			}
		});
		return found;
	}

	private static double[] point(Affine place, float[] pts, int i) {
		return place.apply(pts[i * 3], pts[i * 3 + 1], pts[i * 3 + 2]);
	}

	/** Splits an X3D index list at each -1. */
	static List<int[]> polygons(int[] index) {
		List<int[]> found = new ArrayList<int[]>();
		int start = 0;
		for (int i = 0; i <= index.length; i++) {
			if (i == index.length || index[i] < 0) {
				if (i > start) {
					found.add(java.util.Arrays.copyOfRange(index, start, i));
				}
				start = i + 1;
			}
		}
		return found;
	}

	/** Where the segment a-b meets triangle tri: {x, y, z, distance along the segment}, or null. */
	static double[] meet(double[] a, double[] b, double[][] tri) {
		double[] d = sub(b, a), e1 = sub(tri[1], tri[0]), e2 = sub(tri[2], tri[0]);
		double[] h = cross(d, e2);
		double det = dot(e1, h);
		if (Math.abs(det) < 1e-12) {
			return null;
		}
		double[] s = sub(a, tri[0]);
		double u = dot(s, h) / det;
		double[] q = cross(s, e1);
		double v = dot(d, q) / det;
		double t = dot(e2, q) / det;
		if (u < 0 || v < 0 || u + v > 1 || t < 0 || t > 1) {
			return null;
		}
		return new double[] {a[0] + t * d[0], a[1] + t * d[1], a[2] + t * d[2], t};
	}

	private static double[] sub(double[] a, double[] b) {
		return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	/** Sends pickedPoint from each LinePicker whose line, or the line's points, were written. */
	private void pick(Set<SAINode> changed) {
		walkWorld((n, p) -> {
			SAINode line = n.type.equals("LinePicker") ? (SAINode) n.getPickingGeometry() : null;
			SAINode coord = line != null ? (SAINode) line.node("coord") : null;
			if (coord == null || !(changed.contains(line) || changed.contains(coord))) {
				return;
			}
			float[] pts = ((SAIField.Vec3s) coord.field("point")).get();
			int[] index = line.ints("coordIndex");
			if (index.length == 0) {
				index = new int[pts.length / 3];
				for (int i = 0; i < index.length; i++) {
					index[i] = i;
				}
			}
			List<double[][]> faces = new ArrayList<double[][]>();
			for (X3DNode target : ((SAIField.Nodes) n.field("pickTarget")).get()) {
				faces.addAll(faces(new X3DNode[] {target}, placeOf((SAINode) target)));
			}
			List<double[]> hits = new ArrayList<double[]>();
			for (int[] poly : polygons(index)) {
				for (int i = 1; i < poly.length; i++) {
					double[] a = point(p, pts, poly[i - 1]), b = point(p, pts, poly[i]);
					for (double[][] face : faces) {
						double[] hit = meet(a, b, face);
						if (hit != null) {
							hits.add(hit);
						}
					}
				}
			}
			if (!hits.isEmpty()) {
				hits.sort((x, y) -> Double.compare(x[3], y[3]));
				Affine back = p.inverse();
				float[] flat = new float[hits.size() * 3];
				for (int i = 0; i < hits.size(); i++) {
					double[] l = back.apply(hits.get(i)[0], hits.get(i)[1], hits.get(i)[2]);
					for (int k = 0; k < 3; k++) {
						flat[i * 3 + k] = (float) l[k];
					}
				}
				SAIField.Vec3s picked = (SAIField.Vec3s) n.field("pickedPoint");
				picked.set(flat);
				picked.fire();
			}
		});
	}

	/** The space a node sits in within the world (that of its first parent found). */
	private Affine placeOf(SAINode node) {
		Affine[] found = new Affine[1];
		walkWorld((n, p) -> {
			if (n == node && found[0] == null) {
				found[0] = p;
			}
		});
		return found[0] != null ? found[0] : Affine.IDENTITY;
	}
}
