/*
 * Packs many unrelated helpers into one class: a constructor records a kind and fills two untyped
 * slots, primary and secondary, and each method casts them to the types its role needs. The roles
 * include delegating wrappers, a size-bounded bitmap cache with an overflow target, a binder
 * request sender, a database opener that takes locks around connection setup, and a growable int
 * index table that shifts tracked positions. Others cover backend factory lookup from service
 * metadata, track setup from a parsed session description, registries of constructors and
 * wrappers, a record serializer, stream volume control and a counted acquire/release pair. Calling
 * a method on an instance built for another role fails at its first cast or dereference.
 */
package app.support;

import app.core.r0_2;

import app.tasks.z0_2;

import app.util.t_2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsetsAnimation;

import app.background.m0_2;

import b7.l;
import b7.n_2;

import c5.o_2;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.internal.b0_2;
import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.api.k_2;

import app.watchnext.o0_2;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kf.m_2;

import l5.z_2;

import org.moonfin.androidtv.MainActivity;

import pa.e_2;

import pc.a0_2;

import s0.f_2;

import s5.c0_2;
import s5.f0_2;
import s5.v_2;

import t3.e1_2;

import v.p0_2;
import v.q_2;

import v7.q0_2;

import ve.x_2;

import w7.p_2;

import x4.w0_2;
import x4.w_2;

import x9.h_2;

import xb.i_2;

import yb.j_2;

import zb.i0_2;
import zb.n0;
import zb.s_2;
import zb.y1_2;

public final class VariantHolder implements r_2, t_2, f_2, qa.b_2, l, g8.b_2, h_2, j_2 {
    // Selects which of the merged roles this instance serves.
    public final int kind;
    public Object primary;
    public Object secondary;

    /**
     * Sets only kind; both slots stay null until assigned from outside, and every method that
     * reads them fails before then.
     */
    public VariantHolder(int i, boolean flag) {
        this.kind = i;
    }

    /**
     * Delegates D to primary and wraps the result together with secondary and the constant 15.
     * Both steps run while holding secondary's monitor, so concurrent calls that share that object
     * run one at a time.
     */
    @Override
    public n_2 D(w_2 format) {
        m_2.f(format, "format");
        e_2 wrapped;
        synchronized ((ne.a_2) this.secondary) {
            wrapped = new e_2(((e_2) this.primary).D(format), (ne.a_2) this.secondary, 15);
        }
        return wrapped;
    }

    /**
     * Stores the bitmap in the cache in secondary when the size from y4.f_2.e is at most the
     * cache's limit a, which is read under the cache's lock c. A larger bitmap is given to primary
     * with its size, after d(key) on the cache. With a limit of 4000, a size of 4000 is cached and
     * 4001 goes to primary.
     */
    @Override
    public void a(x9.b_2 key, Bitmap bitmap, Map map) {
        int size = y4.f_2.e(bitmap);
        q_2 cache = (x9.f_2) this.secondary;
        int maxSize;
        synchronized (cache.c) {
            maxSize = cache.a;
        }
        if (size <= maxSize) {
            ((x9.f_2) this.secondary).c(key, new x9.e_2(bitmap, map, size));
            return;
        }
        ((x9.f_2) this.secondary).d(key);
        ((a6.j_2) this.primary).u(key, bitmap, map, size);
    }

