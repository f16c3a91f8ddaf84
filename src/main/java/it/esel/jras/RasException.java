package it.esel.jras;

/***********************************************************
 * jRAS exception incapsulating a code detail.
 ***********************************************************/

public class RasException extends Exception {
	
	/**
	 * Fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -6817225503236542737L;

	/***********************************************************
     * the exception's detail;
     ***********************************************************/
    private CodeDetail detail;
    
    /***********************************************************
     * initializing constructor.
     * @param detail details of this exception.
     ***********************************************************/
    public RasException(CodeDetail detail){
        // The message is the detail's description; a null detail throws NullPointerException here.
        super(detail.getDescription());
        this.detail = detail;
    }
    
    /***********************************************************
     * getter.
     * @return the exception's detail.
     ***********************************************************/
    public CodeDetail getDetail(){
        return(detail);
    }
    
    public String toString(){
        return("RasException detail : " + detail.toString());
    }

}
