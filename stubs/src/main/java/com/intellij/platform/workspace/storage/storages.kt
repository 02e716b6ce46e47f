// Stand-in for the host platform: the workspace model's entities and their storages, held in memory.
package com.intellij.platform.workspace.storage

/** Where an entity came from; updates replace the entities of one source. */
interface EntitySource

interface WorkspaceEntity {
  val entitySource: EntitySource

  /** An entity still being made; the storage keeps the builder itself as the entity. */
  interface Builder<T : WorkspaceEntity> : WorkspaceEntity {
    override var entitySource: EntitySource
  }
}

interface SymbolicEntityId<E : WorkspaceEntityWithSymbolicId>

interface WorkspaceEntityWithSymbolicId : WorkspaceEntity {
  val symbolicId: SymbolicEntityId<*>
}

interface EntityStorage {
  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E>

  fun <E : WorkspaceEntityWithSymbolicId> resolve(id: SymbolicEntityId<E>): E?
}

interface ImmutableEntityStorage : EntityStorage

interface MutableEntityStorage : EntityStorage {
  fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T

  /** Drops the entities whose source passes the filter and takes those of [replaceWith] that pass it. */
  fun replaceBySource(sourceFilter: (EntitySource) -> Boolean, replaceWith: EntityStorage)

  fun toSnapshot(): ImmutableEntityStorage

  companion object {
    @JvmStatic
    fun create(): MutableEntityStorage = EntityList(emptyList(), null)

    @JvmStatic
    fun from(storage: EntityStorage): MutableEntityStorage = EntityList((storage as EntityList).all, storage.owner)
  }
}

/** One change of the model: the storages before and after it. */
class VersionedStorageChange(val storageBefore: ImmutableEntityStorage, val storageAfter: ImmutableEntityStorage) {
  fun <T : WorkspaceEntity> getChanges(entityClass: Class<T>): List<EntityChange<T>> {
    val before = storageBefore.entities(entityClass).toList()
    val after = storageAfter.entities(entityClass).toList()
    return before.filter { it !in after }.map { EntityChange(it, null) } + after.filter { it !in before }.map { EntityChange(null, it) }
  }
}

class EntityChange<T : WorkspaceEntity>(val oldEntity: T?, val newEntity: T?)

/** Both kinds of storage: a list of entities; [owner] is what the storage belongs to (a project), if anything. */
internal class EntityList(entities: List<WorkspaceEntity>, val owner: Any?) : MutableEntityStorage, ImmutableEntityStorage {
  private val entities = entities.toMutableList()

  val all: List<WorkspaceEntity>
    get() = synchronized(entities) { entities.toList() }

  override fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E> = all.asSequence().filterIsInstance(entityClass)

  override fun <E : WorkspaceEntityWithSymbolicId> resolve(id: SymbolicEntityId<E>): E? {
    @Suppress("UNCHECKED_CAST")
    return all.firstOrNull { it is WorkspaceEntityWithSymbolicId && it.symbolicId == id } as E?
  }

  override fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T {
    synchronized(entities) { entities.add(entity) }
    @Suppress("UNCHECKED_CAST")
    return entity as T
  }

  override fun replaceBySource(sourceFilter: (EntitySource) -> Boolean, replaceWith: EntityStorage) {
    val taken = (replaceWith as EntityList).all.filter { sourceFilter(it.entitySource) }
    synchronized(entities) {
      entities.removeAll { sourceFilter(it.entitySource) }
      entities.addAll(taken)
    }
  }

  override fun toSnapshot(): ImmutableEntityStorage = EntityList(all, owner)

  /** Same entities, in any order. */
  fun sameEntities(other: EntityList): Boolean {
    val mine = all
    val theirs = other.all
    return mine.size == theirs.size && mine.toSet() == theirs.toSet()
  }
}
