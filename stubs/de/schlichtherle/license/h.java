/*
 * Stand-in for the licensing library's licence manager, which cannot be had; it never grants a
 * licence. Installing a licence file always fails, as the library does for a file that holds no
 * valid licence.
 */
package de.schlichtherle.license;

import java.io.File;

public class h {

    private final k parameters;

    public h(k parameters) {
        this.parameters = parameters;
    }

    /** Reads and verifies the licence in the file: refused. */
    public LicenseContent a(File file) throws Exception {
        throw new Exception("no valid licence in " + file);
    }

    /** Installs the licence in the file: refused. */
    public void b(File file) throws Exception {
        throw new Exception("no valid licence in " + file);
    }
}
