/*
 * Holds the strings of one dial: user name, password, domain, callback number and phone number.
 * Each field starts as an empty string and has a getter and setter. toString prints all of them
 * except the password.
 */
package it.esel.jras;

/**
 * The dial parameters of an entry, as the C struct RASDIALPARAMS holds them.
 */
public class DialParameters {

	//
	// CHAR szUserName[UNLEN + 1];
	//
	private String userName = "";

	//
	// CHAR szPassword[PWLEN + 1];
	//
	private String passwd = "";

	//
	// CHAR szDomain[DNLEN + 1];
	//
	private String domain = "";

	//
	// CHAR szCallbackNumber[RAS_MaxCallbackNumber + 1];
	//
	private String callbackNumber = "";

	//
	// CHAR szPhoneNumber[RAS_MaxPhoneNumber + 1];
	//
	private String phoneNumber = "";

	public String getUserName() {
		return userName;
	}

	/**
	 * Setters store the value as given, with no check against the C buffer lengths noted on the
	 * fields. A null replaces the empty default, and toString then prints it as "null".
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}

	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Prints every field except passwd, each as name(value).
	 */
	public String toString() {
		// For example, with user name "u" and every other field left empty, the result is
		// "DialParameters [userName(u) domain() callbackNumber() phoneNumber()]".
		StringBuffer sb = new StringBuffer();

		sb.append("DialParameters [");

		sb.append("userName(");
		sb.append(userName);
		sb.append(") ");

		sb.append("domain(");
		sb.append(domain);
		sb.append(") ");

		sb.append("callbackNumber(");
		sb.append(callbackNumber);
		sb.append(") ");

		sb.append("phoneNumber(");
		sb.append(phoneNumber);
		sb.append(")");

		sb.append("]");

		return sb.toString();
	}
}
