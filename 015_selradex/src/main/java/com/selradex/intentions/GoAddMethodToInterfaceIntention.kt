/*
 * Adds a new method spec to a Go interface type through a live template, then writes stub method
 * declarations into the interface's implementing types. isAvailable offers the action only when an
 * interface type spec encloses the caret and the caret is not on a method spec. invoke records the
 * existing method names and the implementations before any edit, then starts a template at the
 * chosen offset. A listener reads the typed name, rejects duplicates, and writes stubs grouped by
 * file in one undoable command. The preview only replaces the interface with a copy that holds the
 * default method, and tests can swap the defaults in the companion until a Disposable is disposed.
 */
package com.selradex.intentions

import com.selradex.codeInsight.imports.GoImport
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.refactor.GoNameSuggestionProvider
import com.selradex.refactor.template.GoTemplate
import com.selradex.refactor.util.GoRefactoringUtil
import com.selradex.util.GoUtil
import com.intellij.codeInsight.FileModificationService
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.openapi.Disposable
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.refactoring.util.CommonRefactoringUtil
import org.jetbrains.annotations.TestOnly

class GoAddMethodToInterfaceIntention : GoBaseIntentionAction() {
    /**
     * Template variable names shared by addNewMethodSpec, which defines the variables, and the
     * listener, which reads the typed name back through METHOD_NAME_VAR.
     */
    private val METHOD_NAME_VAR = "methodName"
    private val PARAMETERS_VAR = "parameters"
    private val RESULT_TYPE_VAR = "resultType"

    override fun getFamilyName(): String = GoBundle.message("go.intention.add.method.to.interface")

    override fun getText(): String = familyName

    override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
        // The strict parent lookup rejects any caret inside an existing method spec.
        if (PsiTreeUtil.getParentOfType(element, GoMethodSpec::class.java, true) != null) return false

        // Caret before or after method spec associated with interface
        if (element.prevSibling is GoMethodSpec || element.nextSibling is GoMethodSpec) return false

