package com.jetbrains.codeWithMe.json;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PayloadDecoder {
  private static final String EMPTY_STRING = "";

  // Masks applied by position while unpacking the packed string blobs.
  private static final int[] CHUNK_MASKS = {115, 123, 41, 27, 47, 22, 1};

  // Start key for decodeString, chosen by the first character of an encoded string.
  private static final int[] STRING_KEYS = {
    78, 127, 87, 27, 157, 107, 11, 105, 15, 97,
    12, 181, 180, 253, 22, 186, 140, 250, 232, 100,
    138, 99, 24, 179, 68, 13, 244, 37, 92, 89,
    182, 202, 189, 139, 240, 143, 6, 248, 213, 32,
    5, 67, 69, 121, 60, 199, 150, 10, 243, 141,
    195, 146, 116, 241, 104, 42, 171, 164, 216, 43,
    172, 80, 137, 25, 211, 18, 31, 166, 185, 57,
    193, 130, 50, 58, 177, 65, 176, 221, 124, 14,
    114, 192, 34, 237, 132, 20, 162, 8, 252, 203,
    227, 70, 120, 234, 178, 39, 91, 228, 142, 235,
    82, 48, 161, 4, 117, 72, 167, 247, 75, 134,
    85, 26, 64, 220, 128, 17, 119, 7, 49, 109,
    52, 156, 111, 71, 45, 88, 218, 135, 41, 190,
    198, 36, 170, 47, 46, 3, 251, 113, 207, 201,
    63, 81, 158, 188, 168, 93, 224, 21, 44, 255,
    53, 200, 174, 155, 106, 231, 126, 108, 0, 187,
    148, 90, 229, 55, 54, 204, 154, 35, 219, 40,
    96, 197, 153, 165, 194, 169, 149, 254, 246, 29,
    79, 1, 206, 28, 122, 62, 217, 101, 9, 233,
    191, 225, 196, 226, 115, 208, 76, 56, 2, 152,
    159, 236, 144, 173, 131, 209, 129, 84, 123, 51,
    66, 249, 61, 30, 19, 133, 125, 215, 74, 145,
    38, 98, 16, 59, 184, 83, 77, 112, 242, 147,
    94, 205, 73, 238, 118, 163, 239, 151, 110, 23,
    230, 160, 214, 222, 223, 95, 245, 102, 210, 136,
    175, 103, 212, 33, 86, 183
  };

  private static final String[] ENCRYPTED_STRINGS;

  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[24];
    int count = unpackStrings("", '\u0015', 17, strings, 0);
    unpackStrings("", '\u000b', 43, strings, count);
    ENCRYPTED_STRINGS = strings;
    DECODED_STRINGS = new String[24];
  }

  private static final CertificatePathBuilder primary = ProductionPrimaryValidator.primaryValidator();

  private static final CertificatePathBuilder secondary =
    SecondaryValidator.secondaryValidator();

  private static final Function<Map<String,JsonElement>,String> idGetter =
    stringField(decodeString(1250932080 - (char) -27191, -1250932080 - -(char) -26990, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> descriptionGetter =
    stringField(decodeString(1250932080 - (char) -27190, -1250932080 - -28456, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> labelGetter =
    stringField(decodeString(1250932080 - (char) -27193, 1250932080 - 21761, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> keyGetter =
    stringField(decodeString(1250932080 - (char) -27192, 1250932080 - 16471, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> contentGetter =
    stringField(decodeString(1250932080 - (char) -27195, -1250932080 - -26056, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,Boolean> activeGetter =
    boolField(decodeString(1250932080 - (char) -27194, 1250932080 - (char) -22780, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> filenameGetter =
    stringField(decodeString(1250932080 - (char) -27197, 1250932080 - (char) -25108, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> authorGetter =
    stringField(decodeString(1250932080 - (char) -27196, 1250932080 - (char) -24953, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,Integer> versionGetter =
    intField(decodeString(1250932080 - (char) -27199, 1250932080 - (char) -23672, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,Boolean> enabledGetter =
    boolField(decodeString(1250932080 - (char) -27198, -1250932080 - -21808, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>, Iterable<Map<String,JsonElement>>> childrenGetter =
    objectListField(decodeString(1250932080 - (char) -27201, -1250932080 - -(char) -32014, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> routeGetter =
    stringField(decodeString(1250932080 - (char) -27200, 1250932080 - 32628, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,LocalDate> createdGetter =
    dateField(decodeString(1250932080 - (char) -27203, -1250932080 - -14002, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,LocalDate> expiryGetter =
    dateField(decodeString(1250932080 - (char) -27202, 1250932080 - (char) -19273, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,Boolean> flagGetter =
    boolField(decodeString(1250932080 - (char) -27205, 1250932080 - (char) -27612, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,Map<String,JsonElement>> objectGetter =
    mapField(decodeString(1250932080 - (char) -27204, 1250932080 - (char) -26243, (int) 88898484001738L), element -> element instanceof JsonObject ?
                                                                         (JsonObject) element :
                                                                         Collections.emptyMap());

  private static final Function<Map<String,JsonElement>,String> pathGetter =
    stringField(decodeString(1250932080 - (char) -27189, 1250932080 - 16889, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> nameGetter =
    stringField(decodeString(1250932080 - (char) -27207, -1250932080 - -24723, (int) 88898484001738L));

  private static final Function<Map<String,JsonElement>,String> codeGetter =
    stringField(decodeString(1250932080 - (char) -27206, -1250932080 - -27916, (int) 88898484001738L));

  private final String payload;

  private final Map<String,JsonElement> root;

  public PayloadDecoder(String payload) throws Exception { this(payload, false); }

  public PayloadDecoder(String payload, boolean persistent) throws Exception {
    this.payload = payload;
    String[] parts = payload.split(EMPTY_STRING);
    if (parts.length != 4) throw new CertificateChainException(decodeString(-1343729640 - -(char) -23625, 1343729640 - 15159, (int) 74804101691300L));
    Json json = Json.Default;
    String payloadJson = decrypt(parts[1], parts[2], parts[3], persistent);
    JsonElement payloadRoot = json.parseToJsonElement(payloadJson);
    if (!(payloadRoot instanceof JsonObject)) throw new CertificateChainException(decodeString(-1343729640 - -(char) -23626, 1343729640 - (char) -27537, (int) 74804101691300L));
    this.root = (JsonObject) payloadRoot;
    if (!parts[0].equals(getTitle()))
      throw new CertificateChainException(decodeString(-1343729640 - -(char) -23627, -1343729640 - -(char) -29489, (int) 74804101691300L));
  }

  public static PayloadDecoder create(String payload, Iterable<String> licensePlans) {
    try {
      if (payload == null) return null;
      Set<String> plans = StreamSupport.stream(licensePlans.spliterator(), false).collect(Collectors.toSet());
      if (plans.isEmpty()) return null;
      PayloadDecoder decoder = new PayloadDecoder(payload);
      for (String route : decoder.getTags()) {
        if (plans.contains(route)) return decoder;
      }
      return null;
    } catch (Exception ignore) {}
    return null;
  }

  public String getPayload() { return this.payload; }

  public @Nullable String getTitle() { return idGetter.apply(root); }

  public @Nullable String getDescription() { return descriptionGetter.apply(root); }

  public @Nullable String getUrl() { return labelGetter.apply(root); }

  public @Nullable String getId() { return keyGetter.apply(root); }

  public @Nullable String getFilename() { return contentGetter.apply(root); }

  public boolean isActive() { return Boolean.TRUE.equals(activeGetter.apply(root)); }

  public boolean isEnabled() { return Boolean.TRUE.equals(enabledGetter.apply(root)); }

  public @Nullable String getOwner() { return authorGetter.apply(root); }

  public @Nullable String getLabel() { return routeGetter.apply(root); }

  public int getVersion() {
    Integer version = versionGetter.apply(root);
    return version == null ? 0 : version;
  }

  public @NotNull Iterable<String> getTags() {
    return StreamSupport.stream(childrenGetter.apply(root).spliterator(), false)
        .map(pathGetter)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  public @Nullable LocalDate getDate(String key) { return createdGetter.apply(findEntry(key)); }

  public @Nullable LocalDate getExpiry(String key) { return expiryGetter.apply(findEntry(key)); }

  public boolean hasFlag(String key) { return Boolean.TRUE.equals(flagGetter.apply(findEntry(key))); }

  public boolean isExpired(String key) {
    Map<String,JsonElement> entry = findEntry(key);
    if (entry.isEmpty()) return true;
    LocalDate expiry = expiryGetter.apply(entry);
    if (expiry == null) return false;
    LocalDate today = LocalDate.now();
    if (!expiry.isBefore(today)) return false;
    // Past the date, it only counts once 1 + getVersion() further days have passed too.
    return expiry.plusDays(1 + getVersion()).isBefore(today);
  }

  public int getIntValue(String key) {
    try {
      String string = resolve(key, decodeString(1251456360 - (char) -21688, 1251456360 - 15627, (int) 93292236066376L));
      if (string == null) return -1;
      return Integer.parseInt(string);
    } catch (NumberFormatException ignore) {}
    return -1;
  }

  public @Nullable Boolean getBooleanValue(String key) {
    String value = nameGetter.apply(objectGetter.apply(findEntry(key)));
    if (value == null) return null;
    return Boolean.parseBoolean(value);
  }

  public @Nullable String getNestedString(String key) {
    return codeGetter.apply(objectGetter.apply(findEntry(key)));
  }

  public @Nullable String resolve(String key, String fallback) {
    final Function<Map<String,JsonElement>,String> wrapper =
      decodeString(47054130 + 9134, 47054130 + 20224, (int) 132804730840207L).equals(
        fallback) ? codeGetter : stringField(fallback);
    return wrapper.apply(objectGetter.apply(findEntry(key)));
  }

  private @NotNull Map<String,JsonElement> findEntry(String key) {
    for (final Map<String,JsonElement> it : childrenGetter.apply(root)) {
      if (key.equals(pathGetter.apply(it))) return it;
    }
    return Collections.emptyMap();
  }

  private static String decrypt(String payload, String signature, String certificate, boolean persistent) throws Exception {
    ByteSink validator = new ByteSink();
    CertificatePathBuilder cert = (persistent ?
                                   secondary :
                                   primary);
    JsonNodeHelper node = cert.buildCertPath(PemUtils.decodeBase64(certificate), Collections.emptySet(), false);
    validator.init(node.getCertificate().getPublicKey());
    final byte[] core = PemUtils.decodeBase64(payload);

    validator.update(core, 0, core.length);

    final byte[] transmitted = PemUtils.decodeBase64(signature);
    if (validator.validate(transmitted)) {
      return new String(core, StandardCharsets.UTF_8);
    }
    throw new CertificateChainException(decodeString(959039190 - (char) -11367, 958908120 + (char) -8563, (int) 1839204972371L));
  }

  private static Function<Map<String,JsonElement>,Integer> intField(String key) {
    return mapField(key, element -> {
      try {
        return element instanceof JsonPrimitive &&
               !((JsonPrimitive) element).isString() ?
               Integer.valueOf(Integer.parseInt(((JsonPrimitive) element).getContent())) :
               null;
      } catch (NumberFormatException ignore) {}
      return null;
    });
  }

  private static Function<Map<String,JsonElement>,String> stringField(String key) {
    return mapField(key, element -> element instanceof JsonPrimitive && ((JsonPrimitive) element).isString() ?
                                    ((JsonPrimitive) element).getContent() :
                                    null);
  }

  private static Function<Map<String,JsonElement>,Boolean> boolField(String key) {
    return mapField(key, element -> element instanceof JsonPrimitive && !((JsonPrimitive) element).isString() ?
                                    Boolean.parseBoolean(((JsonPrimitive) element).getContent()) :
                                    null);
  }

  private static Function<Map<String,JsonElement>,LocalDate> dateField(String key) {
    return mapField(key, element -> element instanceof JsonPrimitive && ((JsonPrimitive) element).isString() ?
                                    parseDate(((JsonPrimitive) element).getContent()) :
                                    null);
  }

  public static @Nullable LocalDate parseDate(@NotNull String en) {
    try {
      return LocalDate.parse(en);
    } catch (DateTimeParseException ignore) {}
    return null;
  }

  private static Function<Map<String,JsonElement>, Iterable<Map<String,JsonElement>>> objectListField(String key) {
    return mapField(key, element -> {
      if (!(element instanceof JsonArray)) return Collections.emptyList();
      return ((JsonArray) element).stream()
          .<Map<String,JsonElement>>map(it -> it instanceof JsonObject ? (JsonObject) it : null)
          .filter(Objects::nonNull)
          .collect(Collectors.toList());
    });
  }

  private static <T extends Object> Function<Map<String,JsonElement>,T> mapField(String key,
                                                                                 Function<JsonElement,T> wrapper) {
    return map -> wrapper.apply(map.get(key));
  }

  // Splits a packed blob into length-prefixed chunks, unmasks each and stores them from index count on.
  private static int unpackStrings(String blob, int firstLength, int key, String[] strings, int count) {
    int length = blob.length();
    int partLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + partLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ CHUNK_MASKS[i % 7]));
      }
      strings[count++] = new String(chars).intern();
      if ((pos += partLength) >= length) return count;
      partLength = blob.charAt(pos);
    }
  }

  // Decodes an encoded string constant on first use and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x446b) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift = STRING_KEYS[chars[0] & 0xff];
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) even += 256;
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) odd += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

}
