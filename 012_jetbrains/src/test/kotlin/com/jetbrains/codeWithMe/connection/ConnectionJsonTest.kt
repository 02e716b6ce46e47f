package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI
import java.net.URISyntaxException

class ConnectionJsonTest {
  @Test
  fun `connection data is written to JSON and read back`() {
    val config = ConnectionConfig(
      name = "lab",
      serverUri = URI("tcp://127.0.0.1:5990"),
      clientUri = URI("http://localhost/client?id=1"),
      capabilities = setOf(Capability("terminal")),
      endpoints = listOf(Endpoint("main", Address("tcp://127.0.0.1:5991"))),
      port = 5990,
    )
    val text = Json.encodeToString(ConnectionConfig.serializer(), config)
    assertTrue(text.contains("\"serverUri\":\"tcp://127.0.0.1:5990\""), text)
    assertEquals(config, Json.decodeFromString(ConnectionConfig.serializer(), text))

    val info = ConnectionInfo2("a", "k", ConnectionKind.RELAY, primaryAddress = Address("p"), secondaryAddress = Address("s"),
                               options = mapOf("x" to "y"), tags = setOf(Capability("t")))
    assertEquals(info, Json.decodeFromString(ConnectionInfo2.serializer(), Json.encodeToString(ConnectionInfo2.serializer(), info)))
  }

  @Test
  fun `omitted optional fields take their defaults and nullable ones may be null`() {
    val distribution = Json.decodeFromString(DistributionInfo.serializer(), """
      {"version":"1.2","platform":"linux-x64","clientUrl":"c","compatibleClientUrl":"cc","jreBuild":null,
       "compatibleJreUrl":null,"artifacts":[{"url":"a"}],"permissions":["net"]}
    """)
    assertEquals("1.2", distribution.version)
    assertNull(distribution.jreBuild)
    assertNull(distribution.launcher)
    assertEquals(listOf(Address("a")), distribution.artifacts)
    assertEquals(setOf(Capability("net")), distribution.permissions)

    val product = Json.decodeFromString(ProductInfo.serializer(), """
      {"productName":"P","productVersion":"1","clientUrl":"c","jreVersion":"17","jreUrl":null,"modules":[]}
    """)
    assertNull(product.plugins)
    assertNull(product.clientBuild)
    assertEquals("17", product.jreVersion)
    assertFalse(Json.decodeFromString(ConnectionInfo2.serializer(), """
      {"name":"n","key":"k","kind":"DIRECT","primaryAddress":{"url":"p"},"secondaryAddress":{"url":"s"}}
    """).enabled)
  }

  @Test
  fun `a missing required field or a malformed value is refused`() {
    assertThrows<SerializationException> {
      Json.decodeFromString(ProductInfo.serializer(), """{"productName":"P","clientUrl":"c","jreVersion":null,"jreUrl":null,"modules":[]}""")
    }
    assertThrows<SerializationException> {
      Json.decodeFromString(ConnectionInfo2.serializer(),
        """{"name":"n","key":"k","kind":"TUNNEL","primaryAddress":{"url":"p"},"secondaryAddress":{"url":"s"}}""")
    }
    assertThrows<URISyntaxException> {
      Json.decodeFromString(ConnectionConfig.serializer(),
        """{"name":"n","serverUri":"bad uri","clientUri":"c","capabilities":[],"endpoints":[]}""")
    }
  }
}
