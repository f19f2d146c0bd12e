/*
 * Request holding a session id, whose doExecute casts the client to zzx and calls zza.
 */
package com.google.android.gms.cast;

import android.text.TextUtils;

import com.google.android.gms.cast.internal.zzae;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.r_2;

final class zzl extends zzae {
    final String zza;

    public zzl(zzm outer, r_2 googleApiClient, String sessionId) {
        super(googleApiClient);
        this.zza = sessionId;
    }

    @Override
    public final void doExecute(b_2 client) {
        zza((zzx) client);
    }

    @Override
    public final void zza(zzx client) {
        // TextUtils.isEmpty is true for null or empty, so such an id yields status 2001 without
        // reaching the client.
        if (TextUtils.isEmpty(zza)) {
            setResult(new Status(2001, "IllegalArgument: sessionId cannot be null or empty", null, null));
            return;
        }
        try {
            client.zzV(zza, this);
        } catch (IllegalStateException e) {
            // An IllegalStateException from zzV is reported through zzc with the same code, 2001.
            zzc(2001);
        }
    }
}
