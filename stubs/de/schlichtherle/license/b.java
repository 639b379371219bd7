/*
 * Stand-in for the licensing library, which cannot be had; it never grants a licence. Holds the
 * password parameter of the licence parameters.
 */
package de.schlichtherle.license;

public class b {

    private final String password;

    public b(String password) {
        this.password = password;
    }
}
