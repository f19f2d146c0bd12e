package com.google.android.gms.cast;

import com.google.android.gms.common.api.internal.a_2;

import xb.h_2;

/**
 * Contract exposing an API key, ApplicationMetadata and numeric queries, h_2-returning operations
 * that take strings or a Cast.MessageReceivedCallback, registration of a zzq listener, and two
 * boolean checks.
 */
public interface zzr {
    a_2 getApiKey();

    double zza();

    int zzb();

    int zzc();

    ApplicationMetadata zzd();

    h_2 zze();

    h_2 zzf();

    h_2 zzg(String string);

    h_2 zzh(String string1, String string2);

    h_2 zzi(String string1, Cast.MessageReceivedCallback callback);

    String zzj();

    void zzk(zzq listener);

    boolean zzl();

    boolean zzm();
}
