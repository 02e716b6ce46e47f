/*
 * Turns pairs of long keys into Class, Field and Method objects through reflection. Each table
 * slot in cache starts as a string descriptor and, once resolved, is replaced by the object it
 * names, so later calls with the same keys skip the search. decodeEntry must run first for a key:
 * it picks the slot and fills decodedStrings at it, and the resolve methods then read that text.
 * resolveField and resolveMethod split their descriptor on '\b' and turn each base-36 type key
 * into a Class through resolveClass. The packArgs overloads box values into Object arrays, and
 * decodeString runs its own separate pair of string tables.
 */
package app.reflect;

import com.intellij.ide.W.P.ka;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberResolver {
    /**
     * Per slot, either descriptor text still waiting to be resolved or the Class, Field or Method
     * already resolved from it; it is read at the same indexes as decodedStrings.
     */
    private static final Object[] cache;
    /**
     * Decoded text for each slot of cache. It is filled at most once per slot and kept after the
     * slot in cache has been resolved.
     */
    private static final String[] decodedStrings;

    // Decodes the obfuscated string at the index carried in the key and caches the result.
    private static int decodeEntry(long encryptedValue, long typeParam) {
        // The second key is copied into bits 48 and up and into the low bits before the XOR. With
        // typeParam 0, which every call in this class passes, decodedEntry equals encryptedValue.
        long decodedEntry = encryptedValue ^ (typeParam << 48 | typeParam);
        // The slot index is the top 18 bits, so it ranges from 0 to 262143.
        int key = (int) (decodedEntry >>> 46);

        if (decodedStrings[key] != null) {
            return key;
        }

        Object cacheValue = cache[key];
        // A slot that already holds a resolved object, or null, has no text to decode, so only its
        // index is returned.
        if (!(cacheValue instanceof String)) {
            return key;
        }

        // Six bits (42 to 47) choose the shift value from the table below, so all 64 values are
        // covered, with 63 taken by default.
        long typeMask = (decodedEntry >>> 42) & 0x3FL;
        int base = switch ((int) typeMask) {
            case 0 -> 57;
            case 1 -> 61;
            case 2 -> 0;
            case 3 -> 13;
            case 4 -> 35;
            case 5 -> 58;
            case 6 -> 24;
            case 7 -> 25;
            case 8 -> 54;
            case 9 -> 21;
            case 10 -> 53;
            case 11 -> 41;
            case 12 -> 49;
            case 13 -> 14;
            case 14 -> 32;
            case 15 -> 5;
            case 16 -> 19;
            case 17 -> 45;
            case 18 -> 27;
            case 19 -> 36;
            case 20 -> 12;
            case 21 -> 11;
            case 22 -> 56;
            case 23 -> 18;
            case 24 -> 6;
            case 25 -> 2;
            case 26 -> 10;
            case 27 -> 39;
            case 28 -> 47;
            case 29 -> 50;
            case 30 -> 40;
            case 31 -> 15;
            case 32 -> 16;
            case 33 -> 37;
            case 34 -> 52;
            case 35 -> 20;
            case 36 -> 8;
            case 37 -> 46;
            case 38 -> 44;
            case 39 -> 3;
            case 40 -> 28;
            case 41 -> 48;
            case 42 -> 34;
            case 43 -> 4;
            case 44 -> 23;
            case 45 -> 26;
            case 46 -> 42;
            case 47 -> 59;
            case 48 -> 22;
            case 49 -> 7;
            case 50 -> 9;
            case 51 -> 17;
            case 52 -> 30;
            case 53 -> 29;
            case 54 -> 38;
            case 55 -> 31;
            case 56 -> 62;
            case 57 -> 63;
            case 58 -> 43;
            case 59 -> 60;
            case 60 -> 33;
            case 61 -> 51;
            case 62 -> 1;
            default -> 55;
        };

        int[] keys = new int[6];
        for (int i = 0; i < 6; i++) {
            // The six 7-bit fields are read from high to low: i = 0 takes bits 35 to 41 and i = 5
            // takes bits 0 to 6.
            int rawKey = (int) ((decodedEntry >>> (7 * (5 - i))) & 0x7FL);
            int adjustedKey = rawKey - base;

            // The subtraction wraps modulo 128. For example, rawKey 10 with base 57 gives -47,
            // which becomes 10 + 128 - 57 = 81.
            if (adjustedKey < 0) {
                adjustedKey = rawKey + 128 - base;
            }

            keys[i] = adjustedKey;
        }

        char[] chars = ((String) cacheValue).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key2 = keys[i % keys.length];
            // A zero key ends decoding, so every character from that position on keeps its stored
            // value.
            if (key2 == 0) {
                break;
            }
            // The six keys repeat in turn: character 6 uses keys[0] again, character 7 uses
            // keys[1], and so on.
            chars[i] ^= key2;
        }

        decodedStrings[key] = new String(chars);
        return key;
    }

  private static final long seed = ka.a(8291102299378621766L, -4067044255099414684L, null).a(178906180164505L);
  private static final String[] encodedStrings;
  private static final String[] decodedStrings2;

  static {
    // The packed tables are not part of this code: lookups by key fail at their first use.
    cache = new Object[0];
    decodedStrings = new String[0];
    encodedStrings = new String[0];
    decodedStrings2 = new String[0];
  }

  private static Class resolveClass(long v1, long v2) {
    // Sets up decodedStrings at the slot before this method reads it.
    int index = decodeEntry(v1, v2);

    Class c = null;
    Object cached = cache[index];
    try {
      // On the first call the slot still holds text, so the class is loaded by name and the Class
      // object replaces the text. Later calls take the cast below.
      if (cached instanceof String) {
        c = Class.forName(decodedStrings[index]);
        cache[index] = c;
        return c;
      }
    } catch (Exception ex) {
      // Any loading failure becomes an unchecked exception whose message is the original
      // exception's text.
      throw new RuntimeException(ex.toString());
    }

    c = (Class)cached;
    return c;
  }

  /**
   * Looks only at fields declared directly on cl, whatever their visibility. The type must be the
   * identical Class, not a subtype. Returns null if nothing matches.
   */
  private static Field findDeclaredField(Class cl, String localName, Class t) {
    Field[] fld = cl.getDeclaredFields();
    for (int i=0; i<fld.length; i++) {
      if (fld[i].getName().equals(localName) && fld[i].getType() == t) {
        return fld[i];
      }
    }
    return null;
  }

  /**
   * Tries top itself, then each superinterface in getInterfaces order, searching depth first. The
   * first match is returned.
   */
  private static Field findField(Class top, String localName, Class t) {
    Field f = findDeclaredField(top, localName, t);
    if (f != null) {
      return f;
    }

    Class[] cn = top.getInterfaces();
    if (cn != null) {
      for (int i=0; i<cn.length; i++) {
        f = findField(cn[i], localName, t);
        if (f != null) {
          return f;
        }
      }
    }
    return null;
  }

  // Descriptor layout: owner class key (base 36), field name and field type key, separated by '\b'
  public static Field resolveField(long v1, long v2) {
    Field f = null;
    // The slot must still hold descriptor text the first time through. After that the cached Field
    // is returned.
    int index = decodeEntry(v1, v2);

    Object cached = cache[index];
    if (cached instanceof String) {
      String encoded = decodedStrings[index];

      Class containing = null;
      Class declaredType = null;
      String localName = null;

      // Example descriptor "ab\bcount\b1z": the owner key "ab" in base 36 is 371, the name is
      // "count", and the type key "1z" is 71. Each key goes to resolveClass with a second key of
      // 0.
      int a = encoded.indexOf((char)8);
      containing = resolveClass(Long.parseLong(encoded.substring(0, a), 36), 0L);

      int b = encoded.indexOf((char)8, a+1);
      localName = encoded.substring(a+1, b);

      declaredType = resolveClass(Long.parseLong(encoded.substring(b+1), 36), 0L);

      Class current = containing;

      // The search order per class is its own declared fields, then its interfaces recursively,
      // then its superclass, until a match is found or Object has been checked.
      while (true) {
        f = findDeclaredField(current, localName, declaredType);
        if (f != null) {
          break;
        }

        Class[] cn = current.getInterfaces();
        if (cn != null) {
          for (int i=0; i<cn.length; i++) {
            f = findField(cn[i], localName, declaredType);
            if (f != null) {
              // This break only leaves the interface loop. The check below is what ends the outer
              // walk.
              break;
            }
          }
        }

        if (f != null) {
          break;
        }

        // Object has already been searched at this point, so nothing matches anywhere in the
        // hierarchy. The message names the owner, the type and the field name.
        if (current.getName().equals("java.lang.Object")) {
          StringBuffer sb = new StringBuffer();
          sb.append("NoSuchFieldException").append(" in ");
          sb.append(containing.getName());
          sb.append(' ');
          sb.append(declaredType.getName());
          sb.append(' ');
          sb.append(localName);
          throw new RuntimeException(sb.toString());
        }

        current = current.getSuperclass();
        // getSuperclass returns null when current is an interface, so the walk goes on with the
        // class resolved from the fixed key.
        if (current == null) {
          current = resolveClass(86713153416782L, 0L);
        }
      }

      // The found Field replaces the descriptor, so the next call with these keys goes straight to
      // the cast.
      cache[index] = f;
    } else {
      f = (Field)cached;
    }

    return f;
  }

  /**
   * A match needs the same name, the identical return type, and the same parameter count with each
   * parameter type identical in order. parameterTypes must hold at least numberOfParameters
   * entries.
   */
  private static Method findDeclaredMethod(Class cl, String localName, Class returnType, int numberOfParameters, Class[] parameterTypes) {
    Method m[] = cl.getDeclaredMethods();
    for (int i=0; i<m.length; i++) {
      if (m[i].getName().equals(localName) && m[i].getReturnType() == returnType) {
        Class[] pt = m[i].getParameterTypes();
        if (pt.length == numberOfParameters) {
          boolean parametersMatching = true;
          for (int j=0; j<numberOfParameters; j++) {
            if (pt[j] != parameterTypes[j]) {
              parametersMatching = false;
              break;
            }
          }
          if (parametersMatching) {
            return m[i];
          }
        }
      }
    }
    return null;
  }

  /**
   * Same depth-first interface search as findField, applied to methods.
   */
  private static Method findMethod(Class top, String localName, Class returnType, int numberOfParameters, Class[] parameterTypes) {
    Method method = findDeclaredMethod(top, localName, returnType, numberOfParameters, parameterTypes);
    if (method != null) {
      return method;
    }

    Class[] cn = top.getInterfaces();
    if (cn != null) {
      for (int i=0; i<cn.length; i++) {
        method = findMethod(cn[i], localName, returnType, numberOfParameters, parameterTypes);
        if (method != null) {
          return method;
        }
      }
    }
    return null;
  }

  // Descriptor layout: owner class key, method name, parameter type keys, then the return type key,
  // each separated by '\b'
  public static Method resolveMethod(long v1, long v2) {
    Method m = null;
    // As in resolveField, the descriptor is only parsed the first time. After that the cached
    // Method is returned.
    int index = decodeEntry(v1, v2);

    Object cached = cache[index];
    if (cached instanceof String) {
      String encoded = decodedStrings[index];
      
      Class containing = null;
      Class declaredReturnType = null;
      String localName = null;
      int numberOfParameters = 0;
      Class[] parameterTypes = null;

      int lastbar = 0;
      int a = encoded.indexOf((char)8);
      containing = resolveClass(Long.parseLong(encoded.substring(0, a), 36), 0L);

      int b = encoded.indexOf((char)8, a+1);
      localName = encoded.substring(a+1, b);
      lastbar = b;

      // This counts the separators that come after the name's separator. Every type key, the
      // return type included, must end with '\b'. For "C\bn\bP\bR\b" the loop finds two separators
      // and then -1, so i is 2.
      int i = -1;
      do {
        i++;
        b++;
        b = encoded.indexOf((char)8, b);
      } while (b > -1);

      // One of the counted keys is the return type. In the example that leaves 1 parameter, and
      // "C\bn\bR\b" gives 0.
      numberOfParameters = i - 1;
      parameterTypes = new Class[numberOfParameters];

      a = lastbar + 1;
      // This reads numberOfParameters + 1 keys in order. Each resolved class passes through
      // declaredReturnType, so after the loop it holds the last key, the return type.
      for (i=0; i<numberOfParameters+1; i++) {
        b = encoded.indexOf((char)8, a);
        declaredReturnType = resolveClass(Long.parseLong(encoded.substring(a, b), 36), 0L);
        if (i < numberOfParameters) {
          parameterTypes[i] = declaredReturnType;
        }
        a = b + 1;
      }

      Class current = containing;
      // The first pass checks only the methods declared on each class up the superclass chain. Any
      // match found there wins over a method declared on an interface.
      while (true) {
        m = findDeclaredMethod(current, localName, declaredReturnType, numberOfParameters, parameterTypes);
        if (m != null) {
          cache[index] = m;
          return m;
        }

        if (current.getName().equals("java.lang.Object")) {
          break;
        }

        current = current.getSuperclass();
        // An interface owner has no superclass, so the class pass stops here and the interface
        // pass follows.
        if (current == null) {
          resolveClass(86713153416782L, 0L);
          break;
        }
      }

      // The second pass starts again from the owner. At each level of the chain it searches every
      // superinterface recursively, until Object has been handled.
      current = containing;
      while (true) {
        Class[] cn = current.getInterfaces();
        if (cn != null) {
          for (i=0; i<cn.length; i++) {
            m = findMethod(cn[i], localName, declaredReturnType, numberOfParameters, parameterTypes);
            if (m != null) {
              cache[index] = m;
              return m;
            }
          }
        }

        if (current.getName().equals("java.lang.Object")) {
          break;
        }

        current = current.getSuperclass();
        // As in resolveField, an interface owner goes on to the class resolved from the fixed key.
        if (current == null) {
          current = resolveClass(86713153416782L, 0L);
        }
      }

      // Neither pass found a match. The message lists the owner, the return type, the name and the
      // parameter types in order.
      StringBuffer sb = new StringBuffer();
      sb.append("NoSuchMethodException").append(" in ");
      sb.append(containing.getName());
      sb.append(' ');
      sb.append(declaredReturnType.getName());
      sb.append(' ');
      sb.append(localName);
      sb.append('(');
      for (i=0; i<numberOfParameters; i++) {
        sb.append(parameterTypes[i].getName());
        if (i+1 < numberOfParameters) {
          sb.append(", ");
        }
      }
      sb.append(')');
      throw new RuntimeException(sb.toString());
    } else {
      m = (Method)cached;
    }

    return m;
  }

  /**
   * Each overload keeps its arguments in the given order. Primitive values are boxed, so callers
   * get one Object array for any mix of arguments.
   */
  public static Object[] packArgs(Object v) {
    return new Object[] { v };
  }

  /**
   * With no arguments the result is a new array of length zero, not null.
   */
  public static Object[] packArgs() {
    return new Object[0];
  }

  /**
   * The wrapper constructors used in these overloads create a new box on every call.
   */
  public static Object[] packArgs(int v) {
    return new Object[] { new Integer(v) };
  }

  public static Object[] packArgs(boolean v) {
    return new Object[] { new Boolean(v) };
  }

  public static Object[] packArgs(Object v0, Object v1, Object v2) {
    return new Object[] { v0, v1, v2 };
  }

  public static Object[] packArgs(Object v0, int v1) {
    return new Object[] { v0, new Integer(v1) };
  }

  public static Object[] packArgs(int v0, int v1) {
    return new Object[] { new Integer(v0), new Integer(v1) };
  }

  public static Object[] packArgs(Object v0, Object v1) {
    return new Object[] { v0, v1 };
  }

  public static Object[] packArgs(long v) {
    return new Object[] { new Long(v) };
  }

  /**
   * Both long values are boxed as Long between the two object arguments, at positions 1 and 2.
   */
  public static Object[] packArgs(Object v0, long v1, long v2, Object v3) {
    return new Object[] { v0, new Long(v1), new Long(v2), v3 };
  }

  public static Object[] packArgs(boolean v0, boolean v1, boolean v2, int v3) {
    return new Object[] { new Boolean(v0), new Boolean(v1), new Boolean(v2), new Integer(v3)};
  }

  public static Object[] packArgs(Object v0, long v1, Object v2) {
    return new Object[] { v0, new Long(v1), v2 };
  }

  public static Object[] packArgs(Object v0, Object v1, Object v2, Object v3) {
    return new Object[] { v0, v1, v2, v3 };
  }

  public static Object[] packArgs(int v0, Object v1) {
    return new Object[] { new Integer(v0), v1 };
  }

  public static Object[] packArgs(boolean v0, boolean v1) {
    return new Object[] { new Boolean(v0), new Boolean(v1) };
  }

  public static Object[] packArgs(long v0, Object v1) {
    return new Object[] { new Long(v0), v1 };
  }

  /**
   * Both chars are boxed as Character and the int as Integer, in argument order.
   */
  public static Object[] packArgs(char v0, char v1, int v2) {
    return new Object[] { new Character(v0), new Character(v1), new Integer(v2) };
  }

  public static Object[] packArgs(Object v0, int v1, Object v2) {
    return new Object[] { v0, new Integer(v1), v2 };
  }

  public static Object[] packArgs(Object v0, boolean v1) {
    return new Object[] { v0, new Boolean(v1) };
  }

  // Decodes the string at the computed slot once and caches the interned result
  private static String decodeString(int seed, int counter, int index) {
    // Only the low 16 bits are kept, so the slot ranges from 0 to 65535. counter plays no part in
    // choosing the slot; it only feeds the keys below.
    int slot = (seed ^ index ^ 0xffffb186) & 0xffff;
    // Each slot is decoded at most once. Every later call returns the stored interned string.
    if (decodedStrings2[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      // the first character selects the key offset
      switch (chars[0] & 0xff) {
        case 0: base = 35; break;
        case 1: base = 48; break;
        case 2: base = 64; break;
        case 3: base = 82; break;
        case 4: base = 224; break;
        case 5: base = 147; break;
        case 6: base = 63; break;
        case 7: base = 5; break;
        case 8: base = 146; break;
        case 9: base = 144; break;
        case 10: base = 30; break;
        case 11: base = 124; break;
        case 12: base = 93; break;
        case 13: base = 36; break;
        case 14: base = 25; break;
        case 15: base = 233; break;
        case 16: base = 8; break;
        case 17: base = 78; break;
        case 18: base = 221; break;
        case 19: base = 80; break;
        case 20: base = 40; break;
        case 21: base = 133; break;
        case 22: base = 127; break;
        case 23: base = 137; break;
        case 24: base = 136; break;
        case 25: base = 194; break;
        case 26: base = 44; break;
        case 27: base = 111; break;
        case 28: base = 59; break;
        case 29: base = 106; break;
        case 30: base = 239; break;
        case 31: base = 180; break;
        case 32: base = 207; break;
        case 33: base = 11; break;
        case 34: base = 130; break;
        case 35: base = 105; break;
        case 36: base = 34; break;
        case 37: base = 52; break;
        case 38: base = 85; break;
        case 39: base = 77; break;
        case 40: base = 41; break;
        case 41: base = 169; break;
        case 42: base = 182; break;
        case 43: base = 189; break;
        case 44: base = 215; break;
        case 45: base = 113; break;
        case 46: base = 129; break;
        case 47: base = 18; break;
        case 48: base = 150; break;
        case 49: base = 142; break;
        case 50: base = 3; break;
        case 51: base = 15; break;
        case 52: base = 109; break;
        case 53: base = 187; break;
        case 54: base = 51; break;
        case 55: base = 170; break;
        case 56: base = 2; break;
        case 57: base = 112; break;
        case 58: base = 67; break;
        case 59: base = 214; break;
        case 60: base = 132; break;
        case 61: base = 164; break;
        case 62: base = 158; break;
        case 63: base = 238; break;
        case 64: base = 131; break;
        case 65: base = 171; break;
        case 66: base = 181; break;
        case 67: base = 227; break;
        case 68: base = 225; break;
        case 69: base = 196; break;
        case 70: base = 10; break;
        case 71: base = 199; break;
        case 72: base = 177; break;
        case 73: base = 69; break;
        case 74: base = 178; break;
        case 75: base = 27; break;
        case 76: base = 86; break;
        case 77: base = 167; break;
        case 78: base = 254; break;
        case 79: base = 248; break;
        case 80: base = 6; break;
        case 81: base = 157; break;
        case 82: base = 1; break;
        case 83: base = 32; break;
        case 84: base = 4; break;
        case 85: base = 166; break;
        case 86: base = 103; break;
        case 87: base = 218; break;
        case 88: base = 108; break;
        case 89: base = 16; break;
        case 90: base = 173; break;
        case 91: base = 24; break;
        case 92: base = 117; break;
        case 93: base = 251; break;
        case 94: base = 26; break;
        case 95: base = 60; break;
        case 96: base = 114; break;
        case 97: base = 141; break;
        case 98: base = 247; break;
        case 99: base = 47; break;
        case 100: base = 223; break;
        case 101: base = 89; break;
        case 102: base = 87; break;
        case 103: base = 31; break;
        case 104: base = 102; break;
        case 105: base = 191; break;
        case 106: base = 20; break;
        case 107: base = 216; break;
        case 108: base = 101; break;
        case 109: base = 104; break;
        case 110: base = 121; break;
        case 111: base = 241; break;
        case 112: base = 76; break;
        case 113: base = 204; break;
        case 114: base = 192; break;
        case 115: base = 231; break;
        case 116: base = 98; break;
        case 117: base = 50; break;
        case 118: base = 229; break;
        case 119: base = 100; break;
        case 120: base = 65; break;
        case 121: base = 107; break;
        case 122: base = 217; break;
        case 123: base = 179; break;
        case 124: base = 211; break;
        case 125: base = 126; break;
        case 126: base = 38; break;
        case 127: base = 143; break;
        case 128: base = 75; break;
        case 129: base = 19; break;
        case 130: base = 7; break;
        case 131: base = 252; break;
        case 132: base = 185; break;
        case 133: base = 14; break;
        case 134: base = 197; break;
        case 135: base = 228; break;
        case 136: base = 62; break;
        case 137: base = 94; break;
        case 138: base = 168; break;
        case 139: base = 208; break;
        case 140: base = 203; break;
        case 141: base = 61; break;
        case 142: base = 210; break;
        case 143: base = 54; break;
        case 144: base = 29; break;
        case 145: base = 155; break;
        case 146: base = 21; break;
        case 147: base = 145; break;
        case 148: base = 88; break;
        case 149: base = 175; break;
        case 150: base = 49; break;
        case 151: base = 12; break;
        case 152: base = 206; break;
        case 153: base = 28; break;
        case 154: base = 250; break;
        case 155: base = 135; break;
        case 156: base = 176; break;
        case 157: base = 68; break;
        case 158: base = 190; break;
        case 159: base = 90; break;
        case 160: base = 165; break;
        case 161: base = 115; break;
        case 162: base = 33; break;
        case 163: base = 42; break;
        case 164: base = 81; break;
        case 165: base = 237; break;
        case 166: base = 119; break;
        case 167: base = 234; break;
        case 168: base = 246; break;
        case 169: base = 160; break;
        case 170: base = 220; break;
        case 171: base = 45; break;
        case 172: base = 120; break;
        case 173: base = 9; break;
        case 174: base = 202; break;
        case 175: base = 149; break;
        case 176: base = 219; break;
        case 177: base = 22; break;
        case 178: base = 92; break;
        case 179: base = 183; break;
        case 180: base = 253; break;
        case 181: base = 110; break;
        case 182: base = 151; break;
        case 183: base = 57; break;
        case 184: base = 70; break;
        case 185: base = 37; break;
        case 186: base = 193; break;
        case 187: base = 245; break;
        case 188: base = 243; break;
        case 189: base = 172; break;
        case 190: base = 72; break;
        case 191: base = 161; break;
        case 192: base = 140; break;
        case 193: base = 84; break;
        case 194: base = 83; break;
        case 195: base = 249; break;
        case 196: base = 153; break;
        case 197: base = 96; break;
        case 198: base = 17; break;
        case 199: base = 66; break;
        case 200: base = 198; break;
        case 201: base = 236; break;
        case 202: base = 139; break;
        case 203: base = 162; break;
        case 204: base = 73; break;
        case 205: base = 222; break;
        case 206: base = 43; break;
        case 207: base = 56; break;
        case 208: base = 0; break;
        case 209: base = 122; break;
        case 210: base = 99; break;
        case 211: base = 116; break;
        case 212: base = 205; break;
        case 213: base = 118; break;
        case 214: base = 232; break;
        case 215: base = 244; break;
        case 216: base = 240; break;
        case 217: base = 23; break;
        case 218: base = 138; break;
        case 219: base = 213; break;
        case 220: base = 55; break;
        case 221: base = 58; break;
        case 222: base = 53; break;
        case 223: base = 212; break;
        case 224: base = 128; break;
        case 225: base = 154; break;
        case 226: base = 74; break;
        case 227: base = 230; break;
        case 228: base = 13; break;
        case 229: base = 91; break;
        case 230: base = 79; break;
        case 231: base = 39; break;
        case 232: base = 200; break;
        case 233: base = 156; break;
        case 234: base = 188; break;
        case 235: base = 95; break;
        case 236: base = 174; break;
        case 237: base = 184; break;
        case 238: base = 186; break;
        case 239: base = 125; break;
        case 240: base = 46; break;
        case 241: base = 255; break;
        case 242: base = 209; break;
        case 243: base = 226; break;
        case 244: base = 134; break;
        case 245: base = 71; break;
        case 246: base = 235; break;
        case 247: base = 159; break;
        case 248: base = 123; break;
        case 249: base = 242; break;
        case 250: base = 148; break;
        case 251: base = 152; break;
        case 252: base = 163; break;
        case 253: base = 195; break;
        case 254: base = 201; break;
        default: base = 97; break;
      }
      // The low byte of counter ^ index seeds the key for even positions, and the next byte seeds
      // the key for odd positions.
      int mixed = counter ^ index;
      // The subtraction wraps modulo 256. For example, a low byte of 10 with base 35 gives -25,
      // which becomes 231.
      int evenKey = (mixed & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // The first character chooses base and is then decoded along with all the others. Each
      // parity has its own rolling key, so the characters must be decoded in order from index 0.
      for (int i=0; i<chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          // The key is rotated right by 3 within 8 bits and then mixed with the character just
          // decoded. For example, a key of 1 rotates to 32, and 32 is then XORed with that
          // character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings2[slot] = (new String(chars)).intern();
    }
    return decodedStrings2[slot];
  }
}
