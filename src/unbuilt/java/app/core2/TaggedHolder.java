/*
 * Holds one integer tag and two untyped slots, `first` and `second`, and each method reads those
 * slots as whatever the matching constructor stored there. The largest group handles keysets: it
 * turns keyset protos into a kind-20 holder with an entry list, checks entries, serializes them
 * back and resolves wrapped primitives. Other groups manage a media session and its callbacks,
 * read program tables from a transport stream, forward action-mode callbacks, cache service
 * availability by version, post listener events to handlers and manage Wi-Fi and EGL resources.
 * Each method must be called only on a holder built by the constructor it expects, because the
 * slot casts fail otherwise.
 */
package app.core2;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaCodec;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import actionmode.ActionModeCallback;
import actionmode.ActionModeHandle;

import aesparams.KeyParameters;
import aesparams.ParameterVariant;

import app.media.glue.ControllerBinding;
import app.tasks.BitReader;
import app.tasks.ByteReader;
import app.tasks.ControllerRegistry;
import app.tasks.DispatchRunnable;
import app.tasks.GlHelper;
import app.tasks.Logger2;
import app.tasks.MessageCallback;

import appcompat.AppCallback;
import appcompat.DelegateImpl;
import appcompat.FadeListener;

import audio.AudioListener;

import availability.ServicesAvailability;

import checks.Checks;

import collect.CollectionCopies;
import collect.ItemCollection;

import collections.SmallMap;

import config.ParsingFlags;

import datasource.DataReader;
import datasource.DefaultDataReader;
import datasource.HttpReaderFactory;
import datasource.SessionSource;

import decoder.EventRunnable;

import errors.KeysetException;

import events.EventListener;
import events.TimedEventRunnable;

import extractor.OutputSink;

import filter.FilteringParser;

import host.HostController;

import ipc.CompatMessenger;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import keys.AbstractKey;

import keyset.EntryStatus;
import keyset.KeysetEntry;
import keyset.KeysetUtil;

import keysetproto.KeyDataProto;
import keysetproto.KeyStatus;
import keysetproto.KeysetKey;
import keysetproto.KeysetProto;
import keysetproto.MaterialType;
import keysetproto.PrefixType;

import loader.ResponseParser;

import lock.LockFactory;
import lock.LockHolder;
import lock.StickSnapMode;

import media.MediaButtons;

import pending.PendingItem;

import playback.PlayerHolder;
import playback.SeekRequest;

import playlist.MediaPlaylistInfo;
import playlist.PlaylistInfo;
import playlist.PlaylistParserFactory;

import refs.RefArray;

import serialization.KeyRegistryHolder;
import serialization.LegacyKey;
import serialization.ParserKey;
import serialization.ParserRegistry;
import serialization.PrimitiveRegistryHolder;
import serialization.PrimitiveWrapper;
import serialization.ProtoKeyData;
import serialization.WrapperRegistry;

import text.Messages;

import ts.SectionReader;
import ts.SectionReaderAdapter;
import ts.TrackIdSource;
import ts.TsParser;

import unnamed.TextUtil;

import video.FrameSize;

import viewsupport.ViewAnimation;
import viewsupport.ViewSupport;

import work.TaskRunner;
import work.WorkStartRunnable;

import workspec.WorkId;
import workspec.WorkProcessor;

public final class TaggedHolder implements SessionSource, StickSnapMode, ActionModeCallback, SectionReader, PlaylistParserFactory {
   /**
    * Set by every constructor, for example 0 for a media session, 10 for a field-string builder,
    * 20 for a keyset entry list and 26 for a program-table reader. Several switches fall back to
    * their default branch for any tag they do not name.
    */
   public int kind;
   /**
    * Both slots are untyped, and their meaning depends on the constructor: the keyset constructor
    * puts the entry list in `first` and the annotation map in `second`, while the two-object
    * constructor swaps its arguments.
    */
   public Object first;
   public Object second;

   public TaggedHolder(int kind, Object first, Object second, boolean meh) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Builds the serialized form first, then looks in the global parser registry for a parser
    * registered under the proto key-data class and the key's type identifier.
    */
   public static AbstractKey parseKey(KeysetKey keyData) throws GeneralSecurityException {
      ProtoKeyData protoKey = toSerialization(keyData);
      KeyRegistryHolder registryHolder = KeyRegistryHolder.global;
      ParserRegistry registry = (ParserRegistry) registryHolder.registry.get();
      registry.getClass();
      ParserKey parserKey = new ParserKey(ProtoKeyData.class, protoKey.objectIdentifier);
      // Keys without a registered parser are kept as legacy keys
      if (!registry.parsers.containsKey(parserKey)) {
         // An unregistered type therefore never fails here; the raw serialized data is kept inside
         // a legacy key for later use.
         return new LegacyKey(protoKey);
      }
      return registryHolder.parseKey(protoKey);
   }

   /**
    * Only the RAW output prefix leaves the key without an ID requirement. Any other prefix ties
    * the serialized key to its keyset ID, so a key with ID 42 and a non-RAW prefix gets the
    * requirement 42.
    */
   public static ProtoKeyData toSerialization(KeysetKey keyData) throws GeneralSecurityException {
      int keyId = keyData.getKeyId();
      Integer idRequirement = keyData.getOutputPrefixType() == PrefixType.RAW ? null : Integer.valueOf(keyId);
      return ProtoKeyData.create(keyData.getKeyData().getTypeUrl(), keyData.getKeyData().getValue(), keyData.getKeyData().getKeyMaterialType(), keyData.getOutputPrefixType(), idRequirement);
   }

