// Stand-in for the billing service (not rebuilt): every purchase answers unpaid.
package com.drabelix.card.diy.server;

public final class BillingServer {
    public static boolean purchase() {
        return false;
    }
}
