/*
 * Holds the arguments of one media load. When run against a cast client, it copies them into a
 * MediaLoadRequestData builder and passes the built request, with this call's zzb() holder, to the
 * media channel returned by RemoteMediaPlayer.zzc. The whole step runs while synchronized on the
 * object that RemoteMediaPlayer.zzd returns for the player.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzar;
import com.google.android.gms.cast.internal.zzat;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.r_2;

import org.json.JSONObject;

final class zzdb extends zzdn {
    final MediaInfo zza;
    final boolean zzb;
    final long zzc;
    final long[] zzd;
    final JSONObject zze;
    final RemoteMediaPlayer zzf;

    public zzdb(RemoteMediaPlayer player, r_2 googleApiClient, MediaInfo mediaInfo, boolean autoplay, long currentTime, long[] activeTrackIds, JSONObject customData) {
        super(player, googleApiClient);
        this.zza = mediaInfo;
        this.zzb = autoplay;
        this.zzc = currentTime;
        this.zzd = activeTrackIds;
        this.zze = customData;
        this.zzf = player;
    }

    @Override
    public final void zza(zzx castClient) {
        // Holding this lock keeps the build and the zzp call together against any other code that
        // synchronizes on the same object.
        synchronized (RemoteMediaPlayer.zzd(zzf)) {
            zzar media = RemoteMediaPlayer.zzc(zzf);
            zzat holder = zzb();
            MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
            builder.setMediaInfo(zza);
            builder.setAutoplay(zzb);
            builder.setCurrentTime(zzc);
            builder.setActiveTrackIds(zzd);
            builder.setCustomData(zze);
            MediaLoadRequestData loadRequestData = builder.build();
            media.zzp(holder, loadRequestData);
        }
    }
}
