/*
 * Infers type arguments for generic type parameters by matching two types against each other and
 * recording what each parameter must stand for. Unifier extends GoTypesMatcher and overrides match
 * so that a listed type parameter meeting a type is either bound to it or, if already bound, has
 * its binding matched further; otherwise matching moves on to underlying types, interface method
 * sets, core terms and finally the base matcher. Bindings live in typeArguments slots, and indices
 * maps each parameter to a slot, so join can make several parameters share one slot. The
 * constructor seeds slots from the inferred map; callers then call unify or match and read
 * getResult or allInferred.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.GoTypesMatcher
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible
import com.intellij.openapi.util.RecursionManager
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class Unifier(
    val typeParameters: List<GoTypeParameter>,
    inferred: Map<GoTypeParameter, GoType>,
    state: ResolveState?,
) : GoTypesMatcher(true, true, true, state) {
    /**
     * One slot per group of parameters; a null slot is a group whose type is still unknown, and
     * slots are never removed, so a slot can become unreferenced after join redirects indices.
     */
    private val typeArguments: MutableList<GoType?> = mutableListOf()
    private val indices: MutableMap<GoTypeParameter, Int> = mutableMapOf()
    /**
     * When false, only parameters on the left side of a match are treated as unknowns.
     */
    private var bidirectional: Boolean = false

    init {
        inferred.forEach { (param, arg) -> add(param, arg) }
    }

    fun unify(l: GoType?, r: GoType?, bidirectional: Boolean): Boolean {
        // The flag is restored after matching, so later plain match calls treat only the left side's
        // parameters as unknowns.
        val previous = this.bidirectional
        this.bidirectional = bidirectional
        return match(l, r).also { this.bidirectional = previous }
    }

    fun getResult(): Map<GoTypeParameter, GoType> {
        // Parameters whose slot is still null are left out, so the result can have fewer entries
        // than typeParameters.
        return indices.mapNotNull { (p, i) -> typeArguments[i]?.let { p to it } }.toMap()
    }

    fun allInferred(): Boolean {
        // Every type parameter needs a slot, and no referenced slot may be empty.
        return indices.size == typeParameters.size && indices.values.all { typeArguments[it] != null }
    }

    override fun match(l: GoType?, r: GoType?): Boolean {
        if (l == null || r == null) return false
        val context = GoPsiImplUtil.getContextElement(state)
        val lRes = resolve(l, context)
        val rRes = resolve(r, context)

        // A user-defined named type compared with an unnamed type is compared through its
        // underlying type; the inequality check stops recursion when the underlying type is the
        // type itself.
        if (isUserDefinedNamedType(lRes, context) && !hasName(rRes)) {
            val underlyingLeft = l.getUnderlyingType(state)
            if (underlyingLeft != l) return match(underlyingLeft, r)
        }
        if (!hasName(lRes) && isUserDefinedNamedType(rRes, context)) {
            val underlyingRight = r.getUnderlyingType(state)
            if (underlyingRight != r) return match(l, underlyingRight)
        }

        // Only parameters listed in typeParameters are unknowns; any other type parameter is
        // compared as an ordinary type.
        val lParam = (l as? GoTypeParameter)?.takeIf { it in typeParameters }
        val rParam = if (bidirectional) {
            (r as? GoTypeParameter)?.takeIf { it in typeParameters }
        } else {
            null
        }

        if (lParam != null && rParam != null) return join(lParam, rParam)

        // For example, if T is already bound to int, matching T against string becomes match(int,
        // string) and fails; an unbound T simply takes r.
        if (lParam != null) {
            val typeArgument = get(lParam)
            return if (typeArgument != null) {
                match(typeArgument, r)
            } else {
                set(lParam, r)
                true
            }
        }

        if (rParam != null) {
            val typeArgument = get(rParam)
            return if (typeArgument != null) {
                match(l, typeArgument)
            } else {
                set(rParam, l)
                true
            }
        }

        // Type parameter definitions are skipped here so that their constraints are not unified as
        // ordinary interfaces.
        val leftInterface = if (lRes !is GoTypeParamDefinition) l.getUnderlyingType(state) as? GoInterfaceType else null
        val rightInterface =
            if (rRes !is GoTypeParamDefinition) r.getUnderlyingType(state) as? GoInterfaceType else null

        if (leftInterface != null && rightInterface != null) {
            val leftMethods = leftInterface.getAllMethods(context)
            val rightMethods = rightInterface.getAllMethods(context)
            // The interface with fewer methods is checked as implemented by the other one
            val (implementedInterface, implementorInterface) = if (leftMethods.size < rightMethods.size) {
                leftInterface to r
            } else {
                rightInterface to l
            }

            // On re-entry with the same key the call returns null, which counts as success, so a
            // nested interface comparison does not fail the outer one.
            val unified = RecursionManager.doPreventingRecursion(
                "GoTypeInterference.Unifier.interfaceInference",
                false
            ) {
                // Method signatures are compared with bidirectional unification, so parameters on
                // either side can be bound.
                GoTypeUtil.checkImplementsInterface(implementedInterface, implementorInterface, false, context) { lSignature, rSignature ->
                    GoTypeUtil.sameSignatures(lSignature, rSignature) { l, r -> unify(l, r, true) }
                } is GoTypesCompatible
            } ?: true

            if (!unified) return false
        } else if (leftInterface != null) {
            if (!unifyWithInterface(leftInterface, r, context)) return false
        } else if (rightInterface != null) {
            if (!unifyWithInterface(rightInterface, l, context)) return false
        }

        // A type parameter with a core term is replaced by that term's type and matched again.
        if (lRes is GoTypeParamDefinition) {
            coreTerm(lRes.typeParameter, state)?.type?.let {
                return match(it, r)
            }
        }

        if (rRes is GoTypeParamDefinition) {
            coreTerm(rRes.typeParameter, state)?.type?.let {
                return match(l, it)
            }
        }

        // Whatever remains is compared by the base matcher.
        return matchTypes(l, r)
    }

    private fun unifyWithInterface(
        underlyingInterface: GoInterfaceType,
        valueType: GoType,
        context: PsiElement?,
    ): Boolean {
        // Each interface method is paired with the implementor's method of the same name, and an
        // implementor with fewer methods fails at once.
        val interfaceMethods = underlyingInterface.getAllMethods(context).sortedBy { it.name }
        val implementedMethods = GoTypeUtil.findImplementedMethods(valueType, context)
        // For example, 3 interface methods against 2 implemented methods fails before any
        // signature is compared.
        if (interfaceMethods.size > implementedMethods.size) return false

        for (interfaceMethod in interfaceMethods) {
            // Methods are paired by name; a null interface method or a missing implementor method
            // fails the match.
            val implementorMethod = implementedMethods.find { it.name == interfaceMethod?.name }
            val matches = interfaceMethod != null &&
                    implementorMethod != null &&
                    GoTypeUtil.sameSignatures(interfaceMethod.signature, implementorMethod.signature) { l, r -> unify(l, r, true) }

            if (!matches) return false
        }

        return true
    }

    /**
     * A renamed type parameter resolves straight to its definition instead of through named-type
     * resolution.
     */
    private fun resolve(type: GoType, context: PsiElement?): GoNamedElement? = when (type) {
        is RenamedTypeParameter -> type.typeParamDefinition as GoNamedElement
        else -> GoTypeUtil.resolveNamedType(type, context)
    }

    private fun join(l: GoTypeParameter, r: GoTypeParameter): Boolean {
        val leftIndex = indices[l]
        val rightIndex = indices[r]

        // Neither parameter has a slot yet, so both share one new, still empty slot.
        if (leftIndex == null && rightIndex == null) {
            typeArguments.add(null)
            indices[l] = typeArguments.lastIndex
            indices[r] = typeArguments.lastIndex
            return true
        }

        if (leftIndex == null) {
            indices[l] = rightIndex!!
            return true
        }

        if (rightIndex == null) {
            indices[r] = leftIndex
            return true
        }

        // Already joined; nothing to do.
        if (leftIndex == rightIndex) return true

        val leftTypeArg = typeArguments[leftIndex]
        val rightTypeArg = typeArguments[rightIndex]

        // Both groups are bound: their arguments must match, and the two slots stay separate.
        if (leftTypeArg != null && rightTypeArg != null) {
            return match(leftTypeArg, rightTypeArg)
        }

        // Only one group is bound, so its argument is copied into the other slot.
        if (leftTypeArg != null) {
            typeArguments[rightIndex] = leftTypeArg
            return true
        }

        if (rightTypeArg != null) {
            typeArguments[leftIndex] = rightTypeArg
            return true
        }

        // Both slots are still empty: point everything sharing the right slot to the left one
        indices.replaceAll { _, index -> if (index == rightIndex) leftIndex else index }

        return true
    }

    /**
     * Always appends a fresh slot; the shown callers use it only for a parameter with no slot yet.
     */
    private fun add(parameter: GoTypeParameter, argument: GoType) {
        typeArguments.add(argument)
        indices[parameter] = typeArguments.lastIndex
    }

    operator fun get(typeParameter: GoTypeParameter): GoType? = indices[typeParameter]?.let { typeArguments[it] }

    /**
     * A parameter that is joined but still unknown counts as not contained.
     */
    fun contains(typeParameter: GoTypeParameter): Boolean {
        return get(typeParameter) != null
    }

    /**
     * Writing into an existing slot updates every parameter joined to it.
     */
    operator fun set(typeParameter: GoTypeParameter, typeArgument: GoType) {
        when (val index = indices[typeParameter]) {
            null -> add(typeParameter, typeArgument)
            else -> typeArguments[index] = typeArgument
        }
    }
}