    /**
     * Sends one request over binder. It stamps this app's version code into the request in
     * secondary, then transacts code 1 on the service, passing the callback built from primary and
     * source as a strong binder, followed by the request and an options object. Any exception
     * escapes unchecked through sneakyThrow.
     */
    @Override
    public void accept(Object client, Object source) {
        try {
            pb.e_2 api = (pb.e_2) this.primary;
            i_2 taskSource = (i_2) source;
            com.google.android.gms.common.internal.f_2 gmsClient = (pb.b_2) client;
            pb.d_2 callback = new pb.d_2(api, taskSource);
            int versionCode = 0;
            try {
                i4.m_2 packageManagerWrapper = jb.c_2.a(api.getApplicationContext());
                String packageName = api.getApplicationContext().getPackageName();
                // If the package lookup fails, the version code stays 0 and the request is still
                // sent.
                versionCode = packageManagerWrapper.u.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            bb.b_2 request = (bb.b_2) this.secondary;
            request.z = versionCode;
            pb.c_2 service = (pb.c_2) gmsClient.getService();
            gmsClient.getContext();
            com.google.android.gms.common.api.m_2 features = new com.google.android.gms.common.api.m_2(-1, -1, true, 0);
            Parcelable.Creator<k_2> creator = k_2.CREATOR;
            k_2 options = new k_2(features, false);
            options.w = false;
            boolean optionFlag = options.w;
            k_2 finalOptions = new k_2(options.u, true);
            finalOptions.w = optionFlag;
            service.getClass();
            Parcel data = Parcel.obtain();
            // The interface token must come first; the receiving stub checks it before it reads
            // the rest.
            data.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
            int parcelMarker = pb.a_2.a;
            data.writeStrongBinder(callback);
            // Each 1 before a parcelable marks it as present, the usual convention for non-null
            // parcelable arguments.
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeInt(1);
            finalOptions.writeToParcel(data, 0);
            Parcel reply = Parcel.obtain();
            try {
                service.h.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Recycling in finally returns both parcels to the pool even when transact throws.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply_2(Object obj) {
        return ((j_2) ((x9.a_2) this.primary).v).apply_2(obj);
    }

    @Override
    public boolean b(w_2 format) {
        m_2.f(format, "format");
        return ((e_2) this.primary).b(format);
    }

    @Override
    public int c(w_2 format) {
        m_2.f(format, "format");
        return ((e_2) this.primary).c(format);
    }

    /**
     * compareAndSet(1, 1) succeeds only when the state is already 1, and the method then returns
     * without further work. In every other state primary's b() runs and the state is left
     * unchanged.
     */
    @Override
    public void cancel() {
        if (((a1.a_2) this.secondary).compareAndSet(1, 1)) {
            return;
        }
        ((a1.b_2) this.primary).b();
    }

    /**
     * Increments the counter in primary unless the flag in secondary is set, and returns whether
     * it did. The check and the increment share the instance monitor with unblock2, so no count
     * change can slip in between them.
     */
    public boolean tryAcquire() {
        synchronized (this) {
            if (!((AtomicBoolean) this.secondary).get()) {
                ((AtomicInteger) this.primary).incrementAndGet();
                return true;
            }
        }
        return false;
    }

    /**
     * Marks every slot empty with -1 and drops the tracked entry list; a missing array stays
     * missing.
     */
    public void clearIndices() {
        int[] indices = (int[]) this.primary;
        if (indices != null) {
            Arrays.fill(indices, -1);
        }
        this.secondary = null;
    }

    /**
     * Returns null on a miss; a hit is rebuilt from the stored entry's a and b.
     */
    @Override
    public x9.c_2 f(x9.b_2 key) {
        x9.e_2 entry = (x9.e_2) ((x9.f_2) this.secondary).b(key);
        if (entry != null) {
            return new x9.c_2(entry.a, entry.b);
        }
        return null;
    }

    /**
     * Builds a new va.h_2 on every call, from fresh z_2 and r_2 objects made with argument 29, the
     * shared default va.a_2.f, the current value of primary's provider and the provider in
     * secondary itself.
     */
    @Override
    public Object get() {
        z_2 clock = new z_2(29);
        l5.r_2 otherClock = new l5.r_2(29);
        Object provided = ((te.a_2) this.primary).get();
        te.a_2 provider = (te.a_2) this.secondary;
        va.j_2 component = (va.j_2) provided;
        va.a_2 defaults = va.a_2.f;
        return new va.h_2(clock, otherClock, defaults, component, provider);
    }

    /**
     * Opens a connection for fileName through primary while holding the locks in databaseLock,
     * then sets it up according to the config in secondary. Names other than ":memory:" are first
     * resolved to the app's database path. A failure while taking the file lock is wrapped in an
     * IllegalStateException naming the file, any other failure is rethrown unchanged, and the
     * thread lock is released on every path.
     */
    @Override
    public g8.a_2 h(String fileName) {
        try {
            m_2.f(fileName, "fileName");
            p_2 config = (p_2) this.secondary;
            if (!fileName.equals(":memory:")) {
                fileName = config.c.a.getDatabasePath(fileName).getAbsolutePath();
                m_2.c(fileName);
            }
            // 1 when opening failed and the error is rethrown as is, 0 when the file lock could not be taken
            int rethrowOriginal = 1;
            // The second argument is true only when neither a nor b is set and the database is not
            // in memory. fileLock may be null, and then only the thread lock guards opening.
            x7.a_2 databaseLock = new x7.a_2(fileName, !config.a && !config.b && !fileName.equals(":memory:"));
            ReentrantLock threadLock = databaseLock.a;
            threadLock.lock();
            e_2 fileLock = databaseLock.b;
            Throwable failure;
            lockFile: {
                if (fileLock != null) {
                    try {
                        fileLock.P();
                    } catch (Throwable lockError) {
                        failure = lockError;
                        rethrowOriginal = 0;
                        break lockFile;
                    }
                }
                openConnection: {
                    g8.a_2 connection;
                    try {
                        if (config.b) {
                            // b is true only while p_2.a runs below, so a call to h made from
                            // inside that setup stops here instead of recursing.
                            throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                        }
                        connection = ((g8.b_2) this.primary).h(fileName);
                        if (!config.a) {
                            try {
                                // The finally resets b even if setup throws, so a later open is
                                // not rejected as recursive.
                                config.b = true;
                                p_2.a(config, connection);
                            } finally {
                                config.b = false;
                            }
                        } else {
                            if (config.c.g == w7.r_2.WRITE_AHEAD_LOGGING) {
                                yh.h_2.p(connection, "PRAGMA synchronous = NORMAL");
                            } else {
                                yh.h_2.p(connection, "PRAGMA synchronous = FULL");
                            }
                            p_2.b(connection);
                            config.d.d(connection);
                        }
                    } catch (Throwable openError) {
                        // Closes the file channel before passing the error on, so a failed open
                        // does not keep it open. w is cleared in a finally, so even a failing
                        // close leaves no channel behind.
                        try {
                            if (fileLock != null) {
                                AbstractInterruptibleChannel channel = (FileChannel) fileLock.w;
                                if (channel != null) {
                                    try {
                                        channel.close();
                                    } finally {
                                        fileLock.w = null;
                                    }
                                }
                            }
                            throw openError;
                        } catch (Throwable error) {
                            failure = error;
                            break openConnection;
                        }
                    }
                    // On success the channel is closed as well, so it stays open only through
                    // opening and setup, while the thread lock is held until just before the
                    // return.
                    if (fileLock != null) {
                        try {
                            AbstractInterruptibleChannel channel = (FileChannel) fileLock.w;
                            if (channel != null) {
                                try {
                                    channel.close();
                                } finally {
                                    fileLock.w = null;
                                }
                            }
                        } catch (Throwable closeError) {
                            failure = closeError;
                            break openConnection;
                        }
                    }
                    threadLock.unlock();
                    return connection;
                }
            }
            try {
                if (rethrowOriginal != 0) {
                    throw failure;
                }
                // Reached only when P() failed; the lock error becomes the cause of the new
                // exception.
                throw new IllegalStateException("Unable to open database '" + fileName
                        + "'. Was a proper path / name used in Room's database builder?", failure);
            } finally {
                threadLock.unlock();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shrinks the cache according to level. At 40 and above it passes -1 to g. From 10 through 19
     * it trims to half the current size d, read under the cache lock. Any other level, such as 5
     * or 20 to 39, changes nothing. At level 15 with 900 in use, the cache is trimmed to 450.
     */
    @Override
    public void j(int level) {
        if (level >= 40) {
            ((x9.f_2) this.secondary).g(-1);
            return;
        }
        if (10 <= level && level < 20) {
            q_2 cache = (x9.f_2) this.secondary;
            int currentSize;
            synchronized (cache.c) {
                currentSize = cache.d;
            }
            cache.g(currentSize / 2);
            return;
        }
    }

    /**
     * Reuses one buffer and stream per instance, resetting the buffer first so each result holds
     * one record. The layout is string a and a 0 byte, string b and a 0 byte, longs c and d in
     * big-endian order, then the raw bytes of e. With a = "ab", b = "c" and a 3-byte e, the result
     * is 5 + 16 + 3 = 24 bytes. writeBytes keeps only the low byte of each char, so characters
     * above 255 do not round-trip.
     */
    public byte[] serializeRecord(p6.a_2 record) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.primary;
        DataOutputStream dataOutputStream = (DataOutputStream) this.secondary;
        byteArrayOutputStream.reset();
        try {
            dataOutputStream.writeBytes(record.a);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeBytes(record.b);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeLong(record.c);
            dataOutputStream.writeLong(record.d);
            dataOutputStream.write(record.e);
            dataOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // The stream API declares IOException, so it is rethrown unchecked here.
            throw new RuntimeException(e);
        }
    }

    /**
     * Makes sure primary has a slot at position, with every new slot set to -1. A missing array is
     * created with length max(position, 10) + 1. A short one doubles until its length exceeds
     * position and keeps its old values; for example, length 11 and position 30 grows 11 to 22 to
     * 44.
     */
    public void ensureCapacity(int position) {
        int[] indices = (int[]) this.primary;
        if (indices == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.primary = created;
            Arrays.fill(created, -1);
            return;
        }
        if (position >= indices.length) {
            int length = indices.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            this.primary = grown;
            System.arraycopy(indices, 0, grown, 0, indices.length);
            int[] current = (int[]) this.primary;
            Arrays.fill(current, indices.length, current.length, -1);
        }
    }

    /**
     * Resolves name to a factory class through the metadata of the TransportBackendDiscovery
     * service. The map is built once and cached in secondary, including an empty one, so missing
     * metadata is not read again. Returns null when name is unknown or the class cannot be loaded
     * or built through its no-argument constructor; each such failure is only logged.
     */
    public CctBackendFactory getBackendFactory(String name) {
        if (((Map) this.secondary) == null) {
            Context context = (Context) this.primary;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    // 128 is PackageManager.GET_META_DATA, without which metaData would be null.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.EMPTY_MAP;
            } else {
                HashMap map = new HashMap<>();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Each "backend:" key names a class and its value lists backend names, and
                    // every listed name maps to that class: key "backend:x.Y" with value "one,
                    // two" maps both one and two to x.Y.
                    if ((value instanceof String) && key.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty parts, which the isEmpty check then
                        // drops, so "a,,b" yields a and b.
                        for (String part : ((String) value).split(",", -1)) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                // substring(8) strips the eight characters of "backend:".
                                map.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = map;
            }
            this.secondary = backends;
        }
        String className = (String) ((Map) this.secondary).get(name);
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor(null).newInstance(null);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        }
        return null;
    }

    /**
     * Opens a gap of count slots at start. Values from start move up by count, the gap is filled
     * with -1, and tracked entries at or after start have their position raised by count. For
     * example, [5, 6, 7, ...] with start 1 and count 2 becomes [5, -1, -1, 6, 7, ...], and an
     * entry at 1 moves to 3. Nothing happens when the array is missing or start lies beyond it.
     */
    public void removeRange(int start, int count) {
        int[] indices = (int[]) this.primary;
        if (indices != null && start < indices.length) {
            int end = start + count;
            // Growing to cover end first keeps the shifted values inside the array; values pushed
            // past the last slot are dropped.
            ensureCapacity(end);
            int[] current = (int[]) this.primary;
            System.arraycopy(current, start, current, end, current.length - start - count);
            Arrays.fill((int[]) this.primary, start, end, -1);
            List entries = (ArrayList) this.secondary;
            if (entries != null) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    q0_2 entry = (q0_2) ((ArrayList) this.secondary).get(i);
                    int position = entry.u;
                    if (position >= start) {
                        entry.u = position + count;
                    }
                }
            }
        }
    }

    /**
     * Removes count slots at start. Later values move down and the freed tail is filled with -1.
     * Tracked entries inside [start, start + count) are removed and later ones are lowered by
     * count, so with start 1 and count 2 an entry at 2 is removed and one at 4 becomes 2.
     */
    public void collapseRange(int start, int count) {
        int[] indices = (int[]) this.primary;
        if (indices != null && start < indices.length) {
            int end = start + count;
            ensureCapacity(end);
            int[] current = (int[]) this.primary;
            System.arraycopy(current, end, current, start, current.length - start - count);
            int[] resized = (int[]) this.primary;
            Arrays.fill(resized, resized.length - count, resized.length, -1);
            List entries = (ArrayList) this.secondary;
            if (entries != null) {
                // Walking backwards keeps remove(i) from shifting entries that are still to be
                // visited.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    q0_2 entry = (q0_2) ((ArrayList) this.secondary).get(i);
                    int position = entry.u;
                    if (position >= start) {
                        if (position < end) {
                            ((ArrayList) this.secondary).remove(i);
                        } else {
                            entry.u = position - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one track per media description whose encoding is known, then starts a loader for
     * each track and updates the timeline from the "range" attribute. A malformed range, or no
     * known encoding at all, is passed to e of session.u with a message, and nothing else changes.
     */
    public void configureTracks(e_2 description) {
        s5.m_2 session = (s5.m_2) this.secondary;
        // Without a "range" attribute the default c0_2.c applies.
        c0_2 range = c0_2.c;
        String rangeValue = (String) ((f0_2) description.w).a.get("range");
        if (rangeValue != null) {
            try {
                range = c0_2.a(rangeValue);
            } catch (w0_2 e) {
                session.u.e("SDP format error.", e);
                return;
            }
        }
        Uri uri = session.B;
        b6.b_2 listener = session.u;
        s_2.e(4, "initialCapacity");
        Object[] tracks = new Object[4];
        int index = 0;
        int count = 0;
        while (true) {
            y1_2 mediaList = ((f0_2) description.w).b;
            int mediaCount = mediaList.x;
            // Set before each switch; "L8" keeps this 1, since it is the only known name with no
            // assignment below.
            int encodingType = 1;
            if (index >= mediaCount) {
                break;
            }
            s5.b_2 media = (s5.b_2) mediaList.get(index);
            String encoding = o0_2.u0(media.j.b);
            switch (encoding) {
                case "MPEG4-GENERIC":
                    encodingType = 0;
                    break;
                case "L8":
                    break;
                case "AC3":
                    encodingType = 2;
                    break;
                case "AMR":
                    encodingType = 3;
                    break;
                case "L16":
                    encodingType = 4;
                    break;
                case "VP8":
                    encodingType = 5;
                    break;
                case "VP9":
                    encodingType = 6;
                    break;
                case "H264":
                    encodingType = 7;
                    break;
                case "H265":
                    encodingType = 8;
                    break;
                case "OPUS":
                    encodingType = 9;
                    break;
                case "PCMA":
                    encodingType = 10;
                    break;
                case "PCMU":
                    encodingType = 11;
                    break;
                case "MP4A-LATM":
                    encodingType = 12;
                    break;
                case "AMR-WB":
                    encodingType = 13;
                    break;
                case "MP4V-ES":
                    encodingType = 14;
                    break;
                case "H263-1998":
                    encodingType = 15;
                    break;
                case "H263-2000":
                    encodingType = 16;
                    break;
                // Names outside the list get -1, and that media is skipped without error.
                default:
                    encodingType = -1;
                    break;
            }
            // Every known name, 0 through 16, gets a track built the same way; the number only
            // separates known from unknown encodings.
            switch (encodingType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    {
                        s5.w_2 track = new s5.w_2((s5.n_2) description.v, media, uri);
                        int length = tracks.length;
                        int nextCount = count + 1;
                        // i0_2.b picks the new capacity from the current length and the needed
                        // count; the array is copied only when that is larger.
                        int capacity = i0_2.b(length, nextCount);
                        if (capacity > tracks.length) {
                            tracks = Arrays.copyOf(tracks, capacity);
                        }
                        tracks[count] = track;
                        count = nextCount;
                        break;
                    }
                default:
                    break;
            }
            index++;
        }
        y1_2 trackList = n0.j(count, tracks);
        if (trackList.isEmpty()) {
            listener.e("No playable track.", null);
            return;
        }
        listener.getClass();
        long endTime = range.b;
        s5.s_2 period = (s5.s_2) listener.v;
        // Each loader gets its track's index in trackList, joins period.y and starts loading with
        // period.w as callback.
        for (int i = 0; i < trackList.x; i++) {
            s5.w_2 track = (s5.w_2) trackList.get(i);
            s5.r_2 loader = new s5.r_2(period, track, i, period.B);
            period.y.add(loader);
            s5.e_2 loadable = loader.a.b;
            b6.b_2 callback = period.w;
            loader.b.f(loadable, callback, 0);
        }
        v_2 timeline = (v_2) period.A.v_3;
        // F comes from the range's end minus its start. G and H record whether the end equals
        // -9223372036854775807: for such an end G is false and H is true.
        timeline.F = z0_2.W(endTime - range.a);
        timeline.G = !(endTime == -9223372036854775807L);
        timeline.H = endTime == -9223372036854775807L;
        timeline.I = false;
        timeline.z();
        // J is set only after the timeline update.
        session.J = true;
    }

    @Override
    public Object q(Uri uri, o_2 input) throws IOException {
        r5.a_2 manifest = (r5.a_2) ((t_2) this.primary).q(uri, input);
        List filters = (List) this.secondary;
        return filters != null && !filters.isEmpty() ? (r5.a_2) manifest.a(filters) : manifest;
    }

    public void resumePlayback() {
        s5.m_2 session = (s5.m_2) this.secondary;
        e9.w_2.A(session.I == 2);
        session.I = 1;
        session.L = false;
        long pendingPosition = session.M;
        if (pendingPosition != -9223372036854775807L) {
            session.s(z0_2.m0(pendingPosition));
        }
    }

    /**
     * Status 0 hands the typeface to the callback in primary; any other status passes the status
     * code instead. Both are run through the executor in secondary.
     */
    public void onResult(q3.f_2 result) {
        com.google.android.gms.common.api.internal.f0_2 executor = (com.google.android.gms.common.api.internal.f0_2) this.secondary;
        i2.b_2 callback = (i2.b_2) this.primary;
        int status = result.b;
        if (status == 0) {
            Typeface typeface = result.a;
            executor.execute(new ec.v_2(callback, typeface, 15));
            return;
        }
        executor.execute(new b0_2(status, 2, callback));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 10:
                // Kind 10 prints the lower and upper bounds taken from the insets animation
                // bounds.
                return "Bounds{lower=" + ((l3.b_2) this.primary) + " upper=" + ((l3.b_2) this.secondary) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Registers constructor under a key built from its a and b. A second registration under the
     * same key is accepted only when both objects are equal in both directions, and the first one
     * then stays; anything else throws GeneralSecurityException.
     */
    public void registerConstructor(pc.x_2 constructor) throws GeneralSecurityException {
        HashMap constructors = (HashMap) this.primary;
        if (constructor == null) {
            throw new NullPointerException("primitive constructor must be non-null");
        }
        pc.z_2 index = new pc.z_2(constructor.a, constructor.b);
        if (!constructors.containsKey(index)) {
            constructors.put(index, constructor);
            return;
        }
        pc.x_2 existing = (pc.x_2) constructors.get(index);
        if (!existing.equals(constructor) || !constructor.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + index);
        }
    }

    /**
     * Follows the same rule as registerConstructor, keyed by the wrapper's input class; a null
     * wrapper fails at wrapper.b() with a NullPointerException.
     */
    public void registerWrapper(pc.b0_2 wrapper) throws GeneralSecurityException {
        HashMap wrappers = (HashMap) this.secondary;
        Class inputClass = wrapper.b();
        if (!wrappers.containsKey(inputClass)) {
            wrappers.put(inputClass, wrapper);
            return;
        }
        pc.b0_2 existing = (pc.b0_2) wrappers.get(inputClass);
        if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + inputClass);
        }
    }

    /**
     * Clamps volume to [0, 1], scales it by the maximum of stream 3 (STREAM_MUSIC) and rounds with
     * Math.rint, which sends halves to even: at a maximum of 15, 0.5 gives 7.5 and so 8. Flag 1
     * shows the system volume UI when ui is true. Any non-zero volume clears secondary; 0 leaves
     * it.
     */
    public void setVolume(double volume, boolean ui) {
        double clamped = dh.a_2.i(volume, 0.0d, 1.0d);
        AudioManager audioManager = (AudioManager) this.primary;
        int streamVolume = (int) Math.rint(audioManager.getStreamMaxVolume(3) * clamped);
        if (clamped != 0.0d) {
            this.secondary = null;
        }
        audioManager.setStreamVolume(3, streamVolume, ui ? 1 : 0);
    }

    /**
     * Decrements the counter under the same monitor as tryAcquire; a drop below zero throws, and
     * the counter is left at its negative value.
     */
    public void unblock2() {
        synchronized (this) {
            ((AtomicInteger) this.primary).decrementAndGet();
            if (((AtomicInteger) this.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * General form for roles that need one object; secondary starts null.
     */
    public VariantHolder(Object obj, int i) {
        this.kind = i;
        this.secondary = null;
        this.primary = obj;
    }

    /**
     * General form for roles that hold two given objects.
     */
    public VariantHolder(Object first, Object second, int i) {
        this.kind = i;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Kind 16: primary is the preferences file for name and secondary a common file, both opened
     * in private mode 0.
     */
    public VariantHolder(Context context, String name) {
        this.kind = 16;
        this.primary = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, 0);
        this.secondary = context.getSharedPreferences("FlutterSecureStorageConfiguration", 0);
    }

    /**
     * Kind 4 gets the two empty registries used by registerConstructor and registerWrapper, and 14
     * gets its two stores. Every other value gets a 512-byte buffer with a DataOutputStream over
     * it, the pair serializeRecord expects.
     */
    public VariantHolder(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                return;
            case 14:
                this.primary = new p0_2(0);
                this.secondary = new v.o_2(null);
                return;
            default:
                {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                    this.primary = byteArrayOutputStream;
                    this.secondary = new DataOutputStream(byteArrayOutputStream);
                    return;
                }
        }
    }

    /**
     * Kind 19: a counter at 0 and a flag set to false, the state used by tryAcquire and unblock2.
     */
    public VariantHolder(r0_2 owner) {
        this.kind = 19;
        this.primary = new AtomicInteger(0);
        this.secondary = new AtomicBoolean(false);
    }

    /**
     * Kind 7: the target cancel calls, and a state starting at 0.
     */
    public VariantHolder(a1.b_2 target) {
        this.kind = 7;
        this.primary = target;
        this.secondary = new a1.a_2(0);
    }

    /**
     * The HashMap copies mean later registrations here do not change the registry's own maps.
     */
    public VariantHolder(a0_2 registry) {
        this.kind = 4;
        this.primary = new HashMap<>(registry.a);
        this.secondary = new HashMap<>(registry.b);
    }

    /**
     * Kind 9: secondary is produced by p7.e_2.U with a callback object bound to this instance.
     */
    public VariantHolder(View view) {
        this.kind = 9;
        this.primary = view;
        this.secondary = p7.e_2.U(ue.f_2.NONE, new m0_2(this, 15));
    }

    /**
     * Kind 18, the pair h needs: the config in secondary and the delegate that opens connections
     * in primary.
     */
    public VariantHolder(p_2 databaseConfig, g8.b_2 actual) {
        this.kind = 18;
        m_2.f(actual, "actual");
        this.secondary = databaseConfig;
        this.primary = actual;
    }

    /**
     * Kind 20: the cache gets the limit i and a reference to this holder, and primary receives
     * bitmaps too large for it.
     */
    public VariantHolder(int i, a6.j_2 fallback) {
        this.kind = 20;
        this.primary = fallback;
        this.secondary = new x9.f_2(i, this);
    }

    /**
     * Kind 0: keysetName is required, and primary is an editor for the named preferences file, or
     * for the default preferences when prefFileName is null.
     */
    public VariantHolder(Context context, String keysetName, String prefFileName) {
        this.kind = 0;
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.secondary = keysetName;
        Context applicationContext = context.getApplicationContext();
        if (prefFileName == null) {
            this.primary = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            this.primary = applicationContext.getSharedPreferences(prefFileName, 0).edit();
        }
    }

    /**
     * Kind 10: lower and upper bounds converted from the platform bounds, printed by toString.
     */
    public VariantHolder(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 10;
        this.primary = e1_2.g(bounds);
        this.secondary = e1_2.f(bounds);
    }

    /**
     * Kind 8: the session used by configureTracks and resumePlayback; primary comes from
     * z0_2.r(null).
     */
    public VariantHolder(s5.m_2 session) {
        this.kind = 8;
        this.secondary = session;
        this.primary = z0_2.r(null);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast throws the original Throwable unchanged; the return type only serves
        // the throw sneakyThrow(...) form.
        throw (T) thrown;
    }
}
