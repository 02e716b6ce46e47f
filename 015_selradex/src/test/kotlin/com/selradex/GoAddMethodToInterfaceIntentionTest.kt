package com.selradex

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.selradex.intentions.GoAddMethodToInterfaceIntention
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoParameters
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoReceiver
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoTypeSpec
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.nio.file.Path

class GoAddMethodToInterfaceIntentionTest {
  private class Type(text: String) : GoNode(text, emptyList()), GoType
  private class Pointer(private val base: GoType) : GoNode("*" + base.text, emptyList()), GoPointerType {
    override fun getType(): GoType = base
  }
  private class Signature(private val result: GoType?) : GoNode(), GoSignature {
    override fun getParameters(): GoParameters = object : GoNode(), GoParameters {}
    override fun getResultType(): GoType? = result
  }
  private open class MethodSpec(private val name: String, private val result: String) : GoNode(Leaf(name), Leaf("() $result")), GoMethodSpec {
    override fun getName(): String = name
    override fun getSignature(): GoSignature = Signature(Type(result))
  }
  private class ParsedMethodSpec(name: String, result: String, private val range: TextRange) : MethodSpec(name, result) {
    override fun getTextRange(): TextRange = range
  }
  private class Receiver(private val name: String, private val type: GoType) : GoNode("($name ${type.text}) ", emptyList()), GoReceiver {
    override fun getName(): String = name
    override fun getType(): GoType = type
  }
  private class Method(private val receiver: Receiver, private val name: String) :
    GoNode(Leaf("func "), receiver, Leaf("$name() string {}")), GoMethodDeclaration {
    override fun getName(): String = name
    override fun getReceiver(): GoReceiver = receiver
  }
  private class TypeParams(private vararg val names: String) : GoNode(Leaf("[" + names.joinToString(", ") + " any]")), GoTypeParameters {
    override fun getTypeParameterDeclarationList(): List<GoTypeParameterDeclaration> = listOf(object : GoNode(), GoTypeParameterDeclaration {
      override fun getTypeParamDefinitionList(): List<GoTypeParamDefinition> = names.map { name ->
        object : GoNode(), GoTypeParamDefinition {
          override fun getIdentifier(): PsiElement = Leaf(name)
        }
      }
    })
  }
  private class SpecType(private val typeParameters: TypeParams?, private val type: GoType) :
    GoNode(listOfNotNull(typeParameters, Leaf(" "), type)), GoSpecType {
    override fun getTypeParameters(): GoTypeParameters? = typeParameters
    override fun getType(): GoType = type
  }
  private class TypeSpec(name: String, private val spec: SpecType) : GoNode(Leaf(name), spec), GoTypeSpec {
    override fun getIdentifier(): PsiElement = children[0]
    override fun getSpecType(): GoSpecType = spec
  }

  /** An interface whose method specs are read from the document, as they would be after each change is parsed. */
  private class Interface(vararg specs: MethodSpec) :
    GoNode(listOf(Leaf("interface "), Leaf("{")) + specs.flatMap { listOf(Leaf("\n\t"), it) } + listOf(Leaf("\n"), Leaf("\n"), Leaf("}"))), GoInterfaceType {
    override fun getLbrace(): PsiElement = children[1]

    override fun getMethods(): List<GoMethodSpec> {
      val text = containingFile!!.fileDocument.text
      val start = lbrace.textRange.endOffset
      var offset = start
      val specs = mutableListOf<GoMethodSpec>()
      for (line in text.substring(start, text.indexOf('}', start)).split('\n')) {
        val spec = line.trim()
        if (spec.isNotEmpty()) {
          val specStart = offset + line.indexOf(spec)
          specs.add(ParsedMethodSpec(spec.substringBefore('('), spec.substringAfter(')').trim(), TextRange(specStart, specStart + spec.length)))
        }
        offset += line.length + 1
      }
      return specs
    }
  }

  private lateinit var project: Project
  private val disposable = Disposer.newDisposable()
  private lateinit var intention: PsiElementBaseIntentionAction

