// Stand-in for the host platform: reads every META-INF/plugin.xml on the class path.
package host

import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

/** One registration read from a descriptor: its tag (qualified for extensions) and attributes. */
class Registration(val tag: String, val attributes: Map<String, String>) {
  operator fun get(name: String): String? = attributes[name]

  /** The class an extension names, whichever attribute it uses. */
  val implementation: String?
    get() = attributes["implementation"] ?: attributes["implementationClass"] ?: attributes["instance"]
            ?: attributes["serviceImplementation"] ?: attributes["class"]
}

class PluginDescriptors(classLoader: ClassLoader) {
  val extensions = mutableListOf<Registration>()
  val applicationListeners = mutableListOf<Registration>()
  val projectListeners = mutableListOf<Registration>()
  val actions = mutableListOf<Registration>()

  init {
    for (url in classLoader.getResources("META-INF/plugin.xml")) {
      val root = url.openStream().use {
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement
      }
      read(root)
    }
  }

  private fun read(root: Element) {
    for (section in root.children()) {
      when (section.tagName) {
        "extensions" -> {
          val ns = section.getAttribute("defaultExtensionNs").ifEmpty { "com.intellij" }
          section.children().mapTo(extensions) { Registration("$ns.${it.tagName}", it.attributes()) }
        }
        "applicationListeners" -> section.children().mapTo(applicationListeners) { Registration(it.tagName, it.attributes()) }
        "projectListeners" -> section.children().mapTo(projectListeners) { Registration(it.tagName, it.attributes()) }
        "actions" -> collectActions(section)
      }
    }
  }

  private fun collectActions(element: Element) {
    for (child in element.children()) {
      if (child.tagName == "action") actions.add(Registration("action", child.attributes()))
      else collectActions(child)
    }
  }

  fun extensionsOf(epName: String): List<Registration> = extensions.filter { it.tag == epName }

  private fun Element.children(): List<Element> {
    val nodes = childNodes
    return (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>()
  }

  private fun Element.attributes(): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    for (i in 0 until attributes.length) {
      val attribute = attributes.item(i)
      map[attribute.nodeName] = attribute.nodeValue
    }
    return map
  }
}
