/*
 * Stand-in for the licensing library, which cannot be had; it never grants a licence. The
 * licence parameters that the program hands to a licence manager.
 */
package de.schlichtherle.license;

import java.util.prefs.Preferences;

public interface k {

    b a();

    e b();

    Preferences c();

    String d();

    void e();

    boolean f();

    void g();

    LicenseContent h();

    e i();
}
