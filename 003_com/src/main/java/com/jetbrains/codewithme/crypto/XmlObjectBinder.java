/*
 * Converts between Java objects and XML text in both directions. Parsing reads a string into a DOM
 * document with a pooled DocumentBuilder, then builds an object per element, filling its
 * properties from child elements through node descriptors. Serializing walks the same kind of
 * descriptors to emit nested elements, recursing for non-simple values and collection items.
 * Nearly every step resolves a reflective Method or Field from a numeric id plus a seed through
 * MemberLookup and calls it through invoke. Public entry points take either one long seed or the
 * char, char, int split of it, which callees reassemble into the same 64-bit value and XOR with
 * per-call constants to derive the keys they pass on.
 */
package com.jetbrains.codewithme.crypto;

import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.DateFormatHolder;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Every member is static, so the string tables, the document-builder cache and the simple-type map
 * are shared by all callers; there is no per-instance state.
 */
public class XmlObjectBinder {
  // per-string key derived from the first character of an encoded string
  private static final int[] STRING_KEY_TABLE = {
    145, 39, 71, 82, 51, 163, 80, 90, 191, 97,
    161, 25, 187, 180, 6, 168, 103, 224, 73, 79,
    149, 67, 214, 64, 58, 23, 132, 2, 227, 225,
    98, 140, 119, 107, 240, 250, 128, 83, 230, 42,
    181, 17, 70, 232, 18, 43, 170, 146, 179, 155,
    38, 172, 153, 195, 93, 141, 220, 127, 241, 199,
    157, 34, 176, 95, 236, 200, 85, 16, 19, 237,
    48, 76, 175, 139, 35, 189, 196, 148, 142, 205,
    112, 167, 4, 245, 134, 110, 209, 173, 165, 193,
    87, 228, 213, 113, 21, 13, 66, 249, 78, 111,
    203, 210, 0, 174, 255, 131, 92, 244, 49, 239,
    30, 75, 14, 117, 204, 233, 229, 40, 74, 162,
    37, 7, 222, 194, 123, 216, 190, 137, 68, 24,
    61, 57, 120, 60, 32, 5, 243, 182, 41, 242,
    89, 254, 54, 217, 106, 9, 45, 81, 46, 197,
    94, 231, 171, 105, 221, 63, 246, 198, 238, 84,
    234, 72, 27, 20, 223, 184, 116, 226, 150, 1,
    50, 188, 125, 12, 55, 124, 186, 31, 152, 212,
    206, 218, 178, 253, 235, 122, 99, 101, 91, 115,
    215, 211, 135, 11, 121, 166, 159, 77, 33, 65,
    130, 56, 88, 133, 8, 3, 114, 29, 143, 86,
    183, 100, 10, 154, 219, 158, 109, 15, 147, 26,
    102, 22, 36, 151, 169, 126, 156, 118, 251, 129,
    185, 252, 248, 108, 160, 164, 138, 96, 136, 208,
    247, 144, 177, 53, 59, 47, 192, 52, 202, 201,
    28, 62, 207, 104, 44, 69
  };

  /**
   * Holds the 13 strings produced by the static block, indexed by the slot decryptString computes;
   * decryptedStrings is a parallel cache of the same length whose entries stay null until that
   * slot is first decoded.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // unpacks the length-prefixed string table from its two blobs
  static {
    // Each chunk character j is XORed with blobKey ^ chunkMask[j % 7], so the mask repeats every
    // seven characters; for example with blobKey 78, j = 8 uses chunkMask[1] = 94 and XORs with 78
    // ^ 94 = 16.
    int[] chunkMask = {117, 94, 78, 102, 44, 121, 106};
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk length is given here; every later chunk length is read from the character
    // that precedes that chunk in the blob.
    char chunkLength = '\u001a';
    int position = -1;
    int blobKey = 78;
    boolean lastBlob = false;
    while (true) {
      // Starting at -1, this increment lands on index 0 for the first chunk, and on later passes
      // it steps over the length character read at the end of the previous pass.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char)(chars[j] ^ (blobKey ^ chunkMask[j % 7]));
      }
      strings[count++] = new String(chars).intern();
      // After a chunk, position points at the next length character; if it is still inside the
      // blob, that character becomes the next chunk length and the loop continues.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // lastBlob makes the loop process exactly two blobs: the first exhaustion switches to the
      // second blob with its own first length and key, and the second exhaustion ends the loop.
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = blob.length();
      chunkLength = '4';
      position = -1;
      blobKey = 63;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[13];
  }

  private static final ValueCache<DocumentBuilder> documentBuilderCache = new ValueCache<>(1, new DefaultFactory(), 0x1f3df0f6389bL ^ 0x4c9ec2929157L);

  /**
   * Keys are Class.getSimpleName, so a primitive and its wrapper get distinct keys such as "long"
   * and "Long"; Collectors.toMap would throw on a duplicate key, and these sixteen names are all
   * distinct. The set matches the types parseValue converts, apart from enums.
   */
  private static final Map<String, Class<?>> simpleNameClasses = Stream.of(String.class, long.class, Long.class, int.class, Integer.class,
                                                                           short.class, Short.class, float.class, Float.class, double.class,
                                                                           Double.class, byte.class, Byte.class, boolean.class,
                                                                           Boolean.class, Date.class).collect(
      Collectors.toMap(Class::getSimpleName, Function.identity()));