   /**
    * Copies the shared map before iterating it. For each entry, the new request and the current
    * one are both reduced to the keys in that entry's list and compared; `second` is replaced only
    * after every entry passes.
    */
   public static void updateSeekRequest(TaggedHolder holder, SeekRequest request) {
      holder.getClass();
      Iterator value = (new HashMap((HashMap)holder.first)).entrySet().iterator();

      while(value.hasNext()) {
         Map.Entry entry = (Map.Entry)value.next();
         if (entry.getKey() != null) {
            throw new ClassCastException();
         }

         List value2 = (List)entry.getValue();
         if (!filterKeys(request, value2).equals(filterKeys((SeekRequest) holder.second, value2))) {
            throw null;
         }
      }

      holder.second = request;
   }

   /**
    * Returns a new request that keeps only the keys named in the list and leaves the input map
    * untouched. For example, values {a=1, b=2} with list [a] give {a=1}. The list is put into a
    * hash set so that each key check is a constant-time lookup.
    */
   public static SeekRequest filterKeys(SeekRequest request, List list) {
      request.getClass();
      Map values = request.values;
      HashMap filtered = new HashMap(values);
      HashSet set = new HashSet(list);
      Iterator keyIterator = values.keySet().iterator();

      while(true) {
         while(keyIterator.hasNext()) {
            Object key = keyIterator.next();
            if (!set.contains(key)) {
               filtered.remove(key);
            }
         }

         return new SeekRequest(filtered);
      }
   }

   /**
    * Serializes the key through the global registry, then copies its type URL, value and material
    * type into a key-data message and wraps that with the status, ID and prefix type. A key that
    * requires ID 7 but is passed ID 8 is rejected before anything is built.
    */
   public static KeysetKey toKeysetKey(AbstractKey primitive, KeyStatus status, int keyId) throws GeneralSecurityException {
      ProtoKeyData primitiveKey = (ProtoKeyData) KeyRegistryHolder.global.serializeKey(primitive);
      Integer idRequirement = primitive.getIdRequirement();
      if (idRequirement != null && idRequirement != keyId) {
         throw new GeneralSecurityException("Wrong ID set for key with ID requirement");
      } else {
         com.google.crypto.tink.shaded.protobuf.u_2 keyData = KeysetKey.newBuilder();
         com.google.crypto.tink.shaded.protobuf.u_2 keyDataBuilder = KeyDataProto.newBuilder();
         String typeUrl = primitiveKey.typeUrl;
         keyDataBuilder.e();
         KeyDataProto.setTypeUrl((KeyDataProto) keyDataBuilder.v, typeUrl);
         com.google.crypto.tink.shaded.protobuf.i_2 value = primitiveKey.value;
         keyDataBuilder.e();
         KeyDataProto.setValue((KeyDataProto) keyDataBuilder.v, value);
         MaterialType materialType = primitiveKey.keyMaterialType;
         keyDataBuilder.e();
         KeyDataProto.setKeyMaterialType((KeyDataProto) keyDataBuilder.v, materialType);
         keyData.e();
         KeysetKey.setKeyData((KeysetKey) keyData.v, (KeyDataProto) keyDataBuilder.b());
         keyData.e();
         KeysetKey.setStatus((KeysetKey) keyData.v, status);
         keyData.e();
         KeysetKey.setKeyId((KeysetKey) keyData.v, keyId);
         PrefixType prefixType = primitiveKey.outputPrefixType;
         keyData.e();
         KeysetKey.setOutputPrefixType((KeysetKey) keyData.v, prefixType);
         return (KeysetKey) keyData.b();
      }
   }

   /**
    * Converts every proto key into an entry, in proto order, and hands the list to the keyset
    * constructor. That constructor runs the duplicate-ID and primary checks when validation is
    * enabled.
    */
   public static final TaggedHolder fromKeyset(KeysetProto proto) throws GeneralSecurityException {
      // A keyset with no keys is rejected outright, so every holder built here has at least one
      // entry.
      if (proto.getKeyCount() <= 0) {
         throw new GeneralSecurityException("empty keyset");
      } else {
         int size = proto.getKeyCount();
         List entries = new ArrayList(size);
         Iterator keyIterator = proto.getKeyList().iterator();

         while (keyIterator.hasNext()) {
            KeysetKey key = (KeysetKey) keyIterator.next();
            int keyID = key.getKeyId();
            AbstractKey primitive;
            boolean runtimeAnnotated;
            try {
               primitive = TaggedHolder.parseKey(key);
               runtimeAnnotated = false;
            } catch (GeneralSecurityException e) {
               // With validation on, a key that fails to parse aborts the whole keyset. With it
               // off, the key is kept as a legacy key and the entry is flagged with `true` as its
               // last argument.
               if (ParsingFlags.validateOnParsing.enabled.get()) {
                  throw e;
               }

               ProtoKeyData protoKey = toSerialization(key);
               primitive = new LegacyKey(protoKey);
               runtimeAnnotated = true;
            }

            // Status is checked only when validation is on. Otherwise entries with unusable status
            // are kept and are rejected later by `getKeyEntry` and `getPrimitive`.
            if (ParsingFlags.validateOnParsing.enabled.get() && !isUsableStatus(key.getStatus())) {
               throw new GeneralSecurityException("Parsing of a single key failed (wrong status) and Tink is configured via validateKeysetsOnParsing to reject such keysets.");
            }

            KeyStatus status = key.getStatus();
            boolean parsedKey;
            // Marks as primary every key whose ID equals the keyset's primary ID, so if IDs
            // repeat, more than one entry can be marked primary.
            if (keyID == proto.getPrimaryKeyId()) {
               parsedKey = true;
            } else {
               parsedKey = false;
            }

            KeysetEntry entry = new KeysetEntry(primitive, status, keyID, parsedKey, runtimeAnnotated);
            entries.add(entry);
         }

         List unmodifiableList = Collections.unmodifiableList(entries);
         // The annotation map starts empty, and the entry list is wrapped so callers cannot modify
         // it.
         Map annotations = new HashMap();
         return new TaggedHolder(annotations, unmodifiableList);
      }
   }

