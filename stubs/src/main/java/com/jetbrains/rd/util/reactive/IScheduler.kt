// Stand-in for the host platform: where a protocol's handlers run.
package com.jetbrains.rd.util.reactive

interface IScheduler {
  fun queue(action: () -> Unit)
}