        // Destructured elsewhere as (typeSpec, interfaceType), so a null here means no enclosing
        // interface was found.
        return getInterfaceTypeSpec(element) != null
    }

    /**
     * Returns false so invoke runs outside a write action, because it shows an interactive
     * template; the stub writes happen later inside their own WriteCommandAction.
     */
    override fun startInWriteAction(): Boolean = false

    /**
     * The preview shows only the interface change and none of the implementation stubs, since it
     * skips the template and the listener.
     */
    override fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo {
        val element = file.findElementAt(editor.caretModel.offset) ?: return IntentionPreviewInfo.EMPTY
        val (_, interfaceType) = getInterfaceTypeSpec(element) ?: return IntentionPreviewInfo.EMPTY
        val methodSpec = getNewMethodSpec(project, findExistingMethodSpecNames(interfaceType))
        val methodSpecs = interfaceType.methods + listOf(methodSpec)
        interfaceType.replace(GoElementFactory.createInterfaceType(project, methodSpecs))
        return IntentionPreviewInfo.DIFF
    }

    override fun invoke(project: Project, editor: Editor, element: PsiElement) {
        // The implementations are found through typeSpec, while the template edits interfaceType.
        val (typeSpec, interfaceType) = getInterfaceTypeSpec(element) ?: return
        val file = element.containingFile as GoFile
        if (!FileModificationService.getInstance().prepareFileForWrite(file)) return

        // Collected before the template inserts the new spec; computed afterwards, the set would
        // already hold the typed name and the duplicate check would always fire.
        val existingMethodSpecNames = findExistingMethodSpecNames(interfaceType)
        val implementations = findImplementations(typeSpec)

        val template = GoTemplate(file)
        template.addListener(object : TemplateEditingAdapter() {
            // Holds state between the two callbacks, because the template variables can no longer
            // be read once templateFinished runs.
            var enteredMethodName: String? = null

            /** Stores [enteredMethodName] before the template finishes and was already disposed of. */
            override fun beforeTemplateFinished(state: TemplateState, template: Template?) {
                enteredMethodName = state.getVariableValue(METHOD_NAME_VAR)?.text
            }

            override fun templateFinished(template: Template, brokenOff: Boolean) {
                // brokenOff means the template was interrupted rather than completed, so no stubs
                // are written.
                if (brokenOff) return

                val enteredName = enteredMethodName
                if (enteredName.isNullOrEmpty()) return

                // On a clash the hint is shown and the implementations stay untouched, but the
                // spec already inserted into the interface remains.
                if (existingMethodSpecNames.contains(enteredName)) {
                    val title = GoBundle.message("go.intention.add.method.to.interface.error.hint.title")
                    val message = GoBundle.message("go.intention.add.method.to.interface.error.hint.message", "'$enteredName'")
                    CommonRefactoringUtil.showErrorHint(project, editor, message, title, null)
                    return
                }

                // The new spec is taken to be the interface's last method.
                val newMethod = interfaceType.methods.last()
                if (newMethod.name == null) return

                // Find implementations which do not already have the newly added method
                val implementationsToAddMethodTo = mutableListOf<GoTypeSpec>()
                for (typeSpecImpl in implementations) {
                    val existingMethods = GoPsiImplUtil.getMethods(typeSpecImpl)
                    // Compares by name only, so an implementation that already has a method of
                    // that name is skipped whatever its signature. For example, a type that
                    // already declares Close gets no second Close.
                    val newMethodDoesNotExist = existingMethods.all { it.name != newMethod.name }
                    if (newMethodDoesNotExist) {
                        implementationsToAddMethodTo.add(typeSpecImpl)
                    }
                }

                addMethodToImplementations(project, implementationsToAddMethodTo, newMethod)
            }
        })

        // Place the new method at the caret if it is on an empty line, otherwise after the last method or the opening brace
        val caretOffset = editor.caretModel.offset
        val caretOnNewLine = isCaretOnEmptyLine(file, caretOffset)
        val newMethodSpec = getNewMethodSpec(project, existingMethodSpecNames)
        addNewMethodSpec(template, newMethodSpec, caretOnNewLine)

        // Picks the start offset: the caret if its line is blank, otherwise the end of the last
        // method spec, otherwise the end of the opening brace. When none of these exists the
        // template is never started.
        val offset = if (caretOnNewLine) caretOffset else interfaceType.methods.lastOrNull()?.let { it.endOffset } ?: interfaceType.lbrace?.endOffset
        if (offset != null) {
            template.startTemplate(editor, offset, familyName, null)
        }
    }

    /**
     * Scans the caret's line between its start and end offsets. A zero-length line skips the loop
     * and counts as empty.
     */
    private fun isCaretOnEmptyLine(file: PsiFile, offset: Int): Boolean {
        val document = file.fileDocument
        val lineNumber = document.getLineNumber(offset)
        val startOffset = document.getLineStartOffset(lineNumber)
        val endOffset = document.getLineEndOffset(lineNumber)
        for (i in startOffset until endOffset) {
            // Lines with only spaces and tabs count as empty
            val c = document.charsSequence[i]
            if (c != ' ' && c != '\t' ) return false
        }
        return true
    }

    private fun findExistingMethodSpecNames(interfaceType: GoInterfaceType): Set<String> {
        // Specs without a name are dropped, so they never count as clashes.
        return interfaceType.methods.mapNotNull { it.name }.toSet()
    }

    private fun addMethodToImplementations(project: Project, implementations: List<GoTypeSpec>, method: GoMethodSpec) {
        val methodName = method.name ?: return
        val methodSignature = method.signature ?: return
        // Groups the specs by file so that each document is edited in one pass, with one running
        // offset.
        val typeSpecsByFile = mutableMapOf<GoFile, MutableList<GoTypeSpec>>()
        for (typeSpec in implementations) {
            val containingFile = typeSpec.containingFile
            typeSpecsByFile.getOrPut(containingFile) { mutableListOf() }.add(typeSpec)
        }
        // A single command with global undo lets one undo revert the stubs in every touched file
        // together.
        WriteCommandAction.writeCommandAction(project)
                .withGlobalUndo()
                .withUndoConfirmationPolicy(UndoConfirmationPolicy.REQUEST_CONFIRMATION)
                .run<RuntimeException> {
                    // The command is renamed to quote the method, so the undo entry shows it.
                    CommandProcessor.getInstance().currentCommandName = GoBundle.message("go.intention.add.method.to.implementations.title", "'$methodName'")
                    for ((file, typeSpecs) in typeSpecsByFile) {
                        addMethodToImplementation(project, file, methodName, methodSignature, typeSpecs, method)
                    }
                }
    }

    private fun getNewMethodSpec(project: Project, methodSpecNames: Set<String>): GoMethodSpec {
        // The default name gets a number suffix only when it clashes with an existing spec name.
        val suggestedMethodName = GoNameSuggestionProvider.addNumberSuffixIfNeeded(methodName, methodSpecNames)
        return GoElementFactory.createMethodSpec(project, suggestedMethodName, parameters, resultType)
    }

    /**
     * Lays out the template as an optional newline and tab, then the name, "(", parameters, ")", a
     * space and the result type. With the defaults this yields "newMethod() " with empty
     * parameters and result.
     */
    private fun addNewMethodSpec(template: GoTemplate, methodSpec: GoMethodSpec, isCaretOnNewLine: Boolean) {
        if (!isCaretOnNewLine) {
            // Start the new method on its own line
            template.addTextSegment("\n\t")
        }
        // The spec was built from a non-null suggested name, so its name is present.
        template.addPrimaryVariable(METHOD_NAME_VAR, ConstantNode(methodSpec.name!!))
        template.addTextSegment("(")
        // The true flag makes the editor stop at this variable even though its default is empty.
        template.addVariable(PARAMETERS_VAR, ConstantNode(parameters), true)
        template.addTextSegment(")")
        template.addWhiteSpace()
        template.addVariable(RESULT_TYPE_VAR, ConstantNode(resultType), true)
    }

    private fun addMethodToImplementation(
            project: Project, file: GoFile, methodName: String, methodSignature: GoSignature, impls: List<GoTypeSpec>, context: PsiElement) {
        if (!FileModificationService.getInstance().prepareFileForWrite(file)) return
        val doc = file.fileDocument
        // The offsets of impl come from the PSI, which is not committed until the loop ends. Each
        // stub therefore adds its own length plus the two newlines to offset. For example, a
        // 60-char stub shifts the next insertion point by 62.
        var offset = 0
        val doubleNewLines = "\n\n"
        val imports = linkedSetOf<GoImport>()
        for (impl in impls) {
            var index = impl.endOffset + offset
            doc.insertString(index, doubleNewLines)
            index += doubleNewLines.length

            // The result type and parameters are re-derived for every impl, but the linked set
            // keeps each import only once.
            val resultType = methodSignature.resultType
            val qualifier = getQualifier(resultType, file, imports)
            val resultTypeText = getResultTypeText(qualifier, resultType)
            val parameters = methodSignature.parameters.parameterDeclarationList.map { getParameterText(it, file, imports) }

            val receiverParamName = receiverParamName(impl)
            val receiverTypeText = receiverTypeText(impl)
            // Every stub gets the same body, which panics when it is called.
            val block = "{\n\t//TODO implement me\n\tpanic(\"implement me\")\n}"
            // The signature is built with an empty type-parameter list; context is the interface's
            // method spec.
            val newSignature = GoElementFactory.createFunctionSignature(project, emptyList(), parameters, resultTypeText, context)
            val methodDecl = GoElementFactory.createMethodDeclaration(project, receiverParamName, receiverTypeText, methodName, newSignature.text, block, context)

            val methodDeclText = methodDecl.text
            doc.insertString(index, methodDeclText)
            offset += methodDeclText.length + doubleNewLines.length
        }
        // The document is committed first so the PSI matches the inserted text before the imports
        // are added through it.
        PsiDocumentManager.getInstance(project).commitDocument(doc)
        GoRefactoringUtil.addImports(file, imports)
    }

    private fun getResultTypeText(qualifier: String?, resultType: GoType?): String {
        // A missing or void result type becomes empty text. A qualifier is prepended as a package
        // prefix, so qualifier p with type T gives "p.T".
        val typeText = if (resultType == null || resultType is GoLightType.LightVoidType) "" else resultType.text
        return if (qualifier == null) typeText else "$qualifier.$typeText"
    }

    private fun getParameterText(param: GoParameterDeclaration, file: GoFile, imports: MutableSet<GoImport>): String {
        // Parameters with no type, or whose type needs no qualifier, keep their original text.
        val type = param.type ?: return param.text
        val qualifier = getQualifier(type, file, imports) ?: return param.text
        // Names are rejoined with "," before the qualified type. For example, "a, b Foo" from
        // package p becomes "a,b p.Foo", and an unnamed "Foo" becomes "p.Foo".
        return if (param.paramDefinitionList.isEmpty())
            "$qualifier.${type.text}"
        else
            param.paramDefinitionList.joinToString(",") {
                it.text
            } + " $qualifier." + type.text
    }

    private fun getQualifier(type: GoType, file: GoFile, imports: MutableSet<GoImport>): String? {
        // No qualifier is returned when the type does not resolve to a Go file, is builtin, or
        // lives in the target file's package. Otherwise the import path is recorded and the
        // package name is returned.
        val resolvedReturnTypeFile = type.contextlessResolve()?.containingFile as? GoFile ?: return null
        if (GoPsiImplUtil.isBuiltinFile(resolvedReturnTypeFile)) return null
        if (GoUtil.inSamePackage(resolvedReturnTypeFile, file)) return null
        resolvedReturnTypeFile.getImportPath(true)?.let {
            imports += GoImport(it)
        }
        return resolvedReturnTypeFile.packageName
    }

    private fun receiverTypeText(typeSpec: GoTypeSpec): String {
        val specType: GoSpecType = typeSpec.specType
        val text = typeSpec.identifier.text
        // Collects only the type parameter names. For example, a generic List declared with K
        // comparable and V any yields "List[K,V]", or "*List[K,V]" for a pointer receiver.
        val typeParameters: List<String>? = specType.typeParameters?.typeParameterDeclarationList?.flatMap {
            it.typeParamDefinitionList
        }?.map { it.identifier.text }
        var resultText = if (specType.shouldBePointerReceiver()) "*$text" else text
        if (!typeParameters.isNullOrEmpty()) {
            resultText += typeParameters.joinToString(prefix = "[", separator = ",", postfix = "]")
        }
        return resultText
    }

    private fun receiverParamName(typeSpec: GoTypeSpec): String? {
        val methods = GoPsiImplUtil.getMethods(typeSpec)
        val receiverNames = methods.map { it.receiver?.name }

        // Returns null when there are no methods, or when every receiver is unnamed.
        if (receiverNames.all { it == null }) return null

        // Null names are ignored, so receivers s, s and unnamed reuse "s". If the names differ,
        // the lowercased first letter of the type name is used, so Server gives "s".
        val allReceiverNamesTheSame = receiverNames.filterNotNull().distinct().size == 1
        if (allReceiverNamesTheSame) {
            return receiverNames.filterNotNull()[0]
        }

        // methods each have a different receiver name
        return typeSpec.identifier.text.first().toString().lowercase()
    }

    private fun GoSpecType.shouldBePointerReceiver(): Boolean {
        val typeSpec = typeSpec ?: return false
        val methods = GoPsiImplUtil.getMethods(typeSpec)
        val pointerReceiversCount = methods.count { it.receiver?.type is GoPointerType }
        // Ties favour a pointer receiver. A type with no methods gets one as well, since 0 >= 0,
        // but a spec type without a type spec does not.
        return pointerReceiversCount >= methods.size - pointerReceiversCount
    }

    companion object {
        private const val METHOD_NAME_VALUE = "newMethod"
        private const val PARAMETERS_VALUE = ""
        private const val RESULT_TYPE_VALUE = ""

        /**
         * Mutable companion state shared by every instance of the intention; setProperties
         * restores the defaults when the given Disposable is disposed.
         */
        private var methodName = METHOD_NAME_VALUE
        private var parameters = PARAMETERS_VALUE
        private var resultType = RESULT_TYPE_VALUE

        @TestOnly
        fun setProperties(methodName: String, parameters: String, resultType: String, disposable: Disposable) {
            this.methodName = methodName
            this.parameters = parameters
            this.resultType = resultType
            Disposer.register(disposable) {
                this.methodName = METHOD_NAME_VALUE
                this.parameters = PARAMETERS_VALUE
                this.resultType = RESULT_TYPE_VALUE
            }
        }
    }
}
