package com.jetbrains.thinclient.crypto.bignum;

import com.jetbrains.codeWithMe.model.MemberTable;
import com.jetbrains.thinclient.crypto.CryptoException;
import com.jetbrains.thinclient.crypto.CryptoParameters;
import com.jetbrains.thinclient.crypto.OperationMode;
import com.jetbrains.thinclient.crypto.keys.CipherKey;
import com.jetbrains.thinclient.crypto.keys.CrtCipherKey;
import com.jetbrains.thinclient.crypto.keys.WrappedParameters;
import com.jetbrains.thinclient.crypto.records.OperationRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {

  private boolean enabled;
  private CipherKey numberValue;
  private static final String[] encodedStrings;
  private static final String[] stringCache;

  // Unpacks the two length-prefixed string blobs into the encoded string table.
  static {
    String[] strings = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char partLength = '\u0003';
    int position = -1;
    while (true) {
      position++;
      strings[count++] =
        unpackString(packed.substring(position, position + partLength), 117);
      if ((position += partLength) >= packedLength) {
        break;
      }
      partLength = packed.charAt(position);
    }
    packed = "";
    packedLength = ""
      .length();
    partLength = '\u001f';
    position = -1;
    while (true) {
      position++;
      strings[count++] =
        unpackString(packed.substring(position, position + partLength), 63);
      if ((position += partLength) >= packedLength) {
        break;
      }
      partLength = packed.charAt(position);
    }
    encodedStrings = strings;
    stringCache = new String[4];
  }

  private static String unpackString(String part, int key) {
    char[] chars = part.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 97;
        break;
      case 1:
        mask = 92;
        break;
      case 2:
        mask = 25;
        break;
      case 3:
        mask = 98;
        break;
      case 4:
        mask = 65;
        break;
      case 5:
        mask = 80;
        break;
      default:
        mask = 69;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public void initialize(long mark, boolean isEnabled, CryptoParameters nameBytes)
    throws Throwable {
    long unwrapKey = mark ^ 0x39cd266fb3cbL;
    long modulusKey = mark ^ 0x257d948428eeL;
    long sizeKey = mark ^ 0x463aab7d1e71L;
    long flagKey = mark ^ 0x44d2abc9c839L;
    int flagKeyHigh = (int) (flagKey >>> 48);
    int flagKeyMiddle = (int) (flagKey << 16 >>> 48);
    int flagKeyLow = (int) (flagKey << 32 >>> 32);
    long modeKey = mark ^ 0x70b82d2eaf37L;
    long recordKey = mark ^ 0x38326d0fd59bL;
    long publishKey = mark ^ 0x3773b5690cf0L;
    if (nameBytes instanceof WrappedParameters) {
      WrappedParameters wrapped = (WrappedParameters) nameBytes;
      Object[] unwrapArgs = MemberTable.arguments(unwrapKey);
      Method unwrapMethod = MemberTable.method(1331835434768787078L, mark);
      Object unwrapped;
      try {
        unwrapped = unwrapMethod.invoke(wrapped, unwrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CipherKey key = (CipherKey) unwrapped;
      MemberTable.field(1354869428615984151L, mark).set(this, key);
    } else {
      CipherKey key = (CipherKey) nameBytes;
      MemberTable.field(1354869428615984151L, mark).set(this, key);
    }
    MemberTable.field(1354797735190264258L, mark).setBoolean(this, isEnabled);
    final String decoded = decodeString(-485745420 - 9096, -485745420 - 9597, (int) mark);
    Object key = MemberTable.field(1354869428615984151L, mark).get(this);
    Object[] modulusArgs = MemberTable.arguments(modulusKey);
    Method modulusMethod = MemberTable.method(1355211171466689535L, mark);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(key, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] sizeArgs = MemberTable.arguments(sizeKey, modulus);
    Method sizeMethod = MemberTable.method(1353753198895671760L, mark);
    int size;
    try {
      size = (Integer) sizeMethod.invoke(null, sizeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    CipherKey currentKey = (CipherKey) MemberTable.field(1354869428615984151L, mark).get(this);
    Object flagTarget = MemberTable.field(1354869428615984151L, mark).get(this);
    Object[] flagArgs = MemberTable.arguments((char) flagKeyHigh, (char) flagKeyMiddle, flagKeyLow);
    Method flagMethod = MemberTable.method(1331452511287476976L, mark);
    boolean flag;
    try {
      flag = (Boolean) flagMethod.invoke(flagTarget, flagArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] modeArgs = MemberTable.arguments(flag, isEnabled, modeKey);
    Method modeMethod = MemberTable.method(1353616272285504099L, mark);
    OperationMode mode;
    try {
      mode = (OperationMode) modeMethod.invoke(this, modeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] publishArgs = MemberTable.arguments(publishKey,
      new OperationRecord(recordKey, decoded, size, currentKey, mode));
    Method publishMethod = MemberTable.method(1354081634832541435L, mark);
    try {
      publishMethod.invoke(null, publishArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public int getSignedByteLength(long mark) throws Throwable {
    long modulusKey = mark ^ 0x60b6f0356b51L;
    Object key = MemberTable.field(5868809727214909352L, mark).get(this);
    Object[] modulusArgs = MemberTable.arguments(modulusKey);
    Method modulusMethod = MemberTable.method(5868727607127242816L, mark);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(key, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] lengthArgs = MemberTable.noArguments();
    Method lengthMethod = MemberTable.method(5793549484012745797L, mark);
    int bytes;
    try {
      bytes = (Integer) lengthMethod.invoke(modulus, lengthArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (MemberTable.field(5868877061752732285L, mark).getBoolean(this)) {
      return (bytes + 7) / 8 - 1;
    }
    return (bytes + 7) / 8;
  }

  public int getByteLength(long mark) throws Throwable {
    long modulusKey = mark ^ 0x798060e78655L;
    Object key = MemberTable.field(-4866655700395058516L, mark).get(this);
    Object[] modulusArgs = MemberTable.arguments(modulusKey);
    Method modulusMethod = MemberTable.method(-4866718167259802300L, mark);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(key, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] lengthArgs = MemberTable.noArguments();
    Method lengthMethod = MemberTable.method(-4800050253234906815L, mark);
    int bytes;
    try {
      bytes = (Integer) lengthMethod.invoke(modulus, lengthArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (MemberTable.field(-4866586206027688071L, mark).getBoolean(this)) {
      return (bytes + 7) / 8;
    }
    return (bytes + 7) / 8 - 1;
  }

  public BigInteger readBigInteger(byte[] bytes, int offset, int length,
    long mark) throws Throwable {
    long sizeKey = mark ^ 0x2b946eef4bd4L;
    long modulusKey = mark ^ 0x4b229eda2085L;
    Object[] sizeArgs = MemberTable.arguments(sizeKey);
    Method sizeMethod = MemberTable.method(1920095737362278648L, mark);
    int len;
    try {
      len = (Integer) sizeMethod.invoke(this, sizeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int expectedLen = len + 1;
    if (length > expectedLen) {
      throw new CryptoException(decodeString(-380234070 - 9636, -380234070 - 10853, (int) mark));
    }
    Object[] sizeArgs2 = MemberTable.arguments(sizeKey);
    Method sizeMethod2 = MemberTable.method(1920095737362278648L, mark);
    Object len2;
    try {
      len2 = sizeMethod2.invoke(this, sizeArgs2);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    expectedLen = ((Integer) len2).intValue() + 1;
    if (length == expectedLen
      && !MemberTable.field(1920322362765144489L, mark).getBoolean(this)) {
      throw new CryptoException(decodeString(-380234070 - 9637, 380234070 + 28650, (int) mark));
    }
    byte[] data;
    if (offset == 0 && length == bytes.length) {
      data = bytes;
    } else {
      data = new byte[length];
      Object[] copyArgs = MemberTable.arguments(bytes, offset, data, 0, length);
      Method copyMethod = MemberTable.method(1879263197644085086L, mark);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    final BigInteger numberValue = new BigInteger(1, data);
    Object key = MemberTable.field(1920249564899523708L, mark).get(this);
    Object[] modulusArgs = MemberTable.arguments(modulusKey);
    Method modulusMethod = MemberTable.method(1920155488754316180L, mark);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(key, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] compareArgs = MemberTable.arguments(modulus);
    Method compareMethod = MemberTable.method(1995608854181572450L, mark);
    int actualSignum;
    try {
      actualSignum = (Integer) compareMethod.invoke(numberValue, compareArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (actualSignum < 0) {
      return numberValue;
    }
    throw new CryptoException(decodeString(-380234070 - 9637, 380234070 + 28650, (int) mark));
  }

  public byte[] toByteArray(BigInteger bytes, long mark) throws Throwable {
    long sizeKey = mark ^ 0x732d27eec00dL;
    Object[] encodeArgs = MemberTable.noArguments();
    Method encodeMethod = MemberTable.method(8969054634980865352L, mark);
    byte[] encoded;
    try {
      encoded = (byte[]) encodeMethod.invoke(bytes, encodeArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (MemberTable.field(8969792273164900212L, mark).getBoolean(this)) {
      // Drop a leading zero byte that makes the value longer than the block.
      if (encoded[0] == 0) {
        Object[] sizeArgs = MemberTable.arguments(sizeKey);
        Method sizeMethod = MemberTable.method(8969995684784682644L, mark);
        int size;
        try {
          size = (Integer) sizeMethod.invoke(this, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (encoded.length > size) {
          byte[] buffer = new byte[encoded.length - 1];
          Object[] copyArgs = MemberTable.arguments(encoded, 1, buffer, 0, buffer.length);
          Method copyMethod = MemberTable.method(8991782333247467907L, mark);
          try {
            copyMethod.invoke(null, copyArgs);
            return buffer;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] sizeArgs = MemberTable.arguments(sizeKey);
      Method sizeMethod = MemberTable.method(8969995684784682644L, mark);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(this, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Left-pad a short value to the full block size.
      if (encoded.length < size) {
        Object[] paddedArgs = MemberTable.arguments(sizeKey);
        Method paddedMethod = MemberTable.method(8969995684784682644L, mark);
        int paddedSize;
        try {
          paddedSize = (Integer) paddedMethod.invoke(this, paddedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte[] buffer = new byte[paddedSize];
        Object[] copyArgs = MemberTable.arguments(encoded, 0, buffer,
          buffer.length - encoded.length, encoded.length);
        Method copyMethod = MemberTable.method(8991782333247467907L, mark);
        try {
          copyMethod.invoke(null, copyArgs);
          return buffer;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return encoded;
    }
    byte[] buffer;
    if (encoded[0] == 0) {
      buffer = new byte[encoded.length - 1];
      Object[] copyArgs = MemberTable.arguments(encoded, 1, buffer, 0, buffer.length);
      Method copyMethod = MemberTable.method(8991782333247467907L, mark);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } else {
      buffer = new byte[encoded.length];
      Object[] copyArgs = MemberTable.arguments(encoded, 0, buffer, 0, buffer.length);
      Method copyMethod = MemberTable.method(8991782333247467907L, mark);
      try {
        copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // Clear the intermediate encoding.
    Object[] clearArgs = MemberTable.arguments(encoded, (byte) 0);
    Method clearMethod = MemberTable.method(8992055658394653058L, mark);
    try {
      clearMethod.invoke(null, clearArgs);
      return buffer;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger reduceModulo(BigInteger input, long mark) throws Throwable {
    long exponentKey = mark ^ 0x15db9cfc9c0eL;
    long factorPKey = mark ^ 0x6156af0edad9L;
    long factorQKey = mark ^ 0x4338406a8e06L;
    int factorQKeyHigh = (int) (factorQKey >>> 48);
    int factorQKeyMiddle = (int) (factorQKey << 16 >>> 48);
    int factorQKeyLow = (int) (factorQKey << 32 >>> 32);
    long exponentPKey = mark ^ 0x3a1a7e332a62L;
    long exponentQKey = mark ^ 0x33422920bb55L;
    long coefficientKey = mark ^ 0x552e7af5e99dL;
    long modulusKey = mark ^ 0x83012fe3dbeL;
    long privateExponentKey = mark ^ 0x43ba85d7cdfL;
    CipherKey key = (CipherKey) MemberTable.field(548695732875108679L, mark).get(this);
    if (key instanceof CrtCipherKey) {
      CrtCipherKey crtKey =
        (CrtCipherKey) (CipherKey) MemberTable.field(548695732875108679L, mark).get(this);
      Object[] exponentArgs = MemberTable.arguments(exponentKey);
      Method exponentMethod = MemberTable.method(548794778056270461L, mark);
      BigInteger exponent;
      try {
        exponent = (BigInteger) exponentMethod.invoke(crtKey, exponentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (exponent != null) {
        Object[] factorPArgs = MemberTable.arguments(factorPKey);
        Method factorPMethod = MemberTable.method(548394390437798734L, mark);
        BigInteger factorP;
        try {
          factorP = (BigInteger) factorPMethod.invoke(crtKey, factorPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] factorQArgs = MemberTable.arguments((char) factorQKeyHigh,
          (char) factorQKeyMiddle, factorQKeyLow);
        Method factorQMethod = MemberTable.method(548332208163769090L, mark);
        BigInteger factorQ;
        try {
          factorQ = (BigInteger) factorQMethod.invoke(crtKey, factorQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentPArgs = MemberTable.arguments(exponentPKey);
        Method exponentPMethod = MemberTable.method(548531210225953658L, mark);
        BigInteger exponentP;
        try {
          exponentP = (BigInteger) exponentPMethod.invoke(crtKey, exponentPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentQArgs = MemberTable.arguments(exponentQKey);
        Method exponentQMethod = MemberTable.method(548511843004720199L, mark);
        BigInteger exponentQ;
        try {
          exponentQ = (BigInteger) exponentQMethod.invoke(crtKey, exponentQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] coefficientArgs = MemberTable.arguments(coefficientKey);
        Method coefficientMethod = MemberTable.method(548155949632596689L, mark);
        BigInteger coefficient;
        try {
          coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reducePArgs = MemberTable.arguments(factorP);
        Method reducePMethod = MemberTable.method(548040277889769349L, mark);
        Object reducedP;
        try {
          reducedP = reducePMethod.invoke(input, reducePArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] powerPArgs = MemberTable.arguments(exponentP, factorP);
        Method powerPMethod = MemberTable.method(470639744444160609L, mark);
        BigInteger partP;
        try {
          partP = (BigInteger) powerPMethod.invoke(reducedP, powerPArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reduceQArgs = MemberTable.arguments(factorQ);
        Method reduceQMethod = MemberTable.method(548040277889769349L, mark);
        Object reducedQ;
        try {
          reducedQ = reduceQMethod.invoke(input, reduceQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] powerQArgs = MemberTable.arguments(exponentQ, factorQ);
        Method powerQMethod = MemberTable.method(470639744444160609L, mark);
        BigInteger partQ;
        try {
          partQ = (BigInteger) powerQMethod.invoke(reducedQ, powerQArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] differenceArgs = MemberTable.arguments(partQ);
        Method differenceMethod = MemberTable.method(528983277372820870L, mark);
        BigInteger difference;
        try {
          difference = (BigInteger) differenceMethod.invoke(partP, differenceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scaleArgs = MemberTable.arguments(coefficient);
        Method scaleMethod = MemberTable.method(470949610712477109L, mark);
        BigInteger scaled;
        try {
          scaled = (BigInteger) scaleMethod.invoke(difference, scaleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] remainderArgs = MemberTable.arguments(factorP);
        Method remainderMethod = MemberTable.method(471454619957806628L, mark);
        BigInteger remainder;
        try {
          remainder = (BigInteger) remainderMethod.invoke(scaled, remainderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] productArgs = MemberTable.arguments(factorQ);
        Method productMethod = MemberTable.method(470949610712477109L, mark);
        Object product;
        try {
          product = productMethod.invoke(remainder, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] combineArgs = MemberTable.arguments(partQ);
        Method combineMethod = MemberTable.method(470732669666569077L, mark);
        BigInteger combined;
        try {
          combined = (BigInteger) combineMethod.invoke(product, combineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] modulusArgs = MemberTable.arguments(modulusKey);
        Method modulusMethod = MemberTable.method(549017134552034991L, mark);
        Object modulus;
        try {
          modulus = modulusMethod.invoke(crtKey, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Verify the combined result by applying the exponent back.
        Object[] checkArgs = MemberTable.arguments(exponent, modulus);
        Method checkMethod = MemberTable.method(470639744444160609L, mark);
        BigInteger check;
        try {
          check = (BigInteger) checkMethod.invoke(combined, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] equalsArgs = MemberTable.arguments(input);
        Method equalsMethod = MemberTable.method(471264568220360298L, mark);
        boolean matches;
        try {
          matches = (Boolean) equalsMethod.invoke(check, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          return combined;
        }
        throw new IllegalStateException(decodeString(1701943950 + 20913, 1701943950 - 1195, (int) mark));
      }
    }
    Object plainKey = MemberTable.field(548695732875108679L, mark).get(this);
    Object[] privateExponentArgs = MemberTable.arguments(privateExponentKey);
    Method privateExponentMethod = MemberTable.method(548261007695028860L, mark);
    Object privateExponent;
    try {
      privateExponent = privateExponentMethod.invoke(plainKey, privateExponentArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object modulusKeyHolder = MemberTable.field(548695732875108679L, mark).get(this);
    Object[] modulusArgs = MemberTable.arguments(modulusKey);
    Method modulusMethod = MemberTable.method(549017134552034991L, mark);
    Object modulus;
    try {
      modulus = modulusMethod.invoke(modulusKeyHolder, modulusArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] powerArgs = MemberTable.arguments(privateExponent, modulus);
    Method powerMethod = MemberTable.method(470639744444160609L, mark);
    try {
      return (BigInteger) powerMethod.invoke(input, powerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private OperationMode chooseMode(boolean isMakeEncrypted,
    boolean isEnabled, long mark) throws IllegalAccessException {
    boolean hasFormat = isMakeEncrypted && isEnabled;
    boolean hasSuccess = !isMakeEncrypted && isEnabled;
    boolean hasFail = !isMakeEncrypted && !isEnabled;
    if (hasFormat) {
      return (OperationMode) MemberTable.field(-4756512228859181035L, mark).get(null);
    }
    if (hasSuccess) {
      return (OperationMode) MemberTable.field(-4756646011236215618L, mark).get(null);
    }
    if (hasFail) {
      return (OperationMode) MemberTable.field(-4756443534992781658L, mark).get(null);
    }
    return (OperationMode) MemberTable.field(-4756636770622332007L, mark).get(null);
  }

  private static String decodeString(int keyX, int keyY, int keyZ) {
    int k = (keyX ^ keyZ ^ 0xffffe82b) & 0xffff;
    if (stringCache[k] == null) {
      final char[] chars = encodedStrings[k].toCharArray();
      int shift;
      switch (chars[0] & 255) {
      case 0:
        shift = 9;
        break;
      case 1:
        shift = 178;
        break;
      case 2:
        shift = 75;
        break;
      case 3:
        shift = 255;
        break;
      case 4:
        shift = 74;
        break;
      case 5:
        shift = 221;
        break;
      case 6:
        shift = 151;
        break;
      case 7:
        shift = 73;
        break;
      case 8:
        shift = 215;
        break;
      case 9:
        shift = 83;
        break;
      case 10:
        shift = 102;
        break;
      case 11:
        shift = 217;
        break;
      case 12:
        shift = 27;
        break;
      case 13:
        shift = 204;
        break;
      case 14:
        shift = 58;
        break;
      case 15:
        shift = 122;
        break;
      case 16:
        shift = 113;
        break;
      case 17:
        shift = 171;
        break;
      case 18:
        shift = 163;
        break;
      case 19:
        shift = 92;
        break;
      case 20:
        shift = 34;
        break;
      case 21:
        shift = 236;
        break;
      case 22:
        shift = 30;
        break;
      case 23:
        shift = 97;
        break;
      case 24:
        shift = 138;
        break;
      case 25:
        shift = 244;
        break;
      case 26:
        shift = 99;
        break;
      case 27:
        shift = 216;
        break;
      case 28:
        shift = 5;
        break;
      case 29:
        shift = 146;
        break;
      case 30:
        shift = 160;
        break;
      case 31:
        shift = 7;
        break;
      case 32:
        shift = 53;
        break;
      case 33:
        shift = 57;
        break;
      case 34:
        shift = 36;
        break;
      case 35:
        shift = 182;
        break;
      case 36:
        shift = 133;
        break;
      case 37:
        shift = 200;
        break;
      case 38:
        shift = 52;
        break;
      case 39:
        shift = 31;
        break;
      case 40:
        shift = 212;
        break;
      case 41:
        shift = 67;
        break;
      case 42:
        shift = 145;
        break;
      case 43:
        shift = 51;
        break;
      case 44:
        shift = 70;
        break;
      case 45:
        shift = 139;
        break;
      case 46:
        shift = 23;
        break;
      case 47:
        shift = 136;
        break;
      case 48:
        shift = 16;
        break;
      case 49:
        shift = 68;
        break;
      case 50:
        shift = 38;
        break;
      case 51:
        shift = 188;
        break;
      case 52:
        shift = 209;
        break;
      case 53:
        shift = 191;
        break;
      case 54:
        shift = 252;
        break;
      case 55:
        shift = 159;
        break;
      case 56:
        shift = 203;
        break;
      case 57:
        shift = 224;
        break;
      case 58:
        shift = 196;
        break;
      case 59:
        shift = 156;
        break;
      case 60:
        shift = 238;
        break;
      case 61:
        shift = 55;
        break;
      case 62:
        shift = 247;
        break;
      case 63:
        shift = 153;
        break;
      case 64:
        shift = 64;
        break;
      case 65:
        shift = 37;
        break;
      case 66:
        shift = 11;
        break;
      case 67:
        shift = 112;
        break;
      case 68:
        shift = 192;
        break;
      case 69:
        shift = 80;
        break;
      case 70:
        shift = 66;
        break;
      case 71:
        shift = 147;
        break;
      case 72:
        shift = 228;
        break;
      case 73:
        shift = 232;
        break;
      case 74:
        shift = 130;
        break;
      case 75:
        shift = 14;
        break;
      case 76:
        shift = 125;
        break;
      case 77:
        shift = 12;
        break;
      case 78:
        shift = 120;
        break;
      case 79:
        shift = 227;
        break;
      case 80:
        shift = 84;
        break;
      case 81:
        shift = 61;
        break;
      case 82:
        shift = 8;
        break;
      case 83:
        shift = 109;
        break;
      case 84:
        shift = 173;
        break;
      case 85:
        shift = 82;
        break;
      case 86:
        shift = 47;
        break;
      case 87:
        shift = 239;
        break;
      case 88:
        shift = 226;
        break;
      case 89:
        shift = 121;
        break;
      case 90:
        shift = 77;
        break;
      case 91:
        shift = 246;
        break;
      case 92:
        shift = 56;
        break;
      case 93:
        shift = 142;
        break;
      case 94:
        shift = 140;
        break;
      case 95:
        shift = 22;
        break;
      case 96:
        shift = 104;
        break;
      case 97:
        shift = 126;
        break;
      case 98:
        shift = 0;
        break;
      case 99:
        shift = 241;
        break;
      case 100:
        shift = 62;
        break;
      case 101:
        shift = 25;
        break;
      case 102:
        shift = 15;
        break;
      case 103:
        shift = 87;
        break;
      case 104:
        shift = 78;
        break;
      case 105:
        shift = 43;
        break;
      case 106:
        shift = 115;
        break;
      case 107:
        shift = 21;
        break;
      case 108:
        shift = 123;
        break;
      case 109:
        shift = 128;
        break;
      case 110:
        shift = 69;
        break;
      case 111:
        shift = 186;
        break;
      case 112:
        shift = 201;
        break;
      case 113:
        shift = 48;
        break;
      case 114:
        shift = 144;
        break;
      case 115:
        shift = 46;
        break;
      case 116:
        shift = 114;
        break;
      case 117:
        shift = 2;
        break;
      case 118:
        shift = 175;
        break;
      case 119:
        shift = 103;
        break;
      case 120:
        shift = 185;
        break;
      case 121:
        shift = 13;
        break;
      case 122:
        shift = 89;
        break;
      case 123:
        shift = 208;
        break;
      case 124:
        shift = 195;
        break;
      case 125:
        shift = 189;
        break;
      case 126:
        shift = 198;
        break;
      case 127:
        shift = 162;
        break;
      case 128:
        shift = 90;
        break;
      case 129:
        shift = 155;
        break;
      case 130:
        shift = 170;
        break;
      case 131:
        shift = 174;
        break;
      case 132:
        shift = 85;
        break;
      case 133:
        shift = 219;
        break;
      case 134:
        shift = 28;
        break;
      case 135:
        shift = 95;
        break;
      case 136:
        shift = 10;
        break;
      case 137:
        shift = 194;
        break;
      case 138:
        shift = 176;
        break;
      case 139:
        shift = 50;
        break;
      case 140:
        shift = 81;
        break;
      case 141:
        shift = 17;
        break;
      case 142:
        shift = 65;
        break;
      case 143:
        shift = 150;
        break;
      case 144:
        shift = 101;
        break;
      case 145:
        shift = 249;
        break;
      case 146:
        shift = 251;
        break;
      case 147:
        shift = 132;
        break;
      case 148:
        shift = 117;
        break;
      case 149:
        shift = 41;
        break;
      case 150:
        shift = 18;
        break;
      case 151:
        shift = 19;
        break;
      case 152:
        shift = 106;
        break;
      case 153:
        shift = 205;
        break;
      case 154:
        shift = 154;
        break;
      case 155:
        shift = 210;
        break;
      case 156:
        shift = 42;
        break;
      case 157:
        shift = 181;
        break;
      case 158:
        shift = 243;
        break;
      case 159:
        shift = 166;
        break;
      case 160:
        shift = 100;
        break;
      case 161:
        shift = 127;
        break;
      case 162:
        shift = 116;
        break;
      case 163:
        shift = 197;
        break;
      case 164:
        shift = 137;
        break;
      case 165:
        shift = 143;
        break;
      case 166:
        shift = 60;
        break;
      case 167:
        shift = 248;
        break;
      case 168:
        shift = 119;
        break;
      case 169:
        shift = 88;
        break;
      case 170:
        shift = 202;
        break;
      case 171:
        shift = 105;
        break;
      case 172:
        shift = 3;
        break;
      case 173:
        shift = 172;
        break;
      case 174:
        shift = 183;
        break;
      case 175:
        shift = 63;
        break;
      case 176:
        shift = 250;
        break;
      case 177:
        shift = 124;
        break;
      case 178:
        shift = 93;
        break;
      case 179:
        shift = 110;
        break;
      case 180:
        shift = 152;
        break;
      case 181:
        shift = 222;
        break;
      case 182:
        shift = 6;
        break;
      case 183:
        shift = 184;
        break;
      case 184:
        shift = 187;
        break;
      case 185:
        shift = 118;
        break;
      case 186:
        shift = 180;
        break;
      case 187:
        shift = 220;
        break;
      case 188:
        shift = 218;
        break;
      case 189:
        shift = 167;
        break;
      case 190:
        shift = 207;
        break;
      case 191:
        shift = 54;
        break;
      case 192:
        shift = 193;
        break;
      case 193:
        shift = 96;
        break;
      case 194:
        shift = 86;
        break;
      case 195:
        shift = 4;
        break;
      case 196:
        shift = 135;
        break;
      case 197:
        shift = 149;
        break;
      case 198:
        shift = 164;
        break;
      case 199:
        shift = 206;
        break;
      case 200:
        shift = 254;
        break;
      case 201:
        shift = 35;
        break;
      case 202:
        shift = 213;
        break;
      case 203:
        shift = 233;
        break;
      case 204:
        shift = 157;
        break;
      case 205:
        shift = 237;
        break;
      case 206:
        shift = 79;
        break;
      case 207:
        shift = 141;
        break;
      case 208:
        shift = 40;
        break;
      case 209:
        shift = 158;
        break;
      case 210:
        shift = 76;
        break;
      case 211:
        shift = 161;
        break;
      case 212:
        shift = 129;
        break;
      case 213:
        shift = 39;
        break;
      case 214:
        shift = 91;
        break;
      case 215:
        shift = 20;
        break;
      case 216:
        shift = 24;
        break;
      case 217:
        shift = 44;
        break;
      case 218:
        shift = 71;
        break;
      case 219:
        shift = 131;
        break;
      case 220:
        shift = 108;
        break;
      case 221:
        shift = 169;
        break;
      case 222:
        shift = 225;
        break;
      case 223:
        shift = 111;
        break;
      case 224:
        shift = 107;
        break;
      case 225:
        shift = 242;
        break;
      case 226:
        shift = 229;
        break;
      case 227:
        shift = 134;
        break;
      case 228:
        shift = 223;
        break;
      case 229:
        shift = 1;
        break;
      case 230:
        shift = 29;
        break;
      case 231:
        shift = 240;
        break;
      case 232:
        shift = 32;
        break;
      case 233:
        shift = 45;
        break;
      case 234:
        shift = 199;
        break;
      case 235:
        shift = 179;
        break;
      case 236:
        shift = 98;
        break;
      case 237:
        shift = 165;
        break;
      case 238:
        shift = 148;
        break;
      case 239:
        shift = 253;
        break;
      case 240:
        shift = 245;
        break;
      case 241:
        shift = 26;
        break;
      case 242:
        shift = 177;
        break;
      case 243:
        shift = 33;
        break;
      case 244:
        shift = 234;
        break;
      case 245:
        shift = 214;
        break;
      case 246:
        shift = 59;
        break;
      case 247:
        shift = 49;
        break;
      case 248:
        shift = 235;
        break;
      case 249:
        shift = 190;
        break;
      case 250:
        shift = 72;
        break;
      case 251:
        shift = 94;
        break;
      case 252:
        shift = 168;
        break;
      case 253:
        shift = 231;
        break;
      case 254:
        shift = 230;
        break;
      default:
        shift = 211;
        break;
      }
      int mixed = keyY ^ keyZ;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int z = 0; z < chars.length; z++) {
        if (z % 2 == 0) {
          chars[z] ^= evenKey;
          evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ chars[z];
          evenKey &= 255;
        } else {
          chars[z] ^= oddKey;
          oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ chars[z];
          oddKey &= 255;
        }
      }
      stringCache[k] = new String(chars);
      stringCache[k] = stringCache[k].intern();
    }
    return stringCache[k];
  }
}
