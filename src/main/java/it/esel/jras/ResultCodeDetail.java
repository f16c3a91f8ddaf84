package it.esel.jras;

/***********************************************************
 * job execution result detail.
 ***********************************************************/

public class ResultCodeDetail extends CodeDetail {
    
    /**
     * the execution's result
     */
    protected Object result = null;

    /**
     * Default constructor.
     */
    public ResultCodeDetail() {
        // Defaults to failure code -1 with extra code 6, the same pair callers use for an invalid
        // result.
        this(IRasCodes.CODE_ERR,IRasCodes.EXTRACODE_UNDEFINED,
            "Errore generico");
    }
    
    public ResultCodeDetail(int code){
        // Extra code -1 and an empty description when only the code is given.
        this(code,-1,"");
    }

    public ResultCodeDetail(int code, int extracode){
        this(code,extracode,"");
    }
    
    /**
     * basic initialization constructor.
     * @param code execution's code.
     * @param extraCode execution's extra code.
     * @param description execution's description
     */
    public ResultCodeDetail(int code,int extraCode,String description) {
        super(code,extraCode,description);
    }

    /**
     * getter method for result
     */
    public Object getResult() {
        // Null until setResult is called; callers treat a null payload as an error.
        return result;
    }

    /**
     * setter method for result
     */
    public void setResult(Object result) {
        this.result = result;
    }
    

}
