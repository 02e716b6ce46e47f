package com.intellij.ide.remote.session;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.Action2;
import com.intellij.ide.remote.Connection;
import com.intellij.ide.remote.LicenseException;
import com.intellij.ide.remote.Moderator;
import com.intellij.ide.remote.ParticipantsHost;
import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.intellij.license.core.Channel;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.crypto.core.CryptoException;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods used here are resolved at run time through MemberLookup, keyed by the passed key values.
public class PresenterParticipant extends SessionBase implements Moderator {
  private static final Logger LOG;
  private static final long hourInterval;
  private static final long twoDayInterval;

  private final AtomicReference<ConnectionPoint> currentPoint = new AtomicReference<>(null);
  private final long connectionId;
  private final ParticipantsHost provider;
  private final SessionConfig config;

  private final AtomicBoolean running = new AtomicBoolean(true);
  @NotNull
  private final LazyHolder lazyValue;
  private volatile ScheduledFuture<?> refreshTask;

  private final AtomicBoolean closing = new AtomicBoolean(false);
  private volatile List<ConnectionPoint> participants;

  private volatile boolean connected;
  private volatile long lastUpdate;

  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    try {
      long key = 63557271802408L;
      String[] decoded = new String[28];
      int count = 0;
      // two encrypted blobs of length-prefixed segments, the second one decrypted with another key
      String blob = "";
      int blobLength = blob.length();
      char segmentLength = '7';
      int position = -1;
      int xorKey = 71;
      boolean lastBlob = false;
      while (true) {
        position++;
        char[] chars = blob.substring(position, position + segmentLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 76;
              break;
            case 1:
              mask = 104;
              break;
            case 2:
              mask = 84;
              break;
            case 3:
              mask = 117;
              break;
            case 4:
              mask = 2;
              break;
            case 5:
              mask = 44;
              break;
            default:
              mask = 120;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        }
        while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += segmentLength) < blobLength) {
          segmentLength = blob.charAt(position);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = blob.length();
        segmentLength = '\u0006';
        position = -1;
        xorKey = 127;
        lastBlob = true;
      }
      stringTable = decoded;
      stringCache = new String[28];
      LOG = Logger.getInstance(decodeLiteral(345762660 - 1996, 345762660 - 13296, (int) key));
      Object[] hourArgs = MemberLookup.args(1L);
      Method hourMethod = MemberLookup.method(-3174009162514634627L, key);
      hourInterval = (Long) invoke(hourMethod, TimeUnit.HOURS, hourArgs);
      Object[] dayArgs = MemberLookup.args(2L);
      Method dayMethod = MemberLookup.method(-3174009162514634627L, key);
      twoDayInterval = (Long) invoke(dayMethod, TimeUnit.DAYS, dayArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public PresenterParticipant(long key, @NotNull Action2 session, ParticipantsHost provider) {
    super(key ^ 0x58716a2a2b46L, session);
    long key2 = key ^ 0x2589a5aa7626L;
    long key3 = key ^ 0x178cf240de4bL;
    long key4 = key ^ 0x132675567a2eL;
    long key5 = key ^ 0x4624cf017f93L;
    try {
      Object[] listArgs = MemberLookup.noArgs();
      Method listMethod = MemberLookup.method(1733849964714087457L, key);
      Object initialList = invoke(listMethod, null, listArgs);
      MemberLookup.field(1962846375185071921L, key).set(this, initialList);
      MemberLookup.field(1955681362388307671L, key).setBoolean(this, false);
      MemberLookup.field(1956016507549151836L, key).setLong(this, -1L);
      this.provider = provider;
      Object[] idArgs = MemberLookup.args(key2);
      Method idMethod = MemberLookup.method(1794808253582148261L, key);
      Object id = invoke(idMethod, session, idArgs);
      Object[] numberArgs = MemberLookup.args(id, key3);
      Method numberMethod = MemberLookup.method(1739525536622249256L, key);
      this.connectionId = (Integer) invoke(numberMethod, null, numberArgs);
      Object[] configArgs = MemberLookup.args(key4);
      Method configMethod = MemberLookup.method(1955967689195191536L, key);
      config = (SessionConfig) invoke(configMethod, session, configArgs);
      lazyValue = new LazyHolder(key5, session, () -> {
        try {
          long holderKey = 81103291196953L;
          long holderKey1 = holderKey ^ 0xbd7dde7d98cL;
          long holderKey2 = holderKey ^ 0x6421fd4d5abL;
          Object[] sourceArgs = MemberLookup.args(holderKey1);
          Method sourceMethod = MemberLookup.method(-6402946938898653598L, holderKey);
          Object source = invoke(sourceMethod, provider, sourceArgs);
          Object[] channelArgs = MemberLookup.args(holderKey2);
          Method channelMethod = MemberLookup.method(-6402904338593718848L, holderKey);
          return (Channel) invoke(channelMethod, source, channelArgs);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private String readText(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long key1 = key ^ 0x75572e5e95cbL;
      long key2 = key ^ 0x71c8306816eeL;
      Object holder = MemberLookup.field(8908141624481310358L, key).get(this);
      Object[] sourceArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method sourceMethod = MemberLookup.method(8866506557107160074L, key);
      Object source = invoke(sourceMethod, holder, sourceArgs);
      Object[] textArgs = MemberLookup.args((char) (key2 >>> 48), (char) (key2 << 16 >>> 48), (int) (key2 << 32 >>> 32));
      Method textMethod = MemberLookup.method(8882376882170506309L, key);
      return (String) invoke(textMethod, source, textArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void applyCall(Channel call, long key) throws ProxyException {
    try {
      long key1 = key ^ 0x1b9f2ba633c7L;
      Object processor = MemberLookup.field(3079414692246859059L, key).get(this);
      Object[] args = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32), call);
      Method method = MemberLookup.method(3078802411243864591L, key);
      invoke(method, processor, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void startSession(long key, SessionRequest2 request) throws LicenseException {
    try {
      long key1 = key ^ 0x3a30b09dbe03L;
      long key2 = key ^ 0x7282a0224d40L;
      Channel call = null;
      try {
        Object[] args = MemberLookup.args(request, key1);
        Method method = MemberLookup.method(-7479650050902093234L, key);
        call = (Channel) invoke(method, this, args);
      }
      finally {
        Object[] args = MemberLookup.args(call, key2);
        Method method = MemberLookup.method(-7255447624588182096L, key);
        invoke(method, this, args);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private Channel createCall(@NotNull SessionRequest2 request, long key) throws LicenseException {
    try {
      long key1 = key ^ 0x2d7a533c5b93L;
      long key2 = key ^ 0x20ef910f57b4L;
      long key3 = key ^ 0x4499f38e2eacL;
      long key4 = key ^ 0x4bf80486e67cL;
      long key5 = key ^ 0x4b00d742d609L;
      long key6 = key ^ 0x1fbc0a1c4a86L;
      long key7 = key ^ 0x134b05a3a2e3L;
      long key8 = key ^ 0x5bb4c6f181aaL;
      long key9 = key ^ 0x114f916c88cbL;
      long key10 = key ^ 0x5610ee1cb612L;
      String[] flags = ParticipantsHost.controlFlags();
      Object[] resetArgs = MemberLookup.noArgs();
      Method resetMethod = MemberLookup.method(2673331934340671799L, key);
      Object initial = invoke(resetMethod, null, resetArgs);
      MemberLookup.field(2750331585698955815L, key).set(this, initial);
      Object holder = MemberLookup.field(2750443362096106413L, key).get(this);
      Object[] sourceArgs = MemberLookup.args(key1);
      Method sourceMethod = MemberLookup.method(2682754510226381949L, key);
      Object source = invoke(sourceMethod, holder, sourceArgs);
      Object[] channelArgs = MemberLookup.args(key2);
      Method channelMethod = MemberLookup.method(2682868570463657951L, key);
      Channel previous = (Channel) invoke(channelMethod, source, channelArgs);
      Object registry = MemberLookup.field(2749565233219563542L, key).get(this);
      Object[] snapshotArgs = MemberLookup.args((char) (key3 >>> 48), request, (char) (key3 << 16 >>> 48), (int) (key3 << 32 >>> 32));
      Method snapshotMethod = MemberLookup.method(2749479471502504581L, key);
      ParticipantsSnapshot snapshot = (ParticipantsSnapshot) invoke(snapshotMethod, registry, snapshotArgs);
      Object[] listArgs = MemberLookup.noArgs();
      Method listMethod = MemberLookup.method(2749694723223377323L, key);
      List points = (List) invoke(listMethod, snapshot, listArgs);
      Object[] emptyArgs = MemberLookup.noArgs();
      Method emptyMethod = MemberLookup.method(2682604174210049489L, key);
      int count = ((Boolean) invoke(emptyMethod, points, emptyArgs)) ? 1 : 0;
      if (flags == null) {
        if (count != 0) {
          int[] roleOrder = (int[]) MemberLookup.field(2749633968600679155L, key).get(null);
          Object[] roleArgs = MemberLookup.args((char) (key4 >>> 48), (char) (key4 << 16 >>> 48), (int) (key4 << 32 >>> 32));
          Method roleMethod = MemberLookup.method(2683743237378049169L, key);
          ParticipantRole role = (ParticipantRole) invoke(roleMethod, request, roleArgs);
          int roleIndex = roleOrder[role.ordinal()];
          String template;
          if (key < 0L) {
            template = decodeLiteral(roleIndex, -637131270 - -(char) -8483, (int) key);
          }
          else {
            switch (roleIndex) {
              case 1:
                template = decodeLiteral(-637131270 - -(char) -4182, 637000200 + (char) -13069, (int) key);
                break;
              case 2:
                template = decodeLiteral(-637131270 - -(char) -4181, -637000200 + -(char) -8581, (int) key);
                break;
              case 3:
                template = decodeLiteral(-637131270 - -(char) -4180, -637131270 - -(char) -8483, (int) key);
                break;
              default:
                throw new IncompatibleClassChangeError();
            }
          }
          Object[] titleArgs = MemberLookup.args(key5, decodeLiteral(-637131270 - -(char) -4179, -637000200 + -(char) -10745, (int) key), new Object[0]);
          Method titleMethod = MemberLookup.method(2676172700694878587L, key);
          String title = (String) invoke(titleMethod, null, titleArgs);
          Object[] messageParams = new Object[1];
          Object[] nameSourceArgs = MemberLookup.args(key6);
          Method nameSourceMethod = MemberLookup.method(2683993760266118537L, key);
          Object nameSource = invoke(nameSourceMethod, request, nameSourceArgs);
          Object[] nameArgs = MemberLookup.args(key7);
          Method nameMethod = MemberLookup.method(2681365512598009764L, key);
          messageParams[0] = (String) invoke(nameMethod, nameSource, nameArgs);
          Object[] messageArgs = MemberLookup.args(key5, template, messageParams);
          Method messageMethod = MemberLookup.method(2676172700694878587L, key);
          String message = (String) invoke(messageMethod, null, messageArgs);
          throw new LicenseException((char) (key8 >>> 48), title, message, (char) (key8 << 16 >>> 48), (int) (key8 << 32 >>> 32));
        }
        Object[] storeArgs = MemberLookup.args(points);
        Method storeMethod = MemberLookup.method(2694124206880525047L, key);
        Object stored = invoke(storeMethod, null, storeArgs);
        MemberLookup.field(2750331585698955815L, key).set(this, stored);
        Object[] serialArgs = MemberLookup.noArgs();
        Method serialMethod = MemberLookup.method(2749855893072345956L, key);
        long serial = (Long) invoke(serialMethod, snapshot, serialArgs);
        Object[] saveArgs = MemberLookup.longArgs(serial, key9);
        Method saveMethod = MemberLookup.method(2749763748390269229L, key);
        invoke(saveMethod, this, saveArgs);
        Object[] updateTimeArgs = MemberLookup.noArgs();
        Method updateTimeMethod = MemberLookup.method(2749992155821348951L, key);
        long updateTime = (Long) invoke(updateTimeMethod, snapshot, updateTimeArgs);
        Object[] updateOffsetArgs = MemberLookup.noArgs();
        Method updateOffsetMethod = MemberLookup.method(2749873454440351840L, key);
        long updateOffset = (Long) invoke(updateOffsetMethod, snapshot, updateOffsetArgs);
        Object[] updateArgs = MemberLookup.args(updateTime, updateOffset, key10);
        Method updateMethod = MemberLookup.method(2753494067694065205L, key);
        invoke(updateMethod, this, updateArgs);
        Object result = points;
        Object[] sizeArgs = flags;
        if (key >= 0L) {
          if (sizeArgs != null) {
            return (Channel) result;
          }
          sizeArgs = MemberLookup.noArgs();
        }
        Method sizeMethod = MemberLookup.method(2695252602425624991L, key);
        count = (Integer) invoke(sizeMethod, result, sizeArgs);
      }
      if (count != 1) {
        return null;
      }
      Object[] firstArgs = MemberLookup.args(0);
      Method firstMethod = MemberLookup.method(2695149186371422263L, key);
      return (Channel) invoke(firstMethod, points, firstArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static ConnectionPoint newConnectionPoint(String id, String token, Connection connection, long key,
                                            Date issuedAt, Date expiresAt, EncodedAsset asset) throws LicenseException, CryptoException {
    try {
      long key1 = key ^ 0x2eb4bdd52935L;
      long key2 = key ^ 0x76ac4a8c2552L;
      Object[] connectionArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method connectionMethod = MemberLookup.method(4944905980163330974L, key);
      Object connectionValue = invoke(connectionMethod, connection, connectionArgs);
      Object[] createArgs = MemberLookup.args(id, token, connectionValue, issuedAt, expiresAt, (char) (key2 >>> 48),
                                              (char) (key2 << 16 >>> 48), asset, (int) (key2 << 32 >>> 32));
      Method createMethod = MemberLookup.method(4949717632084068072L, key);
      return (ConnectionPoint) invoke(createMethod, null, createArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refreshCurrentPoint(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long key1 = key ^ 0x38283101aa9cL;
      long key2 = key ^ 0x76f237419388L;
      long key3 = key ^ 0x62b5bcf16879L;
      long key4 = key ^ 0x30b0c71baaccL;
      long key5 = key ^ 0xaed3c9a52d1L;
      long key6 = key ^ 0x67908120d272L;
      long key7 = key ^ 0x10e3b545d0f4L;
      long key8 = key ^ 0x1f2337a4f611L;
      long key9 = key ^ 0x4cddeea5700aL;
      long key10 = key ^ 0x65ae9ef61295L;
      long key11 = key ^ 0x7d59759e7aaeL;
      long key12 = key ^ 0x51177750d4a1L;
      long key13 = key ^ 0x3ed27186b39dL;
      long key14 = key ^ 0x1b3390a73ba1L;
      long key15 = key ^ 0x43800e2ec4f9L;
      long key16 = key ^ 0x2198dc0395c9L;
      long key17 = key ^ 0x40ca85bb6a01L;
      String[] flags = ParticipantsHost.controlFlags();
      Object holder = MemberLookup.field(-4650698065311844102L, key).get(this);
      Object[] currentArgs = MemberLookup.args(key1);
      Method currentMethod = MemberLookup.method(-4651025884417619645L, key);
      Channel current = (Channel) invoke(currentMethod, holder, currentArgs);
      boolean proceed = false;
      boolean checkEnabled;
      if (keyLow >= 0 && flags == null && current == null) {
        checkEnabled = true;
      }
      else {
        proceed = current instanceof ConnectionPoint;
        if (keyHigh < 0 || flags != null) {
          checkEnabled = false;
        }
        else {
          if (!proceed) {
            return;
          }
          checkEnabled = true;
        }
      }
      if (checkEnabled) {
        Object settings = MemberLookup.field(-4654045997719792913L, key).get(this);
        Object[] enabledArgs = MemberLookup.args(key2);
        Method enabledMethod = MemberLookup.method(-4894492551973431842L, key);
        proceed = (Boolean) invoke(enabledMethod, settings, enabledArgs);
      }
      if (flags == null) {
        if (proceed) {
          Object settings = MemberLookup.field(-4654045997719792913L, key).get(this);
          Object[] optionsArgs = MemberLookup.args(key3);
          Method optionsMethod = MemberLookup.method(-4897984812911392390L, key);
          Object options = invoke(optionsMethod, settings, optionsArgs);
          Object[] allowedArgs = MemberLookup.args(key4);
          Method allowedMethod = MemberLookup.method(-4891965893521553267L, key);
          if (!(Boolean) invoke(allowedMethod, options, allowedArgs)) {
            return;
          }
        }
      }
      else if (!proceed) {
        return;
      }
      ConnectionPoint point = (ConnectionPoint) current;
      if (flags == null && point == null) {
        Object source = MemberLookup.field(-4847443137862262388L, key).get(this);
        Object[] firstArgs = MemberLookup.args((char) (key5 >>> 48), (char) (key5 << 16 >>> 48), (int) (key5 << 32 >>> 32));
        Method firstMethod = MemberLookup.method(-4893628258759769328L, key);
        Object firstPart = invoke(firstMethod, source, firstArgs);
        source = MemberLookup.field(-4847443137862262388L, key).get(this);
        Object[] secondArgs = MemberLookup.args(key6);
        Method secondMethod = MemberLookup.method(-4846943565865113871L, key);
        Object secondPart = invoke(secondMethod, source, secondArgs);
        source = MemberLookup.field(-4847443137862262388L, key).get(this);
        Object[] thirdArgs = MemberLookup.args(key7);
        Method thirdMethod = MemberLookup.method(-4650866282315848787L, key);
        Object thirdPart = invoke(thirdMethod, source, thirdArgs);
        Object[] createArgs = MemberLookup.args(key8, firstPart, secondPart, thirdPart);
        Method createMethod = MemberLookup.method(-4650750199900535780L, key);
        point = (ConnectionPoint) invoke(createMethod, null, createArgs);
      }
      Object[] finishArgs;
      if (keyHigh < 0) {
        finishArgs = flags;
      }
      else {
        if (flags == null) {
          Object state = MemberLookup.field(-4650585739101026956L, key).get(this);
          Object[] changedArgs = MemberLookup.args(false);
          Method changedMethod = MemberLookup.method(-4899524921726116376L, key);
          boolean changed = (Boolean) invoke(changedMethod, state, changedArgs);
          if (changed) {
            Object settings = MemberLookup.field(-4654045997719792913L, key).get(this);
            Object[] optionsArgs = MemberLookup.args(key3);
            Method optionsMethod = MemberLookup.method(-4897984812911392390L, key);
            Object options = invoke(optionsMethod, settings, optionsArgs);
            Object[] resultArgs = MemberLookup.args(key9);
            Method resultMethod = MemberLookup.method(-4898040095077473466L, key);
            RemoteResult result = (RemoteResult) invoke(resultMethod, options, resultArgs);
            Object[] textArgs = MemberLookup.noArgs();
            Method textMethod = MemberLookup.method(-4867132733563236239L, key);
            String text = (String) invoke(textMethod, result, textArgs);
            boolean matched = false;
            if (point != null) {
              Object[] activeArgs = MemberLookup.args(false, key10);
              Method activeMethod = MemberLookup.method(-4650629138242346784L, key);
              boolean active = (Boolean) invoke(activeMethod, point, activeArgs);
              if (!active) {
                Object[] valueArgs = MemberLookup.args(key11);
                Method valueMethod = MemberLookup.method(-4895957539254030466L, key);
                Object value = invoke(valueMethod, point, valueArgs);
                Object[] matchArgs = MemberLookup.args(value, text);
                Method matchMethod = MemberLookup.method(-4865094128632405959L, key);
                matched = (Boolean) invoke(matchMethod, null, matchArgs);
              }
            }
            // a current point that still matches is kept as it is
            if (!matched) {
              try {
                String banner;
                if (point instanceof ClientConnectionPoint) {
                  ClientConnectionPoint client = (ClientConnectionPoint) point;
                  Object[] bannerSourceArgs = MemberLookup.args(key12);
                  Method bannerSourceMethod = MemberLookup.method(-4866511949266223567L, key);
                  Object bannerSource = invoke(bannerSourceMethod, client, bannerSourceArgs);
                  Object[] bannerArgs = MemberLookup.args(key13, new TextExtractor());
                  Method bannerMethod = MemberLookup.method(-4866329907567953049L, key);
                  banner = (String) invoke(bannerMethod, bannerSource, bannerArgs);
                }
                else {
                  banner = null;
                }
                String wanted = banner != null ? banner.trim() : null;
                Predicate matcher;
                if ((keyLow > 0 && wanted == null) || wanted.isEmpty()) {
                  matcher = (Predicate<ConnectionPoint>) candidate -> true;
                }
                else {
                  matcher = (Predicate<ConnectionPoint>) candidate -> {
                    try {
                      long lambdaKey = 44495846130855L;
                      long lambdaKey1 = lambdaKey ^ 0x1e76c7492d42L;
                      long lambdaKey2 = lambdaKey ^ 0x71b3c19f4a7eL;
                      String[] lambdaFlags = ParticipantsHost.controlFlags();
                      boolean client = candidate instanceof ClientConnectionPoint;
                      if (lambdaFlags != null) {
                        return client;
                      }
                      if (!client) {
                        return true;
                      }
                      ClientConnectionPoint clientPoint = (ClientConnectionPoint) candidate;
                      Object[] sourceArgs = MemberLookup.args(lambdaKey1);
                      Method sourceMethod = MemberLookup.method(5014162572716476370L, lambdaKey);
                      Object candidateSource = invoke(sourceMethod, clientPoint, sourceArgs);
                      Object[] readArgs = MemberLookup.args(lambdaKey2, new TextExtractor());
                      Method readMethod = MemberLookup.method(5013665110860006020L, lambdaKey);
                      Object value = invoke(readMethod, candidateSource, readArgs);
                      return wanted.equalsIgnoreCase(String.valueOf(value).trim());
                    }
                    catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  };
                }
                List points;
                if (keyHigh > 0 && text == null) {
                  Object[] emptyArgs = MemberLookup.noArgs();
                  Method emptyMethod = MemberLookup.method(-4874129263091912587L, key);
                  points = (List) invoke(emptyMethod, null, emptyArgs);
                }
                else {
                  Object source = text;
                  if (keyHigh > 0) {
                    source = MemberLookup.field(-4653797882555242156L, key).get(this);
                  }
                  Object[] scopeArgs = MemberLookup.args(key14);
                  Method scopeMethod = MemberLookup.method(-4867239172095103258L, key);
                  Object scope = invoke(scopeMethod, result, scopeArgs);
                  Object order = MemberLookup.field(-4650892241454045176L, key).get(null);
                  Object[] emptyArgs = MemberLookup.noArgs();
                  Method emptyMethod = MemberLookup.method(-4874129263091912587L, key);
                  Object empty = invoke(emptyMethod, null, emptyArgs);
                  Object[] queryArgs = MemberLookup.args(key15, scope, text, order, empty);
                  Method queryMethod = MemberLookup.method(-4867001467169358552L, key);
                  Object query = invoke(queryMethod, source, queryArgs);
                  Object[] pointsArgs = MemberLookup.noArgs();
                  Method pointsMethod = MemberLookup.method(-4653651418706981655L, key);
                  points = (List) invoke(pointsMethod, query, pointsArgs);
                }
                Predicate filter;
                if (keyHigh > 0 && point == null) {
                  filter = matcher;
                }
                else {
                  Object[] checkArgs = flags;
                  if (keyHigh > 0) {
                    checkArgs = MemberLookup.args(true, key10);
                  }
                  Method checkMethod = MemberLookup.method(-4650629138242346784L, key);
                  boolean active = (Boolean) invoke(checkMethod, point, checkArgs);
                  if (active) {
                    filter = matcher;
                  }
                  else {
                    filter = (Predicate<ConnectionPoint>) candidate -> {
                      try {
                        long lambdaKey = 92651074608590L;
                        long lambdaKey1 = lambdaKey ^ 0x56fcd396721fL;
                        String[] lambdaFlags = ParticipantsHost.controlFlags();
                        Object[] candidateArgs = MemberLookup.args(false, lambdaKey1);
                        Method candidateMethod = MemberLookup.method(-2305959411054837654L, lambdaKey);
                        boolean value = (Boolean) invoke(candidateMethod, candidate, candidateArgs);
                        if (lambdaFlags == null) {
                          if (value) {
                            return false;
                          }
                          Object[] testArgs = MemberLookup.args(candidate);
                          Method testMethod = MemberLookup.method(-2534651384632616127L, lambdaKey);
                          value = (Boolean) invoke(testMethod, matcher, testArgs);
                        }
                        return value;
                      }
                      catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    };
                  }
                }
                Predicate selection = filter;
                Object[] requireArgs = MemberLookup.args(selection);
                Method requireMethod = MemberLookup.method(-4650406567018079045L, key);
                invoke(requireMethod, null, requireArgs);
                List candidates = ContainerUtil.filter(points, candidate -> selection.test(candidate));
                Object[] sizeArgs = MemberLookup.noArgs();
                Method sizeMethod = MemberLookup.method(-4889363768674201379L, key);
                int size = (Integer) invoke(sizeMethod, candidates, sizeArgs);
                ConnectionPoint single;
                if (size != 1) {
                  single = null;
                }
                else {
                  Object[] firstArgs = MemberLookup.args(0);
                  Method firstMethod = MemberLookup.method(-4889467051147619979L, key);
                  single = (ConnectionPoint) invoke(firstMethod, candidates, firstArgs);
                }
                if (keyLow >= 0 && single != null) {
                  point = single;
                  Object[] selectArgs = MemberLookup.args(single, key16);
                  Method selectMethod = MemberLookup.method(-4650484878505214302L, key);
                  invoke(selectMethod, this, selectArgs);
                }
              }
              catch (Throwable e) {
                ((Logger) MemberLookup.field(-4650292642377166364L, key).get(null)).info(e.getMessage());
              }
            }
          }
        }
        finishArgs = MemberLookup.args(point, key17);
      }
      Method finishMethod = MemberLookup.method(-4895893712298501391L, key);
      invoke(finishMethod, this, finishArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void disconnect(long key) {
    try {
      long key1 = key ^ 0x4df3fe9a4351L;
      long key2 = key ^ 0x3f63f79eff48L;
      long key3 = key ^ 0x7d447bb7b81L;
      Object state = MemberLookup.field(-5839607452107877132L, key).get(this);
      Object[] stateArgs = MemberLookup.args(false);
      Method stateMethod = MemberLookup.method(-5942264952352975741L, key);
      invoke(stateMethod, state, stateArgs);
      Object host = MemberLookup.field(-5964407233208864756L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(-5938541361366068592L, key);
      Object id = invoke(idMethod, host, idArgs);
      Object[] clearArgs = MemberLookup.args(key2, id);
      Method clearMethod = MemberLookup.method(-5840569251809732171L, key);
      invoke(clearMethod, this, clearArgs);
      Object[] resetArgs = MemberLookup.args(null, key3);
      Method resetMethod = MemberLookup.method(-5940795991587222671L, key);
      invoke(resetMethod, this, resetArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Nullable
  public static ConnectionPoint restoreFromPrefs(long key, Connection connection, Date issuedAt, Date expiresAt) {
    try {
      long key1 = key ^ 0x6fd72089468dL;
      long key2 = key ^ 0x1151150827e5L;
      long key3 = key ^ 0x3fe5a8dd0ed0L;
      String[] flags = ParticipantsHost.controlFlags();
      try {
        Object[] keyArgs = MemberLookup.args(key1, connection);
        Method keyMethod = MemberLookup.method(5287252346176130434L, key);
        String prefKey = (String) invoke(keyMethod, null, keyArgs);
        byte[] bytes = Prefs.getByteArray(prefKey, null);
        if (bytes != null) {
          Properties properties = new Properties();
          Object[] loadArgs = MemberLookup.args(new InflaterInputStream(new ByteArrayInputStream(bytes)));
          Method loadMethod = MemberLookup.method(5287461316072889490L, key);
          invoke(loadMethod, properties, loadArgs);
          Object[] tokenArgs = MemberLookup.args(decodeLiteral(2024245080 - 3173, -2024245080 - -18719, (int) key), null);
          Method tokenMethod = MemberLookup.method(5287378755882568922L, key);
          String token = (String) invoke(tokenMethod, properties, tokenArgs);
          String assetText = token;
          if (flags == null) {
            if (assetText == null) {
              Logger logger = (Logger) MemberLookup.field(5289416575485208565L, key).get(null);
              Object[] idArgs = MemberLookup.args((char) (key2 >>> 48), (char) (key2 << 16 >>> 48), (int) (key2 << 32 >>> 32));
              Method idMethod = MemberLookup.method(5354755971758038350L, key);
              String id = (String) invoke(idMethod, connection, idArgs);
              logger.info(decodeLiteral(2024245080 - 3174, 2024245080 - 12965, (int) key) + id
                          + decodeLiteral(2024245080 - 3175, -2024245080 - -9853, (int) key));
              return null;
            }
            Object[] assetArgs = MemberLookup.args(decodeLiteral(2024245080 - 3176, -2024245080 - -20392, (int) key), null);
            Method assetMethod = MemberLookup.method(5287378755882568922L, key);
            assetText = (String) invoke(assetMethod, properties, assetArgs);
          }
          Object result = assetText;
          if (key >= 0L) {
            if (flags == null) {
              if (result == null) {
                Logger logger = (Logger) MemberLookup.field(5289416575485208565L, key).get(null);
                Object[] idArgs = MemberLookup.args((char) (key2 >>> 48), (char) (key2 << 16 >>> 48), (int) (key2 << 32 >>> 32));
                Method idMethod = MemberLookup.method(5354755971758038350L, key);
                String id = (String) invoke(idMethod, connection, idArgs);
                logger.info(decodeLiteral(2024245080 - 3161, 2024245080 - 29947, (int) key) + id
                            + decodeLiteral(2024245080 - 3162, 2024245080 - 4764, (int) key));
                return null;
              }
              Object[] storedIdArgs = MemberLookup.args(decodeLiteral(2024245080 - 3163, -2024245080 - -24892, (int) key), null);
              Method storedIdMethod = MemberLookup.method(5287378755882568922L, key);
              result = (String) invoke(storedIdMethod, properties, storedIdArgs);
            }
            Object[] createArgs = MemberLookup.args(result, token, connection, key3, issuedAt, expiresAt, new EncodedAsset(assetText));
            Method createMethod = MemberLookup.method(5384855532420374139L, key);
            result = invoke(createMethod, null, createArgs);
          }
          return (ConnectionPoint) result;
        }
        return null;
      }
      catch (Throwable e) {
        Logger logger = (Logger) MemberLookup.field(5289416575485208565L, key).get(null);
        Object[] idArgs = MemberLookup.args((char) (key2 >>> 48), (char) (key2 << 16 >>> 48), (int) (key2 << 32 >>> 32));
        Method idMethod = MemberLookup.method(5354755971758038350L, key);
        String id = (String) invoke(idMethod, connection, idArgs);
        String message = e.getMessage();
        logger.info(decodeLiteral(2024245080 - 3164, 2024245080 - 5175, (int) key) + id
                    + decodeLiteral(2024245080 - 3165, -2024245080 - -26370, (int) key) + message);
        return null;
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLongPref(long key) {
    try {
      long key1 = key ^ 0x66e29dd1037bL;
      long key2 = key ^ 0x9ea1e8ef9ddL;
      Object holder = MemberLookup.field(-1364590508791566298L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(-1316112080914033990L, key);
      Object id = invoke(idMethod, holder, idArgs);
      Object[] prefArgs = MemberLookup.args(key2, id);
      Method prefMethod = MemberLookup.method(-1236166937017619018L, key);
      String prefKey = (String) invoke(prefMethod, null, prefArgs);
      return Prefs.getLong(prefKey, 0L);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long getLongPrefOrDefault(long key) {
    try {
      long key1 = key ^ 0x6c4e874604abL;
      long key2 = key ^ 0x666fb8f8ccfL;
      Object holder = MemberLookup.field(-1531212304391276554L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(-1554813186374118038L, key);
      Object id = invoke(idMethod, holder, idArgs);
      Object[] prefArgs = MemberLookup.args(id, key2);
      Method prefMethod = MemberLookup.method(-1654885586650260338L, key);
      String prefKey = (String) invoke(prefMethod, null, prefArgs);
      return Prefs.getLong(prefKey, MemberLookup.field(-1654467649662584743L, key).getLong(null));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readOffsetPref(long key) {
    try {
      long key1 = key ^ 0x389562e1cbc4L;
      long key2 = key ^ 0x395a86d2b92eL;
      Object holder = MemberLookup.field(2715492860239231129L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(2667087000128199173L, key);
      Object id = invoke(idMethod, holder, idArgs);
      Object[] prefArgs = MemberLookup.args(id, key2);
      Method prefMethod = MemberLookup.method(2767359992285970597L, key);
      String prefKey = (String) invoke(prefMethod, null, prefArgs);
      return Prefs.getLong(prefKey, -1L);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void updateStoredValue(long value, long offset, long key) {
    try {
      long key1 = key ^ 0x548547827d81L;
      long key2 = key ^ 0x3ead3b4bf5e5L;
      long key3 = key ^ 0x554aa3b10f6bL;
      String[] flags = ParticipantsHost.controlFlags();
      Object holder = MemberLookup.field(-7788357293488697636L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(-7834564130243105728L, key);
      Object id = invoke(idMethod, holder, idArgs);
      Object[] valueKeyArgs = MemberLookup.args(id, key2);
      Method valueKeyMethod = MemberLookup.method(-8060719199644260956L, key);
      String prefKey = (String) invoke(valueKeyMethod, null, valueKeyArgs);
      if (flags == null) {
        Prefs.putLong(prefKey, value);
        holder = MemberLookup.field(-7788357293488697636L, key).get(this);
        idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
        idMethod = MemberLookup.method(-7834564130243105728L, key);
        id = invoke(idMethod, holder, idArgs);
        Object[] offsetKeyArgs = MemberLookup.args(id, key3);
        Method offsetKeyMethod = MemberLookup.method(-8060652440053680416L, key);
        String offsetKey = (String) invoke(offsetKeyMethod, null, offsetKeyArgs);
        if (offset > 0L) {
          Prefs.putLong(offsetKey, offset);
          return;
        }
        // a non-positive offset drops the stored one
        prefKey = offsetKey;
      }
      Prefs.remove(prefKey);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void putLongPref(long value, long key) {
    try {
      long key1 = key ^ 0x13da38f24358L;
      long key2 = key ^ 0x7cd2bbadb9feL;
      Object holder = MemberLookup.field(-5966296364811243515L, key).get(this);
      Object[] idArgs = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method idMethod = MemberLookup.method(-5935939808510111079L, key);
      Object id = invoke(idMethod, holder, idArgs);
      Object[] prefArgs = MemberLookup.args(key2, id);
      Method prefMethod = MemberLookup.method(-5838013664747573867L, key);
      String prefKey = (String) invoke(prefMethod, null, prefArgs);
      Prefs.putLong(prefKey, value);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void clearPrefs(long key, Connection connection) {
    try {
      long key1 = key ^ 0x1d988a5b46bfL;
      long key2 = key ^ 0x88922b35e54L;
      long key3 = key ^ 0x18b875cd347dL;
      long key4 = key ^ 0x794e3575e775L;
      Object[] firstArgs = MemberLookup.args(key1, connection);
      Method firstMethod = MemberLookup.method(5889112693447512788L, key);
      String firstKey = (String) invoke(firstMethod, null, firstArgs);
      Prefs.remove(firstKey);
      Object[] secondArgs = MemberLookup.args(key2, connection);
      Method secondMethod = MemberLookup.method(5888861824179754331L, key);
      String secondKey = (String) invoke(secondMethod, null, secondArgs);
      Prefs.remove(secondKey);
      Object[] thirdArgs = MemberLookup.args(connection, key3);
      Method thirdMethod = MemberLookup.method(5889217980986729532L, key);
      String thirdKey = (String) invoke(thirdMethod, null, thirdArgs);
      Prefs.remove(thirdKey);
      Object holder = MemberLookup.field(5889897685688997426L, key).get(this);
      Object[] resetArgs = MemberLookup.args(key4);
      Method resetMethod = MemberLookup.method(5889351012766452784L, key);
      invoke(resetMethod, holder, resetArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String keyWithPrefix(long key, Connection connection) {
    try {
      long key1 = key ^ 0x7e8635816168L;
      Object[] args = MemberLookup.args((char) (key1 >>> 48), (char) (key1 << 16 >>> 48), (int) (key1 << 32 >>> 32));
      Method method = MemberLookup.method(919444576870292419L, key);
      String id = (String) invoke(method, connection, args);
      return decodeLiteral(1479387090 + (char) -27483, -1479387090 - 28992, (int) key) + id;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String tagKey(long key, Connection connection) {
    try {
      Object[] args = MemberLookup.args(key ^ 0x1511a8e818ebL, connection);
      Method method = MemberLookup.method(1659133601692554212L, key);
      String base = (String) invoke(method, null, args);
      return base + decodeLiteral(-255455430 - -5477, 255455430 - 2422, (int) key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decorateKey(Connection connection, long key) {
    try {
      Object[] args = MemberLookup.args(key ^ 0x1031577e6a29L, connection);
      Method method = MemberLookup.method(7333100548177715494L, key);
      String base = (String) invoke(method, null, args);
      return base + decodeLiteral(256897200 + 26028, -256897200 + -(char) -31114, (int) key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String wrapKey(Connection connection, long key) {
    try {
      Object[] args = MemberLookup.args(key ^ 0x7bd6cf8490a7L, connection);
      Method method = MemberLookup.method(-6968753079573275736L, key);
      String base = (String) invoke(method, null, args);
      return base + decodeLiteral(-1750439850 - -17527, 1750439850 - (char) -27380, (int) key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public ConnectionPoint getCurrentPoint(long key) {
    try {
      Object holder = MemberLookup.field(-3246104778934868811L, key).get(this);
      Object[] args = MemberLookup.noArgs();
      Method method = MemberLookup.method(-3382724901572882844L, key);
      return (ConnectionPoint) invoke(method, holder, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setCurrentPoint(Channel call, long key) {
    try {
      long key1 = key ^ 0x68f93d377b78L;
      String[] flags = ParticipantsHost.controlFlags();
      if (flags == null) {
        Object holder = MemberLookup.field(-3064764188081085647L, key).get(this);
        Object[] setArgs = MemberLookup.args((ConnectionPoint) call);
        Method setMethod = MemberLookup.method(-3065199998343389814L, key);
        invoke(setMethod, holder, setArgs);
        if (call != null) {
          return;
        }
      }
      Object[] resetArgs = MemberLookup.args(key1);
      Method resetMethod = MemberLookup.method(-3065140389171951423L, key);
      invoke(resetMethod, this, resetArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List getParticipants(long key) {
    try {
      return (List) MemberLookup.field(5433439243233062763L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void lookupKey(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] args = MemberLookup.args(key ^ 0x6ea66da2dee8L);
      Method method = MemberLookup.method(8135305573976616273L, key);
      invoke(method, this, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void cancelRefresh(long key) {
    try {
      String[] flags = ParticipantsHost.controlFlags();
      ScheduledFuture task = (ScheduledFuture) MemberLookup.field(-5905952206752139111L, key).get(this);
      Object[] cancelArgs = flags;
      if (key > 0L) {
        if (flags == null) {
          if (task == null) {
            return;
          }
          MemberLookup.field(-5905952206752139111L, key).set(this, null);
        }
        cancelArgs = MemberLookup.args(true);
      }
      Method cancelMethod = MemberLookup.method(-5917612936235843925L, key);
      invoke(cancelMethod, task, cancelArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void scheduleRefresh(char keyHigh, boolean enabled, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long key1 = key ^ 0xa768ed744baL;
      long key2 = key ^ 0x4dd3a5544be1L;
      long key3 = key ^ 0x9bc5d7320e5L;
      String[] flags = ParticipantsHost.controlFlags();
      if (flags == null && enabled) {
        Object[] readArgs = MemberLookup.args(key1);
        Method readMethod = MemberLookup.method(-5930172384350477719L, key);
        long stored = (Long) invoke(readMethod, this, readArgs);
        Object[] updateArgs = MemberLookup.args(1L, stored, key2);
        Method updateMethod = MemberLookup.method(-5931117983295640227L, key);
        invoke(updateMethod, this, updateArgs);
        return;
      }
      Object[] readArgs = MemberLookup.args(key1);
      Method readMethod = MemberLookup.method(-5930172384350477719L, key);
      long stored = (Long) invoke(readMethod, this, readArgs);
      Object[] scheduleArgs = MemberLookup.longArgs(stored, key3);
      Method scheduleMethod = MemberLookup.method(-5929098094101618648L, key);
      invoke(scheduleMethod, this, scheduleArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleNextRefresh(long requested, long key) {
    try {
      long key1 = key ^ 0x446ff8276b04L;
      String[] flags = ParticipantsHost.controlFlags();
      int state = MemberLookup.field(-8263297560921024346L, key).getBoolean(this) ? 1 : 0;
      long delay = 0L;
      boolean useFallback;
      if (flags == null && state == 0) {
        useFallback = true;
      }
      else {
        if (flags == null) {
          state = requested < 0L ? -1 : requested == 0L ? 0 : 1;
        }
        delay = state <= 0 ? MemberLookup.field(-8262656456607130618L, key).getLong(null) : requested;
        if (key <= 0L) {
          return;
        }
        useFallback = flags != null;
      }
      if (useFallback) {
        Object[] minutesArgs = MemberLookup.args(5L);
        Method minutesMethod = MemberLookup.method(-8162038980949658316L, key);
        long fallback = (Long) invoke(minutesMethod, TimeUnit.MINUTES, minutesArgs);
        try {
          Object[] overrideArgs = MemberLookup.args(decodeLiteral(662427780 - 6578, 662427780 - 3228, (int) key));
          Method overrideMethod = MemberLookup.method(-8208791671047180768L, key);
          String override = (String) invoke(overrideMethod, null, overrideArgs);
          fallback = Math.min(Long.parseLong(override), fallback);
        }
        catch (Throwable ignored) {
          // without a usable override the computed value stays
        }
        delay = fallback;
      }
      Object[] scheduleArgs = MemberLookup.args(delay, requested, key1);
      Method scheduleMethod = MemberLookup.method(-8262585645096481352L, key);
      invoke(scheduleMethod, this, scheduleArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleRefresh0(long initialDelay, long interval, long key) {
    try {
      long key1 = key ^ 0x93528d34858L;
      String[] flags = ParticipantsHost.controlFlags();
      Object[] cancelArgs = MemberLookup.args(key1);
      Method cancelMethod = MemberLookup.method(-1849274369104135199L, key);
      invoke(cancelMethod, this, cancelArgs);
      ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
      Runnable refresh = () -> {
        long taskKey = 109688872986219L;
        long taskKey1 = taskKey ^ 0x5cda602b6aaL;
        long taskKey2 = taskKey ^ 0x61bdc934e90aL;
        String[] taskFlags = ParticipantsHost.controlFlags();
        try {
          Object[] pointArgs = MemberLookup.args(taskKey1);
          Method pointMethod = MemberLookup.method(7445695933518011698L, taskKey);
          ConnectionPoint point = (ConnectionPoint) invoke(pointMethod, this, pointArgs);
          if (point != null) {
            Application application = ApplicationManager.getApplication();
            if (taskFlags != null || application != null) {
              Object[] runArgs = MemberLookup.args((Runnable) () -> {
                try {
                  long runKey = 49660426709051L;
                  long runKey1 = runKey ^ 0x4b3dcb6f14c3L;
                  long runKey2 = runKey ^ 0x5564b834b912L;
                  ClientInfo info = new ClientInfo(this, runKey1, point, interval);
                  Object[] startArgs = MemberLookup.args(runKey2);
                  Method startMethod = MemberLookup.method(-1584413100564014845L, runKey);
                  invoke(startMethod, info, startArgs);
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              Method runMethod = MemberLookup.method(7478175064719383232L, taskKey);
              invoke(runMethod, application, runArgs);
              if (taskFlags == null) {
                return;
              }
            }
            Object[] retryArgs = MemberLookup.longArgs(interval, taskKey2);
            Method retryMethod = MemberLookup.method(7230798255186471367L, taskKey);
            invoke(retryMethod, this, retryArgs);
          }
        }
        catch (Throwable ignored) {
          // a failed run is dropped
        }
      };
      long period = interval;
      if (flags == null) {
        period = period <= 0L ? MemberLookup.field(-1850590404097902846L, key).getLong(null) : interval;
      }
      Object[] scheduleArgs = MemberLookup.args(refresh, initialDelay, period, TimeUnit.MILLISECONDS);
      Method scheduleMethod = MemberLookup.method(-1842985899993778832L, key);
      Object task = invoke(scheduleMethod, executor, scheduleArgs);
      MemberLookup.field(-1850452817407774527L, key).set(this, task);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Channel currentState() {
    try {
      long key = 42786407339293L;
      Object[] args = MemberLookup.args(key ^ 0x40e6b4d185dcL);
      Method method = MemberLookup.method(6062452216566541892L, key);
      return (ConnectionPoint) invoke(method, this, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onJoin(Object request) throws LicenseException {
    try {
      long key = 119057841298970L;
      Object[] args = MemberLookup.args(key ^ 0x39163acc041fL, (SessionRequest2) request);
      Method method = MemberLookup.method(-6966501455310676047L, key);
      invoke(method, this, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeLiteral(int seed1, int seed2, int callerId) {
    int cacheIndex = (seed1 ^ callerId ^ 0x31a2) & 65535;
    if (stringCache[cacheIndex] == null) {
      char[] encoded = stringTable[cacheIndex].toCharArray();
      int rotationBase = encoded[0] & 255;
      int primaryRotation;

      switch(rotationBase) {
        case 0: { primaryRotation = 107; break; }
        case 1: { primaryRotation = 125; break; }
        case 2: { primaryRotation = 102; break; }
        case 3: { primaryRotation = 21; break; }
        case 4: { primaryRotation = 194; break; }
        case 5: { primaryRotation = 217; break; }
        case 6: { primaryRotation = 83; break; }
        case 7: { primaryRotation = 154; break; }
        case 8: { primaryRotation = 155; break; }
        case 9: { primaryRotation = 25; break; }
        case 10: { primaryRotation = 7; break; }
        case 11: { primaryRotation = 88; break; }
        case 12: { primaryRotation = 144; break; }
        case 13: { primaryRotation = 161; break; }
        case 14: { primaryRotation = 112; break; }
        case 15: { primaryRotation = 200; break; }
        case 16: { primaryRotation = 65; break; }
        case 17: { primaryRotation = 166; break; }
        case 18: { primaryRotation = 199; break; }
        case 19: { primaryRotation = 10; break; }
        case 20: { primaryRotation = 196; break; }
        case 21: { primaryRotation = 97; break; }
        case 22: { primaryRotation = 244; break; }
        case 23: { primaryRotation = 255; break; }
        case 24: { primaryRotation = 173; break; }
        case 25: { primaryRotation = 253; break; }
        case 26: { primaryRotation = 62; break; }
        case 27: { primaryRotation = 238; break; }
        case 28: { primaryRotation = 167; break; }
        case 29: { primaryRotation = 223; break; }
        case 30: { primaryRotation = 82; break; }
        case 31: { primaryRotation = 195; break; }
        case 32: { primaryRotation = 232; break; }
        case 33: { primaryRotation = 182; break; }
        case 34: { primaryRotation = 22; break; }
        case 35: { primaryRotation = 151; break; }
        case 36: { primaryRotation = 122; break; }
        case 37: { primaryRotation = 172; break; }
        case 38: { primaryRotation = 60; break; }
        case 39: { primaryRotation = 162; break; }
        case 40: { primaryRotation = 103; break; }
        case 41: { primaryRotation = 121; break; }
        case 42: { primaryRotation = 188; break; }
        case 43: { primaryRotation = 240; break; }
        case 44: { primaryRotation = 119; break; }
        case 45: { primaryRotation = 118; break; }
        case 46: { primaryRotation = 178; break; }
        case 47: { primaryRotation = 191; break; }
        case 48: { primaryRotation = 96; break; }
        case 49: { primaryRotation = 31; break; }
        case 50: { primaryRotation = 218; break; }
        case 51: { primaryRotation = 78; break; }
        case 52: { primaryRotation = 79; break; }
        case 53: { primaryRotation = 70; break; }
        case 54: { primaryRotation = 41; break; }
        case 55: { primaryRotation = 190; break; }
        case 56: { primaryRotation = 174; break; }
        case 57: { primaryRotation = 101; break; }
        case 58: { primaryRotation = 66; break; }
        case 59: { primaryRotation = 74; break; }
        case 60: { primaryRotation = 18; break; }
        case 61: { primaryRotation = 206; break; }
        case 62: { primaryRotation = 146; break; }
        case 63: { primaryRotation = 32; break; }
        case 64: { primaryRotation = 214; break; }
        case 65: { primaryRotation = 220; break; }
        case 66: { primaryRotation = 5; break; }
        case 67: { primaryRotation = 105; break; }
        case 68: { primaryRotation = 213; break; }
        case 69: { primaryRotation = 110; break; }
        case 70: { primaryRotation = 189; break; }
        case 71: { primaryRotation = 84; break; }
        case 72: { primaryRotation = 242; break; }
        case 73: { primaryRotation = 229; break; }
        case 74: { primaryRotation = 48; break; }
        case 75: { primaryRotation = 36; break; }
        case 76: { primaryRotation = 24; break; }
        case 77: { primaryRotation = 250; break; }
        case 78: { primaryRotation = 37; break; }
        case 79: { primaryRotation = 130; break; }
        case 80: { primaryRotation = 164; break; }
        case 81: { primaryRotation = 0; break; }
        case 82: { primaryRotation = 1; break; }
        case 83: { primaryRotation = 16; break; }
        case 84: { primaryRotation = 145; break; }
        case 85: { primaryRotation = 185; break; }
        case 86: { primaryRotation = 177; break; }
        case 87: { primaryRotation = 80; break; }
        case 88: { primaryRotation = 148; break; }
        case 89: { primaryRotation = 73; break; }
        case 90: { primaryRotation = 85; break; }
        case 91: { primaryRotation = 160; break; }
        case 92: { primaryRotation = 235; break; }
        case 93: { primaryRotation = 139; break; }
        case 94: { primaryRotation = 81; break; }
        case 95: { primaryRotation = 56; break; }
        case 96: { primaryRotation = 228; break; }
        case 97: { primaryRotation = 51; break; }
        case 98: { primaryRotation = 23; break; }
        case 99: { primaryRotation = 202; break; }
        case 100: { primaryRotation = 69; break; }
        case 101: { primaryRotation = 12; break; }
        case 102: { primaryRotation = 94; break; }
        case 103: { primaryRotation = 138; break; }
        case 104: { primaryRotation = 234; break; }
        case 105: { primaryRotation = 224; break; }
        case 106: { primaryRotation = 19; break; }
        case 107: { primaryRotation = 120; break; }
        case 108: { primaryRotation = 137; break; }
        case 109: { primaryRotation = 52; break; }
        case 110: { primaryRotation = 127; break; }
        case 111: { primaryRotation = 180; break; }
        case 112: { primaryRotation = 181; break; }
        case 113: { primaryRotation = 147; break; }
        case 114: { primaryRotation = 72; break; }
        case 115: { primaryRotation = 90; break; }
        case 116: { primaryRotation = 165; break; }
        case 117: { primaryRotation = 92; break; }
        case 118: { primaryRotation = 142; break; }
        case 119: { primaryRotation = 38; break; }
        case 120: { primaryRotation = 61; break; }
        case 121: { primaryRotation = 39; break; }
        case 122: { primaryRotation = 42; break; }
        case 123: { primaryRotation = 116; break; }
        case 124: { primaryRotation = 108; break; }
        case 125: { primaryRotation = 115; break; }
        case 126: { primaryRotation = 186; break; }
        case 127: { primaryRotation = 248; break; }
        case 128: { primaryRotation = 128; break; }
        case 129: { primaryRotation = 11; break; }
        case 130: { primaryRotation = 230; break; }
        case 131: { primaryRotation = 15; break; }
        case 132: { primaryRotation = 98; break; }
        case 133: { primaryRotation = 211; break; }
        case 134: { primaryRotation = 187; break; }
        case 135: { primaryRotation = 126; break; }
        case 136: { primaryRotation = 175; break; }
        case 137: { primaryRotation = 95; break; }
        case 138: { primaryRotation = 68; break; }
        case 139: { primaryRotation = 170; break; }
        case 140: { primaryRotation = 109; break; }
        case 141: { primaryRotation = 143; break; }
        case 142: { primaryRotation = 114; break; }
        case 143: { primaryRotation = 59; break; }
        case 144: { primaryRotation = 198; break; }
        case 145: { primaryRotation = 104; break; }
        case 146: { primaryRotation = 3; break; }
        case 147: { primaryRotation = 254; break; }
        case 148: { primaryRotation = 205; break; }
        case 149: { primaryRotation = 136; break; }
        case 150: { primaryRotation = 58; break; }
        case 151: { primaryRotation = 140; break; }
        case 152: { primaryRotation = 222; break; }
        case 153: { primaryRotation = 156; break; }
        case 154: { primaryRotation = 53; break; }
        case 155: { primaryRotation = 2; break; }
        case 156: { primaryRotation = 216; break; }
        case 157: { primaryRotation = 76; break; }
        case 158: { primaryRotation = 54; break; }
        case 159: { primaryRotation = 159; break; }
        case 160: { primaryRotation = 57; break; }
        case 161: { primaryRotation = 129; break; }
        case 162: { primaryRotation = 207; break; }
        case 163: { primaryRotation = 33; break; }
        case 164: { primaryRotation = 14; break; }
        case 165: { primaryRotation = 247; break; }
        case 166: { primaryRotation = 29; break; }
        case 167: { primaryRotation = 221; break; }
        case 168: { primaryRotation = 87; break; }
        case 169: { primaryRotation = 176; break; }
        case 170: { primaryRotation = 197; break; }
        case 171: { primaryRotation = 63; break; }
        case 172: { primaryRotation = 45; break; }
        case 173: { primaryRotation = 6; break; }
        case 174: { primaryRotation = 152; break; }
        case 175: { primaryRotation = 67; break; }
        case 176: { primaryRotation = 157; break; }
        case 177: { primaryRotation = 9; break; }
        case 178: { primaryRotation = 50; break; }
        case 179: { primaryRotation = 44; break; }
        case 180: { primaryRotation = 193; break; }
        case 181: { primaryRotation = 201; break; }
        case 182: { primaryRotation = 46; break; }
        case 183: { primaryRotation = 20; break; }
        case 184: { primaryRotation = 89; break; }
        case 185: { primaryRotation = 75; break; }
        case 186: { primaryRotation = 212; break; }
        case 187: { primaryRotation = 251; break; }
        case 188: { primaryRotation = 227; break; }
        case 189: { primaryRotation = 209; break; }
        case 190: { primaryRotation = 28; break; }
        case 191: { primaryRotation = 71; break; }
        case 192: { primaryRotation = 132; break; }
        case 193: { primaryRotation = 233; break; }
        case 194: { primaryRotation = 124; break; }
        case 195: { primaryRotation = 135; break; }
        case 196: { primaryRotation = 192; break; }
        case 197: { primaryRotation = 34; break; }
        case 198: { primaryRotation = 210; break; }
        case 199: { primaryRotation = 158; break; }
        case 200: { primaryRotation = 215; break; }
        case 201: { primaryRotation = 113; break; }
        case 202: { primaryRotation = 249; break; }
        case 203: { primaryRotation = 40; break; }
        case 204: { primaryRotation = 149; break; }
        case 205: { primaryRotation = 17; break; }
        case 206: { primaryRotation = 237; break; }
        case 207: { primaryRotation = 123; break; }
        case 208: { primaryRotation = 93; break; }
        case 209: { primaryRotation = 141; break; }
        case 210: { primaryRotation = 117; break; }
        case 211: { primaryRotation = 208; break; }
        case 212: { primaryRotation = 134; break; }
        case 213: { primaryRotation = 150; break; }
        case 214: { primaryRotation = 35; break; }
        case 215: { primaryRotation = 179; break; }
        case 216: { primaryRotation = 184; break; }
        case 217: { primaryRotation = 239; break; }
        case 218: { primaryRotation = 225; break; }
        case 219: { primaryRotation = 111; break; }
        case 220: { primaryRotation = 8; break; }
        case 221: { primaryRotation = 86; break; }
        case 222: { primaryRotation = 231; break; }
        case 223: { primaryRotation = 77; break; }
        case 224: { primaryRotation = 203; break; }
        case 225: { primaryRotation = 131; break; }
        case 226: { primaryRotation = 153; break; }
        case 227: { primaryRotation = 47; break; }
        case 228: { primaryRotation = 133; break; }
        case 229: { primaryRotation = 100; break; }
        case 230: { primaryRotation = 99; break; }
        case 231: { primaryRotation = 241; break; }
        case 232: { primaryRotation = 4; break; }
        case 233: { primaryRotation = 168; break; }
        case 234: { primaryRotation = 26; break; }
        case 235: { primaryRotation = 226; break; }
        case 236: { primaryRotation = 245; break; }
        case 237: { primaryRotation = 64; break; }
        case 238: { primaryRotation = 49; break; }
        case 239: { primaryRotation = 30; break; }
        case 240: { primaryRotation = 183; break; }
        case 241: { primaryRotation = 252; break; }
        case 242: { primaryRotation = 106; break; }
        case 243: { primaryRotation = 171; break; }
        case 244: { primaryRotation = 91; break; }
        case 245: { primaryRotation = 219; break; }
        case 246: { primaryRotation = 43; break; }
        case 247: { primaryRotation = 13; break; }
        case 248: { primaryRotation = 169; break; }
        case 249: { primaryRotation = 27; break; }
        case 250: { primaryRotation = 243; break; }
        case 251: { primaryRotation = 204; break; }
        case 252: { primaryRotation = 236; break; }
        case 253: { primaryRotation = 55; break; }
        case 254: { primaryRotation = 246; break; }
        default: primaryRotation = 163;
      }

      int secondaryRotation = primaryRotation;
      int rotationDelta = ((seed2 ^ callerId) & 0xFF) - secondaryRotation;
      if (rotationDelta < 0) {
        rotationDelta += 256;
      }

      int rotationDelta2 = ((((seed2 ^ callerId) & 0xFFFF) >>> 8) - secondaryRotation);
      if (rotationDelta2 < 0) {
        rotationDelta2 += 256;
      }

      for (int i = 0; i < encoded.length; ++i) {
        int parity = i % 2;
        char charToXor = encoded[i];
        if (parity == 0) {
          char xored = (char) (charToXor ^ rotationDelta);
          encoded[i] = xored;
          rotationDelta = ((rotationDelta >>> 3 | rotationDelta << 5) ^ encoded[i]) & 0xFF;
        }
        else {
          char xored = (char) (charToXor ^ rotationDelta2);
          encoded[i] = xored;
          rotationDelta2 = ((rotationDelta2 >>> 3 | rotationDelta2 << 5) ^ encoded[i]) & 0xFF;
        }
      }

      stringCache[cacheIndex] = new String(encoded).intern();
    }
    return stringCache[cacheIndex];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
