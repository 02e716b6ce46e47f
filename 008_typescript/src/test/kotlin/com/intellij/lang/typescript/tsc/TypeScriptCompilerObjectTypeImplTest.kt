package com.intellij.lang.typescript.tsc

import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.JSTypeTextBuilder
import com.intellij.lang.javascript.psi.types.JSAliasTypeImpl
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl
import com.intellij.lang.javascript.psi.types.JSFreshObjectLiteralTypeImpl
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfoImpl
import com.intellij.lang.javascript.psi.types.JSTypeSource
import com.intellij.lang.typescript.tsc.gen.AnonymousType
import com.intellij.lang.typescript.tsc.gen.Declaration
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.Anonymous
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.ArrayLiteral
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.FreshLiteral
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.Instantiated
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.Interface
import com.intellij.lang.typescript.tsc.gen.ObjectFlagsValues.Reference
import com.intellij.lang.typescript.tsc.gen.ObjectType
import com.intellij.lang.typescript.tsc.gen.Signature
import com.intellij.lang.typescript.tsc.gen.Symbol
import com.intellij.lang.typescript.tsc.gen.Type
import com.intellij.lang.typescript.tsc.gen.TypeReference
import com.intellij.lang.typescript.tsc.types.JSGenericTypeImplNoSubstitute
import com.intellij.lang.typescript.tsc.types.TypeScriptCompilerObjectTypeImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.util.ProcessingContext
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import kotlin.streams.toList

class TypeScriptCompilerObjectTypeImplTest {
  private lateinit var application: HostApplication
  private lateinit var project: HostProject
  private lateinit var converter: TypeScriptCompilerTypeConverter
  private val context = ProcessingContext()

  private val foo = iface("Foo")
  private val bar = iface("Bar")

  @BeforeEach
  fun setUp() {
    application = HostApplication.start()
    project = HostProject(Path.of("."), application)
    converter = project.service<TypeScriptCompilerTypeConverter>()
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(project)
    Disposer.dispose(application)
  }

  private fun iface(name: String, vararg members: Symbol) =
    ObjectType(Interface).apply { symbol = Symbol(name).apply { this.members = members.toList() } }

  private fun reference(flags: Int, symbolName: String?, vararg arguments: Type) =
    TypeReference(flags).apply { symbol = symbolName?.let(::Symbol); resolvedTypeArguments = arguments.toList() }

  private fun property(name: String, type: Type?) = Symbol(name).apply { this.type = type }

  private fun js(type: ObjectType) = converter.toJSType(type) as TypeScriptCompilerObjectTypeImpl

  private fun text(type: JSType?, format: JSType.TypeTextFormat = JSType.TypeTextFormat.PRESENTABLE) =
    JSTypeTextBuilder().also { type!!.buildTypeText(format, it) }.toString()

  @Test
  fun `a converted reference to an array or a generic interface becomes T array or a generic type`() {
    val array = js(reference(Reference, "Array", foo)).asJSType(keepAlias = true)
    assertInstanceOf(JSArrayTypeImpl::class.java, array)
    assertEquals(converter.toJSType(foo), (array as JSArrayTypeImpl).type)
    assertEquals("Foo[]", text(array))
    assertEquals("readonly Foo[]", text(js(reference(Reference, "ReadonlyArray", foo)).asJSType(keepAlias = true)))
    val map = js(reference(Reference or Interface, "Map", foo, bar)).asJSType(keepAlias = true)
    assertInstanceOf(JSGenericTypeImplNoSubstitute::class.java, map)
    assertEquals("Map<Foo, Bar>", text(map))
  }

  @Test
  fun `an alias is kept when asked for and on substitution, with members of the compiler type`() {
    val pairs = reference(Reference, "Map", foo, bar).apply {
      aliasSymbol = Symbol("Pairs")
      properties = listOf(property("size", null))
    }
    assertEquals("Pairs", text(js(pairs).asJSType(keepAlias = true)))
    assertEquals("Map<Foo, Bar>", text(js(pairs).asJSType(keepAlias = false)))

    val substituted = js(pairs).substitute()
    assertInstanceOf(JSAliasTypeImpl::class.java, substituted)
    assertEquals("Pairs", text(substituted))
    val members = (substituted as JSAliasTypeImpl).asRecordTypeNoCache().typeMembers
    assertEquals(listOf("size"), members.map { (it as JSRecordTypeImpl.PropertySignatureImpl).memberName })

    val box = AnonymousType(Anonymous or Instantiated).apply {
      symbol = Symbol("__type")
      aliasSymbol = Symbol("Box")
      aliasTypeArguments = listOf(foo, Type())
      properties = listOf(property("value", foo))
    }
    val generic = js(box).substitute()
    assertEquals("Box<Foo>", text(generic), "an alias argument that does not convert is dropped")
    assertSame(generic, generic.substitute())
  }

