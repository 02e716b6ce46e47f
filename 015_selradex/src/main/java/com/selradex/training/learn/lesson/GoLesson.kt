package com.selradex.training.learn.lesson

import training.learn.course.KLesson

/** A lesson of the Go course. */
abstract class GoLesson(id: String, name: String) : KLesson(id, name)
