/*
 * Turns the loosely typed maps pushed from Dart into the state objects the player screen renders.
 * parseMetadataState builds titles, navigation flags, skip steps, cast details, info sections,
 * cast people and chapters. parsePlaybackState builds position, buffering, speed and video size
 * through the readLong and readInt helpers. parseTrackOptions builds a track list from whichever
 * key the caller names. Each reader falls back to a default or drops the entry when a value is
 * absent or has the wrong type, and none of them reads the weak reference field.
 */
package app.audio2;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The player screen's helpers: the live screen, and the parsers of the state Dart pushes. The
 * Compose half is built with the overlay.
 */
public abstract class PlayerUiHelpers {
    /**
     * Volatile, so a reference set on one thread is visible to readers on another. Weak, so
     * holding it here does not keep the referent alive once nothing else does. Readers must handle
     * both a null field and a cleared reference.
     */
    public static volatile WeakReference weakReference;

    /**
     * Every key is optional. Booleans default to false, both skip steps to 10000 ms, strings to
     * "", and the cast position to 0. Bitrate and cast volume stay null when absent, so "not set"
     * stays distinct from a value. Lists are filtered entry by entry, so one bad section, person
     * or chapter is dropped without losing the rest. A flag counts only if it is a real Boolean:
     * the string "true" reads as false.
     */
    public static Media3UiMetadataState parseMetadataState(Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        Object hasPreviousValue = map.get("hasPrevious");
        Boolean hasPreviousFlag;
        if (hasPreviousValue instanceof Boolean) {
            hasPreviousFlag = (Boolean) hasPreviousValue;
        } else {
            hasPreviousFlag = null;
        }
        boolean hasPrevious;
        if (hasPreviousFlag != null) {
            hasPrevious = hasPreviousFlag;
        } else {
            hasPrevious = false;
        }
        Object hasNextValue = map.get("hasNext");
        Boolean hasNextFlag;
        if (hasNextValue instanceof Boolean) {
            hasNextFlag = (Boolean) hasNextValue;
        } else {
            hasNextFlag = null;
        }
        boolean hasNext;
        if (hasNextFlag != null) {
            hasNext = hasNextFlag;
        } else {
            hasNext = false;
        }
        // Any Number is accepted and truncated by intValue, so 7.9 becomes 7. A missing or
        // non-numeric value leaves the Integer null rather than 0.
        Object bitrateValue = map.get("selectedBitrateMbps");
        Number bitrateNumber;
        if (bitrateValue instanceof Number) {
            bitrateNumber = (Number) bitrateValue;
        } else {
            bitrateNumber = null;
        }
        Integer selectedBitrateMbps;
        if (bitrateNumber != null) {
            selectedBitrateMbps = bitrateNumber.intValue();
        } else {
            selectedBitrateMbps = null;
        }
        Object skipBackValue = map.get("skipBackMs");
        Number skipBackNumber;
        if (skipBackValue instanceof Number) {
            skipBackNumber = (Number) skipBackValue;
        } else {
            skipBackNumber = null;
        }
        // Both skip steps fall back to 10000 ms. Skip back uses the literal and skip forward uses
        // this variable, so changing the default means changing both places.
        int defaultSkipMs = 10000;
        int skipBackMs = skipBackNumber != null ? skipBackNumber.intValue() : 10000;
        Object skipForwardValue = map.get("skipForwardMs");
        Number skipForwardNumber;
        if (skipForwardValue instanceof Number) {
            skipForwardNumber = (Number) skipForwardValue;
        } else {
            skipForwardNumber = null;
        }
        int skipForwardMs = skipForwardNumber != null ? skipForwardNumber.intValue() : defaultSkipMs;
        Object topTitleValue = map.get("topTitle");
        String topTitle;
        // Any non-null value is rendered with toString, so the number 42 becomes "42"; only a
        // missing key gives the empty string. The same rule applies to every label read below.
        if (topTitleValue == null || (topTitle = topTitleValue.toString()) == null) {
            topTitle = "";
        }
        Object topSubtitleValue = map.get("topSubtitle");
        String topSubtitle;
        if (topSubtitleValue == null || (topSubtitle = topSubtitleValue.toString()) == null) {
            topSubtitle = "";
        }
        Object showClockValue = map.get("showClock");
        Boolean showClockFlag;
        if (showClockValue instanceof Boolean) {
            showClockFlag = (Boolean) showClockValue;
        } else {
            showClockFlag = null;
        }
        boolean showClock = showClockFlag != null ? showClockFlag.booleanValue() : false;
        Object zoomModeValue = map.get("zoomModeLabel");
        String zoomModeLabel;
        if (zoomModeValue == null || (zoomModeLabel = zoomModeValue.toString()) == null) {
            zoomModeLabel = "";
        }
        Object hasCastCrewValue = map.get("hasCastCrew");
        Boolean hasCastCrewFlag;
        if (hasCastCrewValue instanceof Boolean) {
            hasCastCrewFlag = (Boolean) hasCastCrewValue;
        } else {
            hasCastCrewFlag = null;
        }
        boolean hasCastCrew = hasCastCrewFlag != null ? hasCastCrewFlag.booleanValue() : false;
        Object canCastControlValue = map.get("canCastControl");
        Boolean canCastControlFlag;
        if (canCastControlValue instanceof Boolean) {
            canCastControlFlag = (Boolean) canCastControlValue;
        } else {
            canCastControlFlag = null;
        }
        boolean canCastControl = canCastControlFlag != null ? canCastControlFlag.booleanValue() : false;
        Object castKindValue = map.get("castKindLabel");
        String castKindLabel;
        if (castKindValue == null || (castKindLabel = castKindValue.toString()) == null) {
            castKindLabel = "";
        }
        Object castStateValue = map.get("castStateLabel");
        String castStateLabel;
        if (castStateValue == null || (castStateLabel = castStateValue.toString()) == null) {
            castStateLabel = "";
        }
        Object castPositionValue = map.get("castPositionMs");
        Number castPositionNumber;
        if (castPositionValue instanceof Number) {
            castPositionNumber = (Number) castPositionValue;
        } else {
            castPositionNumber = null;
        }
        // Read as a long so positions beyond the int range, about 24.8 days in milliseconds,
        // survive. Fractional values are truncated.
        long castPositionMs = castPositionNumber != null ? castPositionNumber.longValue() : 0L;
        Object castVolumeValue = map.get("castVolume");
        Number castVolumeNumber;
        if (castVolumeValue instanceof Number) {
            castVolumeNumber = (Number) castVolumeValue;
        } else {
            castVolumeNumber = null;
        }
        // Stays null when absent, unlike the other numbers; castControlDialog then seeds its local
        // volume with 1.0.
        Float castVolume = castVolumeNumber != null ? Float.valueOf(castVolumeNumber.floatValue()) : null;
        Object sectionsValue = map.get("streamInfoSections");
        Iterable sectionItems;
        if (sectionsValue instanceof List) {
            sectionItems = (List) sectionsValue;
        } else {
            sectionItems = null;
        }
        // One shared immutable empty list stands in for every absent or non-list collection.
        // Callers therefore get an empty list, never null, for sections, rows, people and
        // chapters.
        EmptyList emptyList = EmptyList.INSTANCE;
        List sections;
        if (sectionItems != null) {
            ArrayList sectionList = new ArrayList<>();
            sections = sectionList;
            // Items that are not maps are skipped silently, and the kept sections stay in input
            // order.
            for (Object sectionItem : sectionItems) {
                Map sectionMap;
                if (sectionItem instanceof Map) {
                    sectionMap = (Map) sectionItem;
                } else {
                    sectionMap = null;
                }
                Media3InfoSection section;
                if (sectionMap != null) {
                    Object titleValue = sectionMap.get("title");
                    if (titleValue != null) {
                        String sectionTitle = titleValue.toString();
                        if (sectionTitle != null) {
                            // A blank title such as "   " is treated like a missing one and drops
                            // the whole section, rows included.
                            if (StringsKt.isBlank(sectionTitle)) {
                                sectionTitle = null;
                            }
                            if (sectionTitle != null) {
                                Object rowsValue = sectionMap.get("rows");
                                Iterable rowItems;
                                if (rowsValue instanceof List) {
                                    rowItems = (List) rowsValue;
                                } else {
                                    rowItems = null;
                                }
                                List rows;
                                // A section with a valid title but no rows list is still kept,
                                // with an empty row list.
                                if (rowItems != null) {
                                    ArrayList rowList = new ArrayList<>();
                                    rows = rowList;
                                    for (Object rowItem : rowItems) {
                                        Map rowMap;
                                        if (rowItem instanceof Map) {
                                            rowMap = (Map) rowItem;
                                        } else {
                                            rowMap = null;
                                        }
                                        Media3InfoRow row;
                                        if (rowMap != null) {
                                            Object labelValue = rowMap.get("label");
                                            if (labelValue != null) {
                                                String rowLabel = labelValue.toString();
                                                if (rowLabel != null) {
                                                    if (StringsKt.isBlank(rowLabel)) {
                                                        rowLabel = null;
                                                    }
                                                    Object rowValueObject;
                                                    String rowValue;
                                                    // A row needs a non-blank label and a non-null
                                                    // value. The value may be an empty string, since
                                                    // only its presence is checked. Highlight defaults
                                                    // to false.
                                                    if (rowLabel != null && (rowValueObject = rowMap.get("value")) != null
                                                            && (rowValue = rowValueObject.toString()) != null) {
                                                        Object highlightValue = rowMap.get("highlight");
                                                        Boolean highlightFlag;
                                                        if (highlightValue instanceof Boolean) {
                                                            highlightFlag = (Boolean) highlightValue;
                                                        } else {
                                                            highlightFlag = null;
                                                        }
                                                        boolean highlight = highlightFlag != null
                                                                ? highlightFlag.booleanValue() : false;
                                                        row = new Media3InfoRow(rowLabel, rowValue, highlight);
                                                    } else {
                                                        row = null;
                                                    }
                                                } else {
                                                    row = null;
                                                }
                                            } else {
                                                row = null;
                                            }
                                        } else {
                                            row = null;
                                        }
                                        if (row != null) {
                                            rowList.add(row);
                                        }
                                    }
                                } else {
                                    rows = emptyList;
                                }
                                section = new Media3InfoSection(sectionTitle, rows);
                            } else {
                                section = null;
                            }
                        } else {
                            section = null;
                        }
                    } else {
                        section = null;
                    }
                } else {
                    section = null;
                }
                if (section != null) {
                    sectionList.add(section);
                }
            }
        } else {
            sections = emptyList;
        }
        // A person is kept only when the name is non-blank. Subtitle, person id, image URL and
        // server id each fall back to "" on their own, so an entry with only {"name":"A"} still
        // appears, in input order.
        Object castPeopleValue = map.get("castPeople");
        Iterable personItems;
        if (castPeopleValue instanceof List) {
            personItems = (List) castPeopleValue;
        } else {
            personItems = null;
        }
        List castPeople;
        if (personItems != null) {
            ArrayList personList = new ArrayList<>();
            castPeople = personList;
            for (Object personItem : personItems) {
                Map personMap;
                if (personItem instanceof Map) {
                    personMap = (Map) personItem;
                } else {
                    personMap = null;
                }
                Media3CastPerson person;
                if (personMap != null) {
                    Object nameValue = personMap.get("name");
                    if (nameValue != null) {
                        String personName = nameValue.toString();
                        if (personName != null) {
                            if (StringsKt.isBlank(personName)) {
                                personName = null;
                            }
                            if (personName != null) {
                                Object subtitleValue = personMap.get("subtitle");
                                String subtitle;
                                if (subtitleValue == null || (subtitle = subtitleValue.toString()) == null) {
                                    subtitle = "";
                                }
                                Object personIdValue = personMap.get("personId");
                                String personId;
                                if (personIdValue == null || (personId = personIdValue.toString()) == null) {
                                    personId = "";
                                }
                                Object imageUrlValue = personMap.get("imageUrl");
                                String imageUrl;
                                if (imageUrlValue == null || (imageUrl = imageUrlValue.toString()) == null) {
                                    imageUrl = "";
                                }
                                Object serverIdValue = personMap.get("serverId");
                                String serverId;
                                if (serverIdValue == null || (serverId = serverIdValue.toString()) == null) {
                                    serverId = "";
                                }
                                person = new Media3CastPerson(personName, subtitle, personId, imageUrl, serverId);
                            } else {
                                person = null;
                            }
                        } else {
                            person = null;
                        }
                    } else {
                        person = null;
                    }
                } else {
                    person = null;
                }
                if (person != null) {
                    personList.add(person);
                }
            }
        } else {
            castPeople = emptyList;
        }
        // Chapters keep the order they arrive in, with no sorting or de-duplication. Each needs a
        // non-blank title and a numeric startMs, so {"title":"Intro"} with no start is dropped.
        Object chaptersValue = map.get("chapters");
        Iterable chapterItems;
        if (chaptersValue instanceof List) {
            chapterItems = (List) chaptersValue;
        } else {
            chapterItems = null;
        }
        List chapters;
        if (chapterItems != null) {
            ArrayList chapterList = new ArrayList<>();
            for (Object chapterItem : chapterItems) {
                Map chapterMap;
                if (chapterItem instanceof Map) {
                    chapterMap = (Map) chapterItem;
                } else {
                    chapterMap = null;
                }
                Media3ChapterOption chapter;
                if (chapterMap != null) {
                    Object chapterTitleValue = chapterMap.get("title");
                    if (chapterTitleValue != null) {
                        String chapterTitle = chapterTitleValue.toString();
                        if (chapterTitle != null) {
                            if (StringsKt.isBlank(chapterTitle)) {
                                chapterTitle = null;
                            }
                            if (chapterTitle != null) {
                                Object startValue = chapterMap.get("startMs");
                                Number startNumber;
                                if (startValue instanceof Number) {
                                    startNumber = (Number) startValue;
                                } else {
                                    startNumber = null;
                                }
                                // A fractional start such as 1500.9 is truncated to 1500 ms.
                                if (startNumber != null) {
                                    long startMs = startNumber.longValue();
                                    chapter = new Media3ChapterOption(startMs, chapterTitle);
                                } else {
                                    chapter = null;
                                }
                            } else {
                                chapter = null;
                            }
                        } else {
                            chapter = null;
                        }
                    } else {
                        chapter = null;
                    }
                } else {
                    chapter = null;
                }
                if (chapter != null) {
                    chapterList.add(chapter);
                }
            }
            chapters = chapterList;
        } else {
            chapters = emptyList;
        }
        // Argument order must match the Media3UiMetadataState constructor exactly. Several
        // neighbours share a type (hasPrevious and hasNext, skipBackMs and skipForwardMs,
        // castKindLabel and castStateLabel), so a swap would compile and mislabel the screen.
        return new Media3UiMetadataState(hasPrevious, hasNext, selectedBitrateMbps, skipBackMs, skipForwardMs, topTitle,
                topSubtitle, showClock, zoomModeLabel, sections, hasCastCrew, castPeople, canCastControl, castKindLabel,
                castStateLabel, castPositionMs, castVolume, chapters);
    }