  @Test
  fun `the simple text shows an instantiated type's members, the presentable one its name and arguments`() {
    val box = reference(Reference or Instantiated, "Box", foo).apply {
      properties = listOf(property("value", foo), property("next", null))
    }
    assertEquals("{value: Foo; next: any}", text(js(box), JSType.TypeTextFormat.SIMPLE))
    assertEquals("Box<Foo>", text(js(box)))

    val list = AnonymousType(Anonymous or Instantiated).apply { symbol = Symbol("__type") }
    list.properties = listOf(property("next", list))
    assertEquals("{next: {next: {next: {...}}}}", text(js(list), JSType.TypeTextFormat.SIMPLE))
  }

  @Test
  fun `a type without a symbol is a tuple only with the array literal flag or exactly the properties of one`() {
    assertEquals("[Foo, Bar]", text(js(reference(ArrayLiteral, null, foo, bar)).asJSType(keepAlias = true)))

    fun tupleLike(vararg names: String) = reference(Reference, null, foo, bar).apply {
      properties = (names.toList() + listOf("concat", "filter", "indexOf", "length", "map")).map { property(it, null) }
    }
    assertEquals("[Foo, Bar]", text(js(tupleLike("0", "1")).asJSType(keepAlias = true)))
    assertNull(js(tupleLike("0")).asJSType(keepAlias = true))
    assertNull(js(tupleLike("0", "1", "2")).asJSType(keepAlias = true))
    assertNull(js(reference(ArrayLiteral, null, foo, Type())).asJSType(keepAlias = true), "an argument that does not convert")
    assertNull(js(reference(ArrayLiteral, null)).asJSType(keepAlias = true), "no arguments")
  }

  @Test
  fun `an instantiated or anonymous type becomes a record of its properties, a fresh literal a fresh object literal`() {
    val instantiated = reference(Reference or Instantiated, "Foo").apply { properties = listOf(property("a", bar)) }
    assertEquals("{a: Bar}", text(js(instantiated).asJSType(keepAlias = true)))

    val literal = ObjectType(Anonymous or FreshLiteral).apply {
      symbol = Symbol("__object").apply { members = listOf(property("b", foo)) }
    }
    val fresh = js(literal).asJSType(keepAlias = true)
    assertInstanceOf(JSFreshObjectLiteralTypeImpl::class.java, fresh)
    assertEquals("{b: Foo}", text(fresh), "properties not resolved yet are those the symbol declares")
  }

  @Test
  fun `function types come from the JS form, else from the call or construct signatures`() {
    val callable = ObjectType(Anonymous).apply {
      callSignatures = listOf(Signature(listOf(property("x", foo)), bar))
      constructSignatures = listOf(Signature(emptyList(), foo))
    }
    assertNull(js(callable).asJSType(keepAlias = false))
    assertEquals(listOf("(x: Foo) => Bar"), js(callable).getFunctionTypes(context, false).toList().map { text(it) })
    assertEquals(listOf("() => Foo"), js(callable).getFunctionTypes(context, true).toList().map { text(it) })

    val literal = ObjectType(Anonymous).apply {
      symbol = Symbol("__type")
      properties = emptyList()
      callSignatures = listOf(Signature(emptyList(), foo))
    }
    assertEquals(listOf("() => Foo"), js(literal).getFunctionTypes(context, false).toList().map { text(it) })
    assertEquals(emptyList<String>(), js(literal).getFunctionTypes(context, true).toList().map { text(it) })
  }

  @Test
  fun `assignability is that of the JS form, else of the compiler type itself`() {
    val array = js(reference(Reference, "Array", foo))
    assertTrue(array.isDirectlyAssignableType(JSArrayTypeImpl(converter.toJSType(foo), JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED), context))
    assertFalse(array.isDirectlyAssignableType(JSArrayTypeImpl(converter.toJSType(bar), JSTypeSource.EMPTY_TS_EXPLICITLY_DECLARED), context))

    val callable = ObjectType(Anonymous)
    assertTrue(js(callable).isDirectlyAssignableType(js(callable), context))
    assertFalse(js(callable).isDirectlyAssignableType(js(ObjectType(Anonymous)), context))
  }

  @Test
  fun `a declared interface resolves to the element at its declaration, and a declaration in no file to none`(@TempDir dir: Path) {
    val file = Files.writeString(dir.resolve("foo.ts"), "export interface Foo {}\n")
    foo.symbol!!.declarations = listOf(Declaration(file.toString(), 17), Declaration(dir.resolve("gone.ts").toString(), 0))
    val resolved = js(foo).resolveType() as JSResolvedTypeInfoImpl
    assertEquals("Foo", resolved.typeName)
    val element = resolved.elements.single()
    assertEquals("Foo", element.text)
    assertEquals(TextRange(17, 20), element.textRange)
  }

  @Test
  fun `an anonymous type stands for the type it instantiates`() {
    val instance = AnonymousType(Anonymous).apply { target = foo }
    assertEquals(converter.toJSType(foo), js(instance).getTargetOrSelf())
    val orphan = js(AnonymousType(Anonymous))
    assertSame(orphan, orphan.getTargetOrSelf())
  }
}
