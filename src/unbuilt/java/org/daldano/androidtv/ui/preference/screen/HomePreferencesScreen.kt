/*
 * Shows a settings list where home sections are switched on or off and reordered with the remote's
 * left and right keys. HomeSectionsConfigScreen holds the section list in Compose state loaded
 * from UserSettingPreferences, and every change passes through updateSections, which writes the
 * new list to both the state and the preference. Each shown section becomes a HomeSectionRow that
 * reports toggles, moves and focus back through callbacks. The screen tracks which section type
 * should hold focus, and a row requests focus when its type matches. Rows are sorted by their
 * order field, so a move only swaps two order values.
 */
package org.daldano.androidtv.ui.preference.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.daldano.androidtv.R
import org.daldano.androidtv.constant.HomeSectionType
import org.daldano.androidtv.preference.HomeSectionConfig
import org.daldano.androidtv.preference.UserSettingPreferences
import org.daldano.androidtv.ui.base.Icon
import org.daldano.androidtv.ui.base.Text
import org.daldano.androidtv.ui.base.form.Checkbox
import org.daldano.androidtv.ui.base.list.ListButton
import org.daldano.androidtv.ui.base.list.ListSection
import org.daldano.androidtv.ui.settings.composable.SettingsColumn
import org.koin.compose.koinInject

/**
 * These are shared content lambdas for a home sections header. homePrefsTitle upper-cases its
 * string at composition, and homeSectionsItem joins the three texts into one ListSection for a
 * lazy list item.
 */
val homeSectionsHeader = @Composable { Text(stringResource(R.string.home_sections)) }
val homePrefsTitle = @Composable { Text(stringResource(R.string.home_prefs).uppercase()) }
val homeSectionsDescription = @Composable { Text(stringResource(R.string.home_sections_description)) }
val homeSectionsItem: @Composable LazyItemScope.() -> Unit = { ListSection(headingContent = homeSectionsHeader, overlineContent = homePrefsTitle, supportingContent = homeSectionsDescription) }
val homeSectionsResetText = @Composable { Text(stringResource(R.string.home_sections_reset)) }
val homeRefreshIcon = @Composable {
	Icon(
		painter = painterResource(R.drawable.ic_refresh),
		contentDescription = null
	)
}

@Composable
fun HomeSectionsConfigScreen() {
	val userSettingPreferences = koinInject<UserSettingPreferences>()
	// This is remembered once, so the preference is read only when the screen first composes.
	val sections = remember { mutableStateOf(userSettingPreferences.homeSectionsConfig) }
	val focusedType = remember { mutableStateOf<HomeSectionType?>(null) }
	
	// Runs once on entry and targets the lowest-order section whose type is not NONE. If there is
	// no such section, focusedType stays null and no row requests focus.
	LaunchedEffect(Unit) {
		val firstEnabled = sections.value
			.filter { it.type != HomeSectionType.NONE }
			.sortedBy { it.order }
			.firstOrNull()
		firstEnabled?.let { focusedType.value = it.type }
	}
	
	// Every edit comes through here, so the shown list and the stored preference get the same
	// list. The state write makes the rows recompose.
	fun updateSections(newSections: List<HomeSectionConfig>) {
		sections.value = newSections
		userSettingPreferences.homeSectionsConfig = newSections
	}
	
	SettingsColumn {
		item(content = {
			ListSection(
				overlineContent = {},
				headingContent = { Text(text = "Personalizar Menú de Inicio") }
			)
		})
		
		// MEDIA_BAR never gets a row. The loop index counts positions in this filtered list, so a
		// row's neighbours are displayList[index - 1] and displayList[index + 1].
		val displayList = sections.value
			.filter { it.type != HomeSectionType.MEDIA_BAR }
			.sortedBy { it.order }
		
		displayList.forEachIndexed { index, section ->
			if (section.type == HomeSectionType.NONE) return@forEachIndexed
			
			// Keying by section type lets each row's remembered state move with its section when
			// the order changes.
			item(key = section.type) {
				// With four rows, index 0 can only move down and index 3 can only move up.
				val canMoveUp = index > 0
				val canMoveDown = index < displayList.size - 1
				
				HomeSectionRow(
					section = section,
					canMoveUp = canMoveUp,
					canMoveDown = canMoveDown,
					shouldRequestFocus = section.type == focusedType.value,
					onFocusChanged = { focused ->
						if (focused) focusedType.value = section.type
					},
					onToggle = {
						val newList = sections.value.map { current ->
							if (current.type == section.type) {
								// Only the matching type is flipped and order is left untouched,
								// so toggling never moves a row.
								current.copy(enabled = !current.enabled)
							} else {
								current
							}
						}
						updateSections(newList)
					},
					onMoveUp = {
						if (index > 0) {
							// Keeps this section as the focus target, so its row still has
							// shouldRequestFocus after the re-sort.
							focusedType.value = section.type
							
							// The move swaps the two order values instead of list positions; the
							// rows are re-sorted by order on the next recomposition. For example,
							// orders 3 and 2 become 2 and 3.
							// The row and its neighbour are found by type, as the full list also
							// holds MEDIA_BAR, which has no row.
							val currentList = sections.value.sortedBy { it.order }.toMutableList()
							val current = currentList.indexOfFirst { it.type == section.type }
							val target = currentList.indexOfFirst { it.type == displayList[index - 1].type }
							val currentOrder = currentList[current].order
							val targetOrder = currentList[target].order
							
							currentList[current] = currentList[current].copy(order = targetOrder)
							currentList[target] = currentList[target].copy(order = currentOrder)
							
							updateSections(currentList)
						}
					},
					onMoveDown = {
						if (index < displayList.size - 1) {
							// Mirrors onMoveUp using the row shown directly below. For example,
							// orders 2 and 3 become 3 and 2.
							focusedType.value = section.type
							
							val currentList = sections.value.sortedBy { it.order }.toMutableList()
							val current = currentList.indexOfFirst { it.type == section.type }
							val target = currentList.indexOfFirst { it.type == displayList[index + 1].type }
							val currentOrder = currentList[current].order
							val targetOrder = currentList[target].order
							
							currentList[current] = currentList[current].copy(order = targetOrder)
							currentList[target] = currentList[target].copy(order = currentOrder)
							
							updateSections(currentList)
						}
					}
				)
			}
		}
		
		item {
			// Replaces the whole list with HomeSectionConfig.defaults() in both state and
			// preference. focusedType is left as it is.
			ListButton(
				headingContent = { Text(text = "Restaurar Valores por Defecto") },
				leadingContent = {},
				onClick = {
					updateSections(HomeSectionConfig.defaults())
				}
			)
		}
	}
}

