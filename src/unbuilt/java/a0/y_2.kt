package a0

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.InputDevice
import android.view.MotionEvent
import b0.e2_2
import java.util.concurrent.CancellationException
import org.moonfin.androidtv.MainActivity
import org.moonfin.nativevideo.Media3PlayerActivity

/** Shared single-argument callback; [caseId] selects the behaviour and [captured] is the value it works on. */
class y_2(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : jf.c_2 {

    /**
     * Uses case 6, which cancels the job. The context argument is not stored.
     */
    constructor(job: eg.d_2<*>, context: eg.c_2) : this(job, 6)

    override fun a(arg: Any?): Any? {
        when (caseId) {
            0 -> {
                val node = captured as b0_2
                val scope = arg as k1.c_2
                val result: i2.b_2
                val borderWidth = node.L
                // Draws nothing (x_2(0)) unless the scaled width is non-negative and the smaller
                // side of the layout size is above zero.
                if (scope.a() * borderWidth >= 0.0f && m1.e_2.c(scope.u.c()) > 0.0f) {
                    // A width that a3.f_2.b matches to 0 still draws a 1 px hairline. Any other
                    // width is rounded up to whole pixels, so 3.2 px becomes 4.
                    val strokeWidth = if (a3.f_2.b(node.L, 0.0f)) 1.0f else Math.ceil((scope.a() * node.L).toDouble())
                        .toFloat()
                    // Caps the stroke at half the smaller side, rounded up. For a 100x6 box a 4 px
                    // width is cut to 3, so halfStroke is 1.5.
                    val min = Math.min(
                        strokeWidth,
                        Math.ceil((m1.e_2.c(scope.u.c()) / 2.0f).toDouble()).toFloat()
                    )
                    val halfStroke = min / 2.0f
                    // Offsets and sizes are two floats packed into one long as raw bits
                    val topLeft = (java.lang.Float.floatToRawIntBits(halfStroke).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(halfStroke).toLong() and 0xFFFFFFFFL)
                    // The stroke is centred on a rect inset by half its width on each side, so it
                    // ends exactly at the outer edge. For 100x40 with min 4 this gives offset
                    // (2,2) and size 96x36.
                    val insetWidth = java.lang.Float.intBitsToFloat((scope.u.c() shr 32).toInt()) - min
                    val insetHeight = java.lang.Float.intBitsToFloat((scope.u.c() and 0xFFFFFFFFL).toInt()) - min
                    val borderSize = (java.lang.Float.floatToRawIntBits(insetWidth).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(insetHeight).toLong() and 0xFFFFFFFFL)
                    val strokeSpan = 2.0f * min
                    // The stroke would cover the whole shape, so it is filled instead. Because of
                    // the ceil above this also happens for odd sides: a 5 px side gives min 3 and
                    // span 6 > 5.
                    val fillArea = strokeSpan > m1.e_2.c(scope.u.c())
                    val outline = node.N.a(scope.u.c(), scope.u.getLayoutDirection(), scope)
                    if (outline is n1.a0_2) {
                        val brush = node.M
                        val outlinePath = outline.e
                        if (fillArea) {
                            // Fill case: the path is handed on as is with mode 2, and no offscreen
                            // bitmap is used.
                            result = scope.b(a_2(outline, brush, 2))
                        } else {
                            var configType = 0
                            var colorFilter: n1.m_2? = null
                            // With a brush, the bitmap uses config type 1 and the brush colour, at
                            // full alpha, is applied later as a colour filter with mode 5.
                            if (brush != null) {
                                configType = 1
                                val tint = n1.q_2.b(brush.e, 1.0f)
                                colorFilter = n1.m_2(tint, 5)
                            }
                            val bounds = outlinePath.c()
                            val top = bounds.b
                            val left = bounds.a
                            if (node.K == null) {
                                node.K = v_2()
                            }
                            val cache = node.K!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = n1.l.a()
                                cache.d = borderPath
                            }
                            // The cached path is reset on every call, so nothing from the previous
                            // outline remains.
                            borderPath.e()
                            val rectLeft = bounds.a
                            val rectBottom = bounds.d
                            val rectRight = bounds.c
                            val rectTop = bounds.b
                            // Reported here, before the rect reaches addRect.
                            if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                                n1.l.b("Invalid rectangle, make sure no value is NaN")
                            }
                            if (borderPath.b == null) {
                                borderPath.b = RectF()
                            }
                            val rect = borderPath.b!!
                            rect.set(rectLeft, rectTop, rectRight, rectBottom)
                            val androidPath = borderPath.a
                            val addedRect = borderPath.b!!
                            androidPath.addRect(addedRect, Path.Direction.CCW)
                            // borderPath becomes the bounds rect combined with the outline using
                            // op 0.
                            borderPath.d(borderPath, outlinePath, 0)
                            val bitmapRef = kf.x_2()
                            // The bitmap covers the outline bounds rounded up per axis. Bounds
                            // 10.2..50.7 give a width of ceil(40.5) = 41.
                            val bitmapWidth = Math.ceil((bounds.c - left).toDouble()).toFloat().toInt()
                            val bitmapSize = (bitmapWidth.toLong() shl 32) or
                                    (Math.ceil((bounds.d - top).toDouble()).toFloat().toInt().toLong() and 0xFFFFFFFFL)
                            val drawCache = node.K!!
                            var imageBitmap = drawCache.a
                            var canvas = drawCache.b
                            val currentConfig: n1.y_2? =
                                if (imageBitmap != null)
                                    n1.y_2(n1.h_2.c(imageBitmap.a.config!!))
                                else null
                            val bitmapConfig: n1.y_2?
                            val configMatches: Int
                            // A cached bitmap of type 0 is accepted for either requested type. Any
                            // other cached type must equal configType.
                            if (currentConfig == null || currentConfig.a != 0) {
                                bitmapConfig =
                                    if (imageBitmap != null)
                                        n1.y_2(n1.h_2.c(imageBitmap.a.config!!))
                                    else null
                                if (bitmapConfig == null || configType != bitmapConfig.a) {
                                    configMatches = 0
                                } else {
                                    configMatches = 1
                                }
                            } else {
                                configMatches = 1
                            }
                            // Reuse the cached bitmap unless it is missing, too small or of another config
                            run cacheCheck@{
                                // This compares against the layout size, not bitmapSize. Both the
                                // bitmap and its canvas must exist to be reused.
                                if (imageBitmap != null && canvas != null) {
                                    val width = java.lang.Float.intBitsToFloat((scope.u.c() shr 32).toInt())
                                    val bitmap = imageBitmap!!.a
                                    if (!(width > bitmap.width)) {
                                        if (!(java.lang.Float.intBitsToFloat((scope.u.c() and 0xFFFFFFFFL).toInt()) > bitmap.height)) {
                                            if (configMatches != 0) {
                                                return@cacheCheck
                                            }
                                        }
                                    }
                                }
                                // Replaces the bitmap and its wrapping canvas together, so
                                // drawCache.b always draws into drawCache.a.
                                imageBitmap = n1.w_2.e(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xFFFFFFFFL).toInt(),
                                    configType
                                )
                                drawCache.a = imageBitmap
                                canvas = n1.c_2()
                                canvas!!.a = Canvas(imageBitmap!!.a)
                                drawCache.b = canvas
                            }
                            var drawScope = drawCache.c
                            if (drawScope == null) {
                                drawScope = p1.b_2()
                                drawCache.c = drawScope
                            }
                            val drawContext = drawScope.v
                            val drawParams = drawScope.u
                            val scaledSize = sh.b_2.I(bitmapSize)
                            val layoutDirection = scope.u.getLayoutDirection()
                            val target: p1.e_2 = drawScope
                            // The shared draw scope is pointed at this bitmap's canvas and size
                            // for the drawing below. The previous values are put back afterwards,
                            // because the scope is cached on the node.
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            drawParams.a = scope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = scaledSize
                            canvas!!.d()
                            // Paints the full size first, so content left from a reused bitmap is
                            // overwritten.
                            p1.e_2.e(target, n1.q_2.b, 0L, scaledSize, 58)
                            // Moves the path bounds to the bitmap origin. The finally block undoes
                            // this even if drawing throws.
                            val translateX = -left
                            val translateY = -top
                            (drawContext.v as p1.c_2).D(translateX, translateY)
                            try {
                                // The stroke is twice min wide and centred on the outline, so min
                                // of it lies inside the shape.
                                p1.e_2.f0(
                                    target,
                                    outline.e,
                                    brush,
                                    0.0f,
                                    p1.h_2(
                                        strokeSpan,
                                        0.0f,
                                        0,
                                        30
                                    ),
                                    52
                                )
                                val targetWidth =
                                    java.lang.Float.intBitsToFloat((target.c() shr 32).toInt())
                                val one = 1f
                                // Scales the cut-out path up by one pixel per axis around the
                                // centre. For a 40 px wide target that is 41/40 = 1.025.
                                val scaleX = (
                                        targetWidth + one
                                        ) /
                                        java.lang.Float.intBitsToFloat((target.c() shr 32).toInt())
                                val scaleY = (
                                        java.lang.Float.intBitsToFloat(
                                            (target.c() and 0xFFFFFFFFL).toInt()
                                        ) + one
                                        ) /
                                        java.lang.Float.intBitsToFloat(
                                            (target.c() and 0xFFFFFFFFL).toInt()
                                        )
                                val pivot = target.X()
                                // The canvas save and the saved size are restored in finally, so
                                // the scale never leaks into later drawing.
                                val savedSize = drawContext.H()
                                drawContext.x().d()
                                try {
                                    (drawContext.v as p1.c_2).y(scaleX, scaleY, pivot)
                                    p1.e_2.f0(target, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.x().o()
                                    drawContext.Z(savedSize)
                                }
                            } finally {
                                (drawContext.v as p1.c_2).D(
                                    -translateX,
                                    -translateY
                                )
                            }
                            // Pairs with canvas.d() above. The scope's previous state is restored
                            // before the bitmap is handed out.
                            canvas!!.o()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            // Prepares the finished bitmap for drawing before it is captured in
                            // the draw callback.
                            imageBitmap!!.a.prepareToDraw()
                            bitmapRef.u = imageBitmap
                            result = scope.b(a0_2(bounds, bitmapRef, bitmapSize, colorFilter))
                        }
                    } else if (outline is n1.c0_2) {
                        val brush = node.M
                        val roundRect = outline.e
                        // For shapes where lb.e_2.P holds, the rounded rect is drawn directly with
                        // one corner radius, with no path.
                        if (lb.e_2.P(roundRect)) {
                            val cornerRadius = roundRect.e
                            val stroke = p1.h_2(
                                min,
                                0.0f,
                                0,
                                30
                            )
                            result = scope.b(z_2(fillArea, brush, cornerRadius, halfStroke, min, topLeft, borderSize, stroke))
                        } else {
                            if (node.K == null) {
                                node.K = v_2()
                            }
                            val cache = node.K!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = n1.l.a()
                                cache.d = borderPath
                            }
                            borderPath.e()
                            // Other rounded shapes: the outer rounded rect is built as a path, and
                            // for a stroke an inner one is cut out.
                            n1.j_2.b(borderPath, roundRect)
                            if (!fillArea) {
                                val innerPath = n1.l.a()
                                // The inner rect is inset by min on every side. Each corner radius
                                // is reduced through s_2.l with min.
                                val innerRight = roundRect.b() - min
                                val innerBottom = roundRect.a() - min
                                val topLeftRadius = s_2.l(roundRect.e, min)
                                val topRightRadius = s_2.l(roundRect.f, min)
                                val bottomLeftRadius = s_2.l(roundRect.h, min)
                                val bottomRightRadius = s_2.l(roundRect.g, min)
                                n1.j_2.b(
                                    innerPath,
                                    m1.d_2(
                                        min,
                                        min,
                                        innerRight,
                                        innerBottom,
                                        topLeftRadius,
                                        topRightRadius,
                                        bottomRightRadius,
                                        bottomLeftRadius
                                    )
                                )
                                borderPath.d(borderPath, innerPath, 0)
                            }
                            result = scope.b(a_2(borderPath, brush, 1))
                        }
                    } else {
                        if (outline !is n1.b0_2) {
                            // Only the three outline kinds handled above are supported.
                            throw ad.n_2()
                        }
                        val brush = node.M
                        // A plain rect either fills the whole size from the origin or strokes the
                        // inset rect with width min.
                        val offset = if (fillArea) 0L else topLeft
                        val size = if (fillArea) scope.u.c() else borderSize
                        val style = if (fillArea) p1.g_2.b else p1.h_2(
                            min,
                            0.0f,
                            0,
                            30
                        )
                        result = scope.b(w_2(brush, offset, size, style))
                    }
                } else {
                    result = scope.b(x_2(0))
                }
                return result
            }

            1 -> {
                val found = captured as kf.t_2
                val node = arg as f2.v1_2
                var stop = false
                if (!found.u) {
                    if ((node as b0.l1_2).I) {
                        stop = true
                    }
                } else {
                    stop = true
                }
                found.u = stop
                return !stop
            }

            2 -> {
                val scrollState = captured as v1_2
                val delta = arg as Float
                val position = scrollState.a
                // The leftover fraction from earlier calls is added in, so sub-pixel deltas are
                // not lost. Position 10, delta 0.6 and f 0.3 give target 10.9. Position moves by 1
                // to 11, and f becomes -0.1.
                val target = position.g() + delta + scrollState.f
                val clamped = dh.a_2.j(target, 0f, scrollState.e.g())
                val withinBounds = target == clamped
                val consumed = clamped - position.g()
                val round = Math.round(consumed)
                position.h(position.g() + round)
                scrollState.f = consumed - round.toFloat()
                // At an edge only the part up to the bound is reported as consumed. Inside the
                // bounds the whole delta is.
                if (!withinBounds) {
                    return consumed
                }
                return delta
            }

            3 -> {
                val state = captured as e2_2
                val offset = arg as m1.b_2
                val converted = state.c(state.k, offset.a, state.j)
                return m1.b_2(converted)
            }

            4 -> {
                val predicate = (captured as d1.e_2).w
                // A missing predicate accepts everything.
                return if (predicate != null) predicate.b(arg) else true
            }

            5 -> {
                val observer = captured as e1.v_2
                // The read set is created lazily and registered under the current scope, all while
                // holding observer.g.
                synchronized(observer.g) {
                    val scopeMap = observer.i!!
                    val scope = scopeMap.b!!
                    val token = scopeMap.d
                    var readValues = scopeMap.c
                    if (readValues == null) {
                        readValues = v.a0_2()
                        scopeMap.c = readValues
                        scopeMap.f.m(scope, readValues)
                    }
                    scopeMap.b(arg, token, scope, readValues)
                }
                return Unit
            }

            6 -> {
                val job = captured as eg.d_2<*>
                // The job is cancelled with a null cause.
                job.f(null)
                return Unit
            }

            7 -> {
                val state = captured as g0.s_2
                // The delta is negated here and again on return, so the caller sees consumption in
                // its own sign.
                var delta = -(arg as Float)
                var consumed = 0.0f
                // Nothing is consumed when scrolling in a direction the state does not allow: i()
                // for negative, g() for positive.
                if ((!(delta < 0.0f) || state.i()) && (!(delta > 0.0f) || state.g())) {
                    // Between calls, state.h should hold at most half a pixel.
                    if (!(Math.abs(state.h) <= 0.5f)) {
                        d0.a_2.c("entered drag with non-zero pending scroll")
                    }
                    state.d = true
                    state.h = state.h + delta
                    // Only whole pixels are applied. Below 0.5 the delta just accumulates in
                    // state.h.
                    if (Math.abs(state.h) > 0.5f) {
                        val pending = state.h
                        val round = Math.round(pending)
                        var next: g0.n_2? = (state.f.value as g0.n_2).a(round, !state.b)
                        if (next != null) {
                            val approach = state.c
                            if (approach != null) {
                                val approachNext = approach.a(round, true)
                                // If the approach layout cannot shift too, the main shift is
                                // dropped as well and a remeasure is requested instead.
                                if (approachNext != null) {
                                    state.c = approachNext
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            state.a(next, state.b, true)
                            state.v.value = Unit
                            state.e(
                                pending - state.h,
                                next
                            )
                        } else {
                            val remeasurement = state.k
                            if (remeasurement != null) {
                                remeasurement.k()
                            }
                            state.e(
                                pending - state.h,
                                state.d()
                            )
                        }
                    }
                    // Any remainder above half a pixel that could not be applied is taken out of
                    // the consumed delta and discarded.
                    if (!(Math.abs(state.h) <= 0.5f)) {
                        delta -= state.h
                        state.h = 0f
                    }
                    consumed = delta
                }
                return -consumed
            }

            8 -> {
                val state = captured as h0.t_2
                return e3.a_2(state, 3)
            }

            9 -> {
                val state = captured as h0.a0_2
                return e3.a_2(state, 5)
            }

            10 -> {
                val predicate = captured as d1.g_2?
                return if (predicate != null) predicate.b(arg) else true
            }

            11 -> {
                val collected = captured as kf.x_2
                val node = arg as f2.v1_2
                val prefetchNode = node as h0.x0_2
                val prefetchState = prefetchNode.I
                var states = collected.u as MutableList<h0.f0_2>?
                if (states != null) {
                    states.add(prefetchState)
                } else {
                    states = sh.b_2.x(arrayOf(prefetchState))
                }
                collected.u = states
                return f2.u1_2.SkipSubtreeAndContinueTraversal
            }

            12 -> {
                val descriptor = captured as hg.d_2
                val index = arg as Int
                // Formats an element as "name: " followed by the value of a() on its descriptor.
                return descriptor.g(index) + ": " + descriptor.j(
                    index
                ).a()
            }

            13 -> {
                val progress = captured as jf.a_2
                val receiver = arg as m2.x_2
                val current = progress.b()
                // A NaN progress is reported as 0, within the fixed range 0..1.
                val value = (if (!(current as Number).toFloat().isNaN()) current else null) as Float?
                val fraction = value ?: 0f
                val range = qf.a_2(0f, 1f)
                val rangeInfo = m2.g_2(fraction, range)
                val key = m2.t_2.c
                receiver.a(key, rangeInfo)
                return Unit
            }

            14 -> {
                (captured as s0.w_2).z(arg)
                return Unit
            }

            15 -> {
                val recomposer = captured as s0.p1_2
                val cause = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)
                synchronized(recomposer.c) {
                    val job = recomposer.d
                    // With a running job the state goes to ShuttingDown, and the job is cancelled
                    // and handed a completion callback. Without one, the cancellation is stored
                    // and the state goes straight to ShutDown.
                    if (job != null) {
                        val stateFlow = recomposer.u
                        val newState = s0.m1_2.ShuttingDown
                        stateFlow.g(null, newState)
                        job.f(cancellation)
                        recomposer.r = null
                        job.Q(
                            a_2(
                                recomposer,
                                cause,
                                24
                            )
                        )
                    } else {
                        recomposer.e = cancellation
                        val stateFlow = recomposer.u
                        val newState = s0.m1_2.ShutDown
                        stateFlow.g(null, newState)
                    }
                }
                return Unit
            }

            16 -> {
                val set = captured as v.h0_2
                // An e1.z_2 gets f(4) before it is added to the set.
                if (arg is e1.z_2) {
                    arg.f(4)
                }
                set.a(arg)
                return Unit
            }

            17 -> {
                val resolver = captured as s2.e_2
                val request = arg as s2.r_2
                val weight = request.b
                val style = request.c
                val synthesis = request.d
                val cacheKey = request.e
                // Resolves the same weight, style and synthesis with the font family dropped.
                val withoutFamily = s2.r_2(
                    null,
                    weight,
                    style,
                    synthesis,
                    cacheKey
                )
                return resolver.a(withoutFamily).u
            }

            18 -> {
                val call = captured as s9.d_2
                call.E = true
                return Unit
            }

            19 -> {
                val source = captured as tf.k_2
                return source.c(arg as Int)
            }

            }

                        )
                    )
                }
                return Unit
            }

            25 -> {
                // A collection that contains itself prints a placeholder instead, so toString does
                // not recurse forever.
                return if (arg === captured) {
                    "(this Collection)"
                } else {
                    arg.toString()
                }
            }

            26 -> {
                val map = captured as ve.e_2<*, *>
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val keyPart = builder.append(
                    if (key === map) "(this Map)" else key.toString()
                ).append('=')
                val value = entry.value
                return keyPart.append(
                    if (value !== map) value.toString() else "(this Map)"
                ).toString()
            }

            27 -> {
                val activity = captured as Media3PlayerActivity
                return activity.y.H
            }

            else -> {
                val view = captured as vh.a1_2
                view.A = null
                // postInvalidate can be called off the UI thread.
                view.postInvalidate()
                return Unit
            }
        }
    }
}
