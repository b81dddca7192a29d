/*
 * Stand-in for the Xj3D X3D renderer (not obtainable): only what the client calls.
 */
package org.web3d.vrml.scripting.external.sai;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.web3d.x3d.sai.InvalidNodeException;
import org.web3d.x3d.sai.X3DException;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.X3DRoute;
import org.web3d.x3d.sai.X3DScene;

/**
 * A scene read from an X3D (XML) file: each element is a node of that type, attributes are field
 * values, child elements go into their container field, DEF/USE name and share nodes, ROUTE
 * elements become routes. Routes are kept, not run.
 */
class SAIScene implements X3DScene {
	/** Container field of child elements by node type, where it is not "children". */
	private static final Map<String, String> CONTAINER = new ConcurrentHashMap<String, String>();
	static {
		for (String t : new String[] {"Box", "Cone", "Cylinder", "Sphere", "IndexedFaceSet", "IndexedLineSet",
				"LineSet", "PointSet", "ElevationGrid", "Extrusion", "Text"}) {
			CONTAINER.put(t, "geometry");
		}
		CONTAINER.put("Appearance", "appearance");
		CONTAINER.put("Material", "material");
		CONTAINER.put("ImageTexture", "texture");
		CONTAINER.put("MultiTexture", "texture");
		CONTAINER.put("TextureTransform", "textureTransform");
		CONTAINER.put("MultiTextureTransform", "textureTransform");
		CONTAINER.put("Coordinate", "coord");
		CONTAINER.put("TextureCoordinate", "texCoord");
	}

	private final BrowserCore core;
	private final String source;
	private final List<X3DNode> roots = new CopyOnWriteArrayList<X3DNode>();
	private final Map<String, SAINode> named = new ConcurrentHashMap<String, SAINode>();
	private final List<X3DRoute> routes = new CopyOnWriteArrayList<X3DRoute>();

	SAIScene(BrowserCore core, String source) {
		this.core = core;
		this.source = source;
	}

	/** Reads the first of the URLs that opens. */
	static SAIScene read(BrowserCore core, String[] urls) {
		Exception last = null;
		for (String url : urls) {
			// Every URL is parsed as X3D XML, unlike Xj3D, which also loads the classic VRML
			// encoding.
			try (InputStream in = new URL(url).openStream()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				SAIScene scene = new SAIScene(core, url);
				scene.readChildren(builder.parse(in).getDocumentElement(), null);
				return scene;
			} catch (Exception e) {
				last = e;
			}
		}
		throw new X3DException("Cannot read X3D from " + String.join(", ", urls) + ": " + last);
	}

	/** Reads the node elements under element into parent, or into the root nodes when parent is null. */
	private void readChildren(Element element, SAINode parent) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String tag = e.getTagName();
			if (tag.equals("Scene")) {
				readChildren(e, null);
			} else if (tag.equals("ROUTE")) {
				SAINode from = named.get(e.getAttribute("fromNode"));
				SAINode to = named.get(e.getAttribute("toNode"));
				if (from != null && to != null) {
					addRoute(from, e.getAttribute("fromField"), to, e.getAttribute("toField"));
				}
			} else if (Character.isUpperCase(tag.charAt(0)) && !tag.startsWith("Proto") && !tag.equals("IS")
					&& !tag.startsWith("ExternProto") && !tag.equals("X3D")) {
				// Prototype declarations and instances fall through these tests and are dropped
				// with all their content, whereas Xj3D builds them into nodes.
				SAINode node = readNode(e);
				String container = e.hasAttribute("containerField") ? e.getAttribute("containerField")
						: CONTAINER.getOrDefault(tag, "children");
				if (parent == null) {
					roots.add(node);
				} else {
					try {
						SAIField f = parent.field(container);
						if (f instanceof SAIField.Nodes) {
							SAIField.Nodes list = (SAIField.Nodes) f;
							X3DNode[] now = java.util.Arrays.copyOf(list.get(), list.getSize() + 1);
							now[now.length - 1] = node;
							list.setValue(now.length, now);
						} else {
							((SAIField.Node) f).set(node);
						}
					} catch (IllegalArgumentException unknownField) {
						// a container the stand-in does not keep (normal, color, fontStyle ...)
					}
				}
			} else if (tag.equals("X3D")) {
				readChildren(e, parent);
			}
		}
	}

	private SAINode readNode(Element e) {
		if (e.hasAttribute("USE")) {
			SAINode used = named.get(e.getAttribute("USE"));
			if (used != null) {
				return used;
			}
		}
		SAINode node = new SAINode(core, e.getTagName());
		node.source = source;
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			node.attributes.put(a.getNodeName(), a.getNodeValue());
		}
		if (e.hasAttribute("DEF")) {
			node.defName = e.getAttribute("DEF");
			named.put(node.defName, node);
		}
		readChildren(e, node);
		return node;
	}

	public X3DNode[] getRootNodes() {
		return roots.toArray(new X3DNode[0]);
	}

	public X3DNode getNamedNode(String name) {
		SAINode node = named.get(name);
		if (node == null) {
			throw new InvalidNodeException("No node named " + name);
		}
		return node;
	}

	public X3DNode createNode(String type) {
		// Any type name is accepted here, while Xj3D throws for a node type it does not know.
		return new SAINode(core, type);
	}

	public X3DRoute[] getRoutes() {
		return routes.toArray(new X3DRoute[0]);
	}

	public X3DRoute addRoute(X3DNode fromNode, String fromField, X3DNode toNode, String toField) {
		X3DRoute route = new X3DRoute() {
			public X3DNode getSourceNode() {
				return fromNode;
			}

			public String getSourceField() {
				return fromField;
			}

			public X3DNode getDestinationNode() {
				return toNode;
			}

			public String getDestinationField() {
				return toField;
			}
		};
		routes.add(route);
		return route;
	}

	public void addRootNode(X3DNode node) {
		roots.add(node);
		core.written((SAINode) node, "children");
	}
}
