/*
 * Tests RasEntry through whole phonebook and dial cycles: saving, reading back, listing, removing,
 * connecting and disconnecting. Failures are checked by the extra code in each RasException's
 * detail, compared against the IRasCodes constants this class inherits. The shared RasHelper
 * singleton lists entries, so a test can check that a save or connect shows up there. Recorder
 * collects what an asynchronous dial reports, and the test reads it back in arrival order.
 */
package it.esel.jras;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Runs on the library built with stubs/, each test on entries of its own. */
class RasEntryTest implements IRasCodes {

    /**
     * This is the one device RasHelperTest expects the library to list. Entries naming it connect,
     * while the last test names a device that is not listed.
     */
    private static final String MODEM = "Modem standard a 14400 bps";

    private final RasHelper helper = RasHelper.getInstance();

    /**
     * Only the device and phone number vary. The user name and password are built from the phone
     * number, so "0105550199" gives "user 0105550199" and "secret 0105550199", and a re-save can
     * be told from the first.
     */
    private static EntryParameters entry(String device, String phone) {
        EntryParameters params = new EntryParameters();
        params.setOptions(EntryParameters.OPT_SHOWDIALINGPROGRESS | EntryParameters.OPT_CUSTOMSCRIPT);
        params.setCountryId(39);
        params.setCountryCode(39);
        params.setAreaCode("010");
        params.setLocalPhoneNumber(phone);
        params.setAlternatesOffset(0);
        params.setIpaddr("10.0.0.2");
        params.setIpaddrDns("10.0.0.3");
        params.setIpaddrDnsAlt("10.0.0.4");
        params.setIpaddrWins("10.0.0.5");
        params.setIpaddrWinsAlt("10.0.0.6");
        params.setFrameSize(1500);
        params.setNetProtocols(EntryParameters.PROT_IP);
        params.setFramingProtocol(EntryParameters.FRMPROT_PPP);
        params.setScript("login.scp");
        params.setAutoDialDll("auto.dll");
        params.setAutoDialFunc("AutoDial");
        params.setDeviceType("modem");
        params.setDeviceName(device);
        params.setX25PadType("pad");
        params.setX25Address("x25 address");
        params.setX25Facilities("facilities");
        params.setX25UserData("user data");
        params.setChannels(2);
        params.setReserved1(3);
        params.setReserved2(4);
        params.setDeviceSettings("AT&F");
        params.setUserName("user " + phone);
        params.setPasswd("secret " + phone);
        return params;
    }

    /**
     * Only the user name varies. The password is fixed so it can be checked apart from toString,
     * which leaves it out.
     */
    private static DialParameters dial(String user) {
        DialParameters params = new DialParameters();
        params.setUserName(user);
        params.setPasswd("dial secret");
        params.setDomain("domain");
        params.setCallbackNumber("0105550101");
        params.setPhoneNumber("0105550102");
        return params;
    }

    private List<String> entries(boolean activeOnly) throws RasException {
        return Arrays.asList(helper.getEntries(activeOnly));
    }

    private static int extraCode(RasException error) {
        return error.getDetail().getExtraCode();
    }

    @Test
    void savesReadsBackListsAndRemovesAnEntry() throws RasException {
        // The same name is saved twice. The read-back must match the second save, so saving again
        // replaces the entry's parameters rather than keeping the first ones.
        RasEntry rasEntry = new RasEntry("phonebook cycle");
        assertFalse(rasEntry.exists());
        assertTrue(rasEntry.save(entry(MODEM, "0105550100"), dial("first")));
        assertTrue(rasEntry.exists());
        assertTrue(entries(false).contains("phonebook cycle"));

        EntryParameters saved = entry(MODEM, "0105550199");
        assertTrue(rasEntry.save(saved, dial("second")));
        EntryParameters read = rasEntry.getEntryParams();
        // Comparing toString output covers every printed field in one assertion. The passwords are
        // checked on their own below because DialParameters.toString does not print them.
        assertEquals(saved.toString(), read.toString());
        assertEquals("user 0105550199", read.getUserName());
        assertEquals("secret 0105550199", read.getPasswd());
        DialParameters dialRead = rasEntry.getDialParams();
        assertEquals(dial("second").toString(), dialRead.toString());
        assertEquals("dial secret", dialRead.getPasswd());

        assertTrue(rasEntry.remove());
        assertFalse(rasEntry.exists());
        assertFalse(entries(false).contains("phonebook cycle"));
        // Removing an entry that is already gone returns false rather than throwing.
        assertFalse(rasEntry.remove());
    }

    @Test
    void refusesMissingEntriesAndInvalidParameters() {
        RasEntry never = new RasEntry("never saved");
        assertEquals(EXTRACODE_NO_ENTRY, extraCode(assertThrows(RasException.class, never::getEntryParams)));
        assertEquals(EXTRACODE_NO_ENTRY, extraCode(assertThrows(RasException.class, never::getDialParams)));
        // The test expects a nameless RasEntry with null dial parameters to be refused. A named
        // entry saved with null dial parameters is accepted in the later test.
        assertEquals(EXTRACODE_INVALID_PARAMS, extraCode(assertThrows(RasException.class,
                () -> new RasEntry().save(entry(MODEM, "1"), null))));
        assertEquals(EXTRACODE_INVALID_PARAMS, extraCode(assertThrows(RasException.class,
                () -> never.save(null, null))));
    }

