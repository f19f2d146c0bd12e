/*
 * Rebuilds stored values into live objects, choosing the decoding step by the integer `kind` fixed
 * when the converter is built. Composite kinds arrive as positional lists whose slots are decoded
 * one by one through the two restore helpers and the converters held by Converters and
 * MoreConverters. restoreValue returns null for a missing slot or a `false` placeholder, and
 * restoreNonNull only for a missing slot. A `!!` after either helper therefore marks a slot that
 * must be present. The remaining kinds unwrap one primitive, test a character, format a byte or
 * read an AudioDeviceInfo.
 */
package app.codec

import android.media.AudioDeviceInfo

import app.audio.DeviceEncodings

import app.color.BrushValue
import app.color.ColorValue
import app.color.TintValue

import app.items.ItemRef

import app.node.TraversalNode

import app.overlay.OverlayValue

import app.paint.DurationConverter
import app.paint.DurationValue
import app.paint.StateValue

import app.registry.ControllerRegistry

import app.semantics.SemanticsTarget

import app.state.StateConverter

import app.style.BorderValue
import app.style.DpValue
import app.style.FillModeValue
import app.style.FloatValue
import app.style.GravityValue
import app.style.IntValue
import app.style.IntValue2
import app.style.ModifierValue
import app.style.OffsetValue
import app.style.ShapeValue
import app.style.SizeValue
import app.style.StyleValue
import app.style.TextAlignValue
import app.style.WeightValue

import app.unit.LongValue

import kotlin.random.Random

import org.moonfin.androidtv.LibretroBridge

// Restores a stored value unless it is missing or stored as the `false` placeholder.
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Any> restoreValue(stored: Any?, converter: StateConverter): T? =
    if (stored != false && stored != null) (converter.restore as (Any) -> Any?)(stored) as T else null

// Restores a stored value unless it is missing.
private inline fun <reified T : Any> restoreNonNull(stored: Any?, converter: NonNullConverter): T? =
    if (stored != null) converter.restore(stored) as T else null

// `false` stands for the unspecified duration, anything else is stored as an Int.
private fun restoreDuration(stored: Any?): DurationValue? =
    if (stored != null) {
        // A `false` slot becomes the unspecified duration rather than null, so only a missing slot
        // makes a following `!!` fail.
        if (stored == false) DurationValue(DurationValue.unspecified)
        else DurationValue(DurationConverter.fromInt(stored as Int))
    } else null

/**
 * Each invoke casts `value` to the type its kind expects, so a value of another type throws
 * ClassCastException.
 */
