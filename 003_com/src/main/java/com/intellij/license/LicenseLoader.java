package com.intellij.license;

import com.intellij.ide.licensing.Presenter;
import com.intellij.ide.licensing.dialogs.RemoteResult;
import com.intellij.ide.remote.CallRegistry;
import com.intellij.ide.remote.CodeWithMeServices;
import com.intellij.ide.remote.ConnectionPoint;
import com.intellij.ide.remote.Encoder;
import com.intellij.ide.remote.LicenseInfo;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.StringTable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseLoader {
  private static int[] state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the table of encoded strings that decodeString works on.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    setState(new int[5]);
    int position = -1;
    int seed = 57;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 23;
            break;
          case 3:
            mask = 121;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 25;
            break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      seed = 89;
      lastPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[17];
  }

  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(long xorKey, @Nullable RemoteResult remoteConnection) {
    try {
      long loginNameKey = xorKey ^ 0x599e515861eaL;
      long emailKey = xorKey ^ 0x5595e7f1e216L;
      long displayNameKey = xorKey ^ 0x50d627dc5207L;
      int displayNameKeyHigh = (int)(displayNameKey >>> 48);
      int displayNameKeyMiddle = (int)(displayNameKey << 16 >>> 48);
      int displayNameKeyLow = (int)(displayNameKey << 32 >>> 32);
      int[] currentState = getState();
      if (currentState != null && remoteConnection == null) {
        return null;
      }

      Object[] idArgs = MemberLookup.noArgs();
      Method idMethod = MemberLookup.method(-1855700487169979846L, xorKey);
      String accountId;
      try {
        accountId = (String)idMethod.invoke(remoteConnection, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accountId == null) {
        return null;
      }

      Object[] loginNameArgs = MemberLookup.args(loginNameKey);
      Method loginNameMethod = MemberLookup.method(-1855670584082893651L, xorKey);
      String loginName;
      try {
        loginName = (String)loginNameMethod.invoke(remoteConnection, loginNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] emailArgs = MemberLookup.args(emailKey);
      Method emailMethod = MemberLookup.method(-1819663247324133577L, xorKey);
      String email;
      try {
        email = (String)emailMethod.invoke(remoteConnection, emailArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] displayNameArgs = MemberLookup.args((char)displayNameKeyHigh, (char)displayNameKeyMiddle, displayNameKeyLow);
      Method displayNameMethod = MemberLookup.method(-1808251284436921904L, xorKey);
      String displayName;
      try {
        displayName = (String)displayNameMethod.invoke(remoteConnection, displayNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new JBAccountInfoService.JBAData(accountId, loginName, email, displayName);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(long xorKey,
                                                                                   @NotNull CallRegistry callRegistry,
                                                                                   @NotNull JBAccountInfoService.JBAData account) {
    try {
      // with a negative key the account itself is taken as the list
      Object value = account;
      if (xorKey >= 0L) {
        Object[] args = MemberLookup.noArgs();
        Method method = MemberLookup.method(8950028883679809463L, xorKey);
        try {
          value = method.invoke(callRegistry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      @SuppressWarnings("unchecked")
      List<ConnectionPoint> connections = (List<ConnectionPoint>)value;
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(connections, connection -> {
        try {
          long licenseKey = 86190068556382L;
          Object[] args = MemberLookup.args(connection, account, licenseKey ^ 0x55670e5169dcL);
          Method method = MemberLookup.method(7016535265694256265L, licenseKey);
          try {
            return (JBAccountInfoService.JbaLicense)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense toLicense(@NotNull ConnectionPoint conn,
                                                          @NotNull JBAccountInfoService.JBAData account,
                                                          long xorKey) {
    try {
      long idKey = xorKey ^ 0x5182aa728a24L;
      long kindKey = xorKey ^ 0x388432c8b5c8L;
      long typeKey = xorKey ^ 0x6aa0dfa710a3L;
      long prolongationsKey = xorKey ^ 0xde35beb88b4L;
      long expirationKey = xorKey ^ 0x5d57487d33d5L;
      int[] currentState = getState();

      // with a negative key the account itself is taken as the id
      Object value = account;
      if (xorKey >= 0L) {
        Object[] idArgs = MemberLookup.args(idKey);
        Method idMethod = MemberLookup.method(728096811608108841L, xorKey);
        try {
          value = idMethod.invoke(conn, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String id = (String)value;

      Object[] kindArgs = MemberLookup.args(kindKey, conn);
      Method kindMethod = MemberLookup.method(613391102606202563L, xorKey);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind)kindMethod.invoke(null, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] typeArgs = MemberLookup.args(typeKey);
      Method typeMethod = MemberLookup.method(613333207472598511L, xorKey);
      char typeCode;
      try {
        typeCode = (Character)typeMethod.invoke(conn, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBAccountInfoService.LicenseeType type;
      switch (typeCode) {
        case 'C':
          type = JBAccountInfoService.LicenseeType.COMPANY;
          break;
        case 'E':
          type = JBAccountInfoService.LicenseeType.STUDENT;
          break;
        case 'F':
        case 'P':
          type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
          break;
        case 'L':
          type = JBAccountInfoService.LicenseeType.CLASSROOM;
          break;
        case 'O':
          type = JBAccountInfoService.LicenseeType.OPENSOURCE;
          break;
        default:
          type = JBAccountInfoService.LicenseeType.UNKNOWN;
          break;
      }

      Object[] prolongationsArgs = MemberLookup.args(prolongationsKey);
      Method prolongationsMethod = MemberLookup.method(788586246866811371L, xorKey);
      String prolongations;
      try {
        prolongations = (String)prolongationsMethod.invoke(conn, prolongationsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] expirationArgs = MemberLookup.args(expirationKey);
      Method expirationMethod = MemberLookup.method(784187188677982540L, xorKey);
      Date date;
      try {
        date = (Date)expirationMethod.invoke(conn, expirationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Instant expiresAt = currentState == null || date != null ? date.toInstant() : Instant.MAX;

      JBAccountInfoService.JbaLicense license =
        new JBAccountInfoService.JbaLicense(id, account, kind, type, prolongations, expiresAt);
      if (currentState == null) {
        int counter = CodeWithMeGuestBundle.getCounter();
        counter++;
        CodeWithMeGuestBundle.setCounter(counter);
      }
      return license;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind detectLicenseKind(long xorKey, @NotNull ConnectionPoint conn) {
    try {
      long planKey = xorKey ^ 0x1581b4a1d7afL;
      long formatKey = xorKey ^ 0x7a44b277b093L;
      int[] currentState = getState();

      String licKindS;
      if (currentState != null && !(conn instanceof LicenseInfo)) {
        licKindS = "";
      }
      else {
        LicenseInfo info = (LicenseInfo)conn;
        Object[] planArgs = MemberLookup.args(planKey);
        Method planMethod = MemberLookup.method(-4649709620468908737L, xorKey);
        Object plan;
        try {
          plan = planMethod.invoke(info, planArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = MemberLookup.args(formatKey, new Encoder());
        Method formatMethod = MemberLookup.method(-4649660755061475223L, xorKey);
        Object formatted;
        try {
          formatted = formatMethod.invoke(plan, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licKindS = String.valueOf(formatted);
      }

      boolean matches = licKindS.startsWith(decodeString(1930267890 - 32748, 1930267890 - 26818, (int)xorKey));
      if (xorKey >= 0L && currentState != null) {
        if (matches) {
          return JBAccountInfoService.LicenseKind.TRIAL;
        }
        matches = licKindS.startsWith(decodeString(1930267890 - 32747, 1930267890 - 10204, (int)xorKey));
      }

      if (matches) {
        return JBAccountInfoService.LicenseKind.FREE;
      }

      return JBAccountInfoService.LicenseKind.STANDARD;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void publishAuthState(@Nullable JBAccountInfoService.JBAData accountData, long xorKey) {
    int[] currentState = getState();
    Application app = ApplicationManager.getApplication();
    Object publisher = app;
    if (currentState != null) {
      if (app == null) {
        return;
      }
      publisher = app.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }

    ((JBAccountInfoService.AuthStateListener)publisher).authStateChanged(accountData);
  }

  @NotNull
  public static RemoteResult loadProvider(long xorKey) {
    try {
      long contextKey = xorKey ^ 0x3fb7bc74a335L;
      int contextKeyHigh = (int)(contextKey >>> 48);
      int contextKeyMiddle = (int)(contextKey << 16 >>> 48);
      int contextKeyLow = (int)(contextKey << 32 >>> 32);
      long remoteKey = xorKey ^ 0x25a2ed87f808L;
      int[] currentState = getState();

      Object[] contextArgs = MemberLookup.args((char)contextKeyHigh, (char)contextKeyMiddle, contextKeyLow);
      Method contextMethod = MemberLookup.method(3911281330180076987L, xorKey);
      SessionContext sessionContext;
      try {
        sessionContext = (SessionContext)contextMethod.invoke(null, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object remote = sessionContext;
      if (xorKey >= 0L) {
        if (currentState != null && sessionContext == null) {
          // no session: fall back to the stored result
          return (RemoteResult)MemberLookup.field(4018406269183680276L, xorKey).get(null);
        }
        Object[] remoteArgs = MemberLookup.args(remoteKey);
        Method remoteMethod = MemberLookup.method(3748335207639149380L, xorKey);
        try {
          remote = remoteMethod.invoke(sessionContext, remoteArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return (RemoteResult)remote;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public static SessionContext getConnector(long xorKey) {
    try {
      long availableKey = xorKey ^ 0x760a4b4455a8L;
      long contextKey = xorKey ^ 0x57eb417164dbL;
      int contextKeyHigh = (int)(contextKey >>> 48);
      int contextKeyMiddle = (int)(contextKey << 16 >>> 48);
      int contextKeyLow = (int)(contextKey << 32 >>> 32);
      int[] currentState = getState();

      Object[] availableArgs = MemberLookup.args(availableKey);
      Method availableMethod = MemberLookup.method(-866409836314784329L, xorKey);
      boolean available;
      try {
        available = (Boolean)availableMethod.invoke(null, availableArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!available) {
        throw new IllegalStateException(decodeString(1323020580 - 28478, 1323020580 - 29437, (int)xorKey));
      }

      Object[] contextArgs = MemberLookup.args((char)contextKeyHigh, (char)contextKeyMiddle, contextKeyLow);
      Method contextMethod = MemberLookup.method(-1033081362652466603L, xorKey);
      SessionContext sessionContext;
      try {
        sessionContext = (SessionContext)contextMethod.invoke(null, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (xorKey > 0L && currentState != null && sessionContext == null) {
        throw new IllegalStateException(decodeString(1323020580 - 28477, -1323020580 - -14258, (int)xorKey));
      }

      return sessionContext;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public static SessionContext openConnection(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long xorKey = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long availableKey = xorKey ^ 0x21e10a353173L;
      long clientKey = xorKey ^ 0x5e4cb7f754baL;
      int clientKeyHigh = (int)(clientKey >>> 48);
      int clientKeyMiddle = (int)(clientKey << 16 >>> 48);
      int clientKeyLow = (int)(clientKey << 32 >>> 32);
      long tableKey = xorKey ^ 0x347d03a7434eL;
      long servicesKey = xorKey ^ 0x3c2b245f3304L;
      int[] currentState = getState();

      Object[] availableArgs = MemberLookup.args(availableKey);
      Method availableMethod = MemberLookup.method(-7556280191438493332L, xorKey);
      boolean available;
      try {
        available = (Boolean)availableMethod.invoke(null, availableArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Presenter client;
      if (available) {
        Object[] clientArgs = MemberLookup.args((char)clientKeyHigh, (char)clientKeyMiddle, clientKeyLow);
        Method clientMethod = MemberLookup.method(-7556369084734345514L, xorKey);
        try {
          client = (Presenter)clientMethod.invoke(null, clientArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        client = null;
      }

      boolean matches = client instanceof StringTable;
      if (currentState != null) {
        if (matches) {
          StringTable table = (StringTable)client;
          Object[] tableArgs = MemberLookup.args(tableKey);
          Method tableMethod = MemberLookup.method(-7552103316642160051L, xorKey);
          try {
            return (SessionContext)tableMethod.invoke(table, tableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = client instanceof CodeWithMeServices;
      }

      if (!matches) {
        return null;
      }

      CodeWithMeServices services = (CodeWithMeServices)client;
      Object[] servicesArgs = MemberLookup.args(servicesKey);
      Method servicesMethod = MemberLookup.method(-7678000306708823427L, xorKey);
      try {
        return (SessionContext)servicesMethod.invoke(services, servicesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void setState(int[] state) {
    LicenseLoader.state = state;
  }

  public static int[] getState() {
    return state;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int key, int key1, int key2) {
    int key_mask = (key ^ key2 ^ 0xffffb34c) & 0xffff;
    if (decodedStrings[key_mask] == null) {
      char[] chars = encodedStrings[key_mask].toCharArray();
      int key_mask_shift;
      switch (chars[0] & 0xff) {
        case 0:
          key_mask_shift = 139;
          break;
        case 1:
          key_mask_shift = 8;
          break;
        case 2:
          key_mask_shift = 216;
          break;
        case 3:
          key_mask_shift = 196;
          break;
        case 4:
          key_mask_shift = 65;
          break;
        case 5:
          key_mask_shift = 34;
          break;
        case 6:
          key_mask_shift = 170;
          break;
        case 7:
          key_mask_shift = 77;
          break;
        case 8:
          key_mask_shift = 12;
          break;
        case 9:
          key_mask_shift = 243;
          break;
        case 10:
          key_mask_shift = 232;
          break;
        case 11:
          key_mask_shift = 15;
          break;
        case 12:
          key_mask_shift = 223;
          break;
        case 13:
          key_mask_shift = 220;
          break;
        case 14:
          key_mask_shift = 150;
          break;
        case 15:
          key_mask_shift = 120;
          break;
        case 16:
          key_mask_shift = 143;
          break;
        case 17:
          key_mask_shift = 82;
          break;
        case 18:
          key_mask_shift = 93;
          break;
        case 19:
          key_mask_shift = 165;
          break;
        case 20:
          key_mask_shift = 101;
          break;
        case 21:
          key_mask_shift = 214;
          break;
        case 22:
          key_mask_shift = 50;
          break;
        case 23:
          key_mask_shift = 163;
          break;
        case 24:
          key_mask_shift = 248;
          break;
        case 25:
          key_mask_shift = 119;
          break;
        case 26:
          key_mask_shift = 78;
          break;
        case 27:
          key_mask_shift = 161;
          break;
        case 28:
          key_mask_shift = 208;
          break;
        case 29:
          key_mask_shift = 182;
          break;
        case 30:
          key_mask_shift = 201;
          break;
        case 31:
          key_mask_shift = 121;
          break;
        case 32:
          key_mask_shift = 233;
          break;
        case 33:
          key_mask_shift = 200;
          break;
        case 34:
          key_mask_shift = 178;
          break;
        case 35:
          key_mask_shift = 169;
          break;
        case 36:
          key_mask_shift = 88;
          break;
        case 37:
          key_mask_shift = 49;
          break;
        case 38:
          key_mask_shift = 133;
          break;
        case 39:
          key_mask_shift = 147;
          break;
        case 40:
          key_mask_shift = 242;
          break;
        case 41:
          key_mask_shift = 113;
          break;
        case 42:
          key_mask_shift = 105;
          break;
        case 43:
          key_mask_shift = 138;
          break;
        case 44:
          key_mask_shift = 11;
          break;
        case 45:
          key_mask_shift = 85;
          break;
        case 46:
          key_mask_shift = 224;
          break;
        case 47:
          key_mask_shift = 90;
          break;
        case 48:
          key_mask_shift = 173;
          break;
        case 49:
          key_mask_shift = 217;
          break;
        case 50:
          key_mask_shift = 57;
          break;
        case 51:
          key_mask_shift = 5;
          break;
        case 52:
          key_mask_shift = 97;
          break;
        case 53:
          key_mask_shift = 51;
          break;
        case 54:
          key_mask_shift = 104;
          break;
        case 55:
          key_mask_shift = 226;
          break;
        case 56:
          key_mask_shift = 228;
          break;
        case 57:
          key_mask_shift = 6;
          break;
        case 58:
          key_mask_shift = 195;
          break;
        case 59:
          key_mask_shift = 16;
          break;
        case 60:
          key_mask_shift = 144;
          break;
        case 61:
          key_mask_shift = 212;
          break;
        case 62:
          key_mask_shift = 110;
          break;
        case 63:
          key_mask_shift = 221;
          break;
        case 64:
          key_mask_shift = 153;
          break;
        case 65:
          key_mask_shift = 156;
          break;
        case 66:
          key_mask_shift = 145;
          break;
        case 67:
          key_mask_shift = 162;
          break;
        case 68:
          key_mask_shift = 98;
          break;
        case 69:
          key_mask_shift = 43;
          break;
        case 70:
          key_mask_shift = 68;
          break;
        case 71:
          key_mask_shift = 24;
          break;
        case 72:
          key_mask_shift = 137;
          break;
        case 73:
          key_mask_shift = 190;
          break;
        case 74:
          key_mask_shift = 74;
          break;
        case 75:
          key_mask_shift = 131;
          break;
        case 76:
          key_mask_shift = 218;
          break;
        case 77:
          key_mask_shift = 86;
          break;
        case 78:
          key_mask_shift = 31;
          break;
        case 79:
          key_mask_shift = 62;
          break;
        case 80:
          key_mask_shift = 103;
          break;
        case 81:
          key_mask_shift = 4;
          break;
        case 82:
          key_mask_shift = 160;
          break;
        case 83:
          key_mask_shift = 33;
          break;
        case 84:
          key_mask_shift = 72;
          break;
        case 85:
          key_mask_shift = 71;
          break;
        case 86:
          key_mask_shift = 239;
          break;
        case 87:
          key_mask_shift = 87;
          break;
        case 88:
          key_mask_shift = 13;
          break;
        case 89:
          key_mask_shift = 204;
          break;
        case 90:
          key_mask_shift = 172;
          break;
        case 91:
          key_mask_shift = 166;
          break;
        case 92:
          key_mask_shift = 108;
          break;
        case 93:
          key_mask_shift = 203;
          break;
        case 94:
          key_mask_shift = 198;
          break;
        case 95:
          key_mask_shift = 205;
          break;
        case 96:
          key_mask_shift = 251;
          break;
        case 97:
          key_mask_shift = 175;
          break;
        case 98:
          key_mask_shift = 152;
          break;
        case 99:
          key_mask_shift = 48;
          break;
        case 100:
          key_mask_shift = 111;
          break;
        case 101:
          key_mask_shift = 245;
          break;
        case 102:
          key_mask_shift = 14;
          break;
        case 103:
          key_mask_shift = 155;
          break;
        case 104:
          key_mask_shift = 70;
          break;
        case 105:
          key_mask_shift = 45;
          break;
        case 106:
          key_mask_shift = 252;
          break;
        case 107:
          key_mask_shift = 47;
          break;
        case 108:
          key_mask_shift = 202;
          break;
        case 109:
          key_mask_shift = 54;
          break;
        case 110:
          key_mask_shift = 249;
          break;
        case 111:
          key_mask_shift = 130;
          break;
        case 112:
          key_mask_shift = 126;
          break;
        case 113:
          key_mask_shift = 35;
          break;
        case 114:
          key_mask_shift = 187;
          break;
        case 115:
          key_mask_shift = 81;
          break;
        case 116:
          key_mask_shift = 39;
          break;
        case 117:
          key_mask_shift = 210;
          break;
        case 118:
          key_mask_shift = 215;
          break;
        case 119:
          key_mask_shift = 66;
          break;
        case 120:
          key_mask_shift = 250;
          break;
        case 121:
          key_mask_shift = 114;
          break;
        case 122:
          key_mask_shift = 17;
          break;
        case 123:
          key_mask_shift = 7;
          break;
        case 124:
          key_mask_shift = 168;
          break;
        case 125:
          key_mask_shift = 176;
          break;
        case 126:
          key_mask_shift = 36;
          break;
        case 127:
          key_mask_shift = 9;
          break;
        case 128:
          key_mask_shift = 148;
          break;
        case 129:
          key_mask_shift = 199;
          break;
        case 130:
          key_mask_shift = 127;
          break;
        case 131:
          key_mask_shift = 106;
          break;
        case 132:
          key_mask_shift = 255;
          break;
        case 133:
          key_mask_shift = 253;
          break;
        case 134:
          key_mask_shift = 227;
          break;
        case 135:
          key_mask_shift = 167;
          break;
        case 136:
          key_mask_shift = 20;
          break;
        case 137:
          key_mask_shift = 117;
          break;
        case 138:
          key_mask_shift = 95;
          break;
        case 139:
          key_mask_shift = 32;
          break;
        case 140:
          key_mask_shift = 197;
          break;
        case 141:
          key_mask_shift = 136;
          break;
        case 142:
          key_mask_shift = 75;
          break;
        case 143:
          key_mask_shift = 19;
          break;
        case 144:
          key_mask_shift = 29;
          break;
        case 145:
          key_mask_shift = 46;
          break;
        case 146:
          key_mask_shift = 26;
          break;
        case 147:
          key_mask_shift = 52;
          break;
        case 148:
          key_mask_shift = 183;
          break;
        case 149:
          key_mask_shift = 254;
          break;
        case 150:
          key_mask_shift = 79;
          break;
        case 151:
          key_mask_shift = 100;
          break;
        case 152:
          key_mask_shift = 63;
          break;
        case 153:
          key_mask_shift = 94;
          break;
        case 154:
          key_mask_shift = 236;
          break;
        case 155:
          key_mask_shift = 124;
          break;
        case 156:
          key_mask_shift = 83;
          break;
        case 157:
          key_mask_shift = 0;
          break;
        case 158:
          key_mask_shift = 28;
          break;
        case 159:
          key_mask_shift = 159;
          break;
        case 160:
          key_mask_shift = 180;
          break;
        case 161:
          key_mask_shift = 240;
          break;
        case 162:
          key_mask_shift = 211;
          break;
        case 163:
          key_mask_shift = 53;
          break;
        case 164:
          key_mask_shift = 181;
          break;
        case 165:
          key_mask_shift = 192;
          break;
        case 166:
          key_mask_shift = 99;
          break;
        case 167:
          key_mask_shift = 22;
          break;
        case 168:
          key_mask_shift = 91;
          break;
        case 169:
          key_mask_shift = 64;
          break;
        case 170:
          key_mask_shift = 67;
          break;
        case 171:
          key_mask_shift = 225;
          break;
        case 172:
          key_mask_shift = 207;
          break;
        case 173:
          key_mask_shift = 132;
          break;
        case 174:
          key_mask_shift = 60;
          break;
        case 175:
          key_mask_shift = 58;
          break;
        case 176:
          key_mask_shift = 122;
          break;
        case 177:
          key_mask_shift = 102;
          break;
        case 178:
          key_mask_shift = 18;
          break;
        case 179:
          key_mask_shift = 38;
          break;
        case 180:
          key_mask_shift = 80;
          break;
        case 181:
          key_mask_shift = 171;
          break;
        case 182:
          key_mask_shift = 61;
          break;
        case 183:
          key_mask_shift = 129;
          break;
        case 184:
          key_mask_shift = 149;
          break;
        case 185:
          key_mask_shift = 112;
          break;
        case 186:
          key_mask_shift = 185;
          break;
        case 187:
          key_mask_shift = 96;
          break;
        case 188:
          key_mask_shift = 135;
          break;
        case 189:
          key_mask_shift = 154;
          break;
        case 190:
          key_mask_shift = 247;
          break;
        case 191:
          key_mask_shift = 230;
          break;
        case 192:
          key_mask_shift = 59;
          break;
        case 193:
          key_mask_shift = 141;
          break;
        case 194:
          key_mask_shift = 241;
          break;
        case 195:
          key_mask_shift = 73;
          break;
        case 196:
          key_mask_shift = 69;
          break;
        case 197:
          key_mask_shift = 30;
          break;
        case 198:
          key_mask_shift = 125;
          break;
        case 199:
          key_mask_shift = 158;
          break;
        case 200:
          key_mask_shift = 231;
          break;
        case 201:
          key_mask_shift = 188;
          break;
        case 202:
          key_mask_shift = 237;
          break;
        case 203:
          key_mask_shift = 177;
          break;
        case 204:
          key_mask_shift = 123;
          break;
        case 205:
          key_mask_shift = 142;
          break;
        case 206:
          key_mask_shift = 244;
          break;
        case 207:
          key_mask_shift = 184;
          break;
        case 208:
          key_mask_shift = 41;
          break;
        case 209:
          key_mask_shift = 89;
          break;
        case 210:
          key_mask_shift = 109;
          break;
        case 211:
          key_mask_shift = 229;
          break;
        case 212:
          key_mask_shift = 179;
          break;
        case 213:
          key_mask_shift = 246;
          break;
        case 214:
          key_mask_shift = 189;
          break;
        case 215:
          key_mask_shift = 21;
          break;
        case 216:
          key_mask_shift = 128;
          break;
        case 217:
          key_mask_shift = 238;
          break;
        case 218:
          key_mask_shift = 191;
          break;
        case 219:
          key_mask_shift = 25;
          break;
        case 220:
          key_mask_shift = 213;
          break;
        case 221:
          key_mask_shift = 84;
          break;
        case 222:
          key_mask_shift = 118;
          break;
        case 223:
          key_mask_shift = 219;
          break;
        case 224:
          key_mask_shift = 37;
          break;
        case 225:
          key_mask_shift = 164;
          break;
        case 226:
          key_mask_shift = 55;
          break;
        case 227:
          key_mask_shift = 107;
          break;
        case 228:
          key_mask_shift = 42;
          break;
        case 229:
          key_mask_shift = 115;
          break;
        case 230:
          key_mask_shift = 146;
          break;
        case 231:
          key_mask_shift = 140;
          break;
        case 232:
          key_mask_shift = 2;
          break;
        case 233:
          key_mask_shift = 193;
          break;
        case 234:
          key_mask_shift = 3;
          break;
        case 235:
          key_mask_shift = 27;
          break;
        case 236:
          key_mask_shift = 194;
          break;
        case 237:
          key_mask_shift = 92;
          break;
        case 238:
          key_mask_shift = 23;
          break;
        case 239:
          key_mask_shift = 186;
          break;
        case 240:
          key_mask_shift = 10;
          break;
        case 241:
          key_mask_shift = 222;
          break;
        case 242:
          key_mask_shift = 151;
          break;
        case 243:
          key_mask_shift = 56;
          break;
        case 244:
          key_mask_shift = 134;
          break;
        case 245:
          key_mask_shift = 76;
          break;
        case 246:
          key_mask_shift = 116;
          break;
        case 247:
          key_mask_shift = 235;
          break;
        case 248:
          key_mask_shift = 40;
          break;
        case 249:
          key_mask_shift = 174;
          break;
        case 250:
          key_mask_shift = 157;
          break;
        case 251:
          key_mask_shift = 1;
          break;
        case 252:
          key_mask_shift = 234;
          break;
        case 253:
          key_mask_shift = 206;
          break;
        case 254:
          key_mask_shift = 209;
          break;
        default:
          key_mask_shift = 44;
          break;
      }

      int seed = key1 ^ key2;
      int evenKey = (seed & 0xff) - key_mask_shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - key_mask_shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[key_mask] = new String(chars).intern();
    }
    return decodedStrings[key_mask];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
    throw (T)exception;
  }
}
