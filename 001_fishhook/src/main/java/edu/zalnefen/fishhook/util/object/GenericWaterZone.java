/*
 * Builds a water zone's 3D scene content once its id is set, with a semi-transparent textured
 * surface whose geometry is read from a text file named after the id. setId queues a runnable on
 * the Swing event thread that builds the material, texture, face set and touch sensor. It wraps
 * them in a Collision group with collisions off under an outer Transform, stores that Transform
 * and adds it to the root scene. The geometry file is read into lines, and getField cuts out the
 * text of quoted attributes between start and end markers. Commas are turned into spaces, and the
 * tokens are parsed into float or int arrays for the face set.
 */
package edu.zalnefen.fishhook.util.object;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.gui.x3d.BrowserPanel;
import edu.zalnefen.fishhook.util.ObjectReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.X3DScene;
import org.web3d.x3d.sai.geometry3d.IndexedFaceSet;
import org.web3d.x3d.sai.grouping.Transform;
import org.web3d.x3d.sai.navigation.Collision;
import org.web3d.x3d.sai.pointingdevicesensor.TouchSensor;
import org.web3d.x3d.sai.rendering.Coordinate;
import org.web3d.x3d.sai.shape.Appearance;
import org.web3d.x3d.sai.shape.Material;
import org.web3d.x3d.sai.shape.Shape;
import org.web3d.x3d.sai.texturing.ImageTexture;
import org.web3d.x3d.sai.texturing.MultiTexture;
import org.web3d.x3d.sai.texturing.MultiTextureTransform;
import org.web3d.x3d.sai.texturing.TextureCoordinate;
import org.web3d.x3d.sai.texturing.TextureTransform;

public class GenericWaterZone extends GenericOutcrop{
	
	private ImageTexture image;
	X3DScene mainScene;
	
	@Override
	public void setId(ObjectReference objectNumber) {
		super.setId(objectNumber);
		// The geometry file name uses the reference text without its first character; it is set
		// here, before the queued runnable calls loadIndexedFaceSet.
		this.objectNumber = objectNumber.toString().substring(1);
		//add the object to the scene
		class AddWaterZone implements Runnable{
			GenericWaterZone parent;
			AddWaterZone(GenericWaterZone parent){
				this.parent = parent;
			}
			public void run(){
				// The scene is fetched inside the runnable, so nodes are created on the event
				// thread.
				mainScene =BrowserPanel.getInstance().getRootScene();
				Material material = (Material) mainScene.createNode("Material");
				material.setAmbientIntensity(0);
				material.setTransparency(.40496f);
				//Apply texture and set its location
				image = (ImageTexture) mainScene.createNode("ImageTexture");
				// The texture comes from the x3d location, which ObjectCache.setObjectProperties
				// sets before it calls setId.
				image.setUrl(ResourceManager.getResource(getX3dLocation()));
				MultiTexture texture = (MultiTexture) mainScene.createNode("MultiTexture");
				texture.setMode(new String[]{"REPLACE"});
				texture.setTexture(new X3DNode[]{image});

				// The TextureTransform keeps its default field values; it only fills the single
				// slot of the MultiTextureTransform.
				TextureTransform textureTransform = (TextureTransform)mainScene.createNode("TextureTransform");
				MultiTextureTransform multiTextureTransform = (MultiTextureTransform)mainScene.createNode("MultiTextureTransform");
				multiTextureTransform.setTextureTransform(new X3DNode[]{textureTransform});
				//Put the appearance together with the image and do the transform previously made
				Appearance appearance = (Appearance) mainScene.createNode("Appearance");
				appearance.setMaterial(material);
				appearance.setTexture(texture);
				appearance.setTextureTransform(multiTextureTransform);
				//Geometry loaded from the water zone file
				IndexedFaceSet ifs = loadIndexedFaceSet();
				ifs.setColorPerVertex(false);
				// 1.57 radians is about 90 degrees; solid false draws both sides of each face, and
				// normals are given per face, not per vertex.
				ifs.setCreaseAngle(1.57f);
				ifs.setNormalPerVertex(false);
				ifs.setSolid(false);
				//Put the appearance and the shapes together
				Shape shape = (Shape) mainScene.createNode("Shape");
			
				shape.setAppearance(appearance);
				shape.setGeometry(ifs);

				//Add a touch sensor to it
				TouchSensor touchSensor = (TouchSensor) mainScene.createNode("TouchSensor");
				SFTime ttime = (SFTime)touchSensor.getField("touchTime");
				// Each touch on the shape sends a touchTime event to this zone as an X3D event
				// listener.
				ttime.addX3DEventListener(parent);
				
				Transform innerTransform = (Transform) mainScene.createNode("Transform");
				innerTransform.setChildren(new X3DNode[]{shape, touchSensor});
				
				//Add collision node with collisions disabled for the water zone
				Collision collision = (Collision) mainScene.createNode("Collision");
				// With collide false, the viewer can pass through the water surface instead of
				// being stopped by it.
				collision.setCollide(false);
				collision.setChildren(new X3DNode[]{innerTransform});
				
				Transform outerTransform = (Transform) mainScene.createNode("Transform");
				outerTransform.setChildren(new X3DNode[]{collision});
				setTransformNode(outerTransform);
				
				BrowserPanel.getInstance().getRootScene().addRootNode(outerTransform);
			}
		}
		
		// setId returns before the nodes exist; the scene graph is built later on the event
		// thread.
		SwingUtilities.invokeLater(new AddWaterZone(this));

		
	}
	
