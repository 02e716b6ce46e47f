package com.intellij.ide.C.R.C;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.P;
import com.intellij.ide.C.R.m;
import com.intellij.ide.C.W.CP;
import com.intellij.ide.C.W.WD;
import com.intellij.ide.C.W.WJ;
import com.intellij.ide.C.W.WN;
import com.intellij.ide.C.W.Wg;
import com.intellij.ide.C.W.t;
import com.intellij.ide.C.Z.d;
import com.intellij.ide.C.v;
import com.intellij.ide.C.y;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class b {
   private static final Logger a;
   private final List<Consumer<String>> W;
   @NotNull
   private final com.intellij.ide.C.R.Z R;
   @NotNull
   private final d Z;
   @NotNull
   private final com.intellij.ide.C.F.c F;
   @NotNull
   private final Runnable C;
   @Nullable
   private a i;
   private static final String[] b;
   private static final String[] c;

   // decodes the encrypted string table read by a(int, int, int)
   static {
      long key = 132736027894159L;
      String[] decoded = new String[20];
      int count = 0;
      String data = "";
      int length = ""
            .length();
      char chunkLength = '\u0018';
      int offset = -1;
      decode: while (true) {
         int mask = 60;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            int stageAlias = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentMask = mask;
            int checkLimit;
            if (charCount <= 1) {
               checkLimit = 0;
            } else {
               checkLimit = 1;
            }
            while (true) {
               if (checkLimit != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int maskCopy = currentMask;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String value = new String(buffer).intern();
                     int limitAlias = limit;
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < length) {
                              chunkLength = data.charAt(offset);
                              break;
                           }
                           b = decoded;
                           c = new String[20];
                           a = Logger.getInstance(a(63568950 + (char) -29456, 63568950 + (char) -14916,
                                 (int) key));
                           break decode;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < length) {
                              chunkLength = data.charAt(offset);
                              continue decode;
                           }
                           data = "";
                           length = ""
                                 .length();
                           chunkLength = '\u000f';
                           offset = -1;
                           break;
                     }
                     mask = 76;
                     offset++;
                     chunk = data.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  checkLimit = 0;
                  continue;
               }
               int keyMask = currentMask;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] out = target;
                  int at = position;
                  int xorMask = keyMask;
                  char current = target[position];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 50;
                        break;
                     case 1:
                        salt = 68;
                        break;
                     case 2:
                        salt = 38;
                        break;
                     case 3:
                        salt = 9;
                        break;
                     case 4:
                        salt = 31;
                        break;
                     case 5:
                        salt = 67;
                        break;
                     default:
                        salt = 7;
                        break;
                  }
                  out[at] = (char) (current ^ (xorMask ^ salt));
                  index++;
                  if (currentMask != 0) {
                     checkLimit = 1;
                     break;
                  }
                  keyMask = currentMask;
                  target = buffer;
                  position = currentMask;
               }
            }
         }
      }
   }

   public b(@NotNull com.intellij.ide.C.R.Z context, @NotNull com.intellij.ide.C.F.c reporter, @NotNull long key,
         @NotNull Runnable callback) {
      try {
         long contextKey = key ^ 0x725ce9a6eec2L;
         if (context == null) {
            C(0);
         }
         if (reporter == null) {
            C(1);
         }
         if (callback == null) {
            C(2);
         }
         W = new ArrayList<>();
         R = context;
         Object[] modelArgs = com.jetbrains.codeWithMe.model.k.a(contextKey);
         Method modelMethod = com.jetbrains.codeWithMe.model.k.d(1163523744521543398L, key);
         com.intellij.ide.C.W.a model;
         try {
            model = (com.intellij.ide.C.W.a) modelMethod.invoke(context, modelArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Z = new com.intellij.ide.C.Z.b(model,
               (t) com.jetbrains.codeWithMe.model.k.c(1163614857503150961L, key).get(null));
         C = callback;
         F = reporter;
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   @Nullable
   public a C(long key) {
      try {
         return (a) com.jetbrains.codeWithMe.model.k.c(-1269278452535566361L, key).get(this);
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   @NlsSafe
   @NotNull
   public String C_3(long key) {
      try {
         try {
            String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
            if (key >= 0L && fullApplicationName == null) {
               Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(3);
               Method reportMethod = com.jetbrains.codeWithMe.model.k.d(-2021657288072488053L, key);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return fullApplicationName;
         } catch (IllegalArgumentException ex) {
            throw a(ex);
         }
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   @NotNull
   public String W(char keyHigh, char keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         try {
            String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
            if (versionName == null) {
               Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(4);
               Method reportMethod = com.jetbrains.codeWithMe.model.k.d(3660818159407909559L, key);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return versionName;
         } catch (IllegalArgumentException ex) {
            throw a(ex);
         }
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   public List C_4(long key) {
      try {
         long bundleKey = key ^ 0x3a72d6063c66L;
         long versionKey = key ^ 0x3c3cdd15fd16L;
         int versionKeyHigh = (int) (versionKey >>> 48);
         int versionKeyMid = (int) (versionKey << 16 >>> 48);
         int versionKeyLow = (int) (versionKey << 32 >>> 32);
         long stateKey = key ^ 0x5400ad1e855eL;
         long checkKey = key ^ 0x15045b2b0684L;
         int checkKeyHigh = (int) (checkKey >>> 48);
         int checkKeyMid = (int) (checkKey << 16 >>> 48);
         int checkKeyLow = (int) (checkKey << 32 >>> 32);
         String[] guard = N.C();
         Object[] primaryArgs = com.jetbrains.codeWithMe.model.k.a(bundleKey,
               a(-616291140 - 15859, -616291140 - 12939, (int) key), new Object[0]);
         Method primaryMethod = com.jetbrains.codeWithMe.model.k.d(-3509186371438709996L, key);
         String primaryText;
         try {
            primaryText = (String) primaryMethod.invoke(null, primaryArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         AbstractAction action = new e(this, primaryText);
         String[] guardCopy = guard;
         Object[] secondaryArgs = com.jetbrains.codeWithMe.model.k.a(bundleKey,
               a(-616291140 - 15860, 616291140 + 15004, (int) key), new Object[0]);
         Method secondaryMethod = com.jetbrains.codeWithMe.model.k.d(-3509186371438709996L, key);
         String secondaryText;
         try {
            secondaryText = (String) secondaryMethod.invoke(null, secondaryArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         T secondaryAction = new T(this, secondaryText);
         String versionMessageKey = a(-616291140 - 15857, -616291140 - 16298, (int) key);
         Object[] versionMessageArgs = new Object[1];
         Object[] versionArgs = com.jetbrains.codeWithMe.model.k.a((char) versionKeyHigh, (char) versionKeyMid,
               versionKeyLow);
         Method versionMethod = com.jetbrains.codeWithMe.model.k.d(-3475638717346784842L, key);
         String versionName;
         try {
            versionName = (String) versionMethod.invoke(this, versionArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         versionMessageArgs[0] = versionName;
         Object[] versionTextArgs = com.jetbrains.codeWithMe.model.k.a(bundleKey, versionMessageKey,
               versionMessageArgs);
         Method versionTextMethod = com.jetbrains.codeWithMe.model.k.d(-3509186371438709996L, key);
         String versionText;
         try {
            versionText = (String) versionTextMethod.invoke(null, versionTextArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         AbstractAction versionAction = new R(this, versionText);
         Object stateHolder = com.jetbrains.codeWithMe.model.k.c(-3475563200511427976L, key).get(this);
         Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(stateKey);
         Method stateMethod = com.jetbrains.codeWithMe.model.k.d(-3528332739960569246L, key);
         com.intellij.ide.C.T state;
         try {
            state = (com.intellij.ide.C.T) stateMethod.invoke(stateHolder, stateArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         int booleanValue;
         buildActions: {
            twoActions: {
               markPrimary: {
                  IllegalArgumentException outerError;
                  IllegalArgumentException finalError;
                  rethrowOuter: {
                     IllegalArgumentException innerError;
                     rethrowInner: {
                        try {
                           if (guardCopy == null) {
                              break twoActions;
                           }
                           if (state == null) {
                              break markPrimary;
                           }
                        } catch (IllegalArgumentException caught) {
                           try {
                              throw a(caught);
                           } catch (IllegalArgumentException rethrown) {
                              innerError = rethrown;
                              break rethrowInner;
                           }
                        }
                        try {
                           try {
                              Object[] checkArgs = com.jetbrains.codeWithMe.model.k.a((char) checkKeyHigh,
                                    (char) checkKeyMid, checkKeyLow, state);
                              Method checkMethod = com.jetbrains.codeWithMe.model.k.d(-3460266318586042108L, key);
                              try {
                                 booleanValue = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
                              } catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                              }
                              if (guardCopy == null) {
                                 break buildActions;
                              }
                           } catch (IllegalArgumentException caught) {
                              innerError = caught;
                              break rethrowInner;
                           }
                           if (booleanValue == 0) {
                              break markPrimary;
                           }
                        } catch (IllegalArgumentException caught) {
                           outerError = caught;
                           break rethrowOuter;
                        }
                        try {
                           versionAction.putValue(a(-616291140 - 15858, -616291140 - 11991, (int) key), true);
                           Object[] listArgs = com.jetbrains.codeWithMe.model.k.a(new Action[]{});
                           Method listMethod = com.jetbrains.codeWithMe.model.k.d(-3475113738347091316L, key);
                           try {
                              return (List) listMethod.invoke(null, listArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        } catch (IllegalArgumentException caught) {
                           finalError = caught;
                           throw a(finalError);
                        }
                     }
                     try {
                        throw a(innerError);
                     } catch (IllegalArgumentException caught) {
                        outerError = caught;
                     }
                  }
                  try {
                     throw a(outerError);
                  } catch (IllegalArgumentException caught) {
                     finalError = caught;
                  }
                  throw a(finalError);
               }
               action.putValue(a(-616291140 - 15855, 616291140 + 26248, (int) key), true);
            }
            booleanValue = 2;
         }
         Action[] actions = new Action[booleanValue];
         actions[0] = action;
         actions[1] = secondaryAction;
         Object[] listArgs = com.jetbrains.codeWithMe.model.k.a(actions);
         Method listMethod = com.jetbrains.codeWithMe.model.k.d(-3475113738347091316L, key);
         List list;
         try {
            list = (List) listMethod.invoke(null, listArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         if (guardCopy == null) {
            int counter = CodeWithMeGuestBundle.getCounter();
            counter++;
            CodeWithMeGuestBundle.setCounter(counter);
         }
         return list;
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   public void W(long key) {
      try {
         long eventKey = key ^ 0x8579d8c8cafL;
         long serviceKey = key ^ 0x37a589db2d0fL;
         int serviceKeyHigh = (int) (serviceKey >>> 48);
         int serviceKeyMid = (int) (serviceKey << 16 >>> 48);
         int serviceKeyLow = (int) (serviceKey << 32 >>> 32);
         long builderKey = key ^ 0x7248dddeadd9L;
         long pageKey = key ^ 0x122bb824a4f1L;
         long urlKey = key ^ 0x4fc6c035451aL;
         Object reporter = com.jetbrains.codeWithMe.model.k.c(-1263281389233744149L, key).get(this);
         Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(eventKey,
               com.jetbrains.codeWithMe.model.k.c(-1263403638570462342L, key).get(null));
         Method reportMethod = com.jetbrains.codeWithMe.model.k.d(-1263512161419495397L, key);
         try {
            reportMethod.invoke(reporter, reportArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] serviceArgs = com.jetbrains.codeWithMe.model.k.a((char) serviceKeyHigh, (char) serviceKeyMid,
               serviceKeyLow);
         Method serviceMethod = com.jetbrains.codeWithMe.model.k.d(-1254521105918060701L, key);
         Object service;
         try {
            service = serviceMethod.invoke(null, serviceArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] builderArgs = com.jetbrains.codeWithMe.model.k.a(builderKey);
         Method builderMethod = com.jetbrains.codeWithMe.model.k.d(-1244640971782982371L, key);
         com.intellij.ide.C.p loaded;
         try {
            loaded = (com.intellij.ide.C.p) builderMethod.invoke(service, builderArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         com.intellij.ide.C.p builder = loaded;
         Object pageHolder = com.jetbrains.codeWithMe.model.k.c(-1266893006382654505L, key).get(this);
         Object[] pageArgs = com.jetbrains.codeWithMe.model.k.a(pageKey);
         Method pageMethod = com.jetbrains.codeWithMe.model.k.d(-1249856398745984051L, key);
         Object page;
         try {
            page = pageMethod.invoke(pageHolder, pageArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] urlArgs = com.jetbrains.codeWithMe.model.k.a(page, false, urlKey);
         Method urlMethod = com.jetbrains.codeWithMe.model.k.d(-1244470118272865146L, key);
         String url;
         try {
            url = (String) urlMethod.invoke(builder, urlArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         BrowserUtil.browse(url);
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   public void C(Runnable onStart, Runnable onDone, long key) {
      try {
         long closeKey = key ^ 0x348fe6728463L;
         long taskKey = key ^ 0x44805c99f4e1L;
         int taskKeyHigh = (int) (taskKey >>> 48);
         int taskKeyMid = (int) (taskKey << 16 >>> 48);
         int taskKeyLow = (int) (taskKey << 32 >>> 32);
         Object dialog = com.jetbrains.codeWithMe.model.k.c(-1289202948717521273L, key).get(this);
         Object[] closeArgs = com.jetbrains.codeWithMe.model.k.a(closeKey);
         Method closeMethod = com.jetbrains.codeWithMe.model.k.d(-1289868054552089964L, key);
         try {
            closeMethod.invoke(dialog, closeArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         onStart.run();
         Object[] taskArgs = com.jetbrains.codeWithMe.model.k.a((char) taskKeyHigh, (Callable<q>) () -> {
            try {
               long innerKey = 124797344813314L;
               Object[] connectArgs = com.jetbrains.codeWithMe.model.k.a(innerKey ^ 0x3b3c5983bdaaL);
               Method connectMethod = com.jetbrains.codeWithMe.model.k.d(1204283272736788988L, innerKey);
               try {
                  return (q) connectMethod.invoke(this, connectArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable failure) {
               throw rethrow$(failure);
            }
         }, (Consumer<q>) result -> {
            try {
               long innerKey = 115299194539412L;
               long messageKey = innerKey ^ 0x4cb322cd7f9bL;
               long statusKey = innerKey ^ 0x313d758c17b2L;
               long sessionKey = innerKey ^ 0x22c159d5c6a3L;
               long updateKey = innerKey ^ 0x150c5753be1dL;
               long refreshKey = innerKey ^ 0xb42e6bd8ca0L;
               long stateKey = innerKey ^ 0x7b26513585bcL;
               String[] guard = N.C();
               connected: {
                  Exception error;
                  try {
                     if (guard == null) {
                        return;
                     }
                     try {
                        if ((com.intellij.C.C.Z) com.jetbrains.codeWithMe.model.k.c(-8342028957113958455L, innerKey)
                              .get(result) == null) {
                           ((Logger) com.jetbrains.codeWithMe.model.k.c(-8342153508732073093L, innerKey).get(null))
                                 .error(a(797429880 + (char) -11077, -797429880 + -(char) -7688, (int) innerKey));
                           Object[] messageArgs = com.jetbrains.codeWithMe.model.k.a(messageKey,
                                 a(797429880 + (char) -11068, 797429880 + (char) -2039, (int) innerKey),
                                 new Object[0]);
                           Method messageMethod = com.jetbrains.codeWithMe.model.k.d(-8308671444770115351L, innerKey);
                           Object message;
                           try {
                              message = messageMethod.invoke(null, messageArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           Object[] statusArgs = com.jetbrains.codeWithMe.model.k.a(message, statusKey,
                                 com.jetbrains.codeWithMe.model.k.c(-8342321001585458854L, innerKey).get(null));
                           Method statusMethod = com.jetbrains.codeWithMe.model.k.d(-8341940423420594194L, innerKey);
                           try {
                              statusMethod.invoke(this, statusArgs);
                              return;
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        }
                        break connected;
                     } catch (Exception caught) {
                        error = caught;
                     }
                  } catch (Exception caught) {
                     try {
                        throw a(caught);
                     } catch (Exception rethrown) {
                        error = rethrown;
                     }
                  }
                  throw a(error);
               }
               try {
                  Object presenter = com.jetbrains.codeWithMe.model.k.c(-8342593476968056443L, innerKey).get(this);
                  Object presenterSource = com.jetbrains.codeWithMe.model.k.c(-8342593476968056443L, innerKey)
                        .get(this);
                  Object[] sessionArgs = com.jetbrains.codeWithMe.model.k.a(sessionKey);
                  Method sessionMethod = com.jetbrains.codeWithMe.model.k.d(-8289527327146229345L, innerKey);
                  Object session;
                  try {
                     session = sessionMethod.invoke(presenterSource, sessionArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  Object[] updateArgs = com.jetbrains.codeWithMe.model.k.a(updateKey, session,
                        com.jetbrains.codeWithMe.model.k.c(-8341798517302072349L, innerKey).get(result));
                  Method updateMethod = com.jetbrains.codeWithMe.model.k.d(-8296557734115884028L, innerKey);
                  try {
                     updateMethod.invoke(presenter, updateArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  ((Runnable) com.jetbrains.codeWithMe.model.k.c(-8341867654919932283L, innerKey).get(this)).run();
                  Object[] refreshArgs = com.jetbrains.codeWithMe.model.k.a(refreshKey);
                  Method refreshMethod = com.jetbrains.codeWithMe.model.k.d(-8348409243088634427L, innerKey);
                  try {
                     refreshMethod.invoke(this, refreshArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  Object presenterTarget = com.jetbrains.codeWithMe.model.k.c(-8342593476968056443L, innerKey)
                        .get(this);
                  Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(stateKey, false);
                  Method stateMethod = com.jetbrains.codeWithMe.model.k.d(-8342120347686011452L, innerKey);
                  try {
                     stateMethod.invoke(presenterTarget, stateArgs);
                     return;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Exception error) {
                  ((Logger) com.jetbrains.codeWithMe.model.k.c(-8342153508732073093L, innerKey).get(null))
                        .error(error);
                  Object[] statusArgs = com.jetbrains.codeWithMe.model.k.a(error.getMessage(), statusKey,
                        com.jetbrains.codeWithMe.model.k.c(-8342321001585458854L, innerKey).get(null));
                  Method statusMethod = com.jetbrains.codeWithMe.model.k.d(-8341940423420594194L, innerKey);
                  try {
                     statusMethod.invoke(this, statusArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } finally {
                  onDone.run();
               }
            } catch (Throwable failure) {
               throw rethrow$(failure);
            }
         }, (Consumer<Exception>) error -> {
            try {
               long innerKey = 27039444048026L;
               long detailKey = innerKey ^ 0x1f3ac5819edcL;
               long statusKey = innerKey ^ 0x4177c67182bcL;
               String[] guard = N.C();
               ((Logger) com.jetbrains.codeWithMe.model.k.c(1816296313176890997L, innerKey).get(null)).error(error);
               String message = error.getMessage();
               String[] guardCopy = guard;
               boolean flag;
               classified: {
                  plainMessage: {
                     try {
                        flag = error instanceof P;
                        if (guardCopy == null) {
                           break classified;
                        }
                        if (!flag) {
                           break plainMessage;
                        }
                     } catch (IllegalArgumentException caught) {
                        throw a(caught);
                     }
                     P problem = (P) error;
                     try {
                        Object[] detailArgs = com.jetbrains.codeWithMe.model.k.a(detailKey);
                        Method detailMethod = com.jetbrains.codeWithMe.model.k.d(1850588331998793305L, innerKey);
                        String detail;
                        try {
                           detail = (String) detailMethod.invoke(problem, detailArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        flag = StringUtil.isEmpty(detail);
                        if (guardCopy == null) {
                           break classified;
                        }
                        if (flag) {
                           break plainMessage;
                        }
                     } catch (IllegalArgumentException caught) {
                        throw a(caught);
                     }
                     Object[] messageArgs = com.jetbrains.codeWithMe.model.k.a(detailKey);
                     Method messageMethod = com.jetbrains.codeWithMe.model.k.d(1850588331998793305L, innerKey);
                     try {
                        message = (String) messageMethod.invoke(problem, messageArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  flag = error instanceof r;
               }
               com.intellij.ide.C.F.Z status;
               statusChosen: {
                  try {
                     if (flag) {
                        status = (com.intellij.ide.C.F.Z) com.jetbrains.codeWithMe.model.k.c(1813770008099876744L,
                              innerKey).get(null);
                        break statusChosen;
                     }
                  } catch (IllegalArgumentException caught) {
                     throw a(caught);
                  }
                  status = (com.intellij.ide.C.F.Z) com.jetbrains.codeWithMe.model.k.c(1816199098337481812L, innerKey)
                        .get(null);
               }
               com.intellij.ide.C.F.Z chosenStatus = status;
               Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(message, statusKey, chosenStatus);
               Method reportMethod = com.jetbrains.codeWithMe.model.k.d(1816368106469499616L, innerKey);
               try {
                  reportMethod.invoke(this, reportArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               onDone.run();
            } catch (Throwable failure) {
               throw rethrow$(failure);
            }
         }, (char) taskKeyMid, taskKeyLow);
         Method runMethod = com.jetbrains.codeWithMe.model.k.d(-1289940261291712277L, key);
         try {
            runMethod.invoke(null, taskArgs);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   void C_5(long key) {
      try {
         long infoKey = key ^ 0xc0d8e97c3fdL;
         int infoKeyHigh = (int) (infoKey >>> 48);
         int infoKeyMid = (int) (infoKey << 16 >>> 48);
         int infoKeyLow = (int) (infoKey << 32 >>> 32);
         long buildKey = key ^ 0x6a2aa861036cL;
         long numberKey = key ^ 0x646075049bfcL;
         long stateKey = key ^ 0x2983bf684a03L;
         long textKey = key ^ 0xafba49a6d84L;
         int textKeyHigh = (int) (textKey >>> 48);
         int textKeyMid = (int) (textKey << 16 >>> 48);
         int textKeyLow = (int) (textKey << 32 >>> 32);
         long pageKey = key ^ 0x162cb2b638f7L;
         long pageValueKey = key ^ 0x13b1a038042dL;
         long serviceKey = key ^ 0x49e0da92432bL;
         long urlBuilderKey = key ^ 0x72f98fb85de7L;
         long urlKey = key ^ 0x2508ffacc06fL;
         String[] guard = N.C();
         Object[] infoArgs = com.jetbrains.codeWithMe.model.k.a((char) infoKeyHigh, (char) infoKeyMid, infoKeyLow);
         Method infoMethod = com.jetbrains.codeWithMe.model.k.d(28481866944936337L, key);
         y loaded;
         try {
            loaded = (y) infoMethod.invoke(null, infoArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         y info = loaded;
         Object[] buildArgs = com.jetbrains.codeWithMe.model.k.a(buildKey);
         Method buildMethod = com.jetbrains.codeWithMe.model.k.d(34781920711469975L, key);
         Object build;
         try {
            build = buildMethod.invoke(info, buildArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] numberArgs = com.jetbrains.codeWithMe.model.k.a(numberKey);
         Method numberMethod = com.jetbrains.codeWithMe.model.k.d(46735410635084138L, key);
         int intValue;
         try {
            intValue = (Integer) numberMethod.invoke(build, numberArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         String buildNumber = Integer.toString(intValue);
         Object stateHolder = com.jetbrains.codeWithMe.model.k.c(43114247071102245L, key).get(this);
         Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(stateKey);
         Method stateMethod = com.jetbrains.codeWithMe.model.k.d(24107420363246911L, key);
         com.intellij.ide.C.T state;
         String[] guardCopy;
         try {
            state = (com.intellij.ide.C.T) stateMethod.invoke(stateHolder, stateArgs);
            guardCopy = guard;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         String stateText;
         textResolved: {
            com.intellij.ide.C.T target;
            Object[] textArgs;
            invokeText: {
               defaultArgs: {
                  present: {
                     IllegalArgumentException error;
                     try {
                        target = state;
                        textArgs = guardCopy;
                        if (key <= 0L) {
                           break invokeText;
                        }
                        if (textArgs == null) {
                           break defaultArgs;
                        }
                        if (target != null) {
                           break present;
                        }
                     } catch (IllegalArgumentException caught) {
                        try {
                           throw a(caught);
                        } catch (IllegalArgumentException rethrown) {
                           error = rethrown;
                           throw a(error);
                        }
                     }
                     try {
                        stateText = null;
                        break textResolved;
                     } catch (IllegalArgumentException caught) {
                        error = caught;
                     }
                     throw a(error);
                  }
                  target = state;
               }
               textArgs = com.jetbrains.codeWithMe.model.k.a((char) textKeyHigh, (char) textKeyMid, textKeyLow);
            }
            Method textMethod = com.jetbrains.codeWithMe.model.k.d(13213403302090543L, key);
            com.intellij.ide.C.T receiver = target;
            Object[] callArgs = textArgs;
            try {
               stateText = (String) textMethod.invoke(receiver, callArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         String stateValue = stateText;
         Object pageHolder = com.jetbrains.codeWithMe.model.k.c(43321896158648986L, key).get(this);
         Object[] pageArgs = com.jetbrains.codeWithMe.model.k.a(pageKey);
         Method pageMethod = com.jetbrains.codeWithMe.model.k.d(19344172244852304L, key);
         Object page;
         try {
            page = pageMethod.invoke(pageHolder, pageArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] pageValueArgs = com.jetbrains.codeWithMe.model.k.a(pageValueKey);
         Method pageValueMethod = com.jetbrains.codeWithMe.model.k.d(37163281015677196L, key);
         String loadedPageValue;
         try {
            loadedPageValue = (String) pageValueMethod.invoke(page, pageValueArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         String pageValue = loadedPageValue;
         Object[] serviceArgs = com.jetbrains.codeWithMe.model.k.a(serviceKey);
         Method serviceMethod = com.jetbrains.codeWithMe.model.k.d(20299224150612975L, key);
         Object service;
         try {
            service = serviceMethod.invoke(info, serviceArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] urlBuilderArgs = com.jetbrains.codeWithMe.model.k.a(urlBuilderKey);
         Method urlBuilderMethod = com.jetbrains.codeWithMe.model.k.d(21145278322726536L, key);
         Object urlBuilder;
         try {
            urlBuilder = urlBuilderMethod.invoke(service, urlBuilderArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] urlArgs = com.jetbrains.codeWithMe.model.k.a(stateValue, buildNumber, pageValue, urlKey);
         Method urlMethod = com.jetbrains.codeWithMe.model.k.d(46953131956882240L, key);
         String url;
         try {
            url = (String) urlMethod.invoke(urlBuilder, urlArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         String address;
         try {
            address = url;
            if (guardCopy != null) {
               if (address == null) {
                  return;
               }
               address = url;
            }
         } catch (IllegalArgumentException ex) {
            throw a(ex);
         }
         BrowserUtil.browse(address);
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   public void C(JComponent component, long key) {
      try {
         long proxyKey = key ^ 0x602ef535aa6fL;
         int proxyKeyHigh = (int) (proxyKey >>> 48);
         int proxyKeyMid = (int) (proxyKey << 16 >>> 48);
         int proxyKeyLow = (int) (proxyKey << 32 >>> 32);
         Object reporter = com.jetbrains.codeWithMe.model.k.c(1399774159323507696L, key).get(this);
         Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a((char) proxyKeyHigh, (char) proxyKeyMid,
               com.jetbrains.codeWithMe.model.k.c(1400435319768034852L, key).get(null), proxyKeyLow);
         Method reportMethod = com.jetbrains.codeWithMe.model.k.d(1400374332813471992L, key);
         try {
            reportMethod.invoke(reporter, reportArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         HttpConfigurable.editConfigurable(component);
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   public void C(long key, Consumer listener) {
      try {
         Object listeners = com.jetbrains.codeWithMe.model.k.c(5120359916353053573L, key).get(this);
         Object[] addArgs = com.jetbrains.codeWithMe.model.k.a(listener);
         Method addMethod = com.jetbrains.codeWithMe.model.k.d(5165900785043942442L, key);
         try {
            addMethod.invoke(listeners, addArgs);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private q W_3(long key) throws P {
      try {
         long modeKey = key ^ 0x45eb0ba36216L;
         int modeKeyHigh = (int) (modeKey >>> 48);
         int modeKeyMid = (int) (modeKey << 16 >>> 48);
         int modeKeyLow = (int) (modeKey << 32 >>> 32);
         long hostKey = key ^ 0x6aa3f144596aL;
         long messageKey = key ^ 0x6ed2f1ae5ea7L;
         long errorKey = key ^ 0x3e7d25f9ebfeL;
         int errorKeyHigh = (int) (errorKey >>> 48);
         int errorKeyMid = (int) (errorKey << 16 >>> 48);
         int errorKeyLow = (int) (errorKey << 32 >>> 32);
         long modelKey = key ^ 0x3f0f8768956bL;
         long requestKey = key ^ 0x37973666ca5fL;
         int requestKeyHigh = (int) (requestKey >>> 48);
         int requestKeyMid = (int) (requestKey << 16 >>> 48);
         int requestKeyLow = (int) (requestKey << 32 >>> 32);
         long startKey = key ^ 0x1fe2967136adL;
         long pointKey = key ^ 0x2cb3b4a67c69L;
         long guestKey = key ^ 0x6de29014c5f8L;
         long participantKey = key ^ 0x3737206d5408L;
         int participantKeyHigh = (int) (participantKey >>> 48);
         int participantKeyMid = (int) (participantKey << 16 >>> 48);
         int participantKeyLow = (int) (participantKey << 32 >>> 32);
         long joinKey = key ^ 0x2646508ec86dL;
         int joinKeyHigh = (int) (joinKey >>> 48);
         int joinKeyMid = (int) (joinKey << 16 >>> 48);
         int joinKeyLow = (int) (joinKey << 32 >>> 32);
         String[] guard = N.C();
         b self;
         guestEntry: {
            hostPath: {
               try {
                  self = this;
                  if (guard == null) {
                     break guestEntry;
                  }
                  Object modeHolder = com.jetbrains.codeWithMe.model.k.c(-5979161636087859450L, key).get(self);
                  Object[] modeArgs = com.jetbrains.codeWithMe.model.k.a((char) modeKeyHigh, (char) modeKeyMid,
                        modeKeyLow);
                  Method modeMethod = com.jetbrains.codeWithMe.model.k.d(-5964718180443562895L, key);
                  com.intellij.ide.C.Z.e mode;
                  try {
                     mode = (com.intellij.ide.C.Z.e) modeMethod.invoke(modeHolder, modeArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (mode != (com.intellij.ide.C.Z.e) com.jetbrains.codeWithMe.model.k.c(-5967792267815383788L, key)
                        .get(null)) {
                     break hostPath;
                  }
               } catch (P problem) {
                  throw a(problem);
               }
               Object[] hostArgs = com.jetbrains.codeWithMe.model.k.a(hostKey,
                     com.jetbrains.codeWithMe.model.k.c(-5979367369075533639L, key).get(this));
               Method hostMethod = com.jetbrains.codeWithMe.model.k.d(-5979181591258667318L, key);
               WN host;
               try {
                  host = (WN) hostMethod.invoke(null, hostArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               try {
                  if (host == null) {
                     Object[] messageArgs = com.jetbrains.codeWithMe.model.k.a(messageKey,
                           a(-51641580 - 32519, 51641580 + 26758, (int) key), new Object[0]);
                     Method messageMethod = com.jetbrains.codeWithMe.model.k.d(-5940941467195764267L, key);
                     String message;
                     try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     throw new r((char) errorKeyHigh, (char) errorKeyMid, errorKeyLow, message);
                  }
               } catch (P problem) {
                  throw a(problem);
               }
               Object modelHolder = com.jetbrains.codeWithMe.model.k.c(-5979161636087859450L, key).get(this);
               Object[] modelArgs = com.jetbrains.codeWithMe.model.k.a(modelKey);
               Method modelMethod = com.jetbrains.codeWithMe.model.k.d(-5919823040547490868L, key);
               m model;
               try {
                  model = (m) modelMethod.invoke(modelHolder, modelArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               WJ kind = (WJ) com.jetbrains.codeWithMe.model.k.c(-5964638123077086035L, key).get(null);
               Object[] emptyArgs = com.jetbrains.codeWithMe.model.k.c();
               Method listMethod = com.jetbrains.codeWithMe.model.k.d(-5929075870173372007L, key);
               List list;
               try {
                  list = (List) listMethod.invoke(null, emptyArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Object[] startArgs = com.jetbrains.codeWithMe.model.k.a(startKey,
                     new Wg(model, kind, (char) requestKeyHigh, (char) requestKeyMid, requestKeyLow, list));
               Method startMethod = com.jetbrains.codeWithMe.model.k.d(-5917689080119153405L, key);
               try {
                  startMethod.invoke(host, startArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Object[] pointArgs = com.jetbrains.codeWithMe.model.k.a(pointKey);
               Method pointMethod = com.jetbrains.codeWithMe.model.k.d(-5938202272683157519L, key);
               CP point;
               try {
                  point = (CP) pointMethod.invoke(host, pointArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               return new q(host, point);
            }
            self = this;
         }
         Object[] guestArgs = com.jetbrains.codeWithMe.model.k.a(guestKey,
               com.jetbrains.codeWithMe.model.k.c(-5979367369075533639L, key).get(self));
         Method guestMethod = com.jetbrains.codeWithMe.model.k.d(-5978982100124444194L, key);
         WD guest;
         try {
            guest = (WD) guestMethod.invoke(null, guestArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         WD receiver;
         Object[] callArgs;
         invokeConnect: {
            defaultArgs: {
               present: {
                  P problem;
                  try {
                     if (false) {
                        throw (P) null;
                     }
                     receiver = guest;
                     callArgs = guard;
                     if (key < 0L) {
                        break invokeConnect;
                     }
                     if (callArgs == null) {
                        break defaultArgs;
                     }
                     if (receiver != null) {
                        break present;
                     }
                  } catch (P caught) {
                     try {
                        throw a(caught);
                     } catch (P rethrown) {
                        problem = rethrown;
                        throw a(problem);
                     }
                  }
                  try {
                     Object[] messageArgs = com.jetbrains.codeWithMe.model.k.a(messageKey,
                           a(-51641580 - 32518, -51641580 - 9372, (int) key), new Object[0]);
                     Method messageMethod = com.jetbrains.codeWithMe.model.k.d(-5940941467195764267L, key);
                     String message;
                     try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     throw new r((char) errorKeyHigh, (char) errorKeyMid, errorKeyLow, message);
                  } catch (P caught) {
                     problem = caught;
                  }
                  throw a(problem);
               }
               Object[] participantArgs = com.jetbrains.codeWithMe.model.k.a((char) participantKeyHigh,
                     (char) participantKeyMid, participantKeyLow);
               Method participantMethod = com.jetbrains.codeWithMe.model.k.d(-5963714736206466394L, key);
               Object participant;
               try {
                  participant = participantMethod.invoke(guest, participantArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               Object[] joinArgs = com.jetbrains.codeWithMe.model.k.a((char) joinKeyHigh, (char) joinKeyMid,
                     joinKeyLow, participant);
               Method joinMethod = com.jetbrains.codeWithMe.model.k.d(-5967490904983362918L, key);
               try {
                  joinMethod.invoke(guest, joinArgs);
                  receiver = guest;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            callArgs = com.jetbrains.codeWithMe.model.k.c();
         }
         Method connectMethod = com.jetbrains.codeWithMe.model.k.d(-5917222162329436086L, key);
         WD target = receiver;
         Object[] connectArgs = callArgs;
         com.intellij.C.C.Z connection;
         try {
            connection = (com.intellij.C.C.Z) connectMethod.invoke(target, connectArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return new q(guest, connection);
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private void C(String message, long key, com.intellij.ide.C.F.Z status) {
      try {
         long statusKey = key ^ 0x5163e8ffcb7fL;
         Object reporter = com.jetbrains.codeWithMe.model.k.c(-7235053062557981941L, key).get(this);
         Object[] statusArgs = com.jetbrains.codeWithMe.model.k.a(status, statusKey);
         Method statusMethod = com.jetbrains.codeWithMe.model.k.d(-7235645135411021971L, key);
         try {
            statusMethod.invoke(reporter, statusArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         ((List) com.jetbrains.codeWithMe.model.k.c(-7238060233305112825L, key).get(this))
               .forEach((Consumer<Consumer>) listener -> {
            try {
               long innerKey = 32577354540314L;
               Object[] acceptArgs = com.jetbrains.codeWithMe.model.k.a(message);
               Method acceptMethod = com.jetbrains.codeWithMe.model.k.d(2635853216404825644L, innerKey);
               try {
                  acceptMethod.invoke(listener, acceptArgs);
                  return;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable failure) {
               throw rethrow$(failure);
            }
         });
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private static WN C(long key, com.intellij.ide.C.R.Z context) {
      try {
         long ownerKey = key ^ 0x6a037bf2bef5L;
         long containerKey = key ^ 0x38fe3b2e88L;
         Object[] ownerArgs = com.jetbrains.codeWithMe.model.k.a(ownerKey);
         Method ownerMethod = com.jetbrains.codeWithMe.model.k.d(-818557738112435767L, key);
         Object owner;
         try {
            owner = ownerMethod.invoke(context, ownerArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] containerArgs = com.jetbrains.codeWithMe.model.k.a(owner, containerKey);
         Method containerMethod = com.jetbrains.codeWithMe.model.k.d(-817231979554842698L, key);
         Object container;
         try {
            container = containerMethod.invoke(context, containerArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] streamArgs = com.jetbrains.codeWithMe.model.k.c();
         Method streamMethod = com.jetbrains.codeWithMe.model.k.d(-833711163057220874L, key);
         Object stream;
         try {
            stream = streamMethod.invoke(container, streamArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] filterArgs = com.jetbrains.codeWithMe.model.k.a((Predicate<v>) item -> item instanceof WN);
         Method filterMethod = com.jetbrains.codeWithMe.model.k.d(-834949500985909751L, key);
         Object filtered;
         try {
            filtered = filterMethod.invoke(stream, filterArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] mapArgs = com.jetbrains.codeWithMe.model.k.a((Function<v, WN>) item -> (WN) item);
         Method mapMethod = com.jetbrains.codeWithMe.model.k.d(-833591603579090227L, key);
         Object mapped;
         try {
            mapped = mapMethod.invoke(filtered, mapArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] firstArgs = com.jetbrains.codeWithMe.model.k.c();
         Method firstMethod = com.jetbrains.codeWithMe.model.k.d(-834904352517918069L, key);
         Object first;
         try {
            first = firstMethod.invoke(mapped, firstArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] fallbackArgs = com.jetbrains.codeWithMe.model.k.a(null);
         Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(-834346584761781076L, key);
         Object found;
         try {
            found = fallbackMethod.invoke(first, fallbackArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return (WN) found;
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private static WD C_6(long key, com.intellij.ide.C.R.Z context) {
      try {
         long ownerKey = key ^ 0x6d421aa22267L;
         long containerKey = key ^ 0x7799f6bb21aL;
         Object[] ownerArgs = com.jetbrains.codeWithMe.model.k.a(ownerKey);
         Method ownerMethod = com.jetbrains.codeWithMe.model.k.d(7508029802934805851L, key);
         Object owner;
         try {
            owner = ownerMethod.invoke(context, ownerArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] containerArgs = com.jetbrains.codeWithMe.model.k.a(owner, containerKey);
         Method containerMethod = com.jetbrains.codeWithMe.model.k.d(7510487510860679972L, key);
         Object container;
         try {
            container = containerMethod.invoke(context, containerArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] streamArgs = com.jetbrains.codeWithMe.model.k.c();
         Method streamMethod = com.jetbrains.codeWithMe.model.k.d(7564947158682750564L, key);
         Object stream;
         try {
            stream = streamMethod.invoke(container, streamArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] filterArgs = com.jetbrains.codeWithMe.model.k.a((Predicate<v>) item -> item instanceof WD);
         Method filterMethod = com.jetbrains.codeWithMe.model.k.d(7564831980463375003L, key);
         Object filtered;
         try {
            filtered = filterMethod.invoke(stream, filterArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] mapArgs = com.jetbrains.codeWithMe.model.k.a((Function<v, WD>) item -> (WD) item);
         Method mapMethod = com.jetbrains.codeWithMe.model.k.d(7565057379821885023L, key);
         Object mapped;
         try {
            mapped = mapMethod.invoke(filtered, mapArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] firstArgs = com.jetbrains.codeWithMe.model.k.c();
         Method firstMethod = com.jetbrains.codeWithMe.model.k.d(7564874930990181913L, key);
         Object first;
         try {
            first = firstMethod.invoke(mapped, firstArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] fallbackArgs = com.jetbrains.codeWithMe.model.k.a(null);
         Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(7564298543878776894L, key);
         Object found;
         try {
            found = fallbackMethod.invoke(first, fallbackArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return (WD) found;
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private static void C(char keyHigh, Callable task, Consumer onSuccess, Consumer onError, char keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         Application application = ApplicationManager.getApplication();
         Object[] submitArgs = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> {
            try {
               long innerKey = 80468575942596L;
               try {
                  Object[] callArgs = com.jetbrains.codeWithMe.model.k.c();
                  Method callMethod = com.jetbrains.codeWithMe.model.k.d(8536453180846628758L, innerKey);
                  Object value;
                  try {
                     value = (Object) callMethod.invoke(task, callArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  SwingUtilities.invokeLater(() -> {
                     try {
                        long deliverKey = 32396062491019L;
                        Object[] deliverArgs = com.jetbrains.codeWithMe.model.k.a(value);
                        Method deliverMethod = com.jetbrains.codeWithMe.model.k.d(1528730149733053L, deliverKey);
                        try {
                           deliverMethod.invoke(onSuccess, deliverArgs);
                           return;
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     } catch (Throwable failure) {
                        throw rethrow$(failure);
                     }
                  });
               } catch (Exception error) {
                  SwingUtilities.invokeLater(() -> {
                     try {
                        long deliverKey = 56585602017315L;
                        Object[] deliverArgs = com.jetbrains.codeWithMe.model.k.a(error);
                        Method deliverMethod = com.jetbrains.codeWithMe.model.k.d(3003127304079633173L, deliverKey);
                        try {
                           deliverMethod.invoke(onError, deliverArgs);
                           return;
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                     } catch (Throwable failure) {
                        throw rethrow$(failure);
                     }
                  });
               }
            } catch (Throwable failure) {
               throw rethrow$(failure);
            }
         });
         Method submitMethod = com.jetbrains.codeWithMe.model.k.d(1938684287254865888L, key);
         try {
            submitMethod.invoke(application, submitArgs);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   // throws for a null @NotNull argument (0-2) or a null @NotNull return value (3-4)
   private static void C(int kind) {
      try {
         long key = 41937799468918L;
         String[] guard = N.C();
         String format;
         formatChosen: {
            try {
               switch (kind) {
                  case 3:
                  case 4:
                     break;
                  default:
                     format = a(1738774620 + 26496, 1738774620 - 4189, (int) key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException caught) {
               throw a(caught);
            }
            format = a(1738774620 + 26497, 1738774620 + 6047, (int) key);
         }
         int argCount;
         countChosen: {
            IllegalArgumentException error;
            try {
               argCount = kind;
               if (guard == null) {
                  break countChosen;
               }
               switch (argCount) {
                  case 3:
                  case 4:
                     argCount = 2;
                     break countChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw a(caught);
               } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  throw a(error);
               }
            }
            try {
               argCount = 3;
               break countChosen;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }
            throw a(error);
         }
         Object[] formatArgs;
         firstSet: {
            IllegalArgumentException error;
            caseState: {
               IllegalArgumentException nested;
               caseTwoFailure: {
                  caseTwo: {
                     IllegalArgumentException inner;
                     caseOneFailure: {
                        caseOne: {
                           IllegalArgumentException innermost;
                           defaultFailure: {
                              try {
                                 formatArgs = new Object[argCount];
                                 if (guard == null) {
                                    break firstSet;
                                 }
                                 switch (kind) {
                                    case 1:
                                       break caseOne;
                                    case 2:
                                       break caseTwo;
                                    case 3:
                                    case 4:
                                       break caseState;
                                    default:
                                       break;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 try {
                                    throw a(caught);
                                 } catch (IllegalArgumentException rethrown) {
                                    innermost = rethrown;
                                    break defaultFailure;
                                 }
                              }
                              try {
                                 try {
                                    formatArgs[0] = a(1738774620 + 26494, 1738774620 + 2560, (int) key);
                                    if (guard == null) {
                                       break caseOne;
                                    }
                                    break firstSet;
                                 } catch (IllegalArgumentException caught) {
                                    innermost = caught;
                                 }
                              } catch (IllegalArgumentException caught) {
                                 inner = caught;
                                 break caseOneFailure;
                              }
                           }
                           try {
                              throw a(innermost);
                           } catch (IllegalArgumentException caught) {
                              inner = caught;
                              break caseOneFailure;
                           }
                        }
                        try {
                           try {
                              formatArgs[0] = a(1738774620 + 26495, -1738774620 - 20783, (int) key);
                              if (guard == null) {
                                 break caseTwo;
                              }
                              break firstSet;
                           } catch (IllegalArgumentException caught) {
                              inner = caught;
                           }
                        } catch (IllegalArgumentException caught) {
                           nested = caught;
                           break caseTwoFailure;
                        }
                     }
                     try {
                        throw a(inner);
                     } catch (IllegalArgumentException caught) {
                        nested = caught;
                        break caseTwoFailure;
                     }
                  }
                  try {
                     try {
                        formatArgs[0] = a(1738774620 + 26492, 1738774620 - 1613, (int) key);
                        if (guard == null) {
                           break caseState;
                        }
                        break firstSet;
                     } catch (IllegalArgumentException caught) {
                        nested = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     error = caught;
                     throw a(error);
                  }
               }
               try {
                  throw a(nested);
               } catch (IllegalArgumentException caught) {
                  error = caught;
                  throw a(error);
               }
            }
            try {
               formatArgs[0] = a(1738774620 + 26493, 1738774620 + 1103, (int) key);
               break firstSet;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }
            throw a(error);
         }
         secondSet: {
            IllegalArgumentException error;
            caseFour: {
               IllegalArgumentException nested;
               caseThreeFailure: {
                  try {
                     switch (kind) {
                        case 3:
                           break;
                        case 4:
                           break caseFour;
                        default:
                           formatArgs[1] = a(1738774620 + 26474, -1738774620 - 23074, (int) key);
                           if (guard == null) {
                              break;
                           }
                           break secondSet;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw a(caught);
                     } catch (IllegalArgumentException rethrown) {
                        nested = rethrown;
                        break caseThreeFailure;
                     }
                  }
                  try {
                     try {
                        formatArgs[1] = a(1738774620 + 26475, -1738774620 - 8291, (int) key);
                        if (guard == null) {
                           break caseFour;
                        }
                        break secondSet;
                     } catch (IllegalArgumentException caught) {
                        nested = caught;
                     }
                  } catch (IllegalArgumentException caught) {
                     error = caught;
                     throw a(error);
                  }
               }
               try {
                  throw a(nested);
               } catch (IllegalArgumentException caught) {
                  error = caught;
                  throw a(error);
               }
            }
            try {
               formatArgs[1] = a(1738774620 + 26472, -1738774620 - 7423, (int) key);
               break secondSet;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }
            throw a(error);
         }
         try {
            switch (kind) {
               case 3:
               case 4:
                  break;
               default:
                  formatArgs[2] = a(1738774620 + 26473, 1738774620 - 1986, (int) key);
                  break;
            }
         } catch (IllegalArgumentException caught) {
            try {
               throw a(caught);
            } catch (IllegalArgumentException rethrown) {
               throw a(rethrown);
            }
         }
         RuntimeException problem;
         created: {
            String text;
            try {
               text = String.format(format, formatArgs);
               switch (kind) {
                  case 3:
                  case 4:
                     break;
                  default:
                     problem = new IllegalArgumentException(text);
                     break created;
               }
            } catch (IllegalArgumentException caught) {
               throw a(caught);
            }
            problem = new IllegalStateException(text);
         }
         throw problem;
      } catch (Throwable failure) {
         throw rethrow$(failure);
      }
   }

   private static Exception a(Exception ex) {
      return ex;
   }

   // decrypts the table entry selected by index and key, caching the result
   private static String a(int index, int mix, int key) {
      int slot = (index ^ key ^ 0x28a0) & 0xffff;
      if (c[slot] == null) {
         char[] chars = b[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 48;
               break;
            case 1:
               shift = 33;
               break;
            case 2:
               shift = 254;
               break;
            case 3:
               shift = 240;
               break;
            case 4:
               shift = 213;
               break;
            case 5:
               shift = 113;
               break;
            case 6:
               shift = 56;
               break;
            case 7:
               shift = 5;
               break;
            case 8:
               shift = 154;
               break;
            case 9:
               shift = 168;
               break;
            case 10:
               shift = 36;
               break;
            case 11:
               shift = 159;
               break;
            case 12:
               shift = 94;
               break;
            case 13:
               shift = 69;
               break;
            case 14:
               shift = 170;
               break;
            case 15:
               shift = 13;
               break;
            case 16:
               shift = 38;
               break;
            case 17:
               shift = 119;
               break;
            case 18:
               shift = 54;
               break;
            case 19:
               shift = 189;
               break;
            case 20:
               shift = 76;
               break;
            case 21:
               shift = 158;
               break;
            case 22:
               shift = 242;
               break;
            case 23:
               shift = 183;
               break;
            case 24:
               shift = 146;
               break;
            case 25:
               shift = 16;
               break;
            case 26:
               shift = 196;
               break;
            case 27:
               shift = 155;
               break;
            case 28:
               shift = 120;
               break;
            case 29:
               shift = 53;
               break;
            case 30:
               shift = 217;
               break;
            case 31:
               shift = 164;
               break;
            case 32:
               shift = 103;
               break;
            case 33:
               shift = 125;
               break;
            case 34:
               shift = 204;
               break;
            case 35:
               shift = 187;
               break;
            case 36:
               shift = 90;
               break;
            case 37:
               shift = 118;
               break;
            case 38:
               shift = 93;
               break;
            case 39:
               shift = 98;
               break;
            case 40:
               shift = 171;
               break;
            case 41:
               shift = 253;
               break;
            case 42:
               shift = 21;
               break;
            case 43:
               shift = 229;
               break;
            case 44:
               shift = 28;
               break;
            case 45:
               shift = 185;
               break;
            case 46:
               shift = 1;
               break;
            case 47:
               shift = 15;
               break;
            case 48:
               shift = 95;
               break;
            case 49:
               shift = 131;
               break;
            case 50:
               shift = 130;
               break;
            case 51:
               shift = 73;
               break;
            case 52:
               shift = 165;
               break;
            case 53:
               shift = 20;
               break;
            case 54:
               shift = 202;
               break;
            case 55:
               shift = 195;
               break;
            case 56:
               shift = 99;
               break;
            case 57:
               shift = 78;
               break;
            case 58:
               shift = 17;
               break;
            case 59:
               shift = 175;
               break;
            case 60:
               shift = 3;
               break;
            case 61:
               shift = 83;
               break;
            case 62:
               shift = 30;
               break;
            case 63:
               shift = 238;
               break;
            case 64:
               shift = 6;
               break;
            case 65:
               shift = 29;
               break;
            case 66:
               shift = 176;
               break;
            case 67:
               shift = 245;
               break;
            case 68:
               shift = 75;
               break;
            case 69:
               shift = 87;
               break;
            case 70:
               shift = 41;
               break;
            case 71:
               shift = 224;
               break;
            case 72:
               shift = 232;
               break;
            case 73:
               shift = 23;
               break;
            case 74:
               shift = 199;
               break;
            case 75:
               shift = 0;
               break;
            case 76:
               shift = 236;
               break;
            case 77:
               shift = 89;
               break;
            case 78:
               shift = 246;
               break;
            case 79:
               shift = 92;
               break;
            case 80:
               shift = 37;
               break;
            case 81:
               shift = 157;
               break;
            case 82:
               shift = 82;
               break;
            case 83:
               shift = 126;
               break;
            case 84:
               shift = 206;
               break;
            case 85:
               shift = 148;
               break;
            case 86:
               shift = 181;
               break;
            case 87:
               shift = 141;
               break;
            case 88:
               shift = 128;
               break;
            case 89:
               shift = 145;
               break;
            case 90:
               shift = 85;
               break;
            case 91:
               shift = 60;
               break;
            case 92:
               shift = 180;
               break;
            case 93:
               shift = 219;
               break;
            case 94:
               shift = 237;
               break;
            case 95:
               shift = 68;
               break;
            case 96:
               shift = 163;
               break;
            case 97:
               shift = 190;
               break;
            case 98:
               shift = 144;
               break;
            case 99:
               shift = 139;
               break;
            case 100:
               shift = 63;
               break;
            case 101:
               shift = 115;
               break;
            case 102:
               shift = 110;
               break;
            case 103:
               shift = 244;
               break;
            case 104:
               shift = 153;
               break;
            case 105:
               shift = 231;
               break;
            case 106:
               shift = 40;
               break;
            case 107:
               shift = 203;
               break;
            case 108:
               shift = 32;
               break;
            case 109:
               shift = 133;
               break;
            case 110:
               shift = 161;
               break;
            case 111:
               shift = 45;
               break;
            case 112:
               shift = 79;
               break;
            case 113:
               shift = 177;
               break;
            case 114:
               shift = 86;
               break;
            case 115:
               shift = 191;
               break;
            case 116:
               shift = 49;
               break;
            case 117:
               shift = 35;
               break;
            case 118:
               shift = 252;
               break;
            case 119:
               shift = 151;
               break;
            case 120:
               shift = 248;
               break;
            case 121:
               shift = 107;
               break;
            case 122:
               shift = 208;
               break;
            case 123:
               shift = 197;
               break;
            case 124:
               shift = 4;
               break;
            case 125:
               shift = 156;
               break;
            case 126:
               shift = 211;
               break;
            case 127:
               shift = 137;
               break;
            case 128:
               shift = 117;
               break;
            case 129:
               shift = 135;
               break;
            case 130:
               shift = 114;
               break;
            case 131:
               shift = 216;
               break;
            case 132:
               shift = 235;
               break;
            case 133:
               shift = 223;
               break;
            case 134:
               shift = 149;
               break;
            case 135:
               shift = 143;
               break;
            case 136:
               shift = 230;
               break;
            case 137:
               shift = 255;
               break;
            case 138:
               shift = 178;
               break;
            case 139:
               shift = 251;
               break;
            case 140:
               shift = 129;
               break;
            case 141:
               shift = 81;
               break;
            case 142:
               shift = 234;
               break;
            case 143:
               shift = 201;
               break;
            case 144:
               shift = 150;
               break;
            case 145:
               shift = 147;
               break;
            case 146:
               shift = 100;
               break;
            case 147:
               shift = 205;
               break;
            case 148:
               shift = 2;
               break;
            case 149:
               shift = 220;
               break;
            case 150:
               shift = 62;
               break;
            case 151:
               shift = 179;
               break;
            case 152:
               shift = 106;
               break;
            case 153:
               shift = 72;
               break;
            case 154:
               shift = 111;
               break;
            case 155:
               shift = 127;
               break;
            case 156:
               shift = 47;
               break;
            case 157:
               shift = 167;
               break;
            case 158:
               shift = 7;
               break;
            case 159:
               shift = 44;
               break;
            case 160:
               shift = 173;
               break;
            case 161:
               shift = 247;
               break;
            case 162:
               shift = 132;
               break;
            case 163:
               shift = 160;
               break;
            case 164:
               shift = 166;
               break;
            case 165:
               shift = 10;
               break;
            case 166:
               shift = 102;
               break;
            case 167:
               shift = 123;
               break;
            case 168:
               shift = 241;
               break;
            case 169:
               shift = 140;
               break;
            case 170:
               shift = 188;
               break;
            case 171:
               shift = 64;
               break;
            case 172:
               shift = 198;
               break;
            case 173:
               shift = 11;
               break;
            case 174:
               shift = 228;
               break;
            case 175:
               shift = 25;
               break;
            case 176:
               shift = 31;
               break;
            case 177:
               shift = 24;
               break;
            case 178:
               shift = 61;
               break;
            case 179:
               shift = 67;
               break;
            case 180:
               shift = 91;
               break;
            case 181:
               shift = 101;
               break;
            case 182:
               shift = 136;
               break;
            case 183:
               shift = 46;
               break;
            case 184:
               shift = 55;
               break;
            case 185:
               shift = 66;
               break;
            case 186:
               shift = 214;
               break;
            case 187:
               shift = 43;
               break;
            case 188:
               shift = 193;
               break;
            case 189:
               shift = 14;
               break;
            case 190:
               shift = 138;
               break;
            case 191:
               shift = 71;
               break;
            case 192:
               shift = 96;
               break;
            case 193:
               shift = 9;
               break;
            case 194:
               shift = 186;
               break;
            case 195:
               shift = 50;
               break;
            case 196:
               shift = 222;
               break;
            case 197:
               shift = 112;
               break;
            case 198:
               shift = 121;
               break;
            case 199:
               shift = 105;
               break;
            case 200:
               shift = 162;
               break;
            case 201:
               shift = 250;
               break;
            case 202:
               shift = 239;
               break;
            case 203:
               shift = 192;
               break;
            case 204:
               shift = 12;
               break;
            case 205:
               shift = 65;
               break;
            case 206:
               shift = 210;
               break;
            case 207:
               shift = 124;
               break;
            case 208:
               shift = 88;
               break;
            case 209:
               shift = 42;
               break;
            case 210:
               shift = 80;
               break;
            case 211:
               shift = 243;
               break;
            case 212:
               shift = 84;
               break;
            case 213:
               shift = 233;
               break;
            case 214:
               shift = 218;
               break;
            case 215:
               shift = 152;
               break;
            case 216:
               shift = 8;
               break;
            case 217:
               shift = 225;
               break;
            case 218:
               shift = 70;
               break;
            case 219:
               shift = 194;
               break;
            case 220:
               shift = 134;
               break;
            case 221:
               shift = 39;
               break;
            case 222:
               shift = 182;
               break;
            case 223:
               shift = 57;
               break;
            case 224:
               shift = 142;
               break;
            case 225:
               shift = 108;
               break;
            case 226:
               shift = 172;
               break;
            case 227:
               shift = 52;
               break;
            case 228:
               shift = 207;
               break;
            case 229:
               shift = 174;
               break;
            case 230:
               shift = 22;
               break;
            case 231:
               shift = 109;
               break;
            case 232:
               shift = 226;
               break;
            case 233:
               shift = 184;
               break;
            case 234:
               shift = 209;
               break;
            case 235:
               shift = 200;
               break;
            case 236:
               shift = 169;
               break;
            case 237:
               shift = 19;
               break;
            case 238:
               shift = 58;
               break;
            case 239:
               shift = 18;
               break;
            case 240:
               shift = 97;
               break;
            case 241:
               shift = 104;
               break;
            case 242:
               shift = 26;
               break;
            case 243:
               shift = 249;
               break;
            case 244:
               shift = 27;
               break;
            case 245:
               shift = 34;
               break;
            case 246:
               shift = 51;
               break;
            case 247:
               shift = 212;
               break;
            case 248:
               shift = 116;
               break;
            case 249:
               shift = 215;
               break;
            case 250:
               shift = 77;
               break;
            case 251:
               shift = 227;
               break;
            case 252:
               shift = 74;
               break;
            case 253:
               shift = 59;
               break;
            case 254:
               shift = 221;
               break;
            default:
               shift = 122;
               break;
         }
         int offset = shift;
         int mask;
         int evenKey = ((mask = mix ^ key) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mask & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char current = chars[at];
            if (parity == 0) {
               chars[at] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         c[slot] = new String(chars).intern();
      }
      return c[slot];
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