    /**
     * Missing or non-numeric fields read as 0 or false, the speed as 1.0. Callers cannot tell an
     * absent duration from a real zero.
     */
    public static Media3UiState parsePlaybackState(Map map) {
        // Only the map itself is null-checked; every key inside it is optional.
        Intrinsics.checkNotNullParameter(map, "map");
        // All three times go through readLong, so an Integer 5000 and a Long 5000 give the same
        // result.
        long positionMs = readLong("positionMs", map);
        long durationMs = readLong("durationMs", map);
        long bufferedMs = readLong("bufferedMs", map);
        Object playingValue = map.get("isPlaying");
        // As with the metadata flags, isPlaying and isBuffering are true only for a real Boolean
        // true.
        boolean playingIsBoolean = playingValue instanceof Boolean;
        Boolean bufferingFlag = null;
        Boolean playingFlag;
        if (playingIsBoolean) {
            playingFlag = (Boolean) playingValue;
        } else {
            playingFlag = null;
        }
        boolean defaultFlag = false;
        boolean isPlaying = playingFlag != null ? playingFlag.booleanValue() : false;
        Object bufferingValue = map.get("isBuffering");
        if (bufferingValue instanceof Boolean) {
            bufferingFlag = (Boolean) bufferingValue;
        }
        boolean isBuffering = bufferingFlag != null ? bufferingFlag.booleanValue() : defaultFlag;
        // coerceIn clamps the speed to the range 0.5 to 2.0, so 3 reads as 2.0 and 0.25 as 0.5.
        Object speedValue = map.get("playbackSpeed");
        // A missing or non-numeric speed is normal speed, 1.0F.
        float playbackSpeed = RangesKt.coerceIn(speedValue instanceof Float ? ((Number) speedValue).floatValue()
                : speedValue instanceof Double ? (float) ((Number) speedValue).doubleValue()
                : speedValue instanceof Number ? ((Number) speedValue).floatValue() : 1.0F, 0.5F, 2.0F);
        // A missing size reads as 0 by 0, the same as a real zero.
        int videoWidth = readInt("videoWidth", map);
        int videoHeight = readInt("videoHeight", map);
        return new Media3UiState(positionMs, durationMs, bufferedMs, isPlaying, isBuffering, playbackSpeed, videoWidth,
                videoHeight);
    }

