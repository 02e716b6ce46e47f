package com.jetbrains.thinclient.connection.errors

import com.jetbrains.rd.platform.codeWithMe.W.w

/** A failure to connect that ends the client's tries: it is reported as it is. */
open class ClientException(message: String) : Exception(message)

/** The host's link points at nothing that could be reached. */
class ConnectionLostException : ClientException("The connection to the host is lost")

/** A failure whose message is shown to the user as it is. */
class PresentableException(message: String) : ClientException(message)

class ReconnectFailedException(address: String, attempts: Int) :
  ClientException("Could not connect to $address in $attempts attempts")

class ProductDescriptorNotFoundException(productInfo: w) :
  ClientException("The client has no descriptor of the host's product ${productInfo.W()}")

/** The host refused the connection for now; the client tries again. */
class ServerRejectedException(message: String) : Exception(message)
