/*
 * Request object bound to a RemoteMediaPlayer that targets one item id at a given position, with
 * optional custom JSON data. zza checks the id through RemoteMediaPlayer.zza. A result of -1 ends
 * the request with a zzdm wrapping a Status of code 0. Otherwise the id, position and custom data
 * go out through zzA.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r_2;

import org.json.JSONObject;

final class zzcz extends zzdn {
    final int zza;
    final long zzb;
    final JSONObject zzc;
    final RemoteMediaPlayer zzd;

    public zzcz(RemoteMediaPlayer remoteMediaPlayer, r_2 resultCallback, int itemId, long position, JSONObject customData) {
        super(remoteMediaPlayer, resultCallback);
        this.zza = itemId;
        this.zzb = position;
        this.zzc = customData;
        this.zzd = remoteMediaPlayer;
    }

    @Override
    public final void zza(com.google.android.gms.cast.internal.zzx castClient) {
        // On -1 the result is set and zzA is not called.
        if (RemoteMediaPlayer.zza(this.zzd, this.zza) == -1) {
            Status status = new Status(0, null, null, null);
            setResult(new zzdm(this, status));
            return;
        }
        // Apart from the item id, position and custom data, every other zzA argument is passed as
        // null or 0.
        RemoteMediaPlayer.zzc(this.zzd).zzA(zzb(), this.zza, this.zzb, null, 0, null, null, this.zzc);
    }
}
