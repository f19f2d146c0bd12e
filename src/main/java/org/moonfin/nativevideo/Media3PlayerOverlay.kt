// The player screen's overlay: title, clock, progress, skip and
// zoom, the menu row, and the menus and dialogs of app.audio2.PlayerUiHelpers.
@file:JvmName("Media3PlayerOverlay")

package org.moonfin.nativevideo

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import a0.CastPersonClick
import app.audio2.ActivityAction
import app.audio2.BackPressHandler
import app.audio2.ButtonLabelContent
import app.audio2.Media3CastPerson
import app.audio2.Media3Channel
import app.audio2.Media3ChapterOption
import app.audio2.PlayerCommand
import app.audio2.PlayerCommandHandler
import app.audio2.SeekAction
import app.audio2.TrackOption
import app.audio2.castControlDialog
import app.audio2.castCrewRow
import app.audio2.infoDialog
import app.audio2.labeledButton
import app.audio2.selectionDialog
import app.core.PlayerStatePoll
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/** Puts the overlay on the player screen. */
fun show(activity: Media3PlayerActivity) {
    // Replaces the activity's content with the overlay, under a dark Material color scheme.
    activity.setContent { MaterialTheme(colorScheme = darkColorScheme()) { PlayerOverlay(activity) } }
}

@Composable
fun PlayerOverlay(activity: Media3PlayerActivity) {
    // The three states are read once per composition, and every part of the overlay below works
    // from these copies.
    val playback = activity.playbackState.value
    val metadata = activity.metadataState.value
    val tracks = activity.trackState.value
    // The overlays in the order Back closes them.
    val settingsVisible = remember { mutableStateOf(false) }
    val audioMenuVisible = remember { mutableStateOf(false) }
    val subtitleMenuVisible = remember { mutableStateOf(false) }
    val speedMenuVisible = remember { mutableStateOf(false) }
    val bitrateMenuVisible = remember { mutableStateOf(false) }
    val chapterMenuVisible = remember { mutableStateOf(false) }
    val infoVisible = remember { mutableStateOf(false) }
    val episodeListVisible = remember { mutableStateOf(false) }
    // Unlike the flags above, these two are not handed to BackPressHandler; castVisible opens the
    // cast control dialog and castCrewVisible shows the cast row inside the column.
    val castVisible = remember { mutableStateOf(false) }
    val castCrewVisible = remember { mutableStateOf(false) }
    // While the screen is up it follows the active player view (or the state Dart pushed).
    LaunchedEffect(Unit) { PlayerStatePoll(activity.playbackState, activity.trackState, activity.metadataState, 24).invoke(this) }
    // Registered, like the poll above, before the early return, so Back is still handled and the
    // poll keeps running while the controls are hidden.
    BackHandler(onBack = BackPressHandler(activity, settingsVisible, audioMenuVisible, subtitleMenuVisible, speedMenuVisible,
        bitrateMenuVisible, chapterMenuVisible, infoVisible, episodeListVisible))
    // With the controls hidden nothing is drawn, dialogs included, but the remembered flags keep
    // their values, so an open menu comes back when the controls do.
    if (!activity.controlsVisible.value) {
        return
    }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
            Column {
                Text(metadata.topTitle, style = MaterialTheme.typography.titleLarge)
                if (metadata.topSubtitle.isNotBlank()) {
                    Text(metadata.topSubtitle, color = Color.White.copy(alpha = 0.72f))
                }
            }
            // The time is read when this composes, so the clock only moves forward when the
            // overlay recomposes.
            if (metadata.showClock) {
                Text(SimpleDateFormat("HH:mm").format(Date()))
            }
        }
        Spacer(Modifier.weight(1f))
        // Position of duration over the buffered part; the playing state as the label it goes by.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
            Text(time(playback.positionMs) + " / " + time(playback.durationMs))
            ButtonLabelContent(if (playback.isPlaying) 19 else 20)
        }
        // Two bars share one box: the faint one behind shows playback.progress, and the one in
        // front shows the position over a transparent track, e.g. 30000 of 120000 ms fills a
        // quarter.
        Box(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            LinearProgressIndicator({ playback.progress }, Modifier.fillMaxWidth(), color = Color.White.copy(alpha = 0.35f))
            // A duration of 0 or less gives 0 instead of dividing by zero.
            LinearProgressIndicator({ if (playback.durationMs > 0L) playback.positionMs.toFloat() / playback.durationMs else 0.0f },
                Modifier.fillMaxWidth(), trackColor = Color.Transparent)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The skip amount is shown in whole seconds, truncated: 10000 ms reads "-10s", and
            // 1500 ms reads "-1s".
            labeledButton(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "-" + metadata.skipBackMs / 1000 + "s",
                SeekAction(activity, activity.playbackState, activity.metadataState, 0), size = 96.dp)
            labeledButton(Icons.AutoMirrored.Filled.KeyboardArrowRight, "+" + metadata.skipForwardMs / 1000 + "s",
                SeekAction(activity, activity.playbackState, activity.metadataState, 1), size = 96.dp)
            // The zoom button appears only when metadata gives it a label, and it is highlighted
            // while zoomToggled is set.
            if (metadata.zoomModeLabel.isNotBlank()) {
                labeledButton(Icons.Filled.Search, metadata.zoomModeLabel, ActivityAction(activity, 1), size = 96.dp, highlighted = activity.zoomToggled.value)
            }
        }
        // The row scrolls sideways, so the buttons can be wider than the screen.
        Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
            OutlinedButton(ActivityAction(activity, 0)) { ButtonLabelContent(2) }
            OutlinedButton(PlayerCommand(activity, speedMenuVisible, 2)) { ButtonLabelContent(6) }
            // The audio, subtitle, chapter, cast-crew and cast buttons appear only when there is
            // something for them to show; the other buttons are always present.
            if (tracks.audioTracks.isNotEmpty()) {
                OutlinedButton(PlayerCommand(activity, audioMenuVisible, 2)) { ButtonLabelContent(7) }
            }
            if (tracks.subtitleTracks.isNotEmpty()) {
                OutlinedButton(PlayerCommand(activity, subtitleMenuVisible, 2)) { ButtonLabelContent(8) }
            }
            OutlinedButton(PlayerCommand(activity, infoVisible, 2)) { ButtonLabelContent(9) }
            if (metadata.chapters.isNotEmpty()) {
                OutlinedButton(PlayerCommand(activity, chapterMenuVisible, 2)) { ButtonLabelContent(10) }
            }
            OutlinedButton(PlayerCommand(activity, bitrateMenuVisible, 2)) { ButtonLabelContent(11) }
            if (metadata.hasCastCrew) {
                OutlinedButton(PlayerCommand(activity, castCrewVisible, 2)) { ButtonLabelContent(12) }
            }
            if (metadata.canCastControl) {
                OutlinedButton(PlayerCommand(activity, castVisible, 2)) { ButtonLabelContent(14) }
            }
            OutlinedButton({ activity.enterPictureInPictureMode(activity.pipParams()) }) { ButtonLabelContent(4) }
        }
        // The cast row is drawn inside the column, under the buttons, rather than as a dialog;
        // CastPersonClick receives its flag.
        if (castCrewVisible.value) {
            castCrewRow(metadata.castPeople as List<Media3CastPerson>, CastPersonClick(activity, castCrewVisible))
        }
    }
    // Each dialog is composed while its flag is set, and dismissing it clears that flag.
    if (audioMenuVisible.value) {
        selectionDialog("Audio", tracks.audioTracks as List<TrackOption>, { audioMenuVisible.value = false }, null,
            PlayerCommandHandler(activity, audioMenuVisible, 0))
    }
    if (subtitleMenuVisible.value) {
        // Subtitles are the only menu that passes a fourth argument to selectionDialog, a
        // PlayerCommand built with 1; the other menus pass null.
        selectionDialog("Subtitles", tracks.subtitleTracks as List<TrackOption>, { subtitleMenuVisible.value = false },
            PlayerCommand(activity, subtitleMenuVisible, 1), PlayerCommandHandler(activity, subtitleMenuVisible, 1))
    }
    // A chapter starting at 90000 ms becomes option 90000, and no chapter is marked as selected.
    if (chapterMenuVisible.value) {
        // A chapter's option index is its start, which the handler seeks to.
        selectionDialog("Chapters", (metadata.chapters as List<Media3ChapterOption>).map { TrackOption(it.startMs.toInt(), it.title, false) },
            { chapterMenuVisible.value = false }, null, PlayerCommandHandler(activity, chapterMenuVisible, 2))
    }
    // The current speed is marked when it is within one hundredth: playbackSpeed 1.25 gives 125,
    // which marks "1.25x". Labels are the float form, so 100 reads "1.0x" and 50 reads "0.5x".
    if (speedMenuVisible.value) {
        // Speeds in hundredths, as the handler takes them.
        selectionDialog("Speed", listOf(50, 75, 100, 125, 150, 200).map { TrackOption(it, "${it / 100.0f}x", abs(playback.playbackSpeed * 100.0f - it) < 1.0f) },
            { speedMenuVisible.value = false }, null, PlayerCommandHandler(activity, speedMenuVisible, 4))
    }
    if (bitrateMenuVisible.value) {
        // -1 is automatic, which the handler sends as null.
        selectionDialog("Bitrate", listOf(-1, 120, 80, 60, 40, 20, 10, 4).map {
            // A null selectedBitrateMbps marks "Auto", 40 marks "40 Mbps", and a value not in the
            // list marks nothing.
            TrackOption(it, if (it < 0) "Auto" else "$it Mbps", if (it < 0) metadata.selectedBitrateMbps == null else metadata.selectedBitrateMbps == it)
        }, { bitrateMenuVisible.value = false }, null, PlayerCommandHandler(activity, bitrateMenuVisible, 3))
    }
    if (infoVisible.value) {
        infoDialog(metadata) { infoVisible.value = false }
    }
    if (castVisible.value) {
        // Cast commands go straight to Media3Channel; the volume callback sends "setCastVolume"
        // with the value under "volume".
        castControlDialog(metadata, { castVisible.value = false }, { Media3Channel.sendCommand(it, null) },
            { Media3Channel.sendCommand("setCastVolume", mapOf("volume" to it)) })
    }
}

/** m:ss, or h:mm:ss from an hour. */
private fun time(ms: Long): String {
    // Integer division drops the leftover milliseconds, so 59999 ms reads as 59 s.
    val seconds = ms / 1000
    // 3725 s is at least 3600 and becomes "1:02:05", and 125 s becomes "2:05". Minutes wrap at 60
    // only in the hour form.
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60) else "%d:%02d".format(seconds / 60, seconds % 60)
}
