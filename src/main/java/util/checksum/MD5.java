/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as a 32-character lowercase hex
 * string. Each thread reuses its own MessageDigest from the ThreadLocal, because one instance
 * holds state between calls.
 */
package util.checksum;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MD5 {

    private static final Charset charset = Charset.forName("utf8");
    
    private static final ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>() {
        @Override 
        protected MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ex) {
                Logger.getLogger(MD5.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
    };
    
    
    public static String getHash(String input){
        MessageDigest md = digestHolder.get();
        byte[] digest = md.digest(input.getBytes(charset));
        // Signum 1 makes the digest a non-negative number, and toString(16) drops leading zeros: a
        // digest whose first byte is 0x0a gives only 31 hex characters.
        String hash = new BigInteger(1, digest).toString(16);
        if(hash.length()<32){
            // remain is the number of dropped zeros, for example 1 in that 31-character case.
            int remain = 32 - hash.length();
            StringBuilder sb = new StringBuilder(remain);
            for(int i=0;i<remain;i++)
                sb.append('0');
            hash = sb.toString()+hash;
        }
        return hash;
    }
}