    /**
     * Picks the conversion by boxed type. An Integer is used directly. A Long is narrowed by a
     * cast that keeps the low 32 bits, so 4294967297L gives 1. Any other Number goes through
     * intValue, so 2.9 gives 2. A missing key or a non-number gives 0.
     */
    public static final int readInt(String key, Map map) {
        Object value = map.get(key);
        if (value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long) {
            return (int) ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return 0;
    }

    /**
     * A Long is used directly and an Integer is widened without loss. Other Numbers go through
     * longValue, which truncates 1500.7 to 1500. A missing key or a non-number gives 0.
     */
    public static final long readLong(String key, Map map) {
        Object value = map.get(key);
        if (value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return 0L;
    }

    /**
     * The key selects which list in the map to read, so one parser serves every track kind. A
     * missing or non-list value gives the shared empty list; otherwise a new list comes back in
     * input order.
     */
    public static List parseTrackOptions(String key, Map map) {
        Object value = map.get(key);
        Iterable items;
        if (value instanceof List) {
            items = (List) value;
        } else {
            items = null;
        }
        if (items == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList options = new ArrayList<>();
        for (Object item : items) {
            Map optionMap;
            if (item instanceof Map) {
                optionMap = (Map) item;
            } else {
                optionMap = null;
            }
            TrackOption option;
            // Only an explicit Boolean.FALSE under "supported" drops an option. A missing flag, or
            // a non-boolean such as the string "false", keeps it.
            if (optionMap != null && !Intrinsics.areEqual(optionMap.get("supported"), Boolean.FALSE)) {
                Object indexValue = optionMap.get("index");
                Number indexNumber;
                if (indexValue instanceof Number) {
                    indexNumber = (Number) indexValue;
                } else {
                    indexNumber = null;
                }
                // An option without a numeric index is skipped. Fractional indexes are truncated,
                // so 2.0 becomes 2.
                if (indexNumber != null) {
                    int index = indexNumber.intValue();
                    Object labelValue = optionMap.get("label");
                    String label;
                    if (labelValue != null) {
                        label = labelValue.toString();
                        if (label != null) {
                            // A missing or blank label becomes "Track " plus the index, so index 3
                            // gives "Track 3".
                            if (StringsKt.isBlank(label)) {
                                label = null;
                            }
                            if (label == null) {
                                label = "Track " + index;
                            }
                        } else {
                            label = "Track " + index;
                        }
                    } else {
                        label = "Track " + index;
                    }
                    Object selectedValue = optionMap.get("selected");
                    Boolean selectedFlag;
                    if (selectedValue instanceof Boolean) {
                        selectedFlag = (Boolean) selectedValue;
                    } else {
                        selectedFlag = null;
                    }
                    // Several options may report selected as true; nothing here limits the list to
                    // a single selection.
                    boolean selected = selectedFlag != null ? selectedFlag.booleanValue() : false;
                    option = new TrackOption(index, label, selected);
                } else {
                    option = null;
                }
            } else {
                option = null;
            }
            if (option != null) {
                options.add(option);
            }
        }
        return options;
    }
}
