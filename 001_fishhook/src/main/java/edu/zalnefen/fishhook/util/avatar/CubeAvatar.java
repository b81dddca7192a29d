/*
 * Swaps the texture image on a cube avatar by rewriting one character of its image URL. setLetter
 * walks a fixed chain of child indexes from the root node stored through setX3DNode, so that
 * setter must run first, down to the first url of the first texture, and load passes its whole
 * parameter string to setLetter.
 */
package edu.zalnefen.fishhook.util.avatar;

import org.web3d.vrml.scripting.external.sai.SAINode;
import org.web3d.x3d.sai.MFNode;
import org.web3d.x3d.sai.MFString;
import org.web3d.x3d.sai.SFNode;
import org.web3d.x3d.sai.X3DNode;

public class CubeAvatar extends Avatar
{
    public void setLetter(String letter)
    {
        MFNode ch;
        SAINode appearanceNode;

        X3DNode baseNode = avatarX3DNode;

        //get the children array
		MFNode pre_ch = (MFNode) baseNode.getField("children");
        // The path takes root child 3, then its child 0, then that node's child 1; a shorter
        // children list throws ArrayIndexOutOfBoundsException.
        X3DNode[] pre_children = new X3DNode[pre_ch.getSize()];
        pre_ch.getValue(pre_children);

        //Extract the transformation box node
        ch = (MFNode) pre_children[3].getField("children");
        X3DNode [] children = new X3DNode[ch.getSize()];
        ch.getValue(children);

        //Extract the text board shape
		ch = (MFNode) children[0].getField("children");
        X3DNode [] children2 = new X3DNode[ch.getSize()];
        ch.getValue(children2);

        //Extract the texture URL variable
		SFNode appearance = (SFNode) children2[1].getField("appearance");
        appearanceNode = (SAINode) appearance.getValue();
        SFNode texture = (SFNode) appearanceNode.getField("texture");
        SAINode imageTextureNode = (SAINode) texture.getValue();
        MFNode textures = (MFNode) imageTextureNode.getField("texture");
        SAINode oneTexture = (SAINode) textures.get1Value(0);
        MFString meta = (MFString) oneTexture.getField("url");

        // Replace the character just before ".jpg" with the given letter
        String url = meta.get1Value(0);
        int jpgIndex = url.indexOf(".jpg");
        // For "cube_A.jpg" and letter "B" this yields "cube_B.jpg"; without ".jpg" indexOf gives
        // -1 and substring throws.
        url = url.substring(0, jpgIndex - 1) + letter + ".jpg";
        meta.set1Value(0, url);

    }
	
	public void load(String params)
	{
		setLetter(params);
	}
	
	public String save()
	{
		return null;
	}
}
