package it.esel.jras;

/**
 * 
 * This represents only the C struct fields without pointers. All the pointers
 * fields have been flattened into this class.
 * 
 * 
 * Notes: Manca il parametro customDialDll
 */
public class EntryParameters {

	// ------------------------------------------------------------------------
	// Constants definitions
	// ------------------------------------------------------------------------
	//
	// Possible values for the Options attribute
	//
	public static final long OPT_USECOUNTRYANDAREACODES = (1L << 0);

	/**
	 * The OPT_ values are single-bit masks meant to be ORed into the options field, e.g.
	 * OPT_SPECIFICIPADDR | OPT_SPECIFICNAMESERVERS = 2 | 4 = 6.
	 */
	public static final long OPT_SPECIFICIPADDR = (1L << 1);

	public static final long OPT_SPECIFICNAMESERVERS = (1L << 2);

	public static final long OPT_IPHEADERCOMPRESSION = (1L << 3);

	public static final long OPT_REMOTEDEFAULTGATEWAY = (1L << 4);

	public static final long OPT_DISABLELCPEXTENSIONS = (1L << 5);

	public static final long OPT_TERMINALBEFOREDIAL = (1L << 6);

	public static final long OPT_TERMINALAFTERDIAL = (1L << 7);

	public static final long OPT_MODEMLIGHTS = (1L << 8);

	public static final long OPT_SWCOMPRESSION = (1L << 9);

	public static final long OPT_REQUIREENCRYPTEDPW = (1L << 10);

	public static final long OPT_REQUIREMSENCRYPTEDPW = (1L << 11);

	public static final long OPT_REQUIREDATAENCRYPTION = (1L << 12);

	public static final long OPT_NETWORKLOGON = (1L << 13);

	public static final long OPT_USELOGONCREDENTIALS = (1L << 14);

	public static final long OPT_PROMOTEALTERNATES = (1L << 15);

	public static final long OPT_SECURELOCALFILES = (1L << 16);

	public static final long OPT_REQUIREEAP = (1L << 17);

	public static final long OPT_REQUIREPAP = (1L << 18);

	public static final long OPT_REQUIRESPAP = (1L << 19);

	public static final long OPT_CUSTOM = (1L << 20);

	public static final long OPT_PREVIEWPHONENUMBER = (1L << 21);

	public static final long OPT_SHAREDPHONENUMBERS = (1L << 23);

	public static final long OPT_PREVIEWUSERPW = (1L << 24);

	public static final long OPT_PREVIEWDOMAIN = (1L << 25);

	public static final long OPT_SHOWDIALINGPROGRESS = (1L << 26);

	public static final long OPT_REQUIRECHAP = (1L << 27);

	public static final long OPT_REQUIREMSCHAP = (1L << 28);

	public static final long OPT_REQUIREMSCHAP2 = (1L << 29);

	public static final long OPT_REQUIREW95MSCHAP = (1L << 30);

	public static final long OPT_CUSTOMSCRIPT = (1L << 31);

	//
	// Possible values for the NetProtocols attribute
	//
	public static final long PROT_NETBEUI = (1L << 0);

	/**
	 * PROT_ values are bits as well and can be combined: PROT_IPX | PROT_IP = 2 | 4 = 6.
	 */
	public static final long PROT_IPX = (1L << 1);

	public static final long PROT_IP = (1L << 2);

	//
	// Possible values for the FramingProtocol attribute
	//
	public static final long FRMPROT_PPP = (1L << 0);

	/**
	 * FRMPROT_ values are single bits too, 1, 2 and 4.
	 */
	public static final long FRMPROT_SLIP = (1L << 1);

	public static final long FRMPROT_RAS = (1L << 2);

	//
	// Possible values for the Type attribute
	//
	public static final String DEVTP_MODEM = "modem";

	/**
	 * Type strings differ in case between groups ("modem" versus "SERIAL"). String.equals is
	 * case-sensitive, so they must be used exactly as written.
	 */
	public static final String DEVTP_ISDN = "isdn";

	public static final String DEVTP_X25 = "x25";

	public static final String DEVTP_VPN = "vpn";

	public static final String DEVTP_PAD = "pad";

	public static final String DEVTP_GENERIC = "GENERIC";

	public static final String DEVTP_SERIAL = "SERIAL";

	public static final String DEVTP_FRAMERELAY = "FRAMERELAY";

	public static final String DEVTP_ATM = "ATM";

	public static final String DEVTP_SONET = "SONET";

	public static final String DEVTP_SW56 = "SW56";

	public static final String DEVTP_IRDA = "IRDA";

	public static final String DEVTP_PARALLEL = "PARALLEL";

