/*
 * Implements several unrelated roles on one object, each selected by kind and served by an untyped
 * data slot and an Int counter. As an object pool, data is an array and count is the number of
 * filled slots. As a char buffer, data is a CharArray and count is its used length. As a bitmap
 * cache, data is a LinkedHashMap and count is the number of puts since the last sweep. As a sample
 * stream, data is a SourceState and count is a track index. Other roles delegate to a Handler2, a
 * ListenerHost or a DataSourceResolver. Every method casts data to its role's type, so calling a
 * method from another role throws ClassCastException.
 */
package app.util

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.media3.decoder.DecoderInputBuffer
import app.adapter.ListenerAdapter
import app.capture.BufferSource
import app.collect.ImmutableIntArray
import app.concurrent.CancellableFuture
import app.extractor.ExtractorInput
import app.extractor.SeekMapSource
import app.format.ExtractorTrack
import app.futures.FutureUtils
import app.host.ListenerHost
import app.imagecache.CacheEntry
import app.imagecache.CacheKey
import app.listen.Subscriber
import app.media.glue.PluginHandler
import app.media.source.Handler2
import app.media.source.LockHolder
import app.media.stream.SourceState
import app.metadata.ControllerAssignmentStore
import app.motion.SeekPointConfig
import app.motion.SeekPointProvider
import app.motion.SeekPoints
import app.motion.TimingCurve
import app.pools.ArrayPools
import app.pools.PoolLimits
import app.tasks.ByteHolder
import app.tasks.ControllerSlot
import app.tasks.DataSourceResolver
import app.text.HashCombine
import com.google.android.gms.common.internal.b0_2
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class MultiRoleHelper : DataSourceResolver, LockHolder, SeekPointProvider, SeekMapSource {
    var data: Any? = null
    var kind: Int = 0
    var count: Int = 0

    /**
     * Stores count, kind and data exactly as given, with no check that data suits the kind.
     */
    constructor(count: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.count = count
    }

    /**
     * Kind 2 keeps the given source as data and the length in count.
     */
    constructor(source: BufferSource?, segmentLength: Int) {
        this.kind = 2
        b0_2.f(source)
        this.data = source
        this.count = segmentLength
    }

    /**
     * Kind 6 builds an empty pool: the array has size slots and count stays 0. Kind 9 keeps size
     * in count and leaves data null. Any other kind needs size from 1 to 256 and gets a zeroed
     * byte array of that size; for example, 300 throws IllegalArgumentException.
     */
    constructor(size: Int, segmentKindOrGroupSize: Int) {
        this.kind = segmentKindOrGroupSize
        this.data = when (segmentKindOrGroupSize) {
            6 -> {
                if (size <= 0) {
                    throw IllegalArgumentException("The max pool size must be > 0")
                }
                arrayOfNulls<Any>(size)
            }
            9 -> {
                this.count = size
                null
            }
            else -> {
                if (size < 1 || size > 0x100) {
                    throw IllegalArgumentException(
                        HashCombine.format(size, "Invalid distance: ")
                    )
                }
                this.count = size
                ByteArray(size)
            }
        }
    }

    /**
     * Kind 13 copies ids into an ImmutableIntArray, so later changes to the caller's array are not
     * seen. Null and empty ids both give EMPTY.
     */
    constructor(ids: IntArray?, segmentCount: Int) {
        this.kind = 13
        this.count = segmentCount
        this.data = if (ids != null) {
            if (ids.isEmpty()) ImmutableIntArray.EMPTY else ImmutableIntArray(ids.copyOf())
        } else {
            ImmutableIntArray.EMPTY
        }
    }

    /**
     * Kind 8 gets an 8-byte holder used by readVarLengthInt, and kind 11 gets the map used by put
     * and evictCleared. Any other kind leaves data null.
     */
    constructor(marker: Char, segmentLength: Int) {
        this.kind = segmentLength
        this.data = when (segmentLength) {
            8 -> ByteHolder(8)
            11 -> LinkedHashMap<Any?, Any?>()
            else -> null
        }
    }

    /**
     * Builds a kind 9 helper with count set to segmentCount, then replaces the null data with the
     * listener host.
     */
    constructor(listenerHost: ListenerHost?, segmentCount: Int) : this(segmentCount, 9) {
        data = listenerHost
    }

    /**
     * Kind 5 sets count to 1 when any flag is true, and to 0 otherwise.
     */
    constructor(z: Boolean, z1: Boolean, z2: Boolean) {
        this.kind = 5
        this.count = if (z || z1 || z2) 1 else 0
    }

    constructor(size: Int, curve: TimingCurve?) {
        this.kind = 12
        this.count = size
        this.data = Handler2(SeekPointConfig(size, curve))
    }

    /**
     * Ready means the source is not released and the queue of track count reports data, treating a
     * finished track as able to drain.
     */
    override fun isReady(): Boolean {
        val sampleStream = this.data as SourceState
        val streamIndex = count
        return (!sampleStream.released &&
            sampleStream.tracks[streamIndex].queue.hasData(sampleStream.tracks[streamIndex].finished))
    }

    override fun throwPendingError() {
        val exception = (this.data as SourceState).fatalError
        if (exception != null) throw exception
    }

    /**
     * A null future from the delegate is passed through as null instead of being transformed.
     */
    override fun resolve(request: ControllerAssignmentStore?): CancellableFuture<*>? {
        val future = (data as DataSourceResolver).resolve(request)
        return if (future == null) null else {
            FutureUtils.transform(future, PluginHandler(this, 6))
        }
    }

    override fun fromUri(value: Uri?): CancellableFuture<*>? {
        return FutureUtils.transform(
            (data as DataSourceResolver).fromUri(value),
            PluginHandler(this, 6)
        )
    }

    override fun adjustSeekPosition(time: Long, start: SeekPoints, end: SeekPoints, velocity: SeekPoints): SeekPoints {
        val current = data
        val handler2 = current as Handler2
        return handler2.adjustSeekPosition(time, start, end, velocity)
    }

    override fun getSeekPoints(time: Long, start: SeekPoints, end: SeekPoints, velocity: SeekPoints): SeekPoints {
        val current = data
        val handler2 = current as Handler2
        return handler2.getSeekPoints(time, start, end, velocity)
    }

    /**
     * Hands out the most recently released instance. For example, with count 2 it returns slot 1,
     * clears that slot and leaves count at 1. An empty pool returns null.
     */
    fun acquire(): Any? {
        val pool = data as Array<Any?>
        val size = count
        if (size > 0) {
            count = size - 1
            val obj = pool[size - 1]
            pool[size - 1] = null
            return obj
        }
        return null
    }

    override fun fromBytes(data: ByteArray?): CancellableFuture<*>? {
        return FutureUtils.transform(
            (this.data as DataSourceResolver).fromBytes(data),
            PluginHandler(this, 6)
        )
    }

    /**
     * Treats count as whole seconds, so count 3 gives 3,000,000 microseconds.
     */
    override fun getDurationUs(start: SeekPoints, end: SeekPoints, velocity: SeekPoints): Long {
        return 1000000 * count.toLong()
    }

    /**
     * Scans the filled slots so an instance already in the pool throws instead of being added
     * twice. When every slot is full, the instance is dropped without error.
     */
    fun release(instance: Any) {
        val pool = data as Array<Any?>
        var i = 0
        while (i < count) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
            i += 1
        }
        val size = count
        if (size < pool.size) {
            pool[size] = instance
            count = size + 1
        }
    }

    /**
     * Returns -3 for a released source. Otherwise it returns the number of samples skipped up to
     * timeUs, and the queue has already been advanced past them.
     */
    override fun skipToTime(timeUs: Long): Int {
        val state = data as SourceState
        if (state.released) {
            return -3
        }
        val track = state.tracks[count]
        val skipped = track.queue.skipTo(timeUs, track.finished)
        track.queue.advance(skipped)
        return skipped
    }

    /**
     * Returns -3 for a released source; otherwise it reads from the queue of track count.
     */
    override fun readSampleData(track: ExtractorTrack?, parent: DecoderInputBuffer?, inputBytes: Int): Int {
        val state = data as SourceState
        if (state.released) {
            return -3
        }
        val current = state.tracks[count]
        return current.queue.readData(track, parent, inputBytes, current.finished)
    }

    override fun toString(): String {
        // Kind 3 prints the first count chars of the buffer. Kind 13 describes count as the major
        // brand and each stored id as a compatible brand.
        return when (kind) {
            3 -> {
                String(data as CharArray, 0, count)
            }
            13 -> {
                val brands = data as ImmutableIntArray
                val newLength = brands.length
                val arrayList = ArrayList<String>(newLength)
                for (i in 0 until newLength) {
                    arrayList.add(ControllerSlot.describe(brands.get(i)))
                }
                val major = ControllerSlot.describe(count)
                "UnsupportedBrands{major=$major, compatible=$arrayList}"
            }
            else -> super.toString()
        }
    }

    /**
     * Synchronized, so concurrent puts cannot interleave list edits or the counter.
     */
    @Synchronized
    fun put(key: CacheKey?, bitmap: Bitmap?, map: Map<*, *>?, size: Int) {
        val cache = data as LinkedHashMap<CacheKey?, ArrayList<CacheEntry>>
        var entries = cache[key]
        if (entries == null) {
            entries = ArrayList()
            cache[key] = entries
        }
        val list = entries as ArrayList<CacheEntry>
        val identityHashCode = System.identityHashCode(bitmap)
        val entry = CacheEntry(identityHashCode, WeakReference(bitmap), map, size)
        val listSize = list.size
        var index = 0
        // Entries stay ordered by size, largest first; the same bitmap replaces its old entry
        while (true) {
            if (index >= listSize) {
                list.add(entry)
                break
            }
            val existing = list[index]
            // For example, with entry sizes [300, 100], a new size of 200 moves past 300 and is
            // inserted before 100, giving [300, 200, 100]. The same bitmap is replaced only when
            // it sits at that insertion point.
            if (size >= existing.size) {
                if (existing.identity != identityHashCode || existing.bitmapRef.get() !== bitmap) {
                    list.add(index, entry)
                } else {
                    list[index] = entry
                }
            } else {
                index++
                continue
            }
            break
        }

        // count counts puts since the last sweep; on the 11th put, previous is 10 and evictCleared
        // runs and resets it to 0.
        val previous = count
        count = previous + 1
        if (previous >= 10) {
            evictCleared()
        }
    }

    fun notifyListener(subscriber: Subscriber?, start: Int, end: Int) {
        val listenerHost = data as ListenerHost
        listenerHost.dispatch(ListenerAdapter(subscriber), start, end)
    }

    // Reads a variable-length integer whose length is given by the leading zero bits of the first byte
    @Throws(IOException::class)
    fun readVarLengthInt(input: ExtractorInput?): Long {
        val holder = data as ByteHolder
        input!!.readFully(holder.bytes, 0, 1, false)
        val first = holder.bytes[0].toInt() and 0xFF
        // A zero first byte gives no length marker, so Long.MIN_VALUE is returned and count is not
        // changed.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Each leading zero bit adds one following byte. For example, a first byte of 0x40 gives
        // mask 0x40 and one extra byte, so the value is that next byte. A first byte of 0x81 gives
        // no extra bytes and a value of 1. At most seven extra bytes fit the 8-byte holder.
        while ((first and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = (first and mask.inv()).toLong()
        input.readFully(holder.bytes, 1, extraBytes, false)
        var index = 0
        while (index < extraBytes) {
            value = value shl 8
            val next = holder.bytes[index + 1].toInt() and 255
            index += 1
            value = value or next.toLong()
        }
        // count totals the bytes consumed across calls, including the first byte.
        count = count + extraBytes + 1
        return value
    }

    fun ensureCapacity(offset: Int, extra: Int) {
        val required = extra + offset
        val chars = data as CharArray
        val aCopyOfResult = chars.size
        // Grows when the array is not strictly larger than required, to the larger of required and
        // twice offset. For example, size 16, offset 10 and extra 8 give required 18, which grows
        // the array to 20.
        if (aCopyOfResult <= required) {
            val doubled = offset * 2
            val newCapacity = if (required >= doubled) required else doubled
            val newArray = java.util.Arrays.copyOf(chars, newCapacity)
            data = newArray
        }
    }

    fun append(text: String) {
        val length = text.length
        // An empty string returns without touching the buffer. Otherwise the text is copied at
        // position count and count advances by its length.
        if (length != 0) {
            ensureCapacity(count, length)
            val chars = data as CharArray
            text.toCharArray(chars, count, 0, text.length)
            count += length
        }
    }

    fun evictCleared() {
        count = 0
        val iterator = (data as LinkedHashMap<CacheKey?, ArrayList<CacheEntry>>).values.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                return
            }
            val next = iterator.next()
            // A list with at most one entry is removed when its entry's bitmap has been collected
            // or when the list is empty.
            if (next.size <= 1) {
                val first = next.firstOrNull()
                if (first?.bitmapRef?.get() == null) {
                    iterator.remove()
                }
            } else {
                var index = 0
                var removed = 0
                val size = next.size
                while (index < size) {
                    // Subtracting removed from index keeps indexing correct as removeAt shifts
                    // later entries left.
                    if (next[index - removed].bitmapRef.get() == null) {
                        next.removeAt(index - removed)
                        removed += 1
                    }
                    index += 1
                }
                if ((next.isEmpty())) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Offers the buffer to the shared char pool under the pool's lock. The buffer is added only
     * while the running total plus its length stays below PoolLimits.MAX_CHARS; otherwise it is
     * not kept.
     */
    fun recycle() {
        val pool = ArrayPools.chars
        val array = data as CharArray
        synchronized(pool) {
            val total = pool.a
            if (array.size + total < PoolLimits.MAX_CHARS) {
                pool.a = total + array.size
                (pool.b as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(fileName: String?) {
            // An in-memory database has no file and is skipped, whatever its letter case. A null
            // name passes this check and then throws NullPointerException at the length read.
            if (fileName.equals(":memory:", ignoreCase = true)) {
                return
            }
            var start = 0
            var end = fileName!!.length - 1
            var startFound = 0
            // Trims characters up to and including the space from both ends
            while (start <= end) {
                val index = if (startFound == 0) start else end
                val isBlank = fileName[index].code <= 32
                if (startFound == 0) {
                    if (!isBlank) {
                        startFound = 1
                    } else {
                        start += 1
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    end -= 1
                }
            }
            if (fileName.subSequence(
                    start,
                    end + 1
                )
                    .toString().isEmpty()
            ) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            // A failed deletion is only logged, so callers never see an exception from it.
            try {
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }
}