    /** A RasEntry that keeps what its dial calls back. */
    static class Recorder extends RasEntry {

        /**
         * The blocking queue lets receivedUntil wait for callbacks that arrive after connectAsynch
         * returns. It holds Integer codes and String messages mixed, in the order they came.
         */
        private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

        Recorder(String name) {
            super(name);
        }

        @Override
        protected void callback(int datum) {
            received.add(datum);
        }

        @Override
        protected void callbackEvent(String message) {
            received.add(message);
        }

        /**
         * Each poll waits up to five seconds, and the list includes the element that equals last.
         * If a poll times out, a null is appended and the loop ends, so a missing code shows as a
         * trailing null and the list comparison fails. A String never equals the boxed int, so
         * messages never stop the loop.
         */
        List<Object> receivedUntil(int last) throws InterruptedException {
            List<Object> all = new ArrayList<>();
            Object next;
            do {
                all.add(next = received.poll(5, TimeUnit.SECONDS));
            } while (next != null && !next.equals(last));
            return all;
        }
    }

    @Test
    void connectsReportsAndDisconnectsAnEntry() throws RasException {
        RasEntry rasEntry = new RasEntry("synch dial");
        assertTrue(rasEntry.save(entry(MODEM, "0105550100"), dial("synch")));
        // connectSynch returns only once connected, so the status and the active-only list can be
        // checked straight after.
        assertTrue(rasEntry.connectSynch());
        assertTrue(rasEntry.isConnected());
        assertEquals(EXTRACODE_CONNECTED, rasEntry.getStatus());
        assertTrue(entries(true).contains("synch dial"));

        assertTrue(rasEntry.disconnect());
        assertFalse(rasEntry.isConnected());
        assertEquals(EXTRACODE_DISCONNECTED, rasEntry.getStatus());
        assertFalse(entries(true).contains("synch dial"));
        assertFalse(rasEntry.disconnect());

        // The overload with explicit dial parameters connects as well.
        assertTrue(rasEntry.connectSynch(dial("given")));
        assertTrue(rasEntry.disconnect());
    }

    @Test
    void dialsAsynchronouslyThroughTheCallbacks() throws Exception {
        Recorder rasEntry = new Recorder("asynch dial");
        assertTrue(rasEntry.save(entry(MODEM, "0105550100"), dial("asynch")));
        assertTrue(rasEntry.connectAsynch());
        // DEVICE_CONNECTED is expected twice, one after the other. The list must match in this
        // exact order and length.
        assertEquals(List.of(EXTRACODE_PORT_OPENING, EXTRACODE_PORT_OPENED, EXTRACODE_DEVICE_CONNECTING,
                EXTRACODE_DEVICE_CONNECTED, EXTRACODE_DEVICE_CONNECTED, EXTRACODE_AUTHENTICATING,
                EXTRACODE_AUTHENTICATED, EXTRACODE_PROJECTED, EXTRACODE_CONNECTED),
                rasEntry.receivedUntil(EXTRACODE_CONNECTED));
        assertTrue(rasEntry.isConnected());
        assertTrue(rasEntry.disconnect());
    }

    @Test
    void refusesDialsThatCannotConnect() throws Exception {
        RasEntry connected = new RasEntry("dialled twice");
        connected.save(entry(MODEM, "0105550100"), null);
        assertTrue(connected.connectSynch());
        // A second dial of a connected entry is refused in both modes with the same code.
        assertEquals(EXTRACODE_ALREADY_CONNECTED, extraCode(assertThrows(RasException.class, connected::connectSynch)));
        assertEquals(EXTRACODE_ALREADY_CONNECTED, extraCode(assertThrows(RasException.class, connected::connectAsynch)));
        assertEquals(EXTRACODE_NO_ENTRY, extraCode(assertThrows(RasException.class,
                () -> new RasEntry("never saved").connectSynch())));

        Recorder unlisted = new Recorder("unlisted device");
        unlisted.save(entry("Modem not installed", "0105550100"), null);
        // With a device that is not listed, the synchronous dial throws. The asynchronous dial
        // still returns true and reports the failure through the callbacks: the two port codes,
        // then the exception's own message through callbackEvent, then DISCONNECTED.
        RasException error = assertThrows(RasException.class, unlisted::connectSynch);
        assertEquals(EXTRACODE_UNDEFINED, extraCode(error));
        assertTrue(unlisted.connectAsynch());
        assertEquals(List.of(EXTRACODE_PORT_OPENING, EXTRACODE_PORT_OPENED, error.getMessage(), EXTRACODE_DISCONNECTED),
                unlisted.receivedUntil(EXTRACODE_DISCONNECTED));
        assertFalse(unlisted.isConnected());
    }
}
