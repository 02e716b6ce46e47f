/*
 * Supplies a fresh one-element list holding the interface method lesson on each call.
 */
package com.selradex.training.learn.course

import com.selradex.training.learn.lesson.release.GoAddRemoveMethodToFromInterface

import training.learn.course.KLesson

internal object GoReleaseLessonsSupplier : () -> List<KLesson> {
  override fun invoke() = listOf(
      GoAddRemoveMethodToFromInterface()
  )
}
