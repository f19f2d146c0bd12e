/*
 * Result callback bound to an owner and a request id. It casts the result to Status, and when a()
 * returns false it passes the id and the status's u value to zzP on the owner player's media
 * channel.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzar;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.v_2;
import com.google.android.gms.common.api.w_2;

final class zzdj implements w_2 {
    final zzdk zza;
    private final long zzb;

    public zzdj(zzdk owner, long requestId) {
        this.zza = owner;
        this.zzb = requestId;
    }

    @Override
    public final void onResult(v_2 result) {
        Status status = (Status) result;
        if (!status.a()) {
            zzar media = RemoteMediaPlayer.zzc(zza.zza);
            long requestId = this.zzb;
            media.zzP(requestId, status.u);
        }
    }
}