   /**
    * Treats enum ordinals 1, 2 and 3 as usable, and ordinal 0 or any ordinal above 3 as unusable.
    */
   public static boolean isUsableStatus(KeyStatus status) {
      switch(status.ordinal()) {
         case 1:
         case 2:
         case 3:
            return true;
         default:
            return false;
      }
   }

   /**
    * The host is refreshed only when a pending item was actually cleared, so repeated calls after
    * the first do nothing.
    */
   public void clearPending() {
      if ((PendingItem)this.second != null) {
         this.second = null;
         ((HostController) this.first).refresh(true);
      }

   }

   /**
    * Takes the session lock and then the callback lock, in that order. The callback holds the
    * session only weakly, so it does not keep the session alive.
    */
   public void setSessionCallback(SessionCallback callback, Handler handler) {
      switch(this.kind) {
         case 0:
         default:
            SessionImpl impl = (SessionImpl)this.first;
            Object lock = impl.lock;
            synchronized(lock) {
               impl.callback = callback;
               impl.session.setCallback(callback.frameworkCallback, handler);
               synchronized(callback.lock) {
                  callback.sessionRef = new WeakReference(impl);
                  Handler oldHandler = callback.handler;
                  if (oldHandler != null) {
                     // Drops messages still queued on the previous handler so that they are not
                     // delivered after the callback has moved to the new looper.
                     oldHandler.removeCallbacksAndMessages((Object)null);
                  }

                  // Builds the new handler on the looper of the handler passed in, so callback
                  // messages run on that thread.
                  callback.handler = new CallbackHandler(callback, handler.getLooper(), 5);
               }
            }
      }
   }

   /**
    * Only 16 and 32 bytes are accepted; a request for 24 bytes throws. The size is stored boxed in
    * `first`, where `buildKeySize` reads it back.
    */
   public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
      if (keySize != 16 && keySize != 32) {
         throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
      }

