/*
 * Serves local HTTP requests under either of two URI prefixes, accepted only while a registry flag
 * is on and only for GET or POST. Each request must first pass the origin check: its Origin or
 * Referer must match the configured or well-known lobby server and use one required scheme.
 * process then reads the request body as a URL, checks it through isTrustedUrl, and either replies
 * with an empty OK or starts a client download and launch, replies OK and focuses a project frame
 * later on the UI thread. Paths, registry key, log texts and content type come from decodeString,
 * which needs encodedStrings filled first.
 */
package com.jetbrains.rdserver.lobby

import com.intellij.codeWithMe.download.DownloadUrlProcessor
import com.intellij.codeWithMe.download.DownloadVerification
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.ex.StatusBarEx
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.remoteDev.downloader.CodeWithMeClientDownloader
import com.intellij.remoteDev.downloader.CodeWithMeGuestLauncher
import com.intellij.ui.AppIcon
import com.intellij.util.application
import com.intellij.util.io.host
import com.intellij.util.io.origin
import com.intellij.util.io.referrer
import com.jetbrains.codeWithMe.download.Token
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.options.CodeWithMeSystemSettings
import io.netty.buffer.ByteBufAllocator
import io.netty.buffer.ByteBufUtil
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpRequest
import io.netty.handler.codec.http.HttpResponse
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.QueryStringDecoder
import java.net.URI
import java.nio.CharBuffer
import kotlin.text.Charsets
import org.jetbrains.ide.HttpRequestHandler
import org.jetbrains.io.send

class GuestJoinHandler : HttpRequestHandler() {
  companion object {
    /**
     * Body of the OK reply in process's first branch, so that reply carries no content.
     */
    private const val EMPTY = ""

    /**
     * Built once while the companion initializes. Companion properties initialize top to bottom,
     * so this and decodedStrings must stay above every property that calls decodeString, or that
     * call would meet a null table.
     */
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * Per-slot cache for decodeString with the same 49 slots as encodedStrings; a null entry means
     * that slot has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(49)

    /**
     * Public constants through JvmField, each decoded once during companion initialization.
     */
    @JvmField
    val LAUNCH_PATH: String = decodeString(-54178698, 54170018, 126031466143442L.toInt())
    @JvmField
    val HOME_PATH: String = decodeString(-54178697, 54185493, 126031466143442L.toInt())
    @JvmField
    val DOWNLOAD_PATH: String = decodeString(-54178712, -54176556, 126031466143442L.toInt())

    private val log: Logger = Logger.getInstance(GuestJoinHandler::class.java)

    /**
     * isTrustedUrl applies this to a URL path with leading slashes removed; matches requires the
     * whole path to fit the pattern, not just a part of it.
     */
    private val allowedPathRegex = Regex(decodeString(-54178699, -54190030, 126031466143442L.toInt()))

    // Unpacks the encoded string table from its length-prefixed chunks.
    private fun loadEncodedStrings(): Array<String?> {
      // Chunks are XOR-decoded into consecutive table slots in the order they are read.
      val table = arrayOfNulls<String>(49)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      // Starting at -1 and incrementing at the loop top makes the first chunk begin at 0; later
      // chunks skip their length character. With chunkLength 7 the chunk is [0,7), position
      // becomes 7, blob[7] gives the next length, and the next chunk starts at 8.
      var position = -1
      var blobKey = 8
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with blobKey xor a mask that cycles through seven values by
          // position within the chunk.
          val mask = when (index % 7) { 0 -> 112; 1 -> 67; 2 -> 96; 3 -> 9; 4 -> 45; 5 -> 15; else -> 91 }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // After the first blob is used up, the loop switches once to a second blob with its own
        // key and first chunk length; lastBlob ends the loop after that one.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 27
        position = -1
        blobKey = 34
        lastBlob = true
      }
      return table
    }