  /**
   * parseKey is split into its top 16 bits as a char, the next 16 bits as a char and the low 32
   * bits as an int; this argument order matches parseXmlObject's parameters (xml, keyHigh,
   * rootTag, keyMid, keyLow).
   */
  public static Object parseXml(String xml, long seed) {
    try {
      long parseKey = seed ^ 0x4b9a666f46e2L;
      Object[] args = MemberLookup.args(xml, (char)(int)(parseKey >>> 48),
                                        decryptString(1276228590 + 5013, 1276228590 + 9638, (int)seed),
                                        (char)(int)(parseKey << 16 >>> 48), (int)(parseKey << 32 >>> 32));
      Method method = MemberLookup.method(-2868609778259486136L, seed);
      return invoke(method, null, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static Object parseXmlObject(String xml, char keyHigh, String rootTag, char keyMid, int keyLow) {
    try {
      // Reassembles the 64-bit seed: keyHigh fills bits 48 to 63, keyMid << 48 >>> 16 lands in
      // bits 32 to 47, and keyLow << 32 >>> 32 zero-extends the int so a negative value cannot set
      // the upper bits; for example keyLow = -1 contributes only 0xFFFFFFFF.
      long seed = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long cacheKey = seed ^ 0x30b8ac50e6b1L;
      long acquireKey = seed ^ 0x3f423ad3a5dcL;
      long releaseKey = seed ^ 0xe26a7ef0bbL;
      long elementKey = seed ^ 0x4b2fe039c27fL;
      try {
        Object cache = MemberLookup.field(-7002226474880146825L, seed).get(null);
        Object[] entryArgs = MemberLookup.args((char)(int)(cacheKey >>> 48), (char)(int)(cacheKey << 16 >>> 48),
                                               (int)(cacheKey << 32 >>> 32));
        Method entryMethod = MemberLookup.method(-7002174383955876975L, seed);
        // The entry is obtained from a static object read through a reflective field and is later
        // used both to hand out the DocumentBuilder and to take it back.
        PooledEntry entry = (PooledEntry)invoke(entryMethod, cache, entryArgs);
        Document document;
        try {
          Object[] acquireArgs = MemberLookup.args(acquireKey);
          Method acquire = MemberLookup.method(-7002057062414734408L, seed);
          DocumentBuilder documentBuilder = (DocumentBuilder)invoke(acquire, entry, acquireArgs);
          document = documentBuilder.parse(new InputSource(new StringReader(xml)));
        }
        finally {
          // Releasing in finally returns the entry even when parse throws on malformed XML; the
          // exception then propagates and the code below never runs with an unassigned document.
          Object[] releaseArgs = MemberLookup.args(releaseKey);
          Method release = MemberLookup.method(-7002004914320386748L, seed);
          invoke(release, entry, releaseArgs);
        }
        // The argument order (long, Element, String) matches deserializeElement's parameters, so
        // rootTag arrives there in the parameter named xml.
        Object[] args = MemberLookup.args(elementKey, document.getDocumentElement(), rootTag);
        Method method = MemberLookup.method(-7003472898560402692L, seed);
        return invoke(method, null, args);
      }
      catch (Exception e) {
        // Checked exceptions from reflection and parsing are wrapped here, while the outer catch
        // passes anything else through unchanged via rethrowUnchecked.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Builds one object from one element: it resolves a class from the tag name, returns a parsed
   * scalar for simple types, and otherwise instantiates the class and fills each descriptor from
   * the first matching child element.
   */
  private static Object deserializeElement(long seed, Element currentElement, String xml)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = seed ^ 0x2bf31553e17fL;
      long lookupKey = seed ^ 0x7565bb3483ddL;
      long parseKey = seed ^ 0x7d2391897da7L;
      long descriptorsKey = seed ^ 0x4c7d40072ec4L;
      long tagKey = seed ^ 0x6132b8665902L;
      long collectionKey = seed ^ 0x69d0c1577a3cL;
      // Because seed ^ 0 is seed itself, recursive calls for child elements receive the same seed
      // as this call.
      long childKey = seed ^ 0L;
      long typeKey = seed ^ 0x75f83b633a41L;
      long setterKey = seed ^ 0x31a43979727dL;

      String nodeName = currentElement.getNodeName();
      // A tag found in this static map selects its class directly; any other tag is turned into a
      // class name by a reflective call and loaded with Class.forName, which throws
      // ClassNotFoundException for an unknown name.
      Map map = (Map)MemberLookup.field(6679281708975904496L, seed).get(null);
      Class c;
      if (map.containsKey(nodeName)) {
        c = (Class)map.get(nodeName);
      }
      else {
        Object[] classNameArgs = MemberLookup.args(nodeName, xml);
        Method classNameMethod = MemberLookup.method(6678909765239322262L, seed);
        String reflection = (String)invoke(classNameMethod, null, classNameArgs);
        c = Class.forName(reflection);
      }

      Object[] simpleArgs = MemberLookup.args(simpleTypeKey, c);
      Method simpleMethod = MemberLookup.method(6678840257898815313L, seed);
      // The id used here is the same one used for the per-property type check further down, with
      // the same simpleTypeKey, so both checks resolve the same member.
      if ((Boolean)invoke(simpleMethod, null, simpleArgs)) {
        Object[] textArgs = MemberLookup.args(lookupKey, currentElement.getTextContent());
        Method textMethod = MemberLookup.method(6679081532921770561L, seed);
        Object text = invoke(textMethod, null, textArgs);
        Object[] parseArgs = MemberLookup.args(text, parseKey, c);
        Method parseMethod = MemberLookup.method(6679031773455380451L, seed);
        return invoke(parseMethod, null, parseArgs);
      }

      // Class.newInstance needs an accessible no-argument constructor and throws
      // InstantiationException for abstract classes and interfaces.
      Object to = c.newInstance();

      Object[] descriptorArgs = MemberLookup.args(descriptorsKey, c);
      Method descriptorsMethod = MemberLookup.method(6737121217432108367L, seed);
      List<NodeDescriptor> nodes = (List<NodeDescriptor>)invoke(descriptorsMethod, null, descriptorArgs);

      for (NodeDescriptor descriptor : nodes) {
        // Only the first child with a matching tag is used, so later duplicates are ignored; if no
        // child matches, the property is skipped and keeps whatever the constructor set.
        Node lastElement = null;
        // find the first child whose tag matches the descriptor
        for (Node child = currentElement.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          Object[] tagArgs = MemberLookup.args(tagKey);
          // The tag is resolved again for every child, although the result depends only on the
          // descriptor.
          Method tagMethod = MemberLookup.method(6737373465287825644L, seed);
          String tag = (String)invoke(tagMethod, descriptor, tagArgs);
          if (childName.equals(tag)) {
            lastElement = child;
            break;
          }
        }
        if (lastElement == null) {
          continue;
        }

        Object convertDest;
        Object[] collectionArgs = MemberLookup.args(descriptor, collectionKey);
        Method collectionMethod = MemberLookup.method(6679772737374626799L, seed);
        boolean isCollectionNode = (Boolean)invoke(collectionMethod, null, collectionArgs);

        // Every Element child of the matched node becomes one list item through a recursive call;
        // text and whitespace nodes fail the instanceof test and are dropped. The result is always
        // an ArrayList, whatever collection type the descriptor declares.
        if (isCollectionNode) {
          List<Object> items = new ArrayList<>();
          for (Node child = lastElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
              Object[] childArgs = MemberLookup.args(childKey, (Element)child, xml);
              Method childMethod = MemberLookup.method(6679367863414986883L, seed);
              Object deserializedValue = invoke(childMethod, null, childArgs);
              items.add(deserializedValue);
            }
          }
          convertDest = items;
        }
        else {
          // The type key is split into char, char and int in the same layout that parseXmlObject
          // reassembles.
          Object[] typeArgs = MemberLookup.args((char)(int)(typeKey >>> 48), (char)(int)(typeKey << 16 >>> 48),
                                                (int)(typeKey << 32 >>> 32));
          Method typeMethod = MemberLookup.method(6679689950623670478L, seed);
          Object type = invoke(typeMethod, descriptor, typeArgs);
          Object[] simpleTypeArgs = MemberLookup.args(simpleTypeKey, type);
          Method simpleTypeMethod = MemberLookup.method(6678840257898815313L, seed);
          boolean isSimpleType = (Boolean)invoke(simpleTypeMethod, null, simpleTypeArgs);
          if (isSimpleType) {
            // e.g. String, Integer, etc..
            Object[] textArgs = MemberLookup.args(lookupKey, lastElement.getTextContent());
            Method textMethod = MemberLookup.method(6679081532921770561L, seed);
            String text = (String)invoke(textMethod, null, textArgs);
            Object[] valueTypeArgs = MemberLookup.args((char)(int)(typeKey >>> 48), (char)(int)(typeKey << 16 >>> 48),
                                                       (int)(typeKey << 32 >>> 32));
            Method valueTypeMethod = MemberLookup.method(6679689950623670478L, seed);
            Object valueType = invoke(valueTypeMethod, descriptor, valueTypeArgs);
            Object[] parseArgs = MemberLookup.args(text, parseKey, valueType);
            Method parseMethod = MemberLookup.method(6679031773455380451L, seed);
            convertDest = invoke(parseMethod, null, parseArgs);
          }
          else {
            // A non-simple property expects its value as a nested element in the first child
            // position, and the cast below requires that first child to be an Element; an empty
            // property element raises a RuntimeException naming the element.
            if (lastElement.getChildNodes().item(0) == null) {
              throw new RuntimeException(decryptString(-901237320 + -(char)-3431, 901368390 - (char)-12338, (int)seed) + lastElement);
            }
            // recursively parse child nodes
            Object[] childArgs = MemberLookup.args(childKey, (Element)lastElement.getChildNodes().item(0), xml);
            Method childMethod = MemberLookup.method(6679367863414986883L, seed);
            convertDest = invoke(childMethod, null, childArgs);
          }
        }

        Object[] setterArgs = MemberLookup.args(setterKey);
        Method setterMethod = MemberLookup.method(6679896871512201419L, seed);
        Object setter = invoke(setterMethod, descriptor, setterArgs);
        Object[] callArgs = MemberLookup.args(to, new Object[] {});
        Method callMethod = MemberLookup.method(6751209363386285486L, seed);
        invoke(callMethod, setter, callArgs);
      }
      // The returned object holds every descriptor that had a matching child; descriptors without
      // one were left untouched.
      return to;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * formatterKey is split into char, char and int, and a static field value is appended last; this
   * order matches serializeWithFormatter's parameters (element, keyHigh, keyMid, keyLow,
   * formatter).
   */
  public static String serialize(Object element, long seed) {
    try {
      long formatterKey = seed ^ 0x7b4ec5d0244aL;
      Object[] args = MemberLookup.args(element, (char)(int)(formatterKey >>> 48), (char)(int)(formatterKey << 16 >>> 48),
                                        (int)(formatterKey << 32 >>> 32),
                                        MemberLookup.field(-3374847474960199627L, seed).get(null));
      Method method = MemberLookup.method(-3374794443987606008L, seed);
      return (String)invoke(method, null, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static String serializeWithFormatter(Object element, char keyHigh, char keyMid, int keyLow, ValueFormatter formatter) {
    try {
      long seed = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      // The argument order (Object, long, ValueFormatter) matches serializeObject's parameters.
      Object[] args = MemberLookup.args(element, seed ^ 0x72b163d12040L, formatter);
      Method method = MemberLookup.method(-757588325989337660L, seed);
      return (String)invoke(method, null, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Writes one element named after a transformed form of the runtime class name, holding either
   * the formatted text of a simple value or one nested element per accepted descriptor with a
   * non-null value.
   */
  private static String serializeObject(Object element, long seed, ValueFormatter formatter) {
    try {
      long simpleTypeKey = seed ^ 0x7710d8ff68f0L;
      long formatKey = seed ^ 0x62cd62883692L;
      long escapeKey = seed ^ 0x660c358997dfL;
      long descriptorsKey = seed ^ 0x109e8daba74bL;
      long getterKey = seed ^ 0x5f4490797a48L;
      long tagKey = seed ^ 0x3dd175cad08dL;
      long collectionKey = seed ^ 0x35330cfbf3b3L;
      // As in deserializeElement, XOR with zero leaves the seed unchanged, so every nesting level
      // uses the same keys.
      long childKey = seed ^ 0L;
      long typeKey = seed ^ 0x291bf6cfb3ceL;
      try {
        StringBuilder builder = new StringBuilder();
        Class<?> elementClass = element.getClass();
        Object[] nameArgs = MemberLookup.args(elementClass.getName());
        Method nameMethod = MemberLookup.method(-3081248260187467371L, seed);
        String className = (String)invoke(nameMethod, null, nameArgs);

        builder.append("").
          append(className).
          append("");

        Object[] simpleArgs = MemberLookup.args(simpleTypeKey, element.getClass());
        Method simpleMethod = MemberLookup.method(-3080641125702199586L, seed);
        // A simple value is first turned into text by the formatting call and then passed through
        // the escaping call before it is appended, so a value's text goes into the XML only after
        // escaping.
        if ((Boolean)invoke(simpleMethod, null, simpleArgs)) {
          Object[] formatArgs = MemberLookup.args(element, formatKey);
          Method formatMethod = MemberLookup.method(-3081233045608295185L, seed);
          Object formatted = invoke(formatMethod, null, formatArgs);
          Object[] escapeArgs = MemberLookup.args(formatted, escapeKey);
          Method escapeMethod = MemberLookup.method(-3081137483092201290L, seed);
          builder.append((String)invoke(escapeMethod, null, escapeArgs));
        }
        else {
          Object[] descriptorArgs = MemberLookup.args(descriptorsKey, elementClass);
          Method descriptorsMethod = MemberLookup.method(-3102895555481357120L, seed);
          List<NodeDescriptor> descriptors = (List<NodeDescriptor>)invoke(descriptorsMethod, null, descriptorArgs);

          for (NodeDescriptor descriptor : descriptors) {
            Object[] acceptArgs = MemberLookup.args(descriptor);
            Method acceptMethod = MemberLookup.method(-3081071921933380072L, seed);
            // The formatter decides for each descriptor whether it is written, and because it is
            // passed into every recursive call, the same filter applies at every depth.
            if (!(Boolean)invoke(acceptMethod, formatter, acceptArgs)) {
              continue;
            }

            // read the value through the descriptor's getter
            Object[] getterArgs = MemberLookup.args((char)(int)(getterKey >>> 48), (char)(int)(getterKey << 16 >>> 48),
                                                    (int)(getterKey << 32 >>> 32));
            Method getterMethod = MemberLookup.method(-3102730596268758854L, seed);
            Object getter = invoke(getterMethod, descriptor, getterArgs);
            Object[] valueArgs = MemberLookup.args(element, new Object[0]);
            Method valueMethod = MemberLookup.method(-3153010369224330207L, seed);
            // The getter is invoked on element with an empty argument array, so descriptors must
            // expose a zero-argument accessor.
            Object value = invoke(valueMethod, getter, valueArgs);

            // null values and Class objects are not written
            if (value == null || value instanceof Class) {
              continue;
            }

            builder.append("");
            Object[] tagArgs = MemberLookup.args(tagKey);
            Method tagMethod = MemberLookup.method(-3102793656982892189L, seed);
            builder.append((String)invoke(tagMethod, descriptor, tagArgs)).append("");

            Object[] collectionArgs = MemberLookup.args(descriptor, collectionKey);
            Method collectionMethod = MemberLookup.method(-3081573707720611232L, seed);
            boolean isCollectionNode = (Boolean)invoke(collectionMethod, null, collectionArgs);
            if (isCollectionNode) {
              // Each item of the collection becomes its own nested element through a recursive
              // call, so a collection value must be a java.util.Collection and its items are
              // written in iteration order.
              for (Object el : (Collection<?>)value) {
                Object[] itemArgs = MemberLookup.args(el, childKey, formatter);
                Method itemMethod = MemberLookup.method(-3081319905711286908L, seed);
                builder.append((String)invoke(itemMethod, null, itemArgs));
              }
            }
            else {
              Object[] typeArgs = MemberLookup.args((char)(int)(typeKey >>> 48), (char)(int)(typeKey << 16 >>> 48),
                                                    (int)(typeKey << 32 >>> 32));
              Method typeMethod = MemberLookup.method(-3081488550751426239L, seed);
              Object type = invoke(typeMethod, descriptor, typeArgs);
              Object[] simpleTypeArgs = MemberLookup.args(simpleTypeKey, type);
              Method simpleTypeMethod = MemberLookup.method(-3080641125702199586L, seed);
              boolean isSimpleType = (Boolean)invoke(simpleTypeMethod, null, simpleTypeArgs);
              if (isSimpleType) {
                Object[] formatArgs = MemberLookup.args(value, formatKey);
                Method formatMethod = MemberLookup.method(-3081233045608295185L, seed);
                Object formatted = invoke(formatMethod, null, formatArgs);
                Object[] escapeArgs = MemberLookup.args(formatted, escapeKey);
                Method escapeMethod = MemberLookup.method(-3081137483092201290L, seed);
                builder.append((String)invoke(escapeMethod, null, escapeArgs));
              }
              else {
                // A non-simple, non-collection value is written by recursing into it, which emits
                // a complete nested element inside the property tag.
                Object[] childArgs = MemberLookup.args(value, childKey, formatter);
                Method childMethod = MemberLookup.method(-3081319905711286908L, seed);
                builder.append((String)invoke(childMethod, null, childArgs));
              }
            }

            builder.append(decryptString(132904980 - 11649, -132904980 - -4334, (int)seed));
            Object[] closingTagArgs = MemberLookup.args(tagKey);
            Method closingTagMethod = MemberLookup.method(-3102793656982892189L, seed);
            builder.append((String)invoke(closingTagMethod, descriptor, closingTagArgs)).append("");
          }
        }
        builder.append(decryptString(132904980 - 11650, 132904980 - 22863, (int)seed)).
          append(className).
          append("");

        return builder.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * A descriptor counts as a collection when its type can be assigned to Collection, so List, Set
   * and their subtypes qualify, but arrays and Map types do not.
   */
  private static boolean isCollectionNode(NodeDescriptor to, long seed) {
    try {
      long typeKey = seed ^ 0x1c28fa34407dL;
      Class<?> collectionClass = Collection.class;
      Object[] args = MemberLookup.args((char)(int)(typeKey >>> 48), (char)(int)(typeKey << 16 >>> 48),
                                        (int)(typeKey << 32 >>> 32));
      Method method = MemberLookup.method(2778561877485869810L, seed);
      Class<?> type = (Class<?>)invoke(method, to, args);
      return collectionClass.isAssignableFrom(type);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static String lastSegment(String text) {
    return text.substring(text.lastIndexOf("") + 1);
  }

  private static String joinWith(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Enums are always simple. Any other class is simple only if it is a value of the static map
   * read here; containsValue scans the values, so membership is tested by class, not by name.
   */
  private static boolean isSimpleType(long seed, Class<?> cls) {
    try {
      if (cls.isEnum()) {
        return true;
      }
      return ((Map)MemberLookup.field(-4769671956274989169L, seed).get(null)).containsValue(cls);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static String formatValue(@NotNull Object value, long seed) {
    // Dates go through the shared DateFormatHolder format, which is also what parseValue uses to
    // read them back; every other value uses toString.
    return value instanceof Date ? DateFormatHolder.getDateFormat().format(value) : value.toString();
  }

  /**
   * Converts element text to the requested type by testing the type in a fixed order; primitive
   * and wrapper classes share a branch, so int.class with "42" returns a boxed Integer 42.
   */
  public static Object parseValue(String value, long seed, Class type) {
    if (String.class.equals(type)) return value;
    // Enum.valueOf needs the exact constant name and throws IllegalArgumentException otherwise;
    // the number parses below throw NumberFormatException for bad or null text.
    if (type.isEnum()) return Enum.valueOf(type, value);
    if (long.class.equals(type) || Long.class.equals(type)) return Long.parseLong(value);
    if (int.class.equals(type) || Integer.class.equals(type)) return Integer.parseInt(value);
    if (short.class.equals(type) || Short.class.equals(type)) return Short.parseShort(value);
    if (float.class.equals(type) || Float.class.equals(type)) return Float.parseFloat(value);
    if (double.class.equals(type) || Double.class.equals(type)) return Double.parseDouble(value);
    if (byte.class.equals(type) || Byte.class.equals(type)) return Byte.parseByte(value);
    // Boolean.parseBoolean never fails: any text other than a case-insensitive "true" yields
    // false.
    if (boolean.class.equals(type) || Boolean.class.equals(type)) return Boolean.parseBoolean(value);
    if (Date.class.equals(type)) {
      try {
        return DateFormatHolder.getDateFormat().parse(value);
      }
      catch (ParseException e) {
        // A ParseException is wrapped in an unchecked exception whose message includes the
        // rejected text.
        throw new RuntimeException(decryptString(1540203570 + (char)-25973, 1540203570 + (char)-27342, (int)seed) + value + "");
      }
    }
    // Any type not handled above ends here with an exception naming the type and the value.
    throw new RuntimeException(decryptString(1540203570 + (char)-25974, -1540203570 + -(char)-26889, (int)seed)
                               + type.getName()
                               + decryptString(1540203570 + (char)-25971, -1540203570 + -(char)-22013, (int)seed)
                               + value);
  }

  private static String lookupValue(String key, long seed) {
    try {
      long lookupKey = seed ^ 0x1dd65947d5c0L;
      // A null key returns null before any reflective lookup, so a missing value never reaches the
      // reflective call.
      if (key == null) {
        return null;
      }
      Object target = MemberLookup.field(4827086882907548942L, seed).get(null);
      Object[] args = MemberLookup.args(key, lookupKey);
      Method method = MemberLookup.method(4827069674894328467L, seed);
      return (String)invoke(method, target, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static String lookupString(long seed, String key) {
    try {
      long lookupKey = seed ^ 0x118dbc3980cL;
      if (key == null) {
        return null;
      }
      Object target = MemberLookup.field(-2346359481585667965L, seed).get(null);
      // Unlike lookupValue, the long key comes before the string key in the argument list here.
      Object[] args = MemberLookup.args(lookupKey, key);
      Method method = MemberLookup.method(-2346169767790161729L, seed);
      return (String)invoke(method, target, args);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static String findResponseText(char keyHigh, String commandName, char specifier, int forteen) {
    try {
      long seed = (long)keyHigh << 48 | (long)specifier << 48 >>> 16 | (long)forteen << 32 >>> 32;
      long extractKey = seed ^ 0x2b98c2103780L;
      // The argument order (long, String, String) matches extractBetween's parameters. A non-null
      // result from this first attempt is returned at once; only a null result falls back to the
      // field scan.
      Object[] args = MemberLookup.args(extractKey, commandName,
                                        decryptString(-623631060 + -(char)-14729, -623631060 + -(char)-13588, (int)seed));
      Method method = MemberLookup.method(4691947552990198334L, seed);
      String text = (String)invoke(method, null, args);
      if (text != null) {
        return text;
      }

      // the tag comes from the only String field of AbstractResponse
      String tag = null;
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = MemberLookup.noArgs();
        Method typeMethod = MemberLookup.method(4830304000931109070L, seed);
        Class<?> type = (Class<?>)invoke(typeMethod, f, typeArgs);
        if (!String.class.equals(type)) {
          continue;
        }
        // Finding a second String field makes the method return null instead of choosing one, and
        // no String field at all also leads to null below.
        if (tag != null) {
          return null;
        }
        Object[] nameArgs = MemberLookup.noArgs();
        Method nameMethod = MemberLookup.method(4691210947774313175L, seed);
        tag = (String)invoke(nameMethod, f, nameArgs);
      }

      if (tag == null) {
        return null;
      }
      Object[] extractArgs = MemberLookup.args(extractKey, commandName, tag);
      Method extractMethod = MemberLookup.method(4691947552990198334L, seed);
      return (String)invoke(extractMethod, null, extractArgs);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static ResponseCode findResponseCode(char keyHigh, char specifier, String fieldName, int forteen) {
    long seed = (long)keyHigh << 48 | (long)specifier << 48 >>> 16 | (long)forteen << 32 >>> 32;
    long extractKey = seed ^ 0x7e71eefbe55fL;
    try {
      // Only the first declared field of type ResponseCode is used, since the loop returns on it;
      // its name is the tag, and the text between those tags becomes the code. The order of
      // getDeclaredFields is not specified.
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = MemberLookup.noArgs();
        Method typeMethod = MemberLookup.method(-7937600885678519791L, seed);
        Class<?> type = (Class<?>)invoke(typeMethod, f, typeArgs);
        if (!ResponseCode.class.equals(type)) {
          continue;
        }
        Object[] nameArgs = MemberLookup.noArgs();
        Method nameMethod = MemberLookup.method(-7798595829959679992L, seed);
        Object name = invoke(nameMethod, f, nameArgs);
        Object[] extractArgs = MemberLookup.args(extractKey, fieldName, name);
        Method extractMethod = MemberLookup.method(-7799547798254933791L, seed);
        String desc = (String)invoke(extractMethod, null, extractArgs);
        if (desc == null) {
          return null;
        }
        Object[] codeArgs = MemberLookup.args(desc);
        Method codeMethod = MemberLookup.method(-7799671576932394338L, seed);
        return (ResponseCode)invoke(codeMethod, null, codeArgs);
      }
      return null;
    }
    catch (Throwable t) {
      // Every failure, including reflective errors, is reported as null, so a caller cannot tell a
      // failure apart from a missing code.
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long seed) {
    // Comments are dropped from the parsed tree, and XInclude and entity-reference expansion are
    // turned off, in addition to the five named features set below.
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
    documentBuilderFactory.setIgnoringComments(true);
    documentBuilderFactory.setIgnoringElementContentWhitespace(true);

    try {
      documentBuilderFactory.setFeature(decryptString(182318370 + (char)-309, 182449440 - (char)-716, (int)seed), true);
      documentBuilderFactory.setFeature(decryptString(182318370 + (char)-310, -182318370 + -(char)-4537, (int)seed), false);
      documentBuilderFactory.setFeature(decryptString(182318370 + (char)-307, -182318370 + -(char)-16922, (int)seed), false);
      documentBuilderFactory.setFeature(decryptString(182318370 + (char)-308, 182318370 + (char)-3406, (int)seed), true);
      documentBuilderFactory.setFeature(decryptString(182318370 + (char)-313, -182318370 + -(char)-1369, (int)seed), false);
      documentBuilderFactory.setXIncludeAware(false);
      documentBuilderFactory.setExpandEntityReferences(false);
      return documentBuilderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // setFeature throws ParserConfigurationException when the parser does not support a feature,
      // and that is turned into an unchecked IllegalStateException.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker and the first closing marker after it, or
   * null if either is missing. For example, an opening marker of length 6 found at index 5 starts
   * the closing search at index 11, and a closing marker at 20 yields substring(11, 20); nested
   * tags with the same name are not matched in pairs.
   */
  private static String extractBetween(long seed, String str, String tag) {
    String openingTag = "" + tag + "";
    int start = str.indexOf(openingTag);
    if (start >= 0) {
      int end = str.indexOf(decryptString(415491900 - 32267, 415491900 - (char)-22058, (int)seed) + tag + "",
                            start + openingTag.length());
      if (end > start) {
        return str.substring(start + openingTag.length(), end);
      }
    }
    return null;
  }

  /**
   * Unwrapping InvocationTargetException lets the called method's own exception reach the caller's
   * catch blocks instead of the reflective wrapper; other reflective exceptions such as
   * IllegalAccessException pass through unchanged.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decryptString(int id, int salt, int seed) {
    // Only the low 16 bits of id ^ seed ^ 0x1ca3 are kept, and the result must fall in 0 to 12 to
    // index the 13-entry tables; any other value throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ seed ^ 0x1ca3) & 0xffff;
    // The decoded string is cached per slot, so only the first call's salt affects the result;
    // later calls with the same slot return the cached string whatever salt they pass.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = STRING_KEY_TABLE[chars[0] & 0xff];
      int mixed = salt ^ seed;
      // evenKey starts as the low byte of salt ^ seed minus the table shift, wrapped into 0 to
      // 255; for example a low byte of 10 with shift 20 gives -10 + 256 = 246. oddKey does the
      // same with the second byte.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          // The key rotates right by three bits within one byte and is then XORed with the
          // character just decoded, so each character's key depends on all earlier characters at
          // the same parity; for example key 0x01 rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is without
   * wrapping. The RuntimeException return type only lets callers write throw rethrowUnchecked(t);
   * the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
