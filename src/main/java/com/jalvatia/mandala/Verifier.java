package com.jalvatia.mandala;

/**
 * Answers LicenseManager's questions while a licence is being created: whether the user accepts,
 * under which holder name, and what to do once it is granted or rejected.
 */
interface Verifier {
    boolean prompt(int attempt);

    String getHolderName();

    void reject();

    void grant();
}
