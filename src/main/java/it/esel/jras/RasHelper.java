/*
 * Runs RAS queries that are not tied to one entry: listing phonebook entry names, listing RAS
 * devices and pinging an address. Each query is forwarded to a native method in the "jras"
 * library. A static initializer loads the library and runs initHelperJNI once, and getInstance
 * hands out one shared instance created lazily. Every query follows the same order: check the load
 * flag, call the native method, turn a null or CODE_ERR result into a RasException, then unpack
 * the code or the result object.
 */
package it.esel.jras;

/**
 * contains the helper methods for retrieving informations
 */

public class RasHelper implements IRasCodes {

    private static RasHelper instance;

    /**
     * Set true when loadLibrary and initHelperJNI both complete without throwing; the value that
     * initHelperJNI returns does not affect it.
     */
    private static boolean libraryLoaded;

    static {
        // Catching Throwable keeps a missing library from failing class initialization; the trace
        // is printed and every query then throws EXTRACODE_NOT_LOADED.
        try {
            System.loadLibrary("jras");
            initHelperJNI();
            libraryLoaded = true;
        } catch (Throwable error) {
            error.printStackTrace();
            libraryLoaded = false;
        }
    }

    /**
     * The constructor is protected, so callers outside the package that are not subclasses must
     * obtain the object through getInstance.
     */
    protected RasHelper() {
    }

    /**
     * Calls closeEntryJNI and prints any Throwable, including the UnsatisfiedLinkError raised when
     * the library never loaded.
     */
    protected void finalize() {
        try {
            closeEntryJNI();
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; later calls
     * return the cached one.
     */
    public synchronized static RasHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        return (instance = new RasHelper());
    }

    /**
     * Lets callers test availability up front instead of catching the EXTRACODE_NOT_LOADED
     * exception that every query throws.
     */
    public boolean isLoaded() {
        return libraryLoaded;
    }
    
    /***********************************************************
     * retrieves the available phonebook entries
     * @return a list with the existing entries ( as strings )
     ***********************************************************/

    public String[] getEntries(boolean activeOnly) throws RasException {
        String[] objRes;
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            // activeOnly is forwarded unchanged; which entries it selects is decided on the native
            // side.
            result = getEntriesJNI(activeOnly);
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // If the native side attached something other than a String[], this cast throws a
        // ClassCastException, which is not wrapped in a RasException.
        objRes = (String[]) result.getResult();
        if (objRes == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "VALORE NON VALIDO"));
        }
        return objRes;
    }
    
    /***********************************************************
     * retrieves the available RAS devices
     * @return an array with the existing devices
     ***********************************************************/
    
    public RasDevice[] getDevices() throws RasException {
        RasDevice[] objRes;
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = getDevicesJNI();
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // Same cast rule as getEntries. A non-null array is returned as is, so an empty array
        // reaches the caller as zero devices.
        objRes = (RasDevice[]) result.getResult();
        if (objRes == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "VALORE NON VALIDO"));
        }
        return objRes;
    }
    
    /***********************************************************
     * pings an address using a single packet and a timeout of 1 second
     * @param address the address to ping ( either host name or IPv4 address)
     * @return true if echoed, false otherwise
     * ***********************************************************/
    
    public boolean ping(String address) throws RasException {
        // Uses defaults of one packet and a 1000 ms timeout.
        return ping(address,1,1000);
    }
    
    /***********************************************************
     * pings an address
     * @param address the address to ping ( either host name or IPv4 address)
     * @param count the number of packet transmissions
     * @param timeout the timeout in milliseconds
     * @return true if echoed, false otherwise
     ***********************************************************/
    
    public boolean ping(String address,int count,int timeout) throws RasException {
        ResultCodeDetail result = null;
        if (!libraryLoaded) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_NOT_LOADED,
                    "ERRORE CARICAMENTO LIBRERIA"));
        }
        try {
            result = pingJNI(address,count,timeout);
        } catch (Exception exc) {
        }
        if (result == null) {
            throw new RasException(new CodeDetail(CODE_ERR, EXTRACODE_UNDEFINED,
                "RISULTATO NON VALIDO"));
        }
        if (CODE_ERR == result.getCode()) {
            throw new RasException(result);
        }
        // Only CODE_YES counts as echoed; any other non-error code returns false.
        return CODE_YES == result.getCode();
    }
 
    
    /****** native methods ***********/

    /** done once when loading the library **/

    private native static boolean initHelperJNI();

    private native void closeEntryJNI();

    private native ResultCodeDetail getEntriesJNI(boolean activeOnly);
    
    private native ResultCodeDetail getDevicesJNI();
    
    private native ResultCodeDetail pingJNI(String address,int count,int timeout);

    /***********************************************************
     * just for testing
     ***********************************************************/
    
    public static void main(String[] args) {

        
        // Catching Throwable covers RasException and any runtime error, so the driver prints the
        // trace and returns normally.
        try {
            
            RasHelper rasHelper = RasHelper.getInstance();
            
            // getting devices
            
            RasDevice[] devices = rasHelper.getDevices();
            
            System.out.println("============ devices =============");
            
            for (int idx = 0; idx < devices.length; idx++) {
                System.out.println(devices[idx]);
            }
            
            System.out.println("==================================");

            String[] entries = rasHelper.getEntries(false);

            System.out.println("============ entries  =================");

            for (int idx = 0; idx < entries.length; idx++) {
                System.out.println(entries[idx]);
            }

            System.out.println("==================================");
            
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
