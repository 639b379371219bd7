/*
 * Stand-in for the licensing library, which cannot be had; it never grants a licence. The key
 * store parameters of the licence parameters.
 */
package de.schlichtherle.license;

public interface e {
}
