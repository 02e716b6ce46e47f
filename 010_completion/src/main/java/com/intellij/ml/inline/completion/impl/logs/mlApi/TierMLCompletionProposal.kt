package com.intellij.ml.inline.completion.impl.logs.mlApi

import com.intellij.ml.inline.completion.impl.RawMLCompletionProposal
import com.intellij.platform.ml.Tier

/** The tier of completion proposals, the objects that proposal descriptors describe. */
object TierMLCompletionProposal : Tier<RawMLCompletionProposal>()
