/*
 * Receives the consumer type of a license that loaded successfully.
 */
package com.jalvatia.mandala;

public interface LicenseCallback {
    void onConsumerType(String consumerType);
}
