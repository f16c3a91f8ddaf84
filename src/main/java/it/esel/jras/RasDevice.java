/*
 * Holds one device's name and type, set by the constructor and read back through the getters and
 * toString.
 */
package it.esel.jras;

/**
 * A RAS device, with the name and type that RASDEVINFO gives.
 */
public class RasDevice {

	protected String name;

	protected String type;

	public RasDevice(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * Gives, for example, "RasDevice [name(Modem) type(modem)]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("RasDevice [");

		sb.append("name(");
		sb.append(name);
		sb.append(") ");
		sb.append("type(");
		sb.append(type);
		sb.append(")");

		sb.append("]");

		return sb.toString();
	}
}
