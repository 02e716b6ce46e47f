package com.intellij.ide.remote;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import com.intellij.ide.licensing.Action2;
import com.intellij.ide.licensing.LicenseValidator;
import com.intellij.licensing.model.RejectedLicense;
import com.jetbrains.codeWithMe.model.MemberLookup;
import org.jetbrains.annotations.NotNull;

public abstract class ApplicationInfoAccessor implements Action2 {

  @Override
  public Marker createRecord(String productCode, long buildNumber, String productName,
                             String licensee, int licenseType, String rights,
                             char daysDiff, char patchMajor, String rights2,
                             int pMajor, String param) {
    long mask = (((long)daysDiff << 16) << 32) | ((long)patchMajor << 32) | (((long)pMajor << 32) >>> 32);
    mask ^= 0x708f581a860cL;
    daysDiff = (char)(mask >>> 48);
    patchMajor = (char)((mask << 16) >>> 48);
    pMajor = (int)((mask << 32) >>> 32);
    return new Marker(daysDiff, productCode, buildNumber, productName, licensee,
                      licenseType, patchMajor, rights, rights2, param, pMajor);
  }

  @Override
  public LicenseValidator createValidator() {
    return value -> {
      try {
        // keys are unpacked into the arguments expected by the reflectively resolved members
        long seed = 33427531440099L;
        long messageKey = seed ^ 0x3a08f966edecL;
        long verifierKey = seed ^ 0x2867cc707606L;
        long ownerKey = seed ^ 0x739d87baf076L;
        int ownerHigh = (int)(ownerKey >>> 48);
        int ownerMid = (int)(ownerKey << 16 >>> 48);
        int ownerLow = (int)(ownerKey << 32 >>> 32);
        long valueKey = seed ^ 0x7702998c7353L;
        int valueHigh = (int)(valueKey >>> 48);
        int valueMid = (int)(valueKey << 16 >>> 48);
        int valueLow = (int)(valueKey << 32 >>> 32);
        long checkKey = seed ^ 0x47a2caa6113aL;
        long wrapKey = seed ^ 0x24653cf6cbffL;
        long stateKey = seed ^ 0xa22611e15d1L;
        long markerCheckKey = seed ^ 0x3971e53e7e31L;
        long markerValueKey = seed ^ 0x257aee736d9cL;
        long decoderKey = seed ^ 0x2bd0913d104dL;
        int decoderHigh = (int)(decoderKey >>> 48);
        int decoderMid = (int)(decoderKey << 16 >>> 48);
        int decoderLow = (int)(decoderKey << 32 >>> 32);
        long codeKey = seed ^ 0x45d51339653aL;
        int codeHigh = (int)(codeKey >>> 48);
        int codeMid = (int)(codeKey << 16 >>> 48);
        int codeLow = (int)(codeKey << 32 >>> 32);
        long dateKey = seed ^ 0x5835026427b4L;
        long errorKey = seed ^ 0x59918b347f07L;

        // when flags are present, the checks below are skipped
        String[] flags = ControlFlags.flags();
        if (flags == null && value == null) {
          return false;
        }

        boolean result = value instanceof RejectedLicense;
        if (flags == null) {
          if (result) {
            Object[] messageArgs = MemberLookup.args(messageKey,
                decodeString(-198964260 + -(char) -9871, 198964260 + (char) -12704, (int) seed), new Object[0]);
            Method messageMethod = MemberLookup.method(2217703873292804766L, seed);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new LicenseException(message);
          }
          result = value instanceof LicenseInfo;
        }

        licenseInfoCheck:
        {
          if (flags != null) {
            break licenseInfoCheck;
          }
          if (result) {
            LicenseInfo licenseInfo = (LicenseInfo) value;
            Object[] verifierArgs = MemberLookup.args(verifierKey);
            Method verifierMethod = MemberLookup.method(2220789575287725206L, seed);
            LicenseVerifier verifier;
            try {
              verifier = (LicenseVerifier) verifierMethod.invoke(licenseInfo, verifierArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] ownerArgs = MemberLookup.args((char) ownerHigh, (char) ownerMid, ownerLow);
            Method ownerMethod = MemberLookup.method(2211599976607195575L, seed);
            Object owner;
            try {
              owner = ownerMethod.invoke(this, ownerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = MemberLookup.args((char) valueHigh, (char) valueMid, valueLow);
            Method textMethod = MemberLookup.method(2231969554795219448L, seed);
            String text;
            try {
              text = (String) textMethod.invoke(owner, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textCheckArgs = MemberLookup.args(checkKey, new TextCondition(text));
            Method textCheckMethod = MemberLookup.method(2220322770807282112L, seed);
            Object textChecked;
            try {
              textChecked = textCheckMethod.invoke(verifier, textCheckArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = Boolean.TRUE.equals(textChecked);

            if (flags == null) {
              if (!result) {
                Object[] messageArgs = MemberLookup.args(messageKey,
                    decodeString(-198964260 + -(char) -9870, -198964260 + -(char) -7513, (int) seed), new Object[0]);
                Method messageMethod = MemberLookup.method(2217703873292804766L, seed);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new LicenseCheckException(message);
              }

              Object[] functionArgs = MemberLookup.args(null, new Class[]{},
                  MemberLookup.field(2118286622853029924L, seed).get(null));
              Method functionMethod = MemberLookup.method(2218499459674207239L, seed);
              Object functionValue;
              try {
                functionValue = functionMethod.invoke(null, functionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Function function = (Function) functionValue;
              Object[] sourceArgs = MemberLookup.args(checkKey, new SourceCondition());
              Method sourceMethod = MemberLookup.method(2220322770807282112L, seed);
              Object source;
              try {
                source = sourceMethod.invoke(verifier, sourceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] applyArgs = MemberLookup.args(source);
              Method applyMethod = MemberLookup.method(2221330806566927940L, seed);
              Object applied;
              try {
                applied = applyMethod.invoke(function, applyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              LicenseVerifier wrapped = new LicenseVerifier(applied, wrapKey);
              Object[] liveArgs = MemberLookup.args(checkKey, new LiveLicenseChecker());
              Method liveMethod = MemberLookup.method(2220322770807282112L, seed);
              Object liveChecked;
              try {
                liveChecked = liveMethod.invoke(wrapped, liveArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = Boolean.TRUE.equals(liveChecked);
            }

            if (flags == null) {
              if (result) {
                Object[] messageArgs = MemberLookup.args(messageKey,
                    decodeString(-198964260 + -(char) -9869, 198964260 + (char) -29095, (int) seed), new Object[0]);
                Method messageMethod = MemberLookup.method(2217703873292804766L, seed);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new LicenseCheckException(message);
              }
              Object[] finalArgs = MemberLookup.args(checkKey, new FinalCondition());
              Method finalMethod = MemberLookup.method(2220322770807282112L, seed);
              Object finalChecked;
              try {
                finalChecked = finalMethod.invoke(verifier, finalArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = Boolean.TRUE.equals(finalChecked);
            }

            if (flags != null) {
              break licenseInfoCheck;
            }
            if (result) {
              Object[] stateArgs = MemberLookup.args(stateKey);
              Method stateMethod = MemberLookup.method(2222357065757562196L, seed);
              try {
                result = (Boolean) stateMethod.invoke(value, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags != null) {
                break licenseInfoCheck;
              }
              if (result) {
                throw new InvalidLicenseException();
              }
            }
          }
          result = value instanceof Marker;
        }

        stateCheck:
        {
          if (flags != null) {
            break stateCheck;
          }
          if (result) {
            Marker marker = (Marker) value;
            Object[] markerArgs = MemberLookup.args(markerCheckKey);
            Method markerMethod = MemberLookup.method(2212897014712764029L, seed);
            try {
              result = (Boolean) markerMethod.invoke(marker, markerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              break stateCheck;
            }
            if (result) {
              Object[] encodedArgs = MemberLookup.args(markerValueKey);
              Method encodedMethod = MemberLookup.method(2154464974338665131L, seed);
              String encoded;
              try {
                encoded = (String) encodedMethod.invoke(marker, encodedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ValueDecoder decoder = new ValueDecoder(encoded);
              Object[] decodeArgs = MemberLookup.args((char) decoderHigh, (char) decoderMid, decoderLow);
              Method decodeMethod = MemberLookup.method(2103456620447241022L, seed);
              String decoded;
              try {
                decoded = (String) decodeMethod.invoke(decoder, decodeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (flags != null || decoded != null) {
                Object[] ownerArgs = MemberLookup.args((char) ownerHigh, (char) ownerMid, ownerLow);
                Method ownerMethod = MemberLookup.method(2211599976607195575L, seed);
                Object owner;
                try {
                  owner = ownerMethod.invoke(this, ownerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownerValueArgs = MemberLookup.args((char) valueHigh, (char) valueMid, valueLow);
                Method ownerValueMethod = MemberLookup.method(2231969554795219448L, seed);
                Object ownerValue;
                try {
                  ownerValue = ownerValueMethod.invoke(owner, ownerValueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] codeArgs = MemberLookup.args((char) codeHigh, (char) codeMid, ownerValue, codeLow);
                Method codeMethod = MemberLookup.method(2156127636138461116L, seed);
                String expected;
                try {
                  expected = (String) codeMethod.invoke(null, codeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result = decoded.equals(expected);
                if (flags != null) {
                  break stateCheck;
                }
              }

              if (decoded == null || !result) {
                Object[] messageArgs = MemberLookup.args(messageKey,
                    decodeString(-198964260 + -(char) -9868, 198964260 + (char) -21351, (int) seed), new Object[0]);
                Method messageMethod = MemberLookup.method(2217703873292804766L, seed);
                String message;
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new LicenseCheckException(message);
              }
            }
          }
          Object[] stateArgs = MemberLookup.args(stateKey);
          Method stateMethod = MemberLookup.method(2222357065757562196L, seed);
          try {
            result = (Boolean) stateMethod.invoke(value, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (flags != null) {
          return result;
        }
        if (!result) {
          return true;
        }
        if (value instanceof RestrictedLicense) {
          throw new InvalidLicenseException();
        }
        Object[] dateArgs = MemberLookup.args(dateKey);
        Method dateMethod = MemberLookup.method(2198033100914109741L, seed);
        Date date;
        try {
          date = (Date) dateMethod.invoke(value, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new DatedLicenseException(date, errorKey);
      }
      catch (Throwable error) {
        throw sneakyThrow(error);
      }
    };
  }

  @Override
  @NotNull
  public Date getMajorReleaseDate(long key3) {
    try {
      try {
        Object[] infoArgs = MemberLookup.noArgs();
        Method infoMethod = MemberLookup.method(7917955290912028625L, key3);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Calendar calendar = info.getMajorReleaseBuildDate();
        Object[] timeArgs = MemberLookup.noArgs();
        Method timeMethod = MemberLookup.method(7899344562562353720L, key3);
        Date date;
        try {
          date = (Date) timeMethod.invoke(calendar, timeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key3 > 0 && date == null) {
          Object[] errorArgs = MemberLookup.args(0);
          Method errorMethod = MemberLookup.method(7917964478731096387L, key3);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      }
      catch (IllegalStateException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static int baseCode(int cy) {
    return 2000000 + cy * 100;
  }

  private static void throwInitError(int releaseYear) {
    long key = 125803151272882L;
    String code = String.format(decodeString(-735826980 - -23138, 735826980 - (char) -18705, (int) key),
                                decodeString(-735826980 - -23139, -735826980 - -(char) -14483, (int) key),
                                decodeString(-735826980 - -23136, 735826980 - (char) -18419, (int) key));
    throw new IllegalStateException(code);
  }

  @Override
  public Date getBuildTime(long key) {
    try {
      Object[] infoArgs = MemberLookup.noArgs();
      Method infoMethod = MemberLookup.method(8026625175491016023L, key);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = MemberLookup.args(info.getBuildTime().toInstant());
      Method dateMethod = MemberLookup.method(8026785859291726916L, key);
      try {
        return (Date) dateMethod.invoke(null, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  protected static ApplicationInfoEx getApplicationInfo() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  private static final String[] decodedStrings;

  private static final String[] encodedStrings;

  private static String decodeString(int major, int r, int line) {
    int index = (major ^ line ^ 0x2d88) & 0xffff;

    String k = decodedStrings[index];
    if (k == null) {
      char[] arr = encodedStrings[index].toCharArray();
      int prev = switch (arr[0] & 255) {case 0 -> 113; case 1 -> 136; case 2 -> 219; case 3 -> 138; case 4 -> 196; case 5 -> 148; case 6 -> 141; case 7 -> 68; case 8 -> 190; case 9 -> 111; case 10 -> 199; case 11 -> 126; case 12 -> 95; case 13 -> 122; case 14 -> 184; case 15 -> 232; case 16 -> 140; case 17 -> 128; case 18 -> 22; case 19 -> 82; case 20 -> 240; case 21 -> 88; case 22 -> 161; case 23 -> 217; case 24 -> 106; case 25 -> 81; case 26 -> 246; case 27 -> 129; case 28 -> 153; case 29 -> 89; case 30 -> 222; case 31 -> 45; case 32 -> 52; case 33 -> 150; case 34 -> 197; case 35 -> 160; case 36 -> 116; case 37 -> 59; case 38 -> 137; case 39 -> 227; case 40 -> 69; case 41 -> 58; case 42 -> 43; case 43 -> 115; case 44 -> 23; case 45 -> 156; case 46 -> 67; case 47 -> 174; case 48 -> 218; case 49 -> 212; case 50 -> 0; case 51 -> 16; case 52 -> 11; case 53 -> 125; case 54 -> 191; case 55 -> 119; case 56 -> 101; case 57 -> 26; case 58 -> 98; case 59 -> 194; case 60 -> 130; case 61 -> 77; case 62 -> 195; case 63 -> 173; case 64 -> 220; case 65 -> 139; case 66 -> 112; case 67 -> 93; case 68 -> 149; case 69 -> 213; case 70 -> 171; case 71 -> 92; case 72 -> 107; case 73 -> 51; case 74 -> 244; case 75 -> 4; case 76 -> 63; case 77 -> 192; case 78 -> 231; case 79 -> 198; case 80 -> 228; case 81 -> 73; case 82 -> 146; case 83 -> 40; case 84 -> 29; case 85 -> 237; case 86 -> 235; case 87 -> 185; case 88 -> 104; case 89 -> 30; case 90 -> 255; case 91 -> 230; case 92 -> 188; case 93 -> 210; case 94 -> 108; case 95 -> 181; case 96 -> 158; case 97 -> 233; case 98 -> 169; case 99 -> 86; case 100 -> 143; case 101 -> 179; case 102 -> 166; case 103 -> 165; case 104 -> 253; case 105 -> 223; case 106 -> 189; case 107 -> 204; case 108 -> 71; case 109 -> 76; case 110 -> 245; case 111 -> 90; case 112 -> 117; case 113 -> 208; case 114 -> 100; case 115 -> 131; case 116 -> 102; case 117 -> 251; case 118 -> 151; case 119 -> 193; case 120 -> 243; case 121 -> 28; case 122 -> 64; case 123 -> 84; case 124 -> 8; case 125 -> 19; case 126 -> 234; case 127 -> 91; case 128 -> 12; case 129 -> 97; case 130 -> 2; case 131 -> 74; case 132 -> 239; case 133 -> 46; case 134 -> 132; case 135 -> 127; case 136 -> 17; case 137 -> 215; case 138 -> 175; case 139 -> 49; case 140 -> 170; case 141 -> 57; case 142 -> 200; case 143 -> 62; case 144 -> 135; case 145 -> 147; case 146 -> 178; case 147 -> 3; case 148 -> 155; case 149 -> 27; case 150 -> 225; case 151 -> 54; case 152 -> 99; case 153 -> 14; case 154 -> 42; case 155 -> 242; case 156 -> 120; case 157 -> 182; case 158 -> 103; case 159 -> 50; case 160 -> 20; case 161 -> 37; case 162 -> 24; case 163 -> 248; case 164 -> 226; case 165 -> 157; case 166 -> 207; case 167 -> 206; case 168 -> 164; case 169 -> 79; case 170 -> 21; case 171 -> 105; case 172 -> 70; case 173 -> 60; case 174 -> 211; case 175 -> 247; case 176 -> 48; case 177 -> 38; case 178 -> 214; case 179 -> 249; case 180 -> 118; case 181 -> 87; case 182 -> 18; case 183 -> 205; case 184 -> 142; case 185 -> 241; case 186 -> 13; case 187 -> 39; case 188 -> 85; case 189 -> 33; case 190 -> 167; case 191 -> 78; case 192 -> 80; case 193 -> 6; case 194 -> 183; case 195 -> 124; case 196 -> 162; case 197 -> 254; case 198 -> 7; case 199 -> 114; case 200 -> 216; case 201 -> 34; case 202 -> 32; case 203 -> 172; case 204 -> 252; case 205 -> 236; case 206 -> 186; case 207 -> 25; case 208 -> 9; case 209 -> 10; case 210 -> 66; case 211 -> 41; case 212 -> 224; case 213 -> 163; case 214 -> 176; case 215 -> 75; case 216 -> 152; case 217 -> 133; case 218 -> 53; case 219 -> 177; case 220 -> 180; case 221 -> 168; case 222 -> 144; case 223 -> 154; case 224 -> 123; case 225 -> 202; case 226 -> 250; case 227 -> 83; case 228 -> 61; case 229 -> 47; case 230 -> 238; case 231 -> 1; case 232 -> 209; case 233 -> 145; case 234 -> 203; case 235 -> 35; case 236 -> 94; case 237 -> 134; case 238 -> 55; case 239 -> 121; case 240 -> 5; case 241 -> 159; case 242 -> 187; case 243 -> 110; case 244 -> 56; case 245 -> 44; case 246 -> 96; case 247 -> 31; case 248 -> 229; case 249 -> 15; case 250 -> 36; case 251 -> 65; case 252 -> 221; case 253 -> 109; case 254 -> 72; default -> 201;};
      int offset = (((r ^ line) & 255) - prev) & 255;
      int phase = ((((r ^ line) & '\uffff') >>> 8) - prev) & 255;
      for (int i = 0; i < arr.length; i++) {
        switch (i % 2) {
          case 0:
            arr[i] ^= offset;
            offset = ((offset << (8 - 3) | offset >>> 3) ^ arr[i]) & 255;
            break;
          case 1:
            arr[i] ^= phase;
            phase = ((phase << (8 - 3) | phase >>> 3) ^ arr[i]) & 255;
            break;
        }
      }
      k = decodedStrings[index] = new String(arr).intern();
    }
    return k;
  }

  static {
    String[] s = new String[7];
    int index = 0;

    String data = "";
    int dataLength = "".length();
    char length = '\u001f';
    int pos = -1;
    int seed0 = 127;
    boolean lastPart = false;

    while (true) {
      char[] b = data.substring(++pos, pos + length).toCharArray();
      int i = 0;
      do {
        b[i] ^= seed0 ^ switch (i % 7) {
          case 1 -> 48;
          case 2 -> 34;
          case 3 -> 41;
          case 4 -> 39;
          case 5 -> 94;
          case 0 -> 25;
          default -> 112;
        };
        i++;
      }
      while (i < b.length);

      s[index++] = new String(b).intern();
      if ((pos += length) < dataLength) {
        length = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // second block of encoded data uses a shorter first chunk and another seed
      data = "";
      dataLength = "".length();
      length = '\u0017';
      pos = -1;
      seed0 = 102;
      lastPart = true;
    }

    encodedStrings = s;
    decodedStrings = new String[7];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
