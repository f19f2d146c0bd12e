/*
 * Stores up to four untyped slots, and the integer kind set by each constructor decides what they
 * mean. This lets one class act as a bitmap subtitle decoder, an HTTP request builder, a call
 * dispatcher, a media-controller registry, a keyed model cache over an androidx.lifecycle store, a
 * key and parameter registry, cipher parameter builders, an action-mode adapter and several result
 * callbacks. Each method casts first, second, third and fourth to the types its kind's constructor
 * stored, so calling a method meant for another kind fails with a cast error or reads unrelated
 * data. Locks differ by kind: the controller registry locks the object in first, the dispatcher
 * locks the holder itself, and the model cache locks the object in fourth. Several flows span
 * methods: runReadyCalls and finishAsyncCall promote waiting calls; addToCommandQueue and
 * flushPendingPlayerCommands feed flushCommandQueue; the size setters must run before the build
 * methods.
 */
package com.google.firebase.messaging

import app.tasks.z0_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.service.media.MediaBrowserService
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.r0_2
import androidx.lifecycle.u0_2
import androidx.lifecycle.x0_2
import b0.s1_2
import app.watchnext.o0_2
import io.flutter.embedding.engine.FlutterJNI
import java.io.File
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.Inflater
import app.media.glue.h3_2
import app.media.glue.i1_2
import app.media.glue.i2_2
import app.media.glue.l3_2
import app.media.glue.m3
import app.media.glue.r1_2
import v.p0_2
import wf.v0_2
import x4.b1_2
import x4.y0_2
import zb.n0
import zb.y1_2