	public static final String DEVTP_PPPOE = "PPPoE";

	// ------------------------------------------------------------------------
	// Instance fields
	// ------------------------------------------------------------------------
	private String userName;

	/**
	 * userName and passwd start as null. Every other String field starts as "" and every numeric
	 * field as -1, where -1 marks a value never set.
	 */
	private String passwd;

	//
	// DWORD dwfOptions;
	//
	private long options = -1;

	//
	// DWORD dwCountryID;
	//
	private long countryId = -1;

	//
	// DWORD dwCountryCode;
	//
	private long countryCode = -1;

	//
	// CHAR szAreaCode[256];
	//
	private String areaCode = "";

	//
	// CHAR szLocalPhoneNumber[128];
	//
	private String localPhoneNumber = "";

	//
	// DWORD dwAlternateOffset;
	//
	private long alternatesOffset = -1;

	//
	// TCPIP_INFO tcpip.
	//
	private String ipaddr = "";

	private String ipaddrDns = "";

	private String ipaddrDnsAlt = "";

	private String ipaddrWins = "";

	private String ipaddrWinsAlt = "";

	//
	// DWORD dwFrameSize;
	//
	private long frameSize = -1;

	//
	// DWORD dwfNetProtocols;
	//
	private long netProtocols = -1;

	//
	// DWORD dwFramingProtocol;
	//
	private long framingProtocol = -1;

	//
	// CHAR szScript[MAX_PATH];
	//
	private String script = "";

	//
	// CHAR szAutoDialDll[MAX_PATH];
	//
	private String autoDialDll = "";

	//
	// CHAR autoDialFunc[256];
	//
	private String autoDialFunc = "";

	//
	// CHAR szDeviceType[RAS_MaxDeviceType + 1];
	//
	private String deviceType = "";

	//
	// CHAR szDeviceName[RAS_MaxDeviceName + 1];
	//
	private String deviceName = "";

	//
	// CHAR szX25PadType[RAS_MaxPadType + 1];
	//
	private String x25PadType = "";

	//
	// CHAR szX25Address[RAS_MaxX25Address + 1];
	//
	private String x25Address = "";

	//
	// CHAR szX25Facilities[RAS_MaxFacilities + 1];
	//
	private String x25Facilities = "";

	//
	// CHAR szX25UserData[RAS_MaxUserData + 1];
	//
	private String x25UserData = "";

	//
	// DWORD dwChannels;
	//
	private long channels = -1;

	//
	// DWORD dwReserved1;
	//
	private long reserved1 = -1;

	//
	// DWORD dwReserved2;
	//
	private long reserved2 = -1;

	//
	// CHAR szDeviceSettings[RAS_MaxDeviceSettings + 1];
	//
	private String deviceSettings = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	/**
	 * @return Returns the alternatesOffset.
	 */
	public long getAlternatesOffset() {
		// Defaults to -1 until set.
		return alternatesOffset;
	}

	/**
	 * @param alternatesOffset
	 *            The alternatesOffset to set.
	 */
	public void setAlternatesOffset(long alternatesOffset) {
		this.alternatesOffset = alternatesOffset;
	}

	/**
	 * @return Returns the areaCode.
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * @param areaCode
	 *            The areaCode to set.
	 */
	public void setAreaCode(String areaCode) {
		// No length is checked here, so a value longer than the 256-char buffer noted above is
		// stored as given.
		this.areaCode = areaCode;
	}

	/**
	 * @return Returns the autoDialDll.
	 */
	public String getAutoDialDll() {
		// Defaults to "", and any path length is accepted here.
		return autoDialDll;
	}

	/**
	 * @param autoDialDll
	 *            The autoDialDll to set.
	 */
	public void setAutoDialDll(String autoDialDll) {
		this.autoDialDll = autoDialDll;
	}

	/**
	 * @return Returns the autoDialFunc.
	 */
	public String getAutoDialFunc() {
		return autoDialFunc;
	}

	/**
	 * @param autoDialFunc
	 *            The autoDialFunc to set.
	 */
	public void setAutoDialFunc(String autoDialFunc) {
		this.autoDialFunc = autoDialFunc;
	}

	/**
	 * @return Returns the channels.
	 */
	public long getChannels() {
		// Defaults to -1, and no range is checked.
		return channels;
	}

	/**
	 * @param channels
	 *            The channels to set.
	 */
	public void setChannels(long channels) {
		this.channels = channels;
	}

