package edu.zalnefen.fishhook.util.object;

import javax.swing.JOptionPane;

import org.web3d.vrml.scripting.external.sai.SAINode;
import org.web3d.x3d.sai.MFNode;
import org.web3d.x3d.sai.MFString;
import org.web3d.x3d.sai.SFNode;
import org.web3d.x3d.sai.SFTime;
import org.web3d.x3d.sai.X3DFieldEvent;
import org.web3d.x3d.sai.X3DNode;
import org.web3d.x3d.sai.grouping.Transform;

/**
 * Another player's avatar. Clicking shows its name, and addHook sets the letter texture from the
 * name's first character.
 */
public class GenericPlayer extends GenericObject
{
//inherits eventually from GenericObject which implements X3DFieldEventListener
	
	public void readableFieldChanged (X3DFieldEvent evt)
	{
		if(evt.getSource() instanceof SFTime) {
			JOptionPane.showMessageDialog(null, "That is "+this.getName()+".", "Message from Mission Control", JOptionPane.INFORMATION_MESSAGE);
		
		}	
	}
	
	/**
	 * Walks a fixed node path: child 1, its child 1, that node's child 0 shape, appearance,
	 * texture, texture 0, url. A model with a different layout throws here.
	 */
	public void setLetter(String letter){
		// get the first child
		X3DNode baseNode = getTransformNode( );
		
		if (baseNode != null) {

				// Blocks the calling thread, polling every 100 ms, until the model has children;
				// it never returns if none arrive.
				Transform transformBaseNode = (Transform)baseNode;
				
				// wait until the model's children are loaded
				while (transformBaseNode.getNumChildren () == 0) {
					try {
						Thread.sleep (100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				
				
				// get the children
				MFNode preChildrenField = (MFNode)(baseNode.getField ("children"));
				X3DNode[] preChildren = new X3DNode[preChildrenField.getSize ()];
				preChildrenField.getValue (preChildren);

				// second child contains the letter tag
				MFNode childrenField = (MFNode)(preChildren[1].getField ("children"));
				X3DNode[] childrenNodes = new X3DNode[childrenField.getSize ()];
				childrenField.getValue (childrenNodes);

				// second sub child
				MFNode grandchildrenField = (MFNode)(childrenNodes[1].getField ("children"));
				X3DNode[] grandchildren = new X3DNode[grandchildrenField.getSize ()];
				grandchildrenField.getValue (grandchildren);

				// get the appearance field of the shape node
				SFNode appearanceField = (SFNode)(grandchildren[0].getField ("appearance"));
				SAINode appearanceNode = (SAINode)appearanceField.getValue () ;

				// get the texture field of the appearance node
				SFNode textureField = (SFNode)(appearanceNode.getField ("texture"));
				SAINode imageTextureNode = (SAINode)textureField.getValue ();

				// get the url field of the image texture node
				MFNode textures = (MFNode)(imageTextureNode.getField ("texture"));
				SAINode oneTexture = (SAINode)textures.get1Value (0);
				MFString meta = (MFString)oneTexture.getField ("url");
				
				// replace the letter just before ".jpg"
				String url = meta.get1Value (0);
				// Replaces the character just before ".jpg" and drops anything after it. Example:
				// "tag_a.jpg" with letter "B" becomes "tag_B.jpg".
				int jpgIndex = url.indexOf (".jpg");
				url = url.substring (0, jpgIndex-1);
				url += letter + ".jpg";

				meta.set1Value (0, url);

				

			
		
		}
	}
	public void addHook() {
		// The name must be non-empty; its first character becomes the letter.
		setLetter(this.getName().substring(0, 1));
	}

	public void removeHook() {}

}
