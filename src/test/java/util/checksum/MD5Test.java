/*
 * Checks that MD5.getHash returns lowercase hex of a string's bytes, 32 digits long, for the empty
 * string, Cyrillic text and a hash with leading zeros.
 */
package util.checksum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

    @Test
    public void hashIs32HexDigits() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getHash(""));
        assertEquals("608333adc72f545078ede3aad71bfe74", MD5.getHash("привет")); // UTF-8 bytes
        assertEquals("0055469cab30606fa4b3d3ea76657de1", MD5.getHash("a269")); // leading zeros kept
    }
}
