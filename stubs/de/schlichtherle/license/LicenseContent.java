/*
 * Stand-in for the licensing library, which cannot be had; it never grants a licence. The plain
 * holder of a licence's fields.
 */
package de.schlichtherle.license;

import java.util.Date;

import javax.security.auth.x500.X500Principal;

public class LicenseContent {

    private Object extra;
    private int consumerAmount;
    private String consumerType;
    private X500Principal issuer;
    private X500Principal holder;
    private String info;
    private String subject;
    private Date issued;

    public Object getExtra() { return extra; }

    public void setExtra(Object extra) { this.extra = extra; }

    public void setConsumerAmount(int consumerAmount) { this.consumerAmount = consumerAmount; }

    public String getConsumerType() { return consumerType; }

    public void setConsumerType(String consumerType) { this.consumerType = consumerType; }

    public void setIssuer(X500Principal issuer) { this.issuer = issuer; }

    public void setHolder(X500Principal holder) { this.holder = holder; }

    public void setInfo(String info) { this.info = info; }

    public void setSubject(String subject) { this.subject = subject; }

    /**
     * Nothing in this stub sets issued, so this always returns null; the library's class also has
     * a setter for it.
     */
    public Date getIssued() { return issued; }
}
