package com.selradex

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.generics.Unifier
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class UnifierTest {
  private class Type(text: String) : GoNode(text, emptyList()), GoType
  private class Param(name: String) : GoNode(name, emptyList()), GoTypeParameter
  private class Pointer(private val base: GoType) : GoNode("*" + base.text, emptyList()), GoPointerType {
    override fun getType(): GoType = base
  }

  private val t = Param("T")
  private val u = Param("U")
  private val int = Type("int")
  private val string = Type("string")

  @Test
  fun `a type parameter takes the argument type it is unified with`() {
    val unifier = Unifier(listOf(t), emptyMap(), null)
    assertFalse(unifier.allInferred())
    assertTrue(unifier.unify(t, int, false))
    assertEquals(mapOf<GoTypeParameter, GoType>(t to int), unifier.getResult())
    assertTrue(unifier.allInferred())
  }

  @Test
  fun `a bound parameter fails against another type and keeps its argument`() {
    val unifier = Unifier(listOf(t), mapOf(t to int), null)
    assertTrue(unifier.contains(t))
    assertTrue(unifier.unify(t, int, false))
    assertFalse(unifier.unify(t, string, false))
    assertEquals(int, unifier[t])
  }

  @Test
  fun `parameters inside composite types are unified part by part`() {
    val unifier = Unifier(listOf(t), emptyMap(), null)
    assertTrue(unifier.unify(Pointer(t), Pointer(int), false))
    assertEquals(int, unifier[t])
  }

  @Test
  fun `parameters on the right count only when unifying both ways, and joined parameters share their argument`() {
    val oneWay = Unifier(listOf(t, u), emptyMap(), null)
    assertFalse(oneWay.unify(int, u, false))

    val bothWays = Unifier(listOf(t, u), emptyMap(), null)
    assertTrue(bothWays.unify(t, u, true))
    assertFalse(bothWays.allInferred())
    assertTrue(bothWays.unify(u, string, false))
    assertEquals(mapOf<GoTypeParameter, GoType>(t to string, u to string), bothWays.getResult())
    assertTrue(bothWays.allInferred())
  }

  @Test
  fun `joining two groups of parameters leaves every parameter inferred once their argument is known`() {
    val v = Param("V")
    val w = Param("W")
    val unifier = Unifier(listOf(t, u, v, w), emptyMap(), null)
    assertTrue(unifier.unify(t, u, true))
    assertTrue(unifier.unify(v, w, true))
    assertTrue(unifier.unify(u, w, true))
    assertTrue(unifier.unify(t, int, false))
    assertEquals(mapOf<GoTypeParameter, GoType>(t to int, u to int, v to int, w to int), unifier.getResult())
    assertTrue(unifier.allInferred())
  }
}
