/*
 * Runs one of many unrelated suspend blocks, chosen by lambdaId, and each block casts the three
 * captured slots to the types it needs. The secondary constructors fill those slots in different
 * orders, so a block's inputs depend on which constructor built it. Blocks cover a pressed flag
 * around a block, a current-value-then-updates flow, a message channel awaited through an
 * acknowledgement, network-callback registration through ConnectivityManager, a Flutter MethodCall
 * task lookup, broadcast result handling and a request queue ordered by bounds. Several blocks
 * create further instances of this class, CoroutineBlock or CallbackBlock with other ids and hand
 * their captures on. The HTTP chunk setup (id 20) and task run (id 21) live in the two private
 * helpers.
 */
package app.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.util.Log
import b0.e2_2
import ha.a3_2
import ha.c3_2
import ha.c4
import ha.i3_2
import ha.j2_2
import ha.n2_2
import ha.w3
import ha.y2_2
import ha.z3_2
import io.flutter.plugin.common.MethodCall
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.read
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Several suspend blocks that share one class; [lambdaId] selects the block that runs. Its app
 * role (24, the player screen's poll) is built from src/main/java.
 */
class TaskRunnerContinuation private constructor(
    private val lambdaId: Int,
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?
) : suspend (Any?) -> Any? {

    /**
     * The arguments are reordered: first goes to capturedC, second to capturedA and third to
     * capturedB.
     */
    constructor(first: Any?, second: Any?, third: Any?, lambdaId: Int) : this(lambdaId, second, third, first)

    /**
     * Fills capturedA and capturedB and leaves capturedC null. Case 4 uses this form to build its
     * case-3 block with the holder in capturedA.
     */
    constructor(first: Any?, second: Any?, lambdaId: Int) : this(lambdaId, first, second, null)

    /**
     * The single capture lands in capturedB, and the other two slots stay null.
     */
    constructor(only: Any?, lambdaId: Int) : this(lambdaId, null, only, null)

    /**
     * Builds block 11 with the store in capturedA and the block in capturedB.
     */
    constructor(store: b4.h0_2, block: suspend (Any?) -> Any?) : this(11, store, block, null)

    /**
     * Builds block 13 with the block in capturedA and the completer in capturedB.
     */
    constructor(block: suspend (Any?) -> Any?, completer: f3.h_2) : this(13, block, completer, null)

    /**
     * Id 27 has no case of its own, so it runs the final else branch.
     */
    constructor(deferred: CompletableDeferred<Any?>, block: suspend (Any?) -> Any?) : this(27, deferred, block, null)

    /**
     * Builds block 9 with the job in capturedA and the block in capturedB.
     */
    constructor(job: wf.v0_2, block: suspend (Any?) -> Any?) : this(9, job, block, null)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (lambdaId) {
            // Calls a on capturedC with capturedA first, then disposes capturedB only if it is
            // non-null. Case 1 follows the same order with a different argument type.
            0 -> {
                (capturedC as c0.i_2).a(capturedA as c0.j_2)
                (capturedB as wf.f0_2?)?.dispose()
                Unit
            }
            1 -> {
                (capturedC as c0.i_2).a(capturedA as c0.h_2)
                (capturedB as wf.f0_2?)?.dispose()
                Unit
            }
            2 -> {
                val scope = receiver as CoroutineScope
                val collector = capturedA as zf.h_2
                val flow = capturedB as ag.e_2
                // A flow value of -3 is replaced by -2 for the channel capacity, and any other
                // value is used unchanged.
                val capacity = if (flow.v == -3) -2 else flow.v
                val channel = Channel<Any?>(capacity, flow.w)
                val producer = yf.q_2(scope.newCoroutineContext(flow.u), channel)
                // The producer is started through h0 with CoroutineStart.ATOMIC and CoroutineBlock
                // id 2 over the flow, and only then handed to the collector.
                producer.h0(CoroutineStart.ATOMIC, producer, CoroutineBlock(flow, null, 2))
                zf.j0_2.h(collector, producer, true)
                Unit
            }
            // The flag is set before the block runs and reset in finally, so it returns to false
            // on success, exception or cancellation alike.
            3 -> {
                val pressed = (capturedA as ad.w_2).d as s0.c1_2
                pressed.setValue(true)
                try {
                    (capturedB as suspend (Any?) -> Any?)(receiver)
                } finally {
                    pressed.setValue(false)
                }
                Unit
            }
            4 -> {
                val holder = capturedC as ad.w_2
                val handler = holder.c as GestureHandler
                val owner = holder.b as b0.o_2
                // Wraps the caller's block in a case-3 instance with the holder in capturedA, so
                // the holder's flag brackets it. GestureBlock then runs inside coroutineScope,
                // which returns only after all its children finish.
                val pressBlock = TaskRunnerContinuation(holder, capturedB, 3)
                coroutineScope(GestureBlock(capturedA as GestureTarget, handler, pressBlock, owner, null))
                Unit
            }
            // Hands a CallbackBlock id 5 carrying the receiver and node to capturedA. Case 7 does
            // the same with id 6 and a state object.
            5 -> {
                (capturedA as b0.e0_2).invoke(CallbackBlock(receiver, capturedB as b0.k0_2, 5))
                Unit
            }
            6 -> {
                val node = capturedA as b0.k0_2
                // The sign is -1 when node.h0 is set and 1 otherwise. The node's orientation then
                // picks which of the two components of the result becomes delta.
                val offset = a3.p_2.f((capturedB as b0.x_2).a, if (node.h0) -1.0f else 1.0f)
                val delta = if (node.d0 == b0.h1_2.Vertical) a3.p_2.c(offset) else a3.p_2.b(offset)
                node.g0.c(receiver, delta)
                Unit
            }
            7 -> {
                (capturedA as b0.e0_2).invoke(CallbackBlock(receiver, capturedB as e2_2, 6))
                Unit
            }
            8 -> {
                // The receiver is stored in state.k before the block runs, and the block itself is
                // called with state.l, not the receiver.
                val state = capturedA as e2_2
                state.k = receiver as b0.k1_2
                (capturedB as suspend (Any?) -> Any?)(state.l)
                Unit
            }
            // G is called on the job before the block runs, and the receiver is passed through
            // unchanged.
            9 -> {
                (capturedA as wf.v0_2).G()
                (capturedB as suspend (Any?) -> Any?)(receiver)
                Unit
            }
            10 -> {
                val collector = receiver as zf.h_2
                val store = capturedB as b4.h0_2
                // The current value is read on the context from store.c.i(), then handled by type.
                // A b4.d_2 emits its value and continues to the update chain. A b4.d1_2 raises
                // IllegalStateException, and a b4.v0_2 rethrows its stored cause. A b4.t0_2 ends
                // the block without collecting. Any other type continues without emitting.
                val current = withContext(store.c.i(), b4.n_2(store, null, 2)) as b4.c1_2
                if (current is b4.d_2) {
                    collector.emit(current.b)
                } else {
                    if (current is b4.d1_2) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    if (current is b4.v0_2) {
                        throw current.b
                    }
                    if (current is b4.t0_2) {
                        return Unit
                    }
                }
                // Chains four flow operators over the store, seeded with current through b4.p_2.
                // The result is collected into the same collector, so collection goes on after the
                // value emitted above.
                val reads = zf.n_2(b4.n_2(store, null, 0), store.h.a, 0)
                val filtered = zf.n_2(reads, b4.o_2(2, null, 0), 2)
                val started = zf.r_2(filtered, b4.p_2(current, null, 0), 0)
                val updates = zf.l(b4.t_2(started, 0), b4.q_2(store, null))
                // A zf.u0_2 collector makes the block throw its u field instead of collecting.
                if (collector is zf.u0_2) {
                    throw collector.u
                }
                updates.collect(collector)
                Unit
            }
            11 -> {
                val store = capturedA as b4.h0_2
                val scope = receiver as CoroutineScope
                // The ack travels inside the message and is awaited at the end, so invoke suspends
                // until the consumer completes it and returns its value.
                val ack = CompletableDeferred<Any?>()
                val message = b4.u0_2(capturedB as suspend (Any?) -> Any?, ack, store.h.b(), scope.coroutineContext)
                val actor = store.l
                val offered = (actor.x as yf.e_2).k(message)
                // A yf.j_2 result rethrows its cause, or a new x4.b0_2 when that cause is null. A
                // yf.k_2 result fails with "Check failed."
                if (offered is yf.j_2) {
                    throw offered.a ?: x4.b0_2("Channel was closed normally")
                }
                if (offered is yf.k_2) {
                    throw IllegalStateException("Check failed.")
                }
                // the first queued message starts the consumer
                if (((actor.y as td.c_2).v as AtomicInteger).getAndIncrement() == 0) {
                    (actor.v as CoroutineScope).launch(block = CoroutineBlock(actor, null, 13))
                }
                ack.await()
            }
            12 -> {
                // Returns whatever B produces from capturedC's c and a cd.b_2 built from capturedA
                // and the Long in capturedB.
                d9.o0_2.B((capturedC as cd.c_2).c, cd.b_2(capturedA as f4.f_2, capturedB as Long, null, 0))
            }
            13 -> {
                val completer = capturedB as f3.h_2
                try {
                    // The block's result goes to completer.a. On the JVM, coroutine cancellation
                    // also arrives as this CancellationException. It marks completer.d, and only
                    // if the future accepts cancel(true) are its three references cleared. Any
                    // other Throwable is passed to completer.b.
                    completer.a((capturedA as suspend (Any?) -> Any?)(receiver))
                } catch (e: CancellationException) {
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.v.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } catch (e: Throwable) {
                    completer.b(e)
                }
                Unit
            }
            14 -> {
                val worker = capturedA as d9.x_2
                val runner = capturedC as e9.g0_2
                val spec = runner.a
                // When spec.q is set on API levels below 31, the j2_2 block runs on the
                // main-thread executor first. The start message is logged only after that block
                // returns.
                if (spec.q && Build.VERSION.SDK_INT < 31) {
                    val mainThreadExecutor = runner.d.y as n9.a_2
                    withContext(
                        mainThreadExecutor.asCoroutineDispatcher(),
                        b0.j2_2(worker, spec, capturedB as m9.r_2, runner.b, null, 5)
                    )
                }
                d9.y_2.e().a(e9.h0_2.a, "Starting work for " + spec.c)
                // The block's result is whatever e9.h0_2.a returns for the worker.
                e9.h0_2.a(worker.B(), worker)
            }
            15 -> {
                val channel = capturedB as yf.e_2
                // Each element clears g2.g1_2.b and checks, while holding the e1.n_2.c lock,
                // whether work is pending. e1.n_2.a() is then called after the lock is released.
                // consumeEach cancels the channel if the loop ends by an exception.
                channel.consumeEach {
                    g2.g1_2.b.set(false)
                    val pending = synchronized(e1.n_2.c) {
                        e1.n_2.j.h?.h() == true
                    }
                    if (pending) {
                        e1.n_2.a()
                    }
                }
                Unit
            }
            16 -> {
                val scope = receiver as yf.r_2
                val controller = capturedB as h9.e_2
                val connectivityManager = controller.a
                val request = (capturedA as d9.e_2).a()
                // With no network request, the producer is closed at once and no callback is
                // registered.
                if (request == null) {
                    (scope as yf.q_2).x.l(null, false)
                } else {
                    // The timeout job (CoroutineBlock id 19) starts before registration. The job
                    // and the scope are handed to the callback built as CallbackBlock id 12.
                    val timeoutJob = scope.launch(block = CoroutineBlock(controller, scope, null, 19))
                    val onConstraintState = CallbackBlock(timeoutJob, scope, 12)
                    val unregister: jf.a_2
                    // API 30 and above register through h9.h_2.a, and older levels call
                    // registerNetworkCallback directly below.
                    if (Build.VERSION.SDK_INT >= 30) {
                        unregister = h9.h_2.a(connectivityManager, request, onConstraintState)
                    } else {
                        val callback = com.google.android.gms.internal.cast.l1_2(onConstraintState)
                        val registered = Ref.BooleanRef()
                        try {
                            d9.y_2.e().a(h9.m_2.a, "NetworkRequestConstraintController register callback")
                            connectivityManager.registerNetworkCallback(request, callback)
                            registered.element = true
                        } catch (e: RuntimeException) {
                            // Only an exception whose class name ends in TooManyRequestsException
                            // is absorbed. It is logged, h9.b_2(7) is reported through the
                            // callback, and registered stays false. Any other RuntimeException
                            // propagates.
                            if (!e.javaClass.name.endsWith("TooManyRequestsException")) {
                                throw e
                            }
                            d9.y_2.e().b(h9.m_2.a, "NetworkRequestConstraintController couldn't register callback", e)
                            onConstraintState.a(h9.b_2(7))
                        }
                        // registered records whether registerNetworkCallback succeeded and is
                        // passed into the unregister action built here.
                        unregister = a1.b_2(registered, connectivityManager, callback, 3)
                    }
                    // awaitClose keeps the producer open until it is closed or cancelled, then
                    // runs the unregister action through h9.d_2.
                    scope.awaitClose(h9.d_2(0, unregister))
                }
                Unit
            }
            17 -> {
                // Collects the flow that r returns for spec into an h9.l collector built from
                // capturedB and spec.
                val spec = capturedA as l9.p_2
                (capturedC as h9.k_2).r(spec).collect(h9.l(capturedB as h9.g_2, spec, 0))
                Unit
            }
            18 -> {
                // The call's arguments must be the task id String, or the cast throws
                // ClassCastException.
                val taskId = (capturedA as MethodCall).arguments as String
                Log.v("BackgroundDownloader", "Returning task for taskId $taskId")
                // p.b() on the shared T runs before the lookup and p.f(null) after it. Both calls
                // are skipped while T is null.
                ha.d0_2.T?.p?.b()
                val queue = ha.d0_2.T
                // The in-memory queue is searched first, matching each entry's v.a against taskId,
                // and the first match wins.
                var task: Any? = if (queue != null) {
                    queue.k
                        .filter { (it as ha.d1_2).v.a == taskId }
                        .map { (it as ha.d1_2).v }
                        .firstOrNull()
                } else {
                    null
                }
                if (task == null) {
                    val plugin = capturedB as ha.d0_2
                    // If the task is not queued, it is read from stored preferences under the read
                    // lock of Q. A null preferences object throws on !!.
                    task = ha.d0_2.Q.read {
                        val preferences = dh.a_2.s(plugin.w)!!
                        e9.w_2.Z(preferences)[taskId]
                    }
                }
                // The result is returned as JSON, or null when neither the queue nor preferences
                // holds the task.
                ha.d0_2.T?.p?.f(null)
                (task as y2_2?)?.let { Json.encodeToString(y2_2.serializer(), it) }
            }
            19 -> {
                // finish() sits in finally, so the broadcast is finished even when loading or
                // handling the tasks throws.
                val pendingResult = capturedB as BroadcastReceiver.PendingResult
                try {
                    val tasks = (capturedA as ha.i1_2).c() as Iterable<*>
                    // Each task is reduced to its a field before being passed, together with the
                    // context, to ha.d0_2.B.w.
                    ha.d0_2.B.w(capturedC as Context, tasks.map { (it as y2_2).a })
                } finally {
                    pendingResult.finish()
                }
                Unit
            }
            // Ids 20 and 21 delegate to the private helpers below, taking the connection or runner
            // from capturedB.
            20 -> enqueueChunks(capturedB as HttpURLConnection, capturedA as j2_2)
            21 -> runTask(capturedB as w3)
            22 -> {
                val node = capturedC as i0.b_2
                val responder = node.I
                val boundsProvider = i0.a_2(node, capturedA as f2.b1_2, capturedB as androidx.fragment.app.o_2)
                // Nothing happens when there are no bounds or when responder.y0 accepts them.
                // Otherwise the call suspends until the request is resumed.
                val bounds = boundsProvider.b() as m1.c_2?
                if (bounds != null && !responder.y0(bounds)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = b0.g_2(boundsProvider, continuation)
                        val queue = responder.M
                        // The bounds are read again inside the suspension. If they are now null,
                        // the continuation resumes at once and nothing is queued. Otherwise a
                        // cancellation handler, CallbackBlock id 4 over the queue and request, is
                        // registered before the request enters the queue.
                        val requests = queue.a
                        val requestBounds = boundsProvider.b() as m1.c_2?
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            continuation.invokeOnCancellation(CallbackBlock(queue, request, 4))
                            // insert after the newest request that already contains these bounds
                            run enqueue@{
                                // The scan runs from the newest request at index w - 1 back to
                                // index 0. If the newest request, at index 2 of three, contains
                                // the new bounds (the intersection equals requestBounds), the new
                                // request is inserted at index 3.
                                for (index in requests.w - 1 downTo 0) {
                                    val otherBounds = (requests.u[index] as b0.g_2).a.b() as m1.c_2?
                                    if (otherBounds != null) {
                                        val intersection = requestBounds.c(otherBounds)
                                        if (intersection == requestBounds) {
                                            requests.a(index + 1, request)
                                            return@enqueue
                                        }
                                        if (intersection != otherBounds) {
                                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            for (i in requests.w - 1..index) {
                                                (requests.u[index] as b0.g_2).b.j(cause)
                                            }
                                        }
                                    }
                                }
                                // When no queued request contains these bounds, the new request
                                // goes to the front at index 0.
                                requests.a(0, request)
                            }
                            // z0(0L) is called only while responder.P is false.
                            if (!responder.P) {
                                responder.z0(0L)
                            }
                        }
                    }
                }
                Unit
            }
            // Returns the result of c on the receiver and capturedB.
            23 -> (capturedA as s0.o1_2).c(receiver, capturedB as g2.o0_2)
            25 -> {
                val scope = receiver as yf.r_2
                val tracker = capturedA as x8.b_2
                // The consumer is tied to the producer scope and registered for the activity
                // through tracker.c. awaitClose keeps the producer open and, once it closes, runs
                // CloseBlock id 14 with the same tracker and consumer.
                val consumer = x8.h_2(scope)
                (tracker.c as y8.a_2).a(capturedB as Activity, c6.b_2(2), consumer)
                scope.awaitClose(CloseBlock(tracker, consumer, 14))
                Unit
            }
            // Writes the result of a() into the shared ObjectRef, so any holder of that ref sees
            // it once this block completes.
            26 -> {
                (capturedA as Ref.ObjectRef<Any?>).element = (capturedB as y7.k_2).a()
                Unit
            }
            else -> {
                val deferred = capturedA as CompletableDeferred<Any?>
                // runCatching catches every Throwable, including cancellation, so the deferred
                // completes either way, exceptionally when the block fails. The block itself
                // returns Unit.
                val result = runCatching { (capturedB as suspend (Any?) -> Any?)(receiver) }
                deferred.completeWith(result)
                Unit
            }
        }
    }

    @Throws(IOException::class)
    private suspend fun enqueueChunks(connection: HttpURLConnection, worker: j2_2) {
        val resultStatus = worker.x
        val handle = worker.a
        if (worker.d) {
            // chunk list was stored earlier: restore it and its total length
            val chunks = Json.decodeFromString(ListSerializer(ha.s0_2.serializer()), worker.w)
            worker.v = chunks
            // Ranges are inclusive, so each chunk adds f - e + 1. For example, chunks 0-499 and
            // 500-999 give 500 + 500 = 1000. The response code is not checked on this path.
            var total = 0L
            for (chunk in chunks) {
                total = total + chunk.f - chunk.e + 1L
            }
            worker.u = total
            return
        }
        // Only codes 200 through 206 pass. Any other code records an a3_2 httpResponse error
        // carrying the code and the body, or responseMessage when the body is null or empty. It
        // then ends with notFound for 404, which also keeps the body in l_2, or with failed
        // otherwise.
        if (connection.responseCode !in listOf(
                HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_CREATED,
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_NOT_AUTHORITATIVE,
                HttpURLConnection.HTTP_NO_CONTENT,
                HttpURLConnection.HTTP_RESET,
                HttpURLConnection.HTTP_PARTIAL))
        {
            Log.i("TaskRunner", "Response code ${connection.responseCode} for taskId ${handle.j().a}")
            val response = w3.j(connection)
            worker.k = a3_2(
                ha.e1_2.httpResponse,
                connection.responseCode,
                response?.takeIf { it.isNotEmpty() } ?: connection.responseMessage!!
            )
            if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                worker.l_2 = response
                resultStatus.R(z3_2.notFound)
                return
            }
            resultStatus.R(z3_2.failed)
            return
        }

        // suggested filename if none yet exists
        val filename = lb.e_2.f0(handle.j().d).u as String?
        if (filename == null || filename == "?") {
            worker.l(handle.j().e(handle.m(), connection.headerFields, true))
            Log.d(
                "TaskRunner",
                "Suggested filename for taskId ${handle.j().a}: ${handle.j().d}"
            )
        }
        // The headers and the response code are handed to the worker before any chunk is computed.
        worker.g(connection.headerFields)
        worker.n = connection.responseCode
        worker.f(connection.headerFields)
        val task = handle.j()
        val urls = task.c
        val headers = connection.headerFields
        val chunks: List<ha.s0_2>
        try {
            // numChunks is urls.size times task.g, so both must be positive. A zero would make the
            // division below throw ArithmeticException.
            val numChunks = urls.size * task.g
            val contentLength = y4.f_2.g(headers, task)
            // A length of zero or below aborts with IllegalStateException before any chunk is
            // made. A positive length is stored in worker.u and passed to handle.n.
            if (contentLength <= 0L) {
                throw IllegalStateException("Server does not provide content length - cannot chunk download. If you know the length, set Range or Known-Content-Length header")
            }
            worker.u = contentLength
            handle.n(contentLength, 0L)
            try {
                // Requires an accept-ranges header, in either capitalisation shown, whose first
                // value is bytes. first throws NoSuchElementException when none matches, and that
                // exception becomes the no-ranges error.
                headers.entries.first {
                    (it.key == "accept-ranges" || it.key == "Accept-Ranges") && it.value.first() == "bytes"
                }
            } catch (e: NoSuchElementException) {
                throw IllegalStateException("Server does not accept ranges - cannot chunk download")
            }
            // One is added to the integer quotient so that numChunks chunks cover the whole
            // length, and the last end is clamped to contentLength - 1. For example, 1000 bytes
            // with 2 URLs and g of 2 gives 4 chunks of 251 bytes: 0-250, 251-501, 502-752 and
            // 753-999. The URLs alternate as url0, url1, url0, url1.
            val chunkSize = contentLength / numChunks + 1L
            chunks = (0 until numChunks).map { index ->
                val from = index * chunkSize
                ha.s0_2(
                    task,
                    urls[index % urls.size],
                    "com.bbflight.background_downloader." + Math.abs(Random.nextInt()),
                    from,
                    min(from + chunkSize - 1L, contentLength - 1L)
                )
            }
        } catch (e: NoSuchElementException) {
            // A NoSuchElementException from anywhere else in the length lookup or chunk building
            // is reported as a missing content length.
            throw IllegalStateException("Server does not provide content length - cannot chunk download. If you know the length, set Range or Known-Content-Length header")
        }
        worker.v = chunks
        // every chunk is enqueued as a child task
        for (chunk in chunks) {
            val parentTask = handle.j()
            // Each chunk's task is serialised to JSON and sent with the parent task as an
            // enqueueChild message, paired with a b4.a0_2 block for this worker and chunk.
            val chunkTask = Json.encodeToString(y2_2.serializer(), chunk.d)
            n2_2.c.a(ha.e0_2(parentTask, "enqueueChild", chunkTask, b4.a0_2(worker, chunk, null)))
        }
    }

    private suspend fun runTask(runner: w3) {
        val handle = runner.a
        // LaunchedBlock id 11 is launched in a separate scope built from wf.d0_2.a rather than in
        // the calling coroutine's scope.
        CoroutineScope(wf.d0_2.a).launch(block = LaunchedBlock(runner, null, 11))
        runner.l(handle.j())
        val callbacks: i3_2? = handle.j().x
        // The beforeTaskStart check runs only when callbacks and callbacks.a are both non-null. A
        // non-null interruption reports its status fields, calls T?.g and returns before the try,
        // so the finally step below does not run on that path.
        if (callbacks != null && callbacks.a != null) {
            val interruption: c4? = ha.p0_2.a.b(handle.m(), handle.j())
            if (interruption != null) {
                Log.i("TaskRunner", "TaskId ${handle.j().a} interrupted by beforeTaskStart callback")
                l9.f_2.x(
                    handle.j(),
                    interruption.b,
                    runner.h(),
                    interruption.c,
                    interruption.d,
                    interruption.f,
                    interruption.e,
                    handle.m()
                )
                ha.d0_2.T?.g(handle.j())
                return
            }
        }
        // finalStatus starts as failed and is held in an ObjectRef, so the finally step
        // (CoroutineBlock id 27) reads whatever value was set last.
        val finalStatus = Ref.ObjectRef<Any?>()
        finalStatus.element = z3_2.failed
        try {
            runner.l(e9.w_2.V(handle.m(), handle.j()))
            handle.t(handle.h())
            val resumeData = if (handle.h() == null) {
                null
            } else {
                Json.encodeToString(ha.w1_2.serializer(), handle.h()!!)
            }
            handle.z(resumeData)
            // runner.r is true only when q is 0 or more and resume data with a non-null a exists.
            runner.r = runner.q >= 0 && handle.h()?.a != null
            runner.d = runner.d()
            Log.i("TaskRunner", (if (runner.d) "Resuming" else "Starting") + " task with taskId " + handle.j().a)
            l9.f_2.x(handle.j(), z3_2.running, runner.h(), null, null, null, null, handle.m())
            // Only a fresh start, where runner.d is false, reports progress 0.0 with the -1 and
            // -1000 values before the run.
            if (!runner.d) {
                l9.f_2.u(handle.j(), 0.0, runner.h(), -1L, -1.0, -1000L)
            }
            c3_2.c(handle, handle.j(), z3_2.running)
            // The status returned by w3.a replaces failed only when the run completes without an
            // exception.
            finalStatus.element = w3.a(runner)
        } catch (e: Exception) {
            Log.w("TaskRunner", "TaskRunner.run execution failed for taskId ${handle.j().a}: $e")
            // CancellationException is caught here and not rethrown. It sets canceled only when
            // the task id is a key in ha.d0_2.I, and otherwise failed stays. Every caught
            // Exception is then passed to runner.m, while Errors skip this catch.
            if (e is CancellationException) {
                if (ha.d0_2.I.containsKey(handle.j().a)) {
                    finalStatus.element = z3_2.canceled
                }
            }
            runner.m(e)
        } finally {
            // The finally step is entered after success, a caught exception or an Error, and runs
            // on the wf.f1_2.v context.
            withContext(wf.f1_2.v, CoroutineBlock(runner, finalStatus, null, 27))
        }
    }
}