    // Decodes an entry of the encoded string table and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor 0x528a pick the slot; for example, if index xor
      // key equals 0x528a, the slot is 0.
      val slot = (index xor key xor 0x528a) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects an offset from this 256-entry
        // substitution; masking with 0xff keeps the selector in 0..255, and 255 falls to else.
        val offset = when (chars[0].code and 0xff) {
          0 -> 64; 1 -> 3; 2 -> 102; 3 -> 195; 4 -> 121; 5 -> 32; 6 -> 157; 7 -> 171
          8 -> 207; 9 -> 94; 10 -> 104; 11 -> 222; 12 -> 163; 13 -> 4; 14 -> 223; 15 -> 172
          16 -> 196; 17 -> 63; 18 -> 22; 19 -> 203; 20 -> 159; 21 -> 72; 22 -> 127; 23 -> 250
          24 -> 242; 25 -> 58; 26 -> 73; 27 -> 95; 28 -> 46; 29 -> 51; 30 -> 90; 31 -> 202
          32 -> 209; 33 -> 140; 34 -> 183; 35 -> 20; 36 -> 251; 37 -> 83; 38 -> 235; 39 -> 34
          40 -> 30; 41 -> 115; 42 -> 60; 43 -> 27; 44 -> 134; 45 -> 86; 46 -> 0; 47 -> 229
          48 -> 118; 49 -> 44; 50 -> 35; 51 -> 40; 52 -> 169; 53 -> 212; 54 -> 42; 55 -> 81
          56 -> 170; 57 -> 206; 58 -> 215; 59 -> 150; 60 -> 116; 61 -> 5; 62 -> 1; 63 -> 8
          64 -> 97; 65 -> 231; 66 -> 74; 67 -> 193; 68 -> 82; 69 -> 123; 70 -> 78; 71 -> 201
          72 -> 238; 73 -> 173; 74 -> 111; 75 -> 112; 76 -> 174; 77 -> 10; 78 -> 59; 79 -> 213
          80 -> 142; 81 -> 7; 82 -> 57; 83 -> 192; 84 -> 100; 85 -> 230; 86 -> 47; 87 -> 236
          88 -> 234; 89 -> 17; 90 -> 66; 91 -> 175; 92 -> 29; 93 -> 248; 94 -> 246; 95 -> 156
          96 -> 120; 97 -> 56; 98 -> 2; 99 -> 168; 100 -> 122; 101 -> 180; 102 -> 197; 103 -> 113
          104 -> 28; 105 -> 41; 106 -> 14; 107 -> 244; 108 -> 92; 109 -> 186; 110 -> 132; 111 -> 204
          112 -> 194; 113 -> 225; 114 -> 91; 115 -> 21; 116 -> 190; 117 -> 6; 118 -> 254; 119 -> 18
          120 -> 151; 121 -> 143; 122 -> 135; 123 -> 249; 124 -> 232; 125 -> 106; 126 -> 108; 127 -> 181
          128 -> 103; 129 -> 184; 130 -> 177; 131 -> 153; 132 -> 247; 133 -> 224; 134 -> 154; 135 -> 217
          136 -> 89; 137 -> 211; 138 -> 130; 139 -> 226; 140 -> 252; 141 -> 33; 142 -> 176; 143 -> 233
          144 -> 117; 145 -> 188; 146 -> 162; 147 -> 255; 148 -> 160; 149 -> 200; 150 -> 98; 151 -> 19
          152 -> 216; 153 -> 38; 154 -> 253; 155 -> 9; 156 -> 79; 157 -> 70; 158 -> 152; 159 -> 139
          160 -> 53; 161 -> 241; 162 -> 16; 163 -> 84; 164 -> 210; 165 -> 161; 166 -> 114; 167 -> 61
          168 -> 80; 169 -> 136; 170 -> 245; 171 -> 93; 172 -> 189; 173 -> 155; 174 -> 133; 175 -> 68
          176 -> 25; 177 -> 243; 178 -> 137; 179 -> 208; 180 -> 31; 181 -> 37; 182 -> 76; 183 -> 11
          184 -> 149; 185 -> 237; 186 -> 158; 187 -> 87; 188 -> 119; 189 -> 109; 190 -> 129; 191 -> 48
          192 -> 185; 193 -> 65; 194 -> 138; 195 -> 141; 196 -> 199; 197 -> 164; 198 -> 55; 199 -> 228
          200 -> 77; 201 -> 67; 202 -> 26; 203 -> 75; 204 -> 71; 205 -> 85; 206 -> 179; 207 -> 54
          208 -> 110; 209 -> 36; 210 -> 227; 211 -> 218; 212 -> 166; 213 -> 128; 214 -> 105; 215 -> 214
          216 -> 45; 217 -> 182; 218 -> 126; 219 -> 125; 220 -> 12; 221 -> 178; 222 -> 23; 223 -> 191
          224 -> 131; 225 -> 205; 226 -> 198; 227 -> 187; 228 -> 107; 229 -> 239; 230 -> 148; 231 -> 50
          232 -> 24; 233 -> 167; 234 -> 43; 235 -> 147; 236 -> 13; 237 -> 240; 238 -> 96; 239 -> 49
          240 -> 146; 241 -> 99; 242 -> 124; 243 -> 145; 244 -> 62; 245 -> 52; 246 -> 221; 247 -> 88
          248 -> 165; 249 -> 144; 250 -> 220; 251 -> 69; 252 -> 15; 253 -> 39; 254 -> 219
          else -> 101
        }
        // evenKey comes from the low byte of seed xor key and oddKey from the next byte, each
        // reduced by offset and wrapped into 0..255; a byte of 10 with offset 30 gives -20, then
        // 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. After each character its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on every earlier character of the same parity; rotating 0x01 gives 0x20.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the stored string
        // without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    private fun focusProjectFrame() {
      // toInt keeps only the low 32 bits of stringKey, which each decodeString call in this method
      // receives as its key.
      val stringKey = 101697470367567L
      // Only the first open project is used; with none open the method returns without doing
      // anything.
      val project = ProjectManager.getInstance().openProjects.firstOrNull() ?: return
      // The safe cast passes null to requestFocus when the frame is not an IdeFrame.
      AppIcon.getInstance().requestFocus(WindowManagerEx.getInstanceEx().getFrame(project) as? IdeFrame)
      val statusBar = WindowManager.getInstance().getStatusBar(project) as? StatusBarEx
      // A status bar that is not a StatusBarEx is logged and left unchanged.
      if (statusBar == null) {
        log.warn(decodeString(1234753006, -1234738634, stringKey.toInt()))
        return
      }
      statusBar.setProcessWindowOpen(true)
    }
  }

  /**
   * Needs the registry flag (true when unset), a GET or POST method, and a URI starting with
   * either of two decoded prefixes.
   */
  override fun isSupported(request: FullHttpRequest): Boolean {
    val stringKey = 108325395523539L
    return Registry.`is`(decodeString(2025338200, 2025332434, stringKey.toInt()), true) &&
      arrayOf(HttpMethod.GET, HttpMethod.POST).contains(request.method()) &&
      (request.uri().startsWith(decodeString(2025338202, 2025347862, stringKey.toInt())) ||
       request.uri().startsWith(decodeString(2025338204, 2025332325, stringKey.toInt())))
  }

  override fun isOriginAllowed(request: HttpRequest): HttpRequestHandler.OriginCheckResult {
    val stringKey = 133049412025559L
    // Origin is preferred and Referer is the fallback; a request with neither is forbidden.
    val sourcePage = request.origin ?: request.referrer
    if (sourcePage == null) {
      log.warn(decodeString(-84890022, 84876367, stringKey.toInt()))
      return HttpRequestHandler.OriginCheckResult.FORBID
    }
    // clean trailing slash
    val requestOriginUrl = sourcePage.trimEnd('/')
    val host = request.host
    log.debug(decodeString(-84890027, -84893926, stringKey.toInt()) + host +
              decodeString(-84890028, 84885140, stringKey.toInt()) + requestOriginUrl)
    // A value that URI cannot parse is logged and forbidden rather than passed on.
    val requestOriginUri: URI = try {
      URI(requestOriginUrl)
    }
    catch(e: Throwable) {
      log.warn(decodeString(-84890025, -84900813, stringKey.toInt()) + requestOriginUrl, e)
      return HttpRequestHandler.OriginCheckResult.FORBID
    }
    if (!isLobbyOrigin(requestOriginUri)) {
      return HttpRequestHandler.OriginCheckResult.FORBID
    }
    // Even a lobby origin is forbidden unless its scheme equals one fixed decoded string exactly;
    // ALLOW is returned only after all checks pass.
    if (requestOriginUri.scheme != decodeString(-84890026, 84895330, stringKey.toInt())) {
      log.warn(decodeString(-84890031, -84880562, stringKey.toInt()) + requestOriginUri.scheme +
               decodeString(-84890032, -84893318, stringKey.toInt()) + requestOriginUri +
               decodeString(-84890029, -84897341, stringKey.toInt()))
      return HttpRequestHandler.OriginCheckResult.FORBID
    }
    log.info(decodeString(-84890030, 84882577, stringKey.toInt()) + requestOriginUrl)
    return HttpRequestHandler.OriginCheckResult.ALLOW
  }

  /**
   * Checks whether the request origin starts with the explicitly configured lobby URL or,
   * if no lobby URL was set explicitly, whether its host is one of the well-known lobby domains.
   *
   * Logs a warning if the origin is rejected.
   */
  private fun isLobbyOrigin(requestOriginUri: URI): Boolean {
    val stringKey = 11284133022565L
    val lobbyUrlSettings = CodeWithMeSystemSettings.lobbyUrl
    if (lobbyUrlSettings.isSetExplicitly) {
      // An explicit lobby URL is matched as a URL prefix of the origin, not as a plain string
      // prefix.
      val sourceHash = lobbyUrlSettings.serverURL.toString() + ""
      val emittedHash = requestOriginUri.toString()
      if (startsWithUrlPrefix(emittedHash, sourceHash))
        return true
      else {
        log.warn(decodeString(1253956094, -1253937276, stringKey.toInt()) + sourceHash +
                 decodeString(1253956093, 1253952825, stringKey.toInt()) + requestOriginUri)
        return false
      }
    }
    else {
      // The host must equal an entry of the well-known domain list exactly; subdomains match only
      // if they are listed themselves.
      if (CodeWithMeSystemSettings.getWellKnownLobbyServersDomains().contains(requestOriginUri.host))
        return true
      else {
        log.warn(decodeString(1253956092, -1253951210, stringKey.toInt()) + requestOriginUri.host)
        return false
      }
    }
  }

  /**
   * Accepts the prefix only at a URL boundary: with prefix "a/b", "a/b", "a/b/c" and "a/b?x" pass
   * but "a/bc" fails; a prefix ending in '/' already marks the boundary.
   */
  private fun startsWithUrlPrefix(url: String, prefix: String): Boolean {
    if (!url.startsWith(prefix)) return false
    if (url.length == prefix.length || prefix.endsWith('/')) return true
    val next = url[prefix.length]
    return next == '/' || next == '?' || next == '#'
  }

  /**
   * The posted URL must parse, pass the same lobby origin check as request origins, and have a
   * path matching allowedPathRegex before any network lookup.
   */
  private fun isTrustedUrl(url: String): Boolean {
    val stringKey = 32330641339572L
    log.info(decodeString(-1872484822, -1872492647, stringKey.toInt()) + url)
    val uri = try {
      URI(url)
    } catch (e: Throwable) {
      log.warn(decodeString(-1872484821, 1872473171, stringKey.toInt()) + url, e)
      return false
    }
    if (!isLobbyOrigin(uri)) {
      return false
    }
    val path = uri.path.trimStart('/')
    if (!allowedPathRegex.matches(path)) {
      log.warn(decodeString(-1872484823, 1872468022, stringKey.toInt()) + url +
               decodeString(-1872484826, -1872466339, stringKey.toInt()) + allowedPathRegex.pattern +
               decodeString(-1872484825, 1872468593, stringKey.toInt()) + path)
      return false
    }

    // Download info is fetched with a token made of this IDE's build string and the download
    // verification. Its download URL must be valid, and osFallbackUrl, when present, must be too.
    // Any exception is logged and gives false.
    return try {
      val downloadUrlProcessor = DownloadUrlProcessor.create(uri)
      val productVersionInfo =
        ApplicationInfo.getInstance().build.toString()
      val info =
        downloadUrlProcessor.getInfo(Token(productVersionInfo, DownloadVerification.getVerification()))
      if (!CodeWithMeClientDownloader.isValidDownloadUrl(info.download)) {
        return false.also { log.warn(decodeString(-1872484827, 1872490492, stringKey.toInt()) + info.download) }
      }
      val osFallbackUrl = info.osFallbackUrl
      if(osFallbackUrl == null) {
        return true
      } else {
        if (!CodeWithMeClientDownloader.isValidDownloadUrl(osFallbackUrl)) {
          false.also { log.warn(decodeString(-1872484830, -1872488268, stringKey.toInt()) + osFallbackUrl) }
        } else {
          true
        }
      }
    } catch (e: Throwable) {
      log.warn(decodeString(-1872484829, -1872484255, stringKey.toInt()) + url +
               decodeString(-1872484832, 1872487415, stringKey.toInt()) + e.message, e)
      false
    }
  }

  /**
   * Both branches read the request body as a UTF-8 URL and return false without replying when
   * isTrustedUrl rejects it; any URI that matches neither prefix also gives false.
   */
  override fun process(urlDecoder: QueryStringDecoder, request: FullHttpRequest, context: ChannelHandlerContext): Boolean {
    val stringKey = 36300649452295L
    if (request.uri().startsWith(decodeString(-414154324, -414134977, stringKey.toInt()))) {
      val url = request.content().toString(Charsets.UTF_8)
      log.info(decodeString(-414154321, -414145052, stringKey.toInt()) + url)
      if (!isTrustedUrl(url)) {
        return false
      }

      (DefaultFullHttpResponse(
        HttpVersion.HTTP_1_1,
        HttpResponseStatus.OK,
        ByteBufUtil.encodeString(ByteBufAllocator.DEFAULT, CharBuffer.wrap(EMPTY), Charsets.UTF_8)
      ).apply {
        headers().set(HttpHeaderNames.CONTENT_TYPE, decodeString(-414154322, 414135481, stringKey.toInt()))
      } as HttpResponse).send(context.channel(), request)
      return true
    } else if (request.uri().startsWith(decodeString(-414154328, -414139119, stringKey.toInt()))) {
      val url = request.content().toString(Charsets.UTF_8)
      log.info(decodeString(-414154325, -414131958, stringKey.toInt()) + url)
      if (!isTrustedUrl(url)) {
        return false
      }

      // The launcher receives only the URL and a localized message; its first three arguments are
      // null.
      CodeWithMeGuestLauncher.downloadCompatibleClientAndLaunch(
        null,
        null,
        null,
        url,
        CodeWithMePlatformBundle.message(decodeString(-414154326, 414140413, stringKey.toInt()))
      )

      // The status-only OK reply is sent after the launch call has returned.
      HttpResponseStatus.OK.send(context.channel(), request)
      // ModalityState.any lets the focus step run even while a modal dialog is open.
      application.invokeLater({ focusProjectFrame() }, ModalityState.any())
      return true
    }
    return false
  }
}
