/*
 * Stand-in for the licensing library's licence manager, which cannot be had; it never grants a
 * licence. Verifying the installed licence always fails, as the library does when no valid
 * licence is installed.
 */
package de.schlichtherle.license.a;

import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.k;

public class a_2 {

    private final k parameters;

    public a_2(k parameters) {
        this.parameters = parameters;
    }

    /** Verifies the installed licence: refused. */
    public LicenseContent c() throws Exception {
        throw new Exception("no valid licence installed");
    }
}
