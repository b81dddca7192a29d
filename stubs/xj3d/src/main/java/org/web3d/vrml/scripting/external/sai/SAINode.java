/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.web3d.x3d.sai.X3DField;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.geometry3d.IndexedFaceSet;
import org.web3d.x3d.sai.grouping.Transform;
import org.web3d.x3d.sai.navigation.Collision;
import org.web3d.x3d.sai.pickingsensor.LinePicker;
import org.web3d.x3d.sai.pointingdevicesensor.TouchSensor;
import org.web3d.x3d.sai.rendering.Coordinate;
import org.web3d.x3d.sai.rendering.IndexedLineSet;
import org.web3d.x3d.sai.shape.Appearance;
import org.web3d.x3d.sai.shape.Material;
import org.web3d.x3d.sai.shape.Shape;
import org.web3d.x3d.sai.text.Text;
import org.web3d.x3d.sai.texturing.ImageTexture;
import org.web3d.x3d.sai.texturing.MultiTexture;
import org.web3d.x3d.sai.texturing.MultiTextureTransform;
import org.web3d.x3d.sai.texturing.TextureCoordinate;
import org.web3d.x3d.sai.texturing.TextureTransform;

/**
 * Every node of every type. One class takes all the node types the client casts to; the type
 * name only decides which fields the node has and what the browser does with it.
 */
