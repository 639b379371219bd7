/*
 * Stand-in for the licensing library, which cannot be had; it never grants a licence. Holds the
 * key store parameters as the licence parameters build them.
 */
package de.schlichtherle.license;

public class c implements e {

    private final Class<?> owner;
    private final String resource;
    private final String alias;
    private final String storePassword;
    private final String keyPassword;

    public c(Class<?> owner, String resource, String alias, String storePassword, String keyPassword) {
        this.owner = owner;
        this.resource = resource;
        this.alias = alias;
        this.storePassword = storePassword;
        this.keyPassword = keyPassword;
    }
}
