/*
 * Checks how the localized exception classes resolve their messages. A key found in the
 * util.exceptions.messages bundle is formatted with the given arguments. Text that is not a key,
 * or a bundle that does not exist, leaves the text to be used as it stands. A malformed pattern
 * yields a diagnostic message rather than an exception.
 */
package util.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalizedExceptionTest {

    private static final String BUNDLE = "util.exceptions.messages";

    @Test
    public void messageIsLookedUpAndFormatted() {
        assertEquals("Hello, Bob!", new LocalizedException(BUNDLE, "GREETING", "Bob").getMessage());
        assertEquals("Hello, Ann!", new ConfigurationException(BUNDLE, "GREETING", new Object[] {"Ann"}).getMessage());
        assertEquals("Hello, Eve!", new DatabaseConfigurationException(BUNDLE, new Exception(), "GREETING", new Object[] {"Eve"}).getLocalizedMessage());
        assertEquals("x 5", new LocalizedRuntimeException("x {0}", 5).getMessage());
    }

    @Test
    public void missingBundleOrKeyLeavesTheText() {
        // "no such {0}" is not a key in the bundle, so it is itself used as the pattern and 1
        // fills {0}.
        assertEquals("no such 1", new LocalizedException(BUNDLE, "no such {0}", 1).getMessage());
        // With no bundle found, the key comes back as it is, unformatted.
        assertEquals("GREETING", new LocalizedRuntimeException("no.such.bundle", "GREETING").getMessage());
        assertNull(new ConfigurationException().getMessage());
    }

    @Test
    public void badPatternGivesADiagnosticText() {
        // "{x}" is not a valid MessageFormat argument index, so formatting fails and the message
        // reports the failure instead.
        assertTrue(new LocalizedException("{x}").getMessage().startsWith("Error while formatting LocalizedException"));
        assertTrue(new BugError("bug") instanceof Error);
    }
}
