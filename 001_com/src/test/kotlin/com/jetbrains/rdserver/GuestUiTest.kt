package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.DialogWrapperPeerFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.util.Consumer
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.BeTreeSelection
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.ComponentTrackOptionsGetter
import com.jetbrains.rdserver.ui.converters.utils.ComponentTrackOptionsStarter
import com.jetbrains.rdserver.ui.converters.utils.LoadRowValueProvider
import com.jetbrains.rdserver.ui.converters.utils.RowSelectionSubscriber
import com.jetbrains.rdserver.ui.converters.utils.TreeGridConverterUtil
import com.jetbrains.rdserver.ui.dialogs.BackendDialogHost
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Color
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import javax.swing.table.DefaultTableModel
import javax.swing.table.TableCellRenderer

class GuestUiTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  private fun table(): JTable {
    val model = object : DefaultTableModel(arrayOf(arrayOf<Any>("a", "1"), arrayOf<Any>("b", "2")), arrayOf("name", "value")) {
      override fun isCellEditable(row: Int, column: Int) = column == 1
    }
    return JTable(model)
  }

  @Test
  fun `a dialog shown to a guest shows its table as rows and ends when the client removes it`() {
    val guest = joinGuest(application, guests, "guest")
    val wrapper = object : DialogWrapper(null) {
      init {
        title = "Pick"
        init()
      }

      override fun createCenterPanel(): JComponent = table()
    }
    val closed = ClientId.withClientId(guest.clientId) { DialogWrapperPeerFactory.getInstance().createPeer(wrapper, null, true).show() }

    val dialogs = BackendDialogHost.getInstance(guest).dialogs
    val dialog = dialogs.single()
    assertEquals("Pick", dialog.title)
    val row = (dialog.content as BeTreeGrid).loadRow(1)
    assertEquals("b", (row.controls[0] as BeLabel).text)
    assertEquals("2", (row.controls[1] as BeTextBox).text.value)
    assertFalse(closed.isDone)

    dialogs.remove(dialog)
    assertTrue(closed.isDone)
  }

  @Test
  fun `a dialog ends only when the client removes that dialog`() {
    val guest = joinGuest(application, guests, "guest")
    fun show() = ClientId.withClientId(guest.clientId) {
      DialogWrapperPeerFactory.getInstance().createPeer(object : DialogWrapper(null) {
        init { init() }
        override fun createCenterPanel(): JComponent = JLabel("text")
      }, null, true).show()
    }
    val first = show()
    val second = show()
    val dialogs = BackendDialogHost.getInstance(guest).dialogs
    dialogs.remove(dialogs[1])
    assertFalse(first.isDone)
    assertTrue(second.isDone)
  }

  @Test
  fun `a table's rows carry its cells, its editable cells take the client's values, and the client's pick selects the row`() {
    val guest = joinGuest(application, guests, "guest")
    val table = table()
    val grid = table.toBeModel(TrackOptions(guest), lifetime) as BeTreeGrid
    assertEquals(2, grid.rowCount)
    assertEquals(BeTreeSelection.Multi, grid.selection)

    val row = grid.loadRow(0)
    (row.controls[1] as BeTextBox).text.set("7")
    SwingUtilities.invokeAndWait {}
    assertEquals("7", table.model.getValueAt(0, 1))

    grid.root.isSelected.set(true)
    row.signal.fire()
    assertEquals(0, table.selectedRow)
    assertTrue(row.isSelected.value)
    assertFalse(grid.root.isSelected.value)
  }

  @Test
  fun `a cell shown with its own opaque background keeps it, unless it is the selection's`() {
    val guest = joinGuest(application, guests, "guest")
    val table = table()
    table.selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    var background = Color.ORANGE
    table.setDefaultRenderer(Any::class.java, TableCellRenderer { _, value, _, _, _, _ ->
      JLabel(value.toString()).apply { isOpaque = true; this.background = background }
    })
    val grid = table.toBeModel(TrackOptions(guest), lifetime) as BeTreeGrid
    assertEquals(BeTreeSelection.Single, grid.selection)
    assertEquals(Color.ORANGE, grid.loadRow(0).controls[0].background)
    background = com.intellij.util.ui.UIUtil.getListSelectionBackground(true)
    assertEquals(null, grid.loadRow(0).controls[0].background)
  }

  @Test
  fun `a list's rows carry their element and follow the selection both ways`() {
    val guest = joinGuest(application, guests, "guest")
    val list = JList(DefaultListModel<Any>().apply { addAll(listOf("a", "b", "c")) })
    list.selectedIndex = 2
    val grid = list.toBeModel(TrackOptions(guest), lifetime) as BeTreeGrid
    val rows = (0..2).map { grid.loadRow(it) }
    assertEquals("b", rows[1].extensions[TreeGridConverterUtil.LIST_ROW_DATA])
    assertEquals(listOf(false, false, true), rows.map { it.isSelected.value })

    rows[0].isSelected.set(true)
    assertEquals(listOf("a", "c"), list.selectedValuesList)
    rows[2].isSelected.set(false)
    assertEquals(listOf("a"), list.selectedValuesList)
  }

  @Test
  fun `cell editors of a table row give the edited component, apply the edit, and a row pick double-clicks`() {
    val table = table()
    val editorComponent = ComponentTrackOptionsGetter(table.model, 1, 1, table).invoke() as javax.swing.JTextField
    assertEquals("2", editorComponent.text)
    editorComponent.text = "5"
    ComponentTrackOptionsStarter(table, 1, 1).invoke()
    assertEquals("5", table.model.getValueAt(1, 1))
    assertEquals("x", LoadRowValueProvider("x").invoke())

    val clicks = mutableListOf<Int>()
    table.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        clicks += e.clickCount
      }
    })
    table.setRowSelectionInterval(1, 1)
    val row = BeTreeGridLine(emptyList())
    RowSelectionSubscriber(table.selectionModel, 1, row, table).invoke(Unit)
    assertTrue(row.isSelected.value)
    assertEquals(listOf(2), clicks)
    val other = BeTreeGridLine(emptyList())
    RowSelectionSubscriber(table.selectionModel, 0, other, table).invoke(Unit)
    assertFalse(other.isSelected.value)
  }

  @Test
  fun `a chooser popup for a guest is a backend popup, which ends where its strings are unpacked when shown`() {
    val guest = joinGuest(application, guests, "guest")
    val chosen = mutableListOf<String>()
    val shown = mutableListOf<LightweightWindowEvent>()
    val popup = BackendBePopupChooserBuilder(guest, JList(arrayOf("a", "b")))
      .setTitle("Choose")
      .addListener(object : JBPopupListener {
        override fun beforeShown(event: LightweightWindowEvent) {
          shown += event
        }
      })
      .setItemChosenCallback(Consumer<String> { chosen += it })
      .createPopup() as BackendBeAbstractPopup
    assertEquals("Choose", popup.settings.title)
    assertThrows<IndexOutOfBoundsException> { popup.showInFocusCenter() }
    assertEquals(1, shown.size)
    val anchor = JLabel()
    ConverterStorage.getInstance(guest).storeComponent(anchor, anchor, lifetime)
    assertThrows<IndexOutOfBoundsException> { popup.showInCenterOf(anchor) }
    assertEquals(2, shown.size)
  }

  @Test
  fun `a chooser's choice reaches its callbacks only when the popup ends with OK`() {
    val guest = joinGuest(application, guests, "guest")
    val list = JList(arrayOf("a", "b", "c"))
    val chosen = mutableListOf<String>()
    var finished = 0
    val popup = BackendBePopupChooserBuilder(guest, list).setItemChosenCallback(Consumer<String> { chosen += it }).createPopup() as BackendBeAbstractPopup
    popup.setFinalRunnable { finished++ }

    val cancelled = popup.settings.getBeModel(lifetime, popup, popup.popupContentProvider)
    list.selectedIndex = 1
    cancelled.result.set(DialogResult.CANCEL)
    assertEquals(emptyList<String>(), chosen)
    assertEquals(1, finished)
    assertFalse(popup.settings.ok)

    val model = popup.settings.getBeModel(lifetime, popup, popup.popupContentProvider)
    model.result.set(DialogResult.OK)
    assertEquals(listOf("b"), chosen)
    assertEquals(2, finished)
    assertTrue(popup.settings.ok)
  }

  @Test
  fun `a backend popup keeps its caption and placement settings and is persistent only if nothing closes it`() {
    val local = application.service<ClientSessionsManager<*>>().getSession(ClientId.localId) as com.intellij.openapi.client.ClientAppSession
    val popup = BackendBePopupChooserBuilder(local, JList(arrayOf("a"))).createPopup() as BackendBeAbstractPopup
    popup.setCaption("Title")
    assertEquals("Title", popup.settings.title)
    assertEquals("Title", (popup.getTitle() as com.intellij.ui.TitlePanel).components.filterIsInstance<JLabel>().single().text)
    assertFalse(popup.isPersistent())
    popup.settings.cancelOnClickOutside = false
    assertTrue(popup.isPersistent())
    popup.settings.cancelOnOtherWindowOpen = true
    assertFalse(popup.isPersistent())
    assertFalse(popup.isVisible())
    popup.dispose()
    assertTrue(popup.isDisposed())
  }
}
