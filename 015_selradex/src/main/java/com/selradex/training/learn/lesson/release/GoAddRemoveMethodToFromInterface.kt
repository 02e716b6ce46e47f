/*
 * Runs a three-step editor lesson on changing a Go interface through intention actions. First the
 * learner removes Fly from Animal, then adds a Fetch() string method, then confirms generation of
 * Fetch stubs for Dog and Cat. Each task shows localized text, borders the matching intention list
 * entry and passes once a substring check on the editor text succeeds. Tasks run in order, each
 * starting from the text the previous one left.
 */
package com.selradex.training.learn.lesson.release

import com.selradex.i18n.GoBundle
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson

import org.intellij.lang.annotations.Language

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.util.isToStringContains

class GoAddRemoveMethodToFromInterface : GoLesson("Go.Release.Add.Method.To.Interface",
  GoLessonsBundle.message("go.add.method.to.interface.name")) {

  /**
   * The caret after Fly() string puts the first intention lookup on that method.
   */
  @Language("go")
  val sample: LessonSample = parseLessonSample("""
      package main

      import (
      	"fmt"
      )

      type Animal interface {
      	Speak() string
      	Fly() string<caret>
      }

      type Dog struct{}

      func (d Dog) Fly() string {
      	panic("cannot fly")
      }

      func (d Dog) Speak() string {
      	return "Woof!"
      }

      type Cat struct{}

      func (c Cat) Fly() string {
      	panic("cannot fly")
      }

      func (c Cat) Speak() string {
      	return "Meow!"
      }

      func main() {
      	dog := Dog{}
      	cat := Cat{}

      	animals := []Animal{dog, cat}
      	for _, animal := range animals {
      		fmt.Println(animal.Speak())
      	}
      }""".trimIndent())

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task("ShowIntentionActions") {
      val remove = GoBundle.message("go.intention.remove.method.from.interface")
      text(GoLessonsBundle.message("go.add.method.to.interface.remove",
                                   code("Fly"), code("Dog"), code("Cat"), action(it), strong(remove)))
      triggerAndBorderHighlight().listItem { item ->
        isToStringContains(item, remove)
      }
      stateCheck {
        // Passes only when Fly() string appears nowhere, so the interface line and both Dog and
        // Cat methods must be gone.
        !checkStringExists("Fly() string")
      }
    }

    task("ShowIntentionActions") {
      val implement = GoBundle.message("go.intention.add.method.to.interface")
      text(GoLessonsBundle.message("go.add.method.to.interface.implement",
                                   code("Fetch() string"), action(it), strong(implement),
                                   code("Fetch"), action("EditorEnter"), code("string")))
      triggerAndBorderHighlight().listItem { item ->
        isToStringContains(item, implement)
      }
      stateCheck {
        checkStringExists("Fetch() string")
      }
    }

    task("EditorEnter") {
      text(GoLessonsBundle.message("go.add.method.to.interface.generate", action(it)))
      trigger("NextTemplateVariable")
      stateCheck {
        // Both receivers must match exactly, including spacing and the opening brace.
        checkStringExists("func (d Dog) Fetch() string {") && checkStringExists("func (c Cat) Fetch() string {")
      }
    }
  }

  /**
   * Plain substring search over the whole document, so any whitespace difference fails the check.
   */
  private fun TaskRuntimeContext.checkStringExists(string: String): Boolean {
    return editor.document.text.contains(string)
  }
}
