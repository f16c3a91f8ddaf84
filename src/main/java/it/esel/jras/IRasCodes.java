/*
 * Integer codes shared through an interface: three special values for error, no and yes, and extra
 * codes 2 to 15, most named after stages of a connection. Interface fields are implicitly public,
 * static and final, so implementing classes use them unqualified.
 */
package it.esel.jras;

public interface IRasCodes {
    /**
     * Special code values
     */
    static final int CODE_ERR = -1;

    static final int CODE_NO = 0;

    static final int CODE_YES = 1;

    /**
     * Extra codes
     */
    static final int EXTRACODE_NOT_LOADED = 2;

    static final int EXTRACODE_NO_ENTRY = 3;

    static final int EXTRACODE_ALREADY_CONNECTED = 4;

    static final int EXTRACODE_INVALID_PARAMS = 5;

    static final int EXTRACODE_UNDEFINED = 6;

    static final int EXTRACODE_PORT_OPENING = 7;

    static final int EXTRACODE_PORT_OPENED = 8;

    static final int EXTRACODE_DEVICE_CONNECTING = 9;

    static final int EXTRACODE_DEVICE_CONNECTED = 10;

    static final int EXTRACODE_AUTHENTICATING = 11;

    static final int EXTRACODE_AUTHENTICATED = 12;

    static final int EXTRACODE_PROJECTED = 13;

    static final int EXTRACODE_CONNECTED = 14;

    static final int EXTRACODE_DISCONNECTED = 15;

}
