/*
 * API client builder that casts the untyped options to Cast.CastOptions and passes them to b0_2.g
 * with a message saying they are required. It then returns a zzx built from the context, looper,
 * settings, options fields and both callbacks.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.p_2;
import com.google.android.gms.common.api.q_2;
import com.google.android.gms.common.internal.b0_2;
import com.google.android.gms.common.internal.h_2;

final class zze extends a_2 {
    public zze() {}

    @Override
    public final g_2 buildClient(Context context, Looper looper, h_2 clientSettings, Object apiOptions, p_2 connectedCallback, q_2 failedCallback) {
        Cast.CastOptions castOptions = (Cast.CastOptions) apiOptions;
        b0_2.g(castOptions, "Setting the API options is required.");
        // The options fields go in the order zza, zzd, zzb, zzc.
        return new zzx(context, looper, clientSettings, castOptions.zza, castOptions.zzd, castOptions.zzb, castOptions.zzc, connectedCallback, failedCallback);
    }
}
