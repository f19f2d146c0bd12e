/*
 * Draws the player's dialogs and a labeled button with a composition runtime, and holds two native
 * helpers. Each composable follows one pattern. It opens a restart group under a fixed key and
 * folds the change flags of its parameters into a dirty mask. It runs the body only when
 * shouldExecute allows, otherwise it skips to the group end. Finally it attaches an update block
 * that calls the same function with the same arguments, so the group can recompose by itself.
 * Dialog parts are remembered ComposableBlocks passed to DialogWidgets.alertDialog, and shared
 * static blocks supply fixed content such as the info and options titles. invokeWithHandle and
 * isFormatSupported both swallow every Throwable.
 */
package app.audio2;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import common.ActionLambda;
import composition.ComposableBlock;
import composition.ComposableBlocks;
import content.IndexedContent;
import functions.Callback;
import functions.Handler;
import graphics.IconImage;
import kotlin.Result;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import labels.TextLambda;
import layout.SizeModifiers;
import mathutil.MathUtils;
import modifier.DefaultModifier;
import modifier.UiModifier;
import panels.IndexedPanelContent;
import results.ResultFactory;
import scopes.InfoSectionScopeUpdate;
import shape.CornerShape;
import shape.CornerShapes;
import strings.StringConcat;
import uiruntime.EmptySlot;
import uiruntime.FloatState;
import uiruntime.FloatStates;
import uiruntime.RestartScope;
import uiruntime.UiComposer;
import widgets.DialogWidgets;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PlayerUiHelpers {
    public static boolean nativeLoaded;
    public static final ComposableBlock indexedContent2;
    public static final ComposableBlock indexedContent4;
    public static final ComposableBlock indexedContent6;
    public static final ComposableBlock indexedContent7;
    public static final ComposableBlock indexedContent8;
    public static final ComposableBlock indexedContent9;
    public static final ComposableBlock indexedContent10;
    public static final ComposableBlock indexedContent11;
    public static final ComposableBlock indexedContent12;
    public static final ComposableBlock indexedContent14;
    public static final ComposableBlock indexedContent13;
    public static final ComposableBlock indexedContent15;
    public static final ComposableBlock indexedContent16;
    public static final ComposableBlock infoDialogTitle;
    public static final ComposableBlock indexedContent17;
    public static final ComposableBlock optionsDialogTitle;
    public static final ComposableBlock indexedContent18;
    public static final ComposableBlock indexedContent19;
    public static final ComposableBlock indexedContent20;
    public static final ComposableBlock indexedContent3;
    public static final ComposableBlock indexedContent5;

    static {
        IndexedContent content2 = new IndexedContent(2);
        indexedContent2 = new ComposableBlock(-49391705, false, content2);
        IndexedContent content4 = new IndexedContent(4);
        indexedContent4 = new ComposableBlock(959901507, false, content4);
        IndexedContent content6 = new IndexedContent(6);
        indexedContent6 = new ComposableBlock(-252006225, false, content6);
        IndexedContent content7 = new IndexedContent(7);
        indexedContent7 = new ComposableBlock(232630606, false, content7);
        IndexedContent content8 = new IndexedContent(8);
        indexedContent8 = new ComposableBlock(1272769207, false, content8);
        IndexedContent content9 = new IndexedContent(9);
        indexedContent9 = new ComposableBlock(1617332566, false, content9);
        IndexedContent content10 = new IndexedContent(10);
        indexedContent10 = new ComposableBlock(1961895925, false, content10);
        IndexedContent content11 = new IndexedContent(11);
        indexedContent11 = new ComposableBlock(-1988508012, false, content11);
        IndexedContent content12 = new IndexedContent(12);
        indexedContent12 = new ComposableBlock(258035731, false, content12);
        IndexedContent content14 = new IndexedContent(14);
        indexedContent14 = new ComposableBlock(-82709444, false, content14);
        IndexedContent content13 = new IndexedContent(13);
        indexedContent13 = new ComposableBlock(-1546435435, false, content13);
        IndexedContent content15 = new IndexedContent(15);
        indexedContent15 = new ComposableBlock(837831776, false, content15);
        IndexedContent content16 = new IndexedContent(16);
        indexedContent16 = new ComposableBlock(-1653353590, false, content16);
        IndexedPanelContent panelContent16 = new IndexedPanelContent(16);
        infoDialogTitle = new ComposableBlock(2016939729, false, panelContent16);
        IndexedContent content17 = new IndexedContent(17);
        indexedContent17 = new ComposableBlock(249218791, false, content17);
        IndexedPanelContent panelContent17 = new IndexedPanelContent(17);
        optionsDialogTitle = new ComposableBlock(-1467297280, false, panelContent17);
        IndexedContent content18 = new IndexedContent(18);
        indexedContent18 = new ComposableBlock(-145221872, false, content18);
        IndexedContent content19 = new IndexedContent(19);
        indexedContent19 = new ComposableBlock(1533077888, false, content19);
        IndexedContent content20 = new IndexedContent(20);
        indexedContent20 = new ComposableBlock(-351688777, false, content20);
        IndexedContent content3 = new IndexedContent(3);
        indexedContent3 = new ComposableBlock(-909672840, false, content3);
        IndexedContent content5 = new IndexedContent(5);
        indexedContent5 = new ComposableBlock(-1467656903, false, content5);
    }

    /**
     * state, onCastCommand and onCastVolume are compared by instance and folded into the dirty
     * mask. The body is skipped only when shouldExecute finds nothing that requires a rerun.
     */
    public static final void castControlDialog(Media3UiMetadataState state, Callback onDismiss, Handler onCastCommand,
            Handler onCastVolume, UiComposer composer, int changed) {
        composer.startRestartGroup(-486735477);
        int dirty = changed | (composer.changedInstance(state) ? 4 : 2) | (composer.changedInstance(onCastCommand) ? 256 : 128)
                | (composer.changedInstance(onCastVolume) ? 2048 : 1024);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            // The local volume lives in a remembered float state seeded from castVolume, or 1.0
            // when that is null. It is rebuilt on first composition (EmptySlot) and whenever
            // castVolume changes. A pushed volume therefore replaces any local value: a local 0.3
            // followed by a pushed 0.8 shows 0.8.
            boolean volumeChanged = composer.changed(state.castVolume);
            Object remembered = composer.rememberedValue();
            if (volumeChanged || remembered == EmptySlot.VALUE) {
                Float castVolume = state.castVolume;
                remembered = FloatStates.mutableFloatStateOf(castVolume != null ? castVolume.floatValue() : 1.0F);
                composer.updateRememberedValue(remembered);
            }
            FloatState volumeState = (FloatState) remembered;
            DialogWidgets.alertDialog(onDismiss,
                    ComposableBlocks.remember(1510794707, new DismissButtonContent(1, onDismiss), composer), null,
                    ComposableBlocks.remember(-2028148521, new MetadataTextContent(state, 0), composer),
                    ComposableBlocks.remember(1382082968,
                            new CastControlContent(state, volumeState, onCastVolume, onCastCommand, onDismiss), composer),
                    null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1769526);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The update block replays this call with the same arguments and the original changed
            // value.
            scope.updateBlock = new CastControlDialogUpdate(state, onDismiss, onCastCommand, onCastVolume, changed);
        }
    }

    /**
     * Shows the options in an alert dialog. The body is an ActionLambda over the options and
     * onSelect, remembered under a fixed key so recompositions reuse it. The title is the shared
     * static block.
     */
    public static final void optionsDialog(List options, Callback onDismiss, Handler onSelect, UiComposer composer,
            int changed) {
        composer.startRestartGroup(-2001207348);
        int dirty = changed | (composer.changedInstance(options) ? 4 : 2) | (composer.changedInstance(onSelect) ? 256 : 128);
        // Only the options list and onSelect are compared by instance here, so skipping keeps the
        // dialog already drawn.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            ComposableBlock buttonContent = ComposableBlocks.remember(933594244, new DismissButtonContent(0, onDismiss),
                    composer);
            ComposableBlock bodyContent = ComposableBlocks.remember(-993778337, new ActionLambda(options, onSelect, 6),
                    composer);
            DialogWidgets.alertDialog(onDismiss, buttonContent, null, optionsDialogTitle, bodyContent, null, 0L, 0L, 0L,
                    0L, 0.0F, null, composer, 1769526);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new SelectionListContent(options, onDismiss, onSelect, changed);
        }
    }

    /**
     * Follows the same shape as optionsDialog, but the body renders text from the metadata state,
     * and only the state is compared for changes.
     */
    public static final void infoDialog(Media3UiMetadataState state, Callback onDismiss, UiComposer composer,
            int changed) {
        composer.startRestartGroup(93096325);
        int dirty = changed | (composer.changedInstance(state) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            ComposableBlock buttonContent = ComposableBlocks.remember(-780967475, new DismissButtonContent(3, onDismiss),
                    composer);
            ComposableBlock bodyContent = ComposableBlocks.remember(568932882, new MetadataTextContent(state, 1),
                    composer);
            DialogWidgets.alertDialog(onDismiss, buttonContent, null, infoDialogTitle, bodyContent, null, 0L, 0L, 0L,
                    0L, 0.0F, null, composer, 1769526);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ActionLambda(state, onDismiss, changed, 7);
        }
    }

    /**
     * Bit 8 of defaults means onExtra was omitted. The body then passes null as the extra action,
     * and the update block receives that null together with the same defaults, so a restart still
     * treats it as absent. The title is drawn through a remembered TextLambda.
     */
    public static final void selectionDialog(String title, List items, Callback onDismiss, Callback onExtra,
            Handler onSelect, UiComposer composer, int changed, int defaults) {
        composer.startRestartGroup(637262352);
        int dirtyBase = changed | (composer.changedInstance(items) ? 32 : 16);
        int extraDefault = defaults & 8;
        int dirtyWithExtra;
        Callback extraAction;
        if (extraDefault != 0) {
            // For an omitted onExtra both bits of its pair are set, which the skip test reads as
            // unchanged.
            dirtyWithExtra = dirtyBase | 0xc00;
            extraAction = onExtra;
        } else {
            extraAction = onExtra;
            dirtyWithExtra = dirtyBase | (composer.changedInstance(onExtra) ? 2048 : 1024);
        }
        int dirty = dirtyWithExtra | (composer.changedInstance(onSelect) ? 16384 : 8192);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            if (extraDefault != 0) {
                extraAction = null;
            }
            DialogWidgets.alertDialog(onDismiss,
                    ComposableBlocks.remember(-348617128, new DismissButtonContent(2, onDismiss), composer), null,
                    ComposableBlocks.remember(-781333156, new TextLambda(title, 14), composer),
                    ComposableBlocks.remember(184229661, new SelectionListContent(extraAction, items, onSelect), composer),
                    null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1769526);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new InfoSectionScopeUpdate(title, items, onDismiss, extraAction, onSelect, changed,
                    defaults);
        }
    }

    /**
     * Draws an icon and a label inside a text button sized by size. Bit 8 of defaults replaces the
     * modifier with DefaultModifier, and bit 0x20 forces highlighted to false. A highlighted
     * button gets a rounded(40) corner shape and others the default shape. The update block stores
     * the resolved modifier and highlight value.
     */
    public static final void labeledButton(IconImage icon, String label, Callback onClick, UiModifier modifier,
            float size, boolean highlighted, UiComposer composer, int changed, int defaults) {
        composer.startRestartGroup(-2125678950);
        int dirtyIcon = (composer.changed(icon) ? 4 : 2) | changed;
        // The label is compared only when the caller has not already supplied its change bits
        // (changed & 0x30 is zero); otherwise the caller's bits are kept.
        int dirty = ((changed & 0x30) == 0 ? dirtyIcon | (composer.changed(label) ? 32 : 16) : dirtyIcon)
                | (composer.changedInstance(onClick) ? 256 : 128);
        int modifierDefault = defaults & 8;
        UiModifier actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
            actualModifier = modifier;
        } else if ((changed & 0xc00) == 0) {
            actualModifier = modifier;
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        } else {
            actualModifier = modifier;
        }
        int highlightDefault = defaults & 0x20;
        if (highlightDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composer.changedBoolean(highlighted) ? 131072 : 65536;
        }
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            if (modifierDefault != 0) {
                actualModifier = DefaultModifier.INSTANCE;
            }
            if (highlightDefault != 0) {
                highlighted = false;
            }
            CornerShape shape = highlighted ? CornerShapes.rounded(40) : CornerShapes.DEFAULT;
            // The shifted dirty bits move the change flags of onClick into the position textButton
            // reads for its first parameter.
            DialogWidgets.textButton(onClick, SizeModifiers.applySize(actualModifier, size), false, shape, null, null,
                    null, ComposableBlocks.remember(1881978248, new ButtonLabelContent(icon, label, 0), composer),
                    composer, dirty >> 6 & 0xe | 0x30000000);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LabeledButtonUpdate(icon, label, onClick, actualModifier, size, highlighted, changed,
                    defaults);
        }
    }

    /**
     * A convenience entry that passes a fixed changed value of 48 and otherwise forwards its
     * arguments unchanged.
     */
    public static final void castControlDialogWithDefaults(Media3UiMetadataState state, Callback onDismiss,
            Handler onCastCommand, Handler onCastVolume, UiComposer composer) {
        castControlDialog(state, onDismiss, onCastCommand, onCastVolume, composer, 48);
    }

    /**
     * Same forwarding as castControlDialogWithDefaults, for optionsDialog.
     */
    public static final void optionsDialogWithDefaults(List options, Callback onDismiss, Handler onSelect,
            UiComposer composer) {
        optionsDialog(options, onDismiss, onSelect, composer, 48);
    }

    /**
     * Same forwarding, for infoDialog.
     */
    public static final void infoDialogWithDefaults(Media3UiMetadataState state, Callback onDismiss,
            UiComposer composer) {
        infoDialog(state, onDismiss, composer, 48);
    }

    /**
     * Calls the static method held in NativeBridge.handleMethod reflectively, with the handle as
     * its argument. A zero handle or an unset method does nothing. Any exception from the call is
     * swallowed, so callers get no sign of failure.
     */
    public static void invokeWithHandle(long handle) {
        if (handle != 0L) {
            try {
                Method method = NativeBridge.handleMethod;
                if (method != null) {
                    method.invoke(null, handle);
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Asks FfmpegLibrary whether it supports the MIME type. Any Throwable is wrapped as a Result
     * failure and then reported as false.
     */
    public static final boolean isFormatSupported(String mimeType) {
        Object result;
        try {
            result = FfmpegLibrary.supportsFormat(mimeType);
        } catch (Throwable error) {
            result = ResultFactory.createFailure(error);
        }
        // A failed check counts as unsupported
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Result.Failure ? fallback : result);
    }

}
