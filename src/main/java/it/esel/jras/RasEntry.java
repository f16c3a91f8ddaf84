/*
 * Wraps one named RAS phonebook entry and forwards each public operation to a native method in the
 * "jras" library. A static initializer loads the library once and records in libraryLoaded whether
 * native initialization succeeded. Each wrapper checks that flag, calls its native counterpart and
 * receives a ResultCodeDetail. A null result or a CODE_ERR code becomes a RasException; otherwise
 * the code, the extra code or the attached result object becomes the return value. finalize calls
 * closeEntryJNI when the collector reclaims an instance, and main is a driver that either connects
 * to and reads a fixed entry or builds and saves new parameters for it.
 */
package it.esel.jras;

import java.util.Observer;

/**
 * This class wraps an existing RAS entry.
 **/

public class RasEntry implements IRasCodes {

    /**
     * True only after System.loadLibrary succeeded and initEntryJNI returned true. Every public
     * operation checks it first and throws a RasException with EXTRACODE_NOT_LOADED when it is
     * false, so a missing library is reported on each call instead of stopping the class from
     * loading.
     */
    private static boolean libraryLoaded;

    static {
        // Catching Throwable covers UnsatisfiedLinkError and SecurityException from loadLibrary as
        // well as errors from initEntryJNI. Class initialization therefore never fails: the trace
        // is printed and the flag stays false.
        try {
            System.loadLibrary("jras");
            // The library must be loaded before initEntryJNI runs, because the native method can
            // only be bound once the library is present. A false return leaves the class usable,
            // but every operation refuses to run.
            libraryLoaded = initEntryJNI();
        } catch (Throwable err) {
            err.printStackTrace();
            libraryLoaded = false;
        }

    }

    /**
       called when gc finds no more references to this object
    **/
    protected void finalize(){
	// Any Throwable is ignored here, including the UnsatisfiedLinkError raised when the library
	// never loaded, so finalization ends quietly.
	try{
	    closeEntryJNI();
	}catch(Throwable exc){
	}
    }

    /**
     * Only getName and setName read or write this field. None of the wrappers in this class pass
     * it to a native method as an argument.
     */
    private String name;

    /***********************************************************
     * Constructor
     * @param name the entry's name
     ***********************************************************/

    public RasEntry() {
        // Starts with an empty name, which setName can replace before any native call.
        this("");
    }

    public RasEntry(String name) {
        this.name = name;
    }

    /***********************************************************
     *  attribute getter
     ***********************************************************/

    public String getName() {
        return this.name;
    }

    /***********************************************************
     * attribute setter
     ***********************************************************/

    public void setName(String name) {
        this.name = name;
    }
    /***********************************************************
     * gets the entry's parameters
     * @return the entry's parameters
     ***********************************************************/


