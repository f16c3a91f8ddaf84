/*
 * Checks the RasHelper singleton's device list against the library's setting, and its ping on
 * reachable and unresolvable names.
 */
package it.esel.jras;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Runs on the library built with stubs/, whose devices the build sets in RAS_DEVICES. */
class RasHelperTest {

    private final RasHelper helper = RasHelper.getInstance();

    @Test
    void listsTheDevicesOfTheSetting() throws RasException {
        RasDevice[] devices = helper.getDevices();
        // Exactly one device is expected, so any other device setting fails this test.
        assertEquals(1, devices.length);
        assertEquals("Modem standard a 14400 bps", devices[0].getName());
        assertEquals("modem", devices[0].getType());
    }

    @Test
    void pingsTheLoopbackAndRefusesAnUnknownName() throws RasException {
        assertTrue(helper.ping("127.0.0.1"));
        assertTrue(helper.ping("localhost", 2, 500));
        // A name that cannot be resolved makes ping throw with EXTRACODE_INVALID_PARAMS rather
        // than return false.
        RasException error = assertThrows(RasException.class, () -> helper.ping("no-such-host.invalid"));
        assertEquals(IRasCodes.EXTRACODE_INVALID_PARAMS, error.getDetail().getExtraCode());
    }
}
