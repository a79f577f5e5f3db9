/*
 * A checked IO failure with a fixed message, raised when no network is connected.
 */
package Exceptions;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No internet connection";
    }
}