	/**
	 * The file is read once and parsed four times, once each for points, texture points,
	 * coordinate indices and texture indices; an unreadable file yields empty arrays.
	 */
	private IndexedFaceSet loadIndexedFaceSet(){
		Vector<String> file = loadFromFile("resources/XML/water_zones/"+ objectNumber +".txt");
		X3DScene mainScene = BrowserPanel.getInstance().getRootScene();
		Coordinate coordinate = (Coordinate) mainScene.createNode("Coordinate");
		coordinate.setPoint(getCoordPointFromFile(file));
		TextureCoordinate textureCoordinate = (TextureCoordinate) mainScene.createNode("TextureCoordinate");
		textureCoordinate.setPoint(getTextureCoordPointFromFile(file));
		IndexedFaceSet retval = (IndexedFaceSet) mainScene.createNode("IndexedFaceSet");
		retval.setCoord(coordinate);
		retval.setTexCoord(textureCoordinate);
		retval.setCoordIndex(getCoordIndexFromFile(file));
		retval.setTexCoordIndex(getTextureCoordIndexFromFile(file));
		return retval;
	}
	
	
	
	/**
	 * Returns the text between beginFieldName and the next endFieldName. If the end is not on the
	 * same line, the following lines are appended, each after a space, until it appears. If it
	 * never appears, the rest of the file is returned. A one-line match does not stop the scan, so
	 * later lines holding the begin marker are appended too. With no begin marker the result is empty.
	 * Example: "coordIndex='0 1 2 -1' " gives "0 1 2 -1".
	 */
	private String getField(String beginFieldName, String endFieldName, Vector<String> file){
		Iterator<String> fileIterator = file.iterator();
		boolean stillSearching = false;
		StringBuffer retval = new StringBuffer();
		while(fileIterator.hasNext()){
			String s = fileIterator.next();
			if(stillSearching){
				int endIndex = s.indexOf(endFieldName);
				if(endIndex == -1){
					// Continuation lines are joined with a space so that numbers split across
					// lines stay separate tokens.
					retval.append(" " + s);
				}else{
					retval.append(" " + s.substring(0, endIndex));
					return retval.toString();
				}
			}else{
				int beginIndex = s.indexOf(beginFieldName);
				if(beginIndex != -1){
					beginIndex+=beginFieldName.length();
					// The end marker is searched only after the begin marker, so a quote inside
					// the marker itself is not taken as the end.
					int endIndex = s.indexOf(endFieldName,beginIndex);
					if(endIndex == -1){ //field end not found
						stillSearching = true;
						retval.append(s.substring(beginIndex));
					}else{
						retval.append(s.substring(beginIndex,endIndex));
					}
				}
			}
		}
		return retval.toString();
	}
	
