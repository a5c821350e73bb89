/*
 * Stand-in for the MSA device-id SDK: it makes an OAID, VAID and AAID once per run and answers
 * every InitSdk call with them at once.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            System.out.println("MdidSdkHelper InitSdk " + context.getPackageName());
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }

            @Override
            public String getVAID() {
                return VAID;
            }

            @Override
            public String getAAID() {
                return AAID;
            }
        });
        // Always returns 0 and reports support on every device, where the real SDK returns an
        // error code on devices it does not support.
        return 0;
    }
}
