// Stand-in for the com.github.arturogutierrez Badges library (BadgesNotSupportedException), written from the app's calls.
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
