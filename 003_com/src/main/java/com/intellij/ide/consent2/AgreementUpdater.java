package com.intellij.ide.consent2;

import com.intellij.ide.client.ClientContext;
import com.intellij.ide.client.Presenter;
import com.intellij.ide.remote.ConnectionPoint;
import com.intellij.ide.remote.StringTable;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.license.model.Channel;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.codewithme.crypto.BundleProvider;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates agreements text from backend.
 */
public class AgreementUpdater {

  private static final Logger LOG;
  private static final String STATIC_TEXT;

  @NotNull
  private final String productCode;
  @NotNull
  private final String agreementName;
  private final long buildDate;
  private final boolean isEap;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Decodes the encoded string table read by decodeString.
  static {
    long seed = 99487286159233L;
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int xorKey = 2;
    boolean lastPart = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 29;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 54;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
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
      chunkLength = '\u000f';
      position = -1;
      xorKey = 120;
      lastPart = true;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[23];
    STATIC_TEXT = decodeString(1336281258, -1336292557, (int) seed);
    LOG = Logger.getInstance(decodeString(1336258650 + 22621, -1336258650 + -(char) -13095, (int) seed));
  }


  public AgreementUpdater(@NotNull String productCode, @NotNull String agreementName) {
    long seed = 37487855668525L;
    this.productCode = productCode;
    this.agreementName = agreementName;

    final ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
    buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1381084590 - 28738, -1381084590 + -(char) -28058, (int) seed),
                                                    Locale.US).format(info.getMajorReleaseBuildDate().getTime()));
    isEap = info.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(agreementName);
  }

  public void updateAgreement() {
    long seed = 94623370359999L;
    long presenterKey = seed ^ 0x399d7fc27676L;
    int presenterArg1 = (int) (presenterKey >>> 48);
    int presenterArg2 = (int) (presenterKey << 16 >>> 48);
    int presenterArg3 = (int) (presenterKey << 32 >>> 32);
    long contextKey = seed ^ 0x141bb15bcb2aL;
    long channelKey = seed ^ 0x198e7368c70dL;
    long outlineKey = seed ^ 0x53accb926182L;
    long portsKey = seed ^ 0x7dc499c679f1L;
    long textKey = seed ^ 0x4c4002fd7355L;
    long charsetKey = seed ^ 0x1c892c283519L;
    Version version = getAcceptedVersion();
    if (version.isUnknown()) {
      return;
    }
    LOG.info(decodeString(-945801120 + -(char) -8995, 945932190 - (char) -2453, (int) seed) + agreementName
             + decodeString(-945801120 + -(char) -8992, -945932190 - -(char) -2, (int) seed));

    try {
      String charset = null;
      String text = null;

      // Members are resolved by id and invoked reflectively.
      Presenter presenter = (Presenter) invoke(null, MemberLookup.args((char) presenterArg1, (char) presenterArg2, presenterArg3),
                                               MemberLookup.find(-5337322411268289510L, seed));
      ClientContext ctx = (ClientContext) invoke(presenter, MemberLookup.args(contextKey),
                                                 MemberLookup.find(-5367668009123361596L, seed));
      Channel id = (Channel) invoke(ctx, MemberLookup.args(channelKey), MemberLookup.find(-5367640248737312922L, seed));
      if (presenter instanceof StringTable) {
        StringTable table = (StringTable) presenter;
        Object outline = invoke(table, MemberLookup.args(outlineKey), MemberLookup.find(-5332844862904762239L, seed));
        Object context = invoke(outline, MemberLookup.args(portsKey), MemberLookup.find(-5332935523727414595L, seed));
        text = (String) invoke(context, MemberLookup.noArgs(), MemberLookup.find(-5363987775963358838L, seed));
      }

      if (id instanceof ConnectionPoint) {
        ConnectionPoint point = (ConnectionPoint) id;
        if (text == null) {
          text = (String) invoke(point, MemberLookup.args(textKey), MemberLookup.find(-5335321248404789627L, seed));
        }
        charset = (String) invoke(point, MemberLookup.args(charsetKey), MemberLookup.find(-5393072395812319212L, seed));
      }
      try {
        obtainAndStoreAgreement(version, charset, text);
      }
      catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
  }


  private void obtainAndStoreAgreement(@NotNull Version oldAgreementVersion, @Nullable String charset, @Nullable String key)
    throws IOException, BundleProvider {
    try {
      long seed = 19744542375840L;
      long requestKey = seed ^ 0x175bbc8bcb36L;
      int requestArg1 = (int) (requestKey >>> 48);
      int requestArg2 = (int) (requestKey << 16 >>> 48);
      int requestArg3 = (int) (requestKey << 32 >>> 32);

      String errorMessage = null;
      try {
        try {
          ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(
            null,
            MemberLookup.args(productCode, agreementName, (char) requestArg1, oldAgreementVersion.toString(), (char) requestArg2,
                              charset, key, requestArg3, null, buildDate, isEap),
            MemberLookup.find(4422236133088634249L, seed));
          ResponseCode code = (ResponseCode) invoke(response, MemberLookup.noArgs(), MemberLookup.find(4422043542045077593L, seed));
          if (code != ResponseCode.OK) {
            errorMessage = (String) invoke(response, MemberLookup.noArgs(), MemberLookup.find(4422181034953311382L, seed));
          }
          else {
            String content = (String) invoke(response, MemberLookup.noArgs(), MemberLookup.find(4422266662484543875L, seed));
            if (content != null && !content.isEmpty()) {
              LOG.info(decodeString(-577756560 - -(char) -20946, -577756560 - -29598, (int) seed) + agreementName
                       + decodeString(-577756560 - -(char) -20951, -577756560 - -(char) -20250, (int) seed));
              EndUserAgreement.updateContent(agreementName, content);
            }
            else {
              LOG.info(decodeString(-577756560 - -(char) -20952, -577756560 - -(char) -30295, (int) seed) + agreementName
                       + decodeString(-577756560 - -(char) -20949, -577756560 - -30266, (int) seed));
            }
            return;
          }
        }
        catch (IOException | BundleProvider e) {
          errorMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        if (errorMessage != null) {
          LOG.info(decodeString(-577756560 - -(char) -20956, 577756560 - (char) -24534, (int) seed) + agreementName
                   + decodeString(-577756560 - -(char) -20953, 577756560 - (char) -17275, (int) seed) + errorMessage);
        }
        throw e;
      }
      if (errorMessage != null) {
        LOG.info(decodeString(-577756560 - -(char) -20950, 577756560 - (char) -16689, (int) seed) + agreementName
                 + decodeString(-577756560 - -(char) -20955, -577756560 - -25884, (int) seed) + errorMessage);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T)t;
  }


  // Lazily decodes and caches one entry of the string table.
  private static String decodeString(int i, int j, int k) {
    int index = (i ^ k ^ 0xffffef3d) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      final char[] keyBytes = ENCODED_STRINGS[index].toCharArray();
      int length;
      switch (keyBytes[0] << 24 >>> 24) {
      case 0: {
        length = 19;
        break;
      } case 1: {
        length = 253;
        break;
      } case 2: {
        length = 234;
        break;
      } case 3: {
        length = 152;
        break;
      } case 4: {
        length = 254;
        break;
      } case 5: {
        length = 82;
        break;
      } case 6: {
        length = 85;
        break;
      } case 7: {
        length = 59;
        break;
      } case 8: {
        length = 201;
        break;
      } case 9: {
        length = 211;
        break;
      } case 10: {
        length = 97;
        break;
      } case 11: {
        length = 49;
        break;
      } case 12: {
        length = 222;
        break;
      } case 13: {
        length = 139;
        break;
      } case 14: {
        length = 180;
        break;
      } case 15: {
        length = 134;
        break;
      } case 16: {
        length = 93;
        break;
      } case 17: {
        length = 174;
        break;
      } case 18: {
        length = 23;
        break;
      } case 19: {
        length = 18;
        break;
      } case 20: {
        length = 246;
        break;
      } case 21: {
        length = 76;
        break;
      } case 22: {
        length = 72;
        break;
      } case 23: {
        length = 166;
        break;
      } case 24: {
        length = 128;
        break;
      } case 25: {
        length = 60;
        break;
      } case 26: {
        length = 58;
        break;
      } case 27: {
        length = 240;
        break;
      } case 28: {
        length = 13;
        break;
      } case 29: {
        length = 136;
        break;
      } case 30: {
        length = 157;
        break;
      } case 31: {
        length = 172;
        break;
      } case 32: {
        length = 216;
        break;
      } case 33: {
        length = 137;
        break;
      } case 34: {
        length = 228;
        break;
      } case 35: {
        length = 178;
        break;
      } case 36: {
        length = 255;
        break;
      } case 37: {
        length = 176;
        break;
      } case 38: {
        length = 112;
        break;
      } case 39: {
        length = 31;
        break;
      } case 40: {
        length = 1;
        break;
      } case 41: {
        length = 115;
        break;
      } case 42: {
        length = 78;
        break;
      } case 43: {
        length = 122;
        break;
      } case 44: {
        length = 156;
        break;
      } case 45: {
        length = 80;
        break;
      } case 46: {
        length = 29;
        break;
      } case 47: {
        length = 231;
        break;
      } case 48: {
        length = 163;
        break;
      } case 49: {
        length = 190;
        break;
      } case 50: {
        length = 111;
        break;
      } case 51: {
        length = 9;
        break;
      } case 52: {
        length = 142;
        break;
      } case 53: {
        length = 150;
        break;
      } case 54: {
        length = 39;
        break;
      } case 55: {
        length = 138;
        break;
      } case 56: {
        length = 73;
        break;
      } case 57: {
        length = 162;
        break;
      } case 58: {
        length = 102;
        break;
      } case 59: {
        length = 206;
        break;
      } case 60: {
        length = 143;
        break;
      } case 61: {
        length = 57;
        break;
      } case 62: {
        length = 50;
        break;
      } case 63: {
        length = 219;
        break;
      } case 64: {
        length = 244;
        break;
      } case 65: {
        length = 33;
        break;
      } case 66: {
        length = 188;
        break;
      } case 67: {
        length = 91;
        break;
      } case 68: {
        length = 239;
        break;
      } case 69: {
        length = 224;
        break;
      } case 70: {
        length = 209;
        break;
      } case 71: {
        length = 45;
        break;
      } case 72: {
        length = 154;
        break;
      } case 73: {
        length = 4;
        break;
      } case 74: {
        length = 177;
        break;
      } case 75: {
        length = 133;
        break;
      } case 76: {
        length = 42;
        break;
      } case 77: {
        length = 71;
        break;
      } case 78: {
        length = 230;
        break;
      } case 79: {
        length = 68;
        break;
      } case 80: {
        length = 123;
        break;
      } case 81: {
        length = 210;
        break;
      } case 82: {
        length = 213;
        break;
      } case 83: {
        length = 32;
        break;
      } case 84: {
        length = 7;
        break;
      } case 85: {
        length = 100;
        break;
      } case 86: {
        length = 103;
        break;
      } case 87: {
        length = 192;
        break;
      } case 88: {
        length = 237;
        break;
      } case 89: {
        length = 0;
        break;
      } case 90: {
        length = 67;
        break;
      } case 91: {
        length = 75;
        break;
      } case 92: {
        length = 125;
        break;
      } case 93: {
        length = 70;
        break;
      } case 94: {
        length = 79;
        break;
      } case 95: {
        length = 155;
        break;
      } case 96: {
        length = 199;
        break;
      } case 97: {
        length = 26;
        break;
      } case 98: {
        length = 189;
        break;
      } case 99: {
        length = 89;
        break;
      } case 100: {
        length = 24;
        break;
      } case 101: {
        length = 65;
        break;
      } case 102: {
        length = 6;
        break;
      } case 103: {
        length = 131;
        break;
      } case 104: {
        length = 207;
        break;
      } case 105: {
        length = 37;
        break;
      } case 106: {
        length = 184;
        break;
      } case 107: {
        length = 38;
        break;
      } case 108: {
        length = 170;
        break;
      } case 109: {
        length = 182;
        break;
      } case 110: {
        length = 116;
        break;
      } case 111: {
        length = 249;
        break;
      } case 112: {
        length = 47;
        break;
      } case 113: {
        length = 135;
        break;
      } case 114: {
        length = 109;
        break;
      } case 115: {
        length = 124;
        break;
      } case 116: {
        length = 113;
        break;
      } case 117: {
        length = 171;
        break;
      } case 118: {
        length = 153;
        break;
      } case 119: {
        length = 15;
        break;
      } case 120: {
        length = 126;
        break;
      } case 121: {
        length = 35;
        break;
      } case 122: {
        length = 62;
        break;
      } case 123: {
        length = 193;
        break;
      } case 124: {
        length = 144;
        break;
      } case 125: {
        length = 229;
        break;
      } case 126: {
        length = 87;
        break;
      } case 127: {
        length = 227;
        break;
      } case 128: {
        length = 127;
        break;
      } case 129: {
        length = 191;
        break;
      } case 130: {
        length = 104;
        break;
      } case 131: {
        length = 53;
        break;
      } case 132: {
        length = 212;
        break;
      } case 133: {
        length = 11;
        break;
      } case 134: {
        length = 52;
        break;
      } case 135: {
        length = 165;
        break;
      } case 136: {
        length = 21;
        break;
      } case 137: {
        length = 250;
        break;
      } case 138: {
        length = 101;
        break;
      } case 139: {
        length = 66;
        break;
      } case 140: {
        length = 61;
        break;
      } case 141: {
        length = 208;
        break;
      } case 142: {
        length = 86;
        break;
      } case 143: {
        length = 27;
        break;
      } case 144: {
        length = 245;
        break;
      } case 145: {
        length = 241;
        break;
      } case 146: {
        length = 83;
        break;
      } case 147: {
        length = 179;
        break;
      } case 148: {
        length = 187;
        break;
      } case 149: {
        length = 149;
        break;
      } case 150: {
        length = 198;
        break;
      } case 151: {
        length = 117;
        break;
      } case 152: {
        length = 247;
        break;
      } case 153: {
        length = 146;
        break;
      } case 154: {
        length = 54;
        break;
      } case 155: {
        length = 221;
        break;
      } case 156: {
        length = 55;
        break;
      } case 157: {
        length = 235;
        break;
      } case 158: {
        length = 175;
        break;
      } case 159: {
        length = 217;
        break;
      } case 160: {
        length = 160;
        break;
      } case 161: {
        length = 169;
        break;
      } case 162: {
        length = 140;
        break;
      } case 163: {
        length = 119;
        break;
      } case 164: {
        length = 98;
        break;
      } case 165: {
        length = 90;
        break;
      } case 166: {
        length = 69;
        break;
      } case 167: {
        length = 202;
        break;
      } case 168: {
        length = 118;
        break;
      } case 169: {
        length = 226;
        break;
      } case 170: {
        length = 105;
        break;
      } case 171: {
        length = 159;
        break;
      } case 172: {
        length = 215;
        break;
      } case 173: {
        length = 94;
        break;
      } case 174: {
        length = 233;
        break;
      } case 175: {
        length = 130;
        break;
      } case 176: {
        length = 214;
        break;
      } case 177: {
        length = 218;
        break;
      } case 178: {
        length = 84;
        break;
      } case 179: {
        length = 28;
        break;
      } case 180: {
        length = 197;
        break;
      } case 181: {
        length = 129;
        break;
      } case 182: {
        length = 183;
        break;
      } case 183: {
        length = 148;
        break;
      } case 184: {
        length = 232;
        break;
      } case 185: {
        length = 185;
        break;
      } case 186: {
        length = 88;
        break;
      } case 187: {
        length = 243;
        break;
      } case 188: {
        length = 161;
        break;
      } case 189: {
        length = 195;
        break;
      } case 190: {
        length = 173;
        break;
      } case 191: {
        length = 220;
        break;
      } case 192: {
        length = 36;
        break;
      } case 193: {
        length = 205;
        break;
      } case 194: {
        length = 96;
        break;
      } case 195: {
        length = 164;
        break;
      } case 196: {
        length = 43;
        break;
      } case 197: {
        length = 30;
        break;
      } case 198: {
        length = 158;
        break;
      } case 199: {
        length = 225;
        break;
      } case 200: {
        length = 92;
        break;
      } case 201: {
        length = 242;
        break;
      } case 202: {
        length = 121;
        break;
      } case 203: {
        length = 110;
        break;
      } case 204: {
        length = 25;
        break;
      } case 205: {
        length = 3;
        break;
      } case 206: {
        length = 95;
        break;
      } case 207: {
        length = 22;
        break;
      } case 208: {
        length = 108;
        break;
      } case 209: {
        length = 56;
        break;
      } case 210: {
        length = 16;
        break;
      } case 211: {
        length = 168;
        break;
      } case 212: {
        length = 252;
        break;
      } case 213: {
        length = 63;
        break;
      } case 214: {
        length = 200;
        break;
      } case 215: {
        length = 14;
        break;
      } case 216: {
        length = 107;
        break;
      } case 217: {
        length = 77;
        break;
      } case 218: {
        length = 223;
        break;
      } case 219: {
        length = 167;
        break;
      } case 220: {
        length = 196;
        break;
      } case 221: {
        length = 2;
        break;
      } case 222: {
        length = 17;
        break;
      } case 223: {
        length = 51;
        break;
      } case 224: {
        length = 64;
        break;
      } case 225: {
        length = 46;
        break;
      } case 226: {
        length = 151;
        break;
      } case 227: {
        length = 147;
        break;
      } case 228: {
        length = 204;
        break;
      } case 229: {
        length = 48;
        break;
      } case 230: {
        length = 120;
        break;
      } case 231: {
        length = 132;
        break;
      } case 232: {
        length = 236;
        break;
      } case 233: {
        length = 114;
        break;
      } case 234: {
        length = 186;
        break;
      } case 235: {
        length = 10;
        break;
      } case 236: {
        length = 34;
        break;
      } case 237: {
        length = 141;
        break;
      } case 238: {
        length = 81;
        break;
      } case 239: {
        length = 194;
        break;
      } case 240: {
        length = 99;
        break;
      } case 241: {
        length = 41;
        break;
      } case 242: {
        length = 248;
        break;
      } case 243: {
        length = 145;
        break;
      } case 244: {
        length = 74;
        break;
      } case 245: {
        length = 12;
        break;
      } case 246: {
        length = 106;
        break;
      } case 247: {
        length = 8;
        break;
      } case 248: {
        length = 203;
        break;
      } case 249: {
        length = 5;
        break;
      } case 250: {
        length = 44;
        break;
      } case 251: {
        length = 40;
        break;
      } case 252: {
        length = 181;
        break;
      } case 253: {
        length = 238;
        break;
      } case 254: {
        length = 20;
        break;
      } default: {
        length = 251;
        break;
      }
      }

      int mix = j ^ k;
      int evenKey = (mix & 0xff) - length;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - length;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int n = 0; n < keyBytes.length; n++) {
        if ((n % 2 == 0)) {
          keyBytes[n] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ keyBytes[n]) & 0xff;
        } else {
          keyBytes[n] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ keyBytes[n]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(keyBytes).intern();
    }
    return DECODED_STRINGS[index];
  }
}
