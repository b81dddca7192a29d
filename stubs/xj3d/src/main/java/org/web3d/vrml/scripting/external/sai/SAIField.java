/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.web3d.x3d.sai.MFNode;
import org.web3d.x3d.sai.MFString;
import org.web3d.x3d.sai.MFVec3f;
import org.web3d.x3d.sai.SFNode;
import org.web3d.x3d.sai.SFRotation;
import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.SFVec3f;
import org.web3d.x3d.sai.X3DField;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DFieldEventListener;
import org.web3d.x3d.sai.X3DNode;

/**
 * One field of a node. The client's writes are stored and told to the node; listeners hear only
 * what the browser itself sends (viewer moves, clicks, picks), on the browser's event thread.
 */
abstract class SAIField implements X3DField {
	final SAINode node;
	final String name;
	private final List<X3DFieldEventListener> listeners = new CopyOnWriteArrayList<X3DFieldEventListener>();

	SAIField(SAINode node, String name) {
		this.node = node;
		this.name = name;
	}

	/** The field type the stand-in gives a field name; X3D field names fix their type. */
	static SAIField create(SAINode node, String name) {
		boolean multi = node.type.startsWith("Multi");
		switch (name) {
		case "position": case "translation": case "scale": case "position_changed": case "hitPoint_changed":
			return new Vec3(node, name);
		case "orientation": case "rotation": case "orientation_changed":
			return new Rotation(node, name);
		case "touchTime":
			return new Time(node, name);
		case "texture": case "textureTransform":
			return multi ? new Nodes(node, name) : new Node(node, name);
		case "children": case "addChildren": case "removeChildren": case "pickTarget":
			return new Nodes(node, name);
		case "appearance": case "geometry": case "material": case "coord": case "texCoord": case "pickingGeometry":
			return new Node(node, name);
		case "url": case "string": case "mode":
			return new Strings(node, name);
		case "pickedPoint": case "point":
			return new Vec3s(node, name);
		default:
			throw new IllegalArgumentException("The renderer stand-in has no field " + name + " on " + node.type);
		}
	}

	public void addX3DEventListener(X3DFieldEventListener listener) {
		listeners.add(listener);
	}

	/** Tells every listener; the browser calls this on its event thread. */
	void fire() {
		for (X3DFieldEventListener l : listeners) {
			try {
				l.readableFieldChanged(new X3DFieldEvent(this));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Sets the value from the text of an X3D attribute. */
	abstract void parse(String text);

	static float[] floats(String text) {
		String[] parts = text.trim().split("[\\s,]+");
		if (parts.length == 1 && parts[0].isEmpty()) {
			return new float[0];
		}
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Float.parseFloat(parts[i]);
		}
		return values;
	}

	/** A field of a fixed number of floats, set and read as a whole. */
	abstract static class Floats extends SAIField {
		private final float[] value;

		Floats(SAINode node, String name, float[] initial) {
			super(node, name);
			value = initial;
		}

		public synchronized void getValue(float[] v) {
			System.arraycopy(value, 0, v, 0, value.length);
		}

		public void setValue(float[] v) {
			synchronized (this) {
				System.arraycopy(v, 0, value, 0, value.length);
			}
			node.written(this);
		}

		void parse(String text) {
			System.arraycopy(floats(text), 0, value, 0, value.length);
		}
	}

	static class Vec3 extends Floats implements SFVec3f {
		Vec3(SAINode node, String name) {
			super(node, name, name.equals("scale") ? new float[] {1, 1, 1} : new float[3]);
		}
	}

	static class Rotation extends Floats implements SFRotation {
		Rotation(SAINode node, String name) {
			super(node, name, new float[] {0, 0, 1, 0});
		}
	}

	static class Time extends SAIField implements SFTime {
		Time(SAINode node, String name) {
			super(node, name);
		}

		void parse(String text) {
		}
	}

	static class Node extends SAIField implements SFNode {
		private volatile X3DNode value;

		Node(SAINode node, String name) {
			super(node, name);
		}

		public X3DNode getValue() {
			return value;
		}

		void set(X3DNode v) {
			value = v;
			node.written(this);
		}

		void parse(String text) {
		}
	}

	static class Nodes extends SAIField implements MFNode {
		/** Replaced whole on each write, so readers on other threads see one state or the next. */
		private volatile X3DNode[] value = new X3DNode[0];

		Nodes(SAINode node, String name) {
			super(node, name);
		}

		public int getSize() {
			return value.length;
		}

		public void getValue(X3DNode[] v) {
			X3DNode[] now = value;
			System.arraycopy(now, 0, v, 0, Math.min(now.length, v.length));
		}

		public X3DNode get1Value(int index) {
			return value[index];
		}

		public void setValue(int size, X3DNode[] v) {
			X3DNode[] copy = new X3DNode[size];
			System.arraycopy(v, 0, copy, 0, size);
			value = copy;
			node.written(this);
		}

		X3DNode[] get() {
			return value;
		}

		void parse(String text) {
		}
	}

	static class Strings extends SAIField implements MFString {
		private volatile String[] value = new String[0];

		Strings(SAINode node, String name) {
			super(node, name);
		}

		public int getSize() {
			return value.length;
		}

		public String get1Value(int index) {
			return value[index];
		}

		public synchronized void set1Value(int index, String v) {
			String[] copy = java.util.Arrays.copyOf(value, Math.max(value.length, index + 1));
			copy[index] = v;
			value = copy;
			node.written(this);
		}

		void set(String[] v) {
			value = v.clone();
			node.written(this);
		}

		/** X3D writes strings quoted: '"a.jpg" "b.jpg"'; unquoted text is one string. */
		void parse(String text) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
			List<String> found = new java.util.ArrayList<String>();
			while (m.find()) {
				found.add(m.group(1));
			}
			value = found.isEmpty() ? new String[] {text.trim()} : found.toArray(new String[0]);
		}
	}

	/** Points as one flat array of x, y, z triples. */
	static class Vec3s extends SAIField implements MFVec3f {
		private volatile float[] value = new float[0];

		Vec3s(SAINode node, String name) {
			super(node, name);
		}

		public int getSize() {
			return value.length / 3;
		}

		public void getValue(float[][] v) {
			float[] now = value;
			for (int i = 0; i < v.length && i * 3 + 2 < now.length; i++) {
				System.arraycopy(now, i * 3, v[i], 0, 3);
			}
		}

		float[] get() {
			return value;
		}

		void set(float[] v) {
			value = v.clone();
			node.written(this);
		}

		void parse(String text) {
			value = floats(text);
		}
	}
}
