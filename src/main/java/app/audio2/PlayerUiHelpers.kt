// The Compose half of PlayerUiHelpers (its Java half holds the state and the parsers): the player
// screen's dialogs and buttons.
package app.audio2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.TrackOptionClick
import app.core.CastVolumeChange
import coil.compose.AsyncImage

/** The Cast dialog: "<castKindLabel> Controls", the status, the volume when known, the commands. */
@Composable
fun castControlDialog(state: Media3UiMetadataState, onDismiss: () -> Unit, onCastCommand: (String) -> Unit, onCastVolume: (Float) -> Unit) {
    // Starts at the pushed volume (1 when there is none) and is made again when that changes.
    val volumeState = remember(state.castVolume) { mutableFloatStateOf(state.castVolume ?: 1.0f) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DismissButtonContent(1, onDismiss) },
        title = { MetadataTextContent(state, 0) },
        text = { CastControlContent(state, volumeState, onCastVolume, onCastCommand, onDismiss) },
    )
}

/** The Info dialog: the stream info sections. */
@Composable
fun infoDialog(state: Media3UiMetadataState, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DismissButtonContent(3, onDismiss) },
        text = { MetadataTextContent(state, 1) },
    )
}

/** A menu of options: an optional "Off" (onExtra), then one button per option; a choice hands its index to onSelect. */
@Composable
fun selectionDialog(title: String, items: List<TrackOption>, onDismiss: () -> Unit, onExtra: (() -> Unit)? = null, onSelect: (Int) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DismissButtonContent(2, onDismiss) },
        title = { Text(title) },
        text = { SelectionListContent(onExtra, items, onSelect) },
    )
}

/** A button with an icon over its label; a highlighted one has rounder corners. */
@Composable
fun labeledButton(icon: ImageVector, label: String, onClick: () -> Unit, modifier: Modifier = Modifier, size: Dp, highlighted: Boolean = false) {
    TextButton(onClick, modifier.width(size), shape = if (highlighted) RoundedCornerShape(40.dp) else ButtonDefaults.textShape) {
        ButtonLabelContent(icon, label)
    }
}

/** labeledButton's content. */
@Composable
fun ButtonLabelContent(icon: ImageVector, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, contentDescription = null)
        Text(label)
    }
}

/** The buttons' labels, chosen by kind (2-20). */
@Composable
fun ButtonLabelContent(kind: Int) {
    Text(
        when (kind) {
            2 -> "Back"
            3 -> "Sync Position"
            4 -> "PiP"
            5 -> "Stop"
            6 -> "Speed"
            7 -> "Audio"
            8 -> "Subtitles"
            9 -> "Info"
            10 -> "Chapters"
            11 -> "Bitrate"
            12 -> "Cast & Crew"
            13, 16, 17, 18 -> "Close"
            14 -> "Cast"
            15 -> "Off"
            19 -> "Play"
            else -> "Pause"
        }
    )
}

/** The dismiss button of the options (0), Cast (1), selection (2) and info (3) dialogs. */
@Composable
fun DismissButtonContent(index: Int, onDismiss: () -> Unit) {
    TextButton(onDismiss) {
        ButtonLabelContent(
            when (index) {
                0 -> 13
                1 -> 16
                2 -> 17
                else -> 18
            }
        )
    }
}

/** The Cast dialog's body: status line, "Volume N%" and its slider, Play, Pause, Sync Position, Stop. */
@Composable
fun CastControlContent(state: Media3UiMetadataState, volumeState: MutableState<Float>, onVolumeChange: (Float) -> Unit, onCastCommand: (String) -> Unit, onDismiss: () -> Unit) {
    Column(Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
        if (!state.castStateLabel.isNullOrBlank()) {
            Text(state.castStateLabel, Modifier.padding(bottom = 12.dp), color = Color.White.copy(alpha = 0.72f), style = MaterialTheme.typography.bodySmall)
        }
        // The pushed volume only decides whether the slider shows; the slider shows and edits volumeState.
        if (state.castVolume != null) {
            Text("Volume " + (volumeState.value * 100.0f).toInt() + "%", style = MaterialTheme.typography.bodySmall)
            Slider(volumeState.value, CastVolumeChange(onVolumeChange, volumeState, 26), Modifier.padding(bottom = 10.dp), valueRange = 0.0f..1.0f)
        }
        OutlinedButton(CastAction(onCastCommand, onDismiss, 0), Modifier.padding(bottom = 8.dp)) { ButtonLabelContent(19) }
        OutlinedButton(CastAction(onCastCommand, onDismiss, 1), Modifier.padding(bottom = 8.dp)) { ButtonLabelContent(20) }
        OutlinedButton(CastAction(onCastCommand, onDismiss, 2), Modifier.padding(bottom = 8.dp)) { ButtonLabelContent(3) }
        OutlinedButton(CastAction(onCastCommand, onDismiss, 3)) { ButtonLabelContent(5) }
    }
}

