/*
 * Request object bound to a RemoteMediaPlayer that targets one item id with optional custom JSON
 * data. zza first passes the player and the item id to RemoteMediaPlayer.zza. A result of -1
 * completes the request at once with a zzdm wrapping a Status of code 0. Otherwise the id and
 * custom data are sent on through zzy.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r_2;

import org.json.JSONObject;

final class zzcy extends zzdn {
    final int zza;
    final JSONObject zzb;
    final RemoteMediaPlayer zzc;

    public zzcy(RemoteMediaPlayer remoteMediaPlayer, r_2 resultCallback, int itemId, JSONObject customData) {
        super(remoteMediaPlayer, resultCallback);
        this.zza = itemId;
        this.zzb = customData;
        this.zzc = remoteMediaPlayer;
    }

    @Override
    public final void zza(com.google.android.gms.cast.internal.zzx castClient) {
        // On -1 setResult is called and the method returns, so zzy is never reached for that id.
        if (RemoteMediaPlayer.zza(this.zzc, this.zza) == -1) {
            Status status = new Status(0, null, null, null);
            setResult(new zzdm(this, status));
            return;
        }
        // The single item id is wrapped in a one-element int array for zzy, with zzb() passed
        // ahead of it.
        RemoteMediaPlayer.zzc(this.zzc).zzy(zzb(), new int[]{this.zza}, this.zzb);
    }
}
