package com.intellij.ide.C.W;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.C.C.W;
import com.intellij.ide.C.P;
import com.jetbrains.codeWithMe.model.k;
import org.jetbrains.annotations.NotNull;

public final class Cd extends W implements L {
  @NotNull private final String F;
  @NotNull private final String Z;
  @NotNull private final Date i;
  @NotNull private final Date R;
  private final A W;
  private static final String[] a;
  private static final String[] b;

  // Decodes the packed string table into a and prepares the cache b.
  static {
    String[] table = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0006';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 79;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int key = xorKey;
        int check;
        if (charCount <= 1) {
          check = 0;
        } else {
          check = 1;
        }
        while (true) {
          if (check != 0) {
            if (charCount <= position) {
              String decoded = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = table;
                  b = new String[14];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              xorKey = 46;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            check = 0;
            continue;
          }
          int mixKey = key;
          char[] target = chars;
          int index = position;
          while (true) {
            char ch = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 17;
                break;
              case 1:
                mask = 38;
                break;
              case 2:
                mask = 104;
                break;
              case 3:
                mask = 64;
                break;
              case 4:
                mask = 111;
                break;
              case 5:
                mask = 17;
                break;
              default:
                mask = 77;
                break;
            }
            target[index] = (char) (ch ^ (mixKey ^ mask));
            position++;
            if (key != 0) {
              check = 1;
              break;
            }
            mixKey = key;
            target = chars;
            index = key;
          }
        }
      }
    }
  }

  public Cd(@NotNull String subject, @NotNull String spans, @NotNull long i, @NotNull Date dates, Date dateIssued)
      throws P {
    long wrapKey = i ^ 0x4d48a6305de9L;
    long queryKey = i ^ 0x2e8f5060872cL;
    long errorKey = i ^ 0x301788592b7cL;
    int errorHigh = (int) (errorKey >>> 48);
    int errorMid = (int) (errorKey << 16 >>> 48);
    int errorLow = (int) (errorKey << 32 >>> 32);
    long parseKey = i ^ 0x65bcd2d092b8L;
    long charKey = i ^ 0x61788a60d468L;
    long payloadKey = i ^ 0x16c6601fc608L;
    long textKey = i ^ 0x7e3462488eafL;
    long verifyKey = i ^ 0x4eeef369e4f6L;
    String[] flow = W6.C();
    try {
      F = subject;
      Z = spans;
      R = dates;
      this.i = dateIssued;
      Object[] args = k.c();
      Method method = k.d(-8632957532147315604L, i);
      long seed;
      try {
        seed = (Long) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random random = new Random(seed);
      args = k.c();
      method = k.d(-8398360194273757720L, i);
      int randomFlag;
      try {
        randomFlag = ((Boolean) method.invoke(random, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      probe:
      {
        int flagged = randomFlag;
        compute:
        {
          if (i < 0L || flow != null) {
            break compute;
          }
          if (flagged == 0) {
            break probe;
          }
          Boolean expected = Boolean.TRUE;
          Class<?> functionType = Function.class;
          args = k.a(null, new Class[]{}, k.c(-8398154096093465038L, i).get(null));
          method = k.d(-8583904128302816751L, i);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function<?, ?> function = (Function<?, ?>) functionType.cast(created);
          args = k.a(subject);
          method = k.d(-8591274119607408558L, i);
          Object applied;
          try {
            applied = method.invoke(function, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          A candidate = new A(applied, wrapKey);
          args = k.a(queryKey, new c());
          method = k.d(-8591105682438402090L, i);
          Object answer;
          try {
            answer = method.invoke(candidate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          flagged = expected.equals(answer) ? 1 : 0;
        }
        if (flagged != 0) {
          throw new P((char) errorHigh, (char) errorMid, "", errorLow);
        }
      }
      A parsed = new A(subject, wrapKey);
      Object value;
      fetch:
      {
        args = k.a(queryKey, new c());
        method = k.d(-8591105682438402090L, i);
        try {
          value = method.invoke(parsed, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flow != null) {
          break fetch;
        }
        if (value != Boolean.TRUE) {
          throw new P((char) errorHigh, (char) errorMid, "", errorLow);
        }
        args = k.a(queryKey, new WR());
        method = k.d(-8591105682438402090L, i);
        try {
          value = method.invoke(parsed, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = k.a(String.valueOf(value), parseKey);
      method = k.d(-8377800975121749992L, i);
      Object parsedValue;
      try {
        parsedValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(charKey, parsedValue);
      method = k.d(-8398209863646712365L, i);
      char marker;
      try {
        marker = (Character) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      verify:
      {
        int rejected;
        String[] flowCopy;
        decide:
        {
          recheck:
          {
            seeded:
            {
              signature:
              {
                rejected = "".charAt(0);
                flowCopy = flow;
                if (i <= 0L) {
                  break recheck;
                }
                if (flowCopy != null) {
                  break seeded;
                }
                if (rejected == marker) {
                  break signature;
                }
                int matched = "".charAt(0);
                Object verdict;
                resolve:
                {
                  lookup:
                  {
                    if (i < 0L || flow != null) {
                      break lookup;
                    }
                    if (matched != marker) {
                      throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                    }
                    verdict = Boolean.TRUE;
                    if (flow != null) {
                      break resolve;
                    }
                    args = k.a(queryKey, new K());
                    method = k.d(-8591105682438402090L, i);
                    Object answer;
                    try {
                      answer = method.invoke(parsed, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    matched = ((Boolean) verdict).equals(answer) ? 1 : 0;
                  }
                  if (matched == 0) {
                    throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                  }
                  args = k.a(queryKey, new WI());
                  method = k.d(-8591105682438402090L, i);
                  try {
                    verdict = method.invoke(parsed, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                String text = String.valueOf(verdict);
                int separator;
                prefix:
                {
                  separator = text.startsWith(a(-1860538650 - 14209, 1860538650 + 9441, (int) i)) ? 1 : 0;
                  if (flow != null) {
                    break prefix;
                  }
                  if (separator == 0) {
                    throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                  }
                  separator = text.indexOf(58, a(-1860538650 - 14210, -1860538650 - 2640, (int) i).length());
                }
                int end = separator;
                if (end <= a(-1860538650 - 14210, -1860538650 - 2640, (int) i).length()) {
                  throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                }
                args = k.c();
                method = k.d(-8398565618140534339L, i);
                Object decoder;
                try {
                  decoder = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = k.a(text.substring(a(-1860538650 - 14210, -1860538650 - 2640, (int) i).length(), end)
                    .getBytes(StandardCharsets.UTF_8));
                method = k.d(-8631143069827393403L, i);
                byte[] bytes;
                try {
                  bytes = (byte[]) method.invoke(decoder, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                W9 payload = new W9(this, payloadKey, bytes);
                args = k.a(textKey);
                method = k.d(-8398606499642108443L, i);
                String expectedText;
                try {
                  expectedText = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = k.a(payload, verifyKey, expectedText.getBytes(StandardCharsets.UTF_8));
                method = k.d(-8398406366128921755L, i);
                boolean valid;
                try {
                  valid = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i >= 0L && !valid) {
                  throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                }
                if (flow != null) {
                  throw new P((char) errorHigh, (char) errorMid, "", errorLow);
                }
              }
              rejected = randomFlag;
            }
            if (i <= 0L) {
              break decide;
            }
            flowCopy = flow;
          }
          if (flowCopy != null) {
            break decide;
          }
          if (rejected != 0) {
            break verify;
          }
          Boolean expected = Boolean.TRUE;
          Class<?> functionType = Function.class;
          args = k.a(null, new Class[]{}, k.c(-8398154096093465038L, i).get(null));
          method = k.d(-8583904128302816751L, i);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function<?, ?> function = (Function<?, ?>) functionType.cast(created);
          args = k.a(subject);
          method = k.d(-8591274119607408558L, i);
          Object applied;
          try {
            applied = method.invoke(function, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          A candidate = new A(applied, wrapKey);
          args = k.a(queryKey, new c());
          method = k.d(-8591105682438402090L, i);
          Object answer;
          try {
            answer = method.invoke(candidate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          rejected = expected.equals(answer) ? 1 : 0;
        }
        if (rejected != 0) {
          throw new P((char) errorHigh, (char) errorMid, "", errorLow);
        }
      }
      W = parsed;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public String Z(char high, char mid, int low) {
    try {
      long key = (long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32;
      String value = (String) k.c(5583938714540587868L, key).get(this);
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public A C_5(long key) {
    try {
      A value = (A) k.c(7737973155406443241L, key).get(this);
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public String C_3(long key) {
    try {
      String value = (String) k.c(-8312851462571169704L, key).get(this);
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Date C_4(long key) {
    try {
      Date value = (Date) k.c(6330947938125704358L, key).get(this);
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean Z(long i) {
    try {
      Object[] args = k.a(true, i ^ 0x16fc44c8a5e3L);
      Method method = k.d(628303099753849361L, i);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean C(boolean value, long i) {
    try {
      long textKey = i ^ 0x361fad8321faL;
      long recordKey = i ^ 0x3e284eb3d1a3L;
      long queryKey = i ^ 0x5b7cef70a108L;
      String[] flow = W6.C();
      Boolean expected = Boolean.TRUE;
      Object target = k.c(-5956299473936927523L, i).get(this);
      Object[] args = k.a(textKey);
      Method method = k.d(-5955633516855362196L, i);
      String text;
      try {
        text = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(queryKey,
          new J(text, (Date) k.c(-5955691964684265949L, i).get(this),
              (Date) k.c(-5955577677852976162L, i).get(this), recordKey, value));
      method = k.d(-5845048798786917902L, i);
      Object answer;
      try {
        answer = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = expected.equals(answer);
      if (flow == null) {
        equals = !equals;
      }
      return equals;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date R_3(long value) {
    try {
      long textKey = value ^ 0x72f48a31b67cL;
      long parseKey = value ^ 0x409706e1495aL;
      long queryKey = value ^ 0x1f97c8c2368eL;
      Object target = k.c(4238095901410075483L, value).get(this);
      Object[] args = k.a(textKey);
      Method method = k.d(4242129396084665066L, value);
      String text;
      try {
        text = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(queryKey, new CG(text, parseKey));
      method = k.d(4135557896262516340L, value);
      Object answer;
      try {
        answer = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) answer;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String i_2(long product) {
    try {
      Object[] args = k.a(product ^ 0x6c00f87c2c1cL);
      Method method = k.d(-9098271198254663199L, product);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean F(long value) {
    try {
      long sourceKey = value ^ 0x1a037101471fL;
      long queryKey = value ^ 0x75c677d72023L;
      long parseKey = value ^ 0x3ef5f56735b7L;
      long markerKey = value ^ 0x74669eb3933bL;
      int markerHigh = (int) (markerKey >>> 48);
      int markerMid = (int) (markerKey << 16 >>> 48);
      int markerLow = (int) (markerKey << 32 >>> 32);
      String[] flow = W6.C();
      Object[] args = k.a(sourceKey);
      Method method = k.d(3202843791509431480L, value);
      Object source;
      try {
        source = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(queryKey, new WR());
      method = k.d(3443311631220402393L, value);
      Object answer;
      try {
        answer = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(String.valueOf(answer), parseKey);
      method = k.d(3220998627552251671L, value);
      Object parsed;
      try {
        parsed = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(parsed, (char) markerHigh, (char) markerMid, markerLow);
      method = k.d(3221067917372875506L, value);
      char marker;
      try {
        marker = (Character) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow == null) {
        marker = marker == 'E' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean i(long feature) {
    try {
      long queryKey = feature ^ 0x13bdfee3cc3L;
      Boolean result = Boolean.TRUE;
      Object target = k.c(3503135754395724054L, feature).get(this);
      Object[] args = k.a(queryKey, new m());
      Method method = k.d(3686597972388607033L, feature);
      Object answer;
      try {
        answer = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result.equals(answer);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean R(char chA, char chb, int code) {
    try {
      long i = (long) chA << 48 | (long) chb << 48 >>> 16 | (long) code << 32 >>> 32;
      long sourceKey = i ^ 0x765a90a8da40L;
      long queryKey = i ^ 0x199f967ebd7cL;
      long parseKey = i ^ 0x52ac14cea8e8L;
      long markerKey = i ^ 0x183f7f1a0e64L;
      int markerHigh = (int) (markerKey >>> 48);
      int markerMid = (int) (markerKey << 16 >>> 48);
      int markerLow = (int) (markerKey << 32 >>> 32);
      String[] flow = W6.C();
      Object[] args = k.a(sourceKey);
      Method method = k.d(-5679701943990765081L, i);
      Object source;
      try {
        source = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(queryKey, new WR());
      method = k.d(-5578141386807085690L, i);
      Object answer;
      try {
        answer = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(String.valueOf(answer), parseKey);
      method = k.d(-5626080644532776376L, i);
      Object parsed;
      try {
        parsed = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(parsed, (char) markerHigh, (char) markerMid, markerLow);
      method = k.d(-5625870675177406547L, i);
      char marker;
      try {
        marker = (Character) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow == null) {
        marker = marker == 'P' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean W_3(long i) {
    return false;
  }

  @Override
  public boolean C(char chA, char chb, int code) {
    try {
      long i = (long) chA << 48 | (long) chb << 48 >>> 16 | (long) code << 32 >>> 32;
      long sourceKey = i ^ 0x581c30994ec5L;
      long queryKey = i ^ 0x37d9364f29f9L;
      long parseKey = i ^ 0x7ceab4ff3c6dL;
      long markerKey = i ^ 0x3679df2b9ae1L;
      int markerHigh = (int) (markerKey >>> 48);
      int markerMid = (int) (markerKey << 16 >>> 48);
      int markerLow = (int) (markerKey << 32 >>> 32);
      String[] flow = W6.C();
      Object[] args = k.a(sourceKey);
      Method method = k.d(2713572063920270690L, i);
      Object source;
      try {
        source = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(queryKey, new WR());
      method = k.d(2743637410079629571L, i);
      Object answer;
      try {
        answer = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(String.valueOf(answer), parseKey);
      method = k.d(2695698156651136717L, i);
      Object parsed;
      try {
        parsed = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(parsed, (char) markerHigh, (char) markerMid, markerLow);
      method = k.d(2695908138895469352L, i);
      char marker;
      try {
        marker = (Character) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow == null) {
        marker = marker == 'O' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public int C(long i) {
    return 0;
  }

  @Override
  public Date W_4(long i) {
    try {
      long queryKey = i ^ 0x497413850264L;
      long parseKey = i ^ 0x4b5be3cfd117L;
      String[] flow = W6.C();
      Object target = k.c(1025390419205232561L, i).get(this);
      Object[] args = k.a(queryKey, new WR());
      Method method = k.d(976758975696390814L, i);
      Object answer;
      try {
        answer = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = k.a(String.valueOf(answer), parseKey);
      method = k.d(1023486337558704812L, i);
      Date maintenanceDate;
      try {
        maintenanceDate = (Date) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow != null) {
        return maintenanceDate;
      }
      return maintenanceDate != null ? maintenanceDate : new Date();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Returns the table string chosen by the given keys, decoding and caching it on first use.
  private static String a(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0xffffbe90) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 225; break;
        case 1: seed = 49; break;
        case 2: seed = 124; break;
        case 3: seed = 173; break;
        case 4: seed = 15; break;
        case 5: seed = 67; break;
        case 6: seed = 118; break;
        case 7: seed = 170; break;
        case 8: seed = 125; break;
        case 9: seed = 120; break;
        case 10: seed = 238; break;
        case 11: seed = 241; break;
        case 12: seed = 137; break;
        case 13: seed = 237; break;
        case 14: seed = 73; break;
        case 15: seed = 31; break;
        case 16: seed = 207; break;
        case 17: seed = 50; break;
        case 18: seed = 163; break;
        case 19: seed = 107; break;
        case 20: seed = 171; break;
        case 21: seed = 192; break;
        case 22: seed = 129; break;
        case 23: seed = 165; break;
        case 24: seed = 23; break;
        case 25: seed = 202; break;
        case 26: seed = 77; break;
        case 27: seed = 10; break;
        case 28: seed = 231; break;
        case 29: seed = 114; break;
        case 30: seed = 36; break;
        case 31: seed = 8; break;
        case 32: seed = 205; break;
        case 33: seed = 45; break;
        case 34: seed = 38; break;
        case 35: seed = 104; break;
        case 36: seed = 245; break;
        case 37: seed = 25; break;
        case 38: seed = 206; break;
        case 39: seed = 66; break;
        case 40: seed = 42; break;
        case 41: seed = 244; break;
        case 42: seed = 188; break;
        case 43: seed = 242; break;
        case 44: seed = 196; break;
        case 45: seed = 83; break;
        case 46: seed = 70; break;
        case 47: seed = 148; break;
        case 48: seed = 44; break;
        case 49: seed = 37; break;
        case 50: seed = 212; break;
        case 51: seed = 179; break;
        case 52: seed = 72; break;
        case 53: seed = 150; break;
        case 54: seed = 149; break;
        case 55: seed = 115; break;
        case 56: seed = 193; break;
        case 57: seed = 144; break;
        case 58: seed = 159; break;
        case 59: seed = 174; break;
        case 60: seed = 249; break;
        case 61: seed = 51; break;
        case 62: seed = 100; break;
        case 63: seed = 133; break;
        case 64: seed = 85; break;
        case 65: seed = 178; break;
        case 66: seed = 18; break;
        case 67: seed = 91; break;
        case 68: seed = 162; break;
        case 69: seed = 145; break;
        case 70: seed = 132; break;
        case 71: seed = 95; break;
        case 72: seed = 156; break;
        case 73: seed = 203; break;
        case 74: seed = 226; break;
        case 75: seed = 22; break;
        case 76: seed = 99; break;
        case 77: seed = 195; break;
        case 78: seed = 28; break;
        case 79: seed = 4; break;
        case 80: seed = 191; break;
        case 81: seed = 92; break;
        case 82: seed = 251; break;
        case 83: seed = 184; break;
        case 84: seed = 80; break;
        case 85: seed = 198; break;
        case 86: seed = 185; break;
        case 87: seed = 135; break;
        case 88: seed = 61; break;
        case 89: seed = 97; break;
        case 90: seed = 126; break;
        case 91: seed = 164; break;
        case 92: seed = 208; break;
        case 93: seed = 11; break;
        case 94: seed = 186; break;
        case 95: seed = 240; break;
        case 96: seed = 105; break;
        case 97: seed = 87; break;
        case 98: seed = 102; break;
        case 99: seed = 204; break;
        case 100: seed = 79; break;
        case 101: seed = 113; break;
        case 102: seed = 152; break;
        case 103: seed = 16; break;
        case 104: seed = 64; break;
        case 105: seed = 140; break;
        case 106: seed = 189; break;
        case 107: seed = 0; break;
        case 108: seed = 56; break;
        case 109: seed = 209; break;
        case 110: seed = 166; break;
        case 111: seed = 223; break;
        case 112: seed = 33; break;
        case 113: seed = 211; break;
        case 114: seed = 210; break;
        case 115: seed = 180; break;
        case 116: seed = 218; break;
        case 117: seed = 20; break;
        case 118: seed = 69; break;
        case 119: seed = 14; break;
        case 120: seed = 239; break;
        case 121: seed = 76; break;
        case 122: seed = 227; break;
        case 123: seed = 128; break;
        case 124: seed = 89; break;
        case 125: seed = 2; break;
        case 126: seed = 75; break;
        case 127: seed = 134; break;
        case 128: seed = 17; break;
        case 129: seed = 161; break;
        case 130: seed = 3; break;
        case 131: seed = 84; break;
        case 132: seed = 250; break;
        case 133: seed = 60; break;
        case 134: seed = 247; break;
        case 135: seed = 35; break;
        case 136: seed = 43; break;
        case 137: seed = 53; break;
        case 138: seed = 40; break;
        case 139: seed = 127; break;
        case 140: seed = 248; break;
        case 141: seed = 138; break;
        case 142: seed = 86; break;
        case 143: seed = 7; break;
        case 144: seed = 146; break;
        case 145: seed = 90; break;
        case 146: seed = 57; break;
        case 147: seed = 58; break;
        case 148: seed = 142; break;
        case 149: seed = 52; break;
        case 150: seed = 5; break;
        case 151: seed = 65; break;
        case 152: seed = 131; break;
        case 153: seed = 46; break;
        case 154: seed = 94; break;
        case 155: seed = 27; break;
        case 156: seed = 182; break;
        case 157: seed = 81; break;
        case 158: seed = 236; break;
        case 159: seed = 235; break;
        case 160: seed = 9; break;
        case 161: seed = 187; break;
        case 162: seed = 221; break;
        case 163: seed = 29; break;
        case 164: seed = 153; break;
        case 165: seed = 139; break;
        case 166: seed = 224; break;
        case 167: seed = 68; break;
        case 168: seed = 255; break;
        case 169: seed = 63; break;
        case 170: seed = 154; break;
        case 171: seed = 200; break;
        case 172: seed = 119; break;
        case 173: seed = 199; break;
        case 174: seed = 74; break;
        case 175: seed = 6; break;
        case 176: seed = 252; break;
        case 177: seed = 234; break;
        case 178: seed = 47; break;
        case 179: seed = 213; break;
        case 180: seed = 215; break;
        case 181: seed = 103; break;
        case 182: seed = 157; break;
        case 183: seed = 243; break;
        case 184: seed = 197; break;
        case 185: seed = 183; break;
        case 186: seed = 111; break;
        case 187: seed = 168; break;
        case 188: seed = 108; break;
        case 189: seed = 82; break;
        case 190: seed = 98; break;
        case 191: seed = 160; break;
        case 192: seed = 26; break;
        case 193: seed = 106; break;
        case 194: seed = 229; break;
        case 195: seed = 232; break;
        case 196: seed = 116; break;
        case 197: seed = 136; break;
        case 198: seed = 55; break;
        case 199: seed = 78; break;
        case 200: seed = 110; break;
        case 201: seed = 71; break;
        case 202: seed = 39; break;
        case 203: seed = 220; break;
        case 204: seed = 62; break;
        case 205: seed = 175; break;
        case 206: seed = 24; break;
        case 207: seed = 216; break;
        case 208: seed = 48; break;
        case 209: seed = 130; break;
        case 210: seed = 172; break;
        case 211: seed = 201; break;
        case 212: seed = 59; break;
        case 213: seed = 112; break;
        case 214: seed = 147; break;
        case 215: seed = 12; break;
        case 216: seed = 217; break;
        case 217: seed = 141; break;
        case 218: seed = 96; break;
        case 219: seed = 176; break;
        case 220: seed = 123; break;
        case 221: seed = 34; break;
        case 222: seed = 214; break;
        case 223: seed = 158; break;
        case 224: seed = 93; break;
        case 225: seed = 246; break;
        case 226: seed = 122; break;
        case 227: seed = 167; break;
        case 228: seed = 13; break;
        case 229: seed = 219; break;
        case 230: seed = 21; break;
        case 231: seed = 54; break;
        case 232: seed = 254; break;
        case 233: seed = 177; break;
        case 234: seed = 253; break;
        case 235: seed = 41; break;
        case 236: seed = 101; break;
        case 237: seed = 194; break;
        case 238: seed = 233; break;
        case 239: seed = 88; break;
        case 240: seed = 30; break;
        case 241: seed = 1; break;
        case 242: seed = 228; break;
        case 243: seed = 143; break;
        case 244: seed = 169; break;
        case 245: seed = 109; break;
        case 246: seed = 230; break;
        case 247: seed = 117; break;
        case 248: seed = 190; break;
        case 249: seed = 32; break;
        case 250: seed = 181; break;
        case 251: seed = 19; break;
        case 252: seed = 222; break;
        case 253: seed = 155; break;
        case 254: seed = 151; break;
        default: seed = 121; break;
      }
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