/** Kind 0: the Cast dialog's title; any other kind: the stream info, a title then label/value rows per section. */
@Composable
fun MetadataTextContent(state: Media3UiMetadataState, kind: Int) {
    if (kind == 0) {
        val label = state.castKindLabel
        Text(if (!label.isNullOrBlank()) "$label Controls" else "Cast Controls")
        return
    }
    Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
        if (state.streamInfoSections.isEmpty()) {
            Text("No stream information available")
        } else {
            for (section in state.streamInfoSections as List<Media3InfoSection>) {
                Text(section.title, Modifier.padding(top = 8.dp, bottom = 6.dp), style = MaterialTheme.typography.titleSmall)
                for (row in section.rows as List<Media3InfoRow>) {
                    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                        Text(row.label, color = Color.White.copy(alpha = 0.74f), style = MaterialTheme.typography.bodySmall)
                        Text(row.value, Modifier.padding(start = 14.dp), color = Color.White,
                            style = if (row.highlight) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/** selectionDialog's body: the "Off" button when onOff is given, then one button per option, the selected one outlined brighter. */
@Composable
fun SelectionListContent(onOff: (() -> Unit)?, options: List<TrackOption>, onSelect: (Int) -> Unit) {
    Column(Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
        if (onOff != null) {
            OutlinedButton(onOff, Modifier.padding(bottom = 8.dp)) { ButtonLabelContent(15) }
        }
        for (option in options) {
            OutlinedButton(TrackOptionClick(onSelect, option, 13), Modifier.padding(bottom = 8.dp),
                border = BorderStroke(1.dp, if (option.selected) Color.White else Color.White.copy(alpha = 0.35f))) {
                Text(option.label)
            }
        }
    }
}

/** The Cast & Crew row: one card per person. */
@Composable
fun castCrewRow(people: List<Media3CastPerson>, onItemClick: (Media3CastPerson) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        itemsIndexed(people) { index, _ -> PersonCard(people, onItemClick, index) }
    }
}

/** One person as a 118x186 outlined card; disabled without a person id. */
@Composable
fun PersonCard(items: List<Media3CastPerson>, onItemClick: (Media3CastPerson) -> Unit, itemIndex: Int) {
    val person = items[itemIndex]
    val enabled = !person.personId.isNullOrBlank()
    OutlinedButton({ onItemClick(person) }, Modifier.width(118.dp).height(186.dp), enabled, RoundedCornerShape(18.dp),
        border = BorderStroke(1.dp, Color.White.copy(alpha = if (enabled) 0.4f else 0.18f)), contentPadding = PaddingValues(8.dp, 10.dp)) {
        PersonButtonContent(person)
    }
}

/** A person card's content: the 92 dp round avatar (the image, or the Person icon), the name on 2 lines, the subtitle on 1. */
@Composable
fun PersonButtonContent(item: Media3CastPerson) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(92.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
            if (!item.imageUrl.isNullOrBlank()) {
                AsyncImage(item.imageUrl, item.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                Icon(Icons.Rounded.Person, null, tint = Color.White.copy(alpha = 0.6f))
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(item.name, color = Color.White, textAlign = TextAlign.Center, maxLines = 2, style = MaterialTheme.typography.bodySmall)
        if (!item.subtitle.isNullOrBlank()) {
            Text(item.subtitle, color = Color.White.copy(alpha = 0.68f), textAlign = TextAlign.Center, maxLines = 1, style = MaterialTheme.typography.labelSmall)
        }
    }
}