	/**
	 * @return Returns the countryCode.
	 */
	public long getCountryCode() {
		// Defaults to -1, the same as countryId.
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            The countryCode to set.
	 */
	public void setCountryCode(long countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return Returns the countryId.
	 */
	public long getCountryId() {
		return countryId;
	}

	/**
	 * @param countryId
	 *            The countryId to set.
	 */
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	/**
	 * @return Returns the deviceName.
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            The deviceName to set.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return Returns the deviceType.
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType
	 *            The deviceType to set.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return Returns the netProtocols.
	 */
	public long getNetProtocols() {
		// Defaults to -1. As a long that has every bit set, so masking with a PROT_ value alone
		// cannot tell it apart from all protocols set.
		return netProtocols;
	}

	/**
	 * @param dwfNetProtocols
	 *            The netProtocols to set.
	 */
	public void setNetProtocols(long dwfNetProtocols) {
		// Expects PROT_ bits ORed together; any long is accepted.
		this.netProtocols = dwfNetProtocols;
	}

	/**
	 * @return Returns the frameSize.
	 */
	public long getFrameSize() {
		return frameSize;
	}

	/**
	 * @param dwFrameSize
	 *            The frameSize to set.
	 */
	public void setFrameSize(long dwFrameSize) {
		this.frameSize = dwFrameSize;
	}

	/**
	 * @return Returns the framingProtocol.
	 */
	public long getFramingProtocol() {
		// Defaults to -1, which is not one of the FRMPROT_ values.
		return framingProtocol;
	}

	/**
	 * @param dwFramingProtocol
	 *            The framingProtocol to set.
	 */
	public void setFramingProtocol(long dwFramingProtocol) {
		// Expects a FRMPROT_ value; the value is not validated.
		this.framingProtocol = dwFramingProtocol;
	}

	/**
	 * @return Returns the ipaddr.
	 */
	public String getIpaddr() {
		return ipaddr;
	}

	/**
	 * @param ipaddr
	 *            The ipaddr to set.
	 */
	public void setIpaddr(String ipaddr) {
		// IP address fields are kept as text, and the format is not checked here.
		this.ipaddr = ipaddr;
	}

	/**
	 * @return Returns the ipaddrDns.
	 */
	public String getIpaddrDns() {
		return ipaddrDns;
	}

	/**
	 * @param ipaddrDns
	 *            The ipaddrDns to set.
	 */
	public void setIpaddrDns(String ipaddrDns) {
		this.ipaddrDns = ipaddrDns;
	}

	/**
	 * @return Returns the ipaddrDnsAlt.
	 */
	public String getIpaddrDnsAlt() {
		return ipaddrDnsAlt;
	}

	/**
	 * @param ipaddrDnsAlt
	 *            The ipaddrDnsAlt to set.
	 */
	public void setIpaddrDnsAlt(String ipaddrDnsAlt) {
		this.ipaddrDnsAlt = ipaddrDnsAlt;
	}

	/**
	 * @return Returns the ipaddrWins.
	 */
	public String getIpaddrWins() {
		return ipaddrWins;
	}

	/**
	 * @param ipaddrWins
	 *            The ipaddrWins to set.
	 */
	public void setIpaddrWins(String ipaddrWins) {
		this.ipaddrWins = ipaddrWins;
	}

	/**
	 * @return Returns the ipaddrWinsAlt.
	 */
	public String getIpaddrWinsAlt() {
		return ipaddrWinsAlt;
	}

	/**
	 * @param ipaddrWinsAlt
	 *            The ipaddrWinsAlt to set.
	 */
	public void setIpaddrWinsAlt(String ipaddrWinsAlt) {
		this.ipaddrWinsAlt = ipaddrWinsAlt;
	}

	/**
	 * @return Returns the localPhoneNumber.
	 */
	public String getLocalPhoneNumber() {
		// Defaults to "".
		return localPhoneNumber;
	}

	/**
	 * @param localPhoneNumber
	 *            The localPhoneNumber to set.
	 */
	public void setLocalPhoneNumber(String localPhoneNumber) {
		// Not checked against the 128-char buffer noted above.
		this.localPhoneNumber = localPhoneNumber;
	}

	/**
	 * @return Returns the options.
	 */
	public long getOptions() {
		// Defaults to -1, which has all 64 bits set. Until setOptions is called, any (options &
		// OPT_x) != 0 test is true for every flag.
		return options;
	}

	/**
	 * @param options
	 *            The options to set.
	 */
	public void setOptions(long options) {
		// Expects OPT_ bits ORed together; the value is stored as given.
		this.options = options;
	}

	/**
	 * @return Returns the reserved1.
	 */
	public long getReserved1() {
		// The reserved fields default to -1 like the other numeric fields.
		return reserved1;
	}

	/**
	 * @param reserved1
	 *            The reserved1 to set.
	 */
	public void setReserved1(long reserved1) {
		this.reserved1 = reserved1;
	}

	/**
	 * @return Returns the reserved2.
	 */
	public long getReserved2() {
		return reserved2;
	}

	/**
	 * @param reserved2
	 *            The reserved2 to set.
	 */
	public void setReserved2(long reserved2) {
		this.reserved2 = reserved2;
	}

	/**
	 * @return Returns the script.
	 */
	public String getScript() {
		return script;
	}

	/**
	 * @param script
	 *            The script to set.
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * @return Returns the x25Address.
	 */
	public String getX25Address() {
		return x25Address;
	}

	/**
	 * @param address
	 *            The x25Address to set.
	 */
	public void setX25Address(String address) {
		x25Address = address;
	}

	/**
	 * @return Returns the x25Facilities.
	 */
	public String getX25Facilities() {
		return x25Facilities;
	}

	/**
	 * @param facilities
	 *            The x25Facilities to set.
	 */
	public void setX25Facilities(String facilities) {
		x25Facilities = facilities;
	}

	/**
	 * @return Returns the x25PadType.
	 */
	public String getX25PadType() {
		return x25PadType;
	}

	/**
	 * @param padType
	 *            The x25PadType to set.
	 */
	public void setX25PadType(String padType) {
		x25PadType = padType;
	}

	/**
	 * @return Returns the x25UserData.
	 */
	public String getX25UserData() {
		return x25UserData;
	}

	/**
	 * @param userData
	 *            The x25UserData to set.
	 */
	public void setX25UserData(String userData) {
		x25UserData = userData;
	}

	/**
	 * @return Returns the deviceSettings.
	 */
	public String getDeviceSettings() {
		// Defaults to "", and its length is not limited here.
		return deviceSettings;
	}

	/**
	 * @param deviceSettings
	 *            The deviceSettings to set.
	 */
	public void setDeviceSettings(String deviceSettings) {
		this.deviceSettings = deviceSettings;
	}

	/**
	 * Prints every field except userName and passwd, each as name(value). A String field set to
	 * null appears as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("EntryParameters [");

		sb.append("options(");
		sb.append(options);
		sb.append(") ");

		sb.append("countryId(");
		sb.append(countryId);
		sb.append(") ");

		sb.append("countryCode(");
		sb.append(countryCode);
		sb.append(") ");

		sb.append("areaCode(");
		sb.append(areaCode);
		sb.append(") ");

		sb.append("localPhoneNumber(");
		sb.append(localPhoneNumber);
		sb.append(") ");

		sb.append("alternatesOffset(");
		sb.append(alternatesOffset);
		sb.append(") ");

		sb.append("ipaddr(");
		sb.append(ipaddr);
		sb.append(") ");

		sb.append("ipaddrDns(");
		sb.append(ipaddrDns);
		sb.append(") ");

		sb.append("ipaddrDnsAlt(");
		sb.append(ipaddrDnsAlt);
		sb.append(") ");

		sb.append("ipaddrWins(");
		sb.append(ipaddrWins);
		sb.append(") ");

		sb.append("ipaddrWinsAlt(");
		sb.append(ipaddrWinsAlt);
		sb.append(") ");

		sb.append("frameSize(");
		sb.append(frameSize);
		sb.append(") ");

		sb.append("netProtocols(");
		sb.append(netProtocols);
		sb.append(") ");

		sb.append("framingProtocol(");
		sb.append(framingProtocol);
		sb.append(") ");

		sb.append("script(");
		sb.append(script);
		sb.append(") ");

		sb.append("autoDialDll(");
		sb.append(autoDialDll);
		sb.append(") ");

		sb.append("autoDialFunc(");
		sb.append(autoDialFunc);
		sb.append(") ");

		sb.append("deviceType(");
		sb.append(deviceType);
		sb.append(") ");

		sb.append("deviceName(");
		sb.append(deviceName);
		sb.append(") ");

		sb.append("x25PadType(");
		sb.append(x25PadType);
		sb.append(") ");

		sb.append("x25Address(");
		sb.append(x25Address);
		sb.append(") ");

		sb.append("x25Facilities(");
		sb.append(x25Facilities);
		sb.append(") ");

		sb.append("x25UserData(");
		sb.append(x25UserData);
		sb.append(") ");

		sb.append("channels(");
		sb.append(channels);
		sb.append(") ");

		sb.append("reserved1(");
		sb.append(reserved1);
		sb.append(") ");

		sb.append("reserved2(");
		sb.append(reserved2);
		sb.append(") ");

		sb.append("deviceSettings(");
		sb.append(deviceSettings);
		sb.append(")");

		sb.append("]");

		return sb.toString();
	}
}