	private int[] getTextureCoordIndexFromFile(Vector<String> file){
		// The value must be closed by a quote followed by a space; a quote at the very end of a
		// line does not close it, and the scan goes on.
		String field = getField("texCoordIndex='", "' ", file);
		field = field.replaceAll(",", " ");
		return getIntsFromString(field);
	}
	
	private int[] getCoordIndexFromFile(Vector<String> file){
		// The match is case-sensitive, so "texCoordIndex='" (capital C) is not picked up here.
		String field = getField("coordIndex='", "' ", file);
		field = field.replaceAll(",", " ");
		return getIntsFromString(field);
	}
	
	private float[] getTextureCoordPointFromFile(Vector<String> file){
		// The element is cut out first, so its point attribute is found without mixing in other
		// elements. Example: "<TextureCoordinate point='0 0, 1 0'/>" gives "point='0 0, 1 0", then
		// "0 0, 1 0" because the rest is returned when no "' " follows, then floats 0, 0, 1, 0.
		String field = getField("<TextureCoordinate ", "'/>", file);
		Vector<String> subFile = new Vector<String>();
		subFile.add(field);
		String strPoint = getField("point='","' ", subFile);
		strPoint = strPoint.replaceAll(",", " ");
		return getFloatsFromString(strPoint);
	}
	
	private float[] getCoordPointFromFile(Vector<String> file){
		// The leading "<" keeps "<Coordinate " from matching inside "<TextureCoordinate ".
		String field = getField("<Coordinate ", "'/>", file);
		Vector<String> subFile = new Vector<String>();
		subFile.add(field);
		String strPoint = getField("point='","' ", subFile);
		strPoint = strPoint.replaceAll(",", " ");
		return getFloatsFromString(strPoint);
	}
	
	/**
	 * Splits on whitespace; an empty string gives an empty array, and a token that is not a number
	 * makes Float.valueOf throw NumberFormatException.
	 */
	private float[] getFloatsFromString(String strPoint){
		StringTokenizer st = new StringTokenizer(strPoint);
		Vector<Float> floats = new Vector<Float>();
		while(st.hasMoreTokens()){
			floats.add(Float.valueOf(st.nextToken()));
		}
		float[] retval = new float[floats.size()];
		for(int i =0;i<floats.size();i++){
			retval[i] = floats.get(i).floatValue();
		}
		return retval;
	}
	
	/**
	 * Face separators such as -1 are kept as values, since the face set uses them to end each
	 * face.
	 */
	private int[] getIntsFromString(String values){
		StringTokenizer st = new StringTokenizer(values);
		Vector<Integer> ints = new Vector<Integer>();
		while(st.hasMoreTokens()){
			ints.add(Integer.valueOf(st.nextToken()));
		}
		int[] retval = new int[ints.size()];
		for(int i =0;i<ints.size();i++){
			retval[i] = ints.get(i).intValue();
		}
		return retval;
	}
	
	/**
	 * Returns one entry per line; on a failure it prints the error and returns the lines read so
	 * far, and the stream is closed in the finally block.
	 */
	private Vector<String> loadFromFile(String fileLocation){
	    InputStream is = null;
	    Vector<String> file = new Vector<String>();
	    try {
	    	URL u = ResourceManager.getResourceAsURL(fileLocation);
	    	is = u.openStream();
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    	String s;
	    	while((s = reader.readLine())!=null){
	    		file.add(s);
	    	}
	    }catch(MalformedURLException mue) {
	    	System.out.println("Ouch - a MalformedURLException happened.");
	    	mue.printStackTrace();
	    }catch(IOException ioe) {
	    	System.out.println("Oops- an IOException happened.");
	    	ioe.printStackTrace();
	    }finally{
	    	try{
	    		if(is != null){
	    			is.close();
	    		}
	    	}catch(IOException e){
	    	}
	    }
		return file;
	}
}