/**
 * Clicking the row or its checkbox toggles the section, left and right keys move it, and the
 * arrows show which moves are possible while the row is focused.
 */
@Composable
private fun HomeSectionRow(
	section: HomeSectionConfig,
	canMoveUp: Boolean,
	canMoveDown: Boolean,
	shouldRequestFocus: Boolean,
	onFocusChanged: (Boolean) -> Unit,
	onToggle: () -> Unit,
	onMoveUp: () -> Unit,
	onMoveDown: () -> Unit
) {
	val context = LocalContext.current
	val focusRequester = remember { FocusRequester() }
	val isFocused = remember { mutableStateOf(false) }
	
	// The effect restarts only when shouldRequestFocus changes. Focus is therefore requested when
	// the flag turns true, or on first composition if it is already true, and not on every
	// recomposition.
	LaunchedEffect(shouldRequestFocus) {
		if (shouldRequestFocus) {
			focusRequester.requestFocus()
		}
	}
	
	ListButton(
		modifier = Modifier
			.fillMaxWidth()
			.focusRequester(focusRequester)
			.onFocusChanged {
				// isFocused only drives the arrow tint, while the callback lets the screen record
				// the focused type.
				isFocused.value = it.isFocused
				onFocusChanged(it.isFocused)
			}
			// Left and right keys move the section up and down in the order
			.onKeyEvent { event ->
				if (event.type == KeyEventType.KeyDown) {
					// A key is consumed only when the move is allowed. Otherwise the false below
					// lets left or right do its usual focus move, and key-up events always pass
					// through.
					when (event.key) {
						Key.DirectionLeft -> {
							if (canMoveUp) {
								onMoveUp()
								return@onKeyEvent true
							}
						}
						Key.DirectionRight -> {
							if (canMoveDown) {
								onMoveDown()
								return@onKeyEvent true
							}
						}
						else -> {}
					}
				}
				false
			},
		headingContent = {
			val title = context.getString(section.type.nameRes)
			Text(text = title)
		},
		onClick = onToggle,
		leadingContent = {
			Checkbox(
				checked = section.enabled,
				onCheckedChanged = { onToggle() }
			)
		},
		trailingContent = {
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.spacedBy(4.dp)
			) {
				// The up arrow is white only while the row is focused and able to move up, so the
				// first row always shows it gray.
				Icon(
					painter = painterResource(R.drawable.ic_up),
					contentDescription = null,
					modifier = Modifier.size(24.dp),
					tint = if (canMoveUp && isFocused.value) Color.White else Color.Gray
				)
				Icon(
					painter = painterResource(R.drawable.ic_down),
					contentDescription = null,
					modifier = Modifier.size(24.dp),
					tint = if (canMoveDown && isFocused.value) Color.White else Color.Gray
				)
			}
		}
	)
}
