package com.selradex

import com.intellij.lang.ExpressionTypeProvider
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFieldName
import com.selradex.psi.GoTopLevelDeclaration
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.fake.GoFieldNameBasedFakeExpression
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class GoExpressionTypeProviderTest {
  private class Type(text: String) : GoNode(text, emptyList()), GoType
  private class Expr(private val type: GoType?, vararg kids: PsiElement) : GoNode(null, kids.toList()), GoExpression {
    override fun getGoType(context: ResolveState?): GoType? = type
  }
  private class FieldName(vararg kids: PsiElement) : GoNode(null, kids.toList()), GoFieldName
  private class Declaration(vararg kids: PsiElement) : GoNode(null, kids.toList()), GoTopLevelDeclaration

  // var v = f(x)\n  with f(x) of type "chan<- int", and x a field name
  private val x = Leaf("x")
  private val fieldName = FieldName(x)
  private val close = Leaf(")")
  private val call = Expr(Type("chan<- int"), Leaf("f("), fieldName, close)
  private val newline = Space("\n")
  private val file = TestGoFile(null, "main", Leaf("package main\n"), Declaration(Leaf("var v = "), call, newline))

  private lateinit var provider: ExpressionTypeProvider<GoTypeOwner>

  @BeforeEach
  fun start() {
    HostApplication.start()
    @Suppress("UNCHECKED_CAST")
    provider = ExtensionPointName<ExpressionTypeProvider<*>>("com.intellij.expressionTypeProvider").extensionList.single()
      as ExpressionTypeProvider<GoTypeOwner>
  }

  @Test
  fun `the registered provider lists the expressions around the caret, innermost first, up to the declaration`() {
    val expressions = provider.getExpressionsAt(x)
    assertEquals(2, expressions.size)
    assertSame(fieldName, (expressions[0] as GoFieldNameBasedFakeExpression).fieldName)
    assertSame(call, expressions[1])
    assertEquals("chan&lt;- int", provider.getInformationHint(call))
  }

  @Test
  fun `a caret on the newline at a line end takes the expression that ends the line`() {
    assertEquals(listOf<GoTypeOwner>(call), provider.getExpressionsAt(newline))
  }

  @Test
  fun `an expression without a type, or outside a Go file, gives the unknown type hint`() {
    val unknown = GoBundle.message("go.unknown.type.information.hint")
    assertEquals(unknown, provider.getInformationHint(provider.getExpressionsAt(x)[0]))
    assertEquals(unknown, provider.getInformationHint(Expr(Type("int"), Leaf("1"))))
  }
}