  @BeforeEach
  fun start() {
    val application = HostApplication.start()
    project = HostProject(Path.of("."), application)
    intention = ExtensionPointName<PsiElementBaseIntentionAction>("com.intellij.intentionAction").extensionList
      .single { it is GoAddMethodToInterfaceIntention }
    GoAddMethodToInterfaceIntention.setProperties("Fetch", "", "string", disposable)
  }

  @AfterEach
  fun stop() = Disposer.dispose(disposable)

  private class Sample(val file: TestGoFile, val specLeaf: PsiElement, val emptyLineOffset: Int, val outside: PsiElement)

  /** Dog (value receiver d) and Cat (pointer receiver c) implement Animal, declared after them. */
  private fun animals(): Sample {
    val speak = MethodSpec("Speak", "string")
    val outside = Leaf("type ")
    val iface = Interface(speak)
    val file = TestGoFile(project, "main",
      Leaf("package main\n\n"),
      Leaf("type "), TypeSpec("Dog", SpecType(null, Type("struct{}"))), Leaf("\n\n"),
      Method(Receiver("d", Type("Dog")), "Speak"), Leaf("\n\n"),
      Leaf("type "), TypeSpec("Cat", SpecType(null, Type("struct{}"))), Leaf("\n\n"),
      Method(Receiver("c", Pointer(Type("Cat"))), "Speak"), Leaf("\n\n"),
      outside, TypeSpec("Animal", SpecType(null, iface)), Leaf("\n"))
    return Sample(file, speak.firstChild, iface.children.last().textRange.startOffset - 1, outside)
  }

  private fun editorAt(file: TestGoFile, offset: Int) =
    EditorFactory.getInstance().createEditor(file.fileDocument, project).apply { caretModel.moveToOffset(offset) }

  @Test
  fun `offered inside an interface's braces, not on its method specs nor outside the interface`() {
    val sample = animals()
    val editor = editorAt(sample.file, sample.emptyLineOffset)
    assertTrue(intention.isAvailable(project, editor, sample.file))
    assertFalse(intention.isAvailable(project, editor, sample.specLeaf))
    assertFalse(intention.isAvailable(project, editor, sample.specLeaf.parent.nextSibling))
    assertFalse(intention.isAvailable(project, editor, sample.outside))
  }

  @Test
  fun `the new method goes on the empty caret line and into every implementation, with its receiver`() {
    val sample = animals()
    intention.invoke(project, editorAt(sample.file, sample.emptyLineOffset), sample.file)
    val implementation = "() string {\n\t//TODO implement me\n\tpanic(\"implement me\")\n}"
    assertEquals("package main\n\n" +
                 "type Dog struct{}\n\nfunc (d Dog) Fetch$implementation\n\nfunc (d Dog) Speak() string {}\n\n" +
                 "type Cat struct{}\n\nfunc (c *Cat) Fetch$implementation\n\nfunc (c *Cat) Speak() string {}\n\n" +
                 "type Animal interface {\n\tSpeak() string\nFetch() string\n}\n", sample.file.fileDocument.text)
  }

  @Test
  fun `off an empty line the method follows the last one, differing receivers give the type's initial, and type parameters follow the type`() {
    val methodSpec = MethodSpec("Len", "int")
    val iface = Interface(methodSpec)
    val file = TestGoFile(project, "main",
      Leaf("type "), TypeSpec("List", SpecType(TypeParams("K", "V"), Type("struct{}"))), Leaf("\n"),
      Method(Receiver("a", Pointer(Type("List[K, V]"))), "Len"), Leaf("\n"),
      Method(Receiver("b", Pointer(Type("List[K, V]"))), "Clear"), Leaf("\n"),
      Leaf("type "), TypeSpec("Sized", SpecType(null, iface)), Leaf("\n"))
    intention.invoke(project, editorAt(file, methodSpec.textRange.startOffset), file)
    val text = file.fileDocument.text
    assertTrue(text.contains("func (l *List[K,V]) Fetch() string {"), text)
    assertTrue(text.contains("\tLen() int\n\tFetch() string\n\n}"), text)
  }
}
