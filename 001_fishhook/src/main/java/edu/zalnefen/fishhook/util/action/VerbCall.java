package edu.zalnefen.fishhook.util.action;

/**
 * A holder class for the data necessary to call a logos verb.
 * Data includes:
 *  - verb name
 *  - preposition
 *  - direct object
 *  - indirect object
 */
public class VerbCall {
	/**
	 * Every field stays null until set, and no setter checks its value.
	 */
	private String id;
	private String verb;
	private String preposition;
	private String dobj;
	private String iobj;
	public String getVerb() {
		return verb;
	}
	public void setVerb(String verb) {
		this.verb = verb;
	}
	public String getPreposition() {
		return preposition;
	}
	public void setPreposition(String preposition) {
		this.preposition = preposition;
	}
	public String getDobj() {
		return dobj;
	}
	public void setDobj(String dobj) {
		this.dobj = dobj;
	}
	public String getIobj() {
		return iobj;
	}
	public void setIobj(String iobj) {
		this.iobj = iobj;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
