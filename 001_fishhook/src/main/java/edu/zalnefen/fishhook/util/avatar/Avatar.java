package edu.zalnefen.fishhook.util.avatar;

import org.web3d.x3d.sai.X3DNode;

/**
 * An avatar represents a user in a Fishhook networked environment.
 * The X3DNode represents the root node for an avatar.
 */
public abstract class Avatar
{
    protected X3DNode avatarX3DNode;

    public Avatar()
    {

    }

    /**
     * Subclasses find their child nodes by walking down from this root node.
     */
    public void setX3DNode(X3DNode transformNode)
    {
        this.avatarX3DNode = transformNode;
    }

    public abstract String save();
    public abstract void load(String params);
}
