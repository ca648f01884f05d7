/*
 * Checked I/O failure for rejected socket authorization, constructible only within this package.
 */
package util.rmi;

import java.io.IOException;

public class SocketAuthorizationFailedException extends IOException {
    SocketAuthorizationFailedException(String message) {
        super(message);
    }
}