public class SAINode implements X3DNode, Transform, Collision, Shape, Appearance, Material, Text,
		ImageTexture, MultiTexture, MultiTextureTransform, TextureTransform, TextureCoordinate, Coordinate,
		IndexedLineSet, IndexedFaceSet, TouchSensor, LinePicker {
	final BrowserCore core;
	final String type;
	/** DEF name, or null. */
	String defName;
	/** The file the node was read from, or null for nodes made by createNode. */
	String source;
	/** Attribute text from the file, turned into a field when the field is first asked for. */
	final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
	/** Values the client sets that no field object stands for (colours, flags, indices). */
	final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
	private final Map<String, SAIField> fields = new ConcurrentHashMap<String, SAIField>();

	SAINode(BrowserCore core, String type) {
		this.core = core;
		this.type = type;
	}

	public X3DField getField(String name) {
		return field(name);
	}

	/** The same field object for a name every time. */
	SAIField field(String name) {
		return fields.computeIfAbsent(name, n -> {
			SAIField f = SAIField.create(this, n);
			String text = attributes.get(n);
			if (text != null) {
				f.parse(text);
			}
			return f;
		});
	}

	boolean hasField(String name) {
		return fields.containsKey(name) || attributes.containsKey(name);
	}

	X3DNode[] children() {
		return hasField("children") ? ((SAIField.Nodes) field("children")).get() : new X3DNode[0];
	}

	X3DNode node(String name) {
		return hasField(name) ? ((SAIField.Node) field(name)).getValue() : null;
	}

	float[] vec(String name) {
		float[] v = new float[name.endsWith("rotation") || name.startsWith("orientation") ? 4 : 3];
		if (v.length == 4) {
			((SAIField.Rotation) field(name)).getValue(v);
		} else {
			((SAIField.Vec3) field(name)).getValue(v);
		}
		return v;
	}

	int[] ints(String name) {
		Object v = values.get(name);
		if (v == null && attributes.containsKey(name)) {
			float[] f = SAIField.floats(attributes.get(name));
			int[] i = new int[f.length];
			for (int k = 0; k < f.length; k++) {
				i[k] = (int) f[k];
			}
			values.put(name, i);
			return i;
		}
		return v == null ? new int[0] : (int[]) v;
	}

	/** Called after each write: adding and removing children take effect at once. */
	void written(SAIField f) {
		if (f.name.equals("addChildren") || f.name.equals("removeChildren")) {
			SAIField.Nodes kids = (SAIField.Nodes) field("children");
			List<X3DNode> now = new ArrayList<X3DNode>(Arrays.asList(kids.get()));
			for (X3DNode n : ((SAIField.Nodes) f).get()) {
				if (f.name.equals("addChildren") && !now.contains(n)) {
					now.add(n);
				} else if (f.name.equals("removeChildren")) {
					now.remove(n);
				}
			}
			kids.setValue(now.size(), now.toArray(new X3DNode[0]));
		}
		core.written(this, f.name);
	}

	public String toString() {
		return type + (defName == null ? "" : " " + defName);
	}

	public void setScale(float[] scale) {
		((SAIField.Vec3) field("scale")).setValue(scale);
	}

	public void setTranslation(float[] translation) {
		((SAIField.Vec3) field("translation")).setValue(translation);
	}

	public void setChildren(X3DNode[] children) {
		((SAIField.Nodes) field("children")).setValue(children.length, children);
	}

	public void addChildren(X3DNode[] children) {
		((SAIField.Nodes) field("addChildren")).setValue(children.length, children);
	}

	public int getNumChildren() {
		return children().length;
	}

	/**
	 * The flag only goes into values, so getField("collide") does not show it and the browser is
	 * not told of the write, unlike Xj3D, where this setter writes the node's field.
	 */
	public void setCollide(boolean collide) {
		values.put("collide", collide);
	}

	public void setGeometry(X3DNode geometry) {
		((SAIField.Node) field("geometry")).set(geometry);
	}

	public void setAppearance(X3DNode appearance) {
		((SAIField.Node) field("appearance")).set(appearance);
	}

	public void setMaterial(X3DNode material) {
		((SAIField.Node) field("material")).set(material);
	}

	public void setTexture(X3DNode texture) {
		((SAIField.Node) field("texture")).set(texture);
	}

	public void setTextureTransform(X3DNode textureTransform) {
		((SAIField.Node) field("textureTransform")).set(textureTransform);
	}

	/**
	 * The colour is kept only in values, so getField("diffuseColor") still gives what the file
	 * said, unlike Xj3D, where the setter changes that field; the other setters here that write to
	 * values work the same way.
	 */
	public void setDiffuseColor(float[] color) {
		values.put("diffuseColor", color.clone());
	}

	public void setAmbientIntensity(float intensity) {
		values.put("ambientIntensity", intensity);
	}

	public void setTransparency(float transparency) {
		values.put("transparency", transparency);
	}

	public void setString(String[] string) {
		((SAIField.Strings) field("string")).set(string);
	}

	public void setUrl(String[] url) {
		((SAIField.Strings) field("url")).set(url);
	}

	public void setMode(String[] mode) {
		((SAIField.Strings) field("mode")).set(mode);
	}

	public void setTexture(X3DNode[] texture) {
		((SAIField.Nodes) field("texture")).setValue(texture.length, texture);
	}

	public void setTextureTransform(X3DNode[] textureTransform) {
		((SAIField.Nodes) field("textureTransform")).setValue(textureTransform.length, textureTransform);
	}

	public void setPoint(float[] point) {
		((SAIField.Vec3s) field("point")).set(point);
	}

	public void setCoord(X3DNode coord) {
		((SAIField.Node) field("coord")).set(coord);
	}

	public void setColorPerVertex(boolean colorPerVertex) {
		values.put("colorPerVertex", colorPerVertex);
	}

	public void setCreaseAngle(float angle) {
		values.put("creaseAngle", angle);
	}

	public void setNormalPerVertex(boolean normalPerVertex) {
		values.put("normalPerVertex", normalPerVertex);
	}

	public void setSolid(boolean solid) {
		values.put("solid", solid);
	}

	public void setTexCoord(X3DNode texCoord) {
		((SAIField.Node) field("texCoord")).set(texCoord);
	}

	public void setCoordIndex(int[] index) {
		values.put("coordIndex", index.clone());
		core.written(this, "coordIndex");
	}

	public void setTexCoordIndex(int[] index) {
		values.put("texCoordIndex", index.clone());
	}

	public X3DNode getPickingGeometry() {
		return node("pickingGeometry");
	}
}
