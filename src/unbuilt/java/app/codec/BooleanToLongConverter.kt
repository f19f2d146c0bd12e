/*
 * Maps a stored `false` to an unspecified DurationValue and wraps any other value, cast to Int, as
 * a duration.
 */
package app.codec

import app.paint.DurationConverter
import app.paint.DurationValue

object BooleanToLongConverter : (Any?) -> Any? {
    override fun invoke(value: Any?):Any? = when (value) {
        false->DurationValue(DurationValue.unspecified)
        else->DurationValue(DurationConverter.fromInt(value as Int))
    }
}