      this.first = keySize;
   }

   /**
    * Stores the state on the session, notifies each registered controller callback under the
    * session lock, and then pushes the state to the framework session.
    */
   public void setPlaybackState(PlaybackStateInfo state) {
      switch(this.kind) {
         default:
            SessionImpl impl = (SessionImpl)this.first;
            impl.playbackState = state;
            synchronized(impl.lock) {
               // Walks the broadcast items from the last index to the first. A callback that
               // throws is logged and skipped, so the remaining callbacks are still notified.
               for(int i = impl.callbacks.beginBroadcast() - 1; i >= 0; --i) {
                  ControllerCallback cb = (ControllerCallback)impl.callbacks.getBroadcastItem(i);

                  try {
                     cb.onPlaybackStateChanged(state);
                  } catch (RemoteException | SecurityException e) {
                     Logger2.report("MediaSessionCompat", "Dead object in setPlaybackState.", e);
                  }
               }

               // Called inside the same lock as the matching begin call, so the broadcast is
               // always closed even when some callbacks failed.
               impl.callbacks.finishBroadcast();
            }

            MediaSession fwkSession = impl.session;
            // The framework state is built once and cached on the state object
            if (state.frameworkState == null) {
               PlaybackState.Builder builder = new PlaybackState.Builder();
               builder.setState(state.state, state.position, state.speed, state.updateTime);
               builder.setBufferedPosition(state.bufferedPosition);
               builder.setActions(state.actions);
               builder.setErrorMessage(state.errorMessage);
               Iterator actionIterator = ((List)state.customActions).iterator();

               while(actionIterator.hasNext()) {
                  CustomActionInfo customAction = (CustomActionInfo)actionIterator.next();
                  customAction.getClass();
                  PlaybackState.CustomAction.Builder actionBuilder = new PlaybackState.CustomAction.Builder(customAction.action, customAction.name, customAction.icon);
                  actionBuilder.setExtras(customAction.extras);
                  PlaybackState.CustomAction frameworkAction = actionBuilder.build();
                  // A custom action whose builder returns null is left out instead of being added.
                  if (frameworkAction != null) {
                     builder.addCustomAction(frameworkAction);
                  }
               }

               builder.setActiveQueueItemId(state.activeItemId);
               builder.setExtras(state.extras);
               // Cached on the state object, so a later call with the same state reuses the built
               // framework object.
               state.frameworkState = builder.build();
            }

            fwkSession.setPlaybackState(state.frameworkState);
      }
   }

   /**
    * Wraps the work ID and start ID in a start runnable bound to the processor in `first` and runs
    * it on the task runner held by the executor in `second`.
    */
   public void enqueueWork(WorkId workSpecId, int startId) {
      Checks.checkParameter(workSpecId, "workSpecId");
      com.google.firebase.messaging.a0_2 workTaskExecutor = (com.google.firebase.messaging.a0_2)this.second;
      WorkStartRunnable runnable = new WorkStartRunnable((WorkProcessor)this.first, workSpecId, false, startId);
      ((TaskRunner)workTaskExecutor.v).execute(runnable);
   }

   /**
    * Scans every event and parses only those of type 1. Each parse overwrites `second`, so only
    * the last type-1 event is kept, and it is kept as null if its parse failed.
    */
   public void collectCommands(ArrayList events) {
      switch(this.kind) {
         default:
            for (int i = 0; i < events.size(); ++i) {
               if (((schemes.SchemeEntry) events.get(i)).type == 1) {
                  schemes.SchemeEntry entry = (schemes.SchemeEntry) events.get(i);

                  schemes.ParsedScheme parsed;
                  try {
                     parsed = new schemes.ParsedScheme(entry);
                  } catch (schemes.SchemeParseException e) {
                     parsed = null;
                  }

                  this.second = parsed;
               }
            }
      }
   }

   /**
    * Creates the lock lazily, only when Wi-Fi is active and no lock exists yet. After that, the
    * lock is acquired only when both flags are true and released in every other case.
    */
   public void manageWifiLock(boolean wifiActive, boolean networkInfo) {
      switch(this.kind) {
         default:
            Context context = (Context)this.first;
            if (wifiActive && (WifiManager.WifiLock)this.second == null) {
               // A result other than 0 means the wake-lock permission is not granted. The method
               // then returns without creating a lock, and later calls try again.
               if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                  Logger2.warn("WifiLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                  return;
               }

               WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
               if (wifiManager == null) {
                  Logger2.warn("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.");
                  return;
               }

               this.second = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager");
               ((WifiManager.WifiLock)this.second).setReferenceCounted(false);
            }

            WifiManager.WifiLock wifiLock = (WifiManager.WifiLock)this.second;
            if (wifiLock == null) {
               // When Wi-Fi was never active, no lock exists, so there is nothing to release.
               return;
            } else {
               if (wifiActive && networkInfo) {
                  wifiLock.acquire();
                  return;
               }

               wifiLock.release();
               return;
            }
      }
   }

   /**
    * Reads a program association section and registers one section reader for each new program-map
    * PID it lists.
    */
   @Override
   public void parseTsPacket(ByteReader data) {
      TsParser parser = (TsParser)this.second;
      SparseArray readers = parser.readers;
      BitReader bits = (BitReader)this.first;
      // Only table id 0 with the section syntax indicator set is handled
      if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() & 128) != 0) {
         // Skips the six bytes between the section-syntax byte and the first program entry.
         data.skipBytes(6);
         // Each program entry is four bytes, so, for example, 20 remaining bytes are read as five
         // entries.
         int programCount = data.bytesLeft() / 4;

         for(int i = 0; i < programCount; ++i) {
            // Each entry is loaded into the four-byte bit reader and split into a 16-bit program
            // number, 3 skipped bits and a 13-bit PID.
            data.readBytes(bits.data, 0, 4);
            bits.setPosition(0);
            int programNumber = bits.readBits(16);
            bits.skipBits(3);
            // Entries with program number 0 are passed over without creating a reader.
            if (programNumber == 0) {
               bits.skipBits(13);
            } else {
               int pid = bits.readBits(13);
               // A PID that already has a reader is skipped, so the remaining program-map count
               // grows only once per PID.
               if (readers.get(pid) == null) {
                  readers.put(pid, new SectionReaderAdapter(new com.google.android.gms.common.api.internal.p_2(parser, pid)));
                  ++parser.remainingPmtCount;
               }
            }
         }

         // Unless the parser's mode is 2, the reader for PID 0 is removed after this section is
         // read, so later sections on PID 0 are not parsed again.
         if (parser.mode != 2) {
            readers.remove(0);
         }
      }

   }

   /**
    * Posts the frame size to the handler thread. A holder built with a null listener has a null
    * handler, so nothing is posted.
    */
   public void postUpdate(FrameSize state) {
      switch(this.kind) {
         default:
            Handler handler = (Handler)this.first;
            if (handler != null) {
               handler.post(new DispatchRunnable(this, state, 15));
            }
      }
   }

   /**
    * Returns 0 at once for an API that does not need the services; otherwise the result is cached
    * by the API's minimum version.
    */
   public int getPlayServicesStatus(Context context, com.google.android.gms.common.api.g_2 api) {
      com.google.android.gms.common.internal.b0_2.f(context);
      com.google.android.gms.common.internal.b0_2.f(api);
      if (!api.requiresGooglePlayServices()) {
         return 0;
      } else {
         int minApkVersion = api.getMinApkVersion();
         SparseIntArray cache = (SparseIntArray)this.first;
         int status;
         synchronized(cache) {
            // -1 marks a version that has not been cached yet.
            status = cache.get(minApkVersion, -1);
         }

         if (status != -1) {
            return status;
         } else {
            SparseIntArray statusCache = (SparseIntArray)this.first;
            synchronized(statusCache) {
               int index = 0;

               boolean found;
               while(true) {
                  if (index >= statusCache.size()) {
                     found = false;
                     break;
                  }

                  int version = statusCache.keyAt(index);
                  // A newer required version already known to be available implies this one is too
                  if (version > minApkVersion && statusCache.get(version) == 0) {
                     found = true;
                     break;
                  }

                  ++index;
               }

               if (!found) {
                  status = ((ServicesAvailability)this.second).checkAvailability(context, minApkVersion);
               } else {
                  status = 0;
               }

               // Every computed status is cached, including failures, so the availability check
               // runs at most once per version unless a newer available version is cached first.
               statusCache.put(minApkVersion, status);
               return status;
            }
         }
      }
   }

   @Override
   public void cancel() {
   }

   @Override
   public DataReader createFactory() {
      // Wraps the upstream factory from `second` in a default reader bound to the application
      // context stored in `first`.
      return new DefaultDataReader((Context)this.first, ((SessionSource) this.second).createFactory());
   }

   @Override
   public boolean isEnabledFor(com.google.firebase.messaging.g_2 handler) {
      return true;
   }

   @Override
   public boolean onCreateActionMode(ActionModeHandle mode, Menu menu) {
      return ((ActionModeCallback)this.first).onCreateActionMode(mode, menu);
   }

   @Override
   public boolean onPrepareActionMode(ActionModeHandle mode, Menu menu) {
      // Requests a fresh inset pass on the sub-decor before the wrapped callback prepares the
      // menu.
      View decor = ((DelegateImpl)this.second).subDecor;
      WeakHashMap animators = ViewSupport.animatorMap;
      decor.requestApplyInsets();
      return ((ActionModeCallback)this.first).onPrepareActionMode(mode, menu);
   }

   /**
    * Passes `second` to the factory in `first` and returns the holder it creates.
    */
   @Override
   public LockHolder apply() {
      return ((LockFactory)this.first).create(this.second);
   }

   @Override
   public boolean onActionItemClicked(ActionModeHandle mode, MenuItem item) {
      return ((ActionModeCallback) this.first).onActionItemClicked(mode, item);
   }

   /**
    * The wrapped callback runs first. Then the pending popup show is cancelled, the action-mode
    * view fades out, the app is told that the mode finished, and the delegate's state is cleared
    * and refreshed.
    */
   @Override
   public void onDestroyActionMode(ActionModeHandle mode) {
      ((ActionModeCallback)this.first).onDestroyActionMode(mode);
      DelegateImpl delegate = (DelegateImpl)this.second;
      if (delegate.actionModePopup != null) {
         delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
      }

      if (delegate.actionModeView != null) {
         ViewAnimation animation = delegate.fadeAnim;
         if (animation != null) {
            // Any fade still running is cancelled before the new fade-out starts, so two
            // animations never change the same view's alpha at once.
            animation.cancel();
         }

         animation = ViewSupport.animate(delegate.actionModeView);
         animation.alpha(0.0F);
         delegate.fadeAnim = animation;
         animation.setListener(new FadeListener(this, 2));
      }

      ((AppCallback)delegate.appCallback).onSupportActionModeFinished(delegate.actionMode);
      delegate.actionMode = null;
      View subDecor = delegate.subDecor;
      WeakHashMap animators = ViewSupport.animatorMap;
      subDecor.requestApplyInsets();
      delegate.refreshState();
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public ResponseParser createTransport() {
      // Wraps the parser from the factory in `first` so that its output is filtered by the list in
      // `second`.
      return new FilteringParser(((PlaylistParserFactory)this.first).createTransport(), (List)this.second, 6);
   }

   @Override
   public ResponseParser createTransportWithArgs(PlaylistInfo options, MediaPlaylistInfo backends) {
      return new FilteringParser(((PlaylistParserFactory)this.first).createTransportWithArgs(options, backends), (List)this.second, 6);
   }

   /**
    * Kind 8 posts a dispatch runnable tagged 16, and any other kind posts an event runnable tagged
    * 7. Both skip posting when the handler is null.
    */
   public void dispatchEvent(PlayerHolder state) {
      switch(this.kind) {
         case 8: {
            // Acquire the monitor so the latest values are visible before posting
            synchronized(state) {
            }
            Handler handler = (Handler)this.first;
            if (handler != null) {
               handler.post(new DispatchRunnable(this, state, 16));
            }
            return;
         }
         default: {
            // As in the kind-8 branch, the lock on the state is taken and released before posting.
            synchronized(state) {
            }
            Handler handler = (Handler)this.first;
            if (handler != null) {
               handler.post(new EventRunnable(this, state, 7));
            }
            return;
         }
      }
   }

   /**
    * Sends the flush only while the session binder is alive. A remote failure is logged, and the
    * caller never sees it.
    */
   public void flushCommands() {
      ControllerBinding binding = (ControllerBinding)this.second;
      IInterface sessionBinder = binding.sessionBinder;
      if (sessionBinder != null && sessionBinder.asBinder().isBinderAlive()) {
         try {
            binding.sessionBinder.flushCommandQueue(binding.controllerStub);
         } catch (RemoteException e) {
            Logger2.warnWithCause("MCImplBase", "Error in sending flushCommandQueue", e);
         }
      }
   }

   /**
    * Checks the bounds first, then the status and then the parse flag. For example, index 3 in a
    * three-entry keyset throws an out-of-bounds error before any status check.
    */
   public KeysetEntry getKeyEntry(int keyIndex) {
      List keyInfo = (List) this.first;
      if (keyIndex >= 0 && keyIndex < keyInfo.size()) {
         if (!isUsableStatus(((KeysetEntry) keyInfo.get(keyIndex)).protoStatus)) {
            throw new IllegalStateException(Messages.formatMessage(keyIndex, "Keyset-Entry at position ", " has wrong status"));
         } else if (((KeysetEntry) keyInfo.get(keyIndex)).parseFailed) {
            throw new IllegalStateException(Messages.formatMessage(keyIndex, "Keyset-Entry at position ", " didn't parse correctly"));
         } else {
            return (KeysetEntry) keyInfo.get(keyIndex);
         }
      } else {
         throw new IndexOutOfBoundsException(Messages.startMessage(keyIndex, "Invalid index ", " for keyset of size ").append(keyInfo.size()).toString());
      }
   }

   @Override
   public String toString() {
      switch(this.kind) {
         // Produces the owner's simple class name followed by the joined entries, for example
         // "Foo{x=5, y=null}" after `addEntry(5, "x")` and `addEntry(null, "y")`.
         case 10:
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.second.getClass().getSimpleName());
            sb.append('{');
            ArrayList entries = (ArrayList)this.first;
            int size = entries.size();

            for (int i = 0; i < size; ++i) {
               sb.append((String)entries.get(i));
               // A separator goes only between entries, so no separator trails the last one.
               if (i < size - 1) {
                  sb.append(", ");
               }
            }

            return sb.append('}').toString();
         case 20:
            // Re-serializes the whole entry list on every call to build the description.
            return KeysetUtil.getKeysetInfo(this.toKeyset()).toString();
         default:
            return super.toString();
      }
   }

   /**
    * Serializes the entries in list order, so key i of the result corresponds to entry i. The
    * primary ID is set for every entry marked primary, so the last one marked wins.
    */
   public KeysetProto toKeyset() {
      try {
         com.google.crypto.tink.shaded.protobuf.u_2 result = KeysetProto.newBuilder();
         Iterator<KeysetEntry> entryIterator = ((List<KeysetEntry>)this.first).iterator();

         while (entryIterator.hasNext()) {
            KeysetEntry e = entryIterator.next();
            AbstractKey primitive = e.getKey();
            int keyID = e.id;
            KeysetKey key = toKeysetKey(primitive, e.protoStatus, keyID);
            result.e();
            KeysetProto.addKey((KeysetProto) result.v, key);
            if (e.isPrimary) {
               result.e();
               KeysetProto.setPrimaryKeyId((KeysetProto) result.v, keyID);
            }
         }

         return (KeysetProto) result.b();
      } catch (GeneralSecurityException e) {
         throw new KeysetException(e);
      }
   }

   /**
    * Returns the first entry marked primary. If that entry is not enabled, the method throws
    * instead of looking for another primary.
    */
   public KeysetEntry getPrimaryEntry() {
      Iterator<KeysetEntry> entryIterator = ((List<KeysetEntry>)this.first).iterator();

      while (entryIterator.hasNext()) {
         KeysetEntry e = entryIterator.next();
         if (e != null && e.isPrimary) {
            if (e.status != EntryStatus.ENABLED) {
               throw new IllegalStateException("Keyset has primary which isn't enabled");
            } else {
               return e;
            }
         }
      }

      throw new IllegalStateException("Keyset has no valid primary");
   }

   /**
    * Validates the serialized keyset, checks that every entry parsed with a usable status, and
    * then asks the registered wrapper for the requested class to wrap this holder.
    */
   public Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
      List entries = (List)this.first;
      KeysetProto keyset = this.toKeyset();
      int marker = KeysetUtil.initMarker;
      int keysetPrimaryKeyID = keyset.getPrimaryKeyId();
      boolean hasPrimaryKey = false;
      boolean isAsymmetricPublic = true;
      int enabledKeys = 0;
      Iterator<KeysetKey> keyIterator = keyset.getKeyList().iterator();

      while (keyIterator.hasNext()) {
         KeysetKey key = keyIterator.next();
         // Only ENABLED keys are checked and counted, so disabled keys may lack key data or a
         // known prefix.
         if (key.getStatus() == KeyStatus.ENABLED) {
            if (!key.hasKeyData()) {
               throw new GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(key.getKeyId())));
            }

            if (key.getOutputPrefixType() == PrefixType.UNKNOWN_PREFIX) {
               throw new GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(key.getKeyId())));
            }

            if (key.getStatus() == KeyStatus.UNKNOWN_STATUS) {
               throw new GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(key.getKeyId())));
            }

            // Two enabled keys that both carry the primary ID are rejected as multiple primaries.
            if (key.getKeyId() == keysetPrimaryKeyID) {
               if (hasPrimaryKey) {
                  throw new GeneralSecurityException("keyset contains multiple primary keys");
               }

               hasPrimaryKey = true;
            }

            if (key.getKeyData().getKeyMaterialType() != MaterialType.ASYMMETRIC_PUBLIC) {
               isAsymmetricPublic = false;
            }

            ++enabledKeys;
         }
      }

      if (enabledKeys == 0) {
         throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
      } else if (!hasPrimaryKey && !isAsymmetricPublic) {
         throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
      } else {
         for (int i = 0; i < entries.size(); ++i) {
            if (((KeysetEntry) entries.get(i)).parseFailed || !isUsableStatus(((KeysetEntry) entries.get(i)).protoStatus)) {
               // The index lines up with the proto key list because `toKeyset` adds the keys in
               // entry order.
               KeysetKey badKey = keyset.getKey(i);
               throw new GeneralSecurityException(Messages.startMessage(i, "Key parsing of key with index ", " and type_url ").append(badKey.getKeyData().getTypeUrl()).append(" failed, unable to get primitive").toString());
            }
         }

         WrapperRegistry wrapper = (WrapperRegistry) PrimitiveRegistryHolder.global.registry.get();
         HashMap wrappers = wrapper.wrappers;
         if (!wrappers.containsKey(primitiveClass)) {
            throw new GeneralSecurityException("No wrapper found for " + primitiveClass);
         } else {
            PrimitiveWrapper primitiveWrapper = (PrimitiveWrapper) wrappers.get(primitiveClass);
            return primitiveWrapper.wrap(this, new com.google.firebase.messaging.g_2(wrapper, primitiveWrapper, 26));
         }
      }
   }

   /**
    * Destroys each tracked context on the display before releasing the thread and terminating the
    * display, and checks for an error after each of those two steps.
    */
   public void releaseEgl(EGLDisplay display) {
      ArrayList contexts = (ArrayList) this.second;
      for(int i = 0; i < contexts.size(); ++i) {
         GlHelper.destroyContext((EGLContext)contexts.get(i), display);
      }

      EGL14.eglReleaseThread();
      GlHelper.checkError("Error releasing thread");
      EGL14.eglTerminate(display);
      GlHelper.checkError("Error terminating display");
   }

   public void postEvent(Object event) {
      Handler handler = (Handler)this.first;
      if (handler != null) {
         // The timestamp is taken when the event is posted, not when it runs, so it does not
         // include handler queue delay.
         long elapsedRealtime = SystemClock.elapsedRealtime();
         handler.post(new TimedEventRunnable(this, event, elapsedRealtime));
      }
   }

   public void addEntry(Object object, String fieldName) {
      int nameLength = fieldName.length();
      String value = String.valueOf(object);
      int valueLength = value.length();
      // The builder is sized in advance to the name, the equals sign and the value, for example 5
      // for "x" and "100".
      String entry = TextUtil.join(new StringBuilder(nameLength + 1 + valueLength), fieldName, "=", value);
      ((ArrayList) this.first).add(entry);
   }

   /**
    * Both the key size and the variant must be set first; the size is checked before the variant.
    */
   public KeyParameters buildKeySize() throws GeneralSecurityException {
      if ((Integer)this.first == null) {
         throw new GeneralSecurityException("Key size is not set");
      } else if ((ParameterVariant)this.second == null) {
         throw new GeneralSecurityException("Variant is not set");
      } else {
         return new KeyParameters((Integer)this.first, (ParameterVariant)this.second);
      }
   }

   @Override
   public void onEvent(ControllerRegistry adjuster, OutputSink output, TrackIdSource idSource) {
   }

   public TaggedHolder(int kind, boolean meh) {
      this.kind = kind;
   }

   public TaggedHolder(Object o, int kind) {
      this.kind = kind;
      this.first = o;
   }

   /**
    * The argument order is swapped: `o1` goes into `first` and `o` goes into `second`.
    */
   public TaggedHolder(Object o, Object o1, int kind) {
      this.kind = kind;
      this.first = o1;
      this.second = o;
   }

   /**
    * Keeps exactly one messenger, chosen by the binder's interface descriptor, and leaves the
    * other slot null. Any other descriptor is logged and rejected with a remote exception.
    */
   public TaggedHolder(IBinder binder) throws RemoteException {
      this.kind = 5;
      String interfaceDescriptor = binder.getInterfaceDescriptor();
      if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
         this.first = new Messenger(binder);
         this.second = null;
      } else {
         if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
            throw new RemoteException();
         }

         this.second = new CompatMessenger(binder);
         this.first = null;
      }
   }

   /**
    * Starts the field-string builder used by `addEntry` and `toString`, with `owner` supplying the
    * class name.
    */
   public TaggedHolder(Object owner) {
      this.kind = 10;
      this.second = owner;
      this.first = new ArrayList<>();
   }

   /**
    * Both arguments are checked before they are stored.
    */
   public TaggedHolder(WorkProcessor processor, com.google.firebase.messaging.a0_2 workTaskExecutor) {
      this.kind = 15;
      Checks.checkParameter(processor, "processor");
      Checks.checkParameter(workTaskExecutor, "workTaskExecutor");
      this.first = processor;
      this.second = workTaskExecutor;
   }

   public TaggedHolder(Context context) {
      this(context, new HttpReaderFactory());
   }

   public TaggedHolder(Context context, HttpReaderFactory factory) {
      this.kind = 6;
      // Only the application context is kept.
      this.first = context.getApplicationContext();
      factory.getClass();
      this.second = factory;
   }

   public TaggedHolder(MediaCodec.CryptoInfo cryptoInfo) {
      this.kind = 13;
      this.first = cryptoInfo;
      // Starts with a pattern of zero encrypted and zero skipped blocks.
      this.second = new MediaCodec.CryptoInfo.Pattern(0, 0);
   }

   /**
    * The handler is required only when a listener is given. A null listener also nulls the
    * handler, so the posting methods silently skip delivery.
    */
   public TaggedHolder(Handler handler, EventListener listener) {
      this.kind = 8;
      if (listener != null) {
         handler.getClass();
      } else {
         handler = null;
      }

      this.first = handler;
      this.second = listener;
   }

   public TaggedHolder(Handler handler, AudioListener listener) {
      this.kind = 23;
      if (listener != null) {
         handler.getClass();
      } else {
         handler = null;
      }

      this.first = handler;
      this.second = listener;
   }

   /**
    * Resolves the media-button receiver, builds the version-specific session implementation,
    * installs a default callback and then creates a controller for the session's token. An empty
    * tag is rejected.
    */
   public TaggedHolder(Context context, String tag, ComponentName mbrComponent, PendingIntent mbrIntent, Bundle sessionInfo) {
      this.kind = 0;
      if (TextUtils.isEmpty(tag)) {
         throw new IllegalArgumentException("tag must not be null or empty");
      }

      if (mbrComponent == null) {
         int buttonsState = MediaButtons.state;
         Intent queryIntent = new Intent("android.intent.action.MEDIA_BUTTON");
         queryIntent.setPackage(context.getPackageName());
         List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(queryIntent, 0);
         // A component is used only when exactly one matching receiver exists in this package;
         // zero or several matches leave it null.
         if (receivers.size() == 1) {
            ActivityInfo activityInfo = receivers.get(0).activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            mbrComponent = new ComponentName(packageName, className);
         } else {
            if (receivers.size() > 1) {
               Logger2.warn("MediaButtonReceiver", "More than one BroadcastReceiver that handles android.intent.action.MEDIA_BUTTON was found, returning null.");
            }

            mbrComponent = null;
         }

         if (mbrComponent == null) {
            Logger2.info("MediaSessionCompat", "Couldn't find a unique registered media button receiver in the given context.");
         }
      }

      // A broadcast intent is created only when a component was found and the caller supplied no
      // intent of its own.
      if (mbrComponent != null && mbrIntent == null) {
         Intent buttonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
         buttonIntent.setComponent(mbrComponent);
         mbrIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
      }

      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 29) {
         this.first = new SessionImplApi29(context, tag, sessionInfo);
      } else if (sdkInt >= 28) {
         this.first = new SessionImplApi28(context, tag, sessionInfo);
      } else {
         this.first = new SessionImpl(context, tag, sessionInfo);
      }

      Looper looper = Looper.myLooper();
      // Callbacks run on the calling thread's looper, or on the main looper when the calling
      // thread has none.
      Looper callbackLooper = looper == null ? Looper.getMainLooper() : looper;
      Handler handler = new Handler(callbackLooper);
      setSessionCallback(new BasicSessionCallback(), handler);
      ((SessionImpl) this.first).session.setMediaButtonReceiver(mbrIntent);
      SessionToken token = ((SessionImpl) this.first).token;
      ControllerHolder controller = new ControllerHolder();
      Collections.synchronizedSet(new HashSet<>());
      // The controller implementation is chosen by SDK level, just as the session implementation
      // was.
      if (Build.VERSION.SDK_INT >= 29) {
         controller.impl = new ControllerImplApi29(context, token);
      } else {
         controller.impl = new ControllerImplApi21(context, token);
      }

      this.second = controller;
   }

   public TaggedHolder(ItemCollection items, int[] values) {
      this.kind = 4;
      // Keeps a copy of the collection, so later changes to `items` are not seen here.
      this.first = CollectionCopies.copyOf(items);
      this.second = values;
   }

   /**
    * Allocates the default slot contents for tags that need no arguments, and any tag not listed
    * gets two empty small maps.
    */
   public TaggedHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 7:
            // A direct buffer of 500 bytes.
            this.first = ByteBuffer.allocateDirect(500);
            return;
         case 11: {
            ServicesAvailability availability = ServicesAvailability.INSTANCE;
            // The status cache read by `getPlayServicesStatus` starts empty, paired with the
            // shared availability instance.
            this.first = new SparseIntArray();
            this.second = availability;
            return;
         }
         case 17:
            this.first = EGL14.EGL_NO_CONTEXT;
            this.second = new ArrayList<>();
            return;
         case 18:
            // A 16-slot reference array, paired with a queue for collected references.
            this.first = new RefArray(new Reference[16]);
            this.second = new ReferenceQueue<>();
            return;
         case 19:
            this.first = new HashMap<>();
            // Pairs an empty map with the empty seek request that `updateSeekRequest` compares
            // against and replaces.
            this.second = SeekRequest.EMPTY;
            return;
         case 28:
            this.first = new LinkedHashMap<>();
            this.second = new LinkedHashMap<>();
            return;
         default:
            this.first = new SmallMap(0);
            this.second = new SmallMap(0);
            return;
      }
   }

   public TaggedHolder(TsParser parser) {
      this.kind = 26;
      this.second = parser;
      // Four bytes holds exactly one program entry, the unit that `parseTsPacket` loads at a time.
      this.first = new BitReader(new byte[4], 4);
   }

   /**
    * Stores the entries without copying them. When validation is on, the keyset is rejected if any
    * ID repeats or no entry is marked primary; for example, IDs 1, 2, 1 fail on the second 1.
    */
   public TaggedHolder(Map annotations, List entries) throws GeneralSecurityException {
      this.kind = 20;
      this.first = entries;
      this.second = annotations;
      if (ParsingFlags.validateOnParsing.enabled.get()) {
         HashSet seenIds = new HashSet<>();
         boolean hasPrimary = false;
         for (KeysetEntry entry : (List<KeysetEntry>) entries) {
            int id = entry.id;
            if (seenIds.contains(id)) {
               throw new GeneralSecurityException(Messages.formatMessage(id, "KeyID ", " is duplicated in the keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing."));
            }

            seenIds.add(id);
            if (entry.isPrimary) {
               hasPrimary = true;
            }
         }

         if (!hasPrimary) {
            throw new GeneralSecurityException("Primary key id not found in keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing.");
         }
      }
   }

   public TaggedHolder(ControllerBinding binding, Looper looper) {
      this.kind = 29;
      this.second = binding;
      // The handler runs on the given looper and routes messages to a callback bound to this
      // holder.
      this.first = new Handler(looper, new MessageCallback(this, 2));
   }

}