class ValueConverter(val kind: Int): (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =  when (kind) {
        0-> {
            val floatValue = value as Float
            FloatValue.validate(floatValue)
            FloatValue(floatValue)
        }
        1-> IntValue2(value as Int)
        2-> {
            val list = value as List<*>
            // Kind 2 expects slot 0 item type, slot 1 payload, slot 2 id, slot 3 z-index and slot
            // 4 key.
            val itemType = list[0] as ItemType
            val itemId = list[2] as Int
            val zIndex = list[3] as Int
            val key = list[4] as String
            // Each item type picks the converter for its payload, and a missing or `false` payload
            // throws NullPointerException at `!!`.
            when (itemType) {
                ItemType.None -> DlnaDiscoveryTask(itemId, zIndex,
                 restoreValue<PaddingValue>(list[1], Converters.paddingConverter)!!, key)
                ItemType.Multi -> DlnaDiscoveryTask(itemId, zIndex,
                 restoreValue<ButtonHolder>(list[1], Converters.buttonHolderConverter)!!, key)
                ItemType.Text -> DlnaDiscoveryTask(itemId, zIndex,
                 restoreValue<TextValue>(list[1], Converters.textValueConverter)!!, key)
                ItemType.Icon -> DlnaDiscoveryTask(itemId, zIndex,
                 restoreValue<LabelValue>(list[1], Converters.labelValueConverter)!!, key)
                ItemType.Switch -> DlnaDiscoveryTask(itemId, zIndex,
                    restoreValue<SwitchValue>(list[1], Converters.switchValueConverter)!!, key)
                ItemType.Slider -> DlnaDiscoveryTask(itemId, zIndex,
                 restoreValue<SliderValue>(list[1], Converters.sliderValueConverter)!!, key)
                ItemType.Graphic -> {
                    // Graphic items keep a plain URL string in slot 1 instead of converter output.
                    val url = list[1] as String
                    DlnaDiscoveryTask(itemId, zIndex,  ImageUrl(url), key)
                }
            }
        }
        3-> DpValue(value as Int)
        4-> TextValue(value as String)
        5-> LabelValue(value as String)
        6-> {
            val list = value as List<*>
            // Kind 6 reads nine slots. Slots 0, 1, 2, 6 and 7 are required, and the others may
            // decode to null.
            val size =  restoreNonNull<ModifierValue>(list[0], Converters.modifierValueConverter)!!.value
            val align= restoreNonNull<OffsetValue>(list[1], Converters.offsetValueConverter)!!.value
            val corner = restoreNonNull<LongValue>(list[2], Converters.longValueConverter)!!.value
            val border = restoreValue<ShapeValue>(list[3], Converters.shapeValueConverter)
            val shape = restoreValue<FlagValue>(list[4], MoreConverters.flagValueConverter)
            val fillMode = restoreValue<FillModeValue>(list[5], Converters.fillModeValueConverter)
            // Because restoreValue is used here, a `false` placeholder in slot 6 also fails the
            // `!!`.
            val fillColor = restoreValue<IntValue>(list[6], MoreConverters.intValueConverter)!!.value
            val shadow= restoreNonNull<WeightValue>(list[7], Converters.weightValueConverter)!!.value
            val style = restoreValue<SizeValue>(list[8], MoreConverters.sizeValueConverter)
            PaddingValue(size, align, corner, border, shape, fillMode,
                fillColor, shadow, style)
        }
        7-> {
            // Kind 7 reads slots 0 to 4 and 6 to 13. Slots 0, 1, 7 and 11 are required, with 0 and
            // 11 decoded as durations.
            val list = value as List<*>
            val size = restoreDuration(list[0])!!.value
            val align= restoreNonNull<LongValue>(list[1], Converters.longValueConverter)!!.value
            val corner = restoreValue<ColorValue>(list[2], Converters.colorValueConverter)
            val border = restoreValue<BrushValue>(list[3], Converters.brushValueConverter)
            val shape = restoreValue<TintValue>(list[4], Converters.tintValueConverter)
            val fillMode = list[6] as String?
            val fillColor = restoreNonNull<LongValue>(list[7], Converters.longValueConverter)!!.value
            val shadow= restoreValue<BorderValue>(list[8], Converters.borderValueConverter)
            val style = restoreValue<StyleValue>(list[9], Converters.styleValueConverter)
            val overlay:OverlayValue?= restoreValue(list[10], Converters.overlayValueConverter)
            val rounded = restoreDuration(list[11])!!.value
            val foreground= restoreValue<GravityValue>(list[12], Converters.gravityValueConverter)
            val background:StateValue? = restoreValue(list[13], Converters.stateValueConverter)
            ButtonHolder(size, align, corner, border, shape, null,
                fillMode, fillColor, shadow, style, overlay, rounded,
                foreground, background)
        }
        8-> {
            val list = value as List<*>
            // Slot 0 is passed to FlagValue second and the unwrapped slot 1 first, so the argument
            // order is the reverse of the list order.
            val size:Boolean = list[0] as Boolean
            val align = restoreValue<DlnaStartTask>(list[1], MoreConverters.dlnaStartTaskConverter)!!.value
            FlagValue(align, size)
        }
        9-> DlnaStartTask(value as Int)
        10-> IntValue(value as Int)
        11-> {
            val list = value as List<*>
            // Slot 0 must decode to a non-null value, while slot 1 is taken as a raw Boolean.
            val size =  restoreValue<TextAlignValue>(list[0], MoreConverters.textAlignValueConverter)!!.value
            val align = list[1] as Boolean
            SizeValue(size, align)
        }
        12-> TextAlignValue(value as Int)
        13-> {
            // Kinds 13 and 14 only check the value's type and return Unit.
            value as SemanticsTarget
            Unit
        }
        14-> {
            value as SemanticsTarget
            Unit
        }
        15-> {
            value as TraversalNode
            throw ClassCastException()
        }
        16-> {
            value as TraversalNode
            throw ClassCastException()
        }
        17->value as ItemRef
        18-> {
            (value as ControllerRegistry).releasable?.release()
            Unit
        }
        // nextInt gives 0 to 2147418111, so adding 65536 yields 65536 up to Int.MAX_VALUE.
        19-> Random.nextInt(2147418112) + 65536
        // Kinds 20 to 25 are character tests. For example, kind 25 gives true for '5' and false
        // for 'a'.
        20->(value as Char)=='-'
        21->(value as Char)=='-'
        22->(value as Char).let{ it == 'T' || it == 't' }
        23->(value as Char)==':'
        24->(value as Char)==':'
        25->(value as Char).let{ it in '0'..'9' }
        // The byte is shown as two lowercase hex digits. For example, 10 gives "0a" and -1 gives
        // "ff", because negative bytes are formatted as unsigned.
        26-> String.format("%02x", value as Byte)
        // Returns a lazy sequence over the device's encodings array.
        27-> (value as AudioDeviceInfo).encodings.asSequence()
        // Kind 28 delegates to DeviceEncodings.getList. Any kind not matched above, including
        // negatives, casts the value to Boolean and returns the result of LibretroBridge.onToggle.
        28->DeviceEncodings.getList(value as AudioDeviceInfo)
        else-> LibretroBridge.onToggle(value as Boolean)
    }
}