open class MultiTypeHolder : b7.n_2, ge.d_2, n.a_2,
    qa.b_2, vd.o_2, e6.t_2 {

    /**
     * Selects which constructor layout the four slots follow. toString and the setKeySize and
     * useDefaultTagSize switches branch on it, and the other methods assume it without checking.
     */
    @JvmField
    var kind: Int = 0

    /**
     * General slot. Its meaning depends on kind: the lock object for the controller registry (19),
     * the HTTP method (18), the lazily created executor (17), the excluded-URL expiry map (12),
     * the key size or parameters in the builders, or the wrapped factory or callback elsewhere.
     */
    @JvmField
    var first: Any? = null

    /**
     * General slot. Examples: the controller-key map (19), running async calls (17), key parsers
     * (22), IV or tag size in the builders, the cached WAKE_LOCK check, or the last success
     * result.
     */
    @JvmField
    var second: Any? = null

    /**
     * General slot. Examples: the controller-to-record map (19), header holder (18), selection
     * cache (12), parameter serializers (22), tag size, the cached ACCESS_NETWORK_STATE check, or
     * the action-mode wrapper list (14).
     */
    @JvmField
    var third: Any? = null

    /**
     * General slot. Examples: the weak session reference (19), waiting calls (17), the model-cache
     * lock (24), request tags (18), the Random used for weighted picks (12), the variant in the
     * builders, or the Inflater reused by the decoder.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Sets only kind and leaves all four slots null. The flag argument is ignored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Fills every slot in order. get() uses this constructor to build a kind 26 holder from the
     * four resolved providers.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Produces a kind 18 holder with all slots null. This differs from the Int constructor with
     * 18, which also seeds the method, header holder and tag map.
     */
    constructor(flag: Boolean) {
        kind = 18
    }

    /**
     * Kind 2. It looks up the element keyed by wf.r_2.v in the scope's context. When that element
     * is present, it registers a b4.x0_2 callback that holds the handler and this holder, so the
     * holder is notified through that element.
     */
    constructor(scope: wf.u_2, handler: b4.e0_2, consumer: a0.c_2) {
        kind = 2
        first = scope
        second = consumer
        third = sh.b_2.a(Int.MAX_VALUE, 6, null)
        fourth = td.c_2(5)
        val job = scope.i().P(wf.r_2.v) as v0_2?
        job?.Q(b4.x0_2(handler, this, 0))
    }

    /**
     * Kind 24. The store maps string keys to models, and the factory may be null only while
     * getViewModel finds a matching model already stored. A separate l5.z_2 object in fourth
     * serves as the lock for every lookup.
     */
    constructor(store: androidx.lifecycle.b1_2, factory: androidx.lifecycle.z0_2?, defaultExtras: r4.b_2) {
        kind = 24
        first = store
        second = factory
        third = defaultExtras
        fourth = l5.z_2(10)
    }

    /**
     * Kind 16. third holds a Handler on the main looper, so work can be posted to the UI thread.
     * first wraps the given executor via m9.l, and second is derived from that wrapped executor
     * rather than from the raw pool.
     */
    constructor(executorService: ExecutorService) {
        kind = 16
        third = Handler(Looper.getMainLooper())
        fourth = n9.a_2(this, 0)
        val serialExecutor = m9.l(executorService, 0)
        first = serialExecutor
        second = wf.w_2.k(serialExecutor)
    }

    /**
     * Kind 22 built from an existing registry. All four maps are copied into new HashMaps, so
     * later register calls on this holder leave the source registry's maps unchanged.
     */
    constructor(registry: pc.i0_2) {
        kind = 22
        first = HashMap<Any?, Any?>(registry.a)
        second = HashMap<Any?, Any?>(registry.b)
        third = HashMap<Any?, Any?>(registry.c)
        fourth = HashMap<Any?, Any?>(registry.d)
    }

    /**
     * Kind 19 controller registry. first is a private lock object, second maps a controller key to
     * its controller, and third maps a controller to its record. The session is held only weakly,
     * so every method that needs it must handle a cleared reference.
     */
    constructor(session: r1_2) {
        kind = 19
        second = v.e_2<Any?, Any?>(0)
        third = v.e_2<Any?, Any?>(0)
        first = Any()
        fourth = WeakReference(session)
    }

    /**
     * Kind 10. It reads a table from the metadata buffer. For each entry it writes the code point
     * as up to two chars into second, then inserts the entry into the root node in third.
     */
    constructor(typeface: Typeface, metadataList: j4.b_2) {
        kind = 10
        fourth = typeface
        first = metadataList
        third = i4.s_2(1024)
        // a(6) returns the relative offset of field 6, or 0 when the field is absent. The vector
        // start is reached by adding the stored int to the field position, and the first int there
        // is the element count.
        val listOffset = metadataList.a(6)
        val listLength: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.u
            val vectorStart = (metadataList.x as ByteBuffer).getInt(vectorPosition) + vectorPosition
            listLength = (metadataList.x as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        // Each entry gets two chars because Character.toChars writes either one char or a
        // surrogate pair. For example, 3 entries need a 6-char array, and entry 2 starts at index
        // 4.
        second = CharArray(listLength * 2)
        // The count is read from field 6 again, the same field used for the array size, so the
        // loop index never passes the allocated char pairs.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val vectorPosition = countOffset + metadataList.u
            val vectorStart = (metadataList.x as ByteBuffer).getInt(vectorPosition) + vectorPosition
            count = (metadataList.x as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = i4.v_2(this, index)
            val entry = metadata.b()
            val idOffset = entry.a(4)
            Character.toChars(
                if (idOffset != 0) (entry.x as ByteBuffer).getInt(idOffset + entry.u) else 0,
                second as CharArray,
                index * 2
            )
            val lengthEntry = metadata.b()
            val lengthOffset = lengthEntry.a(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val vectorPosition = lengthOffset + lengthEntry.u
                val vectorStart = (lengthEntry.x as ByteBuffer).getInt(vectorPosition) + vectorPosition
                codepointsLength = (lengthEntry.x as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // An entry whose field-16 vector is absent or empty is rejected, because the insertion
            // below passes length minus one as its end index and would get -1.
            if (codepointsLength <= 0) {
                throw IllegalArgumentException("invalid metadata codepoint length")
            }
            val root = third as i4.s_2
            val addEntry = metadata.b()
            val addOffset = addEntry.a(16)
            val addLength: Int
            if (addOffset != 0) {
                val vectorPosition = addOffset + addEntry.u
                val vectorStart = (addEntry.x as ByteBuffer).getInt(vectorPosition) + vectorPosition
                addLength = (addEntry.x as ByteBuffer).getInt(vectorStart)
            } else {
                addLength = 0
            }
            // Inserts the entry over the index range 0 to length-1 of its field-16 vector. For
            // example, a vector of length 2 is inserted with end index 1.
            root.a(metadata, 0, addLength - 1)
        }
    }

    /**
     * Kind 29. It wraps an extractor factory so that e() and j() can decorate every extractor it
     * returns with the two handlers and the callbacks.
     */
    constructor(factory: n5.s_2, requestHandler: vh.r0_2, responseHandler: vh.x0_2, callbacks: a0.d_2) {
        kind = 29
        kind = 29
        first = factory
        second = requestHandler
        third = responseHandler
        fourth = callbacks
    }

    /**
     * Chooses the slot layout from kind. Values without a case, including the 0 used by
     * getInstance, get only an empty deque in fourth.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Decoder state for G: first is the raw input buffer, second receives inflated data,
            // and third accumulates palette, bitmap and position data between sections.
            5 -> {
                first = a5.i0_2()
                second = a5.i0_2()
                third = e7.a_2()
            }
            // Exclusion and selection state: first maps URLs to expiry times, second maps
            // priorities to expiry times, third caches weighted choices per priority group, and
            // fourth is the randomness source.
            12 -> {
                val random = Random()
                third = HashMap<Any?, Any?>()
                fourth = random
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
            }
            13 -> {
                val loader = kd.d_2()
                val finder = l9.f_2(27)
                first = HashSet<Any?>()
                second = loader
                third = finder
            }
            15 -> {
                first = v.e_2<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = v.o_2(null)
                fourth = v.e_2<Any?, Any?>(0)
            }
            // Dispatcher queues: fourth holds calls waiting to run, second holds async calls
            // already handed to the executor, and third is only measured for size here.
            17 -> {
                fourth = ArrayDeque<Any?>()
                second = ArrayDeque<Any?>()
                third = ArrayDeque<Any?>()
            }
            // Request builder defaults: the method starts as GET, and the tag map keeps insertion
            // order for buildRequest to copy.
            18 -> {
                fourth = LinkedHashMap<Any?, Any?>()
                first = "GET"
                third = h9.k_2(1)
            }
            22 -> {
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
                fourth = HashMap<Any?, Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Kind 14 action-mode adapter. third caches one wrapper per framework mode, and fourth caches
     * one wrapped Menu per raw Menu, so create and prepare callbacks see the same instances.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 14
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = p0_2<Any?, Any?>(0)
    }

    constructor(stub: i2_2) {
        kind = 21
        fourth = stub
        first = ArrayList<Any?>()
    }

    /**
     * Kind 3. A null command list falls back to y1_2.y; otherwise the list is copied through n0.m.
     */
    constructor(commands: y1_2?, handler: b5.l, info: p7.f0_2, callback: b5.l) {
        kind = 3
        val list: n0 = if (commands != null) {
            n0.m(commands)
        } else {
            y1_2.y
        }
        first = list
        second = handler
        third = info
        fourth = callback
    }

    /**
     * Kind 1. first is the mutex that initializeIfNeeded locks, second is the completion flag it
     * checks and sets, and third is the migration list, which doInitialize checks for emptiness.
     */
    constructor(store: b4.h0_2, migrations: List<*>) {
        kind = 1
        fourth = store
        first = eg.d_2()
        second = wf.w_2.a()
        third = ve.l.l0(migrations)
    }

    /**
     * Kind 11. The routing listener is registered with the track at construction and delivered on
     * the handler from z0_2.r. fourth keeps that listener so it can later be matched on the same
     * track.
     */
    constructor(audioTrack: AudioTrack, listener: i2.b_2) {
        kind = 11
        first = audioTrack
        second = listener
        val handler = z0_2.r(null)
        third = handler
        val routingListener = i5.a0_2(this)
        fourth = routingListener
        audioTrack.addOnRoutingChangedListener(routingListener, handler)
    }

    /**
     * Kind 28 migration callback. g and onSuccess use the plugin, storage and outer callback, and
     * the algorithm string appears only in the failure message.
     */
    constructor(plugin: vd.i_2, storage: oc.d_2, callback: vd.o_2, algorithm: String) {
        kind = 28
        fourth = plugin
        second = storage
        third = callback
        first = algorithm
    }

    /**
     * Looks up the wrapper by identity, not equals, in a linear scan. Only when no wrapper matches
     * does it create and cache one. Cached wrappers are never removed here, so the list grows by
     * one for each distinct mode.
     */
    fun getActionModeWrapper(mode: n.b_2): n.g_2 {
        @Suppress("UNCHECKED_CAST")
        val wrappers = third as ArrayList<n.g_2?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = n.g_2(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    @Suppress("UNCHECKED_CAST")
    fun getPlayerCommands(controller: i1_2): b1_2? {
        // Every registry method locks the same object in first, so the two maps in second and
        // third always change together.
        synchronized(first!!) {
            val record = (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2? ?: return null
            return record.e
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getConnectedControllers(): n0 {
        synchronized(first!!) {
            // Returns a copy of the values taken under the lock, so callers can iterate it while
            // controllers are added or removed.
            return n0.m((second as v.e_2<Any?, Any?>).values)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getController(controllerKey: Any?): i1_2? {
        synchronized(first!!) {
            return (second as v.e_2<Any?, Any?>).get(controllerKey) as i1_2?
        }
    }

    /**
     * stub.z is non-null only while a request is being handled, so any other call throws instead
     * of returning stale data.
     */
    fun getCurrentBrowserInfo(): p7.g0_2 {
        val request = (fourth as i2_2).z
            ?: throw IllegalStateException("This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods")
        return request.d
    }

    /**
     * Decodes a run of sections into bitmap cues. Each section is one type byte and a length; data
     * is inflated first when it begins with the checked header byte, and every cue is emitted at
     * once with the same two timestamps.
     */
    override fun G(data: ByteArray, offset: Int, length: Int, outputOptions: b7.m_2, output: a5.k_2) {
        val cueBuilder = third as e7.a_2
        val inflatedBuffer = second as a5.i0_2
        val buffer = first as a5.i0_2
        // Limits the buffer to offset + length and places the read position at offset, so only the
        // given slice is parsed.
        buffer.L(data, offset + length)
        buffer.N(offset)
        // The Inflater is created on first use and then reused for later calls on this holder.
        if (fourth as Inflater? == null) {
            fourth = Inflater()
        }
        val inflater = fourth as Inflater
        // When inflation succeeds, the raw buffer is pointed at the inflated bytes. When it fails,
        // the original bytes are parsed unchanged.
        if (buffer.a() > 0 && buffer.j() == 120 && z0_2.N(buffer, inflatedBuffer, inflater)) {
            buffer.L(inflatedBuffer.a, inflatedBuffer.c)
        }
        // Clears the builder so no partial palette, size or bitmap data from an earlier call can
        // combine with this input.
        cueBuilder.d = 0
        val colors = cueBuilder.b
        val bitmapData = cueBuilder.a
        cueBuilder.e = 0
        cueBuilder.f = 0
        cueBuilder.g = 0
        cueBuilder.h = 0
        cueBuilder.i = 0
        bitmapData.K(0)
        cueBuilder.c = false
        val cues = ArrayList<z4.b_2>()
        // Needs at least three bytes for a section header. A shorter tail is dropped silently.
        while (buffer.a() >= 3) {
            val limit = buffer.c
            val sectionType = buffer.A()
            val sectionLength = buffer.H()
            val nextSectionPosition = buffer.b + sectionLength
            var cue: z4.b_2?
            if (nextSectionPosition > limit) {
                buffer.N(limit)
                cue = null
            } else {
                if (sectionType != 128) {
                    when (sectionType) {
                        20 -> {
                            // A palette section is two skipped bytes followed by 5-byte entries.
                            // For example, length 12 passes 12 % 5 == 2 and yields 12 / 5 = 2
                            // entries, while length 10 is ignored.
                            if (sectionLength % 5 == 2) {
                                buffer.O(2)
                                Arrays.fill(colors, 0)
                                val entryCount = sectionLength / 5
                                for (i in 0 until entryCount) {
                                    val index = buffer.A()
                                    val luma = buffer.A()
                                    val chromaRed = buffer.A()
                                    val chromaBlue = buffer.A()
                                    val alpha = buffer.A()
                                    val y = luma.toDouble()
                                    val cr = (chromaRed - 128).toDouble()
                                    val cb = (chromaBlue - 128).toDouble()
                                    // YCbCr palette entry converted to ARGB
                                    val alphaRedGreen = (alpha shl 24) or (z0_2.j((1.402 * cr + y).toInt(), 0, 255) shl 16) or
                                            (z0_2.j((y - 0.34414 * cb - cr * 0.71414).toInt(), 0, 255) shl 8)
                                    // Worked example: y=128, cr and cb both read 128, so the
                                    // centred values are 0 and red, green and blue all clamp to
                                    // 128, a mid grey at the read alpha. The index byte selects
                                    // the slot directly, so later entries overwrite earlier ones
                                    // with the same index.
                                    colors[index] = z0_2.j((cb * 1.772 + y).toInt(), 0, 255) or alphaRedGreen
                                }
                                cueBuilder.c = true
                            }
                        }
                        // A bitmap section may arrive in pieces. A base piece, flagged by the high
                        // bit of the fourth byte, sets the dimensions and resizes the bitmap
                        // buffer, and later pieces append until the buffer is full.
                        21 -> run section@{
                            if (sectionLength < 4) {
                                return@section
                            }
                            buffer.O(3)
                            val isBaseSection = (0x80 and buffer.A()) != 0
                            var remaining = sectionLength - 4
                            if (isBaseSection) {
                                if (remaining < 7) {
                                    return@section
                                }
                                // The declared total includes the two dimension fields read next,
                                // so 4 is subtracted to leave the size of the pixel data alone.
                                var totalLength = buffer.D()
                                if (totalLength < 4) {
                                    return@section
                                }
                                cueBuilder.h = buffer.H()
                                cueBuilder.i = buffer.H()
                                totalLength -= 4
                                bitmapData.K(totalLength)
                                // The base piece used 11 header bytes (4 common plus 7), so that
                                // is the count left for pixel data.
                                remaining = sectionLength - 11
                            }
                            val position = bitmapData.b
                            val bitmapLimit = bitmapData.c
                            if (position < bitmapLimit && remaining > 0) {
                                // The copy is capped at the space left in the bitmap buffer, so
                                // surplus bytes in the section are skipped when the position moves
                                // to nextSectionPosition.
                                val copyLength = Math.min(remaining, bitmapLimit - position)
                                buffer.k(bitmapData.a, position, copyLength)
                                bitmapData.N(position + copyLength)
                            }
                        }
                        22 -> {
                            // Shorter position sections are ignored. Plane width and height come
                            // first, then 11 skipped bytes, then the bitmap's x and y.
                            if (sectionLength >= 19) {
                                cueBuilder.d = buffer.H()
                                cueBuilder.e = buffer.H()
                                buffer.O(11)
                                cueBuilder.f = buffer.H()
                                cueBuilder.g = buffer.H()
                            }
                        }
                        else -> {
                        }
                    }
                    cue = null
                } else {
                    // A cue is built only if plane size, bitmap size and palette are all set and
                    // the bitmap buffer was filled exactly. A partly received bitmap yields no
                    // cue.
                    if (cueBuilder.d != 0 && cueBuilder.e != 0 && cueBuilder.h != 0 && cueBuilder.i != 0 &&
                        bitmapData.c != 0 && bitmapData.b == bitmapData.c && cueBuilder.c
                    ) {
                        bitmapData.N(0)
                        val pixelCount = cueBuilder.h * cueBuilder.i
                        val argbBitmapData = IntArray(pixelCount)
                        var pixel = 0
                        while (pixel < pixelCount) {
                            // A nonzero byte is a single pixel coloured from the palette. A zero
                            // byte starts a run code, and a following zero byte is skipped without
                            // advancing the pixel.
                            val colorIndex = bitmapData.A()
                            val nextPixel: Int
                            if (colorIndex != 0) {
                                nextPixel = pixel + 1
                                argbBitmapData[pixel] = colors[colorIndex]
                            } else {
                                val switchBits = bitmapData.A()
                                if (switchBits == 0) {
                                    continue
                                }
                                // run-length encoded pixels
                                val runLength = if ((switchBits and 0x40) == 0) {
                                    switchBits and 0x3f
                                } else {
                                    ((switchBits and 0x3f) shl 8) or bitmapData.A()
                                }
                                val color = if ((switchBits and 0x80) == 0) colors[0] else colors[bitmapData.A()]
                                nextPixel = runLength + pixel
                                Arrays.fill(argbBitmapData, pixel, nextPixel, color)
                            }
                            pixel = nextPixel
                        }
                        val bitmap = Bitmap.createBitmap(argbBitmapData, cueBuilder.h, cueBuilder.i, Bitmap.Config.ARGB_8888)
                        val positionX = cueBuilder.f.toFloat()
                        val planeWidth = cueBuilder.d.toFloat()
                        val positionY = cueBuilder.g.toFloat()
                        val planeHeight = cueBuilder.e.toFloat()
                        // Size and position are expressed as fractions of the plane. For a
                        // 1920x1080 plane, a 960x108 bitmap at (480, 900) gives width 0.5, height
                        // 0.1, horizontal position 0.25 and vertical position about 0.833.
                        val width = cueBuilder.h / planeWidth
                        val height = cueBuilder.i / planeHeight
                        cue = z4.b_2(
                            null, null, null, bitmap, positionY / planeHeight, 0, 0, positionX / planeWidth, 0, Int.MIN_VALUE,
                            -3.4028235E38f, width, height, false, -16777216, Int.MIN_VALUE, 0.0f, 0
                        )
                    } else {
                        cue = null
                    }
                    // The builder is reset after every end-of-display section, whether or not a
                    // cue was made, so each cue needs its own full set of sections.
                    cueBuilder.d = 0
                    cueBuilder.e = 0
                    cueBuilder.f = 0
                    cueBuilder.g = 0
                    cueBuilder.h = 0
                    cueBuilder.i = 0
                    bitmapData.K(0)
                    cueBuilder.c = false
                }
                // Jumps to the section end the header declared, so unknown types and unread bytes
                // are skipped.
                buffer.N(nextSectionPosition)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }
        output.accept(b7.a_2(-9223372036854775807L, -9223372036854775807L, cues))
    }

    override fun H(): Int {
        return 2
    }

    @Suppress("UNCHECKED_CAST")
    fun getPlayerState(controller: i1_2): y0_2? {
        synchronized(first!!) {
            if ((third as v.e_2<Any?, Any?>).get(controller) as o7.h_2? == null) {
                return null
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun getSessionState(controller: i1_2): h3_2? {
        synchronized(first!!) {
            if ((third as v.e_2<Any?, Any?>).get(controller) as o7.h_2? == null) {
                return null
            }
        }
        return null
    }

    /**
     * The record is fetched under the lock, but its b field is read after the lock is released.
     */
    @Suppress("UNCHECKED_CAST")
    fun getFutureManager(controller: i1_2): a5.p_2? {
        val record = synchronized(first!!) {
            (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
        }
        if (record != null) {
            return record.b
        }
        return null
    }

    /**
     * Returns the stored model when it matches the class. Otherwise it creates one through the
     * factory and stores it, calling a() on any model it replaces. The whole lookup runs under the
     * lock in fourth, so two callers cannot create twice for one key.
     */
    fun getViewModel(modelClass: kf.g_2, key: String): x0_2 {
        var viewModel: x0_2?
        synchronized(fourth as l5.z_2) {
            val store = first as androidx.lifecycle.b1_2
            viewModel = store.a.get(key) as x0_2?
            if (modelClass.d(viewModel)) {
                val factory = second as androidx.lifecycle.z0_2?
                if (factory is u0_2) {
                    val model = viewModel!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e!!
                        r0_2.a(model, registry, lifecycle)
                    }
                }
            } else {
                // The extras start from the defaults given at construction and always carry the
                // key under r0_2.d, so the factory can see which key it is creating for.
                val extras = r4.c_2(third as r4.b_2)
                val keyExtra = r0_2.d
                extras.a.put(keyExtra, key)
                val factory = second as androidx.lifecycle.z0_2
                // Factories may lack the newer creation methods. An AbstractMethodError from c
                // falls back to b with a converted class, and then to a, so the oldest
                // implementation still works.
                viewModel = try {
                    factory.c(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.b(mf.a_2.x(modelClass), extras)
                    } catch (e2: AbstractMethodError) {
                        factory.a(mf.a_2.x(modelClass))
                    }
                }
                val previous = (first as androidx.lifecycle.b1_2).a.put(key, viewModel) as x0_2?
                previous?.a()
            }
        }
        return viewModel!!
    }

    /**
     * On Android, System.mapLibraryName("flutter") gives libflutter.so, and getDir creates the
     * private app_lib directory if needed. The returned file need not exist.
     */
    fun findLibraryFile(context: Context): File {
        val libName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), libName)
    }

    /**
     * The permission check runs once, and its result is cached in third for later calls. A value
     * of 0 means granted. The debug message is logged on every call while the permission is
     * missing and debug logging (level 3) is enabled.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if (third as Boolean? == null) {
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return third as Boolean
    }

    /**
     * Same caching pattern as the network-state check, but the cached result lives in second.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (second as Boolean? == null) {
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return second as Boolean
    }

    /**
     * Runs the o0_2 checks on the name and on the value with its name before changing the holder.
     * It then calls q(name), the call cacheControl uses to drop a header, before f adds the new
     * value.
     */
    fun setHeader(name: String, value: String) {
        val headers = third as h9.k_2
        o0_2.h(name)
        o0_2.i(value, name)
        headers.q(name)
        headers.f(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    fun isConnected(controller: i1_2): Boolean {
        synchronized(first!!) {
            return (third as v.e_2<Any?, Any?>).get(controller) != null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun isPlayerCommandAvailable(controller: i1_2, command: Int): Boolean {
        val record = synchronized(first!!) {
            (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
        }
        val session = (fourth as WeakReference<*>).get() as r1_2?
        return record != null && record.e.a(command) && session != null && session.t.o().a(command)
    }

    @Suppress("UNCHECKED_CAST")
    fun hasSessionCommandCode(controller: i1_2, commandCode: Int): Boolean {
        val record = synchronized(first!!) {
            (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
        }
        if (record != null) {
            val commands = record.d
            var found = false
            e9.w_2.n("Use contains(Command) for custom command", commandCode != 0)
            val iterator = commands.a.iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as l3_2).a == commandCode) {
                    found = true
                    break
                }
            }
            return found
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun hasSessionCommand(controller: i1_2, command: l3_2): Boolean {
        val record = synchronized(first!!) {
            (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
        }
        if (record != null) {
            val commands = record.d.a
            // A command not granted explicitly still passes when o7.d_2.m accepts its b value.
            if (commands.contains(command) || o7.d_2.m(command.b)) {
                return true
            }
        }
        return false
    }

    /**
     * The string is always formatted with Locale.US, so numbers do not change with the device
     * locale. It is passed to FlutterJNI only while fourth holds a non-null value; otherwise the
     * result is discarded.
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val formattedString = String.format(Locale.US, format, *args)
        if (fourth as ic.f_2? != null) {
            FlutterJNI.a(formattedString)
        }
    }

    /**
     * Rejects an empty method, a missing body for POST, PUT, PATCH, PROPPATCH or REPORT, and a
     * body for any method that p7.e_2.W does not accept. Only a method that passes is stored, and
     * the body itself is not kept.
     */
    fun method(method: String, body: lb.e_2?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" ||
                method == "REPORT"
            ) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!p7.e_2.W(method)) {
            throw IllegalArgumentException("method $method must not have a request body.")
        }
        first = method
    }

    /**
     * Creates the service around the stub and stores it in second, then calls onCreate directly,
     * so the service is ready without the system binding it.
     */
    fun createBrowserService() {
        val service: MediaBrowserService = p7.j_2(fourth as i2_2, this)
        second = service
        service.onCreate()
    }

    @Suppress("UNCHECKED_CAST")
    fun runReadyCalls() {
        val executableCalls = ArrayList<rg.e_2>()
        synchronized(this) {
            val iterator = (fourth as ArrayDeque<Any?>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next() as rg.e_2
                if ((second as ArrayDeque<Any?>).size >= 64) {
                    break
                }
                if (call.v.get() < 5) {
                    iterator.remove()
                    call.v.incrementAndGet()
                    executableCalls.add(call)
                    (second as ArrayDeque<Any?>).add(call)
                }
            }
            synchronized(this) {
                (second as ArrayDeque<Any?>).size
                (third as ArrayDeque<Any?>).size
            }
        }
        val size = executableCalls.size
        for (i in 0 until size) {
            val call = executableCalls[i]
            val executor: ThreadPoolExecutor
            synchronized(this) {
                // The pool is created on first use with no core threads, no thread limit and a
                // SynchronousQueue. Each call therefore gets an idle or new thread, and idle
                // threads end after 60 seconds.
                if (first as ThreadPoolExecutor? == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = og.b_2.f + " Dispatcher"
                    val threadFactory = og.a_2(name, false)
                    first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                }
                executor = first as ThreadPoolExecutor
            }
            val realCall = call.w
            try {
                try {
                    executor.execute(call)
                    // A call the executor accepted finishes later through finishAsyncCall, so the
                    // bookkeeping below is skipped.
                    continue
                } catch (e: RejectedExecutionException) {
                    // On rejection, the call is failed with an InterruptedIOException whose cause
                    // is the rejection, and the waiting continuation is resumed with that failure
                    // unless realCall.G is set.
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    realCall.h(ioException)
                    val callback = call.u
                    if (!realCall.G) {
                        (callback.w as wf.g_2).resumeWith(Result.failure<Any?>(ioException))
                    }
                }
            } catch (t: Throwable) {
                // finishAsyncCall runs whether or not an exception escapes, so a rejected call
                // frees its slot and its counter either way.
                realCall.u.u.finishAsyncCall(call)
                throw t
            }
            realCall.u.u.finishAsyncCall(call)
        }
    }

    @Throws(GeneralSecurityException::class)
    @Suppress("UNCHECKED_CAST")
    fun registerKeyParser(parser: pc.b_2) {
        // Keyed by the c0_2 class and the parser's a. A second registration under the same key is
        // a no-op when both objects are equal in both directions, and throws otherwise.
        val index = pc.g0_2(pc.c0_2::class.java, parser.a)
        val parsers = second as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as pc.b_2
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers[index] = parser
    }

    @Throws(GeneralSecurityException::class)
    @Suppress("UNCHECKED_CAST")
    fun registerKeySerializer(serializer: pc.d_2) {
        // Serializers go into first, parsers into second, parameter serializers into third and
        // parameter parsers into fourth. All four register methods follow the same equal-or-throw
        // rule.
        val index = pc.h0_2(serializer.a, pc.c0_2::class.java)
        val serializers = first as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as pc.d_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    /**
     * Records an error result: the code sqlite_error in first, the message in third and the
     * details in fourth.
     */
    override fun a(details: Any?, message: String?) {
        first = "sqlite_error"
        third = message
        fourth = details
    }

    @Throws(GeneralSecurityException::class)
    @Suppress("UNCHECKED_CAST")
    fun registerParametersParser(parser: pc.q_2) {
        val index = pc.g0_2(pc.d0_2::class.java, parser.a)
        val parsers = fourth as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as pc.q_2
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers[index] = parser
    }

    /**
     * Passes the factory to the wrapped n5.s_2 and returns this for chaining. c and i below return
     * this and change nothing.
     */
    override fun b(factory: b7.l): e6.t_2 {
        (first as n5.s_2).w = factory
        return this
    }

    @Throws(GeneralSecurityException::class)
    @Suppress("UNCHECKED_CAST")
    fun registerParametersSerializer(serializer: pc.s_2) {
        val index = pc.h0_2(serializer.a, pc.d0_2::class.java)
        val serializers = third as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as pc.s_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    override fun c(flags: Int): e6.t_2 {
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun removeController(controller: i1_2) {
        val record = synchronized(first!!) {
            val removed = (third as v.e_2<Any?, Any?>).remove(controller) as o7.h_2? ?: return
            (second as v.e_2<Any?, Any?>).remove(removed.a)
            removed
        }
        record.b.g()
        val session = (fourth as WeakReference<*>).get() as r1_2?
        if (session != null && !session.k()) {
            z0_2.b0(session.l_2, o7.f_2(session, controller, 0))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(mode: n.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as p0_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = o.b0_2(second as Context, menu as o.l)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    @Throws(IllegalAccessException::class)
    override fun e(): Array<e6.p_2?> {
        val extractors = (first as n5.s_2).e()
        val length = extractors.size
        val wrapped = arrayOfNulls<e6.p_2>(length)
        for (i in 0 until length) {
            wrapped[i] = vh.g_2(extractors[i], second as vh.r0_2, third as vh.x0_2, fourth as a0.d_2)
        }
        return wrapped
    }

    /**
     * The flag is checked before and again after taking the mutex. Callers that arrive after
     * initialization skip locking, and two concurrent first callers cannot both run doInitialize.
     */
    suspend fun initializeIfNeeded() {
        if ((second as wf.m_2).M()) {
            return
        }
        val mutex = first as eg.d_2
        mutex.b()
        try {
            if (!(second as wf.m_2).M()) {
                doInitialize()
                (second as wf.m_2).R(Unit)
            }
        } finally {
            // The mutex is released even if doInitialize throws. The flag stays unset in that
            // case, so the next call tries again.
            mutex.f(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun selectByPriority(baseUrls: List<*>): k5.b_2? {
        val selections = third as HashMap<Any?, Any?>
        val candidates = filterExcluded(baseUrls)
        // With zero or one candidate, no sorting or weighting happens, and the list goes straight
        // to zb.s_2.k.
        if (candidates.size < 2) {
            return zb.s_2.k(candidates, null) as k5.b_2?
        }
        Collections.sort(candidates, a6.v_2(7))
        val priorityGroup = ArrayList<Any?>()
        var index = 0
        val lowestPriority = candidates[0].c
        var i = 0
        // Collects the leading run of candidates that share the first candidate's c value, as
        // pairs of b and weight d. If the run stops after one member, that member is returned.
        while (i < candidates.size) {
            val candidate = candidates[i]
            if (lowestPriority == candidate.c) {
                priorityGroup.add(Pair(candidate.b, Integer.valueOf(candidate.d)))
                i++
                continue
            }
            if (priorityGroup.size == 1) {
                return candidates[0]
            }
            break
        }
        // The cache key is the list of pairs, so a group with the same URLs and weights reuses the
        // earlier pick.
        val cached = selections[priorityGroup] as k5.b_2?
        if (cached == null) {
            val group = candidates.subList(0, priorityGroup.size)
            var totalWeight = 0
            for (j in group.indices) {
                totalWeight += group[j].d
            }
            // Random.nextInt needs a positive bound, so the group's weights must add up to more
            // than zero. With weights 1 and 3 the total is 4: draw 0 picks the first URL, and
            // draws 1 to 3 pick the second.
            val randomWeight = (fourth as Random).nextInt(totalWeight)
            var cumulativeWeight = 0
            var chosen: k5.b_2
            while (true) {
                if (index >= group.size) {
                    chosen = zb.s_2.l(group) as k5.b_2
                    break
                }
                chosen = group[index]
                cumulativeWeight += chosen.d
                if (randomWeight < cumulativeWeight) {
                    break
                }
                index++
            }
            selections[priorityGroup] = chosen
            return chosen
        }
        return cached
    }

    /**
     * Called when migration fails. If the plugin's reset flag is on, it deletes through plugin.d,
     * runs vd.i_2.z on the storage and returns without reporting an error. Otherwise the outer
     * callback gets an exception that names the algorithm from first.
     */
    override fun g(e: Exception) {
        val callback = third as vd.o_2
        val storage = second as oc.d_2
        Log.e("FlutterSecureStorage", "Data migration failed: " + e.message, e)
        val plugin = fourth as vd.i_2
        if (plugin.a.d) {
            Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
            plugin.d(storage, callback)
            vd.i_2.z(storage)
            return
        }
        Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
        val message = "Migration failed after algorithm change (" + (first as String?) +
                "). Enable resetOnError=true or call deleteAll()."
        callback.g(Exception(message, e))
    }

    /**
     * Sets the IV size to 12 without the check setIvSize applies.
     */
    fun useDefaultIvSize() {
        second = 12
    }

    /**
     * Resolves the four providers at call time and returns a new kind 26 holder, so each get()
     * produces a separate instance.
     */
    override fun get(): Any {
        val executor = (first as te.a_2<*>).get() as Executor
        val registry = (second as te.a_2<*>).get() as va.d_2
        val factory = (third as n5.s_2).get() as n5.s_2
        val guard = (fourth as te.a_2<*>).get() as wa.c_2
        return MultiTypeHolder(executor, registry, factory, guard, 26)
    }

    @Suppress("UNCHECKED_CAST")
    override fun h(mode: n.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as p0_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = o.b0_2(second as Context, menu as o.l)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * Only 12 or 16 is accepted. Anything else throws before second is changed, so an earlier
     * valid size is kept.
     */
    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSizeBytes: Int) {
        if (ivSizeBytes != 12 && ivSizeBytes != 16) {
            throw GeneralSecurityException(
                String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSizeBytes)
            )
        }
        second = ivSizeBytes
    }

    override fun i(flag: Boolean): e6.t_2 {
        return this
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySizeBytes: Int) {
        when (kind) {
            8 -> {
                if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeBytes)
                    )
                }
                first = keySizeBytes
            }
            else -> {
                if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeBytes)
                    )
                }
                first = keySizeBytes
            }
        }
    }

    @Throws(IllegalAccessException::class)
    override fun j(uri: Uri, responseHeaders: Map<*, *>): Array<e6.p_2?> {
        val extractors = (first as n5.s_2).j(uri, responseHeaders)
        val length = extractors.size
        val wrapped = arrayOfNulls<e6.p_2>(length)
        for (i in 0 until length) {
            wrapped[i] = vh.g_2(extractors[i], second as vh.r0_2, third as vh.x0_2, fourth as a0.d_2)
        }
        return wrapped
    }

    /**
     * Sets the tag size in third to 16 bytes for every kind.
     */
    fun useDefaultTagSize() {
        when (kind) {
            8 -> third = 16
            else -> third = 16
        }
    }

    override fun k(mode: n.b_2, item: MenuItem): Boolean {
        // A new item wrapper is made on every click, unlike menus, which are cached in fourth.
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            o.s_2(second as Context, item as n3.a_2)
        )
    }

    override fun l(mode: n.b_2) {
        (first as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    @Suppress("UNCHECKED_CAST")
    fun addController(controllerKey: Any?, controller: i1_2, sessionCommands: m3, playerCommands: b1_2) {
        synchronized(first!!) {
            val existing = getController(controllerKey)
            if (existing == null) {
                (second as v.e_2<Any?, Any?>).put(controllerKey, controller)
                (third as v.e_2<Any?, Any?>).put(
                    controller,
                    o7.h_2(controllerKey, a5.p_2(), sessionCommands, playerCommands)
                )
            } else {
                val record = (third as v.e_2<Any?, Any?>).get(existing) as o7.h_2
                record.d = sessionCommands
                record.e = playerCommands
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addToCommandQueue(controller: i1_2, commandCode: Int, command: o7.g_2) {
        synchronized(first!!) {
            val record = (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
            if (record != null) {
                val pending = record.g
                val builder = s1_2(6)
                builder.c(pending.a)
                builder.a(commandCode)
                record.g = b1_2(builder.d())
                record.c.add(command)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun filterExcluded(baseUrls: List<*>): ArrayList<k5.b_2> {
        val now = SystemClock.elapsedRealtime()
        val excludedUrls = first as HashMap<Any?, Any?>
        removeExpired(now, excludedUrls)
        val excludedPriorities = second as HashMap<Any?, Any?>
        removeExpired(now, excludedPriorities)
        val result = ArrayList<k5.b_2>()
        for (i in baseUrls.indices) {
            val baseUrl = baseUrls[i] as k5.b_2
            // A URL is dropped if either its own value b or its priority c is currently excluded.
            if (!excludedUrls.containsKey(baseUrl.b) && !excludedPriorities.containsKey(baseUrl.c)) {
                result.add(baseUrl)
            }
        }
        return result
    }

    /**
     * Called when migration succeeds. It runs the same vd.i_2.z storage step as the reset path,
     * then reports success with a null result.
     */
    override fun onSuccess(result: Any?) {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        vd.i_2.z(second as oc.d_2)
        (third as vd.o_2).onSuccess(null)
    }

    fun buildRequest(): a1.d_2 {
        // Only the URL is required. Method and headers already have defaults from the kind 18
        // constructor.
        val url = second as ng.n_2? ?: throw IllegalStateException("url == null")
        val method = first as String
        val headers = (third as h9.k_2).h()
        val tags = fourth as LinkedHashMap<*, *>
        // Tags are copied into an unmodifiable map, so later builder changes do not affect a
        // request that was already built.
        val tagsCopy: Map<*, *> = if (tags.isEmpty()) {
            emptyMap<Any?, Any?>()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return a1.d_2(url, method, headers, null, tagsCopy)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCtrHmacAeadKey(): hc.e_2 {
        // Checks, in order: parameters, both keys, that each key's byte length matches the
        // parameters, and that an ID is present exactly when the parameters require one. For
        // example, parameters set for a 16-byte AES key with a 32-byte key throw the AES size
        // mismatch.
        val parameters = first as hc.j_2? ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKey = second as p1.c_2?
        if (aesKey != null) {
            val hmacKey = third as p1.c_2?
            if (hmacKey != null) {
                if (parameters.a != (aesKey.v_3 as wc.a_2).a.size) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                if (parameters.b != (hmacKey.v_3 as wc.a_2).a.size) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                if (parameters.a() && fourth as Int? == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!(first as hc.j_2).a() && fourth as Int? != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = (first as hc.j_2).e
                val outputPrefix: wc.a_2
                // Variant j uses the fixed prefix pc.p_2.a, variant i derives the prefix through
                // pc.p_2.a(id), and variant h through pc.p_2.b(id). Any other variant throws.
                if (variant == hc.i_2.j) {
                    outputPrefix = pc.p_2.a
                } else if (variant == hc.i_2.i) {
                    outputPrefix = pc.p_2.a(fourth as Int)
                } else {
                    if (variant != hc.i_2.h) {
                        throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (first as hc.j_2).e)
                    }
                    outputPrefix = pc.p_2.b(fourth as Int)
                }
                return hc.e_2(first as hc.j_2, second as p1.c_2, third as p1.c_2, outputPrefix, fourth as Int?)
            }
        }
        throw GeneralSecurityException("Cannot build without key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildParametersWithIv(): hc.m_2 {
        val keySize = first as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (second as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (fourth as hc.i_2? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (third as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return hc.m_2(keySize, second as Int, third as Int, fourth as hc.i_2)
    }

    @Throws(GeneralSecurityException::class)
    fun buildParametersWithVariant(): hc.p_2 {
        val keySize = first as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (fourth as hc.i_2? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (second as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (third as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return hc.p_2(keySize, second as Int, third as Int, fourth as hc.i_2)
    }

    /**
     * Stores the result in second, where the holder can read it after the call returns.
     */
    override fun success(result: Any?) {
        second = result
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): qc.j_2 {
        val keySize = first as Int? ?: throw GeneralSecurityException("key size is not set")
        if (second as Int? == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if (third as qc.h_2? == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if (fourth as qc.i_2? == null) {
            throw GeneralSecurityException("variant is not set")
        }
        // The key-size error is an InvalidAlgorithmParameterException, a subtype of
        // GeneralSecurityException, so callers catching the general type also get it.
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", first as Int?)
            )
        }
        val tagSize = second as Int
        val hashType = third as qc.h_2?
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType == qc.h_2.b) {
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize)
                )
            }
        } else if (hashType == qc.h_2.c) {
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType == qc.h_2.d) {
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType == qc.h_2.e) {
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else {
            if (hashType != qc.h_2.f) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        }
        return qc.j_2(first as Int, second as Int, fourth as qc.i_2, third as qc.h_2)
    }

    override fun toString(): String {
        when (kind) {
            // Describes only the lengths of the four arrays, not their contents.
            4 -> return "StreamMap with indices of " + (first as IntArray).size +
                    " folders, offsets of " + (second as LongArray).size +
                    " packed streams, first files of " + (third as IntArray).size +
                    " folders and folder indices for " + (fourth as IntArray).size + " files"
            else -> return super.toString()
        }
    }

    /**
     * An empty rendering removes the header entirely instead of sending an empty value.
     */
    fun cacheControl(cacheControl: ng.c_2) {
        val value = cacheControl.toString()
        if (value.length == 0) {
            (third as h9.k_2).q("Cache-Control")
            return
        }
        setHeader("Cache-Control", value)
    }

    suspend fun doInitialize() {
        // With a non-empty migration list, data is read through the store's g().b using a b4.l
        // step that has access to this holder. Otherwise h0_2.f reads it directly. Either result
        // is passed to the store's h.d.
        val store = fourth as b4.h0_2
        val migrations = third as List<*>?
        val data: b4.d_2
        if (migrations != null && !migrations.isEmpty()) {
            data = store.g().b(b4.l(store, this, null)) as b4.d_2
        } else {
            data = b4.h0_2.f(store, false) as b4.d_2
        }
        (fourth as b4.h0_2).h.d(data)
    }

    /**
     * Throws if the call was not in the deque, then reruns promotion so any freed slot is filled
     * right away.
     */
    fun finishCall(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        runReadyCalls()
    }

    @Suppress("UNCHECKED_CAST")
    fun finishAsyncCall(call: rg.e_2) {
        call.v.decrementAndGet()
        finishCall(second as ArrayDeque<Any?>, call)
    }

    /**
     * Posts queued commands to the session handler one at a time. The loop continues only if the
     * posted task sets continueRunning back to true before the next check; otherwise the rest
     * waits for a later flush. When the queue is empty, the record's f flag is cleared.
     */
    fun flushCommandQueue(record: o7.h_2) {
        var current = record
        val session = (fourth as WeakReference<*>).get() as r1_2?
        if (session != null) {
            val continueRunning = AtomicBoolean(true)
            while (continueRunning.get()) {
                continueRunning.set(false)
                val command = current.c.poll() as o7.g_2?
                if (command == null) {
                    current.f = false
                    return
                }
                val commandRunning = AtomicBoolean(true)
                val handler = session.l_2
                val controller = getController(current.a)
                val next = current
                val task = d9.h0_2(this, command, commandRunning, next, continueRunning, 5)
                z0_2.b0(handler, h5.m_2(session, controller, task))
                // commandRunning is cleared after posting, so the task can tell whether it ran
                // before this point or after it.
                commandRunning.set(false)
                current = next
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun flushPendingPlayerCommands(controller: i1_2) {
        synchronized(first!!) {
            val record = (third as v.e_2<Any?, Any?>).get(controller) as o7.h_2?
            if (record != null) {
                val pending = record.g
                record.g = b1_2.b
                record.c.add(o7.e_2(this, controller, pending))
                if (record.f) {
                    return
                }
                record.f = true
                flushCommandQueue(record)
                return
            }
        }
    }

    companion object {

        @JvmField
        var instance: MultiTypeHolder? = null

        @Synchronized
        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            if (instance == null) {
                instance = MultiTypeHolder(0)
            }
            return instance!!
        }

        // Removes every entry whose expiry time is not after the given time.
        @JvmStatic
        fun removeExpired(time: Long, map: HashMap<Any?, Any?>) {
            // Keys are gathered first and removed afterwards, because removing from a HashMap
            // while iterating its entries would throw. For example, an entry expiring at 1000 is
            // removed when the time is 1000.
            val expiredKeys = ArrayList<Any?>()
            for (entry in map.entries) {
                if ((entry.value as Long) <= time) {
                    expiredKeys.add(entry.key)
                }
            }
            for (i in expiredKeys.indices) {
                map.remove(expiredKeys[i])
            }
        }
    }
}
