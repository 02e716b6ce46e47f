package com.jetbrains.thinclient.editors.gutter

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey

/**
 * Expands the popup of a text annotation in the editor gutter (such as who last changed each line) on the client:
 * the annotation puts the actions of its popup into the data context.
 */
object TextAnnotationPopupExpansionInterceptor {
  /** The actions of the popup of the annotation under the mouse. */
  val ANNOTATION_POPUP_ACTIONS: DataKey<List<AnAction>> = DataKey.create("ThinClient.TextAnnotationPopupActions")

  /** The actions to show, or null where the group is not an annotation's popup and expands as usual. */
  fun tryIntercept(context: DataContext, place: String, group: ActionGroup): List<AnAction>? =
    if (ActionPlaces.isPopupPlace(place)) context.getData(ANNOTATION_POPUP_ACTIONS) else null
}
