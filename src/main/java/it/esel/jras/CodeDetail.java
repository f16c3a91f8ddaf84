/*
 * Holds a result as a main code, an extra code and a text description, each readable and writable
 * through its own getter and setter. toString prints all three in a fixed bracketed form.
 */
package it.esel.jras;

public class CodeDetail {

	protected int code;

	protected int extraCode;

	protected String description;

	public CodeDetail() {
		// Unset parts default to code -1, extraCode -1 and an empty description, so new
		// CodeDetail(5) gives code 5, extraCode -1, description "".
		this(-1, -1, "");
	}

	public CodeDetail(int code) {
		this(code, -1, "");
	}

	public CodeDetail(int code, int extraCode, String description) {
		this.code = code;
		this.extraCode = extraCode;
		this.description = description;
	}

	public int getExtraCode() {
		return this.extraCode;
	}

	public void setExtraCode(int extraCode) {
		this.extraCode = extraCode;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * For new CodeDetail(1), the output is CodeDetail [code(1) extraCode(-1) description()].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("CodeDetail [");

		sb.append("code(");
		sb.append(code);
		sb.append(") ");
		sb.append("extraCode(");
		sb.append(extraCode);
		sb.append(") ");
		sb.append("description(");
		sb.append(description);
		sb.append(")");

		sb.append("]");

		return sb.toString();
	}
}