    public EntryParameters getEntryParams() throws RasException {
        Object objRes;
        ResultCodeDetail result = null;
        // The same guard opens every wrapper: while the flag is false, the native method is never
        // called.
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        // Only Exception is caught, so an Error such as UnsatisfiedLinkError still propagates. A
        // caught Exception leaves result null, and the next check reports it as
        // EXTRACODE_UNDEFINED.
        try {
            result = getEntryParamsJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, 
                EXTRACODE_UNDEFINED, "RISULTATO NON VALIDO"));
        }
        // An error result is thrown as it is, keeping the native code, extra code and description
        // in the exception detail; this works because ResultCodeDetail extends CodeDetail.
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // A non-error code is not enough: the parameters travel in the result object, and a
        // missing one is reported as a separate invalid-value error.
        objRes = result.getResult();
        if (objRes == null) {
            throw new RasException(new CodeDetail(CODE_ERR, 
                EXTRACODE_UNDEFINED, "VALORE NON VALIDO"));
        }
        // If the native side attached an object of another type, this cast throws a
        // ClassCastException, which is not wrapped in a RasException.
        return (EntryParameters) objRes;
    }

    /***********************************************************
     * gets the entry's extended dial parameters
     * @return the entry's extended dial parameters
     ***********************************************************/

    public DialParameters getDialParams() throws RasException {
        Object objRes;
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        // Follows the same order as getEntryParams. An exception or a null result, then CODE_ERR,
        // then a null result object each become a RasException before the final cast to
        // DialParameters.
        try {
            result = getDialParamsJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        objRes = result.getResult();
        if (objRes == null) {
            throw new RasException(new CodeDetail(CODE_ERR, 
                EXTRACODE_UNDEFINED, "VALORE NON VALIDO"));
        }
        return (DialParameters) objRes;
    }
  
    /***********************************************************
     * checks the entry exists
     * @return true if the entry exists, false otherwise
     ***********************************************************/    
    
    public boolean exists() throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = existsJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // Returns true only for CODE_YES. Any other non-error code yields false rather than an
        // exception.
        return (CODE_YES == result.getCode());
    }
    
    /***********************************************************
     * saves the specified entry parameters to the phonebook entry
     ***********************************************************/    
    
    public boolean save(EntryParameters eParams,DialParameters dParams) throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            // Both parameter objects are passed to the native side unchanged; this wrapper does
            // not check either one for null.
            result = saveJNI(eParams,dParams);
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // Returns true only when the native side answers CODE_YES. Any other non-error code
        // returns false without throwing.
        return (CODE_YES == result.getCode());
    }
    
    /***********************************************************
     * removes this entry from the phone book
     * @return true if removed, false otherwise
     ***********************************************************/
    public boolean remove() throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = removeJNI();
        } catch (Exception exc) {
	    // Unlike the other wrappers, this one prints the caught exception's trace. The outcome is
	    // the same: result stays null and an EXTRACODE_UNDEFINED RasException follows.
	    exc.printStackTrace();
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        return (CODE_YES == result.getCode());
    }
    
    /***********************************************************
     *  checks if this entry is connected
     * @return true if is connected, false otherwise
     ***********************************************************/
    
    public boolean isConnected() throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = isConnectedJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // False covers every non-error code except CODE_YES, so it cannot tell "not connected"
        // apart from any other answer that is not an error.
        return (CODE_YES == result.getCode());
    }
    
    /***********************************************************
     *  gets this entry status 
     ***********************************************************/
    
    public int getStatus() throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = getStatusJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // The status comes from the extra code, not the code. On any non-error result the caller
        // receives whatever extra code the native side set.
        return result.getExtraCode();
    }
    
    /**  
     * Connects this entry in synchronous mode using saved phonebook entries.
     *
     * @return true if connected , false otherwise
     **/

    public boolean connectSynch() throws RasException {
        // Passing null leaves the choice of dial values to connectSynchJNI; the doc above says
        // saved phonebook values are used.
        return connectSynch(null);
    }
    
    /**  
     * Connects this entry in synchronous mode using the supplied parameters.
     * 
     * @param dialParams additional dialing parameters ( name, password,
     *   domain, callback number, phone number   )
     * @return true if connected , false otherwise
     **/

    public boolean connectSynch(DialParameters dialParams) 
            throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            // dialParams may be null here, as the no-argument overload shows; it is forwarded
            // without checks.
            result = connectSynchJNI(dialParams);
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        return (CODE_YES == result.getCode());
    }
    
    
    /**  
     * Connects this entry in asynchronous mode using saved phonebook entries.
     * @return true if connected , false otherwise
     **/

    public boolean connectAsynch() throws RasException {
        // Like connectSynch(), it delegates with null dial parameters.
        return connectAsynch(null);
    }

    /**  
     * Connects this entry in asynchronous mode using the supplied parameters.
     * @param dialParams additional dial parameters
     * @return true if connected , false otherwise
     **/

    public boolean connectAsynch(DialParameters dialParams) 
            throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            // The same result handling as the synchronous form applies. The boolean reflects only
            // the code returned when connectAsynchJNI returns.
            result = connectAsynchJNI(dialParams);
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        return (CODE_YES == result.getCode());
    }
    
  
    /** disconnect this entry **/
    public boolean disconnect() throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            // Disconnects through the native side with no arguments; the result is handled the
            // same way as in the other wrappers.
            result = disconnectJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        return (CODE_YES == result.getCode());
    }
    
    /* Observer registration methods; they do nothing in this class */
    
    public void addObserver(Observer observer){
    }
    
    /**
     * Has an empty body, like addObserver and deleteAllObservers, so registered observers are
     * never stored or notified by this class.
     */
    public void deleteObserver(Observer observer){
    }
    
    public void deleteAllObservers(){
    }
    
    /**
       override in order to receive callback events
     **/
    
    protected void callbackEvent(String message){
    }
    
    /**
       RAS entry connection dialog / rasdial standard callback
    **/
    protected void callback(int datum){
	// Prints each datum to standard error. The method is protected and non-final, so a subclass
	// can override it to react instead.
	System.err.println(">>> RECEIVED DATUM : " + datum);
    }
    
    /***** native methods ********************************************/
    
    
    /** called once when the class is loaded **/

    private native static boolean initEntryJNI();
    /**
       called when gc finds no more references to this instance
    **/
    private native void closeEntryJNI();

    /**
     * Each native method returns a ResultCodeDetail. The wrappers compare its code with CODE_ERR
     * and CODE_YES and read its result object where data is expected.
     */
    private native ResultCodeDetail getEntryParamsJNI();

    private native ResultCodeDetail getDialParamsJNI();

    private native ResultCodeDetail existsJNI();

    private native ResultCodeDetail saveJNI(EntryParameters eParams,DialParameters dParams);

    private native ResultCodeDetail removeJNI();

    private native ResultCodeDetail getStatusJNI();

    private native ResultCodeDetail isConnectedJNI();

    private native ResultCodeDetail connectSynchJNI(DialParameters dialParams);
    
    private native ResultCodeDetail connectAsynchJNI(DialParameters dialParams);
    
    private native ResultCodeDetail disconnectJNI();

    /** 
     * just for testing
     ***/

    public static void main(String[] args) {

        // A fixed entry name for the driver; the run branches on whether this entry exists.
        String testEntry = "AAAAAAAA";

        RasEntry rasEntry = new RasEntry(testEntry);
        
        // The loop bound of 1 makes the body run exactly once.
        for (int idx=0;idx<1;idx++){
            
            EntryParameters epar;
            DialParameters dpar;
            
            // Stays false if exists throws, so a failed check sends the run into the creation
            // branch below.
            boolean exists = false;
            try{
                exists = rasEntry.exists();
            }catch(RasException e){
                e.printStackTrace();
            }
            System.out.println(testEntry + " exists : " + exists);

            if(exists){
                
                // If isConnected throws, connected stays false and a synchronous connect is
                // attempted next.
                boolean connected = false;
                try{
                    connected = rasEntry.isConnected();
                }catch(RasException e){
                    e.printStackTrace();
                }
                System.out.println(testEntry + " connected : " + connected);
                if(!connected){
                    try{
                        connected = rasEntry.connectSynch();
                    }catch(RasException e){
                        e.printStackTrace();
                    }
                    System.out.println(testEntry + "synch connected : " + connected);
                }
                
                // A failing getter prints its trace and leaves the local null, which the following
                // branch reports as null parameters.
                EntryParameters params = null;
                try{
                    params = rasEntry.getEntryParams();
                }catch(RasException e){
                    e.printStackTrace();
                }
                if(params != null){
                    System.out.println("entry parameters received : " + params);
                }else{
                    System.out.println("null entry parameters");
                }
                
                DialParameters dParams = null;
                try{
                    dParams = rasEntry.getDialParams();
                }catch(RasException e){
                    e.printStackTrace();
                }
                if(dParams != null){
                    System.out.println("dial parameters received : " + dParams);
                }else{
                    System.out.println("null dial parameters");
                }
            }else{ // creating a new entry
                
                // construct bitsequence
                
                boolean m_CheckCountry = false;
                boolean m_CheckSpecificIpAddr = false;
                boolean m_CheckSpecificNameServers = false;
                boolean m_CheckIpHeaderCompression = false;
                boolean m_CheckModemLights = false;
                boolean m_CheckNetworkLogon = false;
                boolean m_CheckRemoteDefaultGateway = false;
                boolean m_CheckSwCompression = false;
                boolean m_CheckPreviewPhoneNumber = false;
                boolean m_CheckPreviewUserPw = false;
                boolean m_CheckPreviewDomain = false;
                boolean m_CheckShowDialingProgress = true;
                
                // Each flag adds its option bit only when true, and the bits are ORed into one
                // long. With only m_CheckShowDialingProgress true here, options equals
                // EntryParameters.OPT_SHOWDIALINGPROGRESS alone.
                long options = (m_CheckCountry ? EntryParameters.OPT_USECOUNTRYANDAREACODES : 0L)
                    | (m_CheckSpecificIpAddr ? EntryParameters.OPT_SPECIFICIPADDR : 0L)
                    | (m_CheckSpecificNameServers ? EntryParameters.OPT_SPECIFICNAMESERVERS : 0L)
                    | (m_CheckIpHeaderCompression ? EntryParameters.OPT_IPHEADERCOMPRESSION : 0L)
                    | (m_CheckModemLights ? EntryParameters.OPT_MODEMLIGHTS : 0L)
                    | (m_CheckNetworkLogon ? EntryParameters.OPT_USELOGONCREDENTIALS : 0L)
                    | (m_CheckRemoteDefaultGateway ? EntryParameters.OPT_REMOTEDEFAULTGATEWAY : 0L)
                    | (m_CheckSwCompression ? EntryParameters.OPT_SWCOMPRESSION : 0L)
                    | (m_CheckPreviewPhoneNumber ? EntryParameters.OPT_PREVIEWPHONENUMBER : 0L)
                    | (m_CheckPreviewUserPw ? EntryParameters.OPT_PREVIEWUSERPW : 0L)
                    | (m_CheckPreviewDomain ? EntryParameters.OPT_PREVIEWDOMAIN : 0L)
                        | (m_CheckShowDialingProgress ? EntryParameters.OPT_SHOWDIALINGPROGRESS : 0L);
                
                // build structures
                
                epar = new EntryParameters();
                // Every EntryParameters field is set before save, with empty strings and zeros for
                // the ones not used.
                epar.setAlternatesOffset(0L);
                epar.setAreaCode("");
                epar.setAutoDialDll("");
                epar.setAutoDialFunc("");
                epar.setChannels(0L);
                epar.setCountryCode(39L);
                epar.setCountryId(39L); // italy 
                epar.setDeviceName("Modem standard a 14400 bps");
                epar.setDeviceType(EntryParameters.DEVTP_MODEM);
                epar.setDeviceSettings("");
                epar.setFrameSize(0L);
                epar.setFramingProtocol(EntryParameters.FRMPROT_PPP);
                epar.setLocalPhoneNumber("0 0105550100");
                epar.setNetProtocols(EntryParameters.PROT_IP); // tcp / ip 
                epar.setOptions(options);
                epar.setPasswd("demo_alpha");
                epar.setUserName("demo_beta");
                epar.setScript("");
                epar.setReserved1(0L);
                epar.setReserved2(0L);
                
                // The dial parameters repeat the user name and password set on epar. Empty strings
                // leave the callback number, domain and phone number blank.
                dpar = new DialParameters();
                dpar.setCallbackNumber("");
                dpar.setDomain("");
                dpar.setPasswd("demo_alpha");
                dpar.setPhoneNumber("");
                dpar.setUserName("demo_beta");
                
                boolean created = false;
                try{
                    // save throws on CODE_ERR and returns false for other codes that are not
                    // CODE_YES. In both cases created is false when it is printed.
                    created = rasEntry.save(epar,dpar);
                }catch(RasException e){
                    e.printStackTrace();
                }
                System.out.println(testEntry + " created : " + created);
                 
            }
            
        }

        // Ends the process explicitly after the single pass.
        System.exit(0);
        
    }


}
